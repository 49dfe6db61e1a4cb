/*
 * Runs in the background to watch the system battery broadcast, keep running minimum and maximum
 * temperature and voltage, log plug, health and status changes as events through DBHandler, and
 * store a stats sample every ten minutes. onStartCommand must run first, because it sets my_db and
 * registers both receivers. batteryInfoReceiver reloads saved state from the default
 * SharedPreferences on each broadcast, updates the shared reading fields, compares them with the
 * last-seen codes, and writes the state back only when something changed. It then rebroadcasts the
 * reading to the app and to four widget providers. tickReceiver only reads the fields that the
 * battery receiver last wrote.
 */
package com.dravonex.mybattery;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class BatService extends Service {
    /**
     * Assigned in onStartCommand; tickReceiver and AddEvent dereference it, so they rely on that
     * having run.
     */
    DBHandler my_db;

    /**
     * Parsed from string preferences; show_temp equal to 1 selects Celsius text, and any other
     * value selects Fahrenheit.
     */
    int show_volt, show_temp;
    /**
     * Temperatures are in tenths of a degree and voltages in millivolts, as the broadcast delivers
     * them. The defaults of 10000 and 0 let the first voltage reading replace both voltage
     * extremes.
     */
    float minPercent, minVoltage, maxVoltage, minTemperature, maxTemperature;
    long lastPluggedTime;
    /**
     * These default to -1 when nothing is saved, so a first reading with a non-negative code
     * counts as a change and is logged.
     */
    int lastStatusID, lastHealthID, lastPluggedID;
    String lastStatus, lastHealth, lastPlugged;
    SharedPreferences settings;

    /**
     * Latest values copied from the battery broadcast; until one arrives they hold Java defaults,
     * which is what tickReceiver would store.
     */
    int level, scale, health, plugged, temperature, voltage, status;
    boolean present;
    String technology;

    /**
     * Event kind codes passed through AddEvent with each logged change.
     */
    int EVENT_STATUS = 1;
    int EVENT_HEALTH = 2;
    int EVENT_PLUG = 3;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onStartCommand.
        unregisterReceiver(batteryInfoReceiver);
        unregisterReceiver(tickReceiver);
    }

    public int BoolToInt(boolean BoolValue) {
        int OutputValue = 0;

        if (BoolValue)
            OutputValue = 1;

        return OutputValue;
    }

    public boolean IntToBool(int IntValue) {
        boolean OutputValue = false;

        if (IntValue != 0)
            OutputValue = true;

        return OutputValue;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.my_db = DBHandler.getInstance(this);

        SQLiteDatabase db = this.my_db.getWritableDatabase();

        // Runs on every start command, with the writable database from the shared handler.
        DBHandler.InitDB(db);

        ReadSettings();

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is handed the current
        // battery state as soon as it is registered.
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // TIME_TICK arrives once a minute and can only be received by a receiver registered at
        // runtime.
        registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not used here, so a null redelivery is harmless.
        return START_STICKY;
    }

    private BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Store a stats sample every 10 minutes
            Calendar c = Calendar.getInstance();
            // Samples only at minutes 0, 10, 20, 30, 40 and 50, so at most six rows an hour, and
            // only when the tick lands in that minute.
            int currentMinute = c.get(Calendar.MINUTE);
            if (currentMinute % 10 == 0) {
                int intPercent = 0;
                // Integer division truncates: level 37 with scale 50 gives 3700 / 50 = 74, and
                // level 1 with scale 3 gives 33. A missing level or a zero scale stores 0.
                if (level != -1 && scale >= 1)
                    intPercent = (level * 100 / scale);

                // Id 0 is passed to the record, and the row uses the fields from the most recent
                // battery broadcast.
                my_db.addStats(new myStats(0, System.currentTimeMillis(), status, plugged, intPercent, temperature, voltage));
            }
        }
    };

    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloading first means the comparisons below run against the values last saved by
            // SaveData.
            ReadSettings();

            boolean SaveDataNow = false;

            int intPercent = 0;

            // Each missing extra falls back to 0, which the percent check below treats as scale
            // below 1.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            String BatteryPerS = "? %";
            // For example, level 150 with scale 200 gives 15000 / 200 = 75, which is shown as "75
            // %".
            if (level != -1 && scale >= 1) {
                intPercent = (level * 100 / scale);
                BatteryPerS = intPercent + " %";
            }

            // Stored in tenths like the reading; 100 is the "no reading yet" sentinel.
            if (minTemperature == 100 || temperature < minTemperature) {
                minTemperature = temperature;
                SaveDataNow = true;
            }

            // With the default of 0, a reading at or below 0 (for example -50, meaning -5.0
            // degrees) never becomes the maximum.
            if (temperature > maxTemperature) {
                maxTemperature = temperature;
                SaveDataNow = true;
            }

            // On the first reading, for example 4200 mV, both the 10000 default minimum and the 0
            // default maximum are replaced, so the two extremes start out equal.
            if (voltage < minVoltage) {
                minVoltage = voltage;
                SaveDataNow = true;
            }

            if (voltage > maxVoltage) {
                maxVoltage = voltage;
                SaveDataNow = true;
            }

            String TempS;

            if (show_temp == 1) {

                // A reading of 315 becomes 31.5 degrees C. In Fahrenheit it becomes 31.5 * 9 / 5 +
                // 32 = 88.7 degrees F. String.format uses the default locale, so the decimal
                // separator can be a comma.
                TempS = String.format("%.1f", temperature / 10f) + Character.toString('\u00B0') + " C";
            } else {
                float TempF = (temperature / 10f) * 9f / 5f + 32;
                TempS = String.format("%.1f", TempF) + Character.toString('\u00B0') + " F";
            }
            // Used only as the note for an over-voltage health event.
            String VoltS = voltage + " mV ";
            String plugType = "?";

            String Sxolia = "";
            // Flag stays 0 for every event this receiver adds; type is assigned in each path
            // before it is passed.
            int Flag = 0;
            int type;

            // Any plug value other than these keeps "?". Only the on-battery case adds the percent
            // as a note.
            if (plugged == 0) {
                plugType = getResources().getString(R.string.onbattery);
                Sxolia = BatteryPerS;
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                plugType = getResources().getString(R.string.pluggedac);
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                plugType = getResources().getString(R.string.pluggedusb);
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                plugType = getResources().getString(R.string.pluggedwireless);
            }

            // A plug change always logs with type 0, and its note is the percent text only when
            // the device is on battery.
            if (plugged != lastPluggedID) {
                lastPlugged = plugType;
                lastPluggedID = plugged;
                type = 0;
                SaveDataNow = true;
                AddEvent(EVENT_PLUG, plugged, Flag, type, Sxolia, 0);
            }


            // Health type is 0 for good or unrecognised codes, 1 for cold or unknown, and 2 for
            // dead, overheat, over-voltage or unspecified failure.
            type = 0;
            String healthStr = "?";
            // The note is cleared so the plug note does not carry into the health event, and again
            // below so the health note does not carry into the status event.
            Sxolia = "";
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                healthStr = getResources().getString(R.string.cold);
                type = 1;
                Sxolia = TempS;
            } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                healthStr = getResources().getString(R.string.dead);
                type = 2;
            } else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                healthStr = getResources().getString(R.string.good);
            } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                healthStr = getResources().getString(R.string.overheat);
                type = 2;
                Sxolia = TempS;
            } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                healthStr = getResources().getString(R.string.overvoltage);
                type = 2;
                Sxolia = VoltS;
            } else if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                healthStr = getResources().getString(R.string.unknown);
                type = 1;
            } else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                healthStr = getResources().getString(R.string.unspecified);
                type = 2;
            }

            if (health != lastHealthID) {
                lastHealth = healthStr;
                lastHealthID = health;
                SaveDataNow = true;
                AddEvent(EVENT_HEALTH, health, Flag, type, Sxolia, 0);
            }

            // type is not reset here, so charging, discharging, full and unrecognised statuses
            // keep the value the health block set, for example 2 while health is overheat.
            String statString = "?";
            Sxolia = "";
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                statString = getResources().getString(R.string.charging);
                Sxolia = BatteryPerS;
            } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                statString = getResources().getString(R.string.discharging);
                Sxolia = BatteryPerS;
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                statString = getResources().getString(R.string.full);
            } else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                // The note is the plug text from above, so it is "?" for a plug code outside the
                // four handled cases.
                Sxolia = plugType;
                statString = getResources().getString(R.string.notcharging);
                type = 2;
            } else if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                statString = getResources().getString(R.string.unknown);
                type = 1;
            }

            if (status != lastStatusID) {

                Calendar rightNow = Calendar.getInstance();
                lastStatus = statString;
                lastStatusID = status;
                // This stores the time of the status change, whether or not the plug state
                // changed.
                lastPluggedTime = rightNow.getTimeInMillis();
                SaveDataNow = true;
                // lastStatusID is still updated above, so the later move from this state to
                // discharging is logged as a normal change.
                if (!(plugged == 0 && status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)) // Skip 'not charging' while on battery
                    AddEvent(EVENT_STATUS, status, Flag, type, Sxolia, 0);
            }

            // Preferences are written only when an extreme or a last-seen code moved, which keeps
            // repeated identical broadcasts from causing writes.
            if (SaveDataNow)
                SaveData();

            // Broadcast the current battery state to the app and the widgets
            Intent statusIntent = new Intent();
            // The custom action lets receivers in the app pick up the reading; lastStatus_ID uses
            // the same key as the saved preference.
            statusIntent.setAction("DRAVONEX_BAT_STATUS");

            statusIntent.putExtra("level", level);
            statusIntent.putExtra("scale", scale);
            statusIntent.putExtra("health", health);
            statusIntent.putExtra("plugged", plugged);
            statusIntent.putExtra("temperature", temperature);
            statusIntent.putExtra("voltage", voltage);
            statusIntent.putExtra("status", status);
            statusIntent.putExtra("present", present);
            statusIntent.putExtra("technology", technology);
            statusIntent.putExtra("lastPluggedTime", lastPluggedTime);
            statusIntent.putExtra("lastStatus_ID", lastStatusID);

            context.sendBroadcast(statusIntent);
            // Each widget provider gets an explicit update intent carrying its own instance ids
            // and the same extras. The id array is empty when no instance of that widget is
            // placed.
            Intent intent1 = new Intent(context, Widget1.class);
            intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids = AppWidgetManager.getInstance(getApplication())
                    .getAppWidgetIds(new ComponentName(getApplication(), Widget1.class));
            intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            intent1.putExtra("level", level);
            intent1.putExtra("scale", scale);
            intent1.putExtra("health", health);
            intent1.putExtra("plugged", plugged);
            intent1.putExtra("temperature", temperature);
            intent1.putExtra("voltage", voltage);
            intent1.putExtra("status", status);
            intent1.putExtra("present", present);
            intent1.putExtra("technology", technology);
            intent1.putExtra("lastPluggedTime", lastPluggedTime);
            intent1.putExtra("lastStatus_ID", lastStatusID);

            sendBroadcast(intent1);

            // Same payload for the second widget provider, with its own instance ids.
            Intent intent2 = new Intent(context, Widget2.class);
            intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids2 = AppWidgetManager.getInstance(getApplication())
                    .getAppWidgetIds(new ComponentName(getApplication(), Widget2.class));
            intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
            intent2.putExtra("level", level);
            intent2.putExtra("scale", scale);
            intent2.putExtra("health", health);
            intent2.putExtra("plugged", plugged);
            intent2.putExtra("temperature", temperature);
            intent2.putExtra("voltage", voltage);
            intent2.putExtra("status", status);
            intent2.putExtra("present", present);
            intent2.putExtra("technology", technology);
            intent2.putExtra("lastPluggedTime", lastPluggedTime);
            intent2.putExtra("lastStatus_ID", lastStatusID);
            sendBroadcast(intent2);

            // Same payload for the third widget provider.
            Intent intent3 = new Intent(context, Widget3.class);
            intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids3 = AppWidgetManager.getInstance(getApplication())
                    .getAppWidgetIds(new ComponentName(getApplication(), Widget3.class));
            intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
            intent3.putExtra("level", level);
            intent3.putExtra("scale", scale);
            intent3.putExtra("health", health);
            intent3.putExtra("plugged", plugged);
            intent3.putExtra("temperature", temperature);
            intent3.putExtra("voltage", voltage);
            intent3.putExtra("status", status);
            intent3.putExtra("present", present);
            intent3.putExtra("technology", technology);
            intent3.putExtra("lastPluggedTime", lastPluggedTime);
            intent3.putExtra("lastStatus_ID", lastStatusID);
            sendBroadcast(intent3);

            // Same payload for the fourth widget provider.
            Intent intent4 = new Intent(context, Widget4.class);
            intent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids4 = AppWidgetManager.getInstance(getApplication())
                    .getAppWidgetIds(new ComponentName(getApplication(), Widget4.class));
            intent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids4);
            intent4.putExtra("level", level);
            intent4.putExtra("scale", scale);
            intent4.putExtra("health", health);
            intent4.putExtra("plugged", plugged);
            intent4.putExtra("temperature", temperature);
            intent4.putExtra("voltage", voltage);
            intent4.putExtra("status", status);
            intent4.putExtra("present", present);
            intent4.putExtra("technology", technology);
            intent4.putExtra("lastPluggedTime", lastPluggedTime);
            intent4.putExtra("lastStatus_ID", lastStatusID);
            sendBroadcast(intent4);


        }
    };

    /**
     * The record is given id 0 and the current wall-clock time. Every call in this class passes
     * Power as 0.
     */
    private void AddEvent(int EventID, int Status, int Flag, int Type, String Sxolia, int Power) {
        // EventID = EVENT_STATUS, EVENT_HEALTH, EVENT_PLUG
        my_db.addEvent(new myEvent(0, System.currentTimeMillis(), EventID, Status, Flag, Type, Sxolia, Power));
    }

    private void ReadSettings() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Both display settings are stored as strings, so a value that is not an integer makes
        // parseInt throw NumberFormatException.
        show_volt = Integer.parseInt(settings.getString("show_volt", "1"));
        show_temp = Integer.parseInt(settings.getString("show_temp", "1"));
        minPercent = settings.getFloat("minPercent", 15);
        minVoltage = settings.getFloat("minVoltage", 10000);
        maxVoltage = settings.getFloat("maxVoltage", 0);
        // The default of 100 is the sentinel that batteryInfoReceiver checks before it takes the
        // first temperature as the minimum.
        minTemperature = settings.getFloat("minTemperature", 100);
        maxTemperature = settings.getFloat("maxTemperature", 0);
        lastPluggedTime = settings.getLong("lastPluggedTime", 0);
        lastStatusID = settings.getInt("lastStatus_ID", -1);
        lastHealthID = settings.getInt("lastHealth_ID", -1);
        lastPluggedID = settings.getInt("lastPlugged_ID", -1);

        // Whatever is stored, minPercent always ends up as 15.
        minPercent = 15;
    }

    private void SaveData() {

        // Only the extremes, the change time and the last-seen codes are written; the display
        // settings are left as they are.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putFloat("minVoltage", minVoltage);
        editor.putFloat("maxVoltage", maxVoltage);
        editor.putFloat("minTemperature", minTemperature);
        editor.putFloat("maxTemperature", maxTemperature);
        editor.putLong("lastPluggedTime", lastPluggedTime);
        editor.putInt("lastStatus_ID", lastStatusID);
        editor.putInt("lastHealth_ID", lastHealthID);
        editor.putInt("lastPlugged_ID", lastPluggedID);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next ReadSettings in this process already sees these values.
        editor.apply();
    }
}
