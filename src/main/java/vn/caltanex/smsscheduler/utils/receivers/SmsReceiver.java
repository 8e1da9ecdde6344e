/*
 * Handles two kinds of broadcast: device boot, and an alarm for one schedule. On boot it loads
 * stored schedules and, for each one still "Scheduled", sets its alarm again or marks it "Failed".
 * An alarm broadcast carries the schedule id under "id". The message is sent if the SIM is ready,
 * a repeating schedule is re-armed, and the result is stored and shown as a notification. Any
 * exception outside the inner try shows a general error toast instead.
 */
package vn.caltanex.smsscheduler.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;
import java.util.List;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.helpers.DatabaseHelper;
import vn.caltanex.smsscheduler.helpers.SmsUtils;
import vn.caltanex.smsscheduler.model.Schedule;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action = intent.getAction();
            // A null action also falls through to the alarm branch.
            if (action != null && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                // re-schedule stuff
                List<Schedule> messages = DatabaseHelper.getInstance(context).getAllSms(false);
                for (Schedule sms : messages) {
                    Calendar currentTime = Calendar.getInstance();
                    Calendar calendar = Calendar.getInstance();
                    // Schedule times are stored as epoch milliseconds in a string. A value that
                    // cannot be parsed throws to the outer catch, which stops the loop for every
                    // remaining schedule.
                    calendar.setTimeInMillis(Long.parseLong(sms.getScheduleTime()));
                    if (sms.getStatus().equals("Scheduled")) {
                        if (sms.getRepeatType().equals("one_time")) {
                            // A one-time schedule due now or later gets its alarm back. One
                            // already past is marked "Failed" in the database and on the object
                            // before the notification shows it.
                            if (calendar.compareTo(currentTime) >= 0) {
                                SmsUtils.setAlarm(context, calendar, sms.getId());
                            } else {
                                DatabaseHelper.getInstance(context).updateSmsStatus(sms.getId(), "Failed");
                                sms.setStatus("Failed");
                                SmsUtils.showSmsNotification(context, intent, sms);
                            }
                        } else {
                            // A repeating schedule is moved to the time SmsUtils.nextScheduledTime
                            // derives from the stored time. The alarm is set and the new time
                            // saved with the status unchanged.
                            currentTime.setTimeInMillis(SmsUtils.nextScheduledTime(calendar, sms.getRepeatType()));
                            SmsUtils.setAlarm(context, currentTime, sms.getId());
                            DatabaseHelper.getInstance(context).updateScheduleAndStatus(sms.getId(), sms.getStatus(), currentTime.getTimeInMillis()+"");
                        }

                    }
                }
            } else {
                Bundle bundle = intent.getExtras();
                // Without extras, getExtras returns null and this line throws to the outer catch.
                // A missing "id" key reads as 0, which the next check skips.
                int id = bundle.getInt("id");

                if (id > 0) {
                    String sendStatus = "Sent";
                    Schedule sms = null;
                    String status = "Failed";
                    // currentTime is taken at firing. A repeating schedule's next alarm is
                    // advanced from now, not from its stored time.
                    Calendar currentTime = Calendar.getInstance();
                    try {
                        sms = DatabaseHelper.getInstance(context).getSmsById(id);

                        if (sms != null) {
                            if (SmsUtils.isSimReady(context)) {
                                SmsUtils.composeSms(context, sms.getPhoneNumber(), sms.getContent());
                                SmsUtils.showLongToast(context,
                                        String.format(context
                                        .getResources().getString(R.string.text_schedule_message_format),
                                        sms.getContent(), sms.getName()));
                            } else {
                                // If the SIM is not ready, nothing is sent, yet a repeating
                                // schedule is still re-armed below.
                                sendStatus = "Failed";
                            }

                            String repeat = sms.getRepeatType();
                            if (!repeat.equals("one_time")) {
                                // re-schedule according to interval chosen

                                SmsUtils.advanceCalendar(currentTime, repeat);

                                SmsUtils.setAlarm(context, currentTime, id);
                            }
                        }
                        // Reached only when nothing above threw. After an exception, status stays
                        // "Failed", but a schedule that was loaded is still saved and notified
                        // below.
                        status = sendStatus;
                    } catch (Exception e) {
                        // status stays "Failed"
                    }

                    if (sms != null) {
                        sms.setStatus(status);
                        // A one-time schedule stores its send result. A repeating one stays
                        // "Scheduled" in the database, while the notification still gets the real
                        // result set on the object. A one-time schedule saves the firing time, and
                        // a repeating one saves the advanced time.
                        DatabaseHelper.getInstance(context).updateScheduleAndStatus(id, sms.getRepeatType().equals("one_time") ? status : "Scheduled", currentTime.getTimeInMillis()+"");
                        SmsUtils.showSmsNotification(context, intent, sms);
                    }
                }
            }
        } catch (Exception ex) {
            // Failures outside the inner try reach the user only as this toast; nothing is written
            // back.
            SmsUtils.showLongToastRes(context, R.string.text_general_error);
        }
    }

}
