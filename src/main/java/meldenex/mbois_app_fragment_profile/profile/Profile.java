/*
 * Shows another user's profile: a header with name, photo and email, and a pager of biodata pages.
 * The user id comes from the "id_user" intent extra, or from the saved state after recreation.
 * Each onResume reloads the biodata for that id, or leaves the screen when no id is present.
 * updateBiodata passes the loaded payload to the biodata page on screen, which also fills this
 * activity's public header views.
 */
package meldenex.mbois_app_fragment_profile.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import garvetor.base.BaseHelper;
import garvetor.global.EnhancedWrapContentViewPager;

import meldenex.mbois_app.R;

public class Profile extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public so that BiodataFragment.bindBiodata can fill the name and photo and hide the email.
     */
    public TextView emailText, nameText;
    public ImageView profileImage;
    private EnhancedWrapContentViewPager pager;
    private ProfilePagerAdapter pagerAdapter;
    BaseHelper controller;
    int currentPage = 0;
    /**
     * Stays null if the activity was started without extras. onResume then treats null the same as
     * empty.
     */
    public String userId = "";

    public Profile() {
    }

    public void updateBiodata(String jsonBiodata) {
        // Pager fragments are tagged "android:switcher:<pager id>:<position>"
        androidx.fragment.app.Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + currentPage);
        // A page at currentPage that hasn't been created yet, or that isn't a BiodataFragment, is
        // skipped without any error.
        if (page instanceof BiodataFragment) {
            ((BiodataFragment) page).bindBiodata(jsonBiodata);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        controller = new BaseHelper(this);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            userId = extras == null ? null : extras.getString("id_user");
        } else {
            // Read back from the key written in onSaveInstanceState, so the id survives
            // recreation.
            userId = (String) savedInstanceState.getSerializable("id_user");
        }

        this.pager = findViewById(R.id.container);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tracked so that updateBiodata builds the tag of the page currently shown.
                currentPage = i;
            }
        });
        this.pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager());
        this.pager.setAdapter(pagerAdapter);
        this.pager.setCurrentItem(1);
        this.pager.setClipToPadding(false);
        // The side padding together with setClipToPadding(false) lets the neighbouring pages show
        // at the edges.
        this.pager.setPadding(50, 0, 50, 0);
        this.pager.setPageMargin(5);

        emailText = findViewById(R.id.email);
        nameText = findViewById(R.id.nama);
        profileImage = findViewById(R.id.img_profile);

        findViewById(R.id.btn_back).setOnClickListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("id_user", userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the biodata is fetched again each time
        // the screen comes back into view.
        if (userId != null && !userId.isEmpty()) {
            controller.actionHandler.loadBiodata(userId, false);
        } else {
            this.onBackPressed();
        }
    }

}
