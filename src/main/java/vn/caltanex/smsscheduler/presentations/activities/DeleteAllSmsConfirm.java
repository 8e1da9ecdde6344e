/*
 * Confirm callback for deleting every message: OK runs onConfirm, and cancelling changes nothing.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.callback.ConfirmCallback;
import vn.caltanex.smsscheduler.helpers.DatabaseHelper;
import vn.caltanex.smsscheduler.helpers.SmsUtils;

/**
 * Deletes every message once the user confirms, after cancelling the alarms of the scheduled ones.
 */
class DeleteAllSmsConfirm implements ConfirmCallback {

    final MainActivity activity;

    DeleteAllSmsConfirm(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Runs before deleteAll, while the scheduled rows still exist for it to find.
        activity.cancelScheduledSms(false);
        boolean result = DatabaseHelper.getInstance(activity).deleteAll("sms");
        activity.reloadList();
        // The toast reports deleteAll alone. The alarms are already cancelled and the list already
        // reloaded even when the delete fails.
        SmsUtils.showToastRes(activity, result ? R.string.text_deleted_success : R.string.text_delete_fail);
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

}
