/*
 * Shows the detail screen for one destination. It reads a JSON array of detail records and a promo
 * string from the launching intent, or from saved state after recreation, builds one detail view
 * per record according to its category, and then asks the action handler for the destination's
 * gallery. loadNewsSlider parses a first gallery response and appendGallery parses later ones;
 * both fill galleryItems, the list that the grid adapter and the image dialog share. Records
 * flagged as headers also feed an auto-scrolling slider. Scrolling to the bottom asks for more
 * items below the lowest non-header id, gated by canLoadMore and endOfData.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.dialog.ImageGalleryDialog;

import java.util.ArrayList;

import ui.slider.NewsSliderAdapter;
import ui.slider.ViewPagerAutoScroller;

import garvetor.base.BaseHelper;
import garvetor.global.LogHelper;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_timeline.Iklan.Promo_activity;
import meldenex.variable.Var_gallery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail_destinations extends AppCompatActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    public BaseHelper appBase;

    private NestedScrollView scrollView;
    private View shadowView, statusColorView;
    private GridView galleryGrid;
    private TextView nameText;

    public ArrayList<Var_gallery> galleryItems;
    private GalleryAdapter galleryAdapter;

    /**
     * Kept so onSaveInstanceState can hand it back to onCreate after recreation. It is set to null
     * when the intent carries no extras.
     */
    String detailJson = "";
    String promoJson  = "";
    /**
     * Overwritten by each detail record, so it holds the last record's id. It stays empty if
     * parsing fails before the first record, and the gallery request is then sent with an empty
     * id.
     */
    private String destinationId = "";
    /**
     * Set once a more-items response comes back empty. From then on the scroll listener sends no
     * more requests.
     */
    private boolean endOfData = false;
    /**
     * Stops duplicate requests. It is cleared on every bottom-of-scroll event and set again after
     * the first request in onCreate and after appendGallery finds an adapter already in place.
     */
    private boolean canLoadMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_destinations);

        galleryItems = new ArrayList<>();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appBase = new BaseHelper(this);

        AppBarLayout appBarLayout = findViewById(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(this);
        scrollView      = findViewById(R.id.scrollview);
        shadowView      = findViewById(R.id.shadowatas);
        statusColorView = findViewById(R.id.statusscolor);
        galleryGrid     = findViewById(R.id.ownposting);
        nameText        = findViewById(R.id.destination_name);

        final RelativeLayout destinationDetails = findViewById(R.id.deskripsi);

        // A fresh start reads the intent extras. A recreation reads the strings written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                detailJson = null;
            } else {
                detailJson = extras.getString("detail");
                promoJson       = extras.getString("promo");
            }
        } else {
            detailJson = (String) savedInstanceState.getSerializable("detail");
            promoJson       = (String) savedInstanceState.getSerializable("promo");
        }

        /** Set text destinasi **/
        try {
            // The voucher block stays visible only for a real promo value, not the literal strings
            // "null" or "[]". A null promoJson here throws NullPointerException, which the
            // JSONException catch does not handle.
            if (!promoJson.isEmpty() && !promoJson.equalsIgnoreCase("null") && !promoJson.equalsIgnoreCase("[]")) {

            } else findViewById(R.id.layout_voucher).setVisibility(View.GONE);

            // Each record overwrites destinationId and the name text, so with several records the
            // last one wins for those two. Every record still adds its own detail view.
            JSONArray arr = new JSONArray(detailJson);
            int length = arr.length();
            LogHelper.i(this, "DATA DETAIL:" + arr.toString());

            for (int i = 0; i < length; i++) {
                JSONObject obj = arr.getJSONObject(i);
                destinationId = obj.getString("id_destinasi");

                nameText.setText(obj.getString("nama_destinasi"));

                /** Membuat layout detail destinasi **/
                View destinationView;
                // id_kategori picks the layout builder: "3" and "5" each have their own variant,
                // and any other value gets the default one.
                if (obj.getString("id_kategori").equals("3")) {
                    destinationView = DestinationDetailViews.createDestinationDetailV2(appBase, destinationDetails, obj);
                    LogHelper.i(this, "ADD KULINER VIEW");
                } else if (obj.getString("id_kategori").equals("5")) {
                    destinationView = DestinationDetailViews.createDestinationDetailV3(appBase, destinationDetails, obj);
                    LogHelper.i(this, "ADD PENGINAPAN VIEW");
                } else {
                    destinationView = DestinationDetailViews.createDestinationDetail(appBase, destinationDetails, obj);
                    LogHelper.i(this, "ADD ORDINARY VIEW");
                }

                destinationDetails.addView(destinationView);
                destinationDetails.invalidate();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_voucher).setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);


        /** Get destinasi gallery **/
        appBase.actionHandler.requestGallery(destinationId);
        // canLoadMore is enabled here, but the scroll listener that reads it is attached only by
        // loadNewsSlider.
        canLoadMore = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as Serializable strings, which onCreate casts back with getSerializable.
        outState.putSerializable("detail", detailJson);
        outState.putSerializable("promo", promoJson);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_voucher: {
                Intent voucherIntent = new Intent(this, Promo_activity.class);
                voucherIntent.putExtra("promo", promoJson);
                startActivity(voucherIntent);

                break;
            }
            case R.id.imageView: {
                onBackPressed();

                break;
            }
        }
    }

    @JavascriptInterface
    public void resize(final float height) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset equals minus the total scroll range only when the app bar is fully
        // collapsed. For example, a range of 300 and an offset of -300 show the status colour view
        // and hide the shadow; any other offset does the reverse.
        if (verticalOffset == appBarLayout.getTotalScrollRange() * -1) {
            statusColorView.setVisibility(View.VISIBLE); shadowView.setVisibility(View.GONE);
        } else {
            statusColorView.setVisibility(View.GONE); shadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every scroll of the view tree. The bottom counts as reached when the content child's
     * bottom is at or above the visible height plus the scroll offset. For example, a child bottom
     * of 2000, a height of 800 and a scrollY of 1200 give 2000 <= 2000.
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (scrollView != null) {
                int threshold = scrollView.getHeight() + scrollView.getScrollY();
                if (scrollView.getChildAt(0).getBottom() <= threshold) {
                    if (canLoadMore && !endOfData) {
                        // The cursor is sent as a decimal string. findLowestId returns 999999999
                        // when no non-header item exists.
                        appBase.actionHandler.requestMoreGallery("" + galleryAdapter.findLowestId(), destinationId);
                    }

                    // Cleared on every bottom hit, even when no request goes out. Repeated scroll
                    // events at the bottom therefore send at most one request until canLoadMore is
                    // set again.
                    canLoadMore = false;
                }
            }
        }
    };

    /**
     * appendGallery uses this linear scan to skip ids it already holds. Null entries are passed
     * over, and an empty or null list gives false.
     */
    public boolean hasGallery(String galleryId) {
        if (galleryItems != null) {
            for (Var_gallery item :galleryItems)
                if (item != null)
                    if (item.id_gallery.equals(galleryId))
                        return true;
        }

        return false;
    }

    /** Memasukkan gambar ke dalam viewpager **/
    public void loadNewsSlider(String response) {
        try {
            // Each slider entry is a two-item list: the image URL, then the account name.
            ArrayList<ArrayList<String>> sliderPost = new ArrayList<>();
            JSONArray arr = new JSONArray(response);
            int length = arr.length();
            for (int i=0; i<length; i++) {
                // Each element is read as a string and parsed again. In org.json that accepts
                // either an object or a string that holds one.
                JSONObject obj = new JSONObject(arr.getString(i));
                Var_gallery gal = new Var_gallery();
                gal.id_gallery = obj.getString("id_gallery");
                gal.account_name = obj.getString("account_name");
                gal.image_url = obj.getString("image_url");
                gal.profpict = obj.getString("profile_pict_url");
                gal.status_header = obj.getString("status_header");
                // Every record is added here, headers included, with no duplicate check, unlike in
                // appendGallery.
                galleryItems.add(gal);

                // A status_header of "1" marks a record that also goes into the slider.
                if (gal.status_header.equals("1")) {
                    ArrayList<String> picArray = new ArrayList<>();
                    picArray.add(gal.image_url);
                    picArray.add(gal.account_name);
                    sliderPost.add(picArray);
                }
            }

            /** Setup gallery **/
            setupGallery();

            /** Setup view pager **/
            ViewPager newsSlider = findViewById(R.id.news_slider);
            TabLayout newsTabs = findViewById(R.id.news_tab);

            // With no header records, the slider and its tab indicator are both hidden. Otherwise
            // the slider gets the entries, auto-scrolls with an interval of 5000 and is linked to
            // the tabs.
            if (sliderPost.size()>0) {
                newsSlider.setAdapter(new NewsSliderAdapter(this, sliderPost));  // Set the adapter
                ViewPagerAutoScroller.startAutoScroll(newsSlider, 5000);     // Set the auto scroller
                newsTabs.setupWithViewPager(newsSlider, true);        // Link the tabs to the slider
            } else {
                newsSlider.setVisibility(View.GONE);
                newsTabs.setVisibility(View.GONE);
            }

            // The scroll listener is attached only after setupGallery has created galleryAdapter,
            // which the listener reads for the paging cursor.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        } catch (JSONException e) { e.printStackTrace(); }
    }

    public void appendGallery(String response) {
        try {
            ArrayList<Var_gallery> newGalleries = new ArrayList<>();
            JSONArray arr = new JSONArray(response);
            int length = arr.length();
            // An empty page marks the end of data, so the scroll listener stops requesting.
            if (length == 0) { endOfData = true; }

            for (int i=0; i<length; i++) {
                JSONObject obj      = new JSONObject(arr.getString(i));
                Var_gallery gal     = new Var_gallery();
                gal.id_gallery      = obj.getString("id_gallery");
                gal.account_name    = obj.getString("account_name");
                gal.image_url       = obj.getString("image_url");
                gal.profpict        = obj.getString("profile_pict_url");
                gal.status_header   = obj.getString("status_header");

                // Items whose id is already held are dropped, so a repeated page adds nothing to
                // the grid.
                if (!hasGallery(gal.id_gallery)) {
                    galleryItems.add(gal);
                    newGalleries.add(gal);
                }
            }

            // With no adapter yet, the grid is built now. The method then returns early, so
            // canLoadMore is not set on this path.
            if (galleryAdapter == null) {
                setupGallery();
                return;
            } else {
                galleryAdapter.notifyDataSetChanged();
                // Re-arms the adapter's own scroll trigger after the list has grown.
                galleryAdapter.resetLoading();
            }
        } catch (JSONException e) { e.printStackTrace(); }
        // Also reached after a JSONException, so a malformed page still re-enables loading.
        canLoadMore = true;
    }

    /**
     * Builds a new adapter over the shared galleryItems list, so later additions appear after
     * notifyDataSetChanged. The adapter's constructor also replaces the grid's scroll listener.
     */
    public void setupGallery() {
        /** Setup grid view gallery **/
        galleryAdapter = new GalleryAdapter(Detail_destinations.this, galleryItems, galleryGrid);
        galleryGrid.setAdapter(galleryAdapter);
        galleryGrid.setFocusable(false);

        /** Set listener for grid view **/
        galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog receives the whole list and the position that was tapped.
                new ImageGalleryDialog(appBase, galleryItems, position).show();
            }
        });
    }
}
