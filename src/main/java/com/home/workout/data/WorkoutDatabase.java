/*
 * Stores workout sessions and body weights in a local SQLite database with two tables: one row per
 * session in table_workout and one row per date in table_weight. Every public method opens the
 * writable database through SQLiteOpenHelper, then does its query or write while holding this
 * instance's lock object, so calls on one instance run one at a time. Saving a weight updates the
 * row for an existing date and inserts a row for a new one. Readers return null, or 0 for the
 * latest weight, when the table has no rows.
 */
package com.home.workout.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.home.workout.info.TrainRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 训练记录和体重的数据库.
 */
public class WorkoutDatabase extends SQLiteOpenHelper {

    /**
     * Created by getInstance on its first call and returned to every later call.
     */
    public static WorkoutDatabase instance;

    /**
     * Serializes the database work of this instance; hasWeight and updateWeight each take it
     * separately rather than nested.
     */
    private final Object lock = new Object();

    public static WorkoutDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new WorkoutDatabase(context);
        }
        return instance;
    }

    public WorkoutDatabase(Context context) {
        super(context, "workout.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Session dates are stored as long timestamps, while weights key on an int date that the
        // UNIQUE constraint limits to one row per value.
        db.execSQL("CREATE TABLE table_workout(id INTEGER PRIMARY KEY" +
            " AUTOINCREMENT,date LONG,kcal INTEGER,duration INTEGER," +
            "course TEXT)");

        db.execSQL("CREATE TABLE table_weight(id INTEGER PRIMARY KEY" +
            " AUTOINCREMENT,date INTEGER UNIQUE,weight FLOAT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The long means different things by path: the number of updated rows when the date exists,
     * otherwise the new row id from insert, which is -1 on failure.
     */
    public long saveWeight(int date, float weight) {
        SQLiteDatabase db = getWritableDatabase();
        if (hasWeight(db, date)) {
            return updateWeight(db, date, weight);
        } else {
            synchronized (lock) {
                ContentValues cv = new ContentValues();
                cv.put("date", date);
                cv.put("weight", weight);
                // The shared database stays open, as other threads may hold it.
                return db.insert("table_weight", null, cv);
            }
        }
    }

    private int updateWeight(SQLiteDatabase db, int date, float weight) {
        synchronized (lock) {
            ContentValues cv = new ContentValues();
            cv.put("weight", weight);
            return db.update("table_weight", cv, "date=?",
                new String[]{String.valueOf(date)});
        }
    }

    /**
     * True when at least one row has this date; the cursor is closed on both paths before
     * returning.
     */
    private boolean hasWeight(SQLiteDatabase db, int date) {
        synchronized (lock) {
            Cursor c = db.query("table_weight",
                null, "date=?", new String[]{String.valueOf(date)},
                null, null, null);
            if (c != null && c.getCount() > 0) {
                c.close();
                return true;
            }
            if (c != null) {
                c.close();
            }
            return false;
        }
    }

    /**
     * Maps each stored int date to its weight; returns null, not an empty map, when the table has
     * no rows.
     */
    public Map<Integer, Float> getWeights() {
        SQLiteDatabase db = getWritableDatabase();
        synchronized (lock) {
            Map<Integer, Float> list = new HashMap<>();
            Cursor cursor = db.query("table_weight", null,
                null, null, null, null, "date asc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int date = cursor
                        .getInt(cursor.getColumnIndex("date"));
                    float weight = cursor
                        .getFloat(cursor.getColumnIndex("weight"));
                    list.put(date, weight);
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                list = null;
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    /**
     * Inserts one session row and returns its id, or -1 if the insert fails; two sessions may
     * share a date.
     */
    public long saveWorkout(long date, int kcal, int duration, String name) {
        SQLiteDatabase db = getWritableDatabase();
        synchronized (lock) {
            ContentValues cv = new ContentValues();
            cv.put("date", date);
            cv.put("kcal", kcal);
            cv.put("duration", duration);
            cv.put("course", name);
            return db.insert("table_workout", null, cv);
        }
    }

    /**
     * Takes the first row of a descending date sort, which is the newest weight; 0 means no weight
     * has been saved.
     */
    public float getLatestWeight() {
        SQLiteDatabase db = getWritableDatabase();
        synchronized (lock) {
            float weight = 0;
            Cursor cursor = db.query("table_weight", null,
                null, null, null, null, "date desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return weight;
        }
    }

    /**
     * Builds one TrainRecord per session, newest date first; returns null rather than an empty
     * list when there are none.
     */
    public List<TrainRecord> getTrainRecords() {
        SQLiteDatabase db = getWritableDatabase();
        synchronized (lock) {
            List<TrainRecord> list = new ArrayList<>();
            Cursor cursor = db.query("table_workout", null,
                null, null, null, null, "date desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    TrainRecord tr = new TrainRecord();
                    long timestamp = cursor
                        .getLong(cursor.getColumnIndex("date"));
                    int duration = cursor.getInt(
                        cursor.getColumnIndex("duration"));
                    int kcal = cursor.getInt(
                        cursor.getColumnIndex("kcal"));
                    String name = cursor.getString(cursor.
                        getColumnIndex("course"));
                    tr.setTimestamp(timestamp);
                    tr.setDuration(duration);
                    tr.setCalories(kcal);
                    tr.setCourseName(name);
                    list.add(tr);
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                list = null;
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }
}
