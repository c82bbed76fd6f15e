package meldenex.mbois_app_fragment_profile.profile;

import b.j.a.i;
import b.j.a.m;

public class ProfilePagerAdapter extends m {
    /**
     * A single biodata page, so any position creates a fresh BiodataFragment.
     */
    private static int pageCount = 1;

    public ProfilePagerAdapter(i fm) {
        super(fm);
    }

    @Override
    public b.j.a.d_2 s(int pageIndex) {
        return new BiodataFragment();
    }

    @Override
    public int d() {
        return pageCount;
    }

    @Override
    public CharSequence f(int position) {
        return "Page " + position;
    }
}
