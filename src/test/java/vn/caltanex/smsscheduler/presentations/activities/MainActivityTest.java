/*
 * Drives MainActivity through Robolectric: empty start, permission handling, the store dialog,
 * list rows, the editor launch, the row popup, bulk menu items, notification mode, rate and share,
 * exit and the reload broadcast. Rows are seeded through insertSms before setupActivity so that
 * the first load shows them. Started activities are read off the shadow queue in order, and every
 * helper that reads rows lays the list out first.
 */
package vn.caltanex.smsscheduler.presentations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.caltanex.smsscheduler.AppTestBase;
import vn.caltanex.smsscheduler.R;
import vn.caltanex.smsscheduler.SmsSchedulerApplication;
import vn.caltanex.smsscheduler.helpers.SmsUtils;

public class MainActivityTest extends AppTestBase {

    /**
     * Package name that the store and share addresses end with, and the prefix of the reload
     * broadcast action.
     */
    private static final String PACKAGE = "vn.caltanex.smsscheduler";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * 10:30 on the given January 2030 day with milliseconds cleared; rows show it as, for example,
     * 15/01/2030 10:30.
     */
    private static long time(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2030, Calendar.JANUARY, day, 10, 30, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out again on every call, so the rows reflect the latest reload before a child
     * index is read.
     */
    private static View row(MainActivity activity, int index) {
        layout(activity.rvListSms);
        return activity.rvListSms.getChildAt(index);
    }

    /**
     * Counts the alarms still pending in the shadow AlarmManager; a cancelled alarm no longer
     * counts.
     */
    private int alarmCount() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    /**
     * Takes the next started intent off the queue, so each call consumes one and calls must follow
     * the order of the starts.
     */
    private Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appStartsOnTheEmptyListWithoutBulkItems() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The menu is built by hand and filled through onCreateOptionsMenu so that item visibility
        // can be read directly.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);

        assertTrue(app instanceof SmsSchedulerApplication);
        assertEquals(View.VISIBLE, activity.tvNoItems.getVisibility());
        assertEquals("No scheduled messages yet. Tap here to add one.", activity.tvNoItems.getText().toString());
        assertEquals(View.VISIBLE, activity.imAddNew.getVisibility());
        assertEquals(View.GONE, activity.rvListSms.getVisibility());
        // With no rows, the bulk items are hidden while exit stays visible.
        assertFalse(menu.findItem(R.id.menu_stop_all_scheduled).isVisible());
        assertFalse(menu.findItem(R.id.menu_delete_all).isVisible());
        assertTrue(menu.findItem(R.id.menu_exit).isVisible());
    }

    @Test
    public void deniedPermissionShowsMessageAndOkRestarts() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // setupActivity has already asked for four permissions; their names are reused for the
        // result.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);

        // A single denial, the second one, is enough to show the message.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.text_need_to_grant_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressOk();

        // After OK the activity is finishing and the next start is MainActivity again.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void grantedPermissionsShowStoreDialog() {
        // All four are granted before creation, so creation ends with the store dialog showing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_CONTACTS);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Robolectric starts any intent by default, so both store addresses open as they are, with
        // the package appended.
        dialog.findViewById(R.id.rl_action_amazon_store).performClick();
        assertEquals("amzn://apps/android?p=" + PACKAGE, nextStarted(activity).getData().toString());
        dialog.findViewById(R.id.rl_action_getjar).performClick();
        assertEquals("getjar://details?id=" + PACKAGE, nextStarted(activity).getData().toString());

        // No app for the store's address: its web page opens instead.
        String web = "http://www.samsungapps.com/appquery/appDetail.as?appId=" + PACKAGE;
        // From here on, an intent that no activity resolves fails to start. Only the web address
        // gets a resolver, so the store address fails and the web page opens.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        dialog.findViewById(R.id.rl_action_samsung_store).performClick();
        assertEquals(web, nextStarted(activity).getData().toString());

        dialog.findViewById(R.id.btn_note_understand).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listShowsEachMessage() {
        // Ann is one-time and Scheduled, and Bob repeats daily and is Draft; both fall on the
        // 15th.
        insertSms("Ann", time(15), "one_time", "Scheduled");
        insertSms("Bob", time(15), "every_day", "Draft");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(View.GONE, activity.tvNoItems.getVisibility());
        assertEquals(View.GONE, activity.imAddNew.getVisibility());
        View ann = row(activity, 0);
        assertEquals("Ann (0123)", text(ann, R.id.tv_name));
        assertEquals("Hi Ann", text(ann, R.id.tv_content));
        // A one-time Scheduled row shows its stored time plainly and its status alone.
        assertEquals("One time", text(ann, R.id.tv_repeat_type));
        assertEquals("15/01/2030 10:30", text(ann, R.id.tv_schedule));
        assertEquals("Scheduled", text(ann, R.id.tv_status));
        // The status color is checked as an exact ARGB value, which differs between Scheduled and
        // Draft.
        assertEquals(0xFF3BFFF5, ((TextView) ann.findViewById(R.id.tv_status)).getCurrentTextColor());
        View bob = row(activity, 1);
        assertEquals("Every day", text(bob, R.id.tv_repeat_type));
        // A repeating Draft row shows the next time, one day after the stored one (15th to 16th),
        // and puts the stored time after its status.
        assertEquals("Next: 16/01/2030 10:30", text(bob, R.id.tv_schedule));
        assertEquals("Draft: 15/01/2030 10:30", text(bob, R.id.tv_status));
        assertEquals(0x8E9FE6D3, ((TextView) bob.findViewById(R.id.tv_status)).getCurrentTextColor());
    }

