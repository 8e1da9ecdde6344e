package vn.caltanex.smsscheduler.helpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.callback.ConfirmCallback;
import vn.caltanex.smsscheduler.model.Schedule;
import vn.caltanex.smsscheduler.presentations.activities.MainActivity;
import vn.caltanex.smsscheduler.utils.receivers.SmsReceiver;

/**
 * Static helpers only. Extending Activity lets NOTIFICATION_SERVICE be used unqualified in
 * showSmsNotification.
 */
public class SmsUtils extends Activity {
    
    /**
     * Parse date/time string to Calendar object
     *
     * @param strDate The date string.
     * @return Calendar object
     */
    public static Calendar parseDate(String strDate) {
        // Starts as now. If strDate is null or does not match the pattern, the current time is
        // returned with no error.
        Calendar cal = Calendar.getInstance();
        try {
            // Must stay identical to the pattern in formatTimestamp so that stored text and parsed
            // values round-trip.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            long timestamp = dateFormat.parse(strDate).getTime();
            cal.setTimeInMillis(timestamp);
        } catch (Exception e) {
            // Ignore
        }
        return cal;
    }
    
    /**
     * Normalize phone number to strip off everything except digits and '+'
     *
     * @param phone The phone number
     */
    public static String normalizePhone(String phone) {
        // Keeps digits and '+' only, e.g. "(012) 345-67" becomes "01234567". A null phone throws.
        return phone.replaceAll("[^\\d+]", "");
    }
    
    /**
     * Format timestamp to dd/MM/yyyy HH:mm format
     *
     * @param timestampString - The timestamp string
     * @return dd/MM/yyyy HH:mm formatted datetime string
     */
    public static String formatTimestamp(String timestampString) {
        // timestampString must be decimal epoch millis. Text such as "dd/MM/yyyy HH:mm" throws
        // NumberFormatException.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timestampString));
        
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return dateFormat.format(calendar.getTime());
    }
    
    /**
     * Get color according to status value
     *
     * @param status The status value
     * @return color
     */
    public static int getStatusColor(String status) {
        // Status names are matched exactly and case-sensitively, and a null status throws. Any
        // other value takes the last branch.
        if (status.equals("Draft")) {
            return 0x8E9FE6D3;
        } else if (status.equals("Scheduled")) {
            return 0xFF3BFFF5;
        } else if (status.equals("Sent")) {
            return 0xFF1ED300;
        } else if (status.equals("Failed")) {
            return 0xFFFE1103;
        } else {
            return 0xFF0A4F43;
        }
    }
    
    /**
     * Get status label according to status value
     *
     * @param status The status value
     * @return string resource id
     */
    public static int getStatusLabelRes(String status) {
        if (status.equals("Draft")) {
            return R.string.text_status_draft;
        } else if (status.equals("Scheduled")) {
            return R.string.text_status_scheduled;
        } else if (status.equals("Sent")) {
            return R.string.text_status_sent;
        } else if (status.equals("Failed")) {
            return R.string.text_status_failed;
        } else {
            return 0xFF0A4F43;
        }
    }
    
    /**
     * Format timestamp to HH:mm format
     *
     * @param timestamp The timestamp
     * @return HH:mm format time string
     */
    public static String formatTime(long timestamp) {
        return formatMillis(timestamp, "HH:mm");
    }
    
    /**
     * Compose an SMS
     *
     * @param context the Context to use
     * @param phone   The phone number
     * @param content The SMS content
     */
    public static void composeSms(Context context, String phone, String content) {
        Intent smsIntent = new Intent();
        // NEW_TASK is required when context is not an Activity, such as a receiver or the
        // application.
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        smsIntent.setAction(Intent.ACTION_SENDTO);
        smsIntent.setData(Uri.parse("smsto:" + phone));
        // sms_body is the extra that messaging apps read as the prefilled text.
        smsIntent.putExtra("sms_body", content);
        context.startActivity(smsIntent);
    }
    
    /**
     * Format timestamp to dd/MM/yyyy format
     *
     * @param timestamp The timestamp
     * @return dd/MM/yyyy format time string
     */
    public static String formatDate(long timestamp) {
        return formatMillis(timestamp, "dd/MM/yyyy");
    }
    
    /**
     * Format given timestamp to given format
     *
     * @param timestamp The timestamp
     * @param format    The desired format
     * @return formatted string
     */
    public static String formatMillis(long timestamp, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        
        return dateFormat.format(calendar.getTime());
    }
    
