package garvetor.global;

import android.content.Context;
import android.util.Log;

public class LogHelper {

    /**
     * Logs at info level under the simple class name of the calling screen, for example
     * "Detail_destinations".
     */
    public static void i(Context cx, String message){
        // The context's runtime class is used, so a subclass logs under its own name.
        Log.i(cx.getClass().getSimpleName(), message);
    }
}
