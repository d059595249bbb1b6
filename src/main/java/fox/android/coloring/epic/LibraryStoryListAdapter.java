package fox.android.coloring.epic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows one row per storybook title. The array must not be null.
 */
final class LibraryStoryListAdapter extends BaseAdapter {

	final AStorybookLibraryActivity activity;
	private final String[] items;
	
	public LibraryStoryListAdapter(final AStorybookLibraryActivity activity, final String[] items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return this.items.length;
	}

	@Override
	public Object getItem(int position) {
		return this.items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when the title list changes.
		return position;
	}

	@Override
	public View getView(final int position, final View view, final ViewGroup parent) {
		View result = view;
		// A recycled row is reused and only its text is reset.
		if (result == null) {
			// A null root means the row is inflated without parent layout params.
			result = this.activity.getLayoutInflater().inflate(R.layout.list_story, null);
		}
		((TextView) result.findViewById(R.id.storylist_text)).setText(this.items[position]);
		return result;
	}

}
