/*
 * Base for the coloring activities, covering three jobs. First, it counts resumed instances across
 * all subclasses so that the Wi-Fi monitor and share uploader start and stop once for the whole
 * set, not once per screen. Second, relinquish switches screens and sets a static flag, so the
 * pause and resume during the handoff skip that stop and start; the next activity's onPostResume
 * clears the flag. Third, it decides when the subclass's release runs: at stop when the app is not
 * ready or the home activity is suspended, otherwise at destroy.
 */
package fox.android.coloring.epic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

public abstract class BaseActivity extends Activity {
    private final LifecycleTracker lifecycleTracker;
    final String activityName;
    /**
     * Number of resumed BaseActivity instances, shared by every subclass; onResume increments it
     * and onPause decrements it.
     */
    private static int runningActivities = 0;
    private static boolean relinquishing;
    private final transport.share.ShareUploader uploader;
    /**
     * True only after onStop has released, so onDestroy does not release a second time.
     */
    private boolean stoppedByUser;
    private boolean started;
    /**
     * Set while the instance is being retained across a configuration change; onDestroy then
     * releases, and onStart clears it.
     */
    private boolean retaining;

    static boolean alwaysAllow() {
        return true;
    }

    /**
     * setReady(false) makes this activity release at its onStop. Clearing the controller's buffer
     * and colors makes the next page view rebuild them instead of reusing them.
     */
    protected final void relinquish(Class targetClass) {
        Log.d("EPIC", "- RELINQUISH -");
        relinquishing = true;
        CEApplication.instance.setReady(false);
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
        EpicModelController.getInstance().setBuffer(null);
        EpicModelController.getInstance().setColors(null);
        finish();
    }

    abstract void release();

    public BaseActivity() {
        lifecycleTracker = new LifecycleTracker();
        uploader = transport.share.ShareUploader.INSTANCE;
        stoppedByUser = false;
        activityName = getClass().getSimpleName();
    }

    void onRetainState() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("EPIC", activityName + ".onCreate " + savedInstanceState);
        // Fills the shared AppConfig.metrics, whose densityDpi the page views use as inDensity
        // when decoding.
        getWindowManager().getDefaultDisplay().getMetrics(AppConfig.metrics);
        // Window features have to be requested before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        SoundEffects.getInstance().open(this);
        lifecycleTracker.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("EPIC", activityName + ".onDestroy " + CEApplication.instance.isReady());
        lifecycleTracker.onDestroy(this);
        if(retaining || (CEApplication.instance.isReady() && !stoppedByUser)) {
            Log.d("EPIC", "RELEASE AT DESTROY");
            SoundEffects.getInstance().close();
            release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and search keys are consumed and do nothing.
        if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("EPIC", activityName + ".onPause");
        runningActivities--;
        Log.d("EPIC", "runningactivities = " + runningActivities);
        if(!relinquishing) {
            uploader.stop();
            com.jargon.common.net.WifiMonitor.stop();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        relinquishing = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("EPIC", activityName + ".onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("EPIC", activityName + ".onResume");
        Log.d("EPIC", "runningactivities = " + runningActivities);
        // Services start only when no instance is running; the count is clamped back to 0 in case
        // it went negative.
        if(runningActivities <= 0) {
            runningActivities = 0;
            if(!relinquishing) {
                com.jargon.common.net.WifiMonitor.start((WifiManager) getSystemService(Context.WIFI_SERVICE));
                uploader.start(new LoadTask());
            }
        }
        runningActivities++;
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        Log.d("EPIC", "ABaseActivity.onRetainNonConfigurationInstance");
        CEApplication.instance.setDetoured();
        retaining = true;
        onRetainState();
        return new Object();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        Log.d("EPIC", activityName + ".onStart");
        started = true;
        retaining = false;
    }

    @Override
    protected final void onStop() {
        super.onStop();
        Log.d("EPIC", activityName + ".onStop " + CEApplication.instance.isReady());
        started = false;
        stoppedByUser = false;
        boolean forced;
        // The home activity also releases while ready if the app is suspended, and it clears that
        // suspended state.
        forced = (this instanceof AHomeActivity) && CEApplication.instance.isSuspended();
        if(!CEApplication.instance.isReady() || forced) {
            Log.d("EPIC", "RELEASE AT STOP " + (forced ?"FORCED" : ""));
            if(this instanceof AHomeActivity) {
                CEApplication.instance.clearSuspended();
            }
            release();
            stoppedByUser = true;
            // The ready state is set back to true once the release has run.
            CEApplication.instance.setReady(true);
        }
        else {
            CEApplication.instance.beginExit();
        }
    }

    static  {
        relinquishing = false;
    }
}
