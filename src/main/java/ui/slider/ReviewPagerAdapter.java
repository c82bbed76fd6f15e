package ui.slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import meldenex.mbois_app.R;

/**
 * One page per review point. Each item is {image url, description}: the picture fills the page
 * with the description over its bottom edge.
 */
public class ReviewPagerAdapter extends PagerAdapter {
    private Context context;
    private String[][] items;
    private LayoutInflater inflater;

    public ReviewPagerAdapter(Context context, String[][] items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The array must not be null; a zero-length array gives no pages.
        return items.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached at inflation, because addView below does that.
        View page = inflater.inflate(R.layout.item_review_slider, container, false);
        ImageView image = page.findViewById(R.id.review_slider_image);
        TextView description = page.findViewById(R.id.review_slider_description);

        // Each row needs two elements, the image URL first; the picture loads asynchronously into
        // the view.
        Picasso.with(context).load(items[position][0]).into(image);
        // The descriptions may end with a line break, which would leave an empty line.
        description.setText(items[position][1].trim());

        // The page view is both the added child and the key that isViewFromObject compares.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
