/*
 * Reacts to the reload broadcast inside the editor by reading the row's status from the database
 * again.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vn.caltanex.smsscheduler.helpers.DatabaseHelper;

/**
 * Shows the stored status again when the reload broadcast arrives while a stored message is open.
 */
class SmsActivitySentReceiver extends BroadcastReceiver {

    final SmsActivity activity;

    SmsActivitySentReceiver(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // An id of 0 or less has no stored row to read. Otherwise the row is expected to still
        // exist, because getSmsById's result is used directly.
        if (activity.scheduleId > 0) {
            activity.setStatus(DatabaseHelper.getInstance(activity).getSmsById(activity.scheduleId).getStatus());
        }
    }

}
