/*
 * Draws a home-screen battery widget showing a charge percentage, a ten-segment bar, a status
 * label and the voltage. An update broadcast carries the battery readings as extras. onReceive
 * copies them into static fields and, when a widget id is present, calls the Integer overload of
 * updateAppWidget. That overload reads user settings from the default SharedPreferences, builds a
 * RemoteViews for layout widget3 and pushes it to that widget. The readings live in static fields,
 * so they are shared class-wide and outlast the receiver instance that stored them; onUpdate draws
 * each id the system supplies, and tapping the widget opens MainActivity.
 */
package com.dravonex.mybattery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

public class Widget3 extends AppWidgetProvider {

    /**
     * Readings from the last update broadcast that updateAppWidget draws from; level -1 marks a
     * broadcast without a level, which makes the widget show "?".
     */
    static int level;
    static int scale;
    static int health;
    static int plugged;
    static int temperature;
    static int voltage;
    static int status;
    static String technology;
    /**
     * Unlike the other readings these two are instance fields, so their values last only as long
     * as the provider instance that received the broadcast.
     */
    boolean present;
    long lastPluggedTime;
    static int lastStatusID;

    static int OldSelection;
    static int item;
    static boolean CanUpdate;

    static int show_volt;
    static int show_temp;

    static float maxTemperature;
    static float minTemperature;
    static float maxVoltage;
    static float minVoltage;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Pushes the bare widget3 layout with nothing filled in. Calls in this class pass an Integer
     * id, and Java prefers the exact Integer match below over this overload, which would need
     * unboxing.
     */
    static public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget3);
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Matches the standard widget update action by its literal string; any other action goes
        // straight to super.onReceive.
        if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Bundle extras = intent.getExtras();

            // With extras, each reading is taken from them and any missing key falls back to its
            // default, e.g. scale 0, which updateAppWidget later raises to 1.
            if (extras != null) {
                // A broadcast without EXTRA_APPWIDGET_ID yields INVALID_APPWIDGET_ID, so the
                // readings are stored but nothing is redrawn by this broadcast.
                Integer mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                level = intent.getIntExtra("level", -1);
                scale = intent.getIntExtra("scale", 0);
                health = intent.getIntExtra("health", 0);
                plugged = intent.getIntExtra("plugged", 0);
                technology = intent.getStringExtra("technology");
                temperature = intent.getIntExtra("temperature", 0);
                voltage = intent.getIntExtra("voltage", 0);
                status = intent.getIntExtra("status", 0);
                present = intent.getBooleanExtra("present", false);
                lastPluggedTime = intent.getLongExtra("lastPluggedTime", 0);
                lastStatusID = intent.getIntExtra("lastStatus_ID", -1);

                if (mAppWidgetId.intValue() != AppWidgetManager.INVALID_APPWIDGET_ID) {

                    updateAppWidget(context, appWidgetManager, mAppWidgetId);

                }
            }
            else {
                // Without extras the fields get placeholders and nothing is drawn here; a later
                // drawing shows level 0 of scale 1 as 0 %, and plugged -1 matches no plug label.
                level = 0;
                scale = 1;
                health = -1;
                plugged = -1;
                technology = "";
                temperature = 0;
                voltage = 0;
                status = -1;
                present = false;
                lastPluggedTime = 0;
                lastStatusID = -1;
            }
        }
        // Runs after the fields are set; the base class routes standard widget actions to
        // onUpdate, onDeleted or onDisabled, onUpdate only when the broadcast carries widget ids.
        super.onReceive(context, intent);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int x = 0; x < appWidgetIds.length; x++) {
            // Declaring the id as Integer makes each call reach the full drawing overload rather
            // than the bare-layout one; an empty array draws nothing.
            Integer appWidgetId = appWidgetIds[x];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, Integer mAppWidgetId) {

        Intent widgetIntent = new Intent(context, Widget3.class);
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        PendingIntent.getBroadcast(context, mAppWidgetId, widgetIntent, 0);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget3);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Hiding uses INVISIBLE, not GONE, so the bar keeps its space in the layout; the setting
        // defaults to showing it.
        if (settings.getBoolean("widget_percent_graph", true))
            remoteView.setViewVisibility(R.id.bar, View.VISIBLE);
        else
            remoteView.setViewVisibility(R.id.bar, View.INVISIBLE);

        // Threshold for red: with the default 15, 14 % draws red and 15 % green.
        float minPercent = settings.getFloat("minPercent", 15);
        // The status label comes from the stored lastStatus_ID preference, not from the broadcast;
        // this local shadows the static status field, and a value outside the five checked
        // constants leaves "?".
        int status = settings.getInt("lastStatus_ID", -1);

        // Both settings are stored as strings; one that isn't an integer string makes parseInt
        // throw NumberFormatException. Only 1 selects volts, any other number millivolts.
        show_volt = Integer.parseInt(settings.getString("show_volt", "1"));
        show_temp = Integer.parseInt(settings.getString("show_temp", "1"));

        String widget_status = "?";

        String volt_text = "?";

        if (status == BatteryManager.BATTERY_STATUS_CHARGING)
            widget_status = context.getResources().getString(R.string.charging);
        else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
            widget_status = context.getResources().getString(R.string.discharging);
        else if (status == BatteryManager.BATTERY_STATUS_FULL)
            widget_status = context.getResources().getString(R.string.full);
        else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
            widget_status = context.getResources().getString(R.string.notcharging);
        else if (status == BatteryManager.BATTERY_STATUS_UNKNOWN)
            widget_status = context.getResources().getString(R.string.unknown);

        // Black is set first so that only the low-on-battery check further down can turn the
        // number red.
        remoteView.setTextColor(R.id.w_percent, Color.BLACK);

        // A plug label replaces the status label whenever plugged is 0 or a known plug type, e.g.
        // charging on AC shows the AC label, not the charging one.
        if (plugged == 0) {
            widget_status = context.getResources().getString(R.string.onbattery);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            widget_status = context.getResources().getString(R.string.pluggedac);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            widget_status = context.getResources().getString(R.string.pluggedusb);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            widget_status = context.getResources().getString(R.string.pluggedwireless);
        }

        // Skipped when the broadcast lacked a level (-1), so the widget shows "?" and the wait
        // text.
        if ((level != -1) && (scale != -1)) {

            // Raising scale 0 or below to 1 keeps the division from being by zero; percent then
            // equals level times 100.
            if (scale < 1) scale = 1;
            // Integer division truncates: level 57 of scale 100 gives 57, level 1 of scale 3 gives
            // 33.
            int percent = (level * 100) / scale;
            if (show_volt == 1) {
                // Voltage arrives in millivolts: 4123 becomes "4.12 V" in the default locale's
                // decimal format, otherwise "4123 mV ".
                float f = voltage / 1000.0f;
                volt_text = String.format("%.2f", f) + " V";

            } else {
                volt_text = voltage + " mV ";
            }

            remoteView.setTextViewText(R.id.w_percent, percent + " %");

            int newColor;
            // Uses the same comparison as the text check below, so bar and number switch to red at
            // the same level.
            if (percent < minPercent)
                newColor = Color.RED;
            else
                newColor = Color.GREEN;

            // Reset all ten bar segments, then fill one per started 10 %
            remoteView.setInt(R.id.l1, "setBackgroundColor", 0xffd0cfcc);
            remoteView.setInt(R.id.l2, "setBackgroundColor", 0xffd0cfcc);
            remoteView.setInt(R.id.l3, "setBackgroundColor", 0xffd0cfcc);
            remoteView.setInt(R.id.l4, "setBackgroundColor", 0xffd0cfcc);
            remoteView.setInt(R.id.l5, "setBackgroundColor", 0xffd0cfcc);
            remoteView.setInt(R.id.l6, "setBackgroundColor", 0xffd0cfcc);
            remoteView.setInt(R.id.l7, "setBackgroundColor", 0xffd0cfcc);
            remoteView.setInt(R.id.l8, "setBackgroundColor", 0xffd0cfcc);
            remoteView.setInt(R.id.l9, "setBackgroundColor", 0xffd0cfcc);
            remoteView.setInt(R.id.l10, "setBackgroundColor", 0xffd0cfcc);

            // Each nested test fills one more segment: 57 % passes the tests up to 50 and fills l1
            // to l6, exactly 10 % fills only l1, 0 % leaves all grey, and only above 90 % is l10
            // filled.
            if (percent > 0) {
                remoteView.setInt(R.id.l1, "setBackgroundColor", newColor);
                if (percent > 10) {
                    remoteView.setInt(R.id.l2, "setBackgroundColor", newColor);
                    if (percent > 20) {
                        remoteView.setInt(R.id.l3, "setBackgroundColor", newColor);
                        if (percent > 30) {
                            remoteView.setInt(R.id.l4, "setBackgroundColor", newColor);
                            if (percent > 40) {
                                remoteView.setInt(R.id.l5, "setBackgroundColor", newColor);
                                if (percent > 50) {
                                    remoteView.setInt(R.id.l6, "setBackgroundColor", newColor);
                                    if (percent > 60) {
                                        remoteView.setInt(R.id.l7, "setBackgroundColor", newColor);
                                        if (percent > 70) {
                                            remoteView.setInt(R.id.l8, "setBackgroundColor", newColor);
                                            if (percent > 80) {
                                                remoteView.setInt(R.id.l9, "setBackgroundColor", newColor);
                                                if (percent > 90)
                                                    remoteView.setInt(R.id.l10, "setBackgroundColor", newColor);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The number turns red only when low and on battery (plugged 0); while charging at 10
            // % the bar is red but the number stays black.
            if (percent < minPercent && plugged == 0 ) {
                remoteView.setTextColor(R.id.w_percent, Color.RED);
            }

        } else {
            // No reading: the percentage, title and voltage all show placeholders, and no bar
            // segment colour is set.
            remoteView.setTextViewText(R.id.w_percent, "?");
            widget_status = context.getResources().getString(R.string.wait);
            volt_text = "?";

        }

        CanUpdate = true;

        // The click handler is attached on every drawing because each pushed RemoteViews replaces
        // the widget's previous views.
        remoteView.setOnClickPendingIntent(R.id.grid1, RunMain(context));

        remoteView.setTextViewText(R.id.w_title, widget_status);
        remoteView.setTextViewText(R.id.w_volts, volt_text);

        // Everything set above reaches the screen only with this single push.
        appWidgetManager.updateAppWidget(mAppWidgetId, remoteView);

    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one PendingIntent for
     * MainActivity, updated in place rather than created anew.
     */
    public static PendingIntent RunMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("LAUNCH_ACTIVITY");
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
