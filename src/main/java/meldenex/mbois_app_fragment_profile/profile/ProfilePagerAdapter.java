/*
 * Feeds Profile's pager a fresh BiodataFragment for every position. The page count comes from a
 * static field set to 1, and each title is "Page " followed by its index.
 */
package meldenex.mbois_app_fragment_profile.profile;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ProfilePagerAdapter extends FragmentPagerAdapter {
    /**
     * Static, so its value is shared by every instance of the adapter.
     */
    private static int pageCount = 1;

    public ProfilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int pageIndex) {
        return new BiodataFragment();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }
}
