/*
 * Writes into the activity's shared calendar, the same one SmsTimeSetListener updates.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import vn.caltanex.smsscheduler.helpers.SmsUtils;

/**
 * Puts the picked date into SmsActivity.calendar and shows it in edDate.
 */
class SmsDateSetListener implements DatePickerDialog.OnDateSetListener {

    final SmsActivity activity;

    SmsDateSetListener(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
        // Sets only year, month and day, so a time already picked is kept. The month is
        // zero-based, as DatePicker passes it.
        activity.calendar.set(year, month, dayOfMonth);
        activity.edDate.setText(SmsUtils.formatDate(activity.calendar.getTimeInMillis()));
    }

}
