/*
 * Shows one destination's detail screen from a JSON payload handed in under the "dataserver"
 * extra. onCreate splits that payload into raw JSON strings and flag fields, binds the views, and
 * then calls populateDetail, which fills in the name, address, facilities, contacts, opening
 * schedule, menus and rating summary. After that it asks appState.actionHandler for gallery data.
 * The public methods loadGallery, appendGallery and showRatings take JSON array text and update
 * the gallery pager page, the header slider and the rating dialog. The scroll listener pages more
 * gallery items in, keyed by the lowest non-header id, and a Handler advances the header slider
 * until onPause stops it.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.dialog.RatingDialog;

import ui.slider.NewsSliderAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;
import garvetor.global.EnhancedWrapContentViewPager;
import garvetor.global.GridViewItem;
import garvetor.global.LogHelper;
import garvetor.global.PicassoHelper;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_timeline.Iklan.Promo_activity;
import meldenex.variable.Var_gallery;
import meldenex.variable.Var_jadwalbuka;
import meldenex.variable.Var_menu;
import meldenex.variable.Var_rating;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail_destination_new extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener,AppBarLayout.OnOffsetChangedListener {


    private View statusColorView;
    private View shadowView;
    private NestedScrollView scrollView;
    private TextView nameText;
    private RecyclerView scheduleList;
    private View visitedLayout;
    private View ratingLayout;
    private View socialTitle;
    private MaterialRatingBar ratingBar;
    private TextView ratingValueText;
    private TextView ratingCountText;
    private EnhancedWrapContentViewPager extraPager;
    private TextView galleryTab,menuTab,commentTab;
    private LinearLayout webButton,phoneButton,emailButton,whatsappButton,instagramButton,twitterButton, facebookButton;
    /**
     * One raw value per contact button, in the order bindContact is called: website, phone, email,
     * WhatsApp, Facebook, Instagram, Twitter. showContactMenu reads entry contactType - 1, so type
     * 1 maps to index 0 and type 7 to index 6.
     */
    private ArrayList<String> contactValues;
    public androidx.fragment.app.Fragment currentFragment;
    public String destinationId = "";
    private String destinationName = "";
    private String categoryId = "";
    /**
     * Last page selected in extraPager. The gallery methods use it to build the pager fragment tag
     * for the visible page.
     */
    private int currentPage = 0;
    /**
     * Becomes true once any contact value is non-empty and not "null". It is not reset between
     * detail objects, and it decides whether the social media title is shown.
     */
    private boolean hasContacts = false;
    /**
     * Together with galleryExhausted, this gates the bottom-of-scroll request for more gallery
     * items.
     */
    private boolean galleryReady = false;

    public BaseHelper appState;
    public ArrayList<Var_jadwalbuka> schedules;
    public ArrayList<Var_menu> menus;
    public ArrayList<Var_gallery> galleries;

    ScheduleAdapter scheduleAdapter;
    /**
     * Raw JSON sections copied from the payload in onCreate. An empty string means the key was
     * absent.
     */
    String detailJson = "",promoJson = "",scheduleJson = "",menuJson = "";
    /**
     * Flag strings from the payload. visitedFlag and ratingDoneFlag are compared with "0" and "1"
     * in populateDetail to pick which prompt slides in.
     */
    String wishlistFlag = "", visitedFlag = "", ratingDoneFlag = "", ratingJson = "";
    ViewPager newsSlider;
    NewsSliderAdapter newsAdapter;
    /**
     * Set when a page of more gallery items comes back empty, which stops any further paging
     * requests.
     */
    private boolean galleryExhausted = false;

    /**
     * GridLayout.spec with a weight argument needs API 21. The weight of 1 in both specs, together
     * with a width of 0, makes every facility cell share the row width equally. Each cell is 50 px
     * high and holds a 50x50 icon loaded through PicassoHelper, followed by the facility name at
     * text size 13. The icon and name are looked up in appState.dataManager by the numeric id
     * turned into a string.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static View createFacilityView(BaseHelper appState, int facilityId){

        String facility_icon = "";
        String facility_txt = "";

        facility_icon = appState.dataManager.getFacilityImage("" + facilityId);
        facility_txt = appState.dataManager.getFacilityName("" + facilityId);

        LinearLayout facility_row = new LinearLayout(appState.activity);
        facility_row.setOrientation(LinearLayout.HORIZONTAL);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f)
        );

        layoutParams.height = 50;
        layoutParams.width = 0;
        layoutParams.setMargins(0,5,0,0);
        facility_row.setLayoutParams(layoutParams);

        GridViewItem iconImg = new GridViewItem(appState.activity);
        LinearLayout.LayoutParams iconImgParam = new LinearLayout.LayoutParams(50, 50);
        iconImg.setLayoutParams(iconImgParam);
        iconImg.setScaleType(ImageView.ScaleType.FIT_START);
        facility_row.addView(iconImg);

        PicassoHelper.downloadGridSmall(appState.activity,facility_icon,iconImg);

        TextView txtImg = new TextView(appState.activity);
        txtImg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50));
        txtImg.setPadding(15,0,15,0);
        txtImg.setGravity(Gravity.CENTER);
        txtImg.setText(facility_txt);
        txtImg.setTextSize(13);

        facility_row.addView(txtImg);

        return facility_row;
    }

    private void populateDetail(){

        // Any JSONException in this block jumps to the catch at the end. The remaining sections
        // (menus, schedule, rating, visited prompt) are then skipped for this call.
        try {

            // The voucher strip is hidden when the promo section is empty, the literal null, or an
            // empty array, all compared case-insensitively where that applies.
            if(promoJson.isEmpty() || promoJson.equalsIgnoreCase("null") || promoJson.equalsIgnoreCase("[]")){

                findViewById(R.id.layout_voucher).setVisibility(View.GONE);

            }else{

                findViewById(R.id.layout_voucher).setVisibility(View.VISIBLE);

            }

            JSONArray jArray =  new JSONArray(detailJson);
            JSONObject json;
            int iterlen = jArray.length();

            LogHelper.i(this,"DATA DETAIL:" + jArray.toString());

            // Each object in the detail array overwrites destinationId, destinationName and
            // categoryId, so with several objects the last one wins. contactValues is rebuilt per
            // object so its seven slots stay in call order.
            for (int i = 0; i < iterlen; i++) {

                json = jArray.getJSONObject(i);


                destinationId = json.getString("id_destinasi");
                String detailName = json.getString("nama_destinasi");
                destinationName = detailName;
                nameText.setText(detailName);
                categoryId = json.getString("id_kategori");

                bindDetails(json);
                // Must be recreated before the seven bindContact calls, because they append in a
                // fixed order that showContactMenu relies on.
                contactValues = new ArrayList<>();
                bindContact(json.get("website").toString(),webButton);
                bindContact(json.get("sos_phone").toString(),phoneButton);
                bindContact(json.get("sos_email").toString(),emailButton);
                bindContact(json.get("sos_wa").toString(),whatsappButton);
                bindContact(json.get("sis_fb").toString(),facebookButton);
                bindContact(json.get("sos_ig").toString(),instagramButton);
                bindContact(json.get("sos_twitter").toString(),twitterButton);

                socialTitle.setVisibility(hasContacts ? View.VISIBLE : View.GONE);

            }

            // Rebuilt on every call, so menus only holds what the current menuJson parses to.
            menus = new ArrayList<>();
            if(menuJson != null){

                // Null values are turned into empty strings before parsing; the letters null
                // inside other text stay. A bare null becomes "". A quoted "null" first becomes
                // four quotes, and the next replace collapses three of them into one, leaving ""
                // again.
                menuJson = menuJson.replaceAll(LocalConf.jsonNullValue,"\"\"");
                menuJson = menuJson.replace("\"\"\"","\"");
                jArray = new JSONArray(menuJson);

                iterlen = jArray.length();

                for (int i = 0; i < iterlen; i++) {

                    // The null replacement is applied again to each element's own text before it
                    // is mapped onto a Var_menu.
                    json = new JSONObject(jArray.getString(i).replaceAll(LocalConf.jsonNullValue,"\"\""));
                    menus.add(Class_utils.jsonToObject(json,Var_menu.class));

                }
            }


            // A scheduleJson that was never set is still "", and new JSONArray("") throws, which
            // lands in the catch.
            schedules = new ArrayList<>();

            if(scheduleJson != null){

                jArray = new JSONArray(scheduleJson.replaceAll(LocalConf.jsonNullValue,"\"\""));
                iterlen = jArray.length();

                for (int i = 0; i < iterlen; i++) {

                    json = new JSONObject(jArray.getString(i).replaceAll(LocalConf.jsonNullValue,"\"\""));
                    schedules.add(Class_utils.jsonToObject(json,Var_jadwalbuka.class));

                }

                // With at least one entry the RecyclerView is wired up; with none the whole
                // opening-hours layout is hidden.
                if(iterlen > 0){

                    setupSchedule();

                }else{

                    View htmlay = findViewById(R.id.layout_htm);
                    htmlay.setVisibility(View.GONE);

                }

            }

            // Only the first element of the rating array is read. Its "ratarata" field is the
            // average and "participant" is the count.
            if(!ratingJson.isEmpty() && !ratingJson.equals("null")){

                jArray = new JSONArray(ratingJson);

                if(jArray.length() > 0) {

                    json = new JSONObject(jArray.getString(0));
                    String rating_val = json.getString("ratarata");
                    if (!rating_val.isEmpty()) {

                        // "#.00" always gives two decimals; for example, 4.5 becomes "4.50" and
                        // 0.5 becomes ".50". In locales whose decimal separator is a comma, the
                        // result is "4,50", so the comma is swapped for a dot before
                        // Float.parseFloat and before it is shown.
                        String rating_txt = "" + new DecimalFormat("#.00").format(Double.parseDouble(rating_val));
                        ratingValueText.setText(rating_txt.replace(",","."));
                        ratingBar.setRating(Float.parseFloat(rating_txt.replace(",",".")));
                        // Indicator mode makes the bar display-only, so the user cannot drag the
                        // average.
                        ratingBar.setIsIndicator(true);
                        ratingCountText.setText(" - " + json.getString("participant") + " pemberi rating");

                        findViewById(R.id.layout_ratings).setVisibility(View.VISIBLE);

                    } else {

                        findViewById(R.id.layout_ratings).setVisibility(View.GONE);

                    }

                }else{

                    findViewById(R.id.layout_ratings).setVisibility(View.GONE);

                }

            }

            // A "0" visited flag asks whether the user has been there. A "1" with no rating yet
            // goes straight to the rating prompt. Any other combination shows neither panel.
            if (visitedFlag.equals("0")) {

                setVisitedVisible(true);

            } else if (visitedFlag.equals("1") && ratingDoneFlag.equals("0")) {

                showRatingPrompt();

            }

        } catch (JSONException e) { e.printStackTrace(); }

    }

    /**
     * Selected tabs use the darker text colour and bold; unselected tabs use the light colour and
     * normal weight.
     */
    private void setTabSelected(boolean isSelected, TextView tab){

        tab.setTextColor(isSelected ?
                getResources().getColor(R.color.textcolor) :
                getResources().getColor(R.color.textcolorlight2)
        );

        //make bold if selected
        tab.setTypeface(null,isSelected ? Typeface.BOLD:Typeface.NORMAL);

    }

    /**
     * Builds a plain text ACTION_SEND intent whose body holds the destination name and
     * LocalConf.siteUrl with "?id=" and the id appended. The subject is the raw id. It is launched
     * through a chooser from appState.activity.
     */
    static void shareDestination(BaseHelper appState, String destinationName, String destinationId) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Ayo lihat keseruan sobatmbois berada di " + destinationName + " melalui MboisApp" + "\n" + LocalConf.siteUrl + "?id=" + destinationId);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, destinationId);
        sendIntent.setType("text/plain");

        appState.activity.startActivity(Intent.createChooser(sendIntent, "Bagikan Melalui"));

    }

    /**
     * Precondition: populateDetail has filled contactValues. One stored value may hold several
     * entries separated by commas. Each entry becomes a menu item whose item id is its array
     * index, so the click handler can map back with items[item.getItemId()]. For example, a phone
     * value "0811,0822" gives two items, and picking the second calls onContactAction(2, "0822").
     */
    private void showContactMenu(View clickedButton, final int contactType) {

        PopupMenu popupMenu = new PopupMenu(Detail_destination_new.this, clickedButton);
        Log.i("asdas", "click data:" + contactType + ":" + contactValues.get(contactType - 1));
        final String[] items = contactValues.get(contactType - 1).split("\\,");
        for (int i = 0; i < items.length; i++) {

            popupMenu.getMenu().add(1, i, i + 1, items[i]);

        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                onContactAction(contactType, items[item.getItemId()]);

                return true;
            }
        });

        popupMenu.show();

    }

    /**
     * Both prompt panels are animated with Class_utils slide helpers instead of plain visibility
     * changes.
     */
    private void setRatingVisible(final boolean isVisible){

        if(isVisible){

            Class_utils.showWithSlide(ratingLayout);

        }else{

            Class_utils.hideWithSlide(ratingLayout);

        }

    }

    private void setVisitedVisible(final boolean isVisible){

        if(isVisible){

            Class_utils.showWithSlide(visitedLayout);

        }else{

            Class_utils.hideWithSlide(visitedLayout);

        }

    }

    /**
     * Drives the header slider on the main thread. startAutoSlide posts the first step after 5000
     * ms, and each run reposts itself every 6000 ms until stopAutoSlide removes it.
     */
    private Handler slideHandler = new Handler();
    private Runnable slideRunnable = new Runnable(){
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public void run() {

            advanceSlide();
            slideHandler.postDelayed(this, 6000);

        }
    };

    /**
     * Index of the slide currently shown. Only advanceSlide moves it.
     */
    int slideIndex = 0;
    /**
     * Steps to the next slide and wraps at the adapter count. With 3 slides the index goes 1, 2
     * and then 3 resets to 0. Only that last step uses a smooth scroll, per the flag argument. It
     * expects newsAdapter and newsSlider to be set, which loadGallery does before starting the
     * timer.
     */
    private void advanceSlide(){

        slideIndex++;
        if(slideIndex == newsAdapter.getCount())
            slideIndex = 0;

        //smooth scroll only when wrapping back to the first slide
        newsSlider.setCurrentItem(slideIndex,slideIndex == 0);

    }

    /**
     * The value is appended even when empty, so each contact keeps its fixed slot in
     * contactValues. An empty value or the text "null" hides the button and returns before a click
     * listener is attached, so hidden buttons never reach showContactMenu.
     */
    private void bindContact(String contactValue, View clickedButton){

        Log.i("asdas", "add data:" + contactValue);
        contactValues.add(contactValue);
        if (!contactValue.toString().isEmpty() && !contactValue.equalsIgnoreCase("null")) {

            hasContacts = true;

        }else{

            clickedButton.setVisibility(View.GONE);
            return;

        }

        clickedButton.setOnClickListener(Detail_destination_new.this);

    }

    /**
     * JSONObject.getString throws when a key is missing. A missing coordinate or name therefore
     * skips the address, facilities and both button listeners below.
     */
    private void bindDetails(JSONObject json){

        TextView detailLoc, detailDesc;
        detailLoc = findViewById(R.id.lokasi);
        detailDesc = findViewById(R.id.deskripsi);

        try {

            String detail_lat = json.getString("loc_latitude");
            String detail_lon = json.getString("loc_longitude");
            String detail_name = json.getString("nama_destinasi");

            detailLoc.setText("" +formatAddress(json));
            // The description is touched only when "special_content" exists. It shows that text
            // and "loc_direction" on two lines, and is hidden when both are empty strings.
            if(json.has("special_content")) {

                String detail_sc = json.get("special_content").toString();
                String detail_info = json.get("loc_direction").toString();

                if(detail_sc.isEmpty() && detail_info.isEmpty()) {

                    detailDesc.setVisibility(View.GONE);

                }else{

                    detailDesc.setText(detail_sc + "\n" + detail_info);

                }

            }

            bindFacilities(appState
                    , findViewById(R.id.layout_fasilitas)
                    , findViewById(R.id.tableLayout_fasilitas)
                    , json);

            // Coordinates are passed to Location_maps as the raw strings from the JSON, not as
            // parsed numbers.
            findViewById(R.id.btn_open_map).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appState.activity, Location_maps.class);
                    intent.putExtra("lat", detail_lat);
                    intent.putExtra("lon", detail_lon);
                    intent.putExtra("nama_destinasi", detail_name);
                    appState.activity.startActivity(intent);



                }
            });

            // Logs a share interaction of type "S" before opening the share chooser. Each step has
            // its own try, so a logging failure does not block sharing.
            findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        appState.actionHandler.logInteraction(json.getString("id_destinasi"),"S","");
                    } catch (JSONException e) { e.printStackTrace(); }

                    try { shareDestination(appState, json.getString("nama_destinasi"), json.getString("id_destinasi"));
                    } catch (Exception e) { e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) { e.printStackTrace(); }

    }

    /**
     * Joins the address parts with ", " and skips empty ones. The street part is also skipped when
     * it reads "Unnamed Road" in any case. Example: address "Jl X", desa "", kecamatan "K", kota
     * "M", provinsi "J" gives "Jl X, K, M, J". An empty provinsi leaves a trailing ", ". A missing
     * key throws, and the text built so far is returned.
     */
    private static String formatAddress(JSONObject json){

        String full_address = "";

        try {
            if(!json.get("loc_address").toString().isEmpty() && !json.get("loc_address").toString().equalsIgnoreCase("Unnamed Road")){

                full_address = full_address + json.get("loc_address").toString() + ", ";

            }

            if(!json.get("loc_desa").toString().isEmpty()) {

                full_address = full_address + json.get("loc_desa").toString() + ", ";

            }

            if(!json.get("loc_kecamatan").toString().isEmpty()) {

                full_address = full_address + json.get("loc_kecamatan").toString() + ", ";

            }

            if(!json.get("loc_kota").toString().isEmpty()) {

                full_address = full_address + json.get("loc_kota").toString() + ", ";

            }

            if(!json.get("loc_provinsi").toString().isEmpty()){ full_address = full_address + json.get("loc_provinsi").toString();  }

        } catch (JSONException e) { e.printStackTrace(); }

        return full_address;

    }

    /**
     * "fasilitas" holds numeric facility ids separated by pipes. For example, "3|7" adds two cells
     * to the grid. A missing key, or an empty value (which splits into a single empty string),
     * hides the whole facilities container.
     */
    private static void bindFacilities(BaseHelper appState, LinearLayout container, GridLayout facilitiesGrid, JSONObject data) {

        String facility_temp = "";
        String[] facility_arr = null;

        try {

            if(data.has("fasilitas")){

                facility_temp = data.get("fasilitas").toString();
                facility_arr = facility_temp.split("\\|");

                if(facility_arr.length > 0 && !facility_arr[0].isEmpty()){

                    for(String s : facility_arr) {

                        View facItem = Detail_destination_new.createFacilityView(appState, Integer.valueOf(s));

                        if(facItem != null) {

                            facilitiesGrid.addView(facItem);

                        }else{

                            container.setVisibility(View.GONE);

                        }

                    }

                }else{

                    container.setVisibility(View.GONE);

                }

            }else{

                container.setVisibility(View.GONE);

            }

        } catch (JSONException e) { e.printStackTrace(); }

    }

    /**
     * Only the original payload string is saved. onCreate parses it again after recreation, so
     * every derived field is rebuilt from the same source.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dataserver", getIntent().getStringExtra("dataserver"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_destination_new);
        // Created before populateDetail and the gallery request, so loadGallery and
        // containsGalleryId always find a list.
        galleries = new ArrayList<>();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appState = new BaseHelper(this);

        AppBarLayout appBarLayout = findViewById(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(this);

        // The payload comes from the launching intent on first start and from the saved state
        // after recreation. If neither has it, payload stays empty and the JSON parse fails into the
        // catch, leaving every field at its default.
        String payload = "";
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                detailJson= null;
            } else {
                payload = extras.getString("dataserver");
            }
        } else {
            payload = (String) savedInstanceState.getSerializable("dataserver");
        }

        //convert string to json
        JSONObject json;
        try {

            json = new JSONObject(payload);

            if (json.has("detail")) {

                detailJson = json.get("detail").toString();

            }

            if (json.has("promo")) {

                promoJson = json.get("promo").toString();

            }

            if(json.has("jadwalbuka")){

                scheduleJson = json.get("jadwalbuka").toString();

            }

            if(json.has("menu")){

                menuJson = json.getString("menu");

            }

            if(json.has("iswhised")){

                wishlistFlag = json.getString("iswhised");

            }

            if(json.has("isvisited")){

                visitedFlag = json.getString("isvisited");

            }

            if(json.has("isdonerating")){

                ratingDoneFlag = json.getString("isdonerating");

            }

            if(json.has("rating")){

                ratingJson = json.getString("rating");

            }

        } catch (JSONException e) { e.printStackTrace(); }

        // Views must be looked up before populateDetail runs, because it writes into nameText, the
        // rating views and the contact buttons.
        scrollView = findViewById(R.id.scrollview);
        shadowView = findViewById(R.id.shadowatas);
        statusColorView = findViewById(R.id.statusscolor);
        nameText = findViewById(R.id.destination_name);
        scheduleList = findViewById(R.id.listjadwal);
        visitedLayout = findViewById(R.id.layout_visited);
        ratingLayout = findViewById(R.id.layout_rating);
        socialTitle = findViewById(R.id.title_medsos);
        ratingBar = findViewById(R.id.rating);
        ratingValueText = findViewById(R.id.nilai_rating);
        ratingCountText = findViewById(R.id.jum_voting);
        extraPager = findViewById(R.id.view_extracontent);

        webButton = findViewById(R.id.btn_web);
        phoneButton  = findViewById(R.id.btn_phone);
        emailButton  = findViewById(R.id.btn_email);
        whatsappButton  = findViewById(R.id.btn_wa);
        instagramButton  = findViewById(R.id.btn_ig);
        facebookButton  = findViewById(R.id.btn_fb);
        twitterButton  = findViewById(R.id.btn_twitter);

        galleryTab = findViewById(R.id.switch_gallery);
        menuTab = findViewById(R.id.switch_menupaket);
        commentTab = findViewById(R.id.switch_komentar);

        galleryTab.setOnClickListener(this);
        menuTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);

        findViewById(R.id.btn_voucher).setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);
        findViewById(R.id.btn_wishlist).setOnClickListener(this);
        findViewById(R.id.btn_rating).setOnClickListener(this);
        findViewById(R.id.btn_sudah_visited).setOnClickListener(this);
        findViewById(R.id.btn_belum_visited).setOnClickListener(this);
        findViewById(R.id.btn_close_visitedform).setOnClickListener(this);

        // populateDetail sets destinationId, so it has to run before the gallery request and
        // before any click that sends the id.
        populateDetail();

        setWishlistIcon(wishlistFlag.equals("1"));

        // Allows the scroll listener to ask for more gallery items once loadGallery has registered
        // it.
        galleryReady = true;

        appState.actionHandler.requestGallery(destinationId);

        // Pager pages are 0 gallery, 1 menu/packages and 2 comments. onClick and onPageSelected
        // both rely on this order to keep the tab labels in step.
        extraPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager(), this));
        extraPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) {

                currentPage = position;
                setTabSelected(position == 0, galleryTab);
                setTabSelected(position == 2, commentTab);
                setTabSelected(position == 1, menuTab);

            }

        });

    }

    /**
     * Picks the filled or the inactive bookmark drawable. onCreate calls it with wishlistFlag
     * equal to "1", and it is public so wishlist results can update it.
     */
    public void setWishlistIcon(boolean isSelected){

        if(isSelected){

            ((ImageView)findViewById(R.id.btn_wishlist)).setImageDrawable(getResources().getDrawable(R.drawable.bookmark));

        }else{

            ((ImageView)findViewById(R.id.btn_wishlist)).setImageDrawable(getResources().getDrawable(R.drawable.bookmark_inactive));

        }

    }
    @Override
    public void onClick(View v) {

        // Tab labels move the pager, the back image calls onBackPressed, and the action buttons go
        // through appState.actionHandler. The seven contact buttons pass type numbers 1 to 7 that
        // match their slots in contactValues.
        switch (v.getId()){

            case R.id.btn_voucher:

                final Intent intent = new Intent(Detail_destination_new.this, Promo_activity.class);
                intent.putExtra("promo",promoJson);
                startActivity(intent);

                break;

            case R.id.switch_gallery:
                extraPager.setCurrentItem(0);
                break;

            case R.id.switch_menupaket:
                extraPager.setCurrentItem(1);
                break;

            case R.id.switch_komentar:
                extraPager.setCurrentItem(2);
                break;

            case R.id.imageView:
                onBackPressed();
                break;

            case R.id.btn_wishlist:
                appState.actionHandler.toggleWishlist(destinationId);
                break;

            // Ratings are requested by category id rather than by destination id.
            case R.id.btn_rating:

                appState.actionHandler.requestRatingsByCategory(categoryId);

                break;

            // Closing the visited form and answering "not yet" both just slide the panel away.
            case R.id.btn_close_visitedform:
            case R.id.btn_belum_visited:
                setVisitedVisible(false);
                break;

            case R.id.btn_sudah_visited:
                appState.actionHandler.markVisited(destinationId);
                break;

            case R.id.btn_web:
                showContactMenu(v, 1);
                break;

            case R.id.btn_phone:
                showContactMenu(v,2);
                break;

            case R.id.btn_email:
                showContactMenu(v,3);
                break;

            case R.id.btn_wa:
                showContactMenu(v,4);
                break;

            case R.id.btn_fb:
                showContactMenu(v,5);
                break;

            case R.id.btn_ig:
                showContactMenu(v,6);
                break;

            case R.id.btn_twitter:
                showContactMenu(v,7);
                break;

        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // verticalOffset falls from 0 to minus the total scroll range as the bar collapses. For
        // example, with a range of 300, only an offset of -300 counts as fully collapsed, which
        // shows the status colour strip and hides the top shadow.
        if(verticalOffset == appBarLayout.getTotalScrollRange() * -1){

            statusColorView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.GONE);

        }else{

            statusColorView.setVisibility(View.GONE);
            shadowView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Parses one array of gallery entries into galleries. Entries whose status_header is "1" also
     * become slider pages, each holding [image_url, account_name].
     */
    public void loadGallery(String response){

        try {

            ArrayList<ArrayList<String>> slider_data = new ArrayList<>();
            JSONArray jArray =  new JSONArray(response);
            JSONObject json;
            int iterlen = jArray.length();

            for (int i = 0; i < iterlen; i++) {

                json =  new JSONObject(jArray.getString(i));
                Var_gallery gal_chunk = new Var_gallery();

                gal_chunk.id_gallery = json.getString("id_gallery");
                gal_chunk.account_name = json.getString("account_name");
                gal_chunk.image_url = json.getString("image_url");
                gal_chunk.profpict = json.getString("profile_pict_url");
                gal_chunk.status_header = json.getString("status_header");
                galleries.add(gal_chunk);

                if(gal_chunk.status_header.equals("1")){

                    ArrayList<String> tempArr = new ArrayList<>();
                    tempArr.add(gal_chunk.image_url);
                    tempArr.add(gal_chunk.account_name);
                    slider_data.add(tempArr);

                }

            }

            //try to refresh the fragment
            androidx.fragment.app.Fragment gallFrag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_extracontent + ":" + currentPage);
            if(gallFrag instanceof GalleryFragment){

                ((GalleryFragment)gallFrag).setupGallery();

            }

            newsSlider = findViewById(R.id.news_slider);
            final TabLayout news_tablayout;
            news_tablayout = findViewById(R.id.news_tab);

            // With header images, the slider gets its adapter, its auto-advance timer and dot
            // tabs. Without any, the slider and tabs are hidden and advanceSlide is never started.
            if(slider_data.size() > 0){

                newsAdapter = new NewsSliderAdapter(this,slider_data);
                newsSlider.setAdapter(newsAdapter);
                startAutoSlide();
                news_tablayout.setupWithViewPager(newsSlider,true);

            }else{

                newsSlider.setVisibility(View.GONE);
                news_tablayout.setVisibility(View.GONE);

            }

            //listen scrollview
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        } catch (JSONException e) { e.printStackTrace(); }

    }

    /**
     * Sends the text together with destinationId, so it needs populateDetail to have run.
     */
    public void sendRating(String message){

        appState.actionHandler.submitRating(destinationId,message.toString());

    }

    /**
     * Uses a default vertical LinearLayoutManager. The adapter reads the schedules list that
     * populateDetail built.
     */
    public void setupSchedule(){

        LinearLayoutManager llm = new LinearLayoutManager(this);
        scheduleList.setLayoutManager(llm);
        scheduleAdapter = new ScheduleAdapter(appState,schedules);
        scheduleList.setAdapter(scheduleAdapter);

    }

    /**
     * Maps each array element onto a Var_rating, opens RatingDialog for this destination, and then
     * slides the rating prompt away. A parse failure leaves the dialog unopened and the prompt as
     * it was.
     */
    public void showRatings(String json){

        try {

            ArrayList<Var_rating> ratings = new ArrayList<>();
            JSONArray jArray =  new JSONArray(json);
            JSONObject jsonObj;
            int iterlen = jArray.length();

            for (int i = 0; i < iterlen; i++) {

                jsonObj = new JSONObject(jArray.getString(i));
                ratings.add(garvetor.base.Class_utils.jsonToObject(jsonObj,Var_rating.class));

            }

            RatingDialog ratingDialog = new RatingDialog(this, destinationId, ratings);
            ratingDialog.show();

            setRatingVisible(false);

        } catch (JSONException e) { e.printStackTrace(); }

    }

    /**
     * The visited panel is hidden first so the two prompts are never shown together from this
     * path.
     */
    public void showRatingPrompt(){

        setVisitedVisible(false);
        setRatingVisible(true);

    }

    public void startAutoSlide(){

        slideHandler.postDelayed(slideRunnable,5000);

    }

    public void stopAutoSlide(){

        slideHandler.removeCallbacks(slideRunnable);

    }

    /**
     * The slider timer is removed while the screen is not visible, so no slide steps are posted in
     * the background.
     */
    @Override
    protected void onPause() {

        stopAutoSlide();
        super.onPause();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // The timer is restarted only if a slider adapter exists, that is, after loadGallery found
        // header images.
        if(newsSlider != null && newsAdapter != null)
            startAutoSlide();

    }

    /**
     * Appends a page of gallery entries. An empty page sets galleryExhausted, and entries whose id
     * is already in galleries are dropped, so repeated bottom-of-scroll requests do not duplicate
     * items. galleryReady is set after the try, so it is set even when the response fails to
     * parse.
     */
    public void appendGallery(String response) {

        try {

            ArrayList<Var_gallery> gallery_data = new ArrayList<>();
            JSONArray jArray =  new JSONArray(response);
            JSONObject json;
            int iterlen = jArray.length();

            if(iterlen == 0)
                galleryExhausted = true;

            for (int i = 0; i < iterlen; i++) {

                json =  new JSONObject(jArray.getString(i));
                Var_gallery gal_chunk = new Var_gallery();

                gal_chunk.id_gallery = json.getString("id_gallery");
                gal_chunk.account_name = json.getString("account_name");
                gal_chunk.image_url = json.getString("image_url");
                gal_chunk.profpict = json.getString("profile_pict_url");
                gal_chunk.status_header = json.getString("status_header");

                if(!containsGalleryId(gal_chunk.id_gallery)){
                    galleries.add(gal_chunk);
                    gallery_data.add(gal_chunk);
                }

            }

            androidx.fragment.app.Fragment gallFrag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_extracontent + ":" + currentPage);
            if(gallFrag instanceof GalleryFragment){
                ((GalleryFragment)gallFrag).refreshGallery();
            }

        } catch (JSONException e) { e.printStackTrace(); }

        galleryReady = true;

    }

    /**
     * Linear scan over galleries, skipping null items. It returns false for a null list or when no
     * id matches.
     */
    public boolean containsGalleryId(String id){

        if(galleries != null)
            for(Var_gallery item : galleries)
                if(item != null)
                    if(item.id_gallery.equals(id))
                        return true;

        return false;

    }

    /**
     * Fires on every scroll change. The view counts as at the bottom when the content's bottom
     * edge is within the visible window. For example, with content bottom 2000, height 800 and
     * scrollY 1200, 2000 <= 2000, which passes. Each such event sends another request while
     * galleryReady is true and galleryExhausted is false.
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if(scrollView != null) {

                if (scrollView.getChildAt(0).getBottom()
                        <= (scrollView.getHeight() + scrollView.getScrollY())) {
                    //scroll view is at bottom

                    if(galleryReady && !galleryExhausted) {

                        appState.actionHandler.requestMoreGallery("" + lowestGalleryId(), destinationId);

                    }

                }

            }
        }
    };

    /**
     * Smallest numeric id among non-header entries, used as the paging cursor. For example,
     * entries 12 (header), 30 and 25 give 25. With no non-header entries, the start value
     * 999999999 is returned. Each id must parse as an int.
     */
    public int lowestGalleryId(){

        int val = 999999999;
        for(Var_gallery item : galleries)
            if(item != null)
                if(Integer.parseInt(item.id_gallery) < val)
                    if(!item.status_header.equals("1"))
                        val = Integer.parseInt(item.id_gallery);

        return val;

    }

    /**
     * Type 1 opens the website, 2 dials, 3 composes an email, 4 opens WhatsApp and 6 opens
     * Instagram. The numbers match the slots in contactValues. Web, phone and WhatsApp log
     * interactions "U", "P" and "W". Instagram logs "I" along with the chosen value.
     */
    public void onContactAction(int contactType, String contactValue){

        switch (contactType){

            case 1:

                appState.actionHandler.logInteraction(destinationId,"U","");
                Class_utils.openWebsite(appState.activity, contactValue);
                break;

            case 2:

                appState.actionHandler.logInteraction(destinationId,"P","");
                Class_utils.callPhone(appState.activity, contactValue);

                break;

            case 3:

                Class_utils.sendEmail(appState.activity, contactValue);
                break;

            case 4:

                appState.actionHandler.logInteraction(destinationId,"W","");

                // The WhatsApp helper also gets the destination name and the signed-in Firebase
                // user's display name.
                com.google.firebase.auth.FirebaseUser currentUser = LocalConf.firebaseAuth.getCurrentUser();
                Class_utils.openWhatsApp(appState, contactValue,destinationName, currentUser.getDisplayName());
                break;

            case 6:

                appState.actionHandler.logInteraction(destinationId,"I",contactValue);
                Class_utils.openInstagram(appState.activity, contactValue);
                break;

            default:

                break;

        }

    }

}
