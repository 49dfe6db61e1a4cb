/*
 * Turns a list of battery events into list rows, each showing a warning-level icon, an event-type
 * icon, a status text, the event time and the event's Sxolia text. getView inflates a row only
 * when the list offers none to recycle, caches the row's child views in an EventHolder kept as the
 * row tag, and then refills every view from the event at that position. Status codes map to string
 * resources differently for each event type, using BatteryManager constants. The context must be
 * an Activity, because inflation casts it to get the layout inflater.
 */
package com.dravonex.mybattery;

import android.app.Activity;
import android.content.Context;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Shows one myEvent per row and reuses row views through an EventHolder kept in the view tag.
 */
public class EventsAdapter extends ArrayAdapter<myEvent> {

    private final Context context;
    private final int layoutResourceId;
    /**
     * This is the same list object passed to the superclass, so getView reads exactly the items
     * the adapter holds.
     */
    private final ArrayList<myEvent> data;

    public EventsAdapter(Context context, int layoutResourceId, ArrayList<myEvent> eventList) {
        super(context, layoutResourceId, eventList);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = eventList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        EventHolder holder;

        if (row == null) {
            // The cast requires the adapter to be built with an Activity; any other Context type
            // throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Passing parent with false applies the parent's layout params without attaching the
            // row, since the list attaches it itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new EventHolder();
            holder.imgWarningLevel = row.findViewById(R.id.imgWarningLevel);
            holder.imgEventID = row.findViewById(R.id.imgEventID);
            holder.text1 = row.findViewById(R.id.text1);
            holder.txtDateTime = row.findViewById(R.id.txtDateTime);
            holder.txtSxolia = row.findViewById(R.id.txtSxolia);

            // The holder travels with the row, so a recycled row skips the findViewById lookups.
            row.setTag(holder);

        } else {
            holder = (EventHolder) row.getTag();
        }

        // Resetting first clears text left over from a recycled row. Any status not matched below,
        // and every event type other than 1 to 3, shows the question mark.
        holder.text1.setText("?");

        // warning level: 0 info, 1 warning, 2 error
        switch (data.get(position).Warning_level) {
            case 0:
                holder.imgWarningLevel.setImageResource(R.drawable.info);
                break;
            case 1:
                holder.imgWarningLevel.setImageResource(R.drawable.warning);
                break;
            case 2:
                holder.imgWarningLevel.setImageResource(R.drawable.error);
                break;
            // A warning level outside 0 to 2 falls back to the info icon.
            default:
                holder.imgWarningLevel.setImageResource(R.drawable.info);
                break;
        }

        // event type: 1 battery status, 2 battery health, 3 plugged state
        switch (data.get(position).Event_ID) {
            // Type 1 compares Status with BATTERY_STATUS values, while type 2 compares the same
            // field with BATTERY_HEALTH values. One stored number therefore means different things
            // depending on Event_ID.
            case 1:
                holder.imgEventID.setImageResource(R.drawable.volt);
                if (data.get(position).Status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    holder.text1.setText(context.getResources().getString(R.string.charging));
                } else if (data.get(position).Status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                    holder.text1.setText(context.getResources().getString(R.string.discharging));
                } else if (data.get(position).Status == BatteryManager.BATTERY_STATUS_FULL) {
                    holder.text1.setText(context.getResources().getString(R.string.full));
                } else if (data.get(position).Status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                    holder.text1.setText(context.getResources().getString(R.string.notcharging));
                } else if (data.get(position).Status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                    holder.text1.setText(context.getResources().getString(R.string.unknown));
                }

                break;
            case 2:
                holder.imgEventID.setImageResource(R.drawable.health);
                if (data.get(position).Status == BatteryManager.BATTERY_HEALTH_COLD) {
                    holder.text1.setText(context.getResources().getString(R.string.cold));
                } else if (data.get(position).Status == BatteryManager.BATTERY_HEALTH_DEAD) {
                    holder.text1.setText(context.getResources().getString(R.string.dead));
                } else if (data.get(position).Status == BatteryManager.BATTERY_HEALTH_GOOD) {
                    holder.text1.setText(context.getResources().getString(R.string.good));
                } else if (data.get(position).Status == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                    holder.text1.setText(context.getResources().getString(R.string.overheat));
                } else if (data.get(position).Status == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                    holder.text1.setText(context.getResources().getString(R.string.overvoltage));
                } else if (data.get(position).Status == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                    holder.text1.setText(context.getResources().getString(R.string.unknown));
                } else if (data.get(position).Status == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                    holder.text1.setText(context.getResources().getString(R.string.unspecified));
                }

                break;
            case 3:
                // For type 3, Status holds the plug source, where 0 means running on battery; both
                // the text and the icon depend on it.
                if (data.get(position).Status == 0) {
                    holder.text1.setText(context.getResources().getString(R.string.onbattery));
                    holder.imgEventID.setImageResource(R.drawable.bb);
                } else if (data.get(position).Status == BatteryManager.BATTERY_PLUGGED_AC) {
                    holder.text1.setText(context.getResources().getString(R.string.pluggedac));
                    holder.imgEventID.setImageResource(R.drawable.bat_ac);
                } else if (data.get(position).Status == BatteryManager.BATTERY_PLUGGED_USB) {
                    holder.text1.setText(context.getResources().getString(R.string.pluggedusb));
                    holder.imgEventID.setImageResource(R.drawable.bat_usb);
                } else if (data.get(position).Status == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    holder.text1.setText(context.getResources().getString(R.string.pluggedwireless));
                    holder.imgEventID.setImageResource(R.drawable.bat_wireless);
                } else {
                    // An unrecognized plug source keeps the question mark and gets the generic
                    // volt icon.
                    holder.imgEventID.setImageResource(R.drawable.volt);
                }

                break;
            default:
                holder.imgEventID.setImageResource(R.drawable.volt);
        }

        // Hmer is treated as epoch milliseconds and formatted in the default locale's date and
        // time style.
        holder.txtDateTime.setText(DateFormat.getDateTimeInstance().format(Long.valueOf(data.get(position).Hmer)));
        holder.txtSxolia.setText(data.get(position).Sxolia);
        // The id is stored on the holder, so the row carries the id of the event it currently
        // shows.
        holder.id = data.get(position).id;
        return row;

    }

    /**
     * Caches a row's child views and the id of the event it shows; each inflated row keeps one
     * instance in its tag.
     */
    static class EventHolder {
        ImageView imgWarningLevel;
        ImageView imgEventID;
        TextView text1;
        TextView txtDateTime;
        TextView txtSxolia;
        int id;
    }
}
