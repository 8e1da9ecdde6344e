/*
 * Stores scheduled SMS messages and message templates in a local SQLite database with two tables,
 * sms and template, at schema version 3. Writes build ContentValues from Schedule or Template
 * objects, normalizing the phone first, and update or delete by the integer id column. Reads walk
 * a Cursor and rebuild model objects. Every sms column is text, and the schedule time is a
 * millisecond timestamp string that getAllSms can turn into dd/MM/yyyy HH:mm.
 */
package vn.caltanex.smsscheduler.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import vn.caltanex.smsscheduler.model.Schedule;
import vn.caltanex.smsscheduler.model.Template;

public class DatabaseHelper extends SQLiteOpenHelper {
    
    //All Database Configurations Goes Here..
    private static final int mDBVersion = 3;
    private static final String mDBName = "SMSScheduler.db";
    private static DatabaseHelper instance;
    
    public DatabaseHelper(Context context) {
        super(context, mDBName, null, mDBVersion);
    }
    
    /**
     * Creates the shared helper on the first call and returns that same helper afterwards; later
     * calls ignore their context argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }
    
    /**
     * Overwrites every sms column except id for the row whose id matches schedule.getId(), and
     * returns true only when at least one row changed. The phone is stored normalized, so "+1
     * (555) 010-2030" is saved as "+15550102030".
     */
    public boolean updateSms(Schedule schedule) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", schedule.getName());
        contentValues.put("phone", SmsUtils.normalizePhone(schedule.getPhoneNumber()));
        contentValues.put("content", schedule.getContent());
        contentValues.put("schedule", schedule.getScheduleTime());
        contentValues.put("repeat", schedule.getRepeatType());
        contentValues.put("active", schedule.getActive());
        contentValues.put("status", schedule.getStatus());
        return db.update("sms", contentValues, "id = ? ", new String[]{Integer.toString(schedule.getId())}) > 0;
    }
    
    /**
     * Runs only when the database file does not exist yet. Every sms column besides id is text,
     * including the schedule timestamp.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Create tables
        db.execSQL(
                "create table sms (id integer primary key, name text, phone text, content text, schedule text, repeat text, active text, status text)");
        db.execSQL("create table template (id integer primary key, name text, content text)");
    }
    
    /**
     * Migrates to version 3 without losing rows from versions 1 and 2: both get the repeat column,
     * and version 1 also gets the template table it lacked. Any other pair of versions drops both
     * tables and recreates them empty, which discards all stored messages and templates.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion == 3 && oldVersion == 2) {
            // Existing rows take the default 'one_time', which SmsUtils.advanceCalendar leaves
            // unchanged, so old messages stay non-repeating.
            db.execSQL("ALTER TABLE sms  ADD COLUMN repeat TEXT DEFAULT 'one_time'");
        } else if (newVersion == 3 && oldVersion == 1) {
            db.execSQL("ALTER TABLE sms  ADD COLUMN repeat TEXT DEFAULT 'one_time'");
            db.execSQL("create table template (id integer primary key, name text, content text)");
        } else if (newVersion != oldVersion) {
            // Drop existing tables if needed, then re-create
            db.execSQL("DROP TABLE IF EXISTS sms");
            db.execSQL("DROP TABLE IF EXISTS template");
            onCreate(db);
        }
    }
    
    /**
     * Adds a new sms row and returns its id. The id is left out so SQLite assigns the integer
     * primary key, and -1 comes back when the insert fails.
     */
    public int insertSms(Schedule schedule) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", schedule.getName());
        contentValues.put("phone", SmsUtils.normalizePhone(schedule.getPhoneNumber()));
        contentValues.put("content", schedule.getContent());
        contentValues.put("schedule", schedule.getScheduleTime());
        contentValues.put("repeat", schedule.getRepeatType());
        contentValues.put("active", schedule.getActive());
        contentValues.put("status", schedule.getStatus());
        
        return (int) db.insert("sms", null, contentValues);
    }
    
    public boolean updateTemplate(Template template) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", template.getName());
        contentValues.put("content", template.getContent());
        return db.update("template", contentValues, "id = ? ", new String[]{Integer.toString(template.getId())}) > 0;
    }
    
    public int insertTemplate(Template template) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", template.getName());
        contentValues.put("content", template.getContent());
        return (int) db.insert("template", null, contentValues);
    }
    
    /**
     * Changes only the status column and leaves the schedule time and other fields as they are;
     * returns false when no row has this id.
     */
    public boolean updateSmsStatus(int id, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        
        return db.update("sms", contentValues, "id = ? ", new String[]{Integer.toString(id)}) > 0;
    }
    
    /**
     * Returns a cursor over the row with this id. The table name and id are joined straight into
     * the SQL text, so table must be "sms" or "template". The caller must close the returned
     * cursor.
     */
    public Cursor queryRowById(int id, String table) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from " + table + " where id=" + id, null);
    }
    
    /**
     * Loads one sms row with its schedule left as the raw stored string. The row must exist: on an
     * empty cursor moveToFirst fails and the first getString throws.
     */
    public Schedule getSmsById(int id) {
        Cursor cursor = queryRowById(id, "sms");
        cursor.moveToFirst();
        
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String phone = cursor.getString(cursor.getColumnIndex("phone"));
        String content = cursor.getString(cursor.getColumnIndex("content"));
        String schedule = cursor.getString(cursor.getColumnIndex("schedule"));
        String repeat = cursor.getString(cursor.getColumnIndex("repeat"));
        String active = cursor.getString(cursor.getColumnIndex("active"));
        String status = cursor.getString(cursor.getColumnIndex("status"));
        
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return new Schedule(id, name, phone, content, schedule, repeat, active, status);
    }
    
    /**
     * Sets the schedule time and status in one update; returns false when no row has this id.
     */
    public boolean updateScheduleAndStatus(int id, String status, String schedule) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("schedule", schedule);
        contentValues.put("status", status);
        
        return db.update("sms", contentValues, "id = ? ", new String[]{Integer.toString(id)}) > 0;
    }
    
    public boolean deleteById(Integer id, String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(table, "id = ? ", new String[]{Integer.toString(id)}) > 0;
    }
    
    /**
     * Empties the table; returns false when it was already empty, because no rows were deleted.
     */
    public boolean deleteAll(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(table, null, null) > 0;
    }
    
    /**
     * Lists all sms rows in the order SQLite returns them. With formatSchedule true, the stored
     * millisecond string is replaced by dd/MM/yyyy HH:mm text, so callers that parse schedule back
     * into a number must pass false.
     */
    public ArrayList<Schedule> getAllSms(boolean formatSchedule) {
        ArrayList<Schedule> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from sms", null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String schedule = cursor.getString(cursor.getColumnIndex("schedule"));
            String repeat = cursor.getString(cursor.getColumnIndex("repeat"));
            String active = cursor.getString(cursor.getColumnIndex("active"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            if (formatSchedule) {
                schedule = SmsUtils.formatTimestamp(schedule);
            }
            arrayList.add(new Schedule(id, name, phone, content, schedule, repeat, active, status));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }
    
    public ArrayList<Template> getAllTemplates() {
        ArrayList<Template> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from template order by id desc", null);
        
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            arrayList.add(new Template(id, name, content));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }
}
