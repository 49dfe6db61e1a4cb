/*
 * Checks what MainActivity's gauges and status line show once BatService has received a battery
 * broadcast. setUp launches the activity, takes the service start it requested and runs that
 * service through create and startCommand, because the host only records such requests. Each test
 * then sends a broadcast and reads the ArcProgress views directly.
 */
package com.dravonex.mybattery;

import static com.dravonex.mybattery.Battery.CHARGING;
import static com.dravonex.mybattery.Battery.GOOD;
import static com.dravonex.mybattery.Battery.USB;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Battery.freshDatabase();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the host runs the service that MainActivity started
        Application app = main.getApplication();
        // This is the intent MainActivity passed to startService; the assertion confirms that it
        // names BatService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BatService.class, started).create().startCommand(0, 1);
    }

    private ArcProgress gauge(int id) {
        return main.findViewById(id);
    }

    @Test
    public void batteryBroadcastReachesTheGaugesAndStatusLine() {
        ArcProgress percent = gauge(R.id.BatteryPer);
        // Before any broadcast, the bottom text is the app name.
        assertEquals(main.getString(R.string.app_name), percent.getBottomText());

        Battery.send(37, 50, 312, 3850, CHARGING, USB, GOOD);

        // 37 out of a scale of 50 shows as 74 %. The temperature of 312 tenths shows as 31 °C, and
        // the voltage stays in millivolts on a gauge running up to 5000.
        assertEquals(74, percent.getProgress());
        assertEquals("%", percent.getSuffixText());
        assertEquals(main.getColor(R.color.green), percent.getFinishedStrokeColor());
        assertEquals(31, gauge(R.id.BatteryTemp).getProgress());
        assertEquals("\u00B0 C", gauge(R.id.BatteryTemp).getSuffixText());
        assertEquals(3850, gauge(R.id.BatteryVolt).getProgress());
        assertEquals("mV", gauge(R.id.BatteryVolt).getSuffixText());
        assertEquals(5000, gauge(R.id.BatteryVolt).getMax());
        // The status line joins the status and the plug source.
        assertEquals("Charging - USB", percent.getBottomText());
    }

    @Test
    public void lowBatteryHotAndOutOfRangeReadingsTurnRed() {
        // 14 %, 39.5 °C and 4600 mV turn all three gauges red, while 15 %, 39.0 °C and 4500 mV
        // keep them green. Each switch to red therefore lies between the two values of its pair.
        Battery.send(14, 100, 395, 4600, CHARGING, USB, GOOD);
        int red = main.getColor(R.color.red);
        assertEquals(red, gauge(R.id.BatteryPer).getFinishedStrokeColor());
        assertEquals(red, gauge(R.id.BatteryTemp).getFinishedStrokeColor());
        assertEquals(red, gauge(R.id.BatteryVolt).getFinishedStrokeColor());

        Battery.send(15, 100, 390, 4500, CHARGING, USB, GOOD);
        int green = main.getColor(R.color.green);
        assertEquals(green, gauge(R.id.BatteryPer).getFinishedStrokeColor());
        assertEquals(green, gauge(R.id.BatteryTemp).getFinishedStrokeColor());
        assertEquals(green, gauge(R.id.BatteryVolt).getFinishedStrokeColor());
    }

    @Test
    public void anUnknownLevelHidesThePercentArc() {
        // A level of -1 sets the percent gauge's arc angle to 0, hiding the gauge, while the
        // temperature gauge keeps its 288 degrees.
        Battery.send(-1, 100, 312, 3850, CHARGING, USB, GOOD);
        assertEquals(0f, gauge(R.id.BatteryPer).getArcAngle(), 0);
        assertEquals(288f, gauge(R.id.BatteryTemp).getArcAngle(), 0);
    }

    @Test
    public void theStatusLineStopsRefreshingOnceTheScreenIsDestroyed() {
        // A second activity is destroyed, its bottom text is blanked, and two seconds of
        // main-looper time are run. The text must stay blank, so no refresh writes to it after
        // destroy.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ArcProgress percent = screen.get().findViewById(R.id.BatteryPer);
        screen.pause().stop().destroy();
        percent.setBottomText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", percent.getBottomText());
    }
}
