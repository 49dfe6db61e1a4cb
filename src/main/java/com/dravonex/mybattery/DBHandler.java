/*
 * Stores battery events and periodic battery readings in a local SQLite database through one
 * shared helper, and offers a few calendar helpers for showing dates. Callers get the instance
 * with getInstance, and onCreate builds both tables through InitDB the first time the database is
 * opened. Writes go through getWritableDatabase, and most writers close the connection afterwards,
 * so each later call reopens it. The event reader appends to a caller's list, newest first and
 * filtered by warning level. The stats reader replaces the list's content with readings ordered by
 * time, and addStats trims the oldest reading once more than 1000 are stored.
 */
package com.dravonex.mybattery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressWarnings("unused")
public class DBHandler extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "myBattery";

    // Table names
    private static final String TABLE_EVENTS = "events";
    private static final String TABLE_STATS = "stats";

    // Events Table Columns names
    private static final String FLD_EVENTS_ID = "id";
    private static final String FLD_EVENTS_TIME = "date_time";
    private static final String FLD_EVENTS_EVENT_ID = "event_id";
    private static final String FLD_EVENTS_STATUS = "status";
    private static final String FLD_EVENTS_FLAG = "flag";
    private static final String FLD_EVENTS_WARNING_LEVEL = "warning_level";
    private static final String FLD_EVENTS_SXOLIA = "sxolia";
    private static final String FLD_EVENTS_INT1 = "int1";

    // Stats Table Columns names
    private static final String FLD_STATS_ID = "id";
    private static final String FLD_STATS_TIME = "date_time";
    private static final String FLD_STATS_STATUS = "status";
    private static final String FLD_STATS_PLUGGED = "plugged";
    private static final String FLD_STATS_BAT_LEVEL = "bat_level";
    private static final String FLD_STATS_BAT_TEMP = "bat_temp";
    private static final String FLD_STATS_BAT_VOLTAGE = "bat_voltage";

    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * one.
     */
    private static DBHandler mInstance = null;
    /**
     * Month names for the default locale, indexed from 0 for January; getFullDate reads it with a
     * 1-based month.
     */
    private String[] months = new DateFormatSymbols().getMonths();

    public static String orderBy;

    private DBHandler(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the one shared helper and creates it on first use; every later call ignores its ctx
     * argument.
     */
    static DBHandler getInstance(Context ctx) {

        /**
         * use the application context so that an Activity's
         * context is not accidentally leaked.
         */
        if (mInstance == null) {
            mInstance = new DBHandler(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Creates each table only when it does not yet exist, so running it on an existing database
     * keeps the stored rows, and then stamps the schema version. Both id columns are INTEGER
     * PRIMARY KEY, so SQLite assigns the key when an insert leaves the id out, as addEvent and
     * addStats do.
     */
    static void InitDB(SQLiteDatabase db) {
        String CREATE_EVENTS_TABLE = "CREATE TABLE if not exists " + TABLE_EVENTS + "(" + FLD_EVENTS_ID + " INTEGER PRIMARY KEY," + FLD_EVENTS_TIME + " INTEGER," + FLD_EVENTS_EVENT_ID + " INTEGER," + FLD_EVENTS_STATUS + " INTEGER," +
                FLD_EVENTS_FLAG + " INTEGER," + FLD_EVENTS_WARNING_LEVEL + " INTEGER," + FLD_EVENTS_SXOLIA + " TEXT," + FLD_EVENTS_INT1 + " INTEGER)";
        db.execSQL(CREATE_EVENTS_TABLE);

        String CREATE_STATS_TABLE = "CREATE TABLE if not exists " + TABLE_STATS + "(" + FLD_STATS_ID + " INTEGER PRIMARY KEY," + FLD_STATS_TIME + " INTEGER," + FLD_STATS_STATUS + " INTEGER," + FLD_STATS_PLUGGED + " INTEGER," +
                FLD_STATS_BAT_LEVEL + " INTEGER," + FLD_STATS_BAT_TEMP + " INTEGER," + FLD_STATS_BAT_VOLTAGE + " INTEGER" + ")";
        db.execSQL(CREATE_STATS_TABLE);

        db.setVersion(DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        InitDB(db);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // Updating single event
    public int updateEvent(myEvent event) {
        // Writes every column including id and matches the row by event.getId(). It returns the
        // number of rows changed, so 0 means no row had that id. Unlike the other writers, it
        // leaves the connection open.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FLD_EVENTS_ID, event.id);
        values.put(FLD_EVENTS_TIME, event.Hmer);
        values.put(FLD_EVENTS_EVENT_ID, event.Event_ID);
        values.put(FLD_EVENTS_STATUS, event.Status);
        values.put(FLD_EVENTS_FLAG, event.Flag);
        values.put(FLD_EVENTS_WARNING_LEVEL, event.Warning_level);
        values.put(FLD_EVENTS_SXOLIA, event.Sxolia);
        values.put(FLD_EVENTS_INT1, event.Int1);

        // updating row
        return db.update(TABLE_EVENTS, values, FLD_EVENTS_ID + " = ?", new String[]{String.valueOf(event.getId())});
    }

    // Deleting single event
    public void deleteEvent(int EventId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the row whose id matches; an unknown id deletes nothing and returns no signal.
        db.delete(TABLE_EVENTS, FLD_EVENTS_ID + " = ?", new String[]{String.valueOf(EventId)});
        db.close();
    }

    // Deleting all events
    int deleteAllEvents() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row, and the returned count is the number of rows
        // removed.
        int count = db.delete(TABLE_EVENTS, null, null);
        db.close();
        return count;
    }

    int deleteAllStats() {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(TABLE_STATS, null, null);
        db.close();
        return count;
    }

    // Getting events count
    int getEventsCount() {
        // The count is the row count of a cursor over a full select of the table.
        String countQuery = "SELECT  * FROM " + TABLE_EVENTS;
        int count;
        Cursor cursor = getReadableDatabase().rawQuery(countQuery, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getStatsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_STATS;
        int count;
        Cursor cursor = getReadableDatabase().rawQuery(countQuery, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Adding new event
    void addEvent(myEvent event) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The id is left out so that SQLite assigns the next key.
        ContentValues values = new ContentValues();
        values.put(FLD_EVENTS_TIME, event.Hmer);
        values.put(FLD_EVENTS_EVENT_ID, event.Event_ID);
        values.put(FLD_EVENTS_STATUS, event.Status);
        values.put(FLD_EVENTS_FLAG, event.Flag);
        values.put(FLD_EVENTS_WARNING_LEVEL, event.Warning_level);
        values.put(FLD_EVENTS_SXOLIA, event.Sxolia);
        values.put(FLD_EVENTS_INT1, event.Int1);
        db.insert(TABLE_EVENTS, null, values);
        db.close(); // Closing database connection
    }

    void addStats(myStats stats) {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete old stored data
        if (getStatsCount() > 1000) {
            // Once more than 1000 readings exist, the single row with the earliest date_time is
            // deleted before the insert. For example, 1001 rows drop to 1000 and return to 1001,
            // so after reaching that size the table drops one oldest row per new reading.
            db.execSQL("delete from " + TABLE_STATS + " where " + FLD_STATS_ID + " in (select " + FLD_STATS_ID + " from " + TABLE_STATS + " order by " + FLD_STATS_TIME + " limit 1)");
        }

        ContentValues values = new ContentValues();
        // Hmer is stored as date_time, the key used both for trimming above and for ordering in
        // getAllStats.
        values.put(FLD_STATS_TIME, stats.Hmer);
        values.put(FLD_STATS_STATUS, stats.Status);
        values.put(FLD_STATS_PLUGGED, stats.Plugged);
        values.put(FLD_STATS_BAT_LEVEL, stats.BatLevel);
        values.put(FLD_STATS_BAT_TEMP, stats.BatTemp);
        values.put(FLD_STATS_BAT_VOLTAGE, stats.BatVoltage);

        // Inserting Row
        db.insert(TABLE_STATS, null, values);
        db.close(); // Closing database connection
    }


    // Getting single event
    myEvent getEvent(int id) {
        // Looks up one row by id and returns null when none matches. Column positions 0 to 7
        // follow the projection order below and must stay in step with the myEvent constructor
        // arguments.
        SQLiteDatabase db = this.getReadableDatabase();
        myEvent event = null;
        String[] whereArgs = {String.valueOf(id)};
        Cursor cursor = db.query(TABLE_EVENTS, new String[]{FLD_EVENTS_ID, FLD_EVENTS_TIME, FLD_EVENTS_EVENT_ID, FLD_EVENTS_STATUS,
                        FLD_EVENTS_FLAG, FLD_EVENTS_WARNING_LEVEL, FLD_EVENTS_SXOLIA, FLD_EVENTS_INT1}, FLD_EVENTS_ID + " = ?",
                whereArgs, null, null, FLD_EVENTS_ID, null);

        if (cursor != null) {
            cursor.moveToFirst();

            // moveToFirst does not position on an empty result, so the count check decides between
            // building the event and returning null.
            if (cursor.getCount() > 0) {
                event = new myEvent(cursor.getInt(0),
                        cursor.getLong(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getString(6),
                        cursor.getInt(7));
            }

            cursor.close();
        }
        return event;
    }

    /**
     * Appends, without clearing the list, each event whose warning level is enabled by its flag,
     * with the newest id first; levels other than 0, 1 and 2 are always kept. For example, with
     * chInfo true, chWarning false and chError true, level 1 rows are skipped and all others are
     * added.
     */
    void getAllEvents(ArrayList<myEvent> eventsList, boolean chInfo, boolean chWarning, boolean chError) {

        // Select All Query
        SQLiteDatabase db = this.getReadableDatabase();
        boolean keep = false;

        myEvent event;
        Cursor cursor = db.query(TABLE_EVENTS, new String[]{FLD_EVENTS_ID, FLD_EVENTS_TIME, FLD_EVENTS_EVENT_ID, FLD_EVENTS_STATUS,
                        FLD_EVENTS_FLAG, FLD_EVENTS_WARNING_LEVEL, FLD_EVENTS_SXOLIA, FLD_EVENTS_INT1}, null,
                null, null, null, FLD_EVENTS_ID + " DESC", null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                event = new myEvent(cursor.getInt(0),
                        cursor.getLong(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getString(6),
                        cursor.getInt(7));

                // filter by warning level: 0 info, 1 warning, 2 error
                int warningLevel = Integer.parseInt(cursor.getString(5));
                keep = false;
                // The level is read again from column 5 as text and parsed; it is the same value
                // the event got through getInt(5).
                switch (warningLevel) {
                    case 0:
                        keep = chInfo;
                        break;
                    case 1:
                        keep = chWarning;
                        break;
                    case 2:
                        keep = chError;
                        break;
                    default:
                        keep = true;
                }

                if (keep) {
                    // Adding event to list
                    eventsList.add(event);
                }

            } while (cursor.moveToNext());

        }
        cursor.close();
    }

    /**
     * Replaces the list content with every stored reading in ascending date_time order; an empty
     * table leaves the list empty.
     */
    void getAllStats(ArrayList<myStats> statsList) {
        statsList.clear();

        // Select All Query
        SQLiteDatabase db = this.getReadableDatabase();

        myStats stats;
        Cursor cursor = db.query(TABLE_STATS, new String[]{FLD_STATS_ID, FLD_STATS_TIME, FLD_STATS_STATUS, FLD_STATS_PLUGGED,
                        FLD_STATS_BAT_LEVEL, FLD_STATS_BAT_TEMP, FLD_STATS_BAT_VOLTAGE}, null,
                null, null, null, FLD_STATS_TIME, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column positions 0 to 6 follow the projection above and the argument order of
                // the myStats constructor.
                stats = new myStats(cursor.getInt(0),
                        cursor.getLong(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6));

                // Adding stats to list
                statsList.add(stats);

            } while (cursor.moveToNext());

        }
        cursor.close();
    }

    /**
     * Returns the day count for a 1-based month, where 1 is January, and applies the Gregorian
     * leap rule. February gets 29 days when the year is divisible by 4 but not by 100, or is
     * divisible by 400, so a year divisible by 100 but not by 400 gets 28. Any month outside 1 to
     * 12 falls to the default and returns 1.
     */
    public int GetMaxDays(int month, int year) {
        // 1-12:31,28,30 etc
        int days = 1;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                if ((year % 4 == 0) && (!(year % 100 == 0))
                        || (year % 400 == 0))
                    days = 29;
                else
                    days = 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            default:
                break;
        }

        return days;
    }

    /**
     * Joins day, month name and year with spaces, taking m as 1-based: m = 3 picks months[2], the
     * third month name of the default locale. An m below 1 or past the end of the array throws.
     */
    public String getFullDate(int d, int m, int y) {
        return String.valueOf(d) + " " + months[m - 1] + " " + String.valueOf(y);
    }

    /**
     * Returns the weekday of the month's first day as a Calendar constant, 1 for Sunday through 7
     * for Saturday. The month goes straight into Calendar.MONTH, which counts from 0, so here 0
     * means January, unlike GetMaxDays and getFullDate, where 1 means January.
     */
    public int getFirstDay(int month, int year) {
        // The calendar starts at the current time in the default time zone; only day, month and
        // year are overwritten, and the time of day stays.
        Calendar c = new GregorianCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.YEAR, year);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public void exportDatabaseToXML() {
        //TODO export data to XML
    }

}