    /**
     * Play message sound
     *
     * @param context The Context to use
     */
    public static void playSmsSound(Context context) {
        try {
            MediaPlayer mp = MediaPlayer.create(context, R.raw.sms_sound);
            // The player frees itself once the sound has played, or failed to.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Show a short Toast message
     *
     * @param context The Context
     * @param message The message
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Save notification mode setting to preference
     *
     * @param context The Context to use
     * @param mode    The mode to save
     */
    public static void saveNotifyMode(Context context, String mode) {
        // commit writes synchronously. The file and key names must match getNotifyMode.
        SharedPreferences prefer = context.getSharedPreferences("PSYSPrefFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString("NotifyMode", mode);
        editor.commit();
    }
    
    /**
     * Create AlertDialog builder object
     *
     * @param context The Context to use
     * @return builder object
     */
    private static AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context, R.style.dialogTheme);
    }
    
    /**
     * Show a long Toast message
     *
     * @param context The Context
     * @param message The message
     */
    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Get notification mode setting from preference
     *
     * @param context The Context to use
     * @return mode saved
     */
    public static String getNotifyMode(Context context) {
        SharedPreferences prefer = context.getSharedPreferences("PSYSPrefFile", Context.MODE_PRIVATE);
        // Returns Silent when nothing was saved. showSmsNotification acts only on Sound, Vibrate
        // and Light.
        return prefer.getString("NotifyMode", "Silent");
    }
    
    /**
     * Advance the calendar to next repeating time
     *
     * @param calendar The calendar as adjustment input
     * @param repeat   The repeat value
     */
    public static void advanceCalendar(Calendar calendar, String repeat) {
        // Any other repeat value, such as one_time, leaves calendar unchanged, and nextScheduledTime
        // then stops stepping.
        if (repeat.equals("every_hour")) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        } else if (repeat.equals("every_day")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        } else if (repeat.equals("every_weekday")) {
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Friday +3 and Saturday +2 both land on Monday, and every other day moves one day
            // ahead.
            if (currentDayOfWeek == Calendar.FRIDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 3);
            } else if (currentDayOfWeek == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 2);
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        } else if (repeat.equals("every_weekend")) {
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Monday to Friday jump to Saturday, Saturday +1 gives Sunday, and Sunday +6 gives the
            // next Saturday. Time of day is kept.
            switch (currentDayOfWeek) {
                case Calendar.MONDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, 5);
                    break;
                case Calendar.TUESDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, 4);
                    break;
                case Calendar.WEDNESDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, 3);
                    break;
                case Calendar.THURSDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, 2);
                    break;
                case Calendar.FRIDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    break;
                case Calendar.SATURDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    break;
                case Calendar.SUNDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, 6);
                    break;
            }
        } else if (repeat.equals("every_month")) {
            // Calendar clamps the day, so day 31 plus one month in a 30-day month gives day 30,
            // and later steps keep day 30.
            calendar.add(Calendar.MONTH, 1);
        } else if (repeat.equals("every_year")) {
            calendar.add(Calendar.YEAR, 1);
        }
    }
    
    /**
     * Show a short Toast message
     *
     * @param context The Context
     * @param message The message string resource Id
     */
    public static void showToastRes(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Get next scheduled time according to repeat setting
     *
     * @param calendar The calendar as next time
     * @param repeat   The repeat value
     * @return The timestamp value
     */
    public static long nextScheduledTime(Calendar calendar, String repeat) {
        // Mutates calendar. A time at or before now is stepped forward until it is strictly after
        // now. A future time is only moved onto a valid weekday or weekend day.
        Calendar currentCalendar = Calendar.getInstance();
        // A repeat that never advances the calendar, such as one_time, leaves a past time as it is.
        if (calendar.compareTo(currentCalendar) <= 0) {
            while (calendar.compareTo(currentCalendar) <= 0) {
                long previousTime = calendar.getTimeInMillis();
                advanceCalendar(calendar, repeat);
                if (calendar.getTimeInMillis() == previousTime) {
                    break;
                }
            }
        } else {
            // A future weekday schedule that falls on a weekend moves to Monday. A future weekend
            // schedule that falls on a weekday moves to Saturday.
            if (repeat.equals("every_weekday")) {
                int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (currentDayOfWeek == Calendar.SATURDAY || currentDayOfWeek == Calendar.SUNDAY) {
                    calendar.add(Calendar.DAY_OF_YEAR, currentDayOfWeek == Calendar.SATURDAY ? 2 : 1);
                }
            } else if (repeat.equals("every_weekend")) {
                int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (currentDayOfWeek != Calendar.SATURDAY && currentDayOfWeek != Calendar.SUNDAY) {
                    switch (currentDayOfWeek) {
                        case Calendar.MONDAY:
                            calendar.add(Calendar.DAY_OF_YEAR, 5);
                            break;
                        case Calendar.TUESDAY:
                            calendar.add(Calendar.DAY_OF_YEAR, 4);
                            break;
                        case Calendar.WEDNESDAY:
                            calendar.add(Calendar.DAY_OF_YEAR, 3);
                            break;
                        case Calendar.THURSDAY:
                            calendar.add(Calendar.DAY_OF_YEAR, 2);
                            break;
                        case Calendar.FRIDAY:
                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                            break;
                    }
                }
            }
        }
        
        return calendar.getTimeInMillis();
    }
    
    /**
     * Compute the next time to run according to the repeat value
     *
     * @param timeString The time string value
     * @param repeat     The repeat value
     * @return next time string value
     */
    public static String computeNextTime(String timeString, String repeat) {
        // An unparseable timeString falls back to now, so the result is one repeat step after now.
        Calendar calendar = parseDate(timeString);
        advanceCalendar(calendar, repeat);
        // formatTimestamp takes a millis string, hence the concatenation. The result is dd/MM/yyyy
        // HH:mm text, not millis.
        return formatTimestamp(calendar.getTimeInMillis() + "");
    }
    
    /**
     * Re-schedule existing alarm
     *
     * @param context    The Context to use
     * @param calendar   The calendar object as new alarm time
     * @param sendSmsRef The index reference
     */
    public static void rescheduleAlarm(Context context, Calendar calendar, int sendSmsRef) {
        // cancelAlarm also cancels the PendingIntent, so setAlarm builds a fresh one carrying the
        // current id extra.
        cancelAlarm(context, sendSmsRef);
        setAlarm(context, calendar, sendSmsRef);
        
    }
    
    /**
     * Set alarm that triggers the SMS broadcast receiver
     *
     * @param context  The Context to use
     * @param calendar the calendar object holding the alarm time
     * @param id       The id reference
     */
    public static void setAlarm(Context context, Calendar calendar, int id) {
        
        Intent intent = new Intent(context, SmsReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        // The request code id keeps each schedule's PendingIntent distinct. Extras are not used
        // when matching, so cancelAlarm can rebuild it without them.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        // From KitKat, set() is inexact and may be batched, so setExact keeps delivery on time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }
    
    /**
     * Show a long Toast message
     *
     * @param context The Context
     * @param message The message string resource Id
     */
    public static void showLongToastRes(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Show a information dialog.
     *
     * @param context             the Context to use
     * @param message             the message to the user.
     * @param confirmButtonAction the action to be invoked if user click OK button.
     */
    public static void showMessageDialog(Context context, String message, ConfirmCallback confirmButtonAction) {
        
        AlertDialog.Builder builder = createDialogBuilder(context);
        builder.setMessage(message).setPositiveButton(R.string.text_ok, new ConfirmClickListener(confirmButtonAction));
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Share text to another application
     *
     * @param context   the Context
     * @param extraText the text to share
     */
    public static void shareText(Context context, String extraText) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            // The package name is appended directly after extraText.
            intent.putExtra(Intent.EXTRA_TEXT, String.format("\n%s\n\n%s\n\n",
                    context.getString(R.string.text_share_intro), extraText + context.getPackageName()));
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.text_share_choose_title)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Cancel existing alarm
     *
     * @param context the Context to use
     * @param id      The id reference
     */
    public static void cancelAlarm(Context context, int id) {
        
        Intent intent = new Intent(context, SmsReceiver.class);
        // Must use the same receiver class and request code as setAlarm to match the pending
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 0);
        
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well means the next getBroadcast creates a new one
        // instead of reusing stale extras.
        pendingIntent.cancel();
    }
    
    /**
     * Get repeat setting label for UI
     *
     * @param context The Context
     * @param repeat  The repeat value
     * @return Repeat setting value
     */
    public static String getRepeatLabel(Context context, String repeat) {
        // Entries are "key[@#@]label", and the marker is 5 characters, e.g. "every_day[@#@]Every
        // day" gives "Every day". A marker at index 0 never matches, and no match returns "".
        String result = "";
        String[] cases = context.getResources().getStringArray(R.array.repeat_array);
        for (String item : cases) {
            int searchPos = item.indexOf("[@#@]");
            if (searchPos > 0 && repeat.equals(item.substring(0, searchPos))) {
                result = item.substring(searchPos + 5);
                break;
            }
        }
        return result;
    }
    
    /**
     * Check if SIM state is ready or not
     *
     * @param context the Context
     * @return true if state ready or false otherwise
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts. Absent, locked or unknown SIM states return false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
    
    /**
     * Show a status notification to the user.
     *
     * @param context  the Context to use
     * @param intent   the received Intent
     * @param schedule the Schedule object to show
     */
    public static void showSmsNotification(Context context, Intent intent, Schedule schedule) {
        String NOTIFY_MODE = getNotifyMode(context);
        
        // Update list if active
        Intent dataIntent = new Intent("vn.caltanex.smsscheduler.ReloadDataAction");
        dataIntent.putExtra("_SENT_SMS_", -1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
        // Any exception in alerting or notifying is swallowed, so the notification can be skipped
        // without any sign.
        try {
            if (NOTIFY_MODE.equals("Sound")) {
                // Play media
                playSmsSound(context);
            } else if (NOTIFY_MODE.equals("Vibrate")) {
                Vibrator vibr = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Duration in milliseconds: half a second.
                vibr.vibrate(500);
            } else if (NOTIFY_MODE.equals("Light")) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "vn.caltanex.smsscheduler:SMS_SCHEDULER_WAKE_LOCK");
                // The lock is released by itself after 10 seconds.
                wakeLock.acquire(10 * 1000L);
            }
            
            CharSequence name = context.getString(R.string.app_name);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            // Notification channel is required on Android 8 and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating an existing channel id again keeps that channel, so this runs on every
                // call.
                NotificationChannel channel = new NotificationChannel("vn.caltanex.smsscheduler", name, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            
            String status;
            // Any status other than Sent is shown as failed.
            if (schedule.getStatus().equals("Sent")) {
                status = context.getResources().getString(R.string.text_status_sent);
            } else {
                status = context.getResources().getString(R.string.text_status_failed);
            }
            
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "vn.caltanex.smsscheduler");
            mBuilder.setContentTitle("[" + status + "] " + schedule.getName());
            mBuilder.setContentText(schedule.getContent());
            mBuilder.setSubText(context.getResources().getString(SmsUtils.getStatusLabelRes(schedule.getStatus())));
            mBuilder.setTicker(context.getResources().getString(R.string.app_name));
            // schedule must still hold epoch millis here. Formatted text would throw and be
            // swallowed below.
            mBuilder.setWhen(Long.parseLong(schedule.getScheduleTime()));
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(schedule.getStatus().equals("Sent") ? R.drawable.ic_sms_success : R.drawable.ic_sms_failed);
            
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(new Intent(context, MainActivity.class));
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, 0);
            
            mBuilder.setContentIntent(resultPendingIntent);
            // The schedule id doubles as the notification id, so a newer notification for the same
            // schedule replaces the older one.
            notificationManager.notify(schedule.getId(), mBuilder.build());
        } catch (Exception e) {
            // Ignore
        }
    }
    
    /**
     * Show a confirm dialog with OK and Cancel button
     *
     * @param context   the Context to use
     * @param message   the message value
     * @param confirmFn the OK function to invoke if user clicks OK button
     */
    public static void showConfirmDialog(Context context, String message, ConfirmCallback confirmFn) {
        AlertDialog.Builder builder = createDialogBuilder(context);
        // One callback serves both buttons: OK calls onConfirm and Cancel calls onCancel.
        builder.setMessage(message).setPositiveButton(R.string.text_ok, new PositiveClickListener(confirmFn))
                .setNegativeButton(R.string.text_cancel, new CancelClickListener(confirmFn));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Open market app.
     *
     * @param context the Context to use
     */
    public static void openAppPage(Context context, String marketUrl, String fallbackMarketUrl) {
        // Both URL prefixes get the package name appended. The fallback runs only when nothing
        // handles the market URI, and its own failure is not caught.
        Uri marketUri = Uri.parse(marketUrl + context.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackMarketUrl + context.getPackageName())));
        }
        
    }
}
