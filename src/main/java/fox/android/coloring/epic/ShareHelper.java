/*
 * Singleton holding a busy flag; clearBusy sets it to false and logs the new value on every call.
 */
package fox.android.coloring.epic;

import android.util.Log;

final class ShareHelper {
	
	private static final ShareHelper INSTANCE = new ShareHelper();
	
	private boolean busy;
	
	private ShareHelper() {
	}
	
	static final ShareHelper getInstance() {
		return INSTANCE;
	}
	
	final void clearBusy() {
		busy = false;
		Log.d("EPIC", "HShareHelper.setBusy " + busy);
	}
}
