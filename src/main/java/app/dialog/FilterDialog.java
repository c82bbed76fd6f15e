/*
 * Shows the four fixed filter choices as a single-choice list with the caller's current value
 * ticked, and reports a pick through two shared strings. onCreate resets the status key first,
 * then builds the list from FILTER_LABELS and ticks the entry whose FILTER_VALUES code equals
 * currentValue. A click writes the value and then the status before dismissing. Both keys are
 * public static, so callers read them under the same names.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import garvetor.base.Class_utils;
import garvetor.base.LocalConf;

import meldenex.mbois_app.R;
import meldenex.variable.Var_calendar;

/**
 * Picks the event category shown by the calendar: all ("0"), ads, culinary or cultural
 * festivals (the Var_calendar codes). A pick saves its value under KEY_FILTER_VALUE and sets
 * KEY_FILTER_STATUS to "-1"; the status holds LocalConf.inactiveFlag from the moment the dialog
 * opens, so closing it without a pick keeps the caller's filter.
 */
public class FilterDialog extends Dialog {
    public static String KEY_FILTER_STATUS = "filter_status";
    public static String KEY_FILTER_VALUE = "filter_value";

    /**
     * FILTER_VALUES and FILTER_LABELS are parallel arrays: list position i shows FILTER_LABELS[i]
     * and saves FILTER_VALUES[i]. Both arrays must keep the same order and length, or a click
     * saves the wrong code or runs past the end.
     */
    private static final String[] FILTER_VALUES = {"0", Var_calendar.EVENT_IKLAN, Var_calendar.EVENT_KULINER, Var_calendar.EVENT_FESBUD};
    private static final String[] FILTER_LABELS = {"Semua Event", "Iklan", "Kuliner", "Festival Budaya"};

    private Activity activity;
    /**
     * Compared with FILTER_VALUES[i].equals, so a value that matches no code, null included,
     * leaves no entry ticked without throwing.
     */
    private String currentValue = "0";

    public FilterDialog(Activity activity, String currentValue) {
        super(activity);
        this.activity = activity;
        this.currentValue = currentValue;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Dialog.onCreate runs only the first time an instance is shown. Showing the same instance
        // again after a dismiss therefore does not reset the status.
        Class_utils.saveSharedString(activity, KEY_FILTER_STATUS, LocalConf.inactiveFlag);

        ((TextView) findViewById(R.id.dialog_list_title)).setText("Filter Event");

        ListView listView = findViewById(R.id.dialog_list_items);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, FILTER_LABELS));
        // For example, currentValue "0" ticks position 0, "Semua Event". The loop checks every
        // code without breaking.
        for (int i = 0; i < FILTER_VALUES.length; i++) {
            if (FILTER_VALUES[i].equals(currentValue)) listView.setItemChecked(i, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value is stored before the status. As a result, once the status reads "-1",
                // the matching value is already saved.
                Class_utils.saveSharedString(activity, KEY_FILTER_VALUE, FILTER_VALUES[position]);
                Class_utils.saveSharedString(activity, KEY_FILTER_STATUS, "-1");
                dismiss();
            }
        });

        findViewById(R.id.dialog_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
