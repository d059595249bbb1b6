/*
 * Singleton that owns the launcher list and its feed settings; startFetch runs a LauncherFetcher
 * on a new thread, and getLaunchers returns the list only after a fetch has completed, or null
 * otherwise.
 */
package fox.android.coloring.epic;

import java.util.LinkedList;
import java.util.List;

public final class LauncherRepository {
	
	public static final LauncherRepository INSTANCE = new LauncherRepository();
	
	final String launcherUrl = "http://launchers.example/epic/epiclaunchers.xml";
	
	final String iconBaseUrl = "http://launchers.example/iconrepo/";
	
	final String iconSize = "1080x1920/";
	
	final LinkedList launchers = new LinkedList();
	
	boolean loaded = false;
	
	private LauncherRepository() {
		
	}
	
	public final void startFetch() {
		(new Thread(new LauncherFetcher(this))).start();
	}
	
	public final List getLaunchers() {
		return this.loaded?this.launchers:null;
	}
}
