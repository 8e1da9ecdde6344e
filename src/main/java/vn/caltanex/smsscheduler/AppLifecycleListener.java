/*
 * Receives every activity lifecycle event of the application once it is registered, and acts on
 * none of them, so no activity's state or saved bundle changes because of it. The Application
 * passed in is only stored.
 */
package vn.caltanex.smsscheduler;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle listener of the whole application, registered by SmsSchedulerApplication. The app
 * keeps no state across its activities, so each callback leaves them as they are.
 */
public class AppLifecycleListener implements Application.ActivityLifecycleCallbacks {
    
    /**
     * The Application given at construction; it is set once and never replaced.
     */
    final Application application;
    
    public AppLifecycleListener(Application application) {
        this.application = application;
    }
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
    
    @Override
    public void onActivityStarted(Activity activity) {
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
    }
    
    @Override
    public void onActivityStopped(Activity activity) {
    }
    
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    
    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
