package garvetor.firebase;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

import garvetor.base.Class_utils;

/**
 * Keeps the device's push token in the shared strings under keyToken, where the login request
 * reads it. The token has to be stored before the first sign-in, so the app stores it when it
 * starts (saveToken), and again whenever this service is started.
 */
public class MyFirebaseInstanceIDService extends Service {
    public static String keyToken = "firebasetoken";

    public static void saveToken(Context cx) {
        // getToken can give null while no token has been generated yet; that null is passed on to
        // saveSharedString as it is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Class_utils.saveSharedString(cx, keyToken, refreshedToken);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        saveToken(this);
        // This stops the service only if no later start request has come in. NOT_STICKY keeps the
        // system from restarting it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * The service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
