/*
 * Renders a home-screen battery widget. onReceive copies battery extras from an update broadcast
 * into static fields, and the static updateAppWidget overload that takes an Integer id builds a
 * RemoteViews from those fields plus default shared preferences, then pushes it to
 * AppWidgetManager. The title comes from a stored status preference, replaced by the power source
 * whenever plugged matches a known value. The body shows a percentage and a ten-segment bar that
 * turns red below a preference threshold, and tapping the grid opens MainActivity through RunMain.
 * The static fields are the only channel from receiving data to drawing it, so onReceive must
 * store them before updateAppWidget runs.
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

public class Widget1 extends AppWidgetProvider {
    /**
     * Static so the static drawing code can read what onReceive stored; values persist across
     * broadcasts for the life of the process and start at 0, and this class keeps its own copies.
     */
    static int level, health, plugged, status, temperature, voltage, lastStatusID, scale, show_temp, show_volt, item, OldSelection;
    static float minVoltage, maxVoltage, minTemperature, maxTemperature;
    static boolean CanUpdate;
    static String technology;
    /**
     * Instance fields, unlike the rest, so the static updateAppWidget cannot read them.
     */
    boolean present;
    long lastPluggedTime;


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Pushes the bare widget1 layout with no text, colours or click handler set; onReceive and
     * onUpdate pass a boxed Integer id, so Java resolves their calls to the Integer overload below
     * rather than this int one.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget1);

        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the update action is unpacked here; every action, this one included, still reaches
        // super.onReceive afterwards, which dispatches framework callbacks such as onUpdate.
        if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Bundle extras = intent.getExtras();

            // The system's own update broadcast carries EXTRA_APPWIDGET_IDS rather than battery
            // data, so it takes this branch with every battery extra missing: level becomes -1, no
            // single id is found, and the render reached through onUpdate shows "?".
            if (extras != null) {
                // A missing id falls back to INVALID_APPWIDGET_ID, which skips the immediate
                // redraw below while the fields are still overwritten.
                Integer mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                level = intent.getIntExtra("level", -1);
                // A missing scale yields 0, which updateAppWidget raises to 1 before dividing.
                scale = intent.getIntExtra("scale", 0);
                health = intent.getIntExtra("health", 0);
                plugged = intent.getIntExtra("plugged", 0);
                technology = intent.getStringExtra("technology");
                temperature = intent.getIntExtra("temperature", 0);
                voltage = intent.getIntExtra("voltage", 0);
                status = intent.getIntExtra("status", -1);
                present = intent.getBooleanExtra("present", false);
                lastPluggedTime = intent.getLongExtra("lastPluggedTime", 0);
                lastStatusID = intent.getIntExtra("lastStatus_ID", -1);

                if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    updateAppWidget(context, appWidgetManager, mAppWidgetId);
                }
            } else {
                // With no extras at all the fields are reset but nothing is redrawn here; level 0
                // over scale 1 later renders as 0 % with no segments lit, and plugged -1 leaves
                // the status title in place.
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
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int x = 0; x < appWidgetIds.length; x++) {
            // Boxing the id to Integer selects the full drawing overload; every id gets the same
            // content because it comes from the shared static fields.
            Integer appWidgetId = appWidgetIds[x];

            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Builds the whole widget from the static battery fields and default preferences; each call
     * starts from a fresh RemoteViews, so the push at the end replaces everything the widget
     * showed before.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                Integer appWidgetId) {

        Intent widgetIntent = new Intent(context, Widget1.class);
        widgetIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        PendingIntent.getBroadcast(context, appWidgetId, widgetIntent, 0);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget1);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The bar is shown unless widget_percent_graph is false; INVISIBLE keeps its space in the
        // layout.
        if (settings.getBoolean("widget_percent_graph", true)) {
            remoteView.setViewVisibility(R.id.bar, View.VISIBLE);
        } else {
            remoteView.setViewVisibility(R.id.bar, View.INVISIBLE);
        }

        // Threshold below which the bar turns red; default 15, compared as a float against the
        // integer percent.
        float minPercent = settings.getFloat("minPercent", 15);

        // This local shadows the static status field, so the title follows the lastStatus_ID
        // preference rather than the status extra; -1, when nothing is saved, selects the app
        // name.
        int status = settings.getInt("lastStatus_ID", -1);
        // These preferences are stored as strings; a non-numeric value makes parseInt throw
        // NumberFormatException and abandons the redraw.
        show_volt = Integer.parseInt(settings.getString("show_volt", "1"));
        show_temp = Integer.parseInt(settings.getString("show_temp", "1"));

        String s = "?";
        if (status == -1) {
            s = context.getResources().getString(R.string.app_name);
        } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            s = context.getResources().getString(R.string.charging);
        } else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            s = context.getResources().getString(R.string.discharging);
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            s = context.getResources().getString(R.string.full);
        } else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            s = context.getResources().getString(R.string.notcharging);
        } else if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
            s = context.getResources().getString(R.string.unknown);
        }


        remoteView.setTextColor(R.id.w_percent, Color.BLACK);
        // Power source wins over status: any matching plugged value overwrites s, so the status
        // text survives only for other values, such as the -1 set when onReceive got no extras.
        if (plugged == 0) {
            s = context.getResources().getString(R.string.onbattery);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            s = context.getResources().getString(R.string.pluggedac);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            s = context.getResources().getString(R.string.pluggedusb);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            s = context.getResources().getString(R.string.pluggedwireless);
        }

        // Percent uses integer division: level 157 of scale 200 gives 15700 / 200 = 78. A scale
        // below 1 is raised to 1, and written back to the static field, to avoid dividing by zero,
        // which makes the raw level the percent.
        if (level != -1 && scale != -1) {
            if (scale < 1) scale = 1;
            int percent = level * 100 / scale;
            // Display percentage
            remoteView.setTextViewText(R.id.w_percent, percent + " %");

            int useColor;
            // With the default threshold 15, 14 % paints the segments red and 15 % paints them
            // green.
            if (percent < minPercent) {
                useColor = Color.RED;
            } else {
                useColor = Color.GREEN;
            }
            // All ten are cleared to grey first so only the ones filled below show color.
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

            // Segment n lights when percent exceeds (n-1)*10, so 57 % lights l1 to l6, 100 %
            // lights all ten and 0 % none.
            if (percent > 0) {
                remoteView.setInt(R.id.l1, "setBackgroundColor", useColor);
                if (percent > 10) {
                    remoteView.setInt(R.id.l2, "setBackgroundColor", useColor);
                    if (percent > 20) {
                        remoteView.setInt(R.id.l3, "setBackgroundColor", useColor);
                        if (percent > 30) {
                            remoteView.setInt(R.id.l4, "setBackgroundColor", useColor);
                            if (percent > 40) {
                                remoteView.setInt(R.id.l5, "setBackgroundColor", useColor);
                                if (percent > 50) {
                                    remoteView.setInt(R.id.l6, "setBackgroundColor", useColor);
                                    if (percent > 60) {
                                        remoteView.setInt(R.id.l7, "setBackgroundColor", useColor);
                                        if (percent > 70) {
                                            remoteView.setInt(R.id.l8, "setBackgroundColor", useColor);
                                            if (percent > 80) {
                                                remoteView.setInt(R.id.l9, "setBackgroundColor", useColor);
                                                if (percent > 90) {
                                                    remoteView.setInt(R.id.l10, "setBackgroundColor", useColor);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The number turns red only when low and on battery; while plugged it stays black from
            // the reset above, though the bar is still red.
            if (percent < minPercent) {
                if (plugged == 0) {
                    remoteView.setTextColor(R.id.w_percent, Color.RED);
                }
            }
        } else {
            // Reached when level is -1, as with a missing extra, or scale is exactly -1; the wait
            // message then replaces any status or power-source title.
            remoteView.setTextViewText(R.id.w_percent, "?");
            s = context.getResources().getString(R.string.wait);
        }

        // Set on every render, whether or not battery data was available.
        CanUpdate = true;

        // Re-attached each time because every RemoteViews starts empty; leaving it out would make
        // the widget unclickable after the next update.
        remoteView.setOnClickPendingIntent(R.id.grid1, RunMain(context));

        remoteView.setTextViewText(R.id.w_title, s);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteView);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes all widgets share one PendingIntent, refreshed
     * on each call rather than created per widget.
     */
    public static PendingIntent RunMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("LAUNCH_ACTIVITY");
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }
}
