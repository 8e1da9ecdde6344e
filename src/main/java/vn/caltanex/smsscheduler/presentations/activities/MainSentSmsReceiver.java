/*
 * Reloads on any intent it receives, whatever its action. MainActivityTest sends the package name
 * plus .ReloadDataAction through LocalBroadcastManager and sees the list refresh.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the main list when the reload broadcast arrives.
 */
class MainSentSmsReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainSentSmsReceiver(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        activity.reloadList();
    }

}
