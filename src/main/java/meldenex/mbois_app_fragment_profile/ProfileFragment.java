/*
 * Profile tab hosted by Dashboard, showing the signed-in user's name, email and avatar above a
 * ViewPager of sub-pages. The selected page index is shared through dashboard.profilePagePosition.
 * Biodata is requested from dashboard.helper.actionHandler whenever page 0 is current: on
 * creation, on selecting it and on resume. refreshProfileTab passes new biodata JSON to that
 * page's BiodataFragment.
 */
package meldenex.mbois_app_fragment_profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseUser;

import garvetor.base.LocalConf;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_profile.profile.BiodataFragment;
import meldenex.mbois_app_fragment_profile.profile.DashboardPagerAdapter;
import meldenex.mbois_app_fragment_profile.profile.Edit_profile;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView nameView, swipeHint;
    private Dashboard dashboard;

    private void loadAvatar(String email, ImageView target) {
        // The avatar address is built from the email, so it loads only when a user is signed in.
        String url = "https://pikmail.herokuapp.com/"+email+"?size=255";
        PicassoHelper.downloadGridSmall(dashboard, url, target);
    }

    public void refreshProfileTab(String jsonBiodata ){
        // ::: REFRESH PROFIL TAB
        Fragment biodatafragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_extracontent + ":"
                + dashboard.profilePagePosition);
        if (biodatafragment instanceof BiodataFragment) {
            BiodataFragment f = (BiodataFragment) biodatafragment;
            f.bindBiodata(jsonBiodata);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.info_swipe:
                // Moves to the second page and hides the hint the user just used.
                viewPager.setCurrentItem(1);
                swipeHint.setVisibility(View.GONE);
                break;
            case R.id.btn_edit:
                intent = new Intent(dashboard , Edit_profile.class);
                break;
            case R.id.btn_about:
                intent = new Intent(dashboard , About.class);
                break;
            default:
                break;
        }
        // Only the edit and about buttons build an intent; the hint case needs none.
        if (intent != null) {
            dashboard.startActivity(intent);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View parent_view = inflater.inflate(R.layout.fragment_fragment_profile, container, false);

        // The hosting activity must be Dashboard, or this cast throws.
        dashboard = (Dashboard) getActivity();
        nameView = parent_view.findViewById(R.id.textView);
        final TextView email = parent_view.findViewById(R.id.email);
        viewPager = parent_view.findViewById(R.id.view_extracontent);
        swipeHint = parent_view.findViewById(R.id.info_swipe);

        final FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
        if (user != null) {
            nameView.setText(user.getDisplayName());
            email.setText(user.getEmail());
        } else {
            nameView.setText("-");
            email.setText("-");
        }
        if (user != null) {
            loadAvatar(user.getEmail(), parent_view.findViewById(R.id.imgprofile));
        }

        viewPager.setClipToPadding(false);
        // Padding is in pixels; with clipToPadding off, 50 on each side lets neighbouring pages
        // show at the edges.
        viewPager.setPadding(50, 0, 50, 0);
        viewPager.setPageMargin(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Stored so refreshProfileTab and onResume know which page is showing.
                dashboard.profilePagePosition = pos;
                if (pos == 0) {
                    dashboard.helper.actionHandler.loadBiodata("", false);
                } else {
                    // Reaching any other page means the user has swiped, so the hint is no longer
                    // needed.
                    swipeHint.setVisibility(View.GONE);
                }
            }
        });
        viewPager.setAdapter(new DashboardPagerAdapter(getChildFragmentManager(), getActivity()));
        // ViewPager does not call onPageSelected for the first page on setAdapter, so page 0's
        // biodata is requested here.
        dashboard.helper.actionHandler.loadBiodata("", false);
        swipeHint.setOnClickListener(this);
        parent_view.findViewById(R.id.btn_about).setOnClickListener(this);
        return parent_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return to the tab only when the biodata page is the one showing.
        if (dashboard.profilePagePosition == 0) {
            dashboard.helper.actionHandler.loadBiodata("", false);
        }
    }

}