    @Test
    public void editorOpensForNewAndStoredMessagesAndResultReloads() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // Three ways to add a message; each starts the editor for result with id 0.
        activity.imAddNew.performClick();
        activity.tvNoItems.performClick();
        shadow.clickMenuItem(R.id.add_new_item);
        Intent started = null;
        for (int i = 0; i < 3; i++) {
            // Reads the three started intents in order, keeping the last one to return a result
            // to.
            started = shadow.getNextStartedActivityForResult().intent;
            assertEquals(SmsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(0, started.getIntExtra("id", -1));
        }

        // The row is added without the activity knowing, so only the reload on RESULT_OK can make
        // it appear.
        int id = insertSms("Ann", time(15), "one_time", "Scheduled");
        shadow.receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("Ann (0123)", text(row(activity, 0), R.id.tv_name));
        row(activity, 0).performClick();
        // Tapping the row starts the editor with that row's id instead of 0.
        assertEquals(id, shadow.getNextStartedActivityForResult().intent.getIntExtra("id", -1));
    }

    @Test
    public void popupStopMakesScheduledRowDraft() {
        int ann = insertSms("Ann", time(15), "one_time", "Scheduled");
        insertSms("Bob", time(15), "one_time", "Draft");
        // An alarm for Ann, so that stopping her message can be seen as the alarm count falling to
        // zero.
        SmsUtils.setAlarm(app, Calendar.getInstance(), ann);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The stop item shows for a Scheduled message only.
        row(activity, 1).performLongClick();
        // Bob is row 1 and Draft, so his popup list is empty.
        assertEquals(0, newestPopupList().getAdapter().getCount());

        row(activity, 0).performLongClick();
        ListView popup = newestPopupList();
        // Ann is row 0 and Scheduled, so she gets exactly one item, the stop item.
        assertEquals(1, popup.getAdapter().getCount());
        popup.performItemClick(null, 0, 0);
        // The confirm message carries the row label: the name with the phone in brackets.
        assertEquals("Stop the scheduled message to Ann (0123)?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressOk();

        assertEquals("Draft", db().getSmsById(ann).getStatus());
        assertEquals(0, alarmCount());
        // A one-time Draft row shows the bare status, with no time after it.
        assertEquals("Draft", text(row(activity, 0), R.id.tv_status));
    }

    @Test
    public void stopAllMakesScheduledMessagesDraft() {
        int ann = insertSms("Ann", time(15), "one_time", "Scheduled");
        int bob = insertSms("Bob", time(16), "every_day", "Scheduled");
        // Cid is Sent and must come through unchanged.
        int cid = insertSms("Cid", time(17), "one_time", "Sent");
        SmsUtils.setAlarm(app, Calendar.getInstance(), ann);
        SmsUtils.setAlarm(app, Calendar.getInstance(), bob);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        shadowOf(activity).clickMenuItem(R.id.menu_stop_all_scheduled);
        pressOk();

        assertEquals(0, alarmCount());
        assertEquals("Draft", db().getSmsById(ann).getStatus());
        assertEquals("Draft", db().getSmsById(bob).getStatus());
        assertEquals("Sent", db().getSmsById(cid).getStatus());
        // Bob's row repeats, so it shows Draft followed by a time; hence startsWith.
        assertTrue(text(row(activity, 1), R.id.tv_status).startsWith("Draft"));
    }

    @Test
    public void deleteAllEmptiesTheList() {
        insertSms("Ann", time(15), "one_time", "Scheduled");
        insertSms("Bob", time(16), "every_day", "Draft");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        shadowOf(activity).clickMenuItem(R.id.menu_delete_all);
        pressOk();

        // Every row is gone and the empty view is back.
        assertTrue(db().getAllSms(false).isEmpty());
        assertEquals(View.VISIBLE, activity.tvNoItems.getVisibility());
        assertEquals(View.GONE, activity.rvListSms.getVisibility());
    }

    @Test
    public void notificationModeIsSavedAndCheckedNextTime() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_notification_config);
        ListView menu = newestPopupList();
        // Item 3 is checked by default; choosing item 1 saves its title, Vibrate.
        assertTrue(((MenuItem) menu.getAdapter().getItem(3)).isChecked());
        menu.performItemClick(null, 1, 1);
        assertEquals("Vibrate", SmsUtils.getNotifyMode(app));

        // Reopening builds the popup again from the saved mode, so now only item 1 is checked.
        shadowOf(activity).clickMenuItem(R.id.menu_notification_config);
        menu = newestPopupList();
        assertEquals("Vibrate", ((MenuItem) menu.getAdapter().getItem(1)).getTitle().toString());
        assertTrue(((MenuItem) menu.getAdapter().getItem(1)).isChecked());
        assertFalse(((MenuItem) menu.getAdapter().getItem(3)).isChecked());
    }

    @Test
    public void rateAndShareOpenTheStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        // Rate opens the market details address for the package.
        assertEquals("market://details?id=" + PACKAGE, nextStarted(activity).getData().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_share_app);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps the send intent in a chooser, and its text carries the web store link for
        // the package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://play.google.com/store/apps/details?id=" + PACKAGE));
    }

    @Test
    public void exitAsksAndBackTwiceCloses() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        pressOk();
        assertTrue(activity.isFinishing());

        // A new activity, since the first one is already finishing.
        activity = Robolectric.setupActivity(MainActivity.class);
        // The first Back only warns with a toast; the second Back finishes.
        activity.onBackPressed();
        assertEquals("Press Back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadBroadcastReloadsTheList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Inserted after the first load, so only the broadcast can make the row show.
        insertSms("Ann", time(15), "one_time", "Sent");

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(PACKAGE + ".ReloadDataAction"));
        // LocalBroadcastManager delivers through a handler on the main looper, so the looper must
        // idle before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.rvListSms.getVisibility());
        assertEquals("Ann (0123)", text(row(activity, 0), R.id.tv_name));
    }
}
