/*
 * Uses the shared dialog_list layout with an ArrayAdapter over the row names. onCreate first
 * resets the "dsw" string and then fills the list. A tap overwrites that string with the row's id
 * before dismissing. Only the id is reported, so the caller must look up the name in its own rows.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;

import meldenex.mbois_app.R;

/**
 * Lists regions (province, city, district or village) as [id, name] rows. The picked id goes to
 * the shared string "dsw"; it holds LocalConf.inactiveFlag from the moment the dialog opens, so a
 * dialog closed without a pick reports nothing picked.
 */
public class RegionPickerDialog extends Dialog {
    /**
     * The key is private, so callers read the result under the literal "dsw".
     */
    private static final String PICKED_KEY = "dsw";
    private BaseHelper host;
    /**
     * Rows are String lists: index 0 holds the id and index 1 the name. Both are used as they are,
     * without conversion.
     */
    private ArrayList<ArrayList<String>> regions;
    private String title = "";

    public RegionPickerDialog(BaseHelper host, ArrayList<ArrayList<String>> regions, String title) {
        super(host.activity);
        this.host = host;
        this.regions = regions;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // onCreate runs only on an instance's first show, so this reset happens once per dialog
        // object.
        Class_utils.saveSharedString(host.activity, PICKED_KEY, LocalConf.inactiveFlag);

        ((TextView) findViewById(R.id.dialog_list_title)).setText(title);
        if (regions.isEmpty()) findViewById(R.id.dialog_list_empty).setVisibility(View.VISIBLE);

        // names keeps the order of regions, which lets the click position index regions directly.
        ArrayList<String> names = new ArrayList<>();
        for (ArrayList<String> region : regions) {
            names.add(region.get(1));
        }

        ListView listView = findViewById(R.id.dialog_list_items);
        listView.setAdapter(new ArrayAdapter<String>(host.activity, R.layout.item_dialog_list, R.id.dialog_list_text, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the second row of [["11","A"],["12","B"]] saves "12".
                Class_utils.saveSharedString(host.activity, PICKED_KEY, regions.get(position).get(0));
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
