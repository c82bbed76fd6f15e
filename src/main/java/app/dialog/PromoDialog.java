/*
 * Full-screen popup with a transparent background that shows an outlet name and a message in
 * justified text. It closes from its OK button or, being cancelable, from the back key.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import meldenex.mbois_app.R;

public class PromoDialog extends Dialog {
    private String message = "";
    private String outlet = "";

    public PromoDialog(Context activity, String message, String outlet) {
        super(activity);
        this.message = message;
        this.outlet = outlet;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature has to run before setContentView, so the title bar is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_promo);

        setCancelable(true);
        // MATCH_PARENT with a transparent background lets the layout draw its own frame over the
        // whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        JustifiedTextView outletView = findViewById(R.id.outlet);
        JustifiedTextView contentView = findViewById(R.id.message);
        outletView.setText(outlet);
        contentView.setText(message);

        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
