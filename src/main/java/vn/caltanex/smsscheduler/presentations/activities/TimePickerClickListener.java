package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to SmsActivity.showTimePicker and keeps no state.
 */
class ResetClickListener implements View.OnClickListener {

    final SmsActivity activity;

    ResetClickListener(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showTimePicker();
    }

}
