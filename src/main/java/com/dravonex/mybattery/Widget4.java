/*
 * Draws a battery widget from layout widget4 showing a status label, temperature, voltage and a
 * ten-segment bar, with no percentage text. An update broadcast carries the readings as extras;
 * onReceive copies them into static fields and, when a widget id is present, calls the Integer
 * overload of updateAppWidget. That overload combines the readings with user settings from the
 * default SharedPreferences and pushes one RemoteViews to the widget. Because the readings are
 * static they are shared class-wide and survive between broadcasts; onUpdate redraws each supplied
 * id from them, and a tap opens MainActivity.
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

public class Widget4 extends AppWidgetProvider {

    /**
     * Last readings from an update broadcast; a level of -1 means the broadcast lacked one and
     * makes the widget show placeholders.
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
     * These two are instance fields, so unlike the static readings they last only as long as the
     * receiving provider instance.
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
     * Pushes the bare widget4 layout. Calls in this class pass an Integer id, which Java matches
     * to the Integer overload below before considering this int one.
     */
    static public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget4);
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Compared as a literal string; every other action is left to super.onReceive.
        if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Bundle extras = intent.getExtras();

            // Each missing extra falls back to its default, e.g. a missing scale gives 0, later
            // raised to 1 before dividing.
            if (extras != null) {
                // Without EXTRA_APPWIDGET_ID the result is INVALID_APPWIDGET_ID and the readings
                // are stored without any redraw.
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
                // No extras: placeholders are stored and nothing is drawn; a later drawing shows
                // an empty bar, since level 0 of scale 1 is 0 %, and plugged -1 picks no plug
                // label.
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
        // Called after the fields are stored; the base class dispatches standard widget actions to
        // onUpdate (only when widget ids are attached), onDeleted or onDisabled.
        super.onReceive(context, intent);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int x = 0; x < appWidgetIds.length; x++) {
            // Boxing to Integer sends each id to the full drawing overload; an empty id array
            // draws nothing.
            Integer appWidgetId = appWidgetIds[x];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, Integer mAppWidgetId) {

        Intent widgetIntent = new Intent(context, Widget4.class);
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        PendingIntent.getBroadcast(context, mAppWidgetId, widgetIntent, 0);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget4);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // INVISIBLE rather than GONE keeps the bar's space in the layout when the setting is off;
        // the default is on.
        if (settings.getBoolean("widget_percent_graph", true))
            remoteView.setViewVisibility(R.id.bar, View.VISIBLE);
        else
            remoteView.setViewVisibility(R.id.bar, View.INVISIBLE);

        // Red threshold: with the default 15, a reading of 14 % colours the bar red and 15 %
        // green.
        float minPercent = settings.getFloat("minPercent", 15);
        // This local shadows the static status field and is read from the stored lastStatus_ID
        // preference, not from the broadcast; an unmatched value leaves the label "?".
        int status = settings.getInt("lastStatus_ID", -1);

        // Stored as strings; a non-integer string makes parseInt throw NumberFormatException. Only
        // 1 selects Celsius or volts, any other number Fahrenheit or millivolts.
        show_volt = Integer.parseInt(settings.getString("show_volt", "1"));
        show_temp = Integer.parseInt(settings.getString("show_temp", "1"));

        String widget_status = "?";

        String temp_text = "?";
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

        // A plug label overrides the status label whenever plugged is 0 or a known plug type, so
        // charging over USB shows the USB label.
        if (plugged == 0) {
            widget_status = context.getResources().getString(R.string.onbattery);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            widget_status = context.getResources().getString(R.string.pluggedac);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            widget_status = context.getResources().getString(R.string.pluggedusb);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            widget_status = context.getResources().getString(R.string.pluggedwireless);
        }

        // A missing level (-1) skips all formatting and leads to the wait text and "?" values.
        if ((level != -1) && (scale != -1)) {

            // Scale 0 or below becomes 1 so the division can't be by zero.
            if (scale < 1) scale = 1;
            // Truncating integer division: level 57 of scale 100 gives 57.
            int percent = (level * 100 / scale);

            if (show_temp == 1) {
                // Temperature arrives in tenths of a degree Celsius: 315 gives "31.5°C" in the
                // default locale's number format.
                float f = temperature / 10.0f;
                temp_text = String.format("%.1f", f) + Character.toString('\u00B0') + "C";
            } else {
                // Fahrenheit: 31.5 × 9 / 5 + 32 = 88.7, shown as "88.7° F" with a space before F.
                float f = (temperature / 10.0f) * 9 / 5 + 32;
                temp_text = String.format("%.1f", f) + Character.toString('\u00B0') + " F";
            }
            if (show_volt == 1) {
                // Millivolts to volts: 4123 becomes "4.12 V"; the other setting shows "4123 mV ".
                float f = voltage / 1000.0f;
                volt_text = String.format("%.2f", f) + " V";

            } else {
                volt_text = voltage + " mV ";
            }

            int newColor;
            // Only the bar shows the low state here, since this layout gets no percentage text.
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

            // Each nested test fills one more segment: 57 % fills l1 to l6, exactly 10 % only l1,
            // 0 % none, and l10 needs more than 90 %.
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

        } else {
            // No reading: the title shows the wait text and both values "?", while no bar segment
            // colour is set.
            widget_status = context.getResources().getString(R.string.wait);
            temp_text = "?";
            volt_text = "?";

        }

        CanUpdate = true;

        // Attached on every drawing since each pushed RemoteViews replaces the widget's previous
        // views.
        remoteView.setOnClickPendingIntent(R.id.grid1, RunMain(context));

        remoteView.setTextViewText(R.id.w_title, widget_status);
        remoteView.setTextViewText(R.id.w_temperature, temp_text);
        remoteView.setTextViewText(R.id.w_volts, volt_text);

        // Nothing set above reaches the screen before this single push.
        appWidgetManager.updateAppWidget(mAppWidgetId, remoteView);

    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent for
     * MainActivity, updated in place.
     */
    public static PendingIntent RunMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("LAUNCH_ACTIVITY");
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
