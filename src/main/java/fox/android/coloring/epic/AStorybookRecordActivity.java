package fox.android.coloring.epic;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;

/**
 * Narration screen for the selected page. The record button starts recording from the microphone
 * into a file in external storage; pressed again it stops, sets that file as the page audio and
 * returns to AStorybookBuildActivity. Back returns without changing the page, dropping a recording
 * still running.
 */
public class AStorybookRecordActivity extends BaseActivity implements View.OnClickListener {
	private MediaRecorder recorder;
	private File output;

	final void startRecording() {
		output = new File(Environment.getExternalStorageDirectory(), "EpicColoring_" + System.currentTimeMillis() + ".3gp");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(output.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			((ImageButton) findViewById(R.id.record)).setImageResource(android.R.drawable.ic_media_pause);
		} catch (Exception e) {
			Log.d("EPIC", "Error Recording:", e);
			recorder.release();
			recorder = null;
		}
	}
	final void stopRecording() {
		try {
			recorder.stop();
			EpicModelController.getInstance().setPageAudio(output.getAbsolutePath());
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded; the page keeps its audio.
			Log.d("EPIC", "Error Recording:", e);
		}
		recorder.release();
		recorder = null;
		relinquish(AStorybookBuildActivity.class);
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.record) {
			if (recorder == null) {
				startRecording();
			} else {
				stopRecording();
			}
		} else {
			release();
			relinquish(AStorybookBuildActivity.class);
		}
	}
	/**
	 * A recording still running when the screen goes is dropped, and its file with it.
	 */
	@Override
	final void release() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
			}
			recorder.release();
			recorder = null;
			output.delete();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storybookrecord);
		Options options = new Options();
		options.inSampleSize = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
		((ImageView) findViewById(R.id.thumb)).setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPageImage(), options));
		((ImageButton) findViewById(R.id.record)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
	}
}
