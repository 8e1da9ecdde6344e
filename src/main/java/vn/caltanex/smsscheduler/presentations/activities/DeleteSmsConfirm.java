/*
 * Confirm handler that deletes the SmsActivity's current schedule from the sms table. On success
 * it cancels any pending alarm and closes the editor with RESULT_OK, so the caller reloads its
 * list; on failure it only shows a toast and stays open.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.app.Activity;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.callback.ConfirmCallback;
import vn.caltanex.smsscheduler.helpers.DatabaseHelper;
import vn.caltanex.smsscheduler.helpers.SmsUtils;

class DeleteSmsConfirm implements ConfirmCallback {

    final SmsActivity activity;

    DeleteSmsConfirm(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        final DatabaseHelper db = DatabaseHelper.getInstance(activity);
        final boolean result = db.deleteById(activity.scheduleId, "sms");
        if (result) {
            // The status comes from the displayed label, so only rows shown as "Scheduled" get
            // their alarm cancelled.
            if (activity.tvStatus.getText().toString().equals("Scheduled")) {
                SmsUtils.cancelAlarm(activity, activity.scheduleId);
            }
            SmsUtils.showToastRes(activity, R.string.text_deleted_success);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            SmsUtils.showToastRes(activity, R.string.text_delete_fail);
        }
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

}
