/*
 * Holds application-wide ready, suspended and homeward flags, guarded by synchronizing on one
 * AppReadyState, plus a static reference to itself set in onCreate. beginExit marks the app
 * homeward and starts a daemon thread. After 250 ms that thread stops the Songs audio, unless
 * setDetoured cleared the flag in the meantime.
 */
package fox.android.coloring.epic;

import android.app.Application;
import android.util.Log;

public class CEApplication extends Application implements Runnable {
	
	static CEApplication instance;
		
	/**
	 * Holds the flags and is the lock for every read and write of them here.
	 */
	private final AppReadyState state = new AppReadyState(this);
	private boolean exitPending;
	
	final void setReady(boolean ready) {
		synchronized(state){
			state.ready = ready;
			Log.d("EPIC", "[ CEApplication.setReady " + state.ready + " ]");
		}
	}

    final boolean isReady() {
   		synchronized(state){
   			return state.ready;
   		}    
   	}

    final boolean isSuspended() {
    	synchronized(state){
			return state.suspended;
		}		
	}

    final void clearSuspended() {
    	synchronized(state){
			state.suspended = false;
		}	
	}

    final void beginExit() {
		Log.d("EPIC", "[ CEApplication.setReady homewardbound ]");
		synchronized(state){
			state.homeward = true;
		}	
		Thread t = new Thread(this, "CEApplication.exitpending");
		t.setDaemon(true);
		t.setPriority(Thread.NORM_PRIORITY);
		t.start();
    }

    final void setDetoured() {
		Log.d("EPIC", "[ CEApplication.setReady detoured ]");
		synchronized(state){ 
			state.homeward = false;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.d("EPIC", "CEApplication.onCreate");
		instance = this;
	}

	// stops the audio if the app is still on its way out after a short delay
	@Override
	public void run() {
		try {
			// The 250 ms pause is the window in which setDetoured can cancel the stop; an
			// interrupt only ends the wait early.
			Thread.sleep(250); 
		} catch (InterruptedException ex) {
			;
		}

		boolean homeward;
		synchronized (state) {
			homeward = state.homeward;
		}
		if (homeward && !exitPending) {
			Log.d("EPIC", "CEApplication terminate audio");
			Songs.getInstance().stop();
		}
		exitPending = false;
	}
}
