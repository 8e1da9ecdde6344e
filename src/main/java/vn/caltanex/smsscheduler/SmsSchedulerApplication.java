/*
 * Runs once when the process starts and hooks an AppLifecycleListener, built with this
 * application, into activity lifecycle callbacks.
 */
package vn.caltanex.smsscheduler;

import android.app.Application;

public class SmsSchedulerApplication extends Application {
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Register AppLifecycleListener
        registerActivityLifecycleCallbacks(new AppLifecycleListener(this));
    }
}
