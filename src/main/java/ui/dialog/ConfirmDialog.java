package ui.dialog;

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
 * Yes/no question. The answer goes to the shared string "choose": "1" for yes, "0" for no or
 * for closing the dialog any other way, so the caller's dismiss listener never reads an old answer.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Callers read the answer from the shared string under this key.
     */
    private static final String CHOOSE_KEY = "choose";
    private Activity activity;
    private String message = "";

    public ConfirmDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        setCancelable(true);
        // Fills the whole window over a transparent background, so only the layout's own drawing
        // shows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Written before anything is chosen, so back counts as no.
        Class_utils.saveSharedString(activity, CHOOSE_KEY, "0");

        ((TextView) findViewById(R.id.dialog_confirm_text)).setText(message);

        findViewById(R.id.dialog_confirm_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before dismiss so that the dismiss listener already sees "1".
                Class_utils.saveSharedString(activity, CHOOSE_KEY, "1");
                dismiss();
            }
        });
        findViewById(R.id.dialog_confirm_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written again even though it is already "0", so a tap on no and a back press
                // leave the same value.
                Class_utils.saveSharedString(activity, CHOOSE_KEY, "0");
                dismiss();
            }
        });
    }
}
