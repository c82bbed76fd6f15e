/*
 * Collects a new destination's details on one form and sends them as a flat map of string
 * parameters through baseHelper.actionHandler. Regions are picked level by level: a click asks
 * actionHandler for a list, and showRegionPicker turns a JSON list into a picker whose dismiss
 * handler stores the chosen id. Categories are picked in two chained dialogs that hand back their
 * result through shared preferences. Schedule, menu and hashtag lists live in fields, are shown by
 * RecyclerView adapters and are serialized by the build methods during submitDestination. Menu
 * images are then handled one at a time: onMenuUploaded advances menuIndex and calls
 * uploadNextMenu again until the index reaches the list size.
 */
package meldenex.mbois_app_fragment_destination.Tambah_destinasi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CategoryDialog;
import app.dialog.JadwalDialog;
import app.dialog.MenuDialog;
import app.dialog.RegionPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;
import garvetor.global.RealPathUtil;

import meldenex.mbois_app.R;
import meldenex.variable.Var_destinasi;
import meldenex.variable.Var_jadwalbuka;
import meldenex.variable.Var_menu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDestination extends AppCompatActivity implements View.OnClickListener {

    BaseHelper baseHelper;

    /**
     * Free-text inputs read only when submitDestination builds its parameters; the three phone
     * fields are limited to digits in onCreate and instagramInput has "@" removed.
     */
    private EditText namaUsahaInput, jalanInput, koordinatInput, deskripsiInput, namaCpInput, telpCpInput, emailCpInput, websiteInput, emailInput
            , telpInput, waInput, bbmInput, instagramInput, facebookInput, twitterInput;
    private TextView provinsiView, kotaView, kecamatanView, desaView, kategoriUsahaView;
    private AutoCompleteTextView hashtagInput;
    private ProgressBar progressBar;

    /**
     * Created empty in initData and handed to the adapters by the setup methods, so the adapters
     * and the build methods read the same list objects.
     */
    public ArrayList<Var_jadwalbuka> jadwalList;
    public ArrayList<Var_menu> menuList;
    /**
     * Hashtag ids in the order they were added; submitDestination serializes them as ids joined by
     * "|".
     */
    public ArrayList<Integer> hashtagList;
    private GridLayout gridFasilitas;
    /**
     * Filled by loadFasilitas with one box per facility row; each box's tag holds that facility's
     * id.
     */
    private CheckBox[] fasilitasCheckBoxes;

    private RecyclerView listJadwal, listMenu, listHashtag;
    JadwalBukaAdapter jadwalAdapter;
    MenuAdapter menuAdapter;
    HashtagAdapter hashtagAdapter;
    MenuDialog menuDialog;

    public View layoutProgress;
    public TextView penjelasanUpload;

    /**
     * destinationId is set only through setDestinationId and is passed to every menu image upload;
     * idSubkategori stays empty until a subcategory is chosen, which blocks submitDestination.
     */
    private String
            destinationId = "",
            idSubkategori = ""
            ;

    /**
     * Each entry is a two-item list [id, name] built by showRegionPicker; getNameById looks names
     * up here.
     */
    public ArrayList<ArrayList<String>> provinsiList = new ArrayList<>(), kotaList = new ArrayList<>(), kecamatanList = new ArrayList<>(), desaList = new ArrayList<>();
    /**
     * The region fields hold the chosen ids, not display names; latitude and longitude stay "0"
     * unless the coordinate field parses into two parts.
     */
    String provinsi = "", kota = "", kecamatan = "", desa = "", latitude = "0", longitude = "0";

    Var_destinasi destinasi;

    private String kategoriName = "";

    private void initData() {
        destinasi = new Var_destinasi();
        jadwalList = new ArrayList<>();
        menuList = new ArrayList<>();
        hashtagList = new ArrayList<>();
    }

    /**
     * Scans the whole list and returns the name of the last entry whose id matches, or "" when
     * none does. For example, id "35" in [["35","Jawa Timur"]] gives "Jawa Timur".
     */
    private String getNameById(String id, ArrayList<ArrayList<String>> list) {
        String temp = "";
        for (ArrayList<String> item : list) {
            if (item.get(0).equals(id)) temp = item.get(1);
        }
        return temp;
    }

    /**
     * Edits the schedule at the given position by passing that adapter item and its index to the
     * dialog.
     */
    public void showJadwalDialog(int index) {
        new JadwalDialog(baseHelper, jadwalAdapter.getItem(index), index).show();
    }

    public void showMenuDialog(int index) {
        menuDialog = new MenuDialog(baseHelper, menuAdapter.getItem(index), index);
        menuDialog.show();
    }

    /**
     * Request code 87 is the one onActivityResult checks before passing the picked image path to
     * the open MenuDialog.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 87);
    }

    /**
     * Joins each schedule's printHTM text with "@", putting no separator after the last item:
     * three entries give "a@b@c", and an empty list gives "".
     */
    public String buildJadwalString() {
        String temp = "";
        for (int i = 0; i < jadwalList.size(); i++) {
            if (i < jadwalList.size() - 1) {
                temp += jadwalList.get(i).printHTM() + "@";
            } else {
                temp += jadwalList.get(i).printHTM();
            }
        }
        return temp;
    }

    /**
     * Uses the same "@" joining as buildJadwalString, here over menuList.
     */
    public String buildMenuString() {
        String temp = "";
        for (int i = 0; i < menuList.size(); i++) {
            if (i < menuList.size() - 1) {
                temp += menuList.get(i).printHTM() + "@";
            } else {
                temp += menuList.get(i).printHTM();
            }

            // Writes newly added menus to local storage as a side effect, once each, so a submit
            // that is sent again does not store them twice.
            if (menuList.get(i).isDataNew) {
                baseHelper.dataManager.insertUpload(menuList.get(i).gambar, menuList.get(i).nama_menu, "1", menuList.get(i).id_destinasi, namaUsahaInput.getText().toString());
                menuList.get(i).isDataNew = false;
            }
        }
        return temp;
    }

    public void removeHashtag(Integer hashtag_id)
    {
        for(int i=0; i < hashtagList.size(); i++)
        {
            if(hashtagList.get(i)==hashtag_id)
            {
                hashtagList.remove(i);
                refreshHashtagList();
            }
        }
    }

    /**
     * Replaced with a new map at the start of each submitDestination call, so keys from an earlier
     * attempt do not carry over.
     */
    HashMap<String, String> requestParams;

    /**
     * Checks category, name, region and description in that order and stops at the first missing
     * one with a toast, so no request is sent for an incomplete form. Village (desa) is not
     * required.
     */
    public void submitDestination()
    {
        requestParams = new HashMap<>();

        if(idSubkategori.isEmpty())
        {
            Toast.makeText(this, "Anda belum memilih kategori destinasi", Toast.LENGTH_SHORT).show();
            return;
        }

        if(namaUsahaInput.getText().toString().isEmpty())
        {
            Toast.makeText(this, "Mohon isi nama destinasi terlebih dahulu.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only province, city and district are required; the village may be left empty.
        if(provinsi.isEmpty() || kota.isEmpty() || kecamatan.isEmpty())
        {
            Toast.makeText(this, "Mohon tentukan lokasi destinasi.", Toast.LENGTH_SHORT).show();
            return;
        }

        if(deskripsiInput.getText().toString().isEmpty())
        {
            Toast.makeText(this, "Mohon isi deskripsi destinasi terlebih dahulu.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Splitting "-7.25, 112.75" on the comma gives two parts, trimmed to "-7.25" and "112.75".
        // Any other count, such as an empty field, keeps the previous latitude and longitude.
        String[] koordinat = koordinatInput.getText().toString().split("\\,");
        if(koordinat.length == 2)
        {
            latitude = koordinat[0].trim();
            longitude = koordinat[1].trim();
        }

        // Builds a "|"-prefixed list of checked facility tags and then drops the first character.
        // For example, checked tags 2 and 5 give "|2|5", which becomes "2|5"; with nothing checked
        // the result stays "".
        String fasilitas = "";
        for(CheckBox item : fasilitasCheckBoxes)
        {
            if(item.isChecked()) fasilitas += "|" + item.getTag();
        }
        if(!fasilitas.isEmpty()) fasilitas = fasilitas.substring(1);

        // Starts the menu upload sequence again from the first menu, since uploadNextMenu reads
        // this index.
        menuIndex = 0;

        requestParams.put("status_validasi", "-1");
        requestParams.put("id_subkategori", idSubkategori);
        // replaceAll doubles each single quote, so "Bu's Cafe" is sent as "Bu''s Cafe"; the
        // description gets the same treatment.
        requestParams.put("namadestinasi", namaUsahaInput.getText().toString().replaceAll("'", "\\''"));
        requestParams.put("textaddr", jalanInput.getText().toString());
        requestParams.put("textdesa", desa);
        requestParams.put("textkecamatan", kecamatan);
        requestParams.put("textkota", kota);
        requestParams.put("textprov", provinsi);
        // A null postal code is sent as an empty string.
        requestParams.put("textpos", destinasi.loc_kode_pos==null?"":destinasi.loc_kode_pos);

        requestParams.put("latitude", latitude);
        requestParams.put("longitude", longitude);

        requestParams.put("htm", buildJadwalString());
        // Called here so that new menus are written to local storage at the time of submitting.
        requestParams.put("menu", buildMenuString());
        requestParams.put("fasilitas", fasilitas);

        requestParams.put("cp_name", namaCpInput.getText().toString());
        // The "62" prefix is added even when the field is empty; the same applies to sos_phone and
        // cp_wa.
        requestParams.put("cp_contact", "62" + telpCpInput.getText().toString());
        requestParams.put("cp_email", emailCpInput.getText().toString());
        requestParams.put("cp_website", websiteInput.getText().toString());
        requestParams.put("sos_email", emailInput.getText().toString());
        requestParams.put("sos_phone", "62" + telpInput.getText().toString());
        requestParams.put("cp_wa", "62" + waInput.getText().toString());
        requestParams.put("cp_bbm", bbmInput.getText().toString());
        requestParams.put("cp_fb", facebookInput.getText().toString());
        requestParams.put("cp_ig", instagramInput.getText().toString());
        requestParams.put("cp_twitter", twitterInput.getText().toString());
        // Turns the list's text form into ids joined by "|": [3, 7] prints as "[3, 7]" and becomes
        // "3|7", and an empty list becomes "".
        requestParams.put("hashtag", hashtagList.toString().replace(",", "|").replace("[", "").replace("]", "").replace(" ", ""));
        requestParams.put("special_content", deskripsiInput.getText().toString().replaceAll("'", "\\''"));

        baseHelper.actionHandler.submitDestination(requestParams);
    }

    /**
     * Runs a hashtag search once the input holds two or more characters, and again on each later
     * change while it stays that long.
     */
    TextWatcher hashtagWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 2) {
                baseHelper.actionHandler.searchHashtag(String.valueOf(s));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Expects a JSON array of objects, each with a "nama" field. An empty array clears the
     * suggestions, while a parse error leaves the current adapter in place.
     */
    public void setHashtagSuggestions(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            int size = jsonArray.length();
            String[] hashtags = new String[size];
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    hashtags[i] = jsonArray.getJSONObject(i).getString("nama");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hashtags);
                hashtagInput.setAdapter(adapter);
            } else {
                hashtagInput.setAdapter(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The level picks which list is replaced and what the dialog is titled: 1 for city, 2 for
     * district, 3 for village, and any other value for province. If parsing fails partway, the
     * entries read before the error are still shown.
     */
    public void showRegionPicker(String response, final int level) {
        ArrayList<ArrayList<String>> arrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                String item = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(item);
                ArrayList<String> temp = new ArrayList<>();
                temp.add(jsonObject.getString("id"));
                temp.add(jsonObject.getString("name"));
                arrayList.add(temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String labelString;
        switch (level) {
            case 1:
                kotaList = arrayList;
                labelString = "Kota / Kabupaten";
                break;
            case 2:
                kecamatanList = arrayList;
                labelString = "Kecamatan";
                break;
            case 3:
                desaList = arrayList;
                labelString = "Desa / Kelurahan";
                break;
            default:
                provinsiList = arrayList;
                labelString = "Provinsi";
                break;
        }
        final Dialog dialog = new RegionPickerDialog(baseHelper, arrayList, labelString);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reads the id left under the key "dsw"; null or LocalConf.inactiveFlag makes the
                // handler return, so the earlier choice and label stay as they were.
                String tempString = Class_utils.getSharedString(baseHelper.activity, "dsw");
                if (tempString == null || tempString.equals(LocalConf.inactiveFlag)) return;
                switch (level) {
                    case 1:
                        // Only the province branch clears lower levels; choosing another city or
                        // district leaves the district and village ids already set.
                        kota = tempString;
                        kotaView.setText(getNameById(kota, kotaList));
                        break;
                    case 2:
                        kecamatan = tempString;
                        kecamatanView.setText(getNameById(kecamatan, kecamatanList));
                        break;
                    case 3:
                        desa = tempString;
                        desaView.setText(getNameById(desa, desaList));
                        break;
                    default:
                        // Another province drops the city, district and village picked under the
                        // old one.
                        if (!tempString.equals(provinsi)) {
                            kota = kecamatan = desa = "";
                            kotaView.setText("");
                            kecamatanView.setText("");
                            desaView.setText("");
                        }
                        provinsi = tempString;
                        provinsiView.setText(getNameById(provinsi, provinsiList));
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Each facility row is [id, name]: the name becomes the label and the id becomes the tag used
     * in submitDestination. Clearing the grid first means a second call does not add duplicate
     * boxes.
     */
    void loadFasilitas() {
        GridLayout.LayoutParams params;
        ArrayList<ArrayList<Object>> arrayList;
        arrayList = baseHelper.dataManager.getFacilities();

        int size = arrayList.size();

        fasilitasCheckBoxes = new CheckBox[size];

        gridFasilitas.removeAllViews();

        for (int i = 0; i < size; i++) {
            fasilitasCheckBoxes[i] = new CheckBox(this);
            fasilitasCheckBoxes[i].setText(arrayList.get(i).get(1).toString());
            fasilitasCheckBoxes[i].setTag(arrayList.get(i).get(0).toString());
            // Each box spans two rows and one column, and GridLayout places it in the next free
            // cell.
            params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 2),
                    GridLayout.spec(GridLayout.UNDEFINED, 1));
            gridFasilitas.addView(fasilitasCheckBoxes[i], params);
        }
    }

    /**
     * Builds a new layout manager and adapter on every call rather than notifying the old adapter,
     * so the whole hashtag list is rebound after each add or remove.
     */
    public void refreshHashtagList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listHashtag.setLayoutManager(layoutManager);
        hashtagAdapter = new HashtagAdapter(baseHelper, hashtagList);
        listHashtag.setAdapter(hashtagAdapter);
    }

    public void setDestinationId(String id) {
        destinationId = id;
    }

    /**
     * These setup methods are not called from onCreate; the lists must be bound before
     * showJadwalDialog, showMenuDialog, removeJadwal or removeMenu use the adapters.
     */
    public void setupJadwalList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listJadwal.setLayoutManager(layoutManager);
        jadwalAdapter = new JadwalBukaAdapter(baseHelper, jadwalList);
        listJadwal.setAdapter(jadwalAdapter);
    }

    public void setupMenuList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listMenu.setLayoutManager(layoutManager);
        menuAdapter = new MenuAdapter(baseHelper, menuList);
        listMenu.setAdapter(menuAdapter);
    }

    /**
     * Affects only progressBar; the menu upload overlay is layoutProgress, which hideProgress
     * hides.
     */
    public void showProgress(int value) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(value);
    }

    int menuIndex = 0;
    /**
     * Steps through menuList by menuIndex. When the index equals the list size, including an empty
     * list, it hides the progress layout, opens the success screen and finishes this activity. A
     * menu with a null or empty image starts no upload and is passed over through
     * onMenuUploaded.
     */
    public void uploadNextMenu() {
        if (menuIndex == menuList.size()) {
            hideProgress();
            startActivity(new Intent(this, SuccessTambahDestination.class));
            finish();
            return;
        }

        // Shows the upload overlay the first time an upload step runs.
        if (layoutProgress.getVisibility() == View.GONE) layoutProgress.setVisibility(View.VISIBLE);

        // The label counts from one, so menuIndex 0 is shown as "Upload Menu 1".
        penjelasanUpload.setText("Upload Menu " + (menuIndex + 1));

        if (menuList.get(menuIndex).gambar != null && !menuList.get(menuIndex).gambar.isEmpty()) {
            // The upload runs with destinationId, so setDestinationId must have been called before
            // the first menu that has an image.
            baseHelper.actionHandler.uploadMenuImage(destinationId, "", menuList.get(menuIndex).gambar);
        } else onMenuUploaded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, from either the image picker or the map screen, shows the
        // same toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == 87) {
                // The image path goes to menuDialog only while it is showing; otherwise the picked
                // image is dropped.
                String path = RealPathUtil.getRealPathFromURI_API11to18(this, data.getData());
                if (menuDialog != null && menuDialog.isShowing()) menuDialog.setImagePath(path);
            } else if (requestCode == LocalConf.requestCode) {
                // The map screen returns "latitude" and "longitude" extras, which are copied into
                // destinasi and written back to the coordinate field as "lat,lon".
                // submitDestination then reads them from that field.
                destinasi.loc_latitude = data.getExtras().getString("latitude");
                destinasi.loc_longitude = data.getExtras().getString("longitude");
                koordinatInput.setText(destinasi.loc_latitude + "," + destinasi.loc_longitude);
            }
        } else {
            Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the schedule and menu branches create a dialog; every other branch acts directly
        // and leaves this null, so nothing is shown at the end.
        Dialog dialog = null;
        switch (view.getId()) {
            case R.id.kategoriusaha:
                showKategoriPicker();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_tambah:
                dialog = new JadwalDialog(baseHelper, "");
                break;
            case R.id.btn_tambahmenu:
                // A category must be chosen first because its id is passed to the menu dialog.
                // After a full pick this field holds the subcategory id, since
                // showSubkategoriPicker overwrites it.
                if(destinasi.id_kategori==null || destinasi.id_kategori.isEmpty())
                {
                    Toast.makeText(this, "Silahkan pilih kategori terlebih dahulu", Toast.LENGTH_SHORT).show();
                    break;
                }
                dialog = new MenuDialog(baseHelper, "", destinasi.id_kategori, destinasi.id_destinasi);
                // Kept so that onActivityResult can pass a picked image path to the dialog that is
                // open.
                menuDialog = (MenuDialog) dialog;
                break;
            case R.id.btn_tambahhashtag:
                String hashtag = hashtagInput.getText().toString();
                if (!hashtag.isEmpty()) {
                    // Only the typed text is sent; the hashtag is added to the list through
                    // addHashtag, which also clears the input.
                    baseHelper.actionHandler.postHashtag(hashtag);
                }
                break;
            case R.id.btn_map:
                Intent intent = new Intent(this, Menu_adddestination_location.class);
                intent.putExtra("nama_destinasi", namaUsahaInput.getText().toString());
                intent.putExtra("lat", destinasi.loc_latitude);
                intent.putExtra("lon", destinasi.loc_longitude);
                startActivityForResult(intent, LocalConf.requestCode);
                break;
            case R.id.btn_status:
                submitDestination();
                break;
            case R.id.provinsi:
                baseHelper.actionHandler.requestProvinces();
                break;
            case R.id.kota:
                // Each lower region request uses the id chosen at the level above, which is ""
                // when that level has not been picked yet.
                baseHelper.actionHandler.requestCities(provinsi);
                break;
            case R.id.kecamatan:
                baseHelper.actionHandler.requestDistricts(kota);
                break;
            case R.id.desa:
                baseHelper.actionHandler.requestSubdistricts(kecamatan);
                break;
            default:
                break;
        }
        if (dialog != null) dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_destinasi_baru);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        baseHelper = new BaseHelper(this);

        namaUsahaInput = (EditText) findViewById(R.id.namausaha);
        jalanInput = (EditText) findViewById(R.id.jalan);
        provinsiView = (TextView) findViewById(R.id.provinsi);
        kotaView = (TextView) findViewById(R.id.kota);
        kecamatanView = (TextView) findViewById(R.id.kecamatan);
        desaView = (TextView) findViewById(R.id.desa);
        koordinatInput = (EditText) findViewById(R.id.koordinat);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        namaCpInput = (EditText) findViewById(R.id.namacp);
        telpCpInput = (EditText) findViewById(R.id.telpcp);
        emailCpInput = (EditText) findViewById(R.id.emailcp);
        websiteInput = (EditText) findViewById(R.id.website);

        emailInput = (EditText) findViewById(R.id.email);
        telpInput = (EditText) findViewById(R.id.telp);
        waInput = (EditText) findViewById(R.id.wa);
        bbmInput = (EditText) findViewById(R.id.bbm);
        instagramInput = (EditText) findViewById(R.id.Instagram);
        facebookInput = (EditText) findViewById(R.id.facebook);
        twitterInput = (EditText) findViewById(R.id.twitter);

        deskripsiInput = (EditText) findViewById(R.id.deskripsi);

        kategoriUsahaView = (TextView) findViewById(R.id.kategoriusaha);

        hashtagInput = (AutoCompleteTextView) findViewById(R.id.tambahhash);
        gridFasilitas = (GridLayout) findViewById(R.id.grid_fasilitas);
        listJadwal = (RecyclerView) findViewById(R.id.listjadwal);
        listMenu = (RecyclerView) findViewById(R.id.listmenu);
        listHashtag = (RecyclerView) findViewById(R.id.listhashtag);

        layoutProgress = findViewById(R.id.layout_progress);
        penjelasanUpload = (TextView) findViewById(R.id.penjelasan_upload);

        hashtagInput.addTextChangedListener(hashtagWatcher);

        // loadFasilitas must run before any submit, because submitDestination loops over
        // fasilitasCheckBoxes without a null check.
        loadFasilitas();

        // Creates the lists that the adapters and build methods share; none of the later onCreate
        // steps read them.
        initData();

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("Detail Destinasi");

        findViewById(R.id.btn_back).setOnClickListener(this);
        provinsiView.setOnClickListener(this);
        kotaView.setOnClickListener(this);
        kecamatanView.setOnClickListener(this);
        desaView.setOnClickListener(this);
        kategoriUsahaView.setOnClickListener(this);

        findViewById(R.id.btn_approve).setVisibility(View.GONE);
        findViewById(R.id.layout_editing).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_tambah).setOnClickListener(this);
        findViewById(R.id.btn_tambahmenu).setOnClickListener(this);
        findViewById(R.id.btn_tambahhashtag).setOnClickListener(this);
        findViewById(R.id.btn_map).setOnClickListener(this);
        findViewById(R.id.btn_status).setOnClickListener(this);

        Class_utils.restrictToNumbers(telpInput);
        Class_utils.restrictToNumbers(telpCpInput);
        Class_utils.restrictToNumbers(waInput);
        Class_utils.removeTextFromInput(instagramInput, "@");
    }

    /**
     * An id of "-1" only clears the input and adds nothing. Otherwise the id is appended to the
     * list, and the name is stored locally when getHashtagId reports "-1" for it, so a known name
     * is not inserted again.
     */
    public void addHashtag(String id, String hashtagName) {
        hashtagInput.setText("");

        // String comparison here, so only the exact text "-1" is skipped.
        if(!id.equals("-1")) {
            hashtagList.add(Integer.valueOf(id));

            String tempId = baseHelper.dataManager.getHashtagId(hashtagName);
            if (tempId.equals("-1")) {
                baseHelper.dataManager.insertHashtag(id, hashtagName);
            }
            refreshHashtagList();
        }
    }

    public void hideProgress() {
        layoutProgress.setVisibility(View.GONE);
    }

    /**
     * The index must be inside the list, or ArrayList.remove throws; removeMenu follows the same
     * rule.
     */
    public void removeJadwal(int index) {
        jadwalList.remove(index);
        jadwalAdapter.notifyDataSetChanged();
    }

    public void removeMenu(int index) {
        menuList.remove(index);
        menuAdapter.notifyDataSetChanged();
    }

    /*
    CATEGORY MANAGEMENT
     */

    void showKategoriPicker() {
        // First step of a two-step pick: the dismiss handler reads the chosen name and id from
        // shared preferences and opens the subcategory dialog for that id.
        final ArrayList<ArrayList<Object>> arrayList = baseHelper.dataManager.getCategories();
        final Dialog dialog = new CategoryDialog(baseHelper, arrayList, "Kategori");
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (Class_utils.getSharedString(AddDestination.this, LocalConf.dialogListItemTag) == null || Class_utils.getSharedString(AddDestination.this, LocalConf.dialogListTag) == null)
                    return;
                // The category name is kept so the second dialog can show "category / subcategory"
                // on the label.
                kategoriName = Class_utils.getSharedString(AddDestination.this, LocalConf.dialogListItemTag);
                destinasi.id_kategori = Class_utils.getSharedString(AddDestination.this, LocalConf.dialogListTag);
                // Integer.parseInt throws if the stored id is not numeric. Shared preferences are
                // cleared only after the second dialog has opened, so that dialog starts with no
                // leftover tags.
                showSubkategoriPicker(Integer.parseInt(destinasi.id_kategori));
                Class_utils.clearSharedPreferences(AddDestination.this);
            }
        });
    }

    void showSubkategoriPicker(int id_kategori) {
        final ArrayList<ArrayList<Object>> arrayList = baseHelper.dataManager.getSubcategories("" + id_kategori);
        // The dialog title is the label's current text, which is empty or the previous "category /
        // subcategory" pair.
        final Dialog dialog = new CategoryDialog(baseHelper, arrayList, kategoriUsahaView.getText().toString());
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A missing item tag or list tag means nothing was picked, so the handler stops.
                if (Class_utils.getSharedString(AddDestination.this, LocalConf.dialogListItemTag) == null || Class_utils.getSharedString(AddDestination.this, LocalConf.dialogListTag) == null)
                    return;
                kategoriUsahaView.setText(kategoriName + " / " + Class_utils.getSharedString(AddDestination.this, LocalConf.dialogListItemTag));
                // Stores the subcategory id in both idSubkategori, which unblocks
                // submitDestination, and destinasi.id_kategori, which the menu dialog receives.
                idSubkategori = destinasi.id_kategori = Class_utils.getSharedString(AddDestination.this, LocalConf.dialogListTag);
                // Clearing the tags stops a later dialog dismissed without a choice from reusing
                // this pick.
                Class_utils.clearSharedPreferences(AddDestination.this);
            }
        });
    }

    /**
     * Together with uploadNextMenu this forms a loop driven by callbacks: each call moves one menu
     * forward until menuIndex equals the list size.
     */
    public void onMenuUploaded() {
        menuIndex++;
        uploadNextMenu();
    }
}
