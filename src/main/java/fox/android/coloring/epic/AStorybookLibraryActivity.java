package fox.android.coloring.epic;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The library: lists the titles of the saved storybooks (EpicColoring_storybooks.xml). A title is
 * selected and asked about in dialog 9 (read or delete); delete asks again in dialog 8.
 */
public class AStorybookLibraryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@Override
	final void release() {
	}

	final void goBack() {
		relinquish(AHomeActivity.class);
	}

	final void goHome() {
		relinquish(AHomeActivity.class);
	}

	/**
	 * Fills the list with the titles read back from the storybook file.
	 */
	final void loadStorybooks() {
		ListView list = (ListView) findViewById(R.id.storylist);
		list.setAdapter(new LibraryStoryListAdapter(this, EpicModelController.getInstance().getStorybookTitles()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EpicModelController.getInstance().selectStorybook(position);
		showDialog(9);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storybooklibrary);
		findViewById(R.id.back).setOnClickListener(new LibraryBackClick(this));
		findViewById(R.id.main).setOnClickListener(new LibraryHomeClick(this));
		((ListView) findViewById(R.id.storylist)).setOnItemClickListener(this);
		// The list is read once the screen is up.
		new Handler().post(new LibraryLoadRunnable(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 8:
			dialog = new ChoiceDialog(this, 8, new LibraryRefreshDialogListener(this));
			break;
		case 9:
			dialog = new ChoiceDialog(this, 9, new LibraryDialogListener(this));
			break;
		default:
			break;
		}
		return dialog;
	}
}
