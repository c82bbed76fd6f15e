/*
 * A RecyclerView adapter that draws each row from its tipeview: a regular post, a loading spinner
 * or an ad slot. A scroll listener added in the constructor calls the load-more listener when the
 * last visible row is within two of the end. It then blocks further calls until setLoaded clears
 * the loading flag. Ad slots are filled at bind time from the data manager's unread ads. Post rows
 * are bound in setView, which takescreensot also uses on an off-screen layout that is captured to
 * a bitmap and sent through a share intent.
 */
package meldenex.mbois_app_fragment_timeline;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.dialog.MissingAppDialog;

import garvetor.base.Class_utils;
import garvetor.base.LocalConf;
import garvetor.base.BaseHelper;
import garvetor.global.FontAwesome;
import garvetor.global.LogHelper;
import garvetor.global.OnLoadMoreListener;
import garvetor.global.PicassoHelper;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.variable.Var_trendline;

public class Review_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are compared against each row's tipeview; onCreateViewHolder returns null for
     * any other value.
     */
    public final static int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1, VIEW_TYPE_IKLAN = 2;
    /**
     * Holds the most recent off-screen share layout so that the Picasso callback can capture it.
     */
    View screenView;
    /**
     * The caller's own list object, not a copy; the fragment passes LocalConf.trendlineList, so
     * mutations on either side show up here.
     */
    private List<Var_trendline> items;
    private BaseHelper dataHolder;
    private Activity activity;
    /**
     * Number of rows from the end at which load-more fires.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment load-more fires until setLoaded runs; while true, scrolling triggers
     * nothing.
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Returns a folder under the external storage root and creates it when absent; the result of
     * mkdirs is not checked.
     */
    public static File getDirImage()
    {

        File extDownloadsDir = Environment
                .getExternalStorageDirectory();
        File fileImgDir = new File(extDownloadsDir, "MboisApp");
        if (!fileImgDir.exists()) {
            fileImgDir.mkdirs();
        }
        return fileImgDir;
    }
    /**
     * The RecyclerView must already have a LinearLayoutManager, since it is cast here and used on
     * every scroll event.
     */
    public Review_adapter(RecyclerView recyclerView, BaseHelper dataHolder, List<Var_trendline> data) {
        this.items = data;
        this.dataHolder = dataHolder;
        this.activity = dataHolder.activity;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager
                                .getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // Example: with 20 rows and row 18 the last visible, 20 <= 18 + 2 holds,
                        // so load-more fires. loading becomes true even when no listener is set.
                        if (!loading
                                && totalItemCount <= lastVisibleItem + visibleThreshold) {
                            // End has been reached
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            loading = true;
                        }
                    }

                });
    }

    // Formats the current time; an empty format falls back to yyyyMMddHHmmss
    public static String getDate(String format, boolean GMT) {
        String pattern = format.isEmpty()?"yyyyMMddHHmmss":format;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Without GMT, the formatter keeps the device's default time zone.
        if (GMT)
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new java.util.Date());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row's view type is its tipeview value, unchanged.
        return items.get(position).tipeview;
    }

    // smallest id among the regular items
    public int getLastId()
    {
        // Starts at 999999999, so that value comes back when there are no regular rows. Null and
        // non-item rows are skipped, and parseInt throws NumberFormatException on a non-numeric
        // id. Example: ids "52", "49" and "50" give 49.
        int lastID = 999999999;
        for (Var_trendline obj : items) {
            if (obj != null) {
                if(obj.tipeview==VIEW_TYPE_ITEM)
                if(Integer.parseInt(obj.id_trendline)<=lastID)
                    lastID = Integer.parseInt(obj.id_trendline);
            }
        }
        return lastID;
    }

    /**
     * When no unread ad is returned, read statuses are reset and the query is made once more; the
     * result can still be empty.
     */
    ArrayList<String> getAdList(){
        ArrayList<String> adSets = dataHolder.dataManager.getRandomUnreadAd();

        if(adSets.isEmpty()){
            dataHolder.dataManager.resetAdReadStatus();

            //Try Again
            adSets = dataHolder.dataManager.getRandomUnreadAd();
        }

        Log.i("asd", "jmlah ads:" + adSets.toString());

        return adSets;
    }

    /**
     * Measures the view at exactly its current width and height, lays it out at the origin and
     * draws it into an ARGB_8888 bitmap of that size. A zero width or height makes createBitmap
     * throw IllegalArgumentException.
     */
    Bitmap captureView(View view) {
        int specWidth = view.getWidth();
        int specHeight = view.getHeight();

        int measureWidth = View.MeasureSpec.makeMeasureSpec(specWidth, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(specHeight, View.MeasureSpec.EXACTLY);
        view.measure(measureWidth, measuredHeight);
        view.layout(0,
                0,
                view.getMeasuredWidth(),
                view.getMeasuredHeight());
        // Create a bitmap with the measurements and a RGB image and get its canvas
        Bitmap bitmap = Bitmap.createBitmap(specWidth, specHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Takes the ad id from index 1 and the photo from index 2 of the returned list. Writes both
     * into the row at adPosition in items and in LocalConf.trendlineList, which are the same list
     * when the fragment builds this adapter. Then marks the ad as read with "1".
     */
    void loadAd(int adPosition){
        ArrayList<String> adSets = getAdList();

        Log.i("asd", adSets.toString() + "???");

        if(!adSets.isEmpty()){
                items.get(adPosition).id_iklan = adSets.get(1);
                items.get(adPosition).url_photo = adSets.get(2);
                LocalConf.trendlineList.get(adPosition).id_iklan = adSets.get(1);
                LocalConf.trendlineList.get(adPosition).url_photo = adSets.get(2);

                dataHolder.dataManager.updateAdReadStatus(items.get(adPosition).id_iklan, "1");
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type, so each kind of holder gets its
     * own binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //VIEW_TYPE_ITEM
        if (holder instanceof Review_adapter.MyViewHolder) {
            setView(holder, position, true);
        } else if (holder instanceof Review_adapter.LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof Review_adapter.AdViewHolder) { //VIEW_TYPE_IKLAN
            // A slot is filled only while its ad id or photo is empty, or its photo is "[]". Once
            // filled, rebinding the same row reuses the stored ad.
            if(items.get(position).id_iklan.isEmpty()||items.get(position).url_photo.isEmpty()||items.get(position).url_photo.equals("[]")){
                loadAd(position);
            }

            Log.i("asdimg",items.get(position).url_photo.toString()+"???"+position);
            // Glide loads the image only when a photo URL is present.
            if(!items.get(position).url_photo.isEmpty()) {
                Glide.with(activity).load(items.get(position).url_photo).into(((AdViewHolder) holder).adImage);
            }

            // The click listener is set only when an ad id exists; it requests that ad's detail.
            if(!items.get(position).id_iklan.isEmpty()){
                ((AdViewHolder) holder).readMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataHolder.actionHandler.requestAdDetail(items.get(position).id_iklan);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.review_content, parent, false);

            final MyViewHolder myViewHolder = new MyViewHolder(view);
            // One layout listener per holder, not per bind.
            myViewHolder.caption.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // Runs on every global layout pass. When the shared flag is set, this
                        // listener clears it and trims a caption longer than four lines back to
                        // four. An animation with zero duration applies the change at once.
                        if(captionExpanded){
                            captionExpanded = false;
                            if(myViewHolder.caption.getLineCount() > 4){
                                ObjectAnimator animation = ObjectAnimator.ofInt(myViewHolder.caption, "maxLines", 4);
                                animation.setDuration(0).start();
                            }
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });
            return myViewHolder;
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        } else if (viewType == VIEW_TYPE_IKLAN) {
            View v = LayoutInflater.from(activity)
                    .inflate(R.layout.review_content_ad, parent, false);
            return new Review_adapter.AdViewHolder(v);
        }
        // Unknown view types produce a null holder.
        return null;
    }

    /**
     * Shares a rendered bitmap of the view to the Instagram package. If that app is missing, the
     * user is offered its store page; if the bitmap cannot be stored, nothing is shared.
     */
    public void sendToIG(Activity activity, View view)
    {
        // Setting a package sends the intent straight to that app, with no chooser.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.instagram.android");
        Bitmap b = captureView(view);

        // Turns off the drawing cache that takescreensot enabled on the captured layout.
        view.setDrawingCacheEnabled(false);
        // getImageUri returns null when the image cannot be stored; in that case no intent is
        // started and no message is shown.
        Uri uri = b == null ? null : getImageUri(activity, b);
        if (uri != null) {

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            // Lets the receiving app read the stored image through the URI.
            shareIntent
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                activity.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                // Raised when no activity in the target package handles the send; the dialog
                // offers that package instead.
                new MissingAppDialog(activity, "Aplikasi Instagram tidak tersedia", "com.instagram.android").show();
            }
        }

    }

    /**
     * Must be called after each page is applied, or scrolling never fires load-more again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Passing null leaves the scroll listener running but makes it call nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Inflates an off-screen template with no parent and hides its location and share buttons.
     * Binds the row with isThumbnail false, so the main photo is loaded here by Picasso and not by
     * setView. It then shows a cancellable progress dialog. On success the layout is captured and
     * shared; on error the dialog closes and nothing is shared.
     */
    public void takescreensot(final Activity activity, final int position) {

        //Inflate the view

        screenView = LayoutInflater.from(activity).inflate(R.layout.screen_template, null);

        //Bind the view with our class - MyViewHolder
        final MyViewHolder holder = new MyViewHolder(screenView);

        holder.btn_lokasi.setVisibility(View.GONE);
        holder.shareButton.setVisibility(View.GONE);

        //Set data to our view
        setView(holder, position, false);

        // Turned back off in sendToIG after the capture.
        screenView.setDrawingCacheEnabled(true);

        //Layout our view
        int width = 1080;

        int hight = 1920;
        // This fixed layout gives captureView the width and height it measures against.
        screenView.layout(0, 0, width, hight);

        //Set the dialog
        final Dialog progressdialog = new Dialog(activity, R.style.ThemeCustomDialog);
        progressdialog.setContentView(R.layout.progress);
        progressdialog.setCancelable(true);
        progressdialog.show();

        Log.i("download gambar", "download shared img" + items.get(position).url_photo.toString());
        Picasso.with(activity)
                .load(items.get(position).url_photo.toString())
                .error(R.drawable.logo_text)
                .into(holder.content_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        sendToIG(activity, screenView);
                        progressdialog.dismiss();
                    }

                    @Override
                    public void onError() {
                        progressdialog.dismiss();
                        Log.i("asdasd", "Could not fetch image");
                    }

                });
    }

    /**
     * Binds one post row. isThumbnail decides whether the main photo is downloaded here. Every
     * listener captures the position it was bound with, and most handlers read items at that
     * position when clicked.
     */
    public void setView(RecyclerView.ViewHolder holder, final int position, boolean isThumbnail) {
        LogHelper.i(activity,position+"::"+items.get(position).nama_destinasi);

        ((MyViewHolder) holder).destinationName.setText(items.get(position).nama_destinasi);
        ((MyViewHolder) holder).personusername.setText(items.get(position).username);
        ((MyViewHolder) holder).caption.setText(items.get(position).caption);
        ((MyViewHolder) holder).trendlinetime.setText(items.get(position).tanggal_input);

        //Logika Banyak Like

        if (Integer.valueOf(items.get(position).jumlike) == 0) {
            ((MyViewHolder) holder).jum_like.setVisibility(View.GONE);
            ((MyViewHolder) holder).imgpr1.setVisibility(View.GONE);
            ((MyViewHolder) holder).imgpr2.setVisibility(View.GONE);
            ((MyViewHolder) holder).imgpr3.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).jum_like.setText(items.get(position).jumlike + " orang menyukai");
            ((MyViewHolder) holder).jum_like.setVisibility(View.VISIBLE);

            // An empty liker list is filled from getProfileLike on first bind, and the result is
            // stored on the row for later binds.
            if (items.get(position).dataprofilelike.size() == 0) {
                items.get(position).dataprofilelike = items.get(position).getProfileLike();
            }

            // Up to three liker avatars are shown, each only when the list has that many entries.
            // Example: with 2 entries, imgpr1 and imgpr2 are shown and imgpr3 is hidden. Index 1
            // of an entry is its photo URL; when that is empty, a fallback address is built from
            // index 0.
            if (items.get(position).dataprofilelike.size() < 1) {
                ((MyViewHolder) holder).imgpr1.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).imgpr1.setVisibility(View.VISIBLE);
                String urlImg = "";
                if (!items.get(position).dataprofilelike.get(0).get(1).isEmpty())
                    urlImg = items.get(position).dataprofilelike.get(0).get(1);
                else
                    urlImg = "https://pikmail.herokuapp.com/" + items.get(position).dataprofilelike.get(0).get(0) + "?size=80";
                PicassoHelper.downloadGridSmall(activity, urlImg, ((MyViewHolder) holder).imgpr1);
            }

            if (items.get(position).dataprofilelike.size() < 2) {
                ((MyViewHolder) holder).imgpr2.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).imgpr2.setVisibility(View.VISIBLE);
                String urlImg = "";
                if (!items.get(position).dataprofilelike.get(1).get(1).isEmpty())
                    urlImg = items.get(position).dataprofilelike.get(1).get(1);
                else
                    urlImg = "https://pikmail.herokuapp.com/" + items.get(position).dataprofilelike.get(1).get(0) + "?size=80";

                PicassoHelper.downloadGridSmall(activity, urlImg, ((MyViewHolder) holder).imgpr2);
            }

            if (items.get(position).dataprofilelike.size() < 3) {
                ((MyViewHolder) holder).imgpr3.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).imgpr3.setVisibility(View.VISIBLE);
                String urlImg = "";
                if (!items.get(position).dataprofilelike.get(2).get(1).isEmpty())
                    urlImg = items.get(position).dataprofilelike.get(2).get(1);
                else
                    urlImg = "https://pikmail.herokuapp.com/" + items.get(position).dataprofilelike.get(2).get(0) + "?size=80";
                PicassoHelper.downloadGridSmall(activity, urlImg, ((MyViewHolder) holder).imgpr3);
            }

            ((MyViewHolder) holder).jum_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the action handler for the list of likes on this post.
                    dataHolder.actionHandler.requestLikes(items.get(position).id_trendline);
                }
            });
        }

        //untuk atur tinggi caption
        ((MyViewHolder) holder).caption.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posted so that it runs after the text is laid out, when getLineCount is
                    // reliable. A caption over four lines shows the show-more control and is
                    // clipped to four lines.
                    if (((MyViewHolder) holder).caption.getLineCount() <= 4) {
                        ((MyViewHolder) holder).showmore.setVisibility(View.GONE);
                    } else if (((MyViewHolder) holder).caption.getLineCount() > 4) {
                        ((MyViewHolder) holder).showmore.setVisibility(View.VISIBLE);
                        ((MyViewHolder) holder).caption.setMaxLines(4);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        });

        // The main photo is downloaded only for in-list binds; the share path loads it through
        // Picasso instead.
        if (!items.get(position).url_photo.isEmpty()&&isThumbnail) {
            Log.i("asdasd", "download Image");
            PicassoHelper.downloadGridSmall(activity, items.get(position).url_photo, ((MyViewHolder) holder).content_image);
        }
        if (!items.get(position).url_dp.isEmpty()) {
            PicassoHelper.downloadGridSmall(activity, items.get(position).url_dp, ((MyViewHolder) holder).profilephoto);
        }

        // Status "1" colours the like glyph with the primary red; any other value uses the
        // translucent colour.
        if (items.get(position).status.equals("1")) {
            ((MyViewHolder) holder).btn_like.setText("\uf004");
            ((MyViewHolder) holder).btn_like.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.colorPrimaryRed));
        } else {
            ((MyViewHolder) holder).btn_like.setText("\uf004");
            ((MyViewHolder) holder).btn_like.setTextColor(Color.parseColor("#20ffffff"));
        }

        ((MyViewHolder) holder).btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between "1" and "-1", sends the new status through the action handler,
                // then rebinds just this row so its colour follows.
                if (items.get(position).status.equals("1"))
                    items.get(position).status = "-1";
                else
                    items.get(position).status = "1";

                dataHolder.actionHandler.updateTrendlineStatus(items.get(position).id_trendline, items.get(position).status);

                notifyItemChanged(position);
            }
        });
        ((MyViewHolder) holder).btn_lokasi.setOnClickListener(new View.OnClickListener() {
            // Assumes the activity is a Dashboard, and opens the detail of the row's destination
            // id.
            @Override
            public void onClick(View v) {
                ((Dashboard) activity).helper.actionHandler.requestDetailDestination(items.get(position).id_destinasi);
            }
        });

        ((MyViewHolder) holder).showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding sets the adapter-wide flag, animates maxLines to 40 over 100 ms and
                // hides the button. The flag is also read and cleared by the layout listener set
                // in onCreateViewHolder.
                if (!captionExpanded) {
                    captionExpanded = true;
                    ObjectAnimator animation = ObjectAnimator.ofInt(((MyViewHolder) holder).caption, "maxLines", 40);
                    animation.setDuration(100).start();
                    ((MyViewHolder) holder).showmore.setVisibility(View.GONE);
                } else {
                    // The collapse branch trims the caption to four lines and relabels the button.
                    captionExpanded = false;
                    ((MyViewHolder) holder).caption.setMaxLines(4);

                    ((MyViewHolder) holder).showmore.setText("Show More");
                }
            }
        });

        ((MyViewHolder) holder).personusername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an interaction of type "I" with the username, then opens that profile
                // through Class_utils.
                dataHolder.actionHandler.logInteraction("", "I", items.get(position).username);
                Class_utils.openInstagram(activity, items.get(position).username);
            }
        });

        ((MyViewHolder) holder).shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds and shares an image of this row.
                takescreensot(activity, position);
            }
        });
    }

    /**
     * Holder for the loading row; binding only sets its progress bar to indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for an ad slot, with an image and a button that requests the ad's detail.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;
        public RelativeLayout readMoreButton;

        public AdViewHolder(View v) {
            super(v);
            adImage = v.findViewById(R.id.imagecontent);
            readMoreButton = v.findViewById(R.id.selengkapnya);
        }
    }

    /**
     * Holds the views of a post row; used both for list rows and for the off-screen share
     * template, which must contain the same view ids.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView destinationName;
        public TextView caption;
        public TextView trendlinetime;
        public TextView showmore;
        public TextView personusername;
        public ImageView profilephoto;
        public ImageView imgpr1;
        public ImageView imgpr2;
        public ImageView imgpr3;
        public ImageView content_image;
        public FontAwesome btn_lokasi;
        public TextView jum_like;
        public FontAwesome btn_like;
        private TextView shareButton;

        public MyViewHolder(View view) {
            super(view);

            destinationName = view.findViewById(R.id.menu_name);
            caption = view.findViewById(R.id.caption);
            trendlinetime = view.findViewById(R.id.trendlinetime);
            showmore = view.findViewById(R.id.showmore);
            personusername = view.findViewById(R.id.personusername);
            content_image = view.findViewById(R.id.imagecontent);
            profilephoto = view.findViewById(R.id.photoprofile);
            btn_lokasi = view.findViewById(R.id.lokasi);
            btn_like = view.findViewById(R.id.btn_like);
            jum_like = view.findViewById(R.id.jum_like);
            shareButton = view.findViewById(R.id.share);

            imgpr1 = view.findViewById(R.id.imgpr1);
            imgpr2 = view.findViewById(R.id.imgpr2);
            imgpr3 = view.findViewById(R.id.imgpr3);
        }
    }

    /**
     * A single flag for the whole adapter, shared by every post row's show-more handler and layout
     * listener.
     */
    private boolean captionExpanded = false;

    /**
     * Compresses the bitmap to JPEG in memory and inserts it into the device image collection with
     * the title "Caption". Returns null when the insert yields no path.
     */
    public static Uri getImageUri(Context insideContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(insideContext.getContentResolver(),
                inImage, "Caption", null);
        return path == null ? null : Uri.parse(path);
    }

}
