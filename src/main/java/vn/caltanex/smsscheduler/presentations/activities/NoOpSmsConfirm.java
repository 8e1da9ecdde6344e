/*
 * Both callbacks return at once, so the dialog closes with no effect on the editor or on the
 * stored message.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.callback.ConfirmCallback;

/**
 * OK of the send-now "no SIM" message: the editor stays open as it is.
 */
class NoOpSmsConfirm implements ConfirmCallback {

    final SmsActivity activity;

    NoOpSmsConfirm(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Do nothing
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

}
