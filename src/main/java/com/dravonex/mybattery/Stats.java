/*
 * Shows stored battery statistics: four arc gauges with the lowest and highest temperature and
 * voltage, read from shared preferences, and three line graphs of level, temperature and voltage
 * built from the rows DBHandler returns. onCreate gets the database handler and sets the layout.
 * It registers a one-shot layout listener that sizes the gauges once they have been measured, then
 * runs updateViews before updateGraph, because updateViews loads the temperature unit setting that
 * updateGraph also reads. The options menu offers a delete-all action that empties the table,
 * writes the "no reading" sentinels back into preferences and closes the screen.
 */
package com.dravonex.mybattery;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;

public class Stats extends Activity {

    /**
     * Shared handler from DBHandler.getInstance; updateGraph reads rows through it and the delete
     * dialog clears them.
     */
    DBHandler my_db;
    ActionBar actionBar;
    LinearLayout layoutRoot = null;
    /**
     * The four extremes are loaded from preferences by updateViews. The values 100, 0, 10000 and 0
     * act as "no reading yet" sentinels, and SaveData writes exactly these.
     */
    float minTemperature;
    float maxTemperature;
    int minVoltage;
    int maxVoltage;
    /**
     * 1 selects Celsius and any other value selects Fahrenheit. It stays 0 (Fahrenheit) until
     * updateViews parses the show_temp preference, whose default is "1".
     */
    int show_temp = 0;
    GraphView graphPercent;
    GraphView graphTemp;
    GraphView graphVoltage;

