/*
 * Supplies the dashboard's two pages in order: biodata at 0 and profile actions at 1. Each new
 * page is also stored in the host Dashboard's fragment field, so that field always holds the page
 * created most recently.
 */
package meldenex.mbois_app_fragment_profile.profile;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import meldenex.mbois_app.Dashboard;

public class DashboardPagerAdapter extends FragmentPagerAdapter {
    private Dashboard dashboard;

    public DashboardPagerAdapter(FragmentManager fm, Activity mActivity) {
        super(fm);
        // The cast throws ClassCastException unless the activity passed in is a Dashboard.
        dashboard = (Dashboard) mActivity;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int pageIndex) {
        switch (pageIndex) {
            case 0:
                this.dashboard.fragment = new BiodataFragment();
                break;
            case 1:
                this.dashboard.fragment = new ProfileActionsFragment();
                break;
            // Any other index leaves dashboard.fragment unchanged, so the adapter returns
            // whichever page it created last.
            default:
                break;
        }
        return this.dashboard.fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
