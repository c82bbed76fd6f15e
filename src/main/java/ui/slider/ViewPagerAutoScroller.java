package ui.slider;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Holds only a static helper; nothing is kept per instance apart from what the closures capture.
 */
public class ViewPagerAutoScroller {

    /**
     * Moves the pager one page on every intervalMillis on the main thread, back to the first page
     * after the last. It pauses while the pager is off the window and starts counting again when
     * it comes back.
     */
    public static void startAutoScroll(final ViewPager pager, final int intervalMillis) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable advance = new Runnable() {
            @Override
            public void run() {
                PagerAdapter adapter = pager.getAdapter();
                // Without an adapter, or with no pages, the move is skipped but the timer keeps
                // running.
                if (adapter != null && adapter.getCount() > 0) {
                    // Wraps to the first page; with 5 pages, (4 + 1) % 5 gives page 0.
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
                }
                // Reposts itself, so one post keeps it looping until it is removed.
                handler.postDelayed(this, intervalMillis);
            }
        };

        pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removed first, so repeated attaches never leave two loops running.
                handler.removeCallbacks(advance);
                handler.postDelayed(advance, intervalMillis);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(advance);
            }
        });
        // Starts at once; if the pager attaches later, the listener restarts the count.
        handler.postDelayed(advance, intervalMillis);
    }
}
