/*
 * Shows a destination's menu items as rows with name, description, price and an optional picture,
 * each with a delete icon. Row taps and delete taps reach the hosting AddDestination as the row
 * index, through showMenuDialog or removeMenu. The item's idmenu decides where the picture comes
 * from: either a local file that is decoded and scaled to the screen, or a load through
 * PicassoHelper.
 */
package meldenex.mbois_app_fragment_destination.Tambah_destinasi;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.variable.Var_menu;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is held as is; the adapter reads it but never changes it.
     */
    private ArrayList<Var_menu> items;

    private BaseHelper host;

    public MenuAdapter(BaseHelper host, ArrayList<Var_menu> items) {
        this.items = items;
        this.host = host;
        // With stable ids on, each row's id is its index, since getItemId returns position.
        setHasStableIds(true);
    }

    public Var_menu getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuViewHolder h  = (MenuViewHolder) holder;
        h.nameText.setText(items.get(position).nama_menu); // nama
        h.descriptionText.setText(items.get(position).deskripsi_menu);
        // The price is formatted by Class_utils.formatWithDots and shown after an "Rp " prefix.
        h.priceText.setText("Rp "+Class_utils.formatWithDots(items.get(position).harga));
        // Set on every bind so that a recycled row always shows the delete icon.
        h.deleteButton.setVisibility(View.VISIBLE);

        // Both listeners use the index captured at this bind, and do nothing if the host activity
        // is not AddDestination.
        h.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host.activity instanceof AddDestination) {
                    ((AddDestination) host.activity).removeMenu(position);
                }
            }
        });
        h.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host.activity instanceof AddDestination) {
                    ((AddDestination) host.activity).showMenuDialog(position);
                }
            }
        });
        // The view is cleared first, so a row with an empty image or a file that cannot be
        // decoded shows no picture from the item this recycled row showed before.
        h.imageView.setImageDrawable(null);
        // An empty gambar leaves the row without a picture.
        if (!items.get(position).gambar.isEmpty())
        {
            // For idmenu "-9" the image is a local file path decoded here.
            if(items.get(position).idmenu.equals("-9")){ // idmenu -9: gambar didekode dari string
                Bitmap bitmap = Class_utils.loadBitmapFromFile(items.get(position).gambar);
                // A file that cannot be decoded gives null, and the row then stays without a
                // picture.
                if(bitmap != null){
                    h.imageView.setImageBitmap(Class_utils.scaleBitmapToScreen(host.activity, bitmap));
                }
            }else{
                // Any other idmenu treats gambar as a source handed to PicassoHelper, which fills
                // the view itself.
                PicassoHelper.downloadGridSmall(host.activity, items.get(position).gambar, h.imageView); // foto menu
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.adapter_menu_item2, parent, false);
        return new MenuViewHolder(v);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, descriptionText,priceText;
        public ImageView imageView,deleteButton;
        public ConstraintLayout rowLayout;

        public MenuViewHolder(View v) {
            super(v);

            nameText            = v.findViewById(R.id.namadestinasi);
            descriptionText     = v.findViewById(R.id.deskripsi);
            imageView           = v.findViewById(R.id.gambar_menu);
            priceText           = v.findViewById(R.id.harga);
            deleteButton        = v.findViewById(R.id.btn_hapus);
            rowLayout           = v.findViewById(R.id.layout);
        }
    }
}
