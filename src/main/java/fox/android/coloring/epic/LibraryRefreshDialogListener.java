package fox.android.coloring.epic;

import android.widget.ListView;

/**
 * On result 1 this deletes the storybook and rebuilds the list.
 */
final class LibraryRefreshDialogListener implements DialogResultListener {

	final AStorybookLibraryActivity activity;
	
	LibraryRefreshDialogListener(final AStorybookLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final DialogHolder holder) {
		holder.dialog.dismiss();
		switch (holder.result) {
			case 1: {
				// Deleting comes first, so the fresh title list no longer holds that storybook.
				EpicModelController.getInstance().deleteStorybook();
				((ListView) this.activity.findViewById(R.id.storylist)).setAdapter(new LibraryStoryListAdapter(this.activity, EpicModelController.getInstance().getStorybookTitles()));
			}
		}
	}

}
