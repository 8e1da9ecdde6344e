package vn.caltanex.smsscheduler;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.caltanex.smsscheduler.helpers.DatabaseHelper;

/**
 * Each test starts on a fresh database: the helper's singleton would outlive Robolectric's
 * per-test application otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetDatabaseHelper() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
