/*
 * Checks the four home-screen widget providers as BatService redraws them from battery broadcasts:
 * the title, percent, temperature and voltage texts, the ten-segment level bar, and the settings
 * that change the units and hide the bar. setUp re-registers the providers with no actions, places
 * one widget of each kind through the shadow AppWidgetManager and then starts the service. Each
 * test sends a broadcast and reads the views the shadow holds for each widget id.
 */
package com.dravonex.mybattery;

import static com.dravonex.mybattery.Battery.CHARGING;
import static com.dravonex.mybattery.Battery.GOOD;
import static com.dravonex.mybattery.Battery.USB;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * The ten bar segments; lit counts how many of them are drawn green or red.
     */
    private static final int[] SEGMENTS = {R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5, R.id.l6, R.id.l7, R.id.l8, R.id.l9, R.id.l10};
    private ShadowAppWidgetManager widgets;
    /**
     * Indexed by widget number, 1 to 4, so ids[n] holds the Widgetn instance.
     */
    private final int[] ids = new int[5];

    /** One widget of each kind placed; BatService running. */
    @Before
    public void setUp() throws Exception {
        Battery.freshDatabase();
        // Robolectric also hands an explicit broadcast to every receiver whose filter matches its
        // action; Android hands it to the named component alone. So the providers keep no action.
        Application app = RuntimeEnvironment.getApplication();
        // The receivers are copied into a new list because unregistering changes the registered
        // set while the loop runs.
        for (ShadowApplication.Wrapper receiver : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            if (receiver.broadcastReceiver instanceof AppWidgetProvider) {
                app.unregisterReceiver(receiver.broadcastReceiver);
                // With an empty IntentFilter, the provider stays registered but matches no action.
                app.registerReceiver(receiver.broadcastReceiver, new IntentFilter());
            }
        }
        widgets = shadowOf(AppWidgetManager.getInstance(Battery.app()));
        ids[1] = widgets.createWidget(Widget1.class, R.layout.widget1);
        ids[2] = widgets.createWidget(Widget2.class, R.layout.widget2);
        ids[3] = widgets.createWidget(Widget3.class, R.layout.widget3);
        ids[4] = widgets.createWidget(Widget4.class, R.layout.widget4);
        Battery.startService();
    }

    private String text(int widget, int id) {
        return ((TextView) widgets.getViewFor(ids[widget]).findViewById(id)).getText().toString();
    }

    /**
     * A segment counts as lit only when its background is exactly Color.GREEN or Color.RED. The
     * cast assumes a ColorDrawable background.
     */
    private int lit(int widget) {
        int count = 0;
        for (int segment : SEGMENTS) {
            View view = widgets.getViewFor(ids[widget]).findViewById(segment);
            int color = ((ColorDrawable) view.getBackground()).getColor();
            if (color == Color.GREEN || color == Color.RED) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aBatteryBroadcastDrawsEveryWidget() {
        // The lit counts asserted in these tests, 5 at 45 %, 2 at 14 % and 10 at 95 %, match the
        // level divided by ten and rounded up.
        Battery.send(45, 100, 312, 3850, CHARGING, USB, GOOD);

        for (int widget = 1; widget <= 4; widget++) {
            assertEquals("USB", text(widget, R.id.w_title));
            assertEquals(5, lit(widget));
            assertEquals(View.VISIBLE, widgets.getViewFor(ids[widget]).findViewById(R.id.bar).getVisibility());
        }
        assertEquals("45 %", text(1, R.id.w_percent));
        assertEquals("45 %", text(2, R.id.w_percent));
        assertEquals("45 %", text(3, R.id.w_percent));
        // 312 tenths of a degree shows as 31.2°C, and 3850 mV as 3.85 V.
        assertEquals("31.2\u00B0C", text(2, R.id.w_temperature));
        assertEquals("31.2\u00B0C", text(4, R.id.w_temperature));
        assertEquals("3.85 V", text(3, R.id.w_volts));
        assertEquals("3.85 V", text(4, R.id.w_volts));
    }

    @Test
    public void settingsChangeUnitsAndHideTheBar() {
        // "2" for both units switches to Fahrenheit and millivolts, and widget_percent_graph false
        // hides the bar.
        PreferenceManager.getDefaultSharedPreferences(Battery.app()).edit()
                .putString("show_temp", "2").putString("show_volt", "2").putBoolean("widget_percent_graph", false).commit();
        Battery.send(95, 100, 312, 3850, CHARGING, USB, GOOD);

        // 31.2 °C is 88.16 °F, shown to one decimal as 88.2. Millivolts are shown whole, with a
        // trailing space.
        assertEquals("88.2\u00B0 F", text(2, R.id.w_temperature));
        assertEquals("88.2\u00B0 F", text(4, R.id.w_temperature));
        assertEquals("3850 mV ", text(3, R.id.w_volts));
        for (int widget = 1; widget <= 4; widget++) {
            assertEquals(View.INVISIBLE, widgets.getViewFor(ids[widget]).findViewById(R.id.bar).getVisibility());
            assertEquals(10, lit(widget));
        }
    }

    @Test
    public void lowChargeOnBatteryIsRed() {
        // Discharging and unplugged at 14 %: the title reads on battery, two segments light, and
        // both the first segment and the percent text are opaque red, 0xffff0000.
        Battery.send(14, 100, 312, 3850, Battery.DISCHARGING, 0, GOOD);
        assertEquals("On battery", text(1, R.id.w_title));
        assertEquals(2, lit(1));
        View segment = widgets.getViewFor(ids[1]).findViewById(R.id.l1);
        assertEquals(0xffff0000, ((ColorDrawable) segment.getBackground()).getColor());
        assertEquals(0xffff0000, ((TextView) widgets.getViewFor(ids[1]).findViewById(R.id.w_percent)).getCurrentTextColor());
    }

    @Test
    public void withNoLevelTheWidgetsWait() {
        // At level -1, every widget's title shows the wait string, and the percent, temperature
        // and voltage texts show "?".
        Battery.send(-1, 100, 312, 3850, CHARGING, USB, GOOD);
        String wait = Battery.app().getString(R.string.wait);
        for (int widget = 1; widget <= 4; widget++) {
            assertEquals(wait, text(widget, R.id.w_title));
        }
        assertEquals("?", text(1, R.id.w_percent));
        assertEquals("?", text(2, R.id.w_temperature));
        assertEquals("?", text(4, R.id.w_volts));
    }
}
