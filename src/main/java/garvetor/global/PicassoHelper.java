package garvetor.global;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Loads remote images into views with Picasso. The grid methods scale the picture down to at most
 * half the screen width on each side; the transform variant also crops it to a centred square for
 * square tiles. When the context passed in is a PicassoCallback, or a callback is passed along,
 * it is told about every finished load, success or failure.
 */
public class PicassoHelper {

    /**
     * This is a full-size load: no resize, no crop and no hiding on error.
     */
    public static void downloadActual(Activity activity, String url, ImageView imageView){
        load(activity, url, imageView, false, false, false);
    }

    public static void downloadGridSmall(Context cx, String url, ImageView imageView){
        load(cx, url, imageView, true, false, false);
    }

    /**
     * With hideWhenError set, a picture that fails to load hides its view (GONE) instead of
     * leaving it empty.
     */
    public static void downloadGridSmall(Activity activity, String url, ImageView imageView, boolean hideWhenError){
        load(activity, url, imageView, true, false, hideWhenError);
    }

    public static void downloadGridSmallTransform(Context cx, String url, ImageView imageView){
        load(cx, url, imageView, true, true, false);
    }

    public static void downloadGridSmallTransform(Context cx, String url, ImageView imageView, PicassoCallback callback){
        load(cx, url, imageView, true, true, false, callback);
    }

    private static void load(Context cx, String url, final ImageView imageView, boolean small, boolean square, final boolean hideWhenError){
        // Only the context itself is tried as the callback. An adapter or fragment must pass one
        // through the overload that takes it.
        load(cx, url, imageView, small, square, hideWhenError, (cx instanceof PicassoCallback) ? (PicassoCallback) cx : null);
    }

    private static void load(Context cx, String url, final ImageView imageView, boolean small, boolean square, final boolean hideWhenError, final PicassoCallback picassoCallback){
        // Picasso rejects an empty path, so an empty url is loaded as null: the view is cleared
        // and no callback follows.
        if (url != null && url.trim().isEmpty()) url = null;

        RequestCreator request = Picasso.with(cx).load(url);
        if (small) {
            // Example: a 1080 px wide screen gives a 540 x 540 box. The picture keeps its aspect
            // ratio, and smaller pictures are not enlarged.
            int side = cx.getResources().getDisplayMetrics().widthPixels / 2;
            request.resize(side, side).centerInside().onlyScaleDown();
        }
        // Picasso applies custom transformations after its resize, so a picture scaled to 540 x
        // 360 is cropped to 360 x 360.
        if (square) request.transform(new SquareCrop());

        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (picassoCallback != null) picassoCallback.onImageComplete();
            }

            @Override
            public void onError() {
                // Nothing here sets the view visible again, so it stays GONE after a later
                // successful load unless the caller shows it.
                if (hideWhenError) imageView.setVisibility(View.GONE);
                if (picassoCallback != null) picassoCallback.onImageComplete();
            }
        });
    }

    /**
     * Cuts the largest centred square out of the picture.
     */
    private static class SquareCrop implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int side = Math.min(source.getWidth(), source.getHeight());
            // A square source is returned as it is and must then not be recycled, as Picasso
            // requires.
            if (side == source.getWidth() && side == source.getHeight()) return source;

            Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            // Picasso requires the source to be recycled when a different bitmap is returned.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this to the cache key, so any other crop needs a different key.
            return "squarecrop";
        }
    }
}
