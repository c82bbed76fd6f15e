/*
 * Runs the destination screen: a rotating ad banner, one row per category with up to three top
 * destinations, and a nearby list that groups nearby destinations into category tiles.
 * onCreateView finds the views, builds the banner adapter and category rows, then calls
 * loadNearbyDestinations if LocalConf.nearbyDestinationList is set. loadNearbyDestinations groups
 * consecutive entries by category id, adds a tile per group and starts slideTask. slideTask reruns
 * every 6000 ms, alternately loading destination and category images into the tiles. While a round
 * is still loading, sliderLocked makes it skip the image swap. Tapping a tile swaps the list for a
 * back button and that category's destinations; onPause and onDestroy cancel the task.
 */
package meldenex.destination;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import banner.adapter.BannerPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;

import garvetor.base.LocalConf;
import garvetor.global.LogHelper;
import garvetor.global.NestedScrollViewFling;
import garvetor.global.PicassoCallback;
import garvetor.global.PicassoHelper;

import app.dialog.ImageGalleryDialog;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Tambah_destinasi.AddDestination;
import meldenex.variable.Var_nearbydestination;

import org.apache.commons.text.WordUtils;

public class DestinationFragment extends Fragment implements View.OnClickListener, PicassoCallback {

    /**
     * Host activity, cast in onCreateView; every inflation, image load and helper call goes
     * through it, so nothing here works before onCreateView.
     */
    private Dashboard dashboard;
    private LinearLayout masterDestinationLayout;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private ViewPager newsSlider;
    private LinearLayout nearbyLayout;
    private View nearbyEmptyLayout;
    private View nearbyContentLayout;
    private ProgressBar progressBar;
    /**
     * Replaced by a new Handler on each scheduleScrollFlagReset call.
     */
    Handler resetHandler;
    BannerPagerAdapter pagerAdapter;
    /**
     * Category id to up to maxItem mascot image URLs; rebuilt from scratch by each
     * loadNearbyDestinations call.
     */
    HashMap<String, ArrayList<String>> destinationsByCategory;
    /**
     * Set by flingToTop and cleared 200 ms later by resetScrollFlagTask, so repeated top-reached
     * events within that window trigger only one fling.
     */
    Boolean topScrollDone = false;
    private Runnable resetScrollFlagTask = new Runnable() {
        @Override
        public void run() {
            topScrollDone = false;
        }
    };

    /**
     * Parallel to imageKeys: the tile image at index N belongs to the category id at index N.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private ArrayList<String> imageKeys = new ArrayList<String>();

    /**
     * Index of the banner page autoslide last moved to.
     */
    int currentPage = 0;
    /**
     * True from the start of a slideImages round until onImageComplete has counted every tile;
     * slideTask skips swaps while it is set.
     */
    private boolean sliderLocked = false;
    private Handler slideHandler = new Handler();
    /**
     * Position in each category's URL list that the next destination round reads.
     */
    private int imageIndex = 0;
    /**
     * Image loads reported back in the current round; compared against imageViews.size().
     */
    private int completedImages = 0;

    /**
     * Flipped only when an image swap actually happens; autoslide runs whenever it is true after
     * that step.
     */
    private boolean togslide = false;
    /**
     * Reposts itself on every run, so once started it keeps running until stopSlideshow removes
     * it.
     */
    private Runnable slideTask = new Runnable() {
        @Override
        protected void finalize() throws Throwable {
            super.finalize();

        }
        public void run() {
            if (!sliderLocked) {
                slideImages();
                togslide = !togslide;

            }
            if (togslide) autoslide();

            // Reposts after the swap and banner step, giving the 6000 ms cadence after the first
            // run.
            slideHandler.postDelayed(this, 6000);
        }
    };

