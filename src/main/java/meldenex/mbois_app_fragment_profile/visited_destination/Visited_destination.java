/*
 * Shows the destinations a user has visited. onCreate reads the user id from the launching
 * intent's id_user extra, keeping an empty string when it is missing, finds the list view and
 * sends that id to the helper's action handler. loadDestinations takes JSON array text, turns each
 * element into a Var_visited_destinasi and installs a fresh VisitedDestinationAdapter. It relies
 * on onCreate having set helper and list first. The header's back button just triggers back
 * navigation.
 */
package meldenex.mbois_app_fragment_profile.visited_destination;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;

import meldenex.mbois_app.R;
import meldenex.variable.Var_visited_destinasi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Visited_destination extends AppCompatActivity implements View.OnClickListener{

    public BaseHelper helper;
    private RecyclerView list;
    private ArrayList<Var_visited_destinasi> destinations;
    private VisitedDestinationAdapter adapter;
    public String userId = "";

    /**
     * Each call rebuilds everything: text holding two objects yields two rows and replaces any
     * earlier adapter and layout manager.
     */
    public void loadDestinations(String data){
        try {
            destinations = new ArrayList<>();
            JSONArray jSONArray = new JSONArray(data);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                // Each element is read back as a string and parsed again as an object, so an
                // element that is not an object throws, and the catch leaves the previously
                // installed adapter showing.
                Var_visited_destinasi item = Class_utils.jsonToObject(new JSONObject(jSONArray.getString(i)), Var_visited_destinasi.class);
                destinations.add(item);
            }
            LinearLayoutManager manager = new LinearLayoutManager(this);
            list.setLayoutManager(manager);
            // The adapter receives helper.activity rather than this, and its row clicks cast that
            // value to Visited_destination.
            adapter = new VisitedDestinationAdapter(helper.activity, destinations);
            list.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        if(id == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visited_destination);

        helper = new BaseHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            userId = "";
        } else {
            if(extras.containsKey("id_user")){
                userId = extras.getString("id_user");
            }
        }

        // result is not used
        userId.isEmpty();

        list = findViewById(R.id.list_visited);
        helper.actionHandler.requestVisitedDestinations(userId);

        ((TextView)findViewById(R.id.title)).setText("Visited Destination");
        findViewById(R.id.btn_back).setOnClickListener(this);
    }
}
