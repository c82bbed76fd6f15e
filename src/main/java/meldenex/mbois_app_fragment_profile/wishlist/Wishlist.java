/*
 * Shows a wishlist of destinations: the one requested with an empty id, or, when the intent
 * carries a non-empty id_user, that user's list. onCreate sets userId and the hasUserId flag,
 * hides the tutorial view when an id is present, and sends the id to the helper's action handler.
 * loadWishlists parses JSON array text into Var_wishlist items and installs a WishlistAdapter,
 * which reads hasUserId back from this activity on every bind and click.
 */
package meldenex.mbois_app_fragment_profile.wishlist;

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
import meldenex.variable.Var_wishlist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wishlist extends AppCompatActivity implements View.OnClickListener{

    public BaseHelper helper;
    private RecyclerView list;
    private ArrayList<Var_wishlist> wishlists;
    private WishlistAdapter adapter;
    public String userId = "";
    /**
     * True only when a non-empty id_user arrives. WishlistAdapter then hides interest counts and
     * ignores the show-people button.
     */
    public boolean hasUserId = false;

    /**
     * Must run after onCreate has set list and helper. A JSONException aborts the load after
     * printing its trace, and no new adapter is set.
     */
    public void loadWishlists(String data){
        try {
            wishlists = new ArrayList<>();
            JSONArray jSONArray = new JSONArray(data);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                Var_wishlist item = Class_utils.jsonToObject(new JSONObject(jSONArray.getString(i)), Var_wishlist.class);
                wishlists.add(item);
            }
            LinearLayoutManager manager = new LinearLayoutManager(this);
            list.setLayoutManager(manager);
            adapter = new WishlistAdapter(helper.activity, wishlists);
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
        setContentView(R.layout.activity_wishlist);

        helper = new BaseHelper(this);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            userId = "";
        } else {
            if(extras.containsKey("id_user")){
                userId = extras.getString("id_user");
            }
        }

        // An extra holding an empty string counts as no extra, so hasUserId stays false and the
        // tutorial stays visible.
        if(!userId.isEmpty()){
            hasUserId = true;
            findViewById(R.id.tutorial).setVisibility(View.GONE);
        }

        list = findViewById(R.id.list_wishlist);
        helper.actionHandler.requestWishlist(userId);

        ((TextView)findViewById(R.id.title)).setText("Wishlist");
        findViewById(R.id.btn_back).setOnClickListener(this);
    }
}
