/*
 * Checks that the launcher list is fetched over HTTP from a LauncherServer on a free loopback
 * port, and that the share and home screens' app buttons and links use that list. The
 * LauncherRepository singleton outlives each test, so reset and restore empty its list and clear
 * its loaded flag. They also save and put back the JVM-wide proxy properties that startServer
 * points at the server. The fetch runs off the test thread, so awaitList polls until a list
 * appears. install makes a package resolve as installed; for any other package a button is
 * expected to open its market page.
 */
package fox.android.coloring.epic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageButton;
import java.net.ServerSocket;
import java.util.List;
import launcherserver.LauncherServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher list through the stand-in server, the app buttons and the share links. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * Packages the buttons are expected to open when no list has loaded; index i goes with the
	 * i-th button of SHARE_APPS and HOME_APPS.
	 */
	private static final String[] FIXED = {"fox.jargon.cws", "jargon.android.cwa", "jargon.android.cwb"};
	/**
	 * Share button ids and, below, home button ids, each in the order of the list entries: button
	 * i shows entry i's icon and opens entry i's package.
	 */
	private static final int[] SHARE_APPS = {R.id.share_ia4, R.id.share_chip, R.id.share_rio};
	private static final int[] HOME_APPS = {R.id.home_app_1, R.id.home_app_2, R.id.home_app_3};
	private LauncherServer server;
	private String proxyHost;
	private String proxyPort;

	@Before
	public void reset() {
		LauncherRepository.INSTANCE.launchers.clear();
		LauncherRepository.INSTANCE.loaded = false;
		// Saved so restore can put them back; null means the property was unset.
		proxyHost = System.getProperty("http.proxyHost");
		proxyPort = System.getProperty("http.proxyPort");
	}

	@After
	public void restore() {
		if (server != null) {
			// Stopped before the proxy settings are restored; it stays null when a test never
			// started one.
			server.stop();
		}
		// Later test classes may share this sandbox: leave no list behind.
		LauncherRepository.INSTANCE.launchers.clear();
		LauncherRepository.INSTANCE.loaded = false;
		restore("http.proxyHost", proxyHost);
		restore("http.proxyPort", proxyPort);
	}

	/**
	 * System.setProperty throws NullPointerException on a null value, so a property that was unset
	 * is cleared instead.
	 */
	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	/**
	 * HTTP clients that honour these standard proxy properties send their requests to this
	 * loopback port instead of the URL's host.
	 */
	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private void startServer() throws Exception {
		// Port 0 lets the server take a free port; start returns the port it bound, which the
		// proxy then names.
		server = new LauncherServer(0);
		proxyTo(server.start());
	}

	private static List<LauncherEntry> awaitList() throws InterruptedException {
		// At most 600 waits of 50 ms, about 30 s, ending as soon as a list appears; the assertion
		// below fails the test if none did.
		for (int i = 0; i < 600 && LauncherRepository.INSTANCE.getLaunchers() == null; i++) {
			Thread.sleep(50);
		}
		List<LauncherEntry> launchers = LauncherRepository.INSTANCE.getLaunchers();
		assertNotNull(launchers);
		return launchers;
	}

	private static void install(String pkg) {
		// Registers an activity named pkg + ".Main" for pkg's MAIN/LAUNCHER intent, the class name
		// assertOpens expects after a click on an installed package.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, info);
	}

	/** Clicks the view and checks that the app's launch intent started, or else its market page. */
	private static void assertOpens(Activity activity, int id, String pkg, boolean installed) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each check sees only the intent
		// of its own click.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (installed) {
			assertEquals(pkg + ".Main", intent.getComponent().getClassName());
		} else {
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=" + pkg, intent.getDataString());
		}
	}

	private static void assertBrowses(Activity activity, int id, int link) {
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(link), intent.getDataString());
	}

	@Test
	public void launcherActivityFetchesTheListFromTheStandIn() throws Exception {
		startServer();
		// Only creating the load screen starts this fetch; nothing else in the test asks for the
		// list.
		Robolectric.buildActivity(ALoadActivity.class).setup();
		List<LauncherEntry> launchers = awaitList();
		assertEquals(3, launchers.size());
		for (int i = 0; i < 3; i++) {
			// Entries keep the server's order, and each icon's width matches the side the server
			// sent, so each bitmap belongs to its own entry.
			assertEquals(LauncherServer.PACKAGES[i], launchers.get(i).packageName);
			assertEquals(LauncherServer.ICON_SIDES[i], launchers.get(i).icon.getWidth());
		}
	}

	@Test
	public void withTheListAppButtonsShowTheIconsAndOpenTheAppOrItsMarketPage() throws Exception {
		startServer();
		LauncherRepository.INSTANCE.startFetch();
		List<LauncherEntry> launchers = awaitList();
		install(LauncherServer.PACKAGES[0]);
		AShareActivity share = Robolectric.buildActivity(AShareActivity.class).setup().get();
		AHomeActivity home = Robolectric.buildActivity(AHomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			ImageButton shareButton = share.findViewById(SHARE_APPS[i]);
			// assertSame: the button shows the very bitmap object the entry holds.
			assertSame(launchers.get(i).icon, ((BitmapDrawable) shareButton.getDrawable()).getBitmap());
			assertSame(launchers.get(i).icon, ((BitmapDrawable) home.findViewById(HOME_APPS[i]).getBackground()).getBitmap());
			// Only package 0 was installed, so only button 0 opens the app; buttons 1 and 2 open
			// market pages.
			assertOpens(share, SHARE_APPS[i], LauncherServer.PACKAGES[i], i == 0);
			assertOpens(home, HOME_APPS[i], LauncherServer.PACKAGES[i], i == 0);
		}
	}

	@Test
	public void withoutAListAppButtonsOpenTheFixedPackages() {
		// With no list loaded, FIXED[1] is the installed one, so button 1 opens the app and the
		// others their market pages.
		install(FIXED[1]);
		AShareActivity share = Robolectric.buildActivity(AShareActivity.class).setup().get();
		AHomeActivity home = Robolectric.buildActivity(AHomeActivity.class).setup().get();
		for (int i = 0; i < 3; i++) {
			assertOpens(share, SHARE_APPS[i], FIXED[i], i == 1);
			assertOpens(home, HOME_APPS[i], FIXED[i], i == 1);
		}
	}

	@Test
	public void shareLinksOpenTheBrowserAndHomeGoesHome() {
		AShareActivity share = Robolectric.buildActivity(AShareActivity.class).setup().get();
		// Each link button opens its string resource as a VIEW intent; the bd and bottom-bar
		// buttons share one link.
		assertBrowses(share, R.id.share_terms, R.string.terms_link);
		assertBrowses(share, R.id.share_privacy, R.string.privacy_link);
		assertBrowses(share, R.id.share_bd, R.string.weblink);
		assertBrowses(share, R.id.share_bottombar, R.string.weblink);
		assertBrowses(share, R.id.share_digital, R.string.digitallink);
		assertBrowses(share, R.id.share_dvd, R.string.dvdlink);
		share.findViewById(R.id.share_main).performClick();
		assertEquals(AHomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFetchAfterOneThatFailedPartWayHoldsOnlyItsOwnList() throws Exception {
		// The entry a failed fetch added before it broke off; the next start fetches again.
		LauncherRepository.INSTANCE.launchers.add(new LauncherEntry());
		startServer();
		Robolectric.buildActivity(ALoadActivity.class).setup();
		List<LauncherEntry> launchers = awaitList();
		// Three entries, not four: the entry left by the failed fetch is gone.
		assertEquals(3, launchers.size());
		assertEquals(LauncherServer.PACKAGES[0], launchers.get(0).packageName);
	}

	@Test
	public void fetchFailsAndTheFixedPackagesAreUsed() throws Exception {
		// Server down: nothing listens where the proxy points.
		startServer();
		// Stopping right after start leaves the proxy naming a port with nothing listening, so the
		// connection is refused.
		server.stop();
		// run is called on the test thread, so it returns only when the fetch has ended.
		new LauncherFetcher(LauncherRepository.INSTANCE).run();
		assertNull(LauncherRepository.INSTANCE.getLaunchers());
		AShareActivity share = Robolectric.buildActivity(AShareActivity.class).setup().get();
		// With no list the third button falls back to FIXED[2], which is not installed.
		assertOpens(share, R.id.share_rio, FIXED[2], false);
		// A server that takes the connection and never answers: the fetch gives up after the
		// read timeout of res/values/integers.xml (5 s).
		try (ServerSocket stalled = new ServerSocket(0)) {
			// The socket queues connections in its backlog but never reads or answers.
			proxyTo(stalled.getLocalPort());
			Thread fetch = new Thread(new LauncherFetcher(LauncherRepository.INSTANCE));
			fetch.start();
			// Waits at most 15 s; a thread still alive then would mean the fetch never timed out.
			fetch.join(15000);
			assertFalse(fetch.isAlive());
		}
		assertNull(LauncherRepository.INSTANCE.getLaunchers());
	}
}
