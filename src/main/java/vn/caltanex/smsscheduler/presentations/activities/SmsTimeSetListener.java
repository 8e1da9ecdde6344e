/*
 * Writes into the activity's shared calendar, the same one SmsDateSetListener updates, so the date
 * already picked stays.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

import vn.caltanex.smsscheduler.helpers.SmsUtils;

/**
 * Puts the picked time, at the start of its minute, into SmsActivity.calendar and shows it in
 * edTime.
 */
class SmsTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final SmsActivity activity;

    SmsTimeSetListener(final SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
        // HOUR_OF_DAY takes 0 to 23 as the picker gives it, so no AM/PM field is involved.
        activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.calendar.set(Calendar.MINUTE, minute);
        // Clearing seconds and milliseconds makes a pick of 10:30 give exactly 10:30:00.000,
        // whatever finer fields the calendar held before.
        activity.calendar.set(Calendar.SECOND, 0);
        activity.calendar.set(Calendar.MILLISECOND, 0);
        activity.edTime.setText(SmsUtils.formatTime(activity.calendar.getTimeInMillis()));
    }

}
