/*
 * Ignores the clicked view and holds only the SmsActivity it was built with; showDatePicker there
 * does all the work.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.view.View;

/**
 * Forwards every click to SmsActivity.showDatePicker and keeps no state.
 */
class DatePickerClickListener implements View.OnClickListener {

    final SmsActivity activity;

    DatePickerClickListener(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showDatePicker();
    }

}
