/*
 * Checks that choosing Fahrenheit on the Settings screen changes MainActivity's temperature gauge.
 * MainActivity is paused and stopped while Settings is open, and the new unit appears only when it
 * is restarted and resumed after the choice.
 */
package com.dravonex.mybattery;

import static com.dravonex.mybattery.Battery.CHARGING;
import static com.dravonex.mybattery.Battery.GOOD;
import static com.dravonex.mybattery.Battery.USB;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choosingFahrenheitShowsTheTemperatureInFahrenheitOnResume() throws Exception {
        Battery.freshDatabase();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Battery.startService();
        Battery.send(45, 100, 312, 3850, CHARGING, USB, GOOD);
        ArcProgress temp = main.get().findViewById(R.id.BatteryTemp);
        // Before the change, 312 tenths shows as 31 °C.
        assertEquals(31, temp.getProgress());

        main.get().findViewById(R.id.btn_settings).performClick();
        // Settings is built from the intent that the settings button started.
        Settings settings = Robolectric.buildActivity(Settings.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        main.pause().stop();
        ListView list = settings.getListView();
        // "Temperature unit", then "Fahrenheit" in its list
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        // the click posts the dialog's dismissal to its window, which the host never runs
        dialog.dismiss();
        Battery.idle();
        main.restart().start().resume();

        // 31.2 °C is 31.2 * 9 / 5 + 32 = 88.16 °F, shown as 88; the gauge's maximum becomes 122.
        assertEquals(88, temp.getProgress());
        assertEquals("\u00B0 F", temp.getSuffixText());
        assertEquals(122, temp.getMax());
    }
}
