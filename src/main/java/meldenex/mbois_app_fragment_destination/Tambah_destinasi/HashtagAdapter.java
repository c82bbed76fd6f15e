/*
 * Shows a list of hashtag ids as rows, each with a name and a delete icon. Each row's text comes
 * from host.dataManager, looked up by the id turned into a string. Tapping delete asks the hosting
 * AddDestination to remove that id, and the adapter itself never changes the list.
 */
package meldenex.mbois_app_fragment_destination.Tambah_destinasi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;

import meldenex.mbois_app.R;

public class HashtagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, so changes its owner makes show up once the adapter is
     * notified.
     */
    private ArrayList<Integer> tags;
    BaseHelper host;

    public HashtagAdapter(final BaseHelper host, final ArrayList<Integer> tags) {
        this.tags = tags;
        this.host = host;

    }
    @Override
    public HashtagAdapter.HashtagViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(host.activity).inflate(R.layout.adapter_hashtag_item,parent,false);
        return new HashtagAdapter.HashtagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashtagAdapter.HashtagViewHolder h  = (HashtagAdapter.HashtagViewHolder) holder;
        // The Integer id is joined to an empty string, so an id of 7 is looked up as "7".
        h.tagText.setText(host.dataManager.getHashtagName(""+tags.get(position)));
        h.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tag value rather than the row index, so removal works by id. Outside
                // AddDestination the tap does nothing.
                if (host.activity instanceof AddDestination) {
                    ((AddDestination) host.activity).removeHashtag(tags.get(position));
                }
            }
        });

    }

    public static class HashtagViewHolder extends RecyclerView.ViewHolder {

        public ImageView deleteButton;
        public TextView tagText;

        public HashtagViewHolder(View v) {
            super(v);
            deleteButton = v.findViewById(R.id.btn_hapus);
            tagText = v.findViewById(R.id.namahashtag);
        }
    }

}
