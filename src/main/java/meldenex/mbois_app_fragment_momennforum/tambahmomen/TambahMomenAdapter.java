/*
 * Renders TambahMomen's item list, using each item's tipe_momen as the view type. Type 1 inflates
 * an editable content row, and any other value inflates the add row. A watcher set once per
 * content holder writes edits back into the item at the holder's current position. As a result,
 * text typed by the user survives recycling and rebinding.
 */
package meldenex.mbois_app_fragment_momennforum.tambahmomen;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import meldenex.mbois_app.R;
import meldenex.variable.Var_itemaddmomen;

public class TambahMomenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, kept by reference; the activity changes it and then calls
     * notifyDataSetChanged.
     */
    private List<Var_itemaddmomen> items;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View v) {
            super(v);
            contentEdit = v.findViewById(R.id.contentmomen);
            deleteButton = v.findViewById(R.id.btn_delete);
        }

        /**
         * Set for both layouts, but only read for type 1 rows; on the add layout it may find no
         * view.
         */
        EditText contentEdit;
        View deleteButton;
    }

    public TambahMomenAdapter(Activity activity, List<Var_itemaddmomen> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).tipe_momen;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Var_itemaddmomen item = items.get(position);
        // Safe cast because onCreateViewHolder returns an ItemViewHolder for every view type.
        ItemViewHolder momenHolder = (ItemViewHolder) holder;
        switch (item.tipe_momen) {
            case 1:
                // setText fires the watcher added in onCreateViewHolder, which writes the same
                // text back into this item.
                momenHolder.contentEdit.setText(item.deskripsi.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View contentMomen = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_add_momen_content, parent, false);
            final ItemViewHolder holder = new ItemViewHolder(contentMomen);
            // Edits are written back to the holder's item, so rebinding shows them again.
            holder.contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // NO_POSITION while the holder is detached or awaiting layout; without the
                    // check, items.get(-1) would throw.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        items.get(holder.getAdapterPosition()).deskripsi = s.toString();
                    }
                }
            });
            return holder;
        } else {
            View addMomen = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_add_momen, parent, false);
            return new ItemViewHolder(addMomen);
        }
    }
}
