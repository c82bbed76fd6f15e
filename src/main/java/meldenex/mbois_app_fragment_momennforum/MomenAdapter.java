/*
 * Binds Var_list_momen entries to item_momen rows for a RecyclerView. onCreateViewHolder inflates
 * a row and MomenViewHolder looks up its views once; onBindViewHolder then copies an entry's text
 * fields into them and hands image URLs to PicassoHelper.downloadGridSmall. The list is stored as
 * given, not copied.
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
import meldenex.variable.Var_list_momen;

public class MomenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Var_list_momen> momenList;
    private Activity activity;

    public MomenAdapter(Activity activity, List<Var_list_momen> momenList) {
        this.activity = activity;
        this.momenList = momenList;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list, so the count follows whatever that list holds.
        return momenList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Var_list_momen list_momen = momenList.get(position);
        // The cast holds because onCreateViewHolder only returns MomenViewHolder.
        MomenViewHolder vHolder = (MomenViewHolder) holder;

        // Each text field is dereferenced with toString(), so a null name, time, destination or
        // title throws.
        vHolder.userName.setText(list_momen.nama_user.toString());
        vHolder.waktu.setText(list_momen.waktu.toString());
        vHolder.destinationName.setText(list_momen.nama_destinasi.toString());
        vHolder.title.setText(list_momen.judul_momen.toString());

        // The profile image loads only for a URL that is non-null, non-empty and not the literal
        // text "null".
        if(list_momen.foto_user != null){
            if(!list_momen.foto_user.toString().isEmpty()){
                if(!list_momen.foto_user.toString().equals("null")){
                    PicassoHelper.downloadGridSmall(activity, list_momen.foto_user.toString(), vHolder.profileImage);
                }
            }
        }

        // Every branch sets the visibility, so a recycled row never keeps the header state of its
        // previous entry: an empty URL, as in ForumFragment's first entry, gives GONE, and a real
        // URL gives VISIBLE.
        if(list_momen.foto_header != null){
            if(!list_momen.foto_header.toString().isEmpty()){
                if(!list_momen.foto_header.toString().equals("null")){
                    PicassoHelper.downloadGridSmall(activity, list_momen.foto_header.toString(), vHolder.headerImage);
                    vHolder.headerImage.setVisibility(View.VISIBLE);
                }else{
                    vHolder.headerImage.setVisibility(View.GONE);
                }
            }else{
                vHolder.headerImage.setVisibility(View.GONE);
            }
        }else{
            vHolder.headerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_momen, parent, false);
        return new MomenViewHolder(view);
    }

    public class MomenViewHolder extends RecyclerView.ViewHolder {

        ImageView profileImage, headerImage;
        TextView userName, destinationName, title, waktu;

        public MomenViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.img_profile);
            userName = itemView.findViewById(R.id.namauser);
            waktu = itemView.findViewById(R.id.waktu);
            destinationName = itemView.findViewById(R.id.nama_destinasi);
            title = itemView.findViewById(R.id.judul);
            headerImage = itemView.findViewById(R.id.foto_header);
        }
    }

}
