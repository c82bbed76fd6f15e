/*
 * Adapts a caller-owned list of gallery records to a grid cell layout. Each cell shows the account
 * name prefixed with "@" and a small picture. The base ArrayAdapter is given no items; the count,
 * items and views all come from galleryItems, which callers change themselves before calling
 * notifyDataSetChanged. The constructor puts a scroll listener on the grid. That listener calls
 * the load-more listener, if one is set, when the last item becomes visible, and stays off until
 * resetLoading. findLowestId supplies the paging cursor for the next request.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.global.OnLoadMoreListener;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.variable.Var_gallery;

public class GalleryAdapter extends ArrayAdapter {

    /** Objects **/
    LayoutInflater inflater;
    Context context;
    private ArrayList<Var_gallery> galleryItems;

    /** Load more variabels **/
    private boolean loading;

    /** Load more listener **/
    private OnLoadMoreListener loadMoreListener;

    /**
     * Stored in the cell's tag so a recycled cell skips the findViewById lookups.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView username;
        public GalleryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageurl);
            username = itemView.findViewById(R.id.namauser);
        }
    }

    /** Find lowest id gallery **/
    public int findLowestId() {
        // Returns 999999999 when no non-header item exists. Header items (status_header "1") are
        // skipped; for example, ids 40 (header), 55 and 62 give 55. The id is parsed before the
        // header check, so any non-numeric id throws NumberFormatException.
        int lowestId = 999999999;
        for (Var_gallery item : galleryItems) {
            if (item != null) {
                if (Integer.parseInt(item.id_gallery) < lowestId) {
                    if (!item.status_header.equals("1")) {
                        lowestId = Integer.parseInt(item.id_gallery);
                    }
                }
            }
        }

        return lowestId;
    }

    /**
     * Allows the scroll trigger to fire again once new data has arrived.
     */
    public void resetLoading() {
        loading = false;
    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GalleryViewHolder holder;
        // A new cell is inflated only when none is offered for reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_frg_home_item, viewGroup, false);

            holder = new GalleryViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GalleryViewHolder) view.getTag();
        }

        holder.username.setText("@" + galleryItems.get(i).account_name);
        // With an empty image URL nothing is loaded and the cell is cleared.
        if (!galleryItems.get(i).image_url.isEmpty())
            PicassoHelper.downloadGridSmall(context, galleryItems.get(i).image_url, holder.image);
        else holder.image.setImageDrawable(null);

        return view;
    }

    @Override
    public Object getItem(int i) {
        // Returns the account name, not the record itself.
        return galleryItems.get(i).account_name;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    public GalleryAdapter(final Context context, ArrayList<Var_gallery> myDataset, GridView grid) {
        super(context, R.layout.adapter_frg_home_item);

        this.context = context;
        inflater = LayoutInflater.from(context);
        galleryItems = myDataset;

        // Replaces any scroll listener already set on the grid.
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // The last item counts as visible when the first visible index plus the visible count
            // equals the total. For example, 12 + 8 = 20. An empty grid gives 0 + 0 = 0 and also
            // matches.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /** Pagination section, jika list scroll sudah sampe element terbawah **/
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && !loading) {
                    /** Additional checker, check if loadMoreListener instantiated **/
                    if (loadMoreListener != null)
                        loadMoreListener.onLoadMore();

                    // Set even when no listener exists, so the trigger stays off until
                    // resetLoading.
                    loading = true;
                }
            }
        });
    }
}
