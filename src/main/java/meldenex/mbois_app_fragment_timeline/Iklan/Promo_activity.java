/*
 * Shows a promo voucher from the first element of a JSON array passed under "promo", and redeems
 * it against an outlet code that is either typed or scanned as a QR code. Both entry paths meet in
 * submitCode. It asks for confirmation when the voucher is single use, and otherwise redeems at
 * once through the BaseHelper action handler. An interstitial ad is requested in onCreate and
 * shown on back navigation if it has loaded. A spacer view is sized to the display height less the
 * footer height.
 */
package meldenex.mbois_app_fragment_timeline.Iklan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.global.CaptureActivityAnyOrientation;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.dialog.ConfirmDialog;

public class Promo_activity extends AppCompatActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener{

    public BaseHelper base;
    View statusColorView;
    View shadowView;
    View spacerView;

    InterstitialAd interstitialAd;
    private String promo = "";
    private String id_event = "";
    private String batas_pemakaian = "";
    private EditText ev_kode;

    /**
     * In pixels: the display height minus the footer's layout height, e.g.
     * 1920 - 200 = 1720.
     */
    public int getHeightAboveFooter() {
        // Reads the footer's declared layout height rather than a measured one, so it returns a
        // value in onCreate before any layout pass. The footer needs a fixed height for the
        // subtraction to be in pixels.
        RelativeLayout footer = findViewById(R.id.footer);
        ViewGroup.LayoutParams lp_footer = footer.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels -lp_footer.height;
    }

    /**
     * Must run after spacerView is found in onCreate; it makes the spacer fill the screen above
     * the footer.
     */
    void adjustSpacerHeight()
    {
        ViewGroup.LayoutParams lp_btm = spacerView.getLayoutParams();
        lp_btm.height = getHeightAboveFooter();
        spacerView.setLayoutParams(lp_btm);
    }

    void submitCode(final String mKodeOutlet)
    {
        // batas_pemakaian is "1" for a single-use voucher. Any other value redeems without asking,
        // including the initial empty string left when the JSON lacks the key.
        if (batas_pemakaian.equals("1"))
        {
            String title = "Voucher hanya sekali pemakaian";
            String content = "\n\nApakah anda yakin menggunakan voucher sekarang?";
            Dialog confirmDialog = new ConfirmDialog(Promo_activity.this,title + content);
            confirmDialog.show();
            // Redemption waits for the dialog to close and happens only if the shared string
            // "choose" reads "1" at that moment; otherwise dismissal does nothing.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if(Class_utils.getSharedString(Promo_activity.this,"choose").equals("1"))
                        base.actionHandler.redeemVoucher(id_event,mKodeOutlet);
                }
            });
        }
        else
        {
            base.actionHandler.redeemVoucher(id_event,mKodeOutlet);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes not started by the scanner, and those
        // go to the superclass. A cancelled scan gives null contents and submits nothing.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null)
        {

            if(scanResult.getContents() != null)
            {
                submitCode(scanResult.getContents());
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {

        // The superclass back handling runs first, so a loaded interstitial is shown as the
        // activity closes; an ad still loading is skipped.
        super.onBackPressed();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_qrcode:
                // Scans QR codes only, in any orientation through the custom capture activity; the
                // scanned text comes back through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(this);

                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                integrator.setBeepEnabled(true);
                integrator.setBarcodeImageEnabled(true);
                integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
                integrator.setOrientationLocked(false);
                integrator.initiateScan();

                break;
            case R.id.btn_send:
                // The typed code is submitted as is, even when empty. The field is cleared right
                // away, before any confirmation dialog is answered.
                String mKodeOutlet = ev_kode.getText().toString();

                submitCode(mKodeOutlet);

                ev_kode.setText("");

                break;
            // Goes through onBackPressed rather than finishing directly, so the interstitial check
            // runs here too.
            case R.id.imageView:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promo_activity);

        //////////Hide Bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Same restore order as the advertisement screen: intent extras on a fresh start, the
        // saved "promo" string on recreation.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                promo = null;
            } else {
                promo = extras.getString("promo");
            }
        } else {
            promo = (String) savedInstanceState.getSerializable("promo");
        }
        base = new BaseHelper(this);

        // Loading starts here so the ad may be ready by the time the user leaves. The request
        // marks one device as a test device.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.banner_ad_interstisial));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("783E38680CF92700E754F021C001CD4B")
                .build();

        interstitialAd.loadAd(adRequest);

        TextView nama = findViewById(R.id.destination_name);
        TextView deskripsi = findViewById(R.id.deskripsi);
        ImageView img_dest = findViewById(R.id.news_slider);

        ev_kode = findViewById(R.id.kodeoutlet);

        spacerView = findViewById(R.id.spacekosong);
        shadowView = findViewById(R.id.shadowatas);
        // Runs before the JSON parsing so the spacer is sized even when the promo data fails to
        // parse.
        adjustSpacerHeight();
        try {
            JSONArray data = new JSONArray(promo);
            // Only the first element is read. An empty array throws JSONException and leaves
            // id_event as the empty string.
            JSONObject item = data.getJSONObject(0);
            // Id, image and description are set only when both id_event and image_event exist.
            // deskripsi is then required: if it is absent, getString throws and the
            // batas_pemakaian read below is skipped.
            if(item.has("id_event") && item.has("image_event"))
            {
                id_event = item.getString("id_event");
                PicassoHelper.downloadGridSmall(this,item.getString("image_event"),img_dest);

                TextView val = findViewById(R.id.deskripsi);
                val.setText(item.getString("deskripsi"));
            }

            if(item.has("batas_pemakaian"))
            {
                batas_pemakaian = item.getString("batas_pemakaian");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_qrcode).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw promo JSON so recreation rebuilds the same voucher.
        outState.putString("promo", promo);
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset equal to minus the total scroll range means the bar is fully collapsed.
        if (verticalOffset == -1 * appBarLayout.getTotalScrollRange()) {
            statusColorView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.GONE);
        } else {
            statusColorView.setVisibility(View.GONE);
            shadowView.setVisibility(View.VISIBLE);
        }
    }
}
