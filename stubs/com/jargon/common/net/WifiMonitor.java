/*
 * Replaces com.jargon.common.net.WifiMonitor of the maker's library (not served): a small working
 * replacement written from its caller BaseActivity, which starts it with the WifiManager when the
 * app comes to the front and stops it on pause. While started it holds a Wi-Fi lock, so the
 * network to the player stays up while a screen is in front.
 */
package com.jargon.common.net;

import android.net.wifi.WifiManager;
import android.util.Log;

public final class WifiMonitor {

	private static WifiManager.WifiLock lock;

	private WifiMonitor() {
	}

	public static synchronized void start(WifiManager manager) {
		if (manager == null || (lock != null && lock.isHeld())) {
			return;
		}
		lock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "epic-player");
		lock.setReferenceCounted(false);
		lock.acquire();
		Log.d("EPIC", "WifiMonitor started");
	}

	public static synchronized void stop() {
		if (lock != null) {
			lock.release();
			lock = null;
			Log.d("EPIC", "WifiMonitor stopped");
		}
	}

	/** Whether the monitor holds its lock, i.e. is started. */
	public static synchronized boolean isHeld() {
		return lock != null && lock.isHeld();
	}
}
