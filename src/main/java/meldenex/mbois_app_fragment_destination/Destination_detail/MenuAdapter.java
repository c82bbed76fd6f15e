/*
 * Binds a list of menu items to recycler rows. Each row shows the name, the description, the price
 * formatted with dots after "Rp ", and an optional picture. An item with an empty picture path
 * hides the image view. Otherwise the picture is either decoded from a local file or downloaded,
 * depending on the item's id. The adapter reads the list it is given, and uses the BaseHelper only
 * for its activity when downloading.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.variable.Var_menu;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Var_menu> menus;
    private BaseHelper appBase;

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are switched on in the constructor, but the id is just the position. An
        // insert or removal therefore changes the id of every later row.
        return position;
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description, price;
        public ImageView image;
        public MenuViewHolder(View itemView) {
            super(itemView);
            name        = itemView.findViewById(R.id.namadestinasi);
            description = itemView.findViewById(R.id.deskripsi);
            image       = itemView.findViewById(R.id.gambar_menu);
            price       = itemView.findViewById(R.id.harga);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder always returns a MenuViewHolder.
        MenuViewHolder holder = (MenuViewHolder) viewHolder;
        holder.name.setText(menus.get(position).nama_menu);
        holder.description.setText(menus.get(position).deskripsi_menu);
        holder.price.setText("Rp " + Class_utils.formatWithDots(menus.get(position).harga));

        if (!menus.get(position).gambar.isEmpty()) {
            // Id "-9" marks a picture read from a local file path, not a downloaded one. If the
            // file cannot be decoded, the view is cleared.
            if (menus.get(position).idmenu.equals("-9")) {
                Bitmap bitmap = Class_utils.loadBitmapFromFile(menus.get(position).gambar);
                if (bitmap != null) {
                    holder.image.setImageBitmap(bitmap);
                } else holder.image.setImageDrawable(null);
            } else {
                PicassoHelper.downloadGridSmall(appBase.activity, menus.get(position).gambar, holder.image, true);
            }

            // Visibility is set on every bind because a recycled row may have been hidden by an
            // earlier item without a picture.
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu_item, parent, false);
        return new MenuViewHolder(v);
    }

    public MenuAdapter(BaseHelper appBase, ArrayList<Var_menu> myDataset) {
        setHasStableIds(true);
        menus = myDataset;
        this.appBase = appBase;
    }
}
