/*
 * Checks SmsReceiver, the receiver that the editor's alarms target: sending when an alarm fires,
 * updating the status and notifying, arming repeating messages again, handling a missing SIM, and
 * rebuilding alarms after boot. fireAlarm sets an alarm through SmsUtils.setAlarm as the editor
 * does, sends its PendingIntent at once instead of waiting, and idles the main looper so the
 * receiver runs. alarmFor finds a row's alarm by the PendingIntent request code, and notification
 * reads the one posted under a row's id. Every row comes from insert, so each message is active,
 * goes to 0123 and reads "Hi " plus the name.
 */
package vn.caltanex.smsscheduler.utils.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import vn.caltanex.smsscheduler.AppTestBase;
import vn.caltanex.smsscheduler.helpers.SmsUtils;
import vn.caltanex.smsscheduler.model.Schedule;

public class SmsReceiverTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counted by the receiver registered for the reload action in the first test.
     */
    private int reloads;

    private int insert(String name, long time, String repeat, String status) {
        return db().insertSms(new Schedule(0, name, "0123", "Hi " + name, time + "", repeat, "true", status));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Alarms are matched to rows through the PendingIntent request code, which setAlarm takes from
     * the row id; null means no alarm is pending for that row.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) {
                return alarm;
            }
        }
        return null;
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Sets the alarm as the editor does, then lets it go off. */
    private void fireAlarm(int id) throws Exception {
        // The alarm is set a day ahead so that it is still pending, then fired directly, so its
        // set time plays no part in the result.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_YEAR, 1);
        SmsUtils.setAlarm(app, later, id);
        alarmFor(id).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmSendsTheMessage() throws Exception {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads++;
            }
        }, new IntentFilter("vn.caltanex.smsscheduler.ReloadDataAction"));
        // In "Vibrate" mode sending vibrates for 500 ms.
        SmsUtils.saveNotifyMode(app, "Vibrate");
        int id = insert("Ann", System.currentTimeMillis(), "one_time", "Scheduled");
        fireAlarm(id);

        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("smsto:0123", send.getData().toString());
        assertEquals("Hi Ann", send.getStringExtra("sms_body"));
        assertEquals("Sent", db().getSmsById(id).getStatus());
        // The notification is posted under the row id and titled with the status in brackets
        // followed by the name.
        assertEquals("[Sent] Ann", notification(id).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, reloads);
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // In "Light" mode a wake lock is held after sending and released only once a minute has
        // passed on the main looper.
        SmsUtils.saveNotifyMode(app, "Light");
        fireAlarm(insert("Bob", System.currentTimeMillis(), "one_time", "Scheduled"));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void repeatingMessageIsArmedAgainAndOneTimeFailsWithoutSim() throws Exception {
        int hourly = insert("Ann", System.currentTimeMillis(), "every_hour", "Scheduled");
        fireAlarm(hourly);
        assertEquals("Scheduled", db().getSmsById(hourly).getStatus());
        // The next alarm is one hour after the stored time, which was now at insert; the 10-second
        // window below 3600000 covers the time elapsed since then.
        long ahead = alarmFor(hourly).triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 3590000 && ahead <= 3600000);

        // Without a SIM a one-time message fails, and the failure is both stored and shown in a
        // notification.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        int once = insert("Bob", System.currentTimeMillis(), "one_time", "Scheduled");
        fireAlarm(once);
        assertEquals("Failed", db().getSmsById(once).getStatus());
        assertEquals("[Failed] Bob", notification(once).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void bootArmsScheduledMessagesAgain() {
        long now = System.currentTimeMillis();
        Calendar daily = Calendar.getInstance();
        // Start at now plus one minute, then go back a day, so the daily row is in the past; boot
        // moves both its alarm and its stored time forward to next.
        daily.add(Calendar.MINUTE, 1);
        long next = daily.getTimeInMillis();
        daily.add(Calendar.DAY_OF_YEAR, -1);
        // Four cases: a future one-time row is armed unchanged, a past one-time row fails with a
        // notification and no alarm, and a draft gets no alarm and keeps its status.
        int ahead = insert("Ann", now + 3600000, "one_time", "Scheduled");
        int passed = insert("Bob", now - 60000, "one_time", "Scheduled");
        int cid = insert("Cid", daily.getTimeInMillis(), "every_day", "Scheduled");
        int draft = insert("Dan", now + 3600000, "one_time", "Draft");

        // The boot broadcast is delivered through the main looper, which is idled before the
        // checks.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(now + 3600000, alarmFor(ahead).triggerAtTime);
        assertEquals("Failed", db().getSmsById(passed).getStatus());
        assertEquals("[Failed] Bob", notification(passed).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(next, alarmFor(cid).triggerAtTime);
        assertEquals(next + "", db().getSmsById(cid).getScheduleTime());
        assertNull(alarmFor(passed));
        assertNull(alarmFor(draft));
        assertEquals("Draft", db().getSmsById(draft).getStatus());
    }
}
