package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to SmsActivity.showDatePicker and keeps no state.
 */
class CancelClickListener implements View.OnClickListener {

    final SmsActivity activity;

    CancelClickListener(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showDatePicker();
    }

}