    /**
     * Resets the stored extremes to the same sentinels that updateViews compares against, so after
     * a wipe the gauges are not filled. If these values change, the checks in updateViews must
     * change with them.
     */
    private void SaveData() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat("minVoltage", 10000);
        editor.putFloat("maxVoltage", 0);
        editor.putFloat("minTemperature", 100);
        editor.putFloat("maxTemperature", 0);
        editor.apply();
    }

    /**
     * Asks for confirmation before wiping. Only the positive button touches the database; the
     * negative button just closes the dialog.
     */
    void DoDeleteAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_all_stats);
        builder.setMessage(R.string.are_you_sure);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                my_db.deleteAllStats();
                Toast.makeText(Stats.this, getResources().getString(R.string.records_deleted), Toast.LENGTH_LONG).show();

                // The preference extremes live apart from the table, so they are reset here as
                // well, or the gauges would keep showing extremes from deleted rows.
                SaveData();
                dialog.dismiss();

                // The activity closes instead of redrawing, so the graphs are rebuilt only when
                // the screen is opened again.
                finish();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stats, menu);

        return true;
    }

    /**
     * The home (up) arrow closes the screen, delete_all opens the confirmation dialog, and any
     * other item goes to the framework default.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret_val;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret_val = true;
                break;
            case R.id.delete_all:
                DoDeleteAll();
                ret_val = true;
                break;
            default:
                ret_val = super.onOptionsItemSelected(item);
        }

        return ret_val;
    }

    //Deno xreiazontai grafika
    void updateGraph() {
        // Rebuilds all three graphs from scratch. It clears old series, loads every saved row,
        // inserts interpolated rows into long gaps, then plots one point per row with the x value
        // as the row index. It draws nothing when the handler is null or the table is empty, so
        // the views keep their layout defaults.
        graphPercent = findViewById(R.id.graphPercent);
        graphTemp = findViewById(R.id.graphTemp);
        graphVoltage = findViewById(R.id.graphVoltage);
        //clear existing
        graphPercent.removeAllSeries();
        // Series are removed first so that a repeated call does not stack duplicate lines on the
        // graphs.
        graphTemp.removeAllSeries();
        graphVoltage.removeAllSeries();
        //get data
        ArrayList<myStats> savedStats = new ArrayList<>();
        ArrayList<myStats> stats = new ArrayList<>();
        int i;
        if (my_db != null) {
            my_db.getAllStats(savedStats);
            if ((savedStats != null) && (savedStats.size() != 0)) {
                //fill missing data and add to stats
                stats.add(savedStats.get(0));
                float diff, stepTemp, stepVoltage, stepPercent;
                for (i = 1; i < savedStats.size(); i++) {
                    //get diff in minutes
                    diff = ((savedStats.get(i).Hmer - savedStats.get(i - 1).Hmer) / 1000) / 60;
                    // Gaps of 10 minutes or less are left as they are. Longer gaps get one
                    // synthetic row every 10 minutes, so the index-based x axis roughly follows
                    // elapsed time.
                    if (diff > 10) { //we have missing data, fill 10by10
                        stepTemp = (savedStats.get(i).BatTemp - savedStats.get(i - 1).BatTemp) / diff;
                        stepVoltage = (savedStats.get(i).BatVoltage - savedStats.get(i - 1).BatVoltage) / diff;
                        stepPercent = (savedStats.get(i).BatLevel - savedStats.get(i - 1).BatLevel) / diff;
                        // For a 45 minute gap, j takes the values 1, 11, 21, 31 and 41, which adds
                        // five rows. For each row, the offset j times the per-minute step is added
                        // to the earlier reading.
                        for (int j = 1; j < diff; j += 10) {
                            //similar data to diff 10by10
                            myStats calcStats = new myStats(0, 0, 0, 0, savedStats.get(i - 1).BatLevel,
                                    savedStats.get(i - 1).BatTemp,
                                    savedStats.get(i - 1).BatVoltage);
                            // The offset is truncated toward zero. For example, a level falling
                            // from 80 to 71 over 45 minutes gives a step of -0.2, so at j = 11 the
                            // offset is -2.2, which becomes -2, and the row gets 78.
                            calcStats.BatLevel = savedStats.get(i - 1).BatLevel + (int) (j * stepPercent);
                            calcStats.BatTemp = savedStats.get(i - 1).BatTemp + (int) (j * stepTemp);
                            calcStats.BatVoltage = savedStats.get(i - 1).BatVoltage + (int) (j * stepVoltage);
                            //add 10by10 minutes data to stats
                            stats.add(calcStats);
                        }
                    }
                    //add existing to stats
                    stats.add(savedStats.get(i));
                }

                int max = stats.size();
                LineGraphSeries<DataPoint> seriesPercent = new LineGraphSeries<>();
                LineGraphSeries<DataPoint> seriesTemp = new LineGraphSeries<>();
                LineGraphSeries<DataPoint> seriesVoltage = new LineGraphSeries<>();
                // Every plotted index gets an empty label, so the x axis carries no text. Time is
                // shown only through the title range.
                String[] labels = new String[max + 1];
                // The min/max trackers start at the edges of each range, so the first point
                // replaces them. Voltage starts at 10000 and 0, the same bounds used as sentinels
                // elsewhere.
                int minP = 100; // for percentage
                int maxP = 0;
                int minT = 100; // for temperature
                int maxT = 0;
                int minV = 10000; // for voltage
                int maxV = 0;
                for (i = 0; i < max; i++) {
                    // With scrollToEnd false and maxDataPoints equal to the point count, GraphView
                    // keeps every point instead of dropping the oldest.
                    seriesPercent.appendData(new DataPoint(i, stats.get(i).BatLevel), false, max);
                    if (stats.get(i).BatLevel > maxP)
                        maxP = stats.get(i).BatLevel;
                    if (stats.get(i).BatLevel < minP)
                        minP = stats.get(i).BatLevel;
                    seriesVoltage.appendData(new DataPoint(i, stats.get(i).BatVoltage), false, max);
                    if (stats.get(i).BatVoltage > maxV)
                        maxV = stats.get(i).BatVoltage;
                    if (stats.get(i).BatVoltage < minV)
                        minV = stats.get(i).BatVoltage;
                    int temp_int;
                    if (show_temp == 1) {
                        // BatTemp is in tenths of a degree Celsius. A reading of 315 gives 31 °C.
                        // In Fahrenheit, 31.5 * 9 / 5 + 32 = 88.7, which is truncated to 88.
                        temp_int = (int) (stats.get(i).BatTemp / 10.0F);
                    } else {
                        temp_int = (int) (stats.get(i).BatTemp / 10.0F * 9.0F / 5.0F + 32.0F);
                    }
                    seriesTemp.appendData(new DataPoint(i, temp_int), false, max);
                    if (temp_int > maxT)
                        maxT = temp_int;
                    if (temp_int < minT)
                        minT = temp_int;
                    labels[i] = "";
                }
                //add title for graphs
                TextView stats_label = findViewById(R.id.stats_label);
                // The title spans the times of the first and last real readings, formatted in the
                // device's default date-time style.
                stats_label.setText(String.format("%s (%s - %s)", getResources().getString(R.string.stats),
                        DateFormat.getDateTimeInstance().format(stats.get(0).Hmer),
                        DateFormat.getDateTimeInstance().format(stats.get(max - 1).Hmer)));

                StaticLabelsFormatter staticLabelsPercent = new StaticLabelsFormatter(graphPercent);
                staticLabelsPercent.setHorizontalLabels(labels);

                StaticLabelsFormatter staticLabelsTemp = new StaticLabelsFormatter(graphTemp);
                staticLabelsTemp.setHorizontalLabels(labels);

                StaticLabelsFormatter staticLabelsVoltage = new StaticLabelsFormatter(graphVoltage);
                staticLabelsVoltage.setHorizontalLabels(labels);

                // Each y range is widened so the lines do not touch the frame. Percent gets ±5,
                // clamped to 0..100, temperature gets ±2 and voltage gets ±50 mV. For example,
                // levels 42..97 give an axis of 37..100.
                minP -= 5;
                maxP += 5;
                if (minP < 0) {
                    minP = 0;
                }
                if (maxP > 100) {
                    maxP = 100;
                }
                minT -= 2;
                maxT += 2;
                minV -= 50;
                maxV += 50;
                //percentage
                graphPercent.getViewport().setMinY(minP);
                graphPercent.getViewport().setMaxY(maxP);
                // Manual bounds make the viewport use the padded min/max instead of scaling itself
                // to the data.
                graphPercent.getViewport().setYAxisBoundsManual(true);
                graphPercent.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
                graphPercent.getGridLabelRenderer().setLabelFormatter(staticLabelsPercent);
                graphPercent.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.dark2));
                graphPercent.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.dark));

                seriesPercent.setColor(getResources().getColor(R.color.orange1));
                seriesPercent.setTitle("%");
                graphPercent.addSeries(seriesPercent);
                graphPercent.getLegendRenderer().setVisible(true);
                graphPercent.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);

                // Horizontal labels are hidden even though the formatter was set, because the
                // labels are all empty.
                graphPercent.getGridLabelRenderer().setHorizontalLabelsVisible(false);

                //temp
                graphTemp.getViewport().setMinY(minT);
                graphTemp.getViewport().setMaxY(maxT);
                graphTemp.getViewport().setYAxisBoundsManual(true);
                graphTemp.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
                graphTemp.getGridLabelRenderer().setLabelFormatter(staticLabelsTemp);
                graphTemp.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.dark2));
                graphTemp.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.dark));

                seriesTemp.setColor(getResources().getColor(R.color.orange3));
                // The legend unit must match the branch chosen at the conversion above, since both
                // read show_temp.
                if (show_temp == 1) {
                    seriesTemp.setTitle(Character.toString('\u00B0') + "C");
                } else {
                    seriesTemp.setTitle(Character.toString('\u00B0') + "F");
                }
                graphTemp.addSeries(seriesTemp);
                graphTemp.getLegendRenderer().setVisible(true);
                graphTemp.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
                graphTemp.getGridLabelRenderer().setHorizontalLabelsVisible(false);

                //voltage
                graphVoltage.getViewport().setMinY(minV);
                graphVoltage.getViewport().setMaxY(maxV);
                graphVoltage.getViewport().setYAxisBoundsManual(true);
                graphVoltage.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
                graphVoltage.getGridLabelRenderer().setLabelFormatter(staticLabelsVoltage);
                graphVoltage.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.dark2));
                graphVoltage.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.dark));

                seriesVoltage.setColor(getResources().getColor(R.color.orange2));
                seriesVoltage.setTitle("mV");
                graphVoltage.addSeries(seriesVoltage);
                graphVoltage.getLegendRenderer().setVisible(true);
                graphVoltage.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
                graphVoltage.getGridLabelRenderer().setHorizontalLabelsVisible(false);
            }
        }
    }

    /**
     * Loads the extremes and the unit choice, then fills each gauge only when its value differs
     * from its sentinel. Temperatures are stored in tenths of a degree; voltages are compared in
     * millivolts.
     */
    void updateViews() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        minVoltage = (int) settings.getFloat("minVoltage", 10000);
        maxVoltage = (int) settings.getFloat("maxVoltage", 0);
        minTemperature = settings.getFloat("minTemperature", 100);
        maxTemperature = settings.getFloat("maxTemperature", 0);
        // show_temp is stored as a string preference and parsed here. This is the only place the
        // field is set, which is why onCreate runs this method before updateGraph.
        show_temp = Integer.parseInt(settings.getString("show_temp", "1"));

        ArcProgress BatteryTempLow = findViewById(R.id.BatteryTempLow);
        ArcProgress BatteryTempHigh = findViewById(R.id.BatteryTempHigh);
        ArcProgress BatteryVoltageLow = findViewById(R.id.BatteryVoltageLow);
        ArcProgress BatteryVoltageHigh = findViewById(R.id.BatteryVoltageHigh);

        if (minTemperature != 100) {
            // The red threshold is checked in Celsius (tenths / 10 > 39) whatever unit is
            // displayed. For example, 405 gives 40.5, so the gauge turns red.
            if (minTemperature / 10 > 39) {
                BatteryTempLow.setFinishedStrokeColor(getResources().getColor(R.color.red));
            } else {
                BatteryTempLow.setFinishedStrokeColor(getResources().getColor(R.color.orange_light));
            }
            int temp_int;
            if (show_temp == 1) {
                temp_int = (int) (minTemperature / 10);
                BatteryTempLow.setSuffixText(Character.toString('\u00B0') + " C");
                // The arc ends are the same temperature in both units: 50 °C is 50 * 9 / 5 + 32 =
                // 122 °F.
                BatteryTempLow.setMax(50);
            } else {
                temp_int = (int) (minTemperature / 10 * 9 / 5 + 32);
                BatteryTempLow.setSuffixText(Character.toString('\u00B0') + " F");
                BatteryTempLow.setMax(122);
            }
            BatteryTempLow.setProgress(temp_int);
        }

        if (maxTemperature != 0) {
            if (maxTemperature / 10 > 39) {
                BatteryTempHigh.setFinishedStrokeColor(getResources().getColor(R.color.red));
            } else {
                BatteryTempHigh.setFinishedStrokeColor(getResources().getColor(R.color.orange_light));
            }
            int temp_int;
            if (show_temp == 1) {
                temp_int = (int) (maxTemperature / 10);
                BatteryTempHigh.setSuffixText(Character.toString('\u00B0') + " C");
                BatteryTempHigh.setMax(50);
            } else {
                temp_int = (int) (maxTemperature / 10 * 9 / 5 + 32);
                BatteryTempHigh.setSuffixText(Character.toString('\u00B0') + " F");
                BatteryTempHigh.setMax(122);
            }
            BatteryTempHigh.setProgress(temp_int);
        }

        if (minVoltage != 10000) {
            // Voltages below 3200 mV or above 4500 mV are drawn in red; values inside that range
            // use the light orange.
            if ((minVoltage < 3200) || (minVoltage > 4500)) {
                BatteryVoltageLow.setFinishedStrokeColor(getResources().getColor(R.color.red));
            } else {
                BatteryVoltageLow.setFinishedStrokeColor(getResources().getColor(R.color.orange_light));
            }
            BatteryVoltageLow.setProgress(minVoltage);
        }

        if (maxVoltage != 0) {
            if ((maxVoltage < 3200) || (maxVoltage > 4500)) {
                BatteryVoltageHigh.setFinishedStrokeColor(getResources().getColor(R.color.red));
            } else {
                BatteryVoltageHigh.setFinishedStrokeColor(getResources().getColor(R.color.orange_light));
            }
            BatteryVoltageHigh.setProgress(maxVoltage);
        }
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey field to false on
     * the current configuration, so the action bar shows its overflow menu. Any failure is printed
     * and ignored, and the menu is then left to the platform default.
     */
    private void getOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title, up arrow and overflow tweak are applied only when the theme provides an
        // action bar.
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.app_name));
            actionBar.setSubtitle(getResources().getString(R.string.stats));
            actionBar.setDisplayHomeAsUpEnabled(true);
            getOverflowMenu();
        }
        setContentView(R.layout.activity_stats);

        // The writable database is opened and passed to DBHandler.InitDB before any stats query
        // runs.
        my_db = DBHandler.getInstance(this);
        SQLiteDatabase db = my_db.getWritableDatabase();
        DBHandler.InitDB(db);

        layoutRoot = findViewById(R.id.layoutRoot);

        // Measured sizes are zero until the first layout pass, so gauge sizing waits for this
        // callback.
        ViewTreeObserver vto = layoutRoot.getViewTreeObserver();

        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call. Otherwise the margin changes
                    // in refreshSize would trigger a new layout and call it again.
                    layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // get screen when rendered to use it later
                    Log.d("Stats", "layout measured. refreshing...");
                    refreshSize();
                }
            });
        }

        // Called from onCreate on the main thread, so the runnable runs at once. updateViews must
        // come first because it sets show_temp for updateGraph.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViews();
                updateGraph();
            }
        });
    }

    /**
     * Only views whose layout params support margins are changed; for any other view this does
     * nothing. requestLayout makes the new margins take effect.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * αλλαζει τα περιθωρια και τα μεγεθη σε κειμενα που θα μας βολευαν αναλογα με τη διαθεσιμη οθονη
     */
    private void refreshSize() {
        // Makes each gauge square by taking its smaller measured side as the size and splitting
        // the difference into equal margins on the longer side. For example, 300 wide and 200 high
        // gives size 200 and margins of 50 left and right. Stroke, padding and text sizes are then
        // set as fractions of that size.
        ArcProgress BatteryTempLow = findViewById(R.id.BatteryTempLow);
        ArcProgress BatteryTempHigh = findViewById(R.id.BatteryTempHigh);
        ArcProgress BatteryVoltageLow = findViewById(R.id.BatteryVoltageLow);
        ArcProgress BatteryVoltageHigh = findViewById(R.id.BatteryVoltageHigh);

        int width;
        int padding;

        int h = BatteryTempLow.getMeasuredHeight();
        int w = BatteryTempLow.getMeasuredWidth();

        if (h < w) {
            width = h;
            padding = (w - h) / 2;
            setMargins(BatteryTempLow, padding, 0, padding, 0);
        } else if (h > w) {
            width = w;
            padding = (h - w) / 2;
            setMargins(BatteryTempLow, 0, padding, 0, padding);
        } else {
            // When the sides are equal, no margins are set and the view keeps its existing ones.
            width = h;
        }

        BatteryTempLow.setStrokeWidth(width / 20);
        BatteryTempLow.setSuffixTextPadding(width / 15);
        BatteryTempLow.setTextSize(width / 3);
        // The integer division happens before the multiply. A size of 200 gives 36, but 250 also
        // gives 36, and any size below 100 gives 0.
        BatteryTempLow.setSuffixTextSize((width / 100) * 18);

        h = BatteryTempHigh.getMeasuredHeight();
        w = BatteryTempHigh.getMeasuredWidth();

        if (h < w) {
            width = h;
            padding = (w - h) / 2;
            setMargins(BatteryTempHigh, padding, 0, padding, 0);
        } else if (h > w) {
            width = w;
            padding = (h - w) / 2;
            setMargins(BatteryTempHigh, 0, padding, 0, padding);
        } else {
            width = h;
        }

        BatteryTempHigh.setStrokeWidth(width / 20);
        BatteryTempHigh.setSuffixTextPadding(width / 15);
        BatteryTempHigh.setTextSize(width / 3);
        BatteryTempHigh.setSuffixTextSize((width / 100) * 18);

        h = BatteryVoltageLow.getMeasuredHeight();
        w = BatteryVoltageLow.getMeasuredWidth();

        if (h < w) {
            width = h;
            padding = (w - h) / 2;
            setMargins(BatteryVoltageLow, padding, 0, padding, 0);
        } else if (h > w) {
            width = w;
            padding = (h - w) / 2;
            setMargins(BatteryVoltageLow, 0, padding, 0, padding);
        } else {
            width = h;
        }

        // The voltage gauges use smaller fractions for the text (a fifth instead of a third, and
        // 14 instead of 18 per hundred) and a tighter suffix padding (/35 instead of /15).
        BatteryVoltageLow.setStrokeWidth(width / 20);
        BatteryVoltageLow.setSuffixTextPadding(width / 35);
        BatteryVoltageLow.setTextSize(width / 5);
        BatteryVoltageLow.setSuffixTextSize((width / 100) * 14);

        h = BatteryVoltageHigh.getMeasuredHeight();
        w = BatteryVoltageHigh.getMeasuredWidth();

        if (h < w) {
            width = h;
            padding = (w - h) / 2;
            setMargins(BatteryVoltageHigh, padding, 0, padding, 0);
        } else if (h > w) {
            width = w;
            padding = (h - w) / 2;
            setMargins(BatteryVoltageHigh, 0, padding, 0, padding);
        } else {
            width = h;
        }

        BatteryVoltageHigh.setStrokeWidth(width / 20);
        BatteryVoltageHigh.setSuffixTextPadding(width / 35);
        BatteryVoltageHigh.setTextSize(width / 5);
        BatteryVoltageHigh.setSuffixTextSize((width / 100) * 14);
    }
}
