/*
 * Supplies the three pages of a view pager: gallery, package menu and comments. Each request
 * creates a new fragment, which is also stored in the host activity's currentFragment field.
 */
package meldenex.mbois_app_fragment_destination.Destination_detail;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class DetailPagerAdapter extends FragmentPagerAdapter
{
    private Detail_destination_new activity;

    @Override
    public int getCount() {
        // Must match the cases in getItem. Any other position would return whatever
        // currentFragment last held.
        return 3;
    }

    public DetailPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        // Throws ClassCastException unless the given activity is a Detail_destination_new.
        this.activity = (Detail_destination_new) activity;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        switch (position) {
            case 0: {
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

        // currentFragment is the page created last. The pager may create pages ahead of the one on
        // screen, so this is not always the visible page.
        return activity.currentFragment;
    }
}
