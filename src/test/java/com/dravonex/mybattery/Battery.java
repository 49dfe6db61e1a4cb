package com.dravonex.mybattery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

/** What the tests need of the host: the battery's broadcasts, the clock and a fresh database. */
final class Battery {
    static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    static final int USB = BatteryManager.BATTERY_PLUGGED_USB;
    static final int GOOD = BatteryManager.BATTERY_HEALTH_GOOD;

    private Battery() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** DBHandler keeps one instance per process; each test's application gets its own. */
    static void freshDatabase() throws Exception {
        Field instance = DBHandler.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the service as Android does after startService. */
    static BatService startService() {
        BatService service = Robolectric.buildService(BatService.class).create().get();
        service.onStartCommand(null, 0, 1);
        return service;
    }

    /** The system's sticky ACTION_BATTERY_CHANGED, delivered with the main looper run. */
    static void send(int level, int scale, int temperature, int voltage, int status, int plugged, int health) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_HEALTH, health);
        intent.putExtra(BatteryManager.EXTRA_PRESENT, true);
        app().sendStickyBroadcast(intent);
        idle();
    }

    /**
     * The system's minute tick, sent while the clock's minute is (or is not) a multiple of ten:
     * the default time zone is moved by whole minutes to make it so.
     */
    static void tick(boolean tenthMinute) throws InterruptedException {
        TimeZone saved = TimeZone.getDefault();
        try {
            // not at the very end of a minute, so that the minute holds until the service reads it
            while (Calendar.getInstance().get(Calendar.SECOND) > 57) {
                Thread.sleep(500);
            }
            // The JDK's own clock, as Calendar.getInstance() in BatService reads it.
            int minute = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
            int offset = (10 - minute % 10) % 10 + (tenthMinute ? 0 : 3);
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+00:%02d", offset)));
            app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idle();
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
