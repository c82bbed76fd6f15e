/*
 * Search pane that DestinationList places in R.id.frame_search. On creation it hides its keyword,
 * tag and destination sections and asks the activity's actionHandler for top hashtags. The
 * activity then drives it: showKeywordTags fills the top-keyword list, showKeyword mirrors the
 * typed text, and showResults shows matching tags and destinations. Each show call builds a new
 * adapter and layout manager for its list. Calls reach this pane only through the activity, which
 * looks it up by the frame id.
 */
package meldenex.mbois_app_fragment_destination.Destination_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_profile.plantrip.plantrip_catalogue.CatalogueItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    private TextView topSearchText;
    private RecyclerView keywordList;

    private TextView keywordText;
    private LinearLayout keywordLayout;

    private TextView hintText;

    private TextView noTagText;
    private RecyclerView tagList;
    private LinearLayout tagLayout;

    private TextView noDestinationText;
    private RecyclerView destinationList;
    private LinearLayout destinationLayout;

    private DestinationList activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment_searching, container, false);

        // The cast ties this fragment to DestinationList, and any other host throws
        // ClassCastException. Later methods use this reference for appHelper and category.
        activity = (DestinationList) getActivity();

        keywordList = v.findViewById(R.id.content);
        keywordLayout = v.findViewById(R.id.layout_keyword);
        keywordText = v.findViewById(R.id.keyword);
        hintText = v.findViewById(R.id.arahan);

        tagLayout = v.findViewById(R.id.layout_tag);
        tagList = v.findViewById(R.id.tag);
        noTagText = v.findViewById(R.id.tag_null);

        destinationLayout = v.findViewById(R.id.layout_destinasi);
        destinationList = v.findViewById(R.id.destinasi);
        noDestinationText = v.findViewById(R.id.destinasi_null);

        topSearchText = v.findViewById(R.id.topsearch);

        keywordLayout.setVisibility(View.GONE);
        destinationLayout.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);

        // Sent on every view creation, and showSearch creates a new fragment each time the pane
        // opens, so top hashtags are requested each time.
        activity.appHelper.actionHandler.requestTopHashtags();

        return v;
    }

    /**
     * Parses an array of objects and takes each "kata_kunci" string in order. The top-search label
     * is shown when there is at least one keyword and is not hidden here. A JSONException is
     * printed and leaves the list as it was.
     */
    public void showKeywordTags(String jTags){
        try {
            ArrayList<String> keywords = new ArrayList<String>();
            JSONArray jTagsColl = new JSONArray(jTags);

            int totalKeywords = jTagsColl.length();
            for(int i=0; i<totalKeywords; i++) {
                JSONObject jTag = jTagsColl.getJSONObject(i);

                keywords.add(jTag.getString("kata_kunci"));
            }

            if(totalKeywords > 0)
                topSearchText.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            keywordList.setLayoutManager(layoutManager);

            HashtagAdapter adapter = new HashtagAdapter(activity.appHelper, keywords);
            keywordList.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty keyword shows the hint and hides all three result sections. Non-empty text shows
     * the keyword line and leaves the tag and destination sections as they were.
     */
    public void showKeyword(String keyword){
        if(keyword.isEmpty()) {
            hintText.setVisibility(View.VISIBLE);

            keywordLayout.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            destinationLayout.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.GONE);
            keywordLayout.setVisibility(View.VISIBLE);
            keywordText.setText(keyword);
        }
    }

    /**
     * The destination section is always shown, and the tag section is filled and shown only when
     * the activity has no category. Each list shows its empty-text view when it has no items.
     */
    public void showResults(ArrayList<String> tags, ArrayList<CatalogueItem> destinations) {
        destinationLayout.setVisibility(View.VISIBLE);

        if(activity.category.isEmpty()) {
            if (tags.size() == 0){
                noTagText.setVisibility(View.VISIBLE);
            } else {
                noTagText.setVisibility(View.GONE);
            }

            tagLayout.setVisibility(View.VISIBLE);

            LinearLayoutManager tagLayoutManager = new LinearLayoutManager(activity);
            tagList.setLayoutManager(tagLayoutManager);

            HashtagAdapter tagAdapter = new HashtagAdapter(activity.appHelper, tags);
            tagList.setAdapter(tagAdapter);
        }

        if (destinations.size() == 0){
            noDestinationText.setVisibility(View.VISIBLE);
        } else {
            noDestinationText.setVisibility(View.GONE);
        }

        LinearLayoutManager destLayoutManager = new LinearLayoutManager(activity);
        destinationList.setLayoutManager(destLayoutManager);

        // Uses the same CatalogueAdapter as the main list, but no load-more listener is set, so
        // this result list does not page.
        CatalogueAdapter destAdapter = new CatalogueAdapter(destinationList, activity, destinations);
        destinationList.setAdapter(destAdapter);
    }
}
