package garvetor.global;

/**
 * Called by a paging list when the user has scrolled to its end and the next page is wanted.
 */
public interface OnLoadMoreListener {
    /**
     * CatalogueAdapter calls this at most once until its setLoaded is called.
     */
    void onLoadMore();
}
