/*
 * Shows the destinations of one category as a list filtered by subcategory and typed text, and
 * switches to a search pane in R.id.frame_search when no category is given or the keyword field is
 * tapped. Destination JSON comes from the launching intent's "result" extra or from later
 * loadDestinations calls. It is parsed into CatalogueItem objects and merged into allPlaces,
 * skipping duplicate destination ids. showPlacesForSubcategory rebuilds filteredPlaces from
 * allPlaces and installs a new CatalogueAdapter, whose load-more callback appends a loading item
 * and asks appHelper.actionHandler for the next page. Typing three or more characters sends a
 * hashtag search, and showSearchKeyword, showSearchResults and updateSearchKeyword forward data to
 * the SearchFragment in the frame. showGroupedPlaces replaces the list with headed groups for a
 * chosen keyword.
 */
package meldenex.mbois_app_fragment_destination.Destination_list;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import garvetor.base.BaseHelper;
import garvetor.global.OnLoadMoreListener;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_profile.plantrip.plantrip_catalogue.CatalogueItem;
import meldenex.mbois_app_fragment_profile.plantrip.plantrip_catalogue.CatalogueMenuAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationList extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout destinationLayout;
    private RecyclerView contentList;
    EditText searchInput;
    ImageView cancelSearchButton;
    private RecyclerView subcategoryList;
    /**
     * Replaced on every showPlacesForSubcategory or showGroupedPlaces call, and null until the
     * first list is shown. loadDestinations uses that null to tell a first load from a later page.
     */
    CatalogueAdapter adapter;

    /**
     * Every destination received so far, unique by destination id through containsPlace. It is
     * created in onCreate before the first loadDestinations call, which adds to it and then reads
     * it.
     */
    List<CatalogueItem> allPlaces;
    /**
     * The list the current adapter shows: the allPlaces entries of one subcategory that pass the
     * search text, plus a trailing loading item while a page is requested.
     */
    List<CatalogueItem> filteredPlaces;

    // Sample destinations with their coordinates
    private Object[][] samplePlaces = new Object[][]{
        {1, "Balekambang", new LatLng(-8.402668, 112.53357)},
        {1, "Kondang Merak", new LatLng(-8.397657, 112.521255)},
        {1, "Banyu Meneng", new LatLng(-8.396312, 112.51501)}
    };

    /**
     * True once at least three characters are typed. While true, the list filters also require the
     * item name to contain the field text.
     */
    private boolean searching = false;
    LinearLayout keywordLayout;
    TextView keywordText;

    private RelativeLayout submenuLayout;
    /**
     * Rows from dataManager for the current category, set only when a category is given.
     * loadDestinations takes element 0 of row 0 as the default subcategory id.
     */
    ArrayList<ArrayList<Object>> subcategories;
    /**
     * Subcategory id rebuilt after a search is cleared. In this class it is set only on the first
     * load.
     */
    String selectedSubcategory = "";

    public BaseHelper appHelper;

    /**
     * Category id from the "kategori" extra. Empty means search-only mode with the subcategory
     * menu hidden.
     */
    String category = "";
    /**
     * Set when a page of destinations arrives empty. While set, load-more adds no loading item and
     * requests nothing. Every showPlacesForSubcategory call resets it.
     */
    private boolean endOfList = false;

    public DestinationList(){ }

    /**
     * Parses a JSON array of destinations and adds those whose id is not yet in allPlaces. With no
     * adapter yet, it shows the first subcategory. Otherwise the data is a further page: the
     * loading item is dropped and the new items matching the last parsed entry's subcategory (and
     * the search text, when searching) are appended to filteredPlaces. A JSONException stops
     * parsing and is only printed, keeping the items added before it; a non-numeric coordinate
     * throws NumberFormatException out of this method.
     */
    public void loadDestinations(String jDestinations){
        try {
            ArrayList<CatalogueItem> destinations = new ArrayList<CatalogueItem>();

            JSONArray jDestColl = new JSONArray(jDestinations);

            int totalDestinations = jDestColl.length();
            if(totalDestinations == 0) endOfList = true;

            String subcategory = "";
            for(int i=0; i<totalDestinations; i++){
                JSONObject jDest = jDestColl.getJSONObject(i);

                String image = "";
                // The literal text "null", in any case, means no image, so the empty string is
                // kept.
                if(!jDest.getString("image_maskot").equalsIgnoreCase("null"))
                    image = jDest.getString("image_maskot");

                // Overwritten for every entry, so after the loop it holds the last entry's
                // subcategory id, and only that id decides what the page-append branch shows.
                subcategory = jDest.getString("id_subkategori");

                // The address is joined as "loc_address, loc_desa, loc_kecamatan", and the
                // coordinates arrive as strings that are parsed to doubles.
                CatalogueItem catalogueItem = new CatalogueItem(
                    jDest.getString("id_subkategori"),
                    jDest.getString("id_destinasi"),
                    jDest.getString("nama_destinasi"),
                    jDest.getString("loc_address")+", "+jDest.getString("loc_desa")+", "+jDest.getString("loc_kecamatan"),
                    image,
                    1,
                        new LatLng(Double.parseDouble(jDest.getString("loc_latitude")), Double.parseDouble(jDest.getString("loc_longitude"))),
                    jDest.getString("status_validasi"),
                        jDest.getString("event")
                );

                // Ids already held are skipped for both lists. For example, with ids 7 and 8 held,
                // a page of 8 and 9 adds only 9.
                if(!containsPlace(catalogueItem.getDestinationId())) {
                    allPlaces.add(catalogueItem);
                    destinations.add(catalogueItem);
                }
            }

            if(adapter == null){ // handling KALO BELON ADA ITEM SAMA SEKALI
                // On the first load, the first subcategory becomes the selection and its list is
                // built from allPlaces, which now holds this data.
                selectedSubcategory = subcategories.get(0).get(0).toString();
                showPlacesForSubcategory(subcategories.get(0).get(0).toString());
            } else { // handling KALO UDA ADA ITEM TETAPI NAMBAH DATA BARU
                // On a later page, the loading item left at the end by the load-more callback is
                // removed before the new rows go after it.
                removeLoadingItem();
                for(CatalogueItem item: destinations){
                    // When searching, an item passes if its name contains the field text, and this
                    // match is case-sensitive. When not searching, every item of that subcategory
                    // passes.
                    if(item.getSubcategoryId().equalsIgnoreCase(subcategory)
                        && ((searching
                        && (item.getName().contains(searchInput.getText().toString())
                        || item.getName().equals(searchInput.getText().toString())))
                        || !searching)){
                        filteredPlaces.add(item);
                    }
                }

                adapter.notifyDataSetChanged();
                adapter.setLoaded();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles between the destination layout and the search frame. Showing the search also hides
     * the keyword bar and puts a new SearchFragment in the frame each time, replacing any earlier
     * one.
     */
    void showSearch(boolean cond){
        if(!cond) {
            destinationLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.frame_search).setVisibility(View.GONE);
        } else { // show search
            findViewById(R.id.frame_search).setVisibility(View.VISIBLE);
            destinationLayout.setVisibility(View.GONE);

            keywordLayout.setVisibility(View.GONE);
            SearchFragment searchFragment = new SearchFragment();
            showSearchFragment(searchFragment);
        }
    }

    /**
     * The commit is scheduled rather than run at once, so findFragmentById may not see the new
     * fragment until the transaction executes.
     */
    public void showSearchFragment(Fragment searchFragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_search, searchFragment);
        transaction.commit();
    }

    /**
     * Linear scan comparing destination ids exactly. Null entries are skipped, and a null list
     * reports false.
     */
    public boolean containsPlace(String id_destinasi){
        if(allPlaces != null) {
            for (CatalogueItem item : allPlaces) {
                if (item != null) {
                    if (item.getDestinationId().equals(id_destinasi))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards tag and destination results to the search pane, and does nothing when the frame
     * holds no SearchFragment.
     */
    public void showSearchResults(ArrayList<String> tags, ArrayList<CatalogueItem> destinations){
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_search);
        if(f instanceof SearchFragment){
            SearchFragment fSearch = (SearchFragment) f;
            fSearch.showResults(tags, destinations);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // Clearing the search resets the flag and the field. It then brings back the
            // subcategory menu, or with no category it shows the search pane and clears the list
            // views. Setting the empty text also fires searchWatcher, which runs the same reset
            // and rebuilds the list again.
            case R.id.cancel_search:
                searching = false;

                searchInput.setText("");
                cancelSearchButton.setVisibility(View.GONE);

                if (!category.isEmpty())
                    submenuLayout.setVisibility(View.VISIBLE);
                else {
                    showSearch(true);
                    contentList.removeAllViews();
                }

                showPlacesForSubcategory(selectedSubcategory);
                break;
            // The search pane opens only if it is hidden, so repeated taps keep the current
            // SearchFragment and its contents.
            case R.id.keyword:
                if(findViewById(R.id.frame_search).getVisibility() == View.GONE){
                    showSearch(true);
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_maps);
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));
        }

        String dataDestinasi = "";
        // A fresh start reads "kategori" and "result" from the intent, and a restored instance
        // reads what onSaveInstanceState stored. With no extras, the category is empty and no data
        // is loaded.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                category = "";
            } else {
                category= extras.getString("kategori");
                dataDestinasi = extras.getString("result");
            }
        } else {
            category= (String) savedInstanceState.getSerializable("kategori");
            dataDestinasi = (String) savedInstanceState.getSerializable("result");
        }

        appHelper = new BaseHelper(this);

        cancelSearchButton = findViewById(R.id.cancel_search);

        searchInput = findViewById(R.id.keyword);
        contentList = findViewById(R.id.content);
        subcategoryList = findViewById(R.id.subkategori);
        submenuLayout = findViewById(R.id.layout_submenu);
        destinationLayout = findViewById(R.id.layout_destinasi);
        keywordLayout = findViewById(R.id.layout_keyword);
        keywordText = findViewById(R.id.keyword_text);

        boolean showSearch = false;

        // With a category, the hint names it and the subcategory menu is filled from dataManager.
        // Without one, the menu is hidden and the screen opens on the search pane.
        if(!category.isEmpty()) {
            this.searchInput.setHint("Cari destinasi "+appHelper.dataManager.getCategoryName(category)+"...");

            subcategories = appHelper.dataManager.getSubcategories(category);

            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
            subcategoryList.setLayoutManager(linearLayoutManager2);
            CatalogueMenuAdapter adapter2 = new CatalogueMenuAdapter(this, subcategories);
            subcategoryList.setAdapter(adapter2);
        } else {
            this.searchInput.setHint("Cari destinasi...");

            submenuLayout.setVisibility(View.GONE);
            showSearch = true;
        }

        showSearch(showSearch);

        // Created before loadDestinations, whose first-load path adds to this list and then
        // iterates it in showPlacesForSubcategory.
        allPlaces = new ArrayList<CatalogueItem>();

        if(!dataDestinasi.isEmpty())
            loadDestinations(dataDestinasi);

        searchInput.addTextChangedListener(searchWatcher);
        // Taps on the field reach onClick's R.id.keyword case, which opens the search pane.
        searchInput.setOnClickListener(this);
        cancelSearchButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        keywordLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("kategori", category);
        outState.putSerializable("result", getIntent().getStringExtra("result"));
    }

    /**
     * Hands the raw keyword JSON to the SearchFragment, which parses it. Nothing happens if no
     * SearchFragment is in the frame.
     */
    public void showSearchKeyword(String dataKeywords){
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_search);
        if(f instanceof SearchFragment){
            SearchFragment fSearch = (SearchFragment) f;
            fSearch.showKeywordTags(dataKeywords);
        }
    }

    public void updateSearchKeyword(String keyword){
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_search);
        if(f instanceof SearchFragment){
            SearchFragment fSearch = (SearchFragment) f;
            fSearch.showKeyword(keyword);
        }
    }

    /**
     * An empty field resets the search the same way the cancel button does. One or two characters
     * only update the pane's keyword line. Three or more set searching and request hashtags for
     * the text within the category. For example, typing "pan" sends a request on the third
     * character and again on each later change.
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // An emptied field resets the search.
            if(charSequence.length() == 0) {
                searching = false;
                cancelSearchButton.setVisibility(View.GONE);

                if (!category.isEmpty())
                    submenuLayout.setVisibility(View.VISIBLE);
                else
                    contentList.removeAllViews();

                showPlacesForSubcategory(selectedSubcategory);
            } else {
                if(charSequence.length() >= 3) {
                    searching = true;
                    if(cancelSearchButton.getVisibility() == View.GONE)
                        cancelSearchButton.setVisibility(View.VISIBLE);

                    appHelper.actionHandler.searchHashtags(String.valueOf(charSequence), category);
                }
            }

            // Runs for every change, an empty one included, so the pane's keyword line always
            // tracks the field.
            updateSearchKeyword(String.valueOf(charSequence));
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };

    /**
     * Drops the last item only when it is the loading placeholder, and reports the removed
     * position, which equals the new size. When non-null, the list must hold at least one item,
     * since the last index is read directly.
     */
    public void removeLoadingItem(){
        // view type 1 marks the loading placeholder item
        if(filteredPlaces != null && filteredPlaces.get(filteredPlaces.size()-1).viewType == CatalogueAdapter.VIEW_TYPE_LOADING) {
            filteredPlaces.remove(filteredPlaces.size() - 1);
            adapter.notifyItemRemoved(filteredPlaces.size());
        }
    }

    /**
     * Filling the field fires searchWatcher, so a keyword of three or more characters also sends
     * another hashtag search before the destination search is requested.
     */
    public void selectKeyword(String keyword){
        searchInput.setText(keyword);
        keywordText.setText(keyword);
        appHelper.actionHandler.searchDestinations(keyword, "", true);
    }

    /**
     * Shows keyword results grouped under headings. The search pane closes, the submenu is hidden
     * and the keyword bar is shown. These items are not added to allPlaces, and the new adapter
     * gets no load-more listener, so this list does not page.
     */
    public void showGroupedPlaces(String dataDestinations) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        submenuLayout.setVisibility(View.GONE);
        showSearch(false);

        keywordLayout.setVisibility(View.VISIBLE);

        try {
            ArrayList<CatalogueItem> destinations = new ArrayList<CatalogueItem>();
            JSONArray jDestColl = new JSONArray(dataDestinations);
            int totalDestinations = jDestColl.length();

            String keywordGroup = "";

            for(int i=0; i<totalDestinations; i++) {
                JSONObject jDest = jDestColl.getJSONObject(i);

                String image = "";
                if (!jDest.getString("image_maskot").equalsIgnoreCase("null"))
                    image = jDest.getString("image_maskot");

                // A heading is inserted whenever nama_sub differs from the previous entry's, so
                // grouping depends on the order of the array. For example, nama_sub A, A, B, A
                // gives headings A, B, A.
                if(!keywordGroup.equals(jDest.getString("nama_sub"))) {
                    keywordGroup = jDest.getString("nama_sub");

                    // view type 2 marks a group heading
                    CatalogueItem title = new CatalogueItem();
                    title.viewType = CatalogueAdapter.VIEW_TYPE_HEADING;
                    title.setName(keywordGroup);
                    destinations.add(title);
                }

                CatalogueItem item = new CatalogueItem(
                        jDest.getString("id_subkategori"),
                        jDest.getString("id_destinasi"),
                        jDest.getString("nama_destinasi"),
                        jDest.getString("loc_address")+", "+jDest.getString("loc_desa")+", "+jDest.getString("loc_kecamatan"),
                        image,
                        1,
                        new LatLng(Double.parseDouble(jDest.getString("loc_latitude")), Double.parseDouble(jDest.getString("loc_longitude"))),
                        jDest.getString("status_validasi"),
                        jDest.getString("event")
                );
                destinations.add(item);
            }

            contentList.removeAllViews();

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            contentList.setLayoutManager(layoutManager);

            // The old adapter's load-more listener is cleared so it cannot request pages for the
            // list being replaced.
            if(adapter != null)
                adapter.setOnLoadMoreListener(null);

            adapter = new CatalogueAdapter(contentList, this, destinations);
            contentList.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds filteredPlaces from allPlaces for one subcategory id, matched ignoring case. While
     * searching, it keeps only names that contain the field text, also ignoring case. An id that
     * no item has yields an empty list.
     */
    public void showPlacesForSubcategory(String subcategory){
        endOfList = false;

        filteredPlaces = new ArrayList<>();

        for(CatalogueItem item: allPlaces){
            if(item.getSubcategoryId().equalsIgnoreCase(subcategory)
                && ((searching
                    && (item.getName().toLowerCase().contains(searchInput.getText().toString().toLowerCase())
                        || item.getName().equalsIgnoreCase(searchInput.getText().toString())))
                        || !searching)){
               filteredPlaces.add(item);
            }
        }

        contentList.removeAllViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentList.setLayoutManager(layoutManager);

        if (adapter != null)
            adapter.setOnLoadMoreListener(null);
        adapter = new CatalogueAdapter(contentList, this, filteredPlaces);
        contentList.setAdapter(adapter);
        // On load-more, loading items are removed first. Then, unless endOfList is set, one new
        // loading item is appended and the next page is requested with the adapter's last id and
        // this subcategory. removeLoadingItem in loadDestinations expects that item to be last.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                for(int i=0; i<filteredPlaces.size(); i++){
                    if(filteredPlaces.get(i).viewType == CatalogueAdapter.VIEW_TYPE_LOADING)
                        filteredPlaces.remove(i);
                }

                if(!endOfList) {
                    CatalogueItem item = new CatalogueItem();
                    item.viewType = CatalogueAdapter.VIEW_TYPE_LOADING;
                    filteredPlaces.add(item);
                    adapter.notifyItemInserted(filteredPlaces.size()-1); // Insert progress item

                    // The last id is joined with "" so that it is passed as a String.
                    appHelper.actionHandler.loadMoreDestinations(adapter.getLastId()+"", subcategory);
                }
            }
        });
    }
}
