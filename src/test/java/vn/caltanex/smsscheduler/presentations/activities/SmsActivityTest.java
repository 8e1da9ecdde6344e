/*
 * Exercises SmsActivity, the editor for one scheduled message, through its views, dialogs, menu
 * and activity results, checking what it writes to the database through db(), which alarms it sets
 * on the shadow AlarmManager and which intents it starts. open passes the row id as the "id"
 * extra: 0 gives an empty editor for a new message, and a stored id loads that row. time() is the
 * single fixed moment the tests type into the editor or store, so stored schedule times and alarm
 * triggers can be compared with it exactly. The SIM state is set through the TelephonyManager
 * shadow, and OneRow supplies contact cursors to the shadow ContentResolver.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.caltanex.smsscheduler.AppTestBase;
import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.helpers.SmsUtils;
import vn.caltanex.smsscheduler.model.RepeatOption;
import vn.caltanex.smsscheduler.model.Schedule;
import vn.caltanex.smsscheduler.utils.receivers.SmsReceiver;

public class SmsActivityTest extends AppTestBase {

    /**
     * The error text every blank required field shows, shared by the field and phone checks below.
     */
    private static final String EMPTY = "This field must not be empty.";

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * 15 January 2030 at 10:30:00.000 local time; milliseconds are zeroed because
     * Calendar.getInstance() keeps the current ones, which would break equality with the stored
     * value.
     */
    private static long time() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2030, Calendar.JANUARY, 15, 10, 30, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static SmsActivity open(int id) {
        return Robolectric.buildActivity(SmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmsActivity.class).putExtra("id", id)).setup().get();
    }

    /**
     * Read after a save, stop or delete to see whether the editor set or cancelled the message's
     * alarm.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The editor reads this state both when it opens and before sending, so tests that set it
     * absent must set it back before opening another editor.
     */
    private void setSim(int state) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(state);
    }

    /** A cursor of one row, or of none when values is null. */
    private static class OneRow extends BaseCursor {
        /**
         * Column names and values are matched by position, so getColumnIndex returns the index
         * into values.
         */
        final List<String> columns;
        final String[] values;
        /**
         * Ensures moveToNext succeeds once only: a loop over the cursor sees exactly one row, or
         * none when values is null.
         */
        boolean read;

        OneRow(String[] columns, String[] values) {
            this.columns = Arrays.asList(columns);
            this.values = values;
        }

        @Override
        public boolean moveToNext() {
            // Trace: the first call with values gives true and sets read, and the second gives
            // false; with null values every call gives false.
            boolean next = !read && values != null;
            read = true;
            return next;
        }

        @Override
        public int getColumnIndex(String column) {
            return columns.indexOf(column);
        }

        @Override
        public String getString(int index) {
            return values[index];
        }

        @Override
        public void close() {
        }
    }

    @Test
    public void newMessageIsStoredAndScheduled() {
        SmsActivity activity = open(0);
        activity.edName.setText("Ann");
        // The phone number is typed with brackets, spaces and a dash, and is stored as digits
        // only, "01234567".
        activity.edPhone.setText("(012) 345-67");
        activity.edSmsContent.setText("Hello");
        activity.edDate.performClick();
        // Clicking the date field opens a DatePickerDialog; updateDate followed by pressOk
        // confirms it, and the field then shows dd/MM/yyyy.
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2030, Calendar.JANUARY, 15);
        pressOk();
        activity.edTime.performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(10, 30);
        pressOk();
        // Spinner position 2 is stored as the repeat value "every_day".
        activity.spinnerRepeat.setSelection(2);
        // An active switch gives status "Scheduled" plus an alarm, while an inactive one gives
        // "Draft" and no alarm, as the next test shows.
        activity.switchActive.setChecked(true);
        activity.rlActionSave.performClick();

        List<Schedule> stored = db().getAllSms(false);
        assertEquals(1, stored.size());
        Schedule sms = stored.get(0);
        assertEquals("15/01/2030", activity.edDate.getText().toString());
        assertEquals("10:30", activity.edTime.getText().toString());
        assertEquals("01234567", sms.getPhoneNumber());
        // The schedule time is stored as epoch milliseconds in a string.
        assertEquals(time() + "", sms.getScheduleTime());
        assertEquals("every_day", sms.getRepeatType());
        assertEquals("true", sms.getActive());
        assertEquals("Scheduled", sms.getStatus());
        // The alarm fires exactly at the chosen time and targets SmsReceiver; saving then returns
        // RESULT_OK and closes the editor.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(time(), alarm.triggerAtTime);
        assertEquals(SmsReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inactiveMessageIsStoredAsDraftWithoutAlarm() {
        SmsActivity activity = open(0);
        activity.edName.setText("Ann");
        activity.edPhone.setText("0123");
        activity.edSmsContent.setText("Hello");
        // Text typed straight into the date and time fields, without using the pickers, is still
        // accepted when saving.
        activity.edDate.setText("15/01/2030");
        activity.edTime.setText("10:30");
        activity.switchActive.setChecked(false);
        activity.rlActionSave.performClick();

        assertEquals("Draft", db().getAllSms(false).get(0).getStatus());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void blankFieldsShowErrorsAndStoreNothing() {
        SmsActivity activity = open(0);
        // Saving with every field blank flags all five required fields at once, stores nothing and
        // keeps the editor open.
        activity.rlActionSave.performClick();

        assertEquals(EMPTY, activity.widgetName.getError());
        assertEquals(EMPTY, activity.widgetPhone.getError());
        assertEquals(EMPTY, activity.widgetSmsContent.getError());
        assertEquals(EMPTY, activity.widgetDate.getError());
        assertEquals(EMPTY, activity.widgetTime.getError());
        assertTrue(db().getAllSms(false).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickedContactFillsNameAndPhone() {
        SmsActivity activity = open(0);
        ShadowActivity shadow = shadowOf(activity);
        // Contact id 7: its cursor gives _ID and HAS_PHONE_NUMBER "1", and the phone cursor gives
        // the number and display name that fill the form.
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        String[] contactColumns = {ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER};
        shadowOf(app.getContentResolver()).setCursor(contact, new OneRow(contactColumns, new String[]{"7", "1"}));
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new OneRow(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, new String[]{"0987", "Dan"}));

        activity.rlBrowseContact.performClick();
        // Browse starts an ACTION_PICK for a result; receiveResult returns the contact uri, which
        // drives the editor's lookups of both cursors.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("Dan", activity.edName.getText().toString());
        assertEquals("0987", activity.edPhone.getText().toString());

        // A contact without a number clears both.
        shadowOf(app.getContentResolver()).setCursor(contact, new OneRow(contactColumns, new String[]{"7", "0"}));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("", activity.edName.getText().toString());
        assertEquals("", activity.edPhone.getText().toString());
        assertEquals(activity.getString(R.string.text_no_phone_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importedTemplateFillsTheMessage() {
        SmsActivity activity = open(0);
        activity.rlImportSms.performClick();
        // Import opens ManageTemplateActivity with 1108 as both request code and PICK_TEMPLATE_KEY
        // extra, and the "content" extra it returns becomes the message text.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ManageTemplateActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1108, started.intent.getIntExtra("PICK_TEMPLATE_KEY", 0));
        assertEquals(1108, started.requestCode);

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("content", "See you"));
        assertEquals("See you", activity.edSmsContent.getText().toString());
    }

    @Test
    public void storedMessageLoadsAndSavesItsChanges() {
        // insertSms returns the new row id that open passes to the editor.
        int id = db().insertSms(new Schedule(0, "Ann", "0123", "Hello", time() + "", "every_day", "true", "Scheduled"));
        SmsActivity activity = open(id);

        assertEquals("Ann", activity.edName.getText().toString());
        assertEquals("0123", activity.edPhone.getText().toString());
        assertEquals("Hello", activity.edSmsContent.getText().toString());
        assertEquals("15/01/2030", activity.edDate.getText().toString());
        assertEquals("10:30", activity.edTime.getText().toString());
        // The repeat spinner is restored by matching the stored repeat value against each
        // RepeatOption's value.
        assertEquals("every_day", ((RepeatOption) activity.spinnerRepeat.getSelectedItem()).getValue());
        assertTrue(activity.switchActive.isChecked());
        assertEquals("Scheduled", activity.tvStatus.getText().toString());

        activity.edSmsContent.setText("Changed");
        activity.rlActionSave.performClick();
        assertEquals("Changed", db().getSmsById(id).getContent());
        // Saving a stored active message sets its alarm again at the stored time.
        assertEquals(time(), alarms().getNextScheduledAlarm().triggerAtTime);

        activity = open(id);
        // Turning the message off and saving makes it a Draft and cancels its alarm.
        activity.switchActive.setChecked(false);
        activity.rlActionSave.performClick();
        assertEquals("Draft", db().getSmsById(id).getStatus());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void menuStopsDeletesSendsAndGoesBack() {
        int id = db().insertSms(new Schedule(0, "Ann", "0123", "Hello", time() + "", "one_time", "true", "Scheduled"));
        // An alarm is set first so that the assertion after stop shows it was cancelled.
        SmsUtils.setAlarm(app, Calendar.getInstance(), id);
        SmsActivity activity = open(id);
        shadowOf(activity).clickMenuItem(R.id.menu_stop_scheduled);
        assertEquals("Draft", db().getSmsById(id).getStatus());
        assertNull(alarms().getNextScheduledAlarm());
        assertTrue(activity.isFinishing());

        // Stop left the row as a Draft with no alarm, so both are restored before the send checks.
        db().updateSmsStatus(id, "Scheduled");
        SmsUtils.setAlarm(app, Calendar.getInstance(), id);
        activity = open(id);
        // Send does not send directly; it opens a messaging app with ACTION_SENDTO, an smsto: uri
        // and the body in "sms_body".
        shadowOf(activity).clickMenuItem(R.id.menu_send_sms);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("smsto:0123", send.getData().toString());
        assertEquals("Hello", send.getStringExtra("sms_body"));

        // A phone field holding only a space counts as empty: the error is shown and no activity
        // is started.
        activity.edPhone.setText(" ");
        shadowOf(activity).clickMenuItem(R.id.menu_send_sms);
        assertEquals(EMPTY, activity.widgetPhone.getError());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.edPhone.setText("0123");
        setSim(TelephonyManager.SIM_STATE_ABSENT);
        // With no SIM, send shows the SIM message in a dialog, and nothing is started after it is
        // dismissed.
        shadowOf(activity).clickMenuItem(R.id.menu_send_sms);
        assertEquals(activity.getString(R.string.text_cannot_access_sim_card),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressOk();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Delete asks first; after confirmation the row is gone, its alarm is cancelled and the
        // editor closes.
        shadowOf(activity).clickMenuItem(R.id.menu_delete_sms);
        pressOk();
        assertTrue(db().getAllSms(false).isEmpty());
        assertNull(alarms().getNextScheduledAlarm());
        assertTrue(activity.isFinishing());

        // The SIM is restored before opening a new editor, since an absent SIM makes the editor
        // close straight away.
        setSim(TelephonyManager.SIM_STATE_READY);
        activity = open(0);
        shadowOf(activity).clickMenuItem(R.id.menu_back);
        pressOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutSimTheEditorShowsMessageAndCloses() {
        // The SIM check runs as the editor opens: the dialog appears at once, and dismissing it
        // closes the editor.
        setSim(TelephonyManager.SIM_STATE_ABSENT);
        SmsActivity activity = open(0);
        assertEquals(activity.getString(R.string.text_cannot_access_sim_card),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressOk();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadBroadcastRefreshesTheShownStatus() {
        int id = db().insertSms(new Schedule(0, "Ann", "0123", "Hello", time() + "", "one_time", "true", "Scheduled"));
        SmsActivity activity = open(id);
        // The status changes in the database behind the open editor, so tvStatus shows the old
        // value until the reload broadcast arrives.
        db().updateSmsStatus(id, "Sent");

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("vn.caltanex.smsscheduler.ReloadDataAction"));
        // Local broadcasts are delivered on the main looper, so it is idled before the refreshed
        // status is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sent", activity.tvStatus.getText().toString());
    }
}
