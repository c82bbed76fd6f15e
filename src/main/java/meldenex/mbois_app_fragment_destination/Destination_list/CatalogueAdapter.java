/*
 * Shows destinations a page at a time, with group headings and a spinner row, and asks for the
 * next page as the user nears the end. The constructor's scroll listener calls the load-more
 * listener once, then stays quiet until setLoaded clears the loading flag. getLastId gives the
 * smallest destination id shown so far. Tapping a destination row passes that row's id to the
 * activity's action handler for the detail request.
 */
package meldenex.mbois_app_fragment_destination.Destination_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvetor.global.OnLoadMoreListener;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_profile.plantrip.plantrip_catalogue.CatalogueItem;

/**
 * Binds a DestinationList catalogue to three row kinds, chosen by each item's viewType: 0
 * destination, 1 loading spinner, 2 group heading. It also triggers paging from scroll events, as
 * Review_adapter does for the timeline.
 */
public class CatalogueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1, VIEW_TYPE_HEADING = 2;
    private List<CatalogueItem> items;
    private DestinationList activity;
    /**
     * Paging starts when the last visible position is within two of the end. With 20 rows, a last
     * visible position of 18 gives 20 <= 20 and triggers it; position 17 gives 20 <= 19 and does
     * not.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Starts false, so the first scroll near the end triggers a load.
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is cast and captured
     * here.
     */
    public CatalogueAdapter(RecyclerView recyclerView, DestinationList activity, List<CatalogueItem> data) {
        this.items = data;
        this.activity = activity;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // The loading flag blocks repeated load requests until setLoaded is called.
                if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so with no listener paging stays
                    // blocked until setLoaded.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored viewType is used as is; onCreateViewHolder gives any value other than 1 or 2
        // the destination layout.
        return items.get(position).viewType;
    }

    /**
     * Smallest destination id among the destination rows, the cursor for the next page; the
     * starting value is returned when there is none.
     */
    public int getLastId() {
        // Ids are parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException.
        // Null entries and spinner and heading rows are skipped. For destination ids "42", "17"
        // and "30" the result is 17.
        int lastID = 999999999;
        for (CatalogueItem obj : items) {
            if (obj != null && obj.viewType == VIEW_TYPE_ITEM) {
                if (Integer.parseInt(obj.getDestinationId()) <= lastID)
                    lastID = Integer.parseInt(obj.getDestinationId());
            }
        }
        return lastID;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read for every row kind; a heading row shows the item's name as its title.
        final CatalogueItem item = items.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.nameView.setText(item.getName());
            viewHolder.addressView.setText(item.getAddress());
            // An empty image clears the view, so a recycled row does not keep another place's
            // picture.
            if (!item.getImage().isEmpty()) {
                PicassoHelper.downloadGridSmall(activity, item.getImage(), viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageDrawable(null);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the id of the item this row was bound to, captured as final when the
                    // row was bound, so a recycled row sends its current item's id.
                    activity.appHelper.actionHandler.requestDetailDestination(item.getDestinationId());
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof HeadingViewHolder) {
            ((HeadingViewHolder) holder).titleView.setText(item.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Row kind 0 and any unknown kind fall through to the destination layout below.
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(inflater.inflate(R.layout.item_catalogue_loading, parent, false));
        } else if (viewType == VIEW_TYPE_HEADING) {
            return new HeadingViewHolder(inflater.inflate(R.layout.item_catalogue_heading, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_catalogue, parent, false));
    }

    /**
     * Child views are looked up once, when the holder is created, and reused on every bind.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView addressView;

        ItemViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.catalogue_item_image);
            nameView = v.findViewById(R.id.catalogue_item_name);
            addressView = v.findViewById(R.id.catalogue_item_address);
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.catalogue_loading_progress);
        }
    }

    private static class HeadingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        HeadingViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.catalogue_heading_text);
        }
    }
}
