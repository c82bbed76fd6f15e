package android.net.http;

/**
 * Stand-in for the platform's AndroidHttpClient (not served here: it is gone from the SDK this
 * builds against): a client made for a user agent.
 */
public final class AndroidHttpClient {
    private final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * A new client that sends the given user agent.
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }
}
