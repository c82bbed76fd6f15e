/*
 * Binds a list of visited-destination records into RecyclerView rows built from the visited_item
 * layout, one row per record. The owning screen hands over the parsed list and an Activity. Each
 * row shows the destination name and, when a mascot image path is present, passes it to
 * PicassoHelper for the row's image view. Tapping a row casts the Activity to Visited_destination
 * and asks its helper's action handler for that destination's details, so the adapter only works
 * when it is built with that screen.
 */
package meldenex.mbois_app_fragment_profile.visited_destination;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.variable.Var_visited_destinasi;

public class VisitedDestinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<Var_visited_destinasi> destinations;

    public static class VisitedDestinationViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        View masterLayout;

        public VisitedDestinationViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imagecontent);
            titleView = view.findViewById(R.id.title);
            masterLayout = view.findViewById(R.id.masterlayout);
        }
    }

    public VisitedDestinationAdapter(Activity activity, ArrayList<Var_visited_destinasi> destinations) {
        this.destinations = destinations;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return destinations == null ? 0 : destinations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Var_visited_destinasi item = this.destinations.get(position);
        final VisitedDestinationViewHolder viewHolder = (VisitedDestinationViewHolder) holder;

        viewHolder.titleView.setText(item.nama_destinasi);
        // The listener captures this position's item, and each bind replaces the previous
        // listener, so a recycled row opens the destination it is currently bound to.
        viewHolder.masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Visited_destination) activity).helper.actionHandler.requestDetailDestination(item.id_destinasi);
            }
        });

        // An empty image path means no image load is started for this row.
        if(!item.image_maskot.isEmpty()) {
            PicassoHelper.downloadGridSmallTransform(activity, item.image_maskot, viewHolder.imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisitedDestinationViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.visited_item, parent, false));
    }
}
