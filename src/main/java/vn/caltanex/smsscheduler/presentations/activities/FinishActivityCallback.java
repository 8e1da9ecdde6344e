/*
 * Holds only the MainActivity passed in. onConfirm calls finish on it, so isFinishing becomes
 * true, while onCancel leaves it untouched.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.callback.ConfirmCallback;

/**
 * Closes the main screen when the user confirms; cancelling leaves it open.
 */
class FinishActivityCallback implements ConfirmCallback {

    final MainActivity activity;

    FinishActivityCallback(final MainActivity activity) {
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
