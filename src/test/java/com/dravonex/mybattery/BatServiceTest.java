/*
 * Checks what BatService writes when battery broadcasts and minute ticks arrive: the logged
 * events, the stats rows and the min/max readings kept in the default preferences. Each test drops
 * the process-wide DBHandler, starts the service and reads back through a new DBHandler instance.
 */
package com.dravonex.mybattery;

import static com.dravonex.mybattery.Battery.CHARGING;
import static com.dravonex.mybattery.Battery.DISCHARGING;
import static com.dravonex.mybattery.Battery.GOOD;
import static com.dravonex.mybattery.Battery.USB;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BatServiceTest {
    private DBHandler db;

    @Before
    public void setUp() throws Exception {
        // Without this, the DBHandler instance left over from the previous test would be reused
        // instead of getting a new database for this test's application.
        Battery.freshDatabase();
        Battery.startService();
        db = DBHandler.getInstance(Battery.app());
    }

    /**
     * Every event at every level, in the order getAllEvents returns them, newest first.
     */
    private ArrayList<myEvent> events() {
        ArrayList<myEvent> list = new ArrayList<>();
        db.getAllEvents(list, true, true, true);
        return list;
    }

    @Test
    public void logsPlugHealthAndStatusOnceAndEachChangeAfter() {
        // The very first broadcast logs the plug, the health and the status once each, as there is
        // no earlier state to compare against.
        Battery.send(45, 100, 300, 3900, CHARGING, USB, GOOD);
        ArrayList<myEvent> first = events();
        assertEquals(3, first.size());
        // newest first: status, health, plug
        assertEquals(1, first.get(0).Event_ID);
        assertEquals(CHARGING, first.get(0).Status);
        assertEquals("45 %", first.get(0).Sxolia);
        assertEquals(2, first.get(1).Event_ID);
        assertEquals(GOOD, first.get(1).Status);
        assertEquals(3, first.get(2).Event_ID);
        assertEquals(USB, first.get(2).Status);

        // Only the level and the readings change here, so no event is added.
        Battery.send(46, 100, 310, 3910, CHARGING, USB, GOOD);
        assertEquals(3, events().size());

        // Only the status changes, so exactly one event is added, and it is the newest.
        Battery.send(46, 100, 310, 3910, DISCHARGING, USB, GOOD);
        assertEquals(4, events().size());
        assertEquals(DISCHARGING, events().get(0).Status);
    }

    @Test
    public void notChargingOnBatteryIsNotLogged() {
        Battery.send(45, 100, 300, 3900, DISCHARGING, 0, GOOD);
        // This broadcast changes only the status, to 4, with nothing plugged in. The count stays
        // at the first broadcast's three events, and the newest is still the discharging one.
        Battery.send(45, 100, 300, 3900, 4, 0, GOOD);
        assertEquals(3, events().size());
        assertEquals(DISCHARGING, events().get(0).Status);
    }

    @Test
    public void storesAStatsRowOnTheTenthMinuteOnly() throws Exception {
        Battery.send(37, 50, 312, 3850, CHARGING, USB, GOOD);
        // A tick off a tenth minute stores no row; the next tick, on one, stores exactly one.
        Battery.tick(false);
        assertEquals(0, db.getStatsCount());
        Battery.tick(true);
        ArrayList<myStats> stats = new ArrayList<>();
        db.getAllStats(stats);
        assertEquals(1, stats.size());
        // 37 out of a scale of 50 is stored as 37 * 100 / 50 = 74. Temperature and voltage are
        // stored as sent.
        assertEquals(74, stats.get(0).BatLevel);
        assertEquals(312, stats.get(0).BatTemp);
        assertEquals(3850, stats.get(0).BatVoltage);
    }

    @Test
    public void fullDateNamesTheMonth() {
        // The arguments are day, month and year; the month is written out by name.
        assertEquals("5 March 2024", db.getFullDate(5, 3, 2024));
    }

    @Test
    public void extremesFollowTheReadings() {
        // The stored extremes are the lowest and highest of all readings, kept as floats: 300 to
        // 450 for temperature and 3700 to 4100 for voltage.
        Battery.send(45, 100, 300, 3900, CHARGING, USB, GOOD);
        Battery.send(45, 100, 450, 3700, CHARGING, USB, GOOD);
        Battery.send(45, 100, 350, 4100, CHARGING, USB, GOOD);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Battery.app());
        assertEquals(300f, settings.getFloat("minTemperature", -1), 0);
        assertEquals(450f, settings.getFloat("maxTemperature", -1), 0);
        assertEquals(3700f, settings.getFloat("minVoltage", -1), 0);
        assertEquals(4100f, settings.getFloat("maxVoltage", -1), 0);
    }
}
