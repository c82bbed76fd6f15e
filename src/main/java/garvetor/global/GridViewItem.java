package garvetor.global;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square ImageView: its height always equals the width it is measured to.
 */
public class GridViewItem extends ImageView {

    public GridViewItem(Context context) {
        super(context);
    }

    public GridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height follows the width whatever the height spec says, so a cell measured 240 px
        // wide also becomes 240 px tall.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
