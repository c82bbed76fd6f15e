/*
 * Takes the row just below the first visible one as the column's value, then scrolls the first
 * visible row fully into view.
 */
package app.dialog;

import android.widget.AbsListView;

class SnapFirstRunnable implements Runnable {
    final ScrollSnapListener listener;
    final AbsListView view;

    SnapFirstRunnable(ScrollSnapListener listener, AbsListView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        int column = listener.column;
        boolean hour = column == 0;
        TimePickerDialog dialog = listener.dialog;

        // Column 0 is hours and any other column is minutes; in the minutes list, first visible
        // position 0 gives item 1, "00".
        if (hour) dialog.selectedHour = view.getItemAtPosition(view.getFirstVisiblePosition() + 1) + "";
        else dialog.selectedMinute = view.getItemAtPosition(view.getFirstVisiblePosition() + 1) + "";

        listener.listView.smoothScrollToPosition(view.getFirstVisiblePosition());
    }
}
