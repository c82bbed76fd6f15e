/*
 * Feeds a ViewPager one inflated item_banner page per row and loads the row's first string into
 * the page's ImageView through PicassoHelper.downloadActual. instantiateItem creates pages and
 * destroyItem removes them. The page view itself serves as the key object, which is why
 * isViewFromObject compares by identity.
 */
package banner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import garvetor.global.PicassoHelper;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;

/**
 * The destination ad banners on the home tab, one picture per page. Each row holds the image
 * url first; the second slot is empty.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private Dashboard dashboard;
    private ArrayList<ArrayList<String>> banners;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference. If the caller changes it, notifyDataSetChanged must be called
     * on this adapter so the pager's count stays in step.
     */
    public BannerPagerAdapter(Dashboard dashboard, ArrayList<ArrayList<String>> banners) {
        this.dashboard = dashboard;
        this.banners = banners;
        inflater = LayoutInflater.from(dashboard);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below.
        // Returning the page makes it the object later passed to destroyItem.
        View page = inflater.inflate(R.layout.item_banner, container, false);
        ImageView image = page.findViewById(R.id.banner_image);

        PicassoHelper.downloadActual(dashboard, banners.get(position).get(0), image);

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
