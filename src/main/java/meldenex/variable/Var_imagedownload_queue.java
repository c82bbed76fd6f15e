/*
 * Describes one queued image load: the URL, the target ImageView, an optional PicassoCallback, and
 * flags for mode, fading and error handling.
 */
package meldenex.variable;

import android.widget.ImageView;

import garvetor.global.PicassoCallback;

public class Var_imagedownload_queue {

    public static final int MODE_NORMAL=0, MODE_GRIDSMALLTRANSFORM=1, MODE_GRIDSMALL=2;
    /**
     * Starts at MODE_NORMAL, which is 0.
     */
    public int mode=MODE_NORMAL;
    public String url;
    public ImageView imageView;
    public PicassoCallback pc;
    public boolean isFade=false;
    public boolean hidewhenerror=false;
}
