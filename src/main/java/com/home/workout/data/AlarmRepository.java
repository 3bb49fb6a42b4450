/*
 * Stores reminder alarms as rows of one SQLite table in "alarm.db", one row per AlarmClock.
 * toValues maps a clock's fields to columns for insert and update, and getAlarms maps rows back
 * through the eight-argument AlarmClock constructor, so both must use the same columns. The single
 * instance is built on MyApplication's context. Every database method is synchronized on it, so
 * callers on different threads run one at a time.
 */
package com.home.workout.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.home.workout.MyApplication;
import com.home.workout.info.AlarmClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒闹钟的数据库. Kept on the application's context.
 */
public class AlarmRepository extends SQLiteOpenHelper {

    private static AlarmRepository instance;

    /**
     * Creating the helper opens nothing. The file and table are made on the first
     * getWritableDatabase or getReadableDatabase call, which runs onCreate.
     */
    public static synchronized AlarmRepository getInstance() {
        if (instance == null) {
            instance = new AlarmRepository(MyApplication.getInstance());
        }
        return instance;
    }

    private AlarmRepository(Context context) {
        super(context, "alarm.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_alarm(id INTEGER PRIMARY KEY AUTOINCREMENT,hour INTEGER," +
            "minute INTEGER,repeat TEXT,weeks TEXT,ring INTEGER,vibrate INTEGER,onOff INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts the clock and sets the new row id on it.
     */
    public synchronized void addAlarm(AlarmClock clock) {
        // If the insert fails, SQLiteDatabase.insert returns -1, and that becomes the clock's id.
        clock.setId((int) getWritableDatabase().insert("table_alarm", null, toValues(clock)));
    }

    /**
     * Always inserts a new row. Saving the same clock twice leaves two rows with different ids.
     */
    public void saveAlarm(AlarmClock clock) {
        addAlarm(clock);
    }

    public synchronized void updateAlarm(AlarmClock clock) {
        // Rewrites every column except id. When no row has the clock's id, nothing changes and no
        // error is raised.
        getWritableDatabase().update("table_alarm", toValues(clock), "id=?",
            new String[]{String.valueOf(clock.getId())});
    }

    public synchronized void delete(AlarmClock clock) {
        getWritableDatabase().delete("table_alarm", "id=?", new String[]{String.valueOf(clock.getId())});
    }

    public synchronized void setEnabled(boolean onOff, int id) {
        ContentValues cv = new ContentValues();
        // The boolean is stored as 1 or 0, the same form getAlarms reads back with != 0.
        cv.put("onOff", onOff);
        getWritableDatabase().update("table_alarm", cv, "id=?", new String[]{String.valueOf(id)});
    }

    public void updateEnabled(boolean onOff, int id) {
        setEnabled(onOff, id);
    }

    /**
     * All alarms in id order; an empty list when there are none.
     */
    public synchronized List<AlarmClock> getAlarms() {
        List<AlarmClock> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("table_alarm", null, null, null, null, null, "id asc");
        while (c.moveToNext()) {
            // Column positions are looked up by name, so the column order in the CREATE statement
            // does not matter here.
            list.add(new AlarmClock(c.getInt(c.getColumnIndex("id")),
                c.getInt(c.getColumnIndex("hour")), c.getInt(c.getColumnIndex("minute")),
                c.getString(c.getColumnIndex("repeat")), c.getString(c.getColumnIndex("weeks")),
                c.getInt(c.getColumnIndex("ring")) != 0, c.getInt(c.getColumnIndex("vibrate")) != 0,
                c.getInt(c.getColumnIndex("onOff")) != 0));
        }
        c.close();
        return list;
    }

    private ContentValues toValues(AlarmClock clock) {
        ContentValues cv = new ContentValues();
        cv.put("hour", clock.getHour());
        cv.put("minute", clock.getMinute());
        cv.put("repeat", clock.getRepeat());
        cv.put("weeks", clock.getWeeks());
        // The three flags are stored as 1 for true and 0 for false.
        cv.put("ring", clock.isRing());
        cv.put("vibrate", clock.isVibrate());
        cv.put("onOff", clock.isOnOff());
        return cv;
    }
}
