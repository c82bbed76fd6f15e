package garvetor.global;

/**
 * Told by PicassoHelper when one image it loaded for this object has finished, whether it loaded
 * or failed.
 */
public interface PicassoCallback {
    /**
     * This runs on the main thread. A null or empty url never calls it.
     */
    void onImageComplete();
}
