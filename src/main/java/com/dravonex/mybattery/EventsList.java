/*
 * Shows the battery events that DBHandler has logged in a ListView, filtered by three level flags
 * that the options menu toggles. onCreate gets the shared DBHandler, passes its writable database
 * to InitDB, and binds an EventsAdapter to the events list. From then on, every change to the
 * flags or to the table ends in updateList, which refills that same list in place and notifies the
 * adapter. Deleting all events goes through a confirmation dialog first.
 */
package com.dravonex.mybattery;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the logged battery events, newest first. The menu filters them by warning level and can
 * delete them all.
 */
public class EventsList extends Activity {

    DBHandler my_db;
    ActionBar actionBar;
    ListView listView;
    EventsAdapter adapter;
    /**
     * The one list the adapter was built over. It is refilled in place, never replaced, so the
     * adapter keeps seeing the current rows.
     */
    ArrayList<myEvent> events = new ArrayList<>();
    /**
     * These three flags are passed to getAllEvents as the info, warning and error filters. All
     * start true, so the first load asks for every level.
     */
    boolean chInfo = true;
    boolean chWarning = true;
    boolean chError = true;

    /**
     * getAllEvents appends, so the list is cleared before it is read again.
     */
    void updateList() {
        events.clear();
        my_db.getAllEvents(events, chInfo, chWarning, chError);
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing is deleted until the positive button is pressed. Then the rows are removed, a toast
     * confirms it, and updateList empties the list on screen to match. The negative button only
     * dismisses the dialog.
     */
    void DoDeleteAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_all);
        builder.setMessage(R.string.are_you_sure);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                my_db.deleteAllEvents();
                Toast.makeText(EventsList.this, getResources().getString(R.string.records_deleted), Toast.LENGTH_LONG).show();
                updateList();
                dialog.dismiss();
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
        getMenuInflater().inflate(R.menu.events, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret_val = true;
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate simply closes this screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.information:
                // A checkable menu item is not toggled by the framework when clicked, so the check
                // mark is flipped here. Its new state then becomes the filter flag before the list
                // is reloaded.
                item.setChecked(!item.isChecked());
                chInfo = item.isChecked();
                updateList();
                break;
            case R.id.warning:
                item.setChecked(!item.isChecked());
                chWarning = item.isChecked();
                updateList();
                break;
            case R.id.error:
                item.setChecked(!item.isChecked());
                chError = item.isChecked();
                updateList();
                break;
            case R.id.delete_all:
                DoDeleteAll();
                break;
            // Items not handled above go to Activity's default, whose result is returned.
            default:
                ret_val = super.onOptionsItemSelected(item);
        }

        return ret_val;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActionBar can return null, so the titles and the Up arrow are set only when there is
        // an action bar.
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.app_name));
            actionBar.setSubtitle(getResources().getString(R.string.events));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.events_list);

        my_db = DBHandler.getInstance(this);
        SQLiteDatabase db = my_db.getWritableDatabase();
        // InitDB is given the writable database before updateList runs the first query.
        DBHandler.InitDB(db);

        listView = findViewById(R.id.EventsList);
        adapter = new EventsAdapter(this, R.layout.list_row_events, events);
        listView.setAdapter(adapter);
        // The first fill, with all three levels on.
        updateList();
    }
}
