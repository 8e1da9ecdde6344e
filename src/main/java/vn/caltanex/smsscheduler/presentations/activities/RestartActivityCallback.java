/*
 * Holds only the MainActivity passed in.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import vn.caltanex.smsscheduler.callback.ConfirmCallback;

/**
 * Starts the main screen again, so that it asks for the permissions again.
 */
class RestartActivityCallback implements ConfirmCallback {

    final MainActivity activity;

    RestartActivityCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Calls finish first, then starts the same intent, so a new instance comes up;
        // MainActivityTest checks this through the next started MainActivity.
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

}
