/*
 * Checks the Stats screen against what BatService stored: the four min/max gauges, the three
 * graphs, the date-range label, the Fahrenheit option and delete-all with its confirmation. Every
 * test shares the same setUp state: extremes from two broadcasts and two samples, one stored by
 * the service on a tenth-minute tick and one older sample added directly through DBHandler.
 */
package com.dravonex.mybattery;

import static com.dravonex.mybattery.Battery.CHARGING;
import static com.dravonex.mybattery.Battery.GOOD;
import static com.dravonex.mybattery.Battery.USB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    private DBHandler db;
    private SharedPreferences settings;

    /**
     * Readings of 30.0 and 45.0 °C, 3700 and 4100 mV, and two samples: one stored 35 minutes ago
     * at 80 %, 30.0 °C and 3700 mV (the host's clock can't be moved for BatService), then the one
     * BatService stores now at 45 %, 45.0 °C and 4100 mV.
     */
    @Before
    public void setUp() throws Exception {
        Battery.freshDatabase();
        Battery.startService();
        db = DBHandler.getInstance(Battery.app());
        settings = PreferenceManager.getDefaultSharedPreferences(Battery.app());
        Battery.send(80, 100, 300, 3700, CHARGING, USB, GOOD);
        Battery.send(45, 100, 450, 4100, CHARGING, USB, GOOD);
        Battery.tick(true);
        // The older sample is added after the tick, so it is not the last row inserted even though
        // its time is earlier; 35 * 60000 ms is 35 minutes.
        db.addStats(new myStats(0, System.currentTimeMillis() - 35 * 60000, CHARGING, USB, 80, 300, 3700));
    }

    /**
     * Collects the y values of the graph's first series for x from 0 to 100.
     */
    private static ArrayList<Double> values(GraphView graph) {
        ArrayList<Double> values = new ArrayList<>();
        Iterator<DataPointInterface> points = graph.getSeries().get(0).getValues(0, 100);
        while (points.hasNext()) {
            values.add(points.next().getY());
        }
        return values;
    }

    @Test
    public void showsTheStoredExtremesAndSamples() {
        Stats stats = Robolectric.buildActivity(Stats.class).setup().get();

        ArcProgress tempLow = stats.findViewById(R.id.BatteryTempLow);
        ArcProgress tempHigh = stats.findViewById(R.id.BatteryTempHigh);
        // Temperatures are kept in tenths, so 300 and 450 show as 30 and 45 °C. The low gauge is
        // drawn orange_light and the high gauge red.
        assertEquals(30, tempLow.getProgress());
        assertEquals(45, tempHigh.getProgress());
        assertEquals(stats.getColor(R.color.orange_light), tempLow.getFinishedStrokeColor());
        assertEquals(stats.getColor(R.color.red), tempHigh.getFinishedStrokeColor());
        assertEquals(3700, ((ArcProgress) stats.findViewById(R.id.BatteryVoltageLow)).getProgress());
        assertEquals(4100, ((ArcProgress) stats.findViewById(R.id.BatteryVoltageHigh)).getProgress());

        // the 35-minute gap is filled at minutes 1, 11, 21 and 31
        assertEquals("[80.0, 79.0, 69.0, 59.0, 49.0, 45.0]", values(stats.findViewById(R.id.graphPercent)).toString());
        assertEquals("[30.0, 30.0, 34.0, 39.0, 43.0, 45.0]", values(stats.findViewById(R.id.graphTemp)).toString());
        // The voltage graph is filled the same way, also to six points.
        assertEquals(6, values(stats.findViewById(R.id.graphVoltage)).size());

        ArrayList<myStats> samples = new ArrayList<>();
        db.getAllStats(samples);
        DateFormat format = DateFormat.getDateTimeInstance();
        // The label brackets the two samples' times, in the order getAllStats returns them,
        // formatted with the default date-time format.
        assertEquals(stats.getString(R.string.stats) + " (" + format.format(samples.get(0).Hmer) + " - "
                        + format.format(samples.get(1).Hmer) + ")",
                ((TextView) stats.findViewById(R.id.stats_label)).getText().toString());
    }

    @Test
    public void showsFahrenheitWhenChosen() {
        // show_temp "2" selects Fahrenheit. 45 °C shows as 45 * 9 / 5 + 32 = 113 on a gauge with a
        // maximum of 122, and the first graph point, 30 °C, becomes 86.
        settings.edit().putString("show_temp", "2").commit();
        Stats stats = Robolectric.buildActivity(Stats.class).setup().get();
        ArcProgress tempHigh = stats.findViewById(R.id.BatteryTempHigh);
        assertEquals(113, tempHigh.getProgress());
        assertEquals(122, tempHigh.getMax());
        assertEquals("\u00B0 F", tempHigh.getSuffixText());
        assertEquals(86.0, values(stats.findViewById(R.id.graphTemp)).get(0), 0);
    }

    private AlertDialog deleteAll(Stats stats) {
        shadowOf(stats).clickMenuItem(R.id.delete_all);
        // The latest dialog is cast to the platform AlertDialog so that its buttons can be
        // reached.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void deleteAllEmptiesTheStatsAndResetsTheExtremes() {
        Stats stats = Robolectric.buildActivity(Stats.class).setup().get();
        // Yes empties the stats table and closes the screen. It also sets the extremes to fixed
        // start values: minimum voltage 10000, minimum temperature 100 and both maximums 0.
        deleteAll(stats).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Battery.idle();

        assertEquals(0, db.getStatsCount());
        assertEquals(10000f, settings.getFloat("minVoltage", -1), 0);
        assertEquals(0f, settings.getFloat("maxVoltage", -1), 0);
        assertEquals(100f, settings.getFloat("minTemperature", -1), 0);
        assertEquals(0f, settings.getFloat("maxTemperature", -1), 0);
        assertTrue(stats.isFinishing());
    }

    @Test
    public void answeringNoKeepsEverything() {
        Stats stats = Robolectric.buildActivity(Stats.class).setup().get();
        // No leaves both samples and the stored extremes as they were, and the screen stays open.
        deleteAll(stats).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Battery.idle();

        assertEquals(2, db.getStatsCount());
        assertEquals(300f, settings.getFloat("minTemperature", -1), 0);
        assertFalse(stats.isFinishing());
    }
}
