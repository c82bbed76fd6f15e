/*
 * Shows the about screen with two contact rows. One passes the signed-in user's display name to
 * Class_utils.openWhatsApp. The other logs the tap through helper.actionHandler and then opens a
 * profile with Class_utils.openInstagram.
 */
package meldenex.mbois_app_fragment_profile;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.base.LocalConf;

import meldenex.mbois_app.R;

public class About extends AppCompatActivity {
    BaseHelper helper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark2));
        helper = new BaseHelper(this);
        findViewById(R.id.layoutwa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a signed-in user the name is "-", as on the profile tab.
                final FirebaseUser user = LocalConf.firebaseAuth.getCurrentUser();
                Class_utils.openWhatsApp(helper, "081200000000", "MboisApp", user == null ? "-" : user.getDisplayName());
            }
        });
        findViewById(R.id.layoutig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the tap before leaving the app for the profile.
                helper.actionHandler.logInteraction("", "I", "example_account");
                Class_utils.openInstagram(helper.activity, "example_account");
            }
        });
    }
}
