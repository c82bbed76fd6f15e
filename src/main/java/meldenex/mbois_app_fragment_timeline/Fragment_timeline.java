/*
 * Shows a paged timeline of trendline entries held in the shared list LocalConf.trendlineList,
 * which Review_adapter renders. onCreateView wires the views and calls initTrendline, which builds
 * a new adapter and a load-more callback. That callback appends a loading row and asks the action
 * handler for the page below the smallest shown id. setDataTrendline takes a JSON page, drops the
 * loading row, inserts ad placeholders when ads exist, appends the entries and reopens scroll
 * loading. changeData replaces entries in place by id, and onResume requests a first page whenever
 * the shared list is empty.
 */
package meldenex.mbois_app_fragment_timeline;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import garvetor.base.Class_utils;
import garvetor.base.LocalConf;
import garvetor.global.OnLoadMoreListener;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.variable.Var_trendline;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_timeline extends Fragment implements View.OnClickListener{
    Review_adapter adapter;
    /**
     * One reusable row whose tipeview is set to the loading type in onCreateView; the same
     * instance is appended for every load-more.
     */
    Var_trendline loadingItem = new Var_trendline();
    private Dashboard dashboard;
    private RecyclerView recyclerView;
    /**
     * Set when a page arrives with zero items; while true, load-more adds no row and sends no
     * request. initTrendline and each setDataTrendline call reset it.
     */
    private boolean endOfData = false;
    /**
     * Decided once per initTrendline from whether the data manager reports any first-shown ad; it
     * gates placeholder insertion in setDataTrendline.
     */
    private boolean showAds = false;
    SwipeRefreshLayout swipeRefresh;

    public Fragment_timeline() {
        // Required empty public constructor
    }


    /**
     * Parses a JSON array and, for each object, overwrites every list entry with the same
     * id_trendline. Objects with no match are ignored rather than appended. On malformed JSON the
     * stack trace is printed, and objects handled before the error stay replaced.
     */
    public void changeData(String data)
    {
        try {
            JSONArray jsonArray = new JSONArray(data);

            for (int i = 0 ; i<jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                Var_trendline trendline = Class_utils.jsonToObject(item, Var_trendline.class);

                for(int j =0;j<LocalConf.trendlineList.size();j++) {

                    // getString throws JSONException when an object lacks id_trendline, which ends
                    // processing of the remaining objects.
                    if (LocalConf.trendlineList.get(j).id_trendline
                            .equals(item.getString("id_trendline"))) {
                        LocalConf.trendlineList.set(j,trendline);
                        Log.i("datanew","RUBAH");
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        catch (JSONException err) {
            err.printStackTrace();
        }
    }

    /**
     * The layout manager must be set before the adapter is built, because the adapter constructor
     * reads recyclerView.getLayoutManager() to attach its scroll listener.
     */
    public void initTrendline() {
        endOfData=false;
        showAds = (dashboard.helper.dataManager.getFirstShownAd().size() > 0);

        if(swipeRefresh!=null) {
            if(swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(dashboard);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // The old adapter's scroll listener stays attached to the RecyclerView, so its callback is
        // cleared to stop it from triggering page requests.
        if(adapter!=null)
            adapter.setOnLoadMoreListener(null);
        adapter = new Review_adapter(recyclerView, dashboard.helper, LocalConf.trendlineList);

        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clears any earlier loading rows so that only the one appended below remains at
                // the end.
                for (int i = 0; i < LocalConf.trendlineList.size(); i++) {
                    if (LocalConf.trendlineList.get(i).tipeview == Review_adapter.VIEW_TYPE_LOADING)
                        LocalConf.trendlineList.remove(i);
                }

                if (!endOfData) {
                    //add the loading item, so the adapter will check view_type and show progress bar at bottom
                    LocalConf.trendlineList.add(loadingItem);
                    try {
                        // size() - 1 is the index of the row just appended.
                        adapter.notifyItemInserted(LocalConf.trendlineList.size() - 1);
                    } catch (Exception err) { /* Ignore it*/ }

                    // Sends the smallest regular id as a string; with ids 40, 38 and 37 shown, the
                    // request carries "37".
                    dashboard.helper.actionHandler.requestTrendlinePage(adapter.getLastId() + "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_calendar:
                // Requests events for the current month and year, passing the month value from
                // Class_utils plus one and a third argument of "0".
                dashboard.helper.actionHandler.loadMonthEvents((Class_utils.getCurrentMonth()+1)+"", Class_utils.getCurrentYear()+"", "0");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fragment_timeline, container, false);
        // Assumes the host activity is a Dashboard; any other host throws ClassCastException here.
        dashboard = (Dashboard) getActivity();
        // Must run before initTrendline so that load-more rows carry the loading view type.
        loadingItem. tipeview = Review_adapter.VIEW_TYPE_LOADING;

        recyclerView = v.findViewById(R.id.content);
        v.findViewById(R.id.btn_calendar).setOnClickListener(this);

        // swipeRefresh is still null on this first call, which is why initTrendline null-checks
        // it.
        initTrendline();

        swipeRefresh = v.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In the shown code, only initTrendline turns the spinner off after this request.
                dashboard.helper.actionHandler.requestTrendline();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null or empty shared list shows the spinner and requests the first page.
        if(LocalConf.trendlineList==null||LocalConf.trendlineList.size()==0) {
            if (swipeRefresh != null) {
                if (!swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(true);
                }
            }
            dashboard.helper.actionHandler.requestTrendline();
        }
    }

    /**
     * Only the last position is checked. Example: with 11 rows and a loading row at index 10, the
     * list shrinks to 10, and notifyItemRemoved(10) names the removed index.
     */
    public void removeLoadingRow() {
        if(LocalConf.trendlineList!=null && !LocalConf.trendlineList.isEmpty()) {
            if(LocalConf.trendlineList.get(LocalConf.trendlineList.size()-1).tipeview==Review_adapter.VIEW_TYPE_LOADING) {
                LocalConf.trendlineList.remove(LocalConf.trendlineList.size() - 1);
                adapter.notifyItemRemoved(LocalConf.trendlineList.size());
            }
        }
    }

    /**
     * endOfData is recomputed from this page alone, so any non-empty page allows further loading.
     */
    public void setDataTrendline(String data) {
        endOfData = false;
        removeLoadingRow();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int incomingSize = jsonArray.length();

            if(incomingSize==0)
            {
                endOfData = true;
            }

            // count the items that follow the last ad placeholder
            int sinceAd = 0;
            // Counts rows back from the end until an ad placeholder; with no placeholder, sinceAd
            // equals the whole list size.
            for (int i = LocalConf.trendlineList.size()-1 ; i>=0; i--) {
                if(LocalConf.trendlineList.get(i).tipeview==Review_adapter.VIEW_TYPE_IKLAN) {
                    break;
                }
                sinceAd++;
            }

            // insert an ad placeholder every (defaultLimit - 1) items
            int j = 0;
            // The first ad goes in after (defaultLimit - 1 - sinceAd) incoming items, then after
            // every further (defaultLimit - 1). Example: with defaultLimit 10 and sinceAd 4, ads
            // land before incoming items 5, 14, 23 and so on.
            for (int i = 0 ; i<incomingSize; i++) {
                // When sinceAd is already at least defaultLimit - 1, the threshold is zero or
                // below, so the first incoming item gets a placeholder before it.
                if(i>=(LocalConf.defaultLimit-1-sinceAd)&&showAds) {
                    if (j % (LocalConf.defaultLimit - 1) == 0) {
                        Var_trendline placeHolder = new Var_trendline();
                        placeHolder.tipeview = Review_adapter.VIEW_TYPE_IKLAN;
                        LocalConf.trendlineList.add(placeHolder);
                    }
                    j++;
                }

                JSONObject item = jsonArray.getJSONObject(i);
                Var_trendline trendline = Class_utils.jsonToObject(item, Var_trendline.class);
                // Entries that contains() reports as already present are skipped, while any
                // placeholder added for this index stays.
                if (!LocalConf.trendlineList.contains(trendline))
                    LocalConf.trendlineList.add(trendline);
            }
        }
        catch (JSONException err) {
            err.printStackTrace();
        }

        // A full refresh follows; setLoaded then lets the next scroll to the end trigger load-more
        // again.
        adapter.notifyDataSetChanged();
        adapter.setLoaded();
        dashboard.clearShowOption();
    }

}
