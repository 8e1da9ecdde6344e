/*
 * Confirm handler that simply closes the SmsActivity when the user accepts; cancelling leaves it
 * open.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.callback.ConfirmCallback;

class FinishOnConfirm implements ConfirmCallback {

    final SmsActivity activity;

    FinishOnConfirm(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

}
