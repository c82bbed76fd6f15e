/*
 * Shows caller-supplied text in the dialog_message layout as a full-window dialog on a transparent
 * background. Apart from the back button, the OK button is the only way out. It just dismisses,
 * and nothing is returned to the caller.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import meldenex.mbois_app.R;

/**
 * Shows one message, usually a server reply, closed by its OK button or by back.
 */
public class MessageDialog extends Dialog {
    private String message = "";

    /**
     * A null message is shown as empty text, because TextView treats null as an empty string.
     */
    public MessageDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Together with the MATCH_PARENT window size, the transparent background leaves the
        // layout's own views as the only visible frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ((TextView) findViewById(R.id.dialog_message_text)).setText(message);

        findViewById(R.id.dialog_message_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
