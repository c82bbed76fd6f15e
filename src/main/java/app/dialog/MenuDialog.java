package app.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Tambah_destinasi.AddDestination;
import meldenex.variable.Var_menu;

/**
 * Adds (first constructor) or edits (second constructor) one menu entry of AddDestination: name,
 * description, price and an optional photo. The photo is picked through AddDestination.pickImage,
 * whose result comes back through setImagePath while this dialog is showing. A new entry gets the
 * idmenu Var_menu.IDMENUTAMBAHEDIT and keeps the local file path in gambar (MenuAdapter draws it
 * from that file, AddDestination uploads it after the submit) and the file name in namagambar.
 */
public class MenuDialog extends Dialog implements View.OnClickListener {
    private BaseHelper host;
    private String title = "";
    private String idKategori = "";
    private String idDestinasi = "";
    private Var_menu menu;
    /**
     * -1 while adding; otherwise the position of the edited entry in menuList.
     */
    private int index = -1;
    private String imagePath = "";

    private EditText nameInput, descriptionInput, priceInput;
    private ImageView imageView;

    public MenuDialog(BaseHelper host, String title, String idKategori, String idDestinasi) {
        super(host.activity);
        this.host = host;
        this.title = title;
        this.idKategori = idKategori;
        this.idDestinasi = idDestinasi;
    }

    public MenuDialog(BaseHelper host, Var_menu menu, int index) {
        super(host.activity);
        this.host = host;
        this.menu = menu;
        this.index = index;
        // A null gambar becomes "", so imagePath is never null; showImage and save rely on that.
        imagePath = menu.gambar == null ? "" : menu.gambar;
    }

    /**
     * Takes the picked image's file path and shows it; a file that cannot be decoded leaves the
     * preview as it was but the path is still kept.
     */
    public void setImagePath(String path) {
        imagePath = path == null ? "" : path;
        // Needs imageView, which onCreate assigns, so a non-empty path must not arrive before the
        // dialog is created.
        showImage();
    }

    private void showImage() {
        // With no path the layout's own image stays.
        if (imagePath.isEmpty()) return;
        Bitmap bitmap = Class_utils.loadBitmapFromFile(imagePath);
        if (bitmap != null) imageView.setImageBitmap(bitmap);
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(host.activity, "Mohon isi nama menu terlebih dahulu.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a new entry gets IDMENUTAMBAHEDIT, the category, the destination and isDataNew; an
        // edited entry keeps its own values and is changed in place.
        Var_menu item = menu;
        if (item == null) {
            item = new Var_menu();
            item.idmenu = Var_menu.IDMENUTAMBAHEDIT;
            item.kategori_menu = idKategori;
            item.id_destinasi = idDestinasi;
            item.isDataNew = true;
        }
        item.nama_menu = name;
        item.deskripsi_menu = descriptionInput.getText().toString().trim();
        // Price is stored as typed, untrimmed and unparsed, and may be empty.
        item.harga = priceInput.getText().toString();
        item.gambar = imagePath;
        // Example: "/sdcard/Pictures/a.jpg" gives namagambar "a.jpg"; with no image both fields
        // are "".
        item.namagambar = imagePath.isEmpty() ? "" : new File(imagePath).getName();

        // This cast only holds when the host activity is an AddDestination.
        AddDestination addDestination = (AddDestination) host.activity;
        if (index < 0) {
            addDestination.menuList.add(item);
        } else {
            addDestination.menuList.set(index, item);
        }
        addDestination.setupMenuList();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_pilih_foto:
            case R.id.menu_gambar:
                ((AddDestination) host.activity).pickImage();
                break;
            case R.id.menu_save:
                save();
                break;
            case R.id.menu_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_menu);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleText = findViewById(R.id.menu_title);
        if (!title.isEmpty()) {
            titleText.setText(title);
        } else {
            titleText.setText(menu == null ? "Tambah Menu" : "Ubah Menu");
        }

        nameInput = findViewById(R.id.menu_nama);
        descriptionInput = findViewById(R.id.menu_deskripsi);
        priceInput = findViewById(R.id.menu_harga);
        imageView = findViewById(R.id.menu_gambar);

        Class_utils.restrictToNumbers(priceInput);

        if (menu != null) {
            nameInput.setText(menu.nama_menu);
            descriptionInput.setText(menu.deskripsi_menu);
            priceInput.setText(menu.harga);
        }
        // Runs after imageView is found; an existing entry's image shows at once.
        showImage();

        imageView.setOnClickListener(this);
        findViewById(R.id.menu_pilih_foto).setOnClickListener(this);
        findViewById(R.id.menu_save).setOnClickListener(this);
        findViewById(R.id.menu_cancel).setOnClickListener(this);
    }
}
