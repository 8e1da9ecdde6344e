package vn.caltanex.smsscheduler.presentations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import vn.caltanex.smsscheduler.AppTestBase;
import vn.caltanex.smsscheduler.SmsSchedulerApplication;

public class MainActivityTest extends AppTestBase {

    @Test
    public void appStartsOnTheEmptyList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(RuntimeEnvironment.getApplication() instanceof SmsSchedulerApplication);
        assertEquals(View.VISIBLE, activity.tvNoItems.getVisibility());
        assertEquals("No scheduled messages yet. Tap here to add one.", activity.tvNoItems.getText().toString());
        assertEquals(View.VISIBLE, activity.imAddNew.getVisibility());
        assertEquals(View.GONE, activity.rvListSms.getVisibility());
    }
}
