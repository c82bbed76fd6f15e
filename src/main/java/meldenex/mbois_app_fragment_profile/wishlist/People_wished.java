/*
 * Lists the users who wished for a destination and opens a user's profile when one is tapped.
 * Unlike the other profile screens it sends no request itself. onCreate takes JSON array text from
 * the intent or the saved state and passes it straight to loadWishers, which parses every element
 * into a Var_wisheduser and installs a PeopleAdapter. Row taps come back through openProfile,
 * which starts Profile with the chosen id.
 */
package meldenex.mbois_app_fragment_profile.wishlist;

import android.content.Intent;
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
import meldenex.mbois_app_fragment_profile.profile.Profile;
import meldenex.variable.Var_wisheduser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class People_wished extends AppCompatActivity implements View.OnClickListener{

    public BaseHelper helper;
    private RecyclerView list;
    private ArrayList<Var_wisheduser> wishers;
    private PeopleAdapter adapter;

    /**
     * The id goes under the id_user key, the same key Wishlist and Visited_destination read from
     * their own intents.
     */
    public void openProfile(String id_user){

        Intent intent = new Intent(this, Profile.class);
        intent.putExtra("id_user", id_user);
        startActivity(intent);
    }

    /**
     * Parsing stops at the first element that is not a JSON object. The caught JSONException is
     * only printed, and no adapter is set by that call.
     */
    public void loadWishers(String data){
        try {
            wishers = new ArrayList<>();
            JSONArray jSONArray = new JSONArray(data);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                Var_wisheduser item = Class_utils.jsonToObject(new JSONObject(jSONArray.getString(i)), Var_wisheduser.class);
                wishers.add(item);
            }
            LinearLayoutManager manager = new LinearLayoutManager(this);
            list.setLayoutManager(manager);
            // The adapter gets helper.activity, and its row clicks cast that value to
            // People_wished to reach openProfile.
            adapter = new PeopleAdapter(helper.activity, wishers);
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
        setContentView(R.layout.activity_people_wished);

        String data = null;
        // The JSON comes from the "data" extra, which a recreated screen still has; a "detail"
        // entry in the saved state, when there is one, is read instead.
        if (savedInstanceState == null || !savedInstanceState.containsKey("detail")) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                data = null;
            } else {
                data= extras.getString("data");
            }
        } else {
            data= (String) savedInstanceState.getSerializable("detail");
        }

        // helper and list must be assigned before loadWishers runs, because it reads both when it
        // builds the adapter.
        helper = new BaseHelper(this);
        list = findViewById(R.id.list_wishlist);
        loadWishers(data);

        ((TextView)findViewById(R.id.title)).setText("Peminat");
        findViewById(R.id.btn_back).setOnClickListener(this);
    }
}
