package garvetor.global;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that tells its listener when a fling carries it up to the top, so the screen
 * can fling a collapsed app bar open after it. A new touch ends the watch for the last fling.
 */
public class NestedScrollViewFling extends NestedScrollView {
    private OnFlingEndReachedTopListener onTopReachedListener;
    private boolean flinging = false;
    private boolean flingUpward = false;

    public interface OnFlingEndReachedTopListener {
        /**
         * upward is true when the finger moved up, which scrolls the content down.
         */
        void onTopReached(Boolean upward);
    }

    public NestedScrollViewFling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTopReachedListener(OnFlingEndReachedTopListener listener) {
        onTopReachedListener = listener;
    }

    @Override
    public void fling(int velocityY) {
        flinging = true;
        // A positive velocity means the finger moved up. Only a negative one, with the finger
        // moving down, can carry the view to the top.
        flingUpward = velocityY > 0;
        super.fling(velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A parent sees ACTION_DOWN here before any child does, so every new touch clears the
        // flag, even one that catches the fling.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) flinging = false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t <= 0 also covers an overscroll past the top. The flag is cleared first, so the
        // listener fires once per fling.
        if (flinging && t <= 0) {
            flinging = false;
            if (onTopReachedListener != null) onTopReachedListener.onTopReached(flingUpward);
        }
    }
}
