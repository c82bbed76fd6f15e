/*
 * Mirror of SnapFirstRunnable at the lower edge: takes the row just above the last visible one,
 * then scrolls the last visible row fully into view.
 */
package app.dialog;

import android.widget.AbsListView;

class SnapLastRunnable implements Runnable {
    final ScrollSnapListener listener;
    final AbsListView view;

    SnapLastRunnable(ScrollSnapListener listener, AbsListView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        int column = listener.column;
        boolean hour = column == 0;

        TimePickerDialog dialog = listener.dialog;
        // In the minutes list, last visible position 3 gives item 2, "30"; concatenation turns the
        // item into a String.
        if (hour) dialog.selectedHour = view.getItemAtPosition(view.getLastVisiblePosition() - 1) + "";
        else dialog.selectedMinute = view.getItemAtPosition(view.getLastVisiblePosition() - 1) + "";
        listener.listView.smoothScrollToPosition(view.getLastVisiblePosition());
    }
}
