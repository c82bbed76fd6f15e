package garvetor.global;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn with the FontAwesome font from assets, so icon code points such as "\uf041"
 * show as icons. The typeface is read from assets once and shared by every instance.
 */
public class FontAwesome extends TextView {
    /**
     * This is static, so the asset is read once per process; the field holds only the typeface, no
     * Context.
     */
    private static Typeface fontAwesome;

    public FontAwesome(Context context) {
        super(context);
        init(context);
    }

    public FontAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (fontAwesome == null) {
            // createFromAsset throws if the font file is missing from assets.
            fontAwesome = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        }
        setTypeface(fontAwesome);
    }
}
