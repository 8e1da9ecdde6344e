/*
 * Base of the Robolectric tests. It resets the database helper before each test and offers helpers
 * that seed message rows, lay out views, press dialog buttons and find popup lists. Tests reach
 * the database through db(), always on the current test's application.
 */
package vn.caltanex.smsscheduler;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.caltanex.smsscheduler.helpers.DatabaseHelper;
import vn.caltanex.smsscheduler.model.Schedule;

/**
 * Each test starts on a fresh database: the helper's singleton would outlive Robolectric's
 * per-test application otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetDatabaseHelper() throws Exception {
        // Uses reflection on the private static field named instance, so renaming that field in
        // DatabaseHelper makes every test fail here.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Phone is always 0123 and content is "Hi " plus the name, and the time goes in as decimal
     * text. active is "false" only for Draft, so Sent gives "true". Returns the id that insertSms
     * reports.
     */
    protected static int insertSms(String name, long time, String repeat, String status) {
        return db().insertSms(new Schedule(0, name, "0123", "Hi " + name, time + "", repeat,
                (!status.equals("Draft")) + "", status));
    }

    /** Lays the view tree out so that a RecyclerView has its rows. */
    protected static void layout(View root) {
        // An exact 480 by 800 gives the RecyclerView room for its rows; without a layout,
        // getChildAt returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Presses a button of the newest AlertDialog, then lets the main looper run. */
    protected static void pressDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Idling runs whatever the click posted, such as a confirm callback, before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pressOk() {
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** The list of the newest popup window that shows one, such as a PopupMenu's. */
    protected static ListView newestPopupList() {
        // Idles first so that a popup just requested is attached as a window.
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            ListView list = findList(WindowManagerGlobal.getInstance().getRootView(name));
            // A later match replaces an earlier one, so the list of the last root in
            // getViewRootNames wins; the result is null when no root holds a list.
            found = list != null ? list : found;
        }
        return found;
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
