package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import garvetor.base.Class_utils;

import meldenex.mbois_app.R;

/**
 * Tells the user that an app the action needs is not installed and offers to open its store page.
 */
public class MissingAppDialog extends Dialog {
    private Activity activity;
    private String message = "";
    private String packageName = "";

    public MissingAppDialog(Activity activity, String message, String packageName) {
        super(activity);
        // Kept because openPlayStore takes the activity, not the dialog's context.
        this.activity = activity;
        this.message = message;
        this.packageName = packageName;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_missing_app);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ((TextView) findViewById(R.id.dialog_missing_text)).setText(message);

        findViewById(R.id.dialog_missing_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store app's page for the package, or the store web page when no store
                // app handles the market link.
                Class_utils.openPlayStore(activity, packageName);
                // The dialog closes after the call whether or not a store page opened.
                dismiss();
            }
        });
        findViewById(R.id.dialog_missing_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