    /**
     * Starts one round of tile image loads and locks the slider until all of them report through
     * onImageComplete.
     */
    private void slideImages() {
        sliderLocked = true;
        completedImages = 0;

        // alternates between the destination images of each category and the category images
        if (!phase2){
            // position walks imageKeys in step with imageViews. This works because addNearbyItem
            // appends to both lists together, so position N in each refers to the same category.
            int position = 0;
            for (ImageView view : imageViews) {

                String imageKey = "";
                String url = "";

                // A category with fewer images than imageIndex leaves url empty, so its tile keeps
                // whatever it showed before and counts as done at once.
                if (destinationsByCategory.get(imageKeys.get(position)).size() > imageIndex) {
                    imageKey = imageKeys.get(position);
                    url = destinationsByCategory.get(imageKey).get(imageIndex);
                }

                if (!url.isEmpty()) {
                    // Passing this as the callback is what routes each finished load to
                    // onImageComplete.
                    PicassoHelper.downloadGridSmallTransform(dashboard, url, view, this);
                } else onImageComplete();

                position++;
            }
            if (imageIndex < numberItem) imageIndex++;
            else imageIndex = 0;

        }else{

            // The category id of each tile is the entry of imageKeys at the tile's position in
            // imageViews.
            for (ImageView view : imageViews){

                // indexOf finds the tile's position, which pairs it with its category id in
                // imageKeys; this relies on each ImageView being in the list once.
                PicassoHelper.downloadGridSmallTransform(dashboard, dashboard.helper.dataManager.getCategoryImage(imageKeys.get(imageViews.indexOf(view))), view, this);
            }

            imageIndex = 0;
        }

        // phase2 starts true, so the first round loads category images and the next loads
        // destination images.
        phase2 = !phase2;
    }
    /**
     * Moves the banner one page forward and wraps to 0 at the end; with 3 pages, currentPage 2
     * becomes 3, equals the count and resets to 0. Only that wrap passes smoothScroll as true.
     */
    private void autoslide() {

        if (++currentPage == pagerAdapter.getCount())
            currentPage = 0;

        newsSlider.setCurrentItem(currentPage, (currentPage == 0 ? true : false));
    }
    /**
     * Hands the category id to the shared action handler, which decides what to open.
     */
    private void openCategory(String id){
        dashboard.helper.actionHandler.requestDestinationsByCategory(id);
    }
    /**
     * Hides both nearby states behind the spinner and asks the Dashboard for a location.
     */
    private void showLoading() {
        nearbyEmptyLayout.setVisibility(View.GONE);
        nearbyContentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ((Dashboard) getActivity()).requestLocation();
    }
    /**
     * The back row rebuilds the grouped category list from LocalConf when tapped.
     */
    private void addBackButton() {
        View view = dashboard.getLayoutInflater().inflate(R.layout.nearby_back, nearbyLayout, false);
        view.findViewById(R.id.layout_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                loadNearbyDestinations();
            }
        });

        nearbyLayout.addView(view);
        nearbyLayout.invalidate();
    }
    /**
     * Appends to imageViews and imageKeys together, which keeps the index pairing slideImages
     * depends on. The first image load passes no callback, so it does not touch completedImages.
     */
    private void addNearbyItem(final String catId, String catName, String catImage) {
        View view = dashboard.getLayoutInflater().inflate(R.layout.nearbyitem, nearbyLayout, false);

        ImageView imageView = view.findViewById(R.id.image);

        imageViews.add(imageView);
        imageKeys.add(catId);

        PicassoHelper.downloadGridSmallTransform(dashboard, dashboard.helper.dataManager.getCategoryImage(catId), imageView);

        ((TextView) view.findViewById(R.id.destination_name)).setText(catName);
        ((TextView) view.findViewById(R.id.distance)).setText("");

        view.findViewById(R.id.layout_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                showNearbyForCategory(catId);
            }
        });

        nearbyLayout.addView(view);
        nearbyLayout.invalidate();
    }
    /**
     * One row per destination. Tapping it asks the action handler for details by id.
     */
    private void addDestinationItem(final Var_nearbydestination destination) {
        View view = dashboard.getLayoutInflater().inflate(R.layout.nearbyitem, nearbyLayout, false);

        ImageView imageView = view.findViewById(R.id.image);

        // A missing or empty mascot URL leaves the layout's own image in place.
        if (destination.image_maskot!=null && !destination.image_maskot.isEmpty())
            PicassoHelper.downloadGridSmallTransform(dashboard, destination.image_maskot, imageView);

        ((TextView) view.findViewById(R.id.destination_name)).setText(destination.nama_destinasi);
        // The distance text is cut to its first three characters; 1.2345 gives "1.2", shown as
        // "~1.2km".
        String strDistance = "" + destination.distance;
        if (strDistance.length()>3) strDistance = strDistance.substring(0, 3);
        ((TextView) view.findViewById(R.id.distance)).setText("~"+strDistance+"km");

        view.findViewById(R.id.layout_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                dashboard.helper.actionHandler.requestDetailDestination("" + destination.id_destinasi);
            }
        });

        nearbyLayout.addView(view);
        nearbyLayout.invalidate();
    }
    /**
     * Clears the list, adds the back row, then keeps only entries whose id_kategori equals catId,
     * in list order.
     */
    private void showNearbyForCategory(String catId) {
        nearbyLayout.removeAllViews();
        addBackButton();

        for (Var_nearbydestination destination : LocalConf.nearbyDestinationList) {
            if (catId.equals(destination.id_kategori)) {
                addDestinationItem(destination);
            }
        }
    }
    /**
     * Sends a strong upward fling (velocity -10000) to the app bar's behaviour so the bar expands.
     * It does nothing if the layout params have no behaviour, or during the 200 ms after a
     * previous fling.
     */
    public void flingToTop(){
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null && !topScrollDone)
        {
            behavior.onNestedFling(coordinatorLayout, appBarLayout, null, 0, -10000, false);
            topScrollDone = true;
            scheduleScrollFlagReset();
        }
    }
    /**
     * Opens a gallery dialog for one destination using the image URL, id and name captured in
     * populateCategories.
     */
    void showCategoryDialog(String imgurl, String id, String nama){

        new ImageGalleryDialog(dashboard.helper, imgurl, id, nama).show();
    }

    //<editor-fold desc="OVERRIDES">
    @Override
    public void onClick(View v) {
        // Refresh shows the loading state, the search field opens the destination list with empty
        // arguments, and the register button starts AddDestination.
        switch (v.getId()) {
            case R.id.btn_refresh:
                showLoading();
                break;
            case R.id.keyword:
                dashboard.openDestinationList("", "");
                break;
            case R.id.btn_daftar:
                Intent intent = new Intent(getActivity(), AddDestination.class);
                getActivity().startActivity(intent);
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view lookups must come first: setupPagerAdapter uses newsSlider and
        // populateCategories adds to masterDestinationLayout.
        View view = inflater.inflate(R.layout.fragment_fragment_destination, container, false);

        dashboard = (Dashboard) getActivity();
        newsSlider = view.findViewById(R.id.news_slider);
        nearbyLayout = view.findViewById(R.id.layout_nearby);
        masterDestinationLayout = view.findViewById(R.id.layout_master_destinasi);
        appBarLayout = view.findViewById(R.id.appbarlayout);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        nearbyEmptyLayout = view.findViewById(R.id.layout_near_kosong);
        nearbyContentLayout = view.findViewById(R.id.layout_near_isi);
        progressBar = view.findViewById(R.id.progress_nearby);
        NestedScrollViewFling scroller = view.findViewById(R.id.content_dashboard);

        setupPagerAdapter();
        dashboard.helper.dataManager.getCategories();
        populateCategories();

        view.findViewById(R.id.keyword).setOnClickListener(this);
        scroller.setOnTopReachedListener(new NestedScrollViewFling.OnFlingEndReachedTopListener() {
            @Override
            public void onTopReached(final Boolean upward) {
                // The fling only fires when the listener reports upward as false.
                if (!upward) {
                    flingToTop();
                }
            }
        });
        view.findViewById(R.id.btn_daftar).setOnClickListener(this);
        view.findViewById(R.id.btn_refresh).setOnClickListener(this);

        // loadNearbyDestinations iterates this list directly, so it is skipped while the list is
        // null.
        if (LocalConf.nearbyDestinationList != null)
            loadNearbyDestinations();

        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending slideTask is removed so slideHandler does not keep posting it after the view
        // is gone.
        stopSlideshow();
    }
    @Override
    public void onImageComplete() {
        // completedImages is reset to 0 by slideImages, so the lock only lifts once every tile has
        // reported back for the current round.
        completedImages++;
        if (completedImages == imageViews.size())
            sliderLocked = false;
    }
    @Override
    public void onPause() {
        super.onPause();

        stopSlideshow();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Ad data is requested again on every resume.
        dashboard.helper.actionHandler.requestIklanDestinasi();
    }
    //</editor-fold>

    //<editor-fold desc="Welcome to PopulateMasterDestinations">
    public void setupPagerAdapter(){
        // Takes the ad image list from the data manager at the time of the call.
        pagerAdapter = new BannerPagerAdapter(dashboard,dashboard.helper.dataManager.getDestinationAdImages());
        newsSlider.setAdapter(pagerAdapter);
    }
    /**
     * Each category row is read with index 0 as its id and index 1 as its name. Each
     * top-destination row is read as id, name, image URL, then a promo flag where "0" hides the
     * badge. The icon is picked as icons[id - 1], so ids 1 to 8 map onto the array. A non-numeric
     * id makes parseInt throw, and an id outside that range throws an index exception.
     */
    public void populateCategories() {
        View catView;

        LinearLayout.LayoutParams catLayoutParams;

        TextView textView;
        ImageView iconView;
        ImageView imageView;
        LinearLayout layoutText;

        String destName = "";

        int idx = 0;

        final int[] icons = {
                R.drawable.salam2, R.drawable.sedukasi2, R.drawable.skulinerb, R.drawable.soleholehb,
                R.drawable.spenginapanb, R.drawable.spenginapanb, R.drawable.sfasilitasb, R.drawable.sfasilitasb,
        };

        for (ArrayList<Object> row : dashboard.helper.dataManager.getCategories()) {
            final String catId = row.get(0).toString();

            catView = getLayoutInflater().inflate(R.layout.content_destination_type, null);
            textView = catView.findViewById(R.id.title_type);
            textView.setText(row.get(1).toString());

            iconView = catView.findViewById(R.id.img_icon);
            iconView.setImageResource(icons[Integer.parseInt(catId)-1]);

            idx = 0;

            // idx counts filled slots, which decides which of the three slots this entry fills and
            // which slots are hidden afterwards.
            for (final ArrayList<String> destinasi : dashboard.helper.dataManager.getTopCategories(catId)){
                final String url = destinasi.get(2);
                final String id = destinasi.get(0);
                final String nama = destinasi.get(1);
                // A null name gives "null"; otherwise the name is lowercased and title-cased, so
                // "GRAND PARK" becomes "Grand Park".
                destName = "" + destinasi.get(1);
                if (destinasi.get(1)!= null)
                    destName = WordUtils.capitalize(destinasi.get(1).toLowerCase());

                imageView = catView.findViewById(R.id.img1);
                layoutText = catView.findViewById(R.id.layout_text1);

                if (idx == 0) {

                    imageView = catView.findViewById(R.id.img1);
                    layoutText = catView.findViewById(R.id.layout_text1);

                    textView = catView.findViewById(R.id.img1_name);

                    textView.setText(destName);

                    if (destinasi.get(3).equals("0")) catView.findViewById(R.id.img1_promo).setVisibility(View.GONE);
                } else if (idx == 1) {

                    imageView = catView.findViewById(R.id.img2);
                    layoutText = catView.findViewById(R.id.layout_text2);

                    textView = catView.findViewById(R.id.img2_name);
                    textView.setText("" + destName);

                    if (destinasi.get(3).equals("0")) catView.findViewById(R.id.img2_promo).setVisibility(View.GONE);
                } else if (idx == 2) {
                    imageView = catView.findViewById(R.id.img3);
                    layoutText = catView.findViewById(R.id.layout_text3);

                    textView = catView.findViewById(R.id.img3_name);
                    textView.setText("" + destName);

                    if (destinasi.get(3).equals("0")) catView.findViewById(R.id.img3_promo).setVisibility(View.GONE);
                }


                // A literal "null" string or an empty URL skips the download, so the slot keeps
                // its layout image.
                if (destinasi.get(2).contentEquals("null") || destinasi.get(2).isEmpty()){

                } else {
                    LogHelper.i(dashboard,destinasi.get(2) + ":");
                    PicassoHelper.downloadGridSmallTransform(dashboard, destinasi.get(2), imageView);
                }

                // url, id and nama are final locals of this iteration, so each slot's listener
                // opens its own destination.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        showCategoryDialog(url,id,nama);
                    }
                });
                layoutText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        showCategoryDialog(url,id,nama);
                    }
                });

                idx++;
            }

            // Hides the slots that no destination filled; with one destination, slots 2 and 3 go
            // INVISIBLE (keeping their space) and their promo badges go GONE.
            switch (idx) {
                case 0:
                    catView.findViewById(R.id.img1_name).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.layout_img1).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.img1_promo).setVisibility(View.GONE);
                    catView.findViewById(R.id.img2_name).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.layout_img2).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.img2_promo).setVisibility(View.GONE);
                    catView.findViewById(R.id.img3_name).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.layout_img3).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.img3_promo).setVisibility(View.GONE);
                    break;
                case 1:
                    catView.findViewById(R.id.img2_name).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.layout_img2).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.img2_promo).setVisibility(View.GONE);
                    catView.findViewById(R.id.img3_name).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.layout_img3).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.img3_promo).setVisibility(View.GONE);
                    break;
                case 2:
                    catView.findViewById(R.id.img3_name).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.layout_img3).setVisibility(View.INVISIBLE);
                    catView.findViewById(R.id.img3_promo).setVisibility(View.GONE);
                    break;
            }
            catView.findViewById(R.id.title_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    openCategory(catId);
                }
            });

            // Margins are raw pixel values.
            catLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            catLayoutParams.setMargins(15, 40, 15, 0);
            catView.setLayoutParams(catLayoutParams);

            masterDestinationLayout.addView(catView);
        }
    }

    //</editor-fold>

    private boolean phase2 = true;
    private int maxItem = 5; // maksimum 5 yg di munculkan di carousel perkategori
    /**
     * Images collected so far for the group being built in loadNearbyDestinations. After the loop
     * it holds the count for the last group, which slideImages reads.
     */
    private int numberItem = 0;


    /**
     * Groups only runs of consecutive entries sharing id_kategori, so the list must already be
     * ordered by category. A category that appears again later gets a second tile, and its later
     * URL list replaces the earlier one in the map. Each destination name in the shared LocalConf
     * list is also rewritten in place to title case.
     */
    public void loadNearbyDestinations() {
        nearbyLayout.removeAllViews();

        destinationsByCategory = new HashMap<>();
        ArrayList<String> dests = new ArrayList<String>();
        imageViews = new ArrayList<>();
        imageKeys = new ArrayList<>();
        int i = 0;

        String lastId = ""; //idkat
        String temp_nama="";
        for(i=0; i< LocalConf.nearbyDestinationList.size(); i++){
            temp_nama = "" + LocalConf.nearbyDestinationList.get(i).nama_destinasi;
            if (LocalConf.nearbyDestinationList.get(i).nama_destinasi!=null)
                temp_nama = WordUtils.capitalize(LocalConf.nearbyDestinationList.get(i).nama_destinasi.toLowerCase());

            LocalConf.nearbyDestinationList.get(i).nama_destinasi = temp_nama;

            // lastId starts empty, so the first entry opens a group; i != 0 keeps that initial
            // empty list out of the map.
            if (!lastId.equals(LocalConf.nearbyDestinationList.get(i).id_kategori)){
                if (i!= 0) destinationsByCategory.put(lastId, dests);
                // Concatenating with "" turns a null category id into the text "null".
                lastId = "" + LocalConf.nearbyDestinationList.get(i).id_kategori;

                addNearbyItem(lastId, dashboard.helper.dataManager.getCategoryName(lastId), "");

                dests = new ArrayList<String>();

                //reset
                numberItem = 0;
            }


            // Only entries with a non-empty mascot URL count toward maxItem; with maxItem 5, a
            // seventh entry with an image in the same group is left out.
            if (numberItem<maxItem && LocalConf.nearbyDestinationList.get(i).image_maskot!=null && !LocalConf.nearbyDestinationList.get(i).image_maskot.isEmpty()){
                dests.add(LocalConf.nearbyDestinationList.get(i).image_maskot);
                numberItem++;
            }
        }


        // The empty and content layouts switch on whether any nearby destination exists.
        final int count = LocalConf.nearbyDestinationList.size();
        nearbyEmptyLayout.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        nearbyContentLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(View.GONE);

        stopSlideshow();
        // The first slideTask runs after 5000 ms, so the final group stored on the next line is
        // already in the map by then. Stopping before starting keeps only one slideTask queued.
        startSlideshow();
        destinationsByCategory.put(lastId, dests);
    }

    /**
     * Clearing the lock first lets the first scheduled run swap images even if an earlier round
     * never finished reporting back.
     */
    public void startSlideshow(){
        sliderLocked = false;
        slideHandler.postDelayed(slideTask, 5000);
    }
    /**
     * Also clears the lock, so a later startSlideshow does not stay blocked by loads from a
     * cancelled round.
     */
    public void stopSlideshow(){
        sliderLocked = false;
        slideHandler.removeCallbacks(slideTask);
    }
    /**
     * Clears topScrollDone 200 ms after a fling, re-enabling flingToTop.
     */
    public void scheduleScrollFlagReset(){
        resetHandler = new Handler();
        resetHandler.postDelayed(resetScrollFlagTask, 200);
    }
}
