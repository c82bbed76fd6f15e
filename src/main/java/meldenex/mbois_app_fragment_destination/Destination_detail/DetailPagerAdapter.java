package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.app.Activity;

import b.j.a.i;
import b.j.a.m;

/**
 * Three fixed pages: gallery, package menu and comments.
 */
public class DetailPagerAdapter extends m
{
    private Detail_destination_new activity;

    @Override
    public int d() {
        return 3;
    }

    public DetailPagerAdapter(i fm, Activity activity) {
        super(fm);
        this.activity = (Detail_destination_new) activity;
    }

    @Override
    public b.j.a.d_2 s(int position) {
        switch (position) {
            case 0: {
                // Each page created also becomes the activity's currentFragment, so that field
                // holds the page made most recently, which is not always the visible one.
                activity.currentFragment = new GalleryFragment();

                break;
            }

            case 1: {
                activity.currentFragment = new PackageMenuFragment();

                break;
            }

            case 2: {
                activity.currentFragment = new CommentFragment();

                break;
            }
        }

        return activity.currentFragment;
    }
}
