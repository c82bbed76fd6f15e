/*
 * Binds users who wished for a destination into rows of the wishlist_item layout, which
 * WishlistAdapter also inflates. Each row shows the user's name and, when a profile image path is
 * present, passes it to PicassoHelper for the row's image view. Tapping a row casts the Activity
 * to People_wished and calls openProfile with that user's id, so the adapter must be built with
 * that screen.
 */
package meldenex.mbois_app_fragment_profile.wishlist;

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
import meldenex.variable.Var_wisheduser;

public class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<Var_wisheduser> people;

    public static class PeopleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView peminatView;
        View masterLayout;

        public PeopleViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imagecontent);
            nameView = view.findViewById(R.id.title);
            peminatView = view.findViewById(R.id.peminat);
            masterLayout = view.findViewById(R.id.masterlayout);
        }
    }

    public PeopleAdapter(Activity activity, ArrayList<Var_wisheduser> people) {
        this.people = people;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return people == null ? 0 : people.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Var_wisheduser item = this.people.get(position);
        final PeopleViewHolder viewHolder = (PeopleViewHolder) holder;

        viewHolder.nameView.setText(item.nama);
        // Rebinding replaces the listener, so a recycled row opens the profile of the user now
        // bound to it.
        viewHolder.masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((People_wished) activity).openProfile(item.id_user);
            }
        });
        // The interest-count line in the shared layout is filled only by WishlistAdapter, so it is
        // hidden on every row here.
        viewHolder.peminatView.setVisibility(View.GONE);

        // An empty profile image path means no image load is started.
        if(!item.img_profile.isEmpty()) {
            PicassoHelper.downloadGridSmallTransform(activity, item.img_profile, viewHolder.imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeopleViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.wishlist_item, parent, false));
    }
}
