package fox.android.coloring.epic;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Title screen, the last step of making a storybook. Next gives the storybook the typed title,
 * saves it with the others (EpicModelController.saveCurrentStorybook writes
 * EpicColoring_storybooks.xml) and opens the library. Back returns to the build screen; main asks
 * (dialog 17) before leaving unsaved for home.
 */
public class AStorybookTitleActivity extends BaseActivity implements View.OnClickListener, DialogResultListener {

	final void saveAndOpenLibrary() {
		EpicModelController.getInstance().setStorybookTitle(((EditText) findViewById(R.id.title)).getText().toString());
		EpicModelController.getInstance().saveCurrentStorybook();
		relinquish(AStorybookLibraryActivity.class);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.next:
				saveAndOpenLibrary();
				break;
			case R.id.back:
				relinquish(AStorybookBuildActivity.class);
				break;
			case R.id.main:
				showDialog(17);
				break;
		}
	}
	@Override
	public void onResult(DialogHolder holder) {
		holder.dialog.dismiss();
		// Every result other than 1 only closes the dialog.
		if (holder.result == 1) {
			relinquish(AHomeActivity.class);
		}
	}
	@Override
	final void release() {}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storybooktitle);
		if (EpicModelController.getInstance().getStorybookTitle() != null) {
			((EditText) findViewById(R.id.title)).setText(EpicModelController.getInstance().getStorybookTitle());
		}
		((ImageButton) findViewById(R.id.next)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.main)).setOnClickListener(this);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		ChoiceDialog result = null;
		switch (id) {
			case 17:
				result = new ChoiceDialog(this, id, this);
				break;
		}
		return result;
	}
}
