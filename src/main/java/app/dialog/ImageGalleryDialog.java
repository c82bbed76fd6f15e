/*
 * Shows a full-screen image in one of two modes: a single image with a caption and a reference id
 * (first constructor), or a browsable list of gallery items (second constructor). onCreate picks
 * the mode from the fields the constructor set. showItem loads the caption and image for the
 * current item, and onClick moves index and calls it again. The share button renders the dialog
 * and the activity beneath it into one bitmap, stores it in the device's image store and offers it
 * to Instagram.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import garvetor.base.BaseHelper;
import garvetor.base.Class_utils;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.R;
import meldenex.variable.Var_gallery;

public class ImageGalleryDialog extends Dialog implements View.OnClickListener {

    private String imageUrl = "";
    private String refId = "";
    private String title = "";
    /**
     * host supplies the activity used as context, the action handler for the OK and title buttons,
     * and the activity passed to sharing.
     */
    private BaseHelper host;
    /**
     * Position in items of the item on screen; only the next and previous buttons change it, and
     * it stays 0 in single-image mode.
     */
    private int index = 0;

    // type image detail
    ImageView imageView;
    TextView titleView, shareView;
    ImageView previousButton, nextButton;

    // type images instagram
    ArrayList<Var_gallery> items;

    /**
     * Single-image mode: items stays null, so showItem leaves the arrows alone and the title gets
     * no listener. A non-empty account makes onCreate hide both arrows, and a non-empty id keeps
     * the OK button, which opens that destination.
     */
    public ImageGalleryDialog(BaseHelper host, String url, String id, String account) {
        super(host.activity);
        this.host = host;
        imageUrl = url;
        refId = id;
        title = account;
    }

    /**
     * Gallery mode: title and refId stay empty, so onCreate hides the OK button and shows share.
     * It starts at selectedIdx, which must be a valid index of source because onCreate reads that
     * item straight away.
     */
    public ImageGalleryDialog(BaseHelper host, ArrayList<Var_gallery> source, int selectedIdx) {
        super(host.activity);
        this.host = host;
        items = source;
        index = selectedIdx;
    }

    // Method to save an image to gallery
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The JPEG bytes written here are not used; insertImage stores the bitmap itself. It
        // returns null when the image cannot be stored, and so does this method then.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Caption", null);
        return path == null ? null : Uri.parse(path);

    }

    // Method to convert your View to Bitmap
    Bitmap renderView(View view) {
        // Measuring with EXACTLY pins the view at its current laid-out size. A view that was never
        // laid out has width or height 0 here, and Bitmap.createBitmap rejects a zero size with an
        // IllegalArgumentException.
        int iw = view.getWidth();
        int ih = view.getHeight();

        int widthSpec = View.MeasureSpec.makeMeasureSpec(iw, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ih, View.MeasureSpec.EXACTLY);

        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Arrow visibility follows index: with three items, index 0 hides previous, index 2 hides next
     * and index 1 shows both.
     */
    void showItem(String title, String url) {
        if (items != null) {
            if (index == 0) {
                previousButton.setVisibility(View.GONE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
            }
            if (index == items.size() - 1) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        titleView.setText(title);
        PicassoHelper.downloadActual(host.activity, url, imageView);
    }

    public void shareImages(Activity activity, Bitmap activityScreen, Bitmap dialogScreen) {
        // Inflated with no parent, the template has no size until the layout call below gives it
        // one.
        View renderThis = LayoutInflater.from(activity).inflate(R.layout.screen_template_image, null);
        ImageView activityImage = renderThis.findViewById(R.id.imgcontent);
        ImageView dialogImage = renderThis.findViewById(R.id.imgcontentdialog);

        activityImage.setImageBitmap(activityScreen);
        dialogImage.setImageBitmap(dialogScreen);

        renderThis.setDrawingCacheEnabled(true);
        // Gives the template a size of 1080 by 1920, so renderView, which reads getWidth and
        // getHeight, draws it at that size with both screenshots in its two image views.
        renderThis.layout(0, 0, 1080, 1920);
        Bitmap toShare = renderView(renderThis);
        renderThis.setDrawingCacheEnabled(false);

        // A null Uri from saveBitmap means the image could not be stored, and then nothing is
        // sent.
        Uri stream = toShare == null ? null : saveBitmap(activity, toShare);
        if (stream != null) {
            Intent share = new Intent("android.intent.action.SEND");
            // Sent only to the Instagram app; without it the user is offered its store page.
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_STREAM, stream);
            share.setType("image/*");
            // Lets the receiving app read the content Uri of the stored image.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(share);
            } catch (ActivityNotFoundException e) {
                new MissingAppDialog(activity, "Aplikasi Instagram tidak tersedia", "com.instagram.android").show();
            }
        }
    }

    public void shareScreen(Activity activity) {
        // Captures the dialog's window first, then the activity's; each is rendered at its current
        // on-screen size.
        View dialogView = this.getWindow().getDecorView().getRootView();
        dialogView.setDrawingCacheEnabled(true);
        Bitmap dialogScreen = renderView(dialogView);
        dialogView.setDrawingCacheEnabled(false);

        View activityView = activity.getWindow().getDecorView().getRootView();
        activityView.setDrawingCacheEnabled(true);
        Bitmap activityScreen = renderView(activityView);
        activityView.setDrawingCacheEnabled(false);

        shareImages(activity, activityScreen, dialogScreen);
    }

    @Override
    public void onClick(View v) {
        // Next and previous break out of the switch to reach showItem with the new index; every
        // other case returns, so nothing is reloaded.
        switch (v.getId()) {
            case R.id.btn_next:
                if (index < items.size()) {
                    index += 1;
                    break;
                }
                return;
            case R.id.btn_previous:
                if (index > 0) {
                    index -= 1;
                    break;
                }
                return;
            case R.id.buttonCancel:
                onBackPressed();
                this.dismiss();
                return;
            case R.id.buttonOk:
                // Hands refId to the host's handler to open that destination, then closes the
                // gallery.
                host.actionHandler.requestDetailDestination(refId);
                this.dismiss();
                return;
            case R.id.share:
                shareScreen(host.activity);
                return;
            case R.id.title:
                if (items != null) {
                    // Logs the tap with the current item's account name before opening that
                    // account.
                    host.actionHandler.logInteraction("", "I", items.get(index).account_name);
                    Class_utils.openInstagram(host.activity, items.get(index).account_name);
                }
                return;
            default:
                return;
        }
        showItem(items.get(index).account_name, items.get(index).image_url);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_addperson_detail);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        titleView = this.findViewById(R.id.title);
        shareView = this.findViewById(R.id.share);
        imageView = this.findViewById(R.id.image);

        previousButton = this.findViewById(R.id.btn_previous);
        nextButton = this.findViewById(R.id.btn_next);

        // An empty refId means there is no destination to open, which is the case in gallery mode,
        // so OK is swapped for share.
        if (refId.isEmpty()) {
            this.findViewById(R.id.buttonOk).setVisibility(View.GONE);
            shareView.setVisibility(View.VISIBLE);
        }
        if (!title.isEmpty()) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            showItem(title, imageUrl);
        } else if (title.isEmpty() && items != null) {
            showItem(items.get(index).account_name, items.get(index).image_url);
            // The title opens the shown account only in gallery mode; in single mode it gets no
            // listener.
            titleView.setOnClickListener(this);
        }
        // Listeners are set in both modes; in single mode the arrows are hidden, so they cannot be
        // tapped.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        this.findViewById(R.id.buttonCancel).setOnClickListener(this);
        this.findViewById(R.id.buttonOk).setOnClickListener(this);
        this.findViewById(R.id.share).setOnClickListener(this);
    }

}
