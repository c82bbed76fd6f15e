/*
 * Shows a review screen: a toolbar with an up button, an auto-scrolling image slider built from a
 * fixed table of image and caption pairs, and a content list with nested scrolling turned off.
 */
package meldenex.review;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ui.slider.ReviewPagerAdapter;
import ui.slider.ViewPagerAutoScroller;

import meldenex.mbois_app.R;

public class Reviews extends AppCompatActivity{

    /* MULTIPLE VAR -> 1/REVIEW POINT
     * [0] URL IMAGE
     * [1] description
     */

    String [][] reviewItems = {
            {
                    "http://reviews.example/wp-content/uploads/2017/04/kendi-bistro-indonesia.jpg",
                    "Kendi Bistro Indonesia, Menu makanan khas jawa dengan nuansa restoran berbintang\n"
            },
            {
                    "http://reviews.example/wp-content/uploads/2017/04/15876818_611269925724705_4831027339649351680_n.jpg",
                    "Kampung tridi, Wisata alternatif di kota malang."
            },
            {
                    "http://reviews.example/wp-content/uploads/2017/03/16789945_1382397318500649_6007167025141514240_n.jpg",
                    "Air Terjun Ringin Gantung dan Sumber Pitu Yang Terkenal Kejernihannya"
            }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reviews);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so the up arrow is shown
        // on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager pager = findViewById(R.id.review_slider);

        ReviewPagerAdapter pageAdapter = new ReviewPagerAdapter(this,reviewItems);
        pager.setAdapter(pageAdapter);
        // The pager must have its adapter before auto-scroll starts, with 11000 passed as the
        // scroller's setting.
        ViewPagerAutoScroller.startAutoScroll(pager,11000);

        RecyclerView rc = findViewById(R.id.content);

        // Turned off so the list does not run its own nested scrolling inside an enclosing
        // scrolling view.
        rc.setNestedScrollingEnabled(false);
    }
}
