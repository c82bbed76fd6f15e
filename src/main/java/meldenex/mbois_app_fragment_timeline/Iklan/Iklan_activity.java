/*
 * Shows one advertisement's detail screen from a JSON array string passed in the launching intent
 * under "detail", or restored from saved state. It fills a title, a caption, a header image and up
 * to five contact rows. Each contact row is hidden when its field is blank or a placeholder.
 * Otherwise it is filled and made tappable, opening a website, a phone dial, WhatsApp or an email
 * through Class_utils. The collapsing app bar reports its offset back to the activity, which swaps
 * a status color view and a shadow view once the bar is fully collapsed.
 */
package meldenex.mbois_app_fragment_timeline.Iklan;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.FirebaseUser;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Iklan_activity extends AppCompatActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener{

    /**
     * Built in onCreate before any row listener can fire; the WhatsApp row hands it to Class_utils
     * in place of the activity.
     */
    public BaseHelper base;
    View statusColorView;
    View shadowView;
    /**
     * Raw JSON array text of the advertisement. It is saved in onSaveInstanceState, so a recreated
     * activity reads the same data rather than the intent.
     */
    private String detail = "";

    @Override
    public void onClick(View v) {
        // Only the back image is routed here, and it calls the superclass back handling directly.
        switch (v.getId()){
            case R.id.imageView:
                Iklan_activity.super.onBackPressed();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_iklan_activity);


        //////////Hide Bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A fresh start reads the intent extras. A recreation reads the value onSaveInstanceState
        // stored with putString, read back as a Serializable String under the same key.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                detail = null;
            } else {
                detail = extras.getString("detail");
            }
        } else {
            detail = (String) savedInstanceState.getSerializable("detail");
        }
        base = new BaseHelper(this);

        AppBarLayout appBarLayout = findViewById(R.id.appbarlayout);
        // onOffsetChanged uses statusColorView and shadowView, which are looked up just below, on
        // every movement of the bar.
        appBarLayout.addOnOffsetChangedListener(this);

        TextView nama = findViewById(R.id.destination_name);
        TextView deskripsi = findViewById(R.id.deskripsi);
        ImageView img_dest = findViewById(R.id.news_slider);
        statusColorView = findViewById(R.id.statusscolor);
        shadowView = findViewById(R.id.shadowatas);

        try {
            JSONArray data = new JSONArray(detail);
            // Every element writes into the same views, so with several elements the last one's
            // text shows. A row hidden by any element stays hidden. An element missing any key
            // read here, including id_destinasi, throws JSONException, which ends the whole loop
            // and skips that element's remaining rows.
            for (int i = 0, count = data.length(); i < count; i++) {
                final JSONObject item = data.getJSONObject(i);
                String id = item.getString("id_destinasi");

                nama.setText(item.getString("judul"));
                deskripsi.setText(item.getString("caption"));


                // An empty url skips loading, leaving the image view as the layout defines it.
                if(!item.getString("url_photo").isEmpty()){
                    PicassoHelper.downloadGridSmall(this,item.getString("url_photo"),img_dest);
                }

                // The text "null" is checked as well as empty because Android's
                // JSONObject.getString returns a JSON null as that text.
                if(item.getString("alamat").isEmpty() || item.getString("alamat").equals("null")){
                    findViewById(R.id.layout_alamat).setVisibility(View.GONE);
                }else{
                    TextView val = findViewById(R.id.val_alamat);
                    val.setText(item.getString("alamat"));
                }

                if(item.getString("website").isEmpty() || item.getString("website").equals("null")){
                    findViewById(R.id.layout_website).setVisibility(View.GONE);
                }else{
                    // Copied into a final local so the click listener can capture it.
                    final String website = item.getString("website");
                    TextView val = findViewById(R.id.val_website);
                    val.setText(item.getString("website"));

                    findViewById(R.id.layout_website).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Class_utils.openWebsite(Iklan_activity.this,website);
                        }
                    });
                }

                // Phone also treats "0" as absent: telp "0" hides the row, while "12345" shows it
                // and makes it dial that number.
                if(item.getString("telp").isEmpty() || item.getString("telp").equals("0") || item.getString("telp").equals("null")){
                    findViewById(R.id.layout_phone).setVisibility(View.GONE);
                }else{
                    final String phone = item.getString("telp");
                    TextView val = findViewById(R.id.val_phone);
                    val.setText(item.getString("telp"));

                    findViewById(R.id.layout_phone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Class_utils.callPhone(Iklan_activity.this,phone);
                        }
                    });
                }

                if(item.getString("whatsapp").isEmpty() || item.getString("whatsapp").equals("0") || item.getString("whatsapp").equals("null")){
                    findViewById(R.id.layout_whatsapp).setVisibility(View.GONE);
                }else{
                    final String whatsapp = item.getString("whatsapp");
                    TextView val = findViewById(R.id.val_wa);
                    val.setText(item.getString("whatsapp"));

                    // The signed-in user's display name is read at tap time, not when the row is
                    // built. The title is read again from the captured item, and a JSONException
                    // there is only logged.
                    findViewById(R.id.layout_whatsapp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
                                Class_utils.openWhatsApp(base,whatsapp,item.getString("judul"),user.getDisplayName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                if(item.getString("email").isEmpty() || item.getString("email").equals("null")){
                    findViewById(R.id.layout_email).setVisibility(View.GONE);
                }else{
                    final String email = item.getString("email");
                    TextView val = findViewById(R.id.val_email);
                    val.setText(item.getString("email"));

                    findViewById(R.id.layout_email).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Class_utils.sendEmail(Iklan_activity.this,email);
                        }
                    });
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Registered after the JSON block so the back image works even when parsing fails.
        findViewById(R.id.imageView).setOnClickListener(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same JSON text the views were built from, under the "detail" key that
        // onCreate reads back.
        outState.putString("detail", detail);
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // getTotalScrollRange is positive and the offset runs from 0 down to its negative, so
        // equality means fully collapsed. With a range of 300, only an offset of -300 shows the
        // status color view and hides the shadow; -299 or 0 do the reverse.
        if (verticalOffset == -1 * appBarLayout.getTotalScrollRange()) {
            statusColorView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.GONE);
        } else {
            statusColorView.setVisibility(View.GONE);
            shadowView.setVisibility(View.VISIBLE);
        }
    }
}
