/*
 * Builds a full-window list dialog from rows the caller passes in. The constructor keeps the host,
 * the rows and the title. onCreate fills the shared dialog_list layout and makes each row's second
 * slot the displayed text. The item click handler writes the chosen row back through Class_utils
 * shared strings and then dismisses, so the caller reads the two keys once the dialog has closed.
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
 * Lists categories or subcategories as [id, name] rows. A tap saves the id under
 * LocalConf.dialogListTag and the name under LocalConf.dialogListItemTag, then closes; closing
 * without a tap saves nothing, so the caller finds both missing.
 */
public class CategoryDialog extends Dialog {
    private BaseHelper host;
    /**
     * Each row needs at least two slots. Index 0 is the id saved on a tap, and index 1 is the name
     * that is shown and saved. A shorter row throws IndexOutOfBoundsException while the names are
     * built.
     */
    private ArrayList<ArrayList<Object>> items;
    private String title = "";

    public CategoryDialog(BaseHelper host, ArrayList<ArrayList<Object>> items, String title) {
        super(host.activity);
        this.host = host;
        this.items = items;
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

        ((TextView) findViewById(R.id.dialog_list_title)).setText(title);
        // Only an empty list reveals the empty-state view. The adapter is still set, with no rows,
        // so the close button keeps working.
        if (items.isEmpty()) findViewById(R.id.dialog_list_empty).setVisibility(View.VISIBLE);

        // names follows items position by position, which lets the click handler use the clicked
        // position to index items directly.
        ArrayList<String> names = new ArrayList<>();
        for (ArrayList<Object> item : items) {
            // The name is taken with toString, so a null in slot 1 throws NullPointerException
            // here.
            names.add(item.get(1).toString());
        }

        ListView listView = findViewById(R.id.dialog_list_items);
        listView.setAdapter(new ArrayAdapter<String>(host.activity, R.layout.item_dialog_list, R.id.dialog_list_text, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values go through toString before saving. For example, an Integer id 12 is
                // stored as the string "12".
                Class_utils.saveSharedString(host.activity, LocalConf.dialogListTag, items.get(position).get(0).toString());
                Class_utils.saveSharedString(host.activity, LocalConf.dialogListItemTag, items.get(position).get(1).toString());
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
