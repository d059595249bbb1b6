package fox.android.coloring.epic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;

import discplayer.DiscPlayer;
import launcherserver.LauncherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not a test: the default test run leaves it out; run it with
 * -Dtest=StartApp). Starts the stand-ins on loopback (the launcher server of stubs/launcherserver
 * and the disc player of stubs/discplayer) and points the app at them (http.proxyHost/Port,
 * epic.player) unless those settings are given. Launches the manifest's MAIN/LAUNCHER activity
 * under Robolectric on the real classes, runs the main looper and starts each activity the showing
 * one asks for, until the home screen shows and (for up to 10 s) its app buttons take the fetched
 * launchers; then prints the activity that is showing and writes a screenshot of it to the path in
 * -Dstart.png (default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-hdpi")
public class StartApp {
	private static final long STEP_MILLIS = 100, LIMIT_MILLIS = 30000, LIST_MILLIS = 10000;

	@Test
	public void start() throws Exception {
		final String loopback = InetAddress.getLoopbackAddress().getHostAddress();
		LauncherServer launchers = null;
		if (System.getProperty("http.proxyHost") == null) {
			launchers = new LauncherServer(0);
			System.setProperty("http.proxyHost", loopback);
			System.setProperty("http.proxyPort", String.valueOf(launchers.start()));
			System.out.println("START: launcher server stand-in on " + loopback + ":" + System.getProperty("http.proxyPort"));
		}
		DiscPlayer player = null;
		if (System.getProperty("epic.player") == null) {
			player = new DiscPlayer(0, new File(System.getProperty("start.player.dir", "target/player-files")),
					new File("src/main/res/xml/bdgames.xml"), System.out);
			player.start();
			System.setProperty("epic.player", loopback + ":" + player.getPort());
		}
		try {
			run();
		} finally {
			if (launchers != null) {
				launchers.stop();
			}
			if (player != null) {
				player.stop();
			}
		}
	}

	private void run() throws Exception {
		final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		final List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		if (found.isEmpty()) {
			throw new IllegalStateException("The manifest names no MAIN/LAUNCHER activity");
		}
		final ActivityInfo info = found.get(0).activityInfo;
		launch.setClassName(info.packageName, info.name);
		System.out.println("START: launching " + info.name);
		ActivityController<? extends Activity> showing = launch(launch);
		final ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long t = 0; !(showing.get() instanceof AHomeActivity); t += STEP_MILLIS) {
			if (t > LIMIT_MILLIS) {
				throw new IllegalStateException("No home screen after " + LIMIT_MILLIS + " ms; showing "
						+ showing.get().getClass().getName());
			}
			looper.idleFor(Duration.ofMillis(STEP_MILLIS));
			final Intent next = shadowOf(showing.get()).getNextStartedActivity();
			if (next != null) {
				System.out.println("START: " + showing.get().getClass().getSimpleName() + " starts "
						+ next.getComponent().getClassName());
				// The order of a real switch: the old screen pauses, the new one comes up, the old
				// one stops (and goes, when it finished).
				final ActivityController<? extends Activity> previous = showing;
				previous.pause();
				showing = launch(next);
				previous.stop();
				if (previous.get().isFinishing()) {
					previous.destroy();
				}
			}
		}
		for (long t = 0; LauncherRepository.INSTANCE.getLaunchers() == null && t < LIST_MILLIS; t += STEP_MILLIS) {
			Thread.sleep(STEP_MILLIS);
			looper.idleFor(Duration.ofMillis(STEP_MILLIS));
		}
		looper.idleFor(Duration.ofMillis(AHomeActivity.REFRESH_DELAY));
		System.out.println("START: launcher list " + (LauncherRepository.INSTANCE.getLaunchers() == null ? "not loaded"
				: "of " + LauncherRepository.INSTANCE.getLaunchers().size() + " launchers"));
		final Activity activity = showing.get();
		System.out.println("START: showing " + activity.getClass().getName());
		final View decor = activity.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		final File file = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("START: screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " written to " + file);
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> launch(final Intent intent) throws ClassNotFoundException {
		final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}
}
