/*
 * Each row is a list whose index 0 holds the subcategory id and index 1 its display name, and the
 * adapter keeps one shared selectedPosition that decides which row is drawn in the accent colour.
 * A tap stores the new position, redraws every row so the old mark clears, and then hands the
 * row's id to the activity's showPlacesForSubcategory.
 */
package meldenex.mbois_app_fragment_profile.plantrip.plantrip_catalogue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Destination_list.DestinationList;

/**
 * The subcategory menu of DestinationList, one [id_subkategori, nama_sub] row each. A tap marks
 * the row and shows that subcategory's destinations; the first row starts marked, as
 * DestinationList first shows the first subcategory.
 */
public class CatalogueMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DestinationList activity;
    private ArrayList<ArrayList<Object>> subcategories;
    /**
     * Only one row is marked at a time, since every bind compares its position against this single
     * value.
     */
    private int selectedPosition = 0;

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public MenuViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.catalogue_menu_text);
        }
    }

    public CatalogueMenuAdapter(DestinationList activity, ArrayList<ArrayList<Object>> subcategories) {
        this.activity = activity;
        this.subcategories = subcategories;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows rather than failing.
        return subcategories == null ? 0 : subcategories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        // The rows hold Objects, so the name at index 1 is turned into text with toString.
        viewHolder.nameView.setText(subcategories.get(position).get(1).toString());
        // The marked row uses the colorPrimaryRed resource and every other row a fixed ARGB
        // colour, so rebinding a row always resets its colour.
        viewHolder.nameView.setTextColor(position == selectedPosition
                ? activity.getResources().getColor(R.color.colorPrimaryRed)
                : 0xFF757575);
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before notifyDataSetChanged, so the redraw already marks
                // the tapped row; the id at index 0 is passed on last.
                selectedPosition = position;
                notifyDataSetChanged();
                activity.showPlacesForSubcategory(subcategories.get(position).get(0).toString());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the list itself.
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_menu, parent, false));
    }
}
