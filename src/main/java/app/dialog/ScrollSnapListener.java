/*
 * Snaps one column of the time picker to a row after each scroll and writes that row's value into
 * the dialog's selected hour or minute. When the list comes to rest, it compares the first two
 * visible rows and posts SnapFirstRunnable or SnapLastRunnable to the list.
 */
package app.dialog;

import android.widget.AbsListView;
import android.widget.ListView;

class ScrollSnapListener implements AbsListView.OnScrollListener {
    final TimePickerDialog dialog;
    final ListView listView;
    final int column;
    /**
     * Set after each idle so that the idle caused by the snap's own smooth scroll does not snap
     * again; the next touch scroll clears it.
     */
    boolean skipNext;

    ScrollSnapListener(TimePickerDialog dialog, ListView listView, int column) {
        this.dialog = dialog;
        this.listView = listView;
        this.column = column;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            skipNext = false;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
            dialog.scrolling = true;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!skipNext) {
                dialog.scrolling = false;

                // The child whose top is nearer the list's top is the one more in view. At least
                // two children must be visible here.
                float first = Math.abs(view.getChildAt(0).getY());
                float second = Math.abs(view.getChildAt(1).getY());

                if (first < second) { // first gained, second is disappearing
                    listView.post(new SnapFirstRunnable(this, view));
                } else {
                    listView.post(new SnapLastRunnable(this, view));
                }
            }
            skipNext = true;
        }
    }
}
