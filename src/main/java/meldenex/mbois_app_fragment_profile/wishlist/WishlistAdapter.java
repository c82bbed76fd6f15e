/*
 * Binds wishlist entries into wishlist_item rows and decides for each row whether an interest
 * count and a show-people button appear. It reads Wishlist.hasUserId from the hosting activity on
 * each bind and click, so it must be built with a Wishlist instance. Title taps ask the helper's
 * action handler for the destination's details. Show-people taps ask it for the users who wished
 * for that destination, but only while hasUserId is false.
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
import meldenex.variable.Var_wishlist;

public class WishlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<Var_wishlist> wishlists;

    public static class WishlistViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView peminatView;
        View masterLayout;
        View showPeopleView;

        public WishlistViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imagecontent);
            titleView = view.findViewById(R.id.title);
            peminatView = view.findViewById(R.id.peminat);
            masterLayout = view.findViewById(R.id.masterlayout);
            showPeopleView = view.findViewById(R.id.btn_showpeople);
        }
    }

    public WishlistAdapter(Activity activity, ArrayList<Var_wishlist> wishlists) {
        this.wishlists = wishlists;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return wishlists == null ? 0 : wishlists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Var_wishlist item = this.wishlists.get(position);
        final WishlistViewHolder viewHolder = (WishlistViewHolder) holder;

        // Only the title text is clickable for details, not the whole row as in the other
        // adapters.
        viewHolder.titleView.setText(item.nama_destinasi);
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Wishlist) activity).helper.actionHandler.requestDetailDestination(item.id_destinasi);
            }
        });
        // hasUserId is checked when the button is tapped, not when the row is bound.
        viewHolder.showPeopleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!((Wishlist) activity).hasUserId) {
                    ((Wishlist) activity).helper.actionHandler.requestWishedUsers(item.id_destinasi);
                }
            }
        });

        // The count arrives as text, and null or empty text hides the count line.
        if(item.jumlahuser != null && !item.jumlahuser.isEmpty()){
            if(!((Wishlist)activity).hasUserId){
                // Text that is not an integer makes parseInt throw NumberFormatException during
                // binding.
                int jumlah = Integer.parseInt(item.jumlahuser);
                // The number shown is one less than jumlahuser: "3" becomes 2, which shows "2
                // Sobat Mbois berminat" together with the button, while "1" becomes 0, which hides
                // both views.
                jumlah--;
                if(jumlah > 0){
                    viewHolder.peminatView.setText(jumlah + " Sobat Mbois berminat");
                    viewHolder.peminatView.setVisibility(View.VISIBLE);
                    viewHolder.showPeopleView.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.peminatView.setVisibility(View.GONE);
                    viewHolder.showPeopleView.setVisibility(View.GONE);
                }
            }else{
                // For a list opened with a user id, only the count line is hidden. The show-people
                // button keeps its current visibility, and its click does nothing here.
                viewHolder.peminatView.setVisibility(View.GONE);
            }
        }else{
            viewHolder.peminatView.setVisibility(View.GONE);
        }

        // An empty mascot path means no image load is started for this row.
        if(!item.image_maskot.isEmpty()) {
            PicassoHelper.downloadGridSmallTransform(activity, item.image_maskot, viewHolder.imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WishlistViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.wishlist_item, parent, false));
    }
}
