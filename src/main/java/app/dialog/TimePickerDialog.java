/*
 * Hour and minute picker made of two snapping lists: the hours come from a string array resource,
 * and the minutes offer only "00" and "30" between blank padding rows. A ScrollSnapListener on
 * each list writes the settled value into selectedHour or selectedMinute. The confirm button saves
 * both as shared strings under hoursKey and minutesKey, then closes the dialog. The back button
 * closes it without saving, and it cannot be cancelled any other way.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

import garvetor.base.Class_utils;

import meldenex.mbois_app.R;

public class TimePickerDialog extends Dialog {
    private Activity activity;
    private ListView hoursList;
    private ListView minutesList;

    /**
     * Starts at "00", so confirming without scrolling saves 00; the snap runnables overwrite it.
     */
    public String selectedHour = "00";
    /**
     * Key under which the confirm button saves the hour in the shared strings.
     */
    public static String hoursKey = "hours";
    public String selectedMinute = "00";
    public static String minutesKey = "minutes";

    /**
     * ScrollSnapListener sets this true on a fling and false once a list comes to rest.
     */
    boolean scrolling;

    public TimePickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void attachScrollListener(final ListView listView, final int column) {
        listView.setOnScrollListener(new ScrollSnapListener(this, listView, column));
    }

    private static class ViewHolder {
        TextView label;
    }

    public class StringListAdapter extends BaseAdapter {
        ArrayList<String> items = new ArrayList<>();
        private LayoutInflater inflater;
        private TreeSet simpleArray = new TreeSet();

        public StringListAdapter(Activity activity) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Each add notifies the adapter; the fill methods add every item before setAdapter, while
         * no list is attached yet.
         */
        public void addItem(final String item) {
            items.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.spinner_text, null);
                holder.label = convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items.get(position));
            return convertView;
        }
    }

    void fillHours(ListView listView) {
        StringListAdapter adapter = new StringListAdapter(activity);
        String[] items = activity.getResources().getStringArray(R.array.hours_array2);
        for (String str : items) {
            adapter.addItem(str);
        }
        listView.setAdapter(adapter);
        // Column 0 tells the snap runnables to write selectedHour; 1 makes them write
        // selectedMinute.
        attachScrollListener(listView, 0);
    }

    void fillMinutes(ListView listView) {
        StringListAdapter adapter = new StringListAdapter(activity);
        // The blank rows at both ends let "00" and "30" be reached by the snap runnables, which
        // read one row in from the first or last visible row.
        adapter.addItem("");
        adapter.addItem("00");
        adapter.addItem("30");
        adapter.addItem("");
        listView.setAdapter(adapter);
        attachScrollListener(listView, 1);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.date_time_dialog2);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        hoursList = findViewById(R.id.arr_hours);
        minutesList = findViewById(R.id.arr_minutes);

        fillHours(hoursList);

        fillMinutes(minutesList);

        TextView yes = findViewById(R.id.SetDateTime);
        TextView back = findViewById(R.id.Kembali);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the last snapped values; a list that was never scrolled stores its default
                // "00".
                Class_utils.saveSharedString(activity, hoursKey, selectedHour);
                Class_utils.saveSharedString(activity, minutesKey, selectedMinute);
                dismiss();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
