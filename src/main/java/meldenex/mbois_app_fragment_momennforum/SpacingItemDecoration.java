/*
 * Item decoration that gives every item equal left, right and bottom padding and adds top padding
 * only for the first item.
 */
package meldenex.mbois_app_fragment_momennforum;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // In a two-column grid only position 0 gets top space, not position 1.
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.top = spacing;
        }
    }
}
