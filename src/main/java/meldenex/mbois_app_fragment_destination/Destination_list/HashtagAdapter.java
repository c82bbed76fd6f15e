/*
 * Lists keyword strings as tappable rows, inflated from R.layout.hashtag_item using the helper's
 * activity. Tapping a row calls selectKeyword on the DestinationList held as app.activity, which
 * fills the search field and requests destinations for that keyword.
 */
package meldenex.mbois_app_fragment_destination.Destination_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;

import meldenex.mbois_app.R;

public class HashtagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> keywords;
    BaseHelper app;
    /**
     * The keyword list is kept as given. SearchFragment builds a new adapter for each new set of
     * keywords or tags.
     */
    public HashtagAdapter(BaseHelper app, ArrayList<String> keywords){
        super();
        this.keywords = keywords;
        this.app = app;
    }

    public static class HashtagViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;

        public HashtagViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
        }
    }

    @Override
    public HashtagAdapter.HashtagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(app.activity);

        View destinationView = inflater.inflate(R.layout.hashtag_item, parent, false);

        return new HashtagAdapter.HashtagViewHolder(destinationView);
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashtagAdapter.HashtagViewHolder viewHolder = (HashtagAdapter.HashtagViewHolder) holder;
        TextView name = viewHolder.nameText;
        name.setText(keywords.get(position));

        // app.activity must be a DestinationList, or the cast in the handler throws
        // ClassCastException. The position is the one captured at bind time.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DestinationList) app.activity).selectKeyword(keywords.get(position));
            }
        });
    }
}
