/*
 * Shows the battery's charge, temperature and voltage on three arc gauges and a status line, fed
 * by "DRAVONEX_BAT_STATUS" broadcasts from the BatService that onCreate starts. Each broadcast
 * goes to UpdateViews, which copies its extras into fields, sets InitDone and redraws the gauges.
 * UpdateStatus then writes the status and plug texts those fields produced, and a self-reposting
 * timer repeats it every second. onResume re-reads settings, redraws from the stored fields and
 * pushes the same fields to four widget providers. An interstitial ad is shown whenever the
 * activity pauses, except after one of its own buttons opened another screen.
 */
package com.dravonex.mybattery;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";
    // The gauges' full sweep in degrees, restored once a reading is valid again.
    private static final float ARC_ANGLE = 288;
    /**
     * InitDone stays false until the first broadcast with data arrives, and no gauge is drawn
     * before then; present mirrors EXTRA_PRESENT, and false hides all three gauges.
     */
    boolean InitDone, present;
    private BroadcastReceiver receiver;
    private Handler handler;
    /**
     * Raw readings from the last broadcast: temperature is in tenths of a degree Celsius and
     * voltage in millivolts, as BatteryManager reports them.
     */
    int level, scale, health;
    /**
     * show_temp picks the temperature unit: 1 means Celsius, and any other value means Fahrenheit.
     */
    int status, plugged, temperature, voltage, show_temp;
    /**
     * lastStatus and lastPlugged hold the display texts UpdateViews builds, which UpdateStatus
     * puts under the charge gauge.
     */
    String lastStatus, lastHealth, lastPlugged, technology;
    /**
     * lastStatusID and lastPluggedTime come from settings or from a broadcast, whichever was read
     * last, and are passed on to the widgets.
     */
    int lastStatusID;
    SharedPreferences settings;
    float minPercent, maxTemperature, minTemperature, maxVoltage, minVoltage;
    long lastPluggedTime;

    private InterstitialAd mInterstitialAd;
    LinearLayout layoutRoot;
    /**
     * Each button sets this so the onPause it causes skips the ad; onPause clears it again, so it
     * covers just one pause.
     */
    boolean DontShowAd = false;

    int EVENT_STATUS = 1;
    int EVENT_HEALTH = 2;
    int EVENT_PLUG = 3;

    /**
     * Does nothing when no ad has been created or loading has not finished.
     */
    void showAds() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!DontShowAd) {
            showAds();
        } else {
            DontShowAd = false;
        }
    }

    /**
     * Creates one interstitial and starts loading it at once; the listener only logs load success
     * or the failure code.
     */
    void LoadAd() {
        // Ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("Ads", "onAdFailedToLoad:" + String.valueOf(errorCode));
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    /**
     * The unit is stored as a string preference and parsed, so a non-numeric value makes parseInt
     * throw. Keys never saved fall back to 1 (Celsius), 15 percent, time 0 and ID -1.
     */
    private void ReadSettings() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        show_temp = Integer.parseInt(settings.getString("show_temp", "1"));
        minPercent = settings.getFloat("minPercent", 15f);

        lastPluggedTime = settings.getLong("lastPluggedTime", 0);
        lastStatusID = settings.getInt("lastStatus_ID", -1);
    }

    /**
     * Once a reading exists, the bottom text is the status text, a hyphen, then the plug text.
     * Before that it shows the app name. It runs from the timer, the receiver and onResume.
     */
    private void UpdateStatus() {
        ArcProgress BatteryPer = findViewById(R.id.BatteryPer);


        if (InitDone) {
            BatteryPer.setBottomText(lastStatus + " - " + lastPlugged);

        } else {
            BatteryPer.setBottomText(getResources().getString(R.string.app_name));
        }
    }

    /**
     * A null intent redraws from the stored fields, as onResume does; otherwise missing extras
     * default to 0, or false for present.
     */
    private void UpdateViews(Intent intent) {

        if (intent != null) {
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);

            lastPluggedTime = intent.getLongExtra("lastPluggedTime", 0);
            lastStatusID = intent.getIntExtra("lastStatus_ID", -1);

            // InitDone is set only here, so calling onResume before any broadcast leaves the
            // gauges untouched.
            InitDone = true;
        }


        if (InitDone) {
            // get views
            ArcProgress BatteryPer = findViewById(R.id.BatteryPer);
            ArcProgress BatteryTemp = findViewById(R.id.BatteryTemp);
            ArcProgress BatteryVolt = findViewById(R.id.BatteryVolt);

            // The temperature and voltage sweeps are restored on every valid reading, because an
            // absent battery sets them to 0.
            if (present) {
                BatteryTemp.setArcAngle(ARC_ANGLE);
                BatteryVolt.setArcAngle(ARC_ANGLE);
                // Set percent
                int percent;
                // A level of -1 or a scale below 1 counts as no reading, which also prevents
                // division by zero. Example: level 45, scale 50 gives 4500 / 50 = 90; integer
                // division truncates, so level 1, scale 3 gives 33.
                if ((level != -1) && (scale >= 1)) {
                    percent = (level * 100) / scale;

                    BatteryPer.setArcAngle(ARC_ANGLE);
                    BatteryPer.setProgress(percent);

                    // The comparison is strict: with minPercent 15, a charge of 14 is red and 15
                    // is green.
                    if (percent < minPercent) {
                        BatteryPer.setFinishedStrokeColor(getResources().getColor(R.color.red));
                    } else {
                        BatteryPer.setFinishedStrokeColor(getResources().getColor(R.color.green));
                    }

                } else {
                    BatteryPer.setArcAngle(0);
                }

                // set temperature
                int temp_int;
                // The threshold is checked in whole degrees Celsius whatever the display unit: 395
                // becomes 39.5, which is red, while 390 becomes 39.0, which is still green.
                if ((temperature / 10f) > 39) {
                    BatteryTemp.setFinishedStrokeColor(getResources().getColor(R.color.red));

                } else {
                    BatteryTemp.setFinishedStrokeColor(getResources().getColor(R.color.green));
                }

                // The cast truncates. In Fahrenheit, 395 gives 39.5 * 9 / 5 + 32 = 103.1, shown as
                // 103. The maximum of 122 is the Celsius maximum of 50 converted.
                if (show_temp == 1) {
                    temp_int = (int) (temperature / 10f);
                    BatteryTemp.setSuffixText(Character.toString('\u00B0') + " C");
                    BatteryTemp.setMax(50);

                } else {
                    temp_int = (int) (((temperature / 10f) * 9f / 5f) + 32f);
                    BatteryTemp.setSuffixText(Character.toString('\u00B0') + " F");
                    BatteryTemp.setMax(122);
                }
                BatteryTemp.setProgress(temp_int);

                // set voltage
                if ((voltage >= 3200) && (voltage <= 4500)) {
                    BatteryVolt.setFinishedStrokeColor(getResources().getColor(R.color.green));
                } else {
                    BatteryVolt.setFinishedStrokeColor(getResources().getColor(R.color.red));
                }
                BatteryVolt.setProgress(voltage);

                // Any plug value not listed below keeps "?".
                String pluggedText = "?";
                if (plugged == 0)
                    pluggedText = getResources().getString(R.string.onbattery);
                else if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
                    pluggedText = getResources().getString(R.string.pluggedac);
                else if (plugged == BatteryManager.BATTERY_PLUGGED_USB)
                    pluggedText = getResources().getString(R.string.pluggedusb);
                else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)
                    pluggedText = getResources().getString(R.string.pluggedwireless);


                // Kept in a field so the one-second timer can show it between broadcasts.
                lastPlugged = pluggedText;

                // Any status value not listed below keeps "?".
                String statusText = "?";
                if (status == BatteryManager.BATTERY_STATUS_CHARGING)
                    statusText = getResources().getString(R.string.charging);
                else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
                    statusText = getResources().getString(R.string.discharging);
                else if (status == BatteryManager.BATTERY_STATUS_FULL)
                    statusText = getResources().getString(R.string.full);
                else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
                    statusText = getResources().getString(R.string.notcharging);
                else if (status == BatteryManager.BATTERY_STATUS_UNKNOWN)
                    statusText = getResources().getString(R.string.unknown);

                lastStatus = statusText;

            } else {
                BatteryPer.setArcAngle(0);
                BatteryTemp.setArcAngle(0);
                BatteryVolt.setArcAngle(0);
            }
        }
    }

    /**
     * Sends each of the four widget providers an APPWIDGET_UPDATE broadcast. It carries that
     * provider's placed widget IDs and the same extras UpdateViews reads, so widgets get the
     * activity's current fields. Before any reading, those are the defaults plus the values from
     * settings.
     */
    void UpdateWidgets() {

        // update widget
        Intent intent1 = new Intent(this, Widget1.class);
        intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The IDs come from the manager for this provider class, so each broadcast targets only
        // that provider's placed widgets.
        int[] ids1 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), Widget1.class));
        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids1);
        intent1.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent1.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent1.putExtra(BatteryManager.EXTRA_HEALTH, health);
        intent1.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent1.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent1.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        intent1.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent1.putExtra(BatteryManager.EXTRA_PRESENT, present);
        intent1.putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
        intent1.putExtra("lastPluggedTime", lastPluggedTime);
        intent1.putExtra("lastStatus_ID", lastStatusID);
        sendBroadcast(intent1);

        Intent intent2 = new Intent(this, Widget2.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids2 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), Widget2.class));
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        intent2.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent2.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent2.putExtra(BatteryManager.EXTRA_HEALTH, health);
        intent2.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent2.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent2.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        intent2.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent2.putExtra(BatteryManager.EXTRA_PRESENT, present);
        intent2.putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
        intent2.putExtra("lastPluggedTime", lastPluggedTime);
        intent2.putExtra("lastStatus_ID", lastStatusID);
        sendBroadcast(intent2);

        Intent intent3 = new Intent(this, Widget3.class);
        intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids3 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), Widget3.class));
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3);
        intent3.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent3.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent3.putExtra(BatteryManager.EXTRA_HEALTH, health);
        intent3.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent3.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent3.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        intent3.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent3.putExtra(BatteryManager.EXTRA_PRESENT, present);
        intent3.putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
        intent3.putExtra("lastPluggedTime", lastPluggedTime);
        intent3.putExtra("lastStatus_ID", lastStatusID);
        sendBroadcast(intent3);

        Intent intent4 = new Intent(this, Widget4.class);
        intent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids4 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), Widget4.class));
        intent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids4);
        intent4.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent4.putExtra(BatteryManager.EXTRA_SCALE, scale);
        intent4.putExtra(BatteryManager.EXTRA_HEALTH, health);
        intent4.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent4.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent4.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        intent4.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent4.putExtra(BatteryManager.EXTRA_PRESENT, present);
        intent4.putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
        intent4.putExtra("lastPluggedTime", lastPluggedTime);
        intent4.putExtra("lastStatus_ID", lastStatusID);
        sendBroadcast(intent4);
    }

    /**
     * Settings are read first so a changed unit or minimum percent applies to the redraw. This
     * also reloads lastPluggedTime and lastStatusID from preferences before they go to the
     * widgets.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ReadSettings();
        UpdateViews(null);
        UpdateStatus();
        UpdateWidgets();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ads SDK is initialised before LoadAd creates the interstitial.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        LoadAd();

        // Blank texts until the first broadcast fills them; UpdateStatus shows the app name
        // meanwhile.
        lastStatus = "";
        lastHealth = "";
        lastPlugged = "";

        InitDone = false;
        present = false;

        // Loads the unit and minimum percent before any broadcast can trigger a redraw.
        ReadSettings();

        Typeface type = Typeface.createFromAsset(getAssets(), "crysta2.ttf");


        // refresh the status line every second
        handler = new Handler();
        // The runnable reposts itself every 1000 ms, so the status line refreshes once a second
        // until onDestroy removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                UpdateStatus();

                handler.postDelayed(this, 1000);

            }
        }, 1000);

        // The receiver reacts only to this action and is registered with the activity, so it is
        // active until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DRAVONEX_BAT_STATUS");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // UpdateViews runs first so UpdateStatus shows the texts built from this
                // broadcast.
                UpdateViews(intent);
                UpdateStatus();
            }
        };

        registerReceiver(receiver, filter);

        // The service starts after the receiver is registered, so broadcasts it sends right away
        // can already be received.
        Intent intent = new Intent(this, BatService.class);
        startService(intent);

        ImageView btn_stats = findViewById(R.id.btn_stats);
        btn_stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevents this navigation from triggering the interstitial in onPause.
                DontShowAd = true;
                Intent i = new Intent(MainActivity.this, Stats.class);
                startActivity(i);
            }
        });

        ImageView btn_events = findViewById(R.id.btn_events);
        btn_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DontShowAd = true;
                Intent i = new Intent(MainActivity.this, EventsList.class);
                startActivity(i);
            }
        });

        ImageView btn_settings = findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DontShowAd = true;
                Intent i = new Intent(MainActivity.this, Settings.class);
                startActivity(i);
            }
        });

        layoutRoot = findViewById(R.id.layoutRoot);

        // The gauges have no measured size until the first layout pass. The listener removes
        // itself so refreshSize runs only once.
        final ViewTreeObserver vto = layoutRoot.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    Log.d(TAG, "layout measured. refreshing...");
                    refreshSize();
                }
            });
        }
    }

    /**
     * Views whose layout params carry no margins are left unchanged.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Makes each gauge square by taking the smaller measured side and splitting the leftover
     * length equally into two margins. Example: w 600, h 400 gives 100 px left and right and a
     * side of 400. That yields stroke 20, padding 40, text 200 and suffix (400 / 100) * 16 = 64.
     * The division truncates first, so 450 also gives 64. Equal sides add no margin.
     */
    private void refreshSize() {
        ArcProgress BatteryPer = findViewById(R.id.BatteryPer);

        int h = BatteryPer.getMeasuredHeight();
        int w = BatteryPer.getMeasuredWidth();
        int useThis = h;

        if (h < w) { //landscape
            useThis = h;
            setMargins(BatteryPer, (w - h) / 2, 0, (w - h) / 2, 0);

        } else if (h > w) { // portrait
            useThis = w;
            setMargins(BatteryPer, 0, (h - w) / 2, 0, (h - w) / 2);
        }
        BatteryPer.setStrokeWidth(useThis / 20);
        BatteryPer.setSuffixTextPadding(useThis / 10);
        BatteryPer.setTextSize(useThis / 2);
        BatteryPer.setSuffixTextSize((useThis / 100) * 16);

        // Same centring as the charge gauge, with a smaller text ratio of one third.
        ArcProgress BatteryTemp = findViewById(R.id.BatteryTemp);

        h = BatteryTemp.getMeasuredHeight();
        w = BatteryTemp.getMeasuredWidth();
        useThis = h;

        if (h < w) { //landscape
            useThis = h;
            setMargins(BatteryTemp, (w - h) / 2, 0, (w - h) / 2, 0);

        } else if (h > w) { // portrait
            useThis = w;
            setMargins(BatteryTemp, 0, (h - w) / 2, 0, (h - w) / 2);
        }
        BatteryTemp.setStrokeWidth(useThis / 20);
        BatteryTemp.setSuffixTextPadding(useThis / 15);
        BatteryTemp.setTextSize(useThis / 3);
        BatteryTemp.setSuffixTextSize((useThis / 100) * 18);

        // Same centring again, with the smallest text and padding of the three gauges.
        ArcProgress BatteryVolt = findViewById(R.id.BatteryVolt);

        h = BatteryVolt.getMeasuredHeight();
        w = BatteryVolt.getMeasuredWidth();
        useThis = h;

        if (h < w) { //landscape
            useThis = h;
            setMargins(BatteryVolt, (w - h) / 2, 0, (w - h) / 2, 0);

        } else if (h > w) { // portrait
            useThis = w;
            setMargins(BatteryVolt, 0, (h - w) / 2, 0, (h - w) / 2);
        }
        BatteryVolt.setStrokeWidth(useThis / 20);
        BatteryVolt.setSuffixTextPadding(useThis / 35);
        BatteryVolt.setTextSize(useThis / 5);
        BatteryVolt.setSuffixTextSize((useThis / 100) * 14);
    }

    /**
     * Removes the pending timer runnable so it stops reposting itself, and unregisters the
     * receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

}
