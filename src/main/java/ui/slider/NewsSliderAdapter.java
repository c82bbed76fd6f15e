/*
 * Builds each ViewPager page fresh in instantiateItem from a two-string item, loads the picture
 * through PicassoHelper, sets the account name, adds the page to the container and returns the
 * page itself as its key. destroyItem removes that same view, and because the page is its own key,
 * isViewFromObject is a plain identity check.
 */
package ui.slider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;

/**
 * One page per header picture of a destination's gallery. Each item is [image_url,
 * account_name]: the picture fills the page and the name of the account that posted it sits at
 * the bottom.
 */
public class NewsSliderAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<ArrayList<String>> items;
    private LayoutInflater inflater;

    public NewsSliderAdapter(Activity activity, ArrayList<ArrayList<String>> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // An empty list gives no pages; a null list would throw here.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.item_news_slider, container, false);
        ImageView image = page.findViewById(R.id.news_slider_image);
        TextView account = page.findViewById(R.id.news_slider_account);

        PicassoHelper.downloadActual(activity, items.get(position).get(0), image);
        account.setText(items.get(position).get(1));

        // The page is added before it is returned, as the pager matches its children to keys
        // through isViewFromObject.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
