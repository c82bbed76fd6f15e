/*
 * Builds the helpers a screen or service uses: each constructor creates a DatabaseHelper, a
 * DataAccess and a ServerRequestSender given this helper and that DataAccess. Only the Activity
 * constructor also sets activity, classUtils and, once per process, LocalConf.firebaseAuth.
 */
package garvetor.base;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

public class BaseHelper {
    public Activity activity;
    public Context context;
    public Class_utils classUtils;
    public ServerRequestSender actionHandler;
    public DataAccess dataManager;

    public BaseHelper(Activity activity){
        this.activity=activity;
        new DatabaseHelper(activity);
        if (LocalConf.firebaseAuth==null) LocalConf.firebaseAuth = FirebaseAuth.getInstance();
        classUtils=new Class_utils(activity);
        dataManager= new DataAccess(activity);
        actionHandler=new ServerRequestSender(this, dataManager);
    }

    public BaseHelper(Context cx){
        context=cx;
        new DatabaseHelper(context);
        dataManager= new DataAccess(context);
        actionHandler=new ServerRequestSender(this, dataManager);
    }
}
