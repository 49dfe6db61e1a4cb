/*
 * main hands its arguments to the Robolectric-run Host through a system property, because
 * JUnitCore.run takes only classes. It exits with 0 only if Host's single test succeeded. Host
 * lays those arguments over its defaults, launches MainActivity, runs the service start that was
 * recorded, sends the broadcast, prints the three gauges and draws the window's decor view into a
 * PNG.
 */
package com.dravonex.mybattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app in its host, Robolectric, as Android would: MainActivity is launched, the
 * service it starts is run, the system's sticky battery broadcast is sent with the readings given
 * as name=value arguments, and what the main screen then shows is printed and drawn to
 * target/main-screen.png. Not a test.
 */
public class Start {

    public static void main(String[] args) {
        // The arguments are joined with spaces; Host splits them on whitespace again.
        System.setProperty("mybattery.start", String.join(" ", args));
        Result result = new JUnitCore().run(Host.class);
        // JUnitCore.run reports failures only in the Result, so each trace is printed here.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes drawing the decor view produce real pixels for the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        /** Charging on USB at 45 %, 31.2 °C, 3850 mV, health good. */
        static final String DEFAULTS = "level=45 scale=100 temperature=312 voltage=3850 status=2 plugged=2 health=2 present=true";

        @Test
        public void run() throws Exception {
            // Defaults first, then the command line's own name=value pairs over them.
            Map<String, String> given = new HashMap<>();
            // Later pairs overwrite earlier ones in the map, so an argument such as level=10
            // replaces the default level=45.
            for (String arg : (DEFAULTS + " " + System.getProperty("mybattery.start")).trim().split("\\s+")) {
                int eq = arg.indexOf('=');
                // eq > 0 skips words with no '=' and words that start with one, which would have
                // an empty name.
                if (eq > 0) {
                    given.put(arg.substring(0, eq), arg.substring(eq + 1));
                }
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Application app = main.getApplication();
            // The host records MainActivity's startService call without running it, so the service
            // is built from that intent and started here.
            Robolectric.buildService(BatService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
            for (String name : new String[]{"level", "scale", "temperature", "voltage", "status", "plugged", "health"}) {
                // The defaults put all seven names in the map. A value that is not an integer
                // makes parseInt throw, which fails the run.
                battery.putExtra(name, Integer.parseInt(given.get(name)));
            }
            // parseBoolean gives true only for "true", ignoring case; anything else is false.
            battery.putExtra(BatteryManager.EXTRA_PRESENT, Boolean.parseBoolean(given.get("present")));
            app.sendStickyBroadcast(battery);
            // Delivers the broadcast, and the UI updates it posts, before the gauges are read.
            shadowOf(Looper.getMainLooper()).idle();

            ArcProgress percent = main.findViewById(R.id.BatteryPer);
            ArcProgress temp = main.findViewById(R.id.BatteryTemp);
            ArcProgress volt = main.findViewById(R.id.BatteryVolt);
            System.out.println("Battery:     " + percent.getProgress() + " " + percent.getSuffixText());
            System.out.println("Temperature: " + temp.getProgress() + " " + temp.getSuffixText());
            System.out.println("Voltage:     " + volt.getProgress() + " " + volt.getSuffixText());
            System.out.println("Status:      " + percent.getBottomText());

            View root = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, with ARGB_8888 for full colour.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream creates no directories, so target must already exist.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen:      target/main-screen.png");
        }
    }
}
