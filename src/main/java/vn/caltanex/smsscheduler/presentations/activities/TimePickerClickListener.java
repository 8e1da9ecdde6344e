/*
 * Ignores the clicked view and holds only the SmsActivity it was built with; showTimePicker there
 * does all the work.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to SmsActivity.showTimePicker and keeps no state.
 */
class TimePickerClickListener implements View.OnClickListener {

    final SmsActivity activity;

    TimePickerClickListener(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showTimePicker();
    }

}
