/*
 * Drives EventsList over six events that BatService logged from two broadcasts. It checks the rows
 * the adapter draws, the level filters in the options menu and the confirmed delete-all. Rows are
 * built by calling the adapter's getView directly, and each icon is identified by the drawable
 * resource it was created from.
 */
package com.dravonex.mybattery;

import static com.dravonex.mybattery.Battery.CHARGING;
import static com.dravonex.mybattery.Battery.DISCHARGING;
import static com.dravonex.mybattery.Battery.GOOD;
import static com.dravonex.mybattery.Battery.USB;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.BatteryManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventsListTest {
    private DBHandler db;
    private EventsList screen;
    private ListView list;

    /** BatService logs: USB, good, charging; then overheat (an error) and discharging on battery. */
    @Before
    public void setUp() throws Exception {
        Battery.freshDatabase();
        Battery.startService();
        db = DBHandler.getInstance(Battery.app());
        // The first broadcast logs three events (USB, good, charging). The second, unplugged,
        // overheating and discharging, logs three more (on battery, overheat, discharging).
        Battery.send(80, 100, 300, 3900, CHARGING, USB, GOOD);
        Battery.send(45, 100, 450, 3800, DISCHARGING, 0, BatteryManager.BATTERY_HEALTH_OVERHEAT);
        // The activity is built after the events exist, so its first updateList already sees all
        // six.
        screen = Robolectric.buildActivity(EventsList.class).setup().get();
        list = screen.findViewById(R.id.EventsList);
    }

    /**
     * No view is passed for reuse, so each call inflates a row from the adapter's current data.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheLoggedEventsNewestFirst() {
        assertEquals(6, list.getAdapter().getCount());
        String[] texts = {"Discharging", "Overheat", "On battery", "Charging", "Good", "USB"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], text(row(i), R.id.text1));
        }
        View overheat = row(1);
        assertEquals(R.drawable.error, icon(overheat, R.id.imgWarningLevel));
        assertEquals(R.drawable.health, icon(overheat, R.id.imgEventID));
        // The overheat row shows that broadcast's temperature, 450 tenths of a degree, as 45.0° C.
        // The on-battery row shows its level, 45 out of 100, as 45 %.
        assertEquals("45.0\u00B0 C", text(overheat, R.id.txtSxolia));
        View onBattery = row(2);
        assertEquals(R.drawable.info, icon(onBattery, R.id.imgWarningLevel));
        assertEquals(R.drawable.bb, icon(onBattery, R.id.imgEventID));
        assertEquals("45 %", text(onBattery, R.id.txtSxolia));
        assertEquals(R.drawable.bat_usb, icon(row(5), R.id.imgEventID));
        assertEquals(R.drawable.volt, icon(row(3), R.id.imgEventID));
    }

    @Test
    public void uncheckingALevelHidesItsRows() {
        // the options menu as the framework builds it: all levels start checked
        Menu menu = new PopupMenu(screen, list).getMenu();
        // Inflating the activity's menu resource into this menu gives the items the test looks up
        // below.
        screen.onCreateOptionsMenu(menu);
        // Unchecking information leaves two of the six rows.
        screen.onOptionsItemSelected(menu.findItem(R.id.information));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Discharging", text(row(0), R.id.text1));
        assertEquals("Overheat", text(row(1), R.id.text1));

        // With error also off, nothing is left, so both remaining rows are errors. Re-checking
        // information then brings back the four info rows, with no warnings among the six.
        screen.onOptionsItemSelected(menu.findItem(R.id.error));
        assertEquals(0, list.getAdapter().getCount());

        screen.onOptionsItemSelected(menu.findItem(R.id.information));
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void deleteAllAsksFirst() {
        // clickMenuItem only opens the dialog. Pressing the negative button must leave both the
        // list and the table untouched.
        shadowOf(screen).clickMenuItem(R.id.delete_all);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs anything the click posted to the main looper before the counts are read.
        Battery.idle();
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(6, db.getEventsCount());

        shadowOf(screen).clickMenuItem(R.id.delete_all);
        // The positive button deletes the rows, and updateList then empties the adapter's list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Battery.idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, db.getEventsCount());
    }
}
