/*
 * Binds Var_topsobat entries to item_topsobat rows: TopSobatViewHolder finds the image and name
 * views once per row, and onBindViewHolder sets the name and passes the profile URL to
 * PicassoHelper.downloadGridSmall.
 */
package meldenex.mbois_app_fragment_momennforum;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.variable.Var_topsobat;

public class TopSobatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the caller, so getItemCount follows that list.
     */
    private List<Var_topsobat> topSobatList;
    private Activity activity;

    public TopSobatAdapter(Activity activity, List<Var_topsobat> topSobatList) {
        this.activity = activity;
        this.topSobatList = topSobatList;
    }

    @Override
    public int getItemCount() {
        return topSobatList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Var_topsobat topsobat = topSobatList.get(position);
        // The cast holds because onCreateViewHolder only creates TopSobatViewHolder.
        TopSobatViewHolder vHolder = (TopSobatViewHolder) holder;

        // nama_user must be non-null, since toString() on null throws.
        vHolder.userName.setText(topsobat.nama_user.toString());

        // The image loads only for a non-null, non-empty URL that is not the text "null";
        // otherwise the view is left as it was.
        if(topsobat.gambar_profil != null){
            if(!topsobat.gambar_profil.toString().isEmpty()){
                if(!topsobat.gambar_profil.toString().equals("null")){
                    PicassoHelper.downloadGridSmall(activity, topsobat.gambar_profil.toString(), vHolder.profileImage);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching, because RecyclerView attaches them itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topsobat, parent, false);
        return new TopSobatViewHolder(view);
    }

    public class TopSobatViewHolder extends RecyclerView.ViewHolder {

        ImageView profileImage;
        TextView userName;

        public TopSobatViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.img_profile);
            userName = itemView.findViewById(R.id.namauser);
        }
    }
}
