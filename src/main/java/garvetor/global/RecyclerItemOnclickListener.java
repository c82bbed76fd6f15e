package garvetor.global;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into onItemClick and onItemLongClicked
 * calls with the row's view and adapter position. A tap is taken from the row, so views inside
 * it do not also receive the click.
 */
public class RecyclerItemOnclickListener extends RecyclerView.SimpleOnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClicked(View view, int position);
    }

    public RecyclerItemOnclickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent report the tap on ACTION_UP, and that is what
                // turns it into a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press comes from the detector's timer, not from an intercepted event, so
                // the row is looked up again here.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerItemOnclickListener.this.listener != null) {
                    RecyclerItemOnclickListener.this.listener.onItemLongClicked(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events over a row, because the child check runs first.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed or
            // the layout is changing.
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            // Intercepting takes the rest of the gesture from the row, so its own views get a
            // cancel instead of a click.
            return true;
        }
        return false;
    }
}
