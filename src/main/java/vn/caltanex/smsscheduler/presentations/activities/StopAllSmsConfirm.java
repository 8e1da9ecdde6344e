/*
 * Unlike DeleteAllSmsConfirm, the rows stay and only the scheduled ones change.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.callback.ConfirmCallback;
import vn.caltanex.smsscheduler.helpers.SmsUtils;

/**
 * Stops every scheduled message once the user confirms: alarms cancelled, status back to Draft.
 */
class StopAllSmsConfirm implements ConfirmCallback {

    final MainActivity activity;

    StopAllSmsConfirm(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Passes true, where DeleteAllSmsConfirm passes false, because here the rows remain and
        // their status goes back to Draft.
        activity.cancelScheduledSms(true);
        activity.reloadList();
        // The toast always reports success; no result is checked.
        SmsUtils.showToastRes(activity, R.string.text_stopped_success);
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

}
