/*
 * Checks that opening a database left by an older schema keeps its rows and leaves both tables
 * usable. Also checks that updates and deletes of ids with no row report false. The old file is
 * written by hand with raw SQL before the helper first opens it.
 */
package vn.caltanex.smsscheduler.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vn.caltanex.smsscheduler.AppTestBase;
import vn.caltanex.smsscheduler.model.Schedule;
import vn.caltanex.smsscheduler.model.Template;

public class DatabaseHelperTest extends AppTestBase {

    /** Writes a database file as the app's version 1 or 2 left it, with one message. */
    private static void writeOldDatabase(int version) {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the same file name the helper opens, so its next getInstance finds this file at the
        // given version.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("SMSScheduler.db"), null);
        // Neither version has a repeat column, and only version 2 has the template table.
        old.execSQL("create table sms (id integer primary key, name text, phone text, content text, schedule text, active text, status text)");
        if (version == 2) {
            old.execSQL("create table template (id integer primary key, name text, content text)");
        }
        old.execSQL("insert into sms (name, phone, content, schedule, active, status) values (?, ?, ?, ?, ?, ?)",
                new Object[]{"Ann", "0123", "Hello", "1000", "true", "Scheduled"});
        // The stored version is what makes the helper upgrade the file when it opens it.
        old.setVersion(version);
        old.close();
    }

    private static void assertUpgradeKeepsRows(int version) {
        writeOldDatabase(version);
        Schedule kept = db().getAllSms(false).get(0);
        assertEquals("Ann", kept.getName());
        assertEquals("Scheduled", kept.getStatus());
        // The upgraded row reads one_time for the column the old schema lacked.
        assertEquals("one_time", kept.getRepeatType());
        // Inserting works after either upgrade, so the template table exists even when starting
        // from version 1.
        db().insertTemplate(new Template(0, "Hi", "Hello"));
        assertEquals("Hi", db().getAllTemplates().get(0).getName());
    }

    @Test
    public void upgradeFromVersion2KeepsRows() {
        assertUpgradeKeepsRows(2);
    }

    @Test
    public void upgradeFromVersion1KeepsRowsAndAddsTemplates() {
        assertUpgradeKeepsRows(1);
    }

    /**
     * Id 99 has no row here, so every change must report false rather than throw.
     */
    @Test
    public void changesToMissingRowsReportFalse() {
        assertFalse(db().updateSms(new Schedule(99, "Ann", "0123", "Hi", "1000", "one_time", "true", "Draft")));
        assertFalse(db().updateSmsStatus(99, "Sent"));
        assertFalse(db().deleteById(99, "sms"));
        assertFalse(db().updateTemplate(new Template(99, "Hi", "Hello")));
        assertFalse(db().deleteById(99, "template"));
    }
}
