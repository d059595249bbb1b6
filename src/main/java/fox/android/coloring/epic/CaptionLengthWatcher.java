package fox.android.coloring.epic;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps the counter view in step with the caption text as it is typed.
 */
final class CaptionLengthWatcher implements TextWatcher {

	final AStorybookCaptionActivity activity;
	
	CaptionLengthWatcher(final AStorybookCaptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(final Editable s) {
		// Nothing.
	}

	@Override
	public void beforeTextChanged(
			final CharSequence charSequence,
			final int start,
			final int count,
			final int after) {
		// Nothing.
	}

	/**
	 * The counter is redrawn from the full text length on every change.
	 */
	@Override
	public void onTextChanged(
			final CharSequence charSequence,
			final int start,
			final int before,
			final int count) {
		((TextView) this.activity.findViewById(R.id.counter)).setText(charSequence.length() + "/60");
	}

}
