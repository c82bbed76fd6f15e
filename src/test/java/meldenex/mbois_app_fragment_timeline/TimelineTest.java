/*
 * Tests the timeline tab under Robolectric. Each test except the parsing one signs in, goes from
 * the splash screen to the dashboard's timeline, and waits until the content RecyclerView has
 * bound row 0. The tests read LocalConf.trendlineList directly as the list behind the rows,
 * including its view type and id fields. They check paging to the end, pull-to-refresh, an ad
 * row's detail screen, liking and unliking, the likers' profiles, holder reuse, parsing of liker
 * data, and the location, name and share actions. The started helper consumes the app's queue of
 * started-activity intents, so intents it skips cannot be seen by a later call.
 */
package meldenex.mbois_app_fragment_timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import garvetor.base.LocalConf;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_timeline.Iklan.Iklan_activity;
import meldenex.variable.Var_trendline;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import support.AppTest;

/** The timeline tab: posts, paging, refresh and ads, likes, and post actions. */
public class TimelineTest extends AppTest {
    /**
     * Indexed by the ad's id_iklan parsed as an int. Index 0 is an empty placeholder so each id
     * maps straight to its title: "2" gives the second title in the list.
     */
    private static final String[] AD_TITLES = {"", "Festival Kuliner Kayutangan", "Promo Liburan Taman Satwa Batu",
            "Pameran Kerajinan Topeng Malangan"};

    /**
     * The wait needs both the content view and a bound holder at position 0.
     */
    private RecyclerView openTimeline() {
        signIn("rina@mbois.example");
        launch(SplashScreen.class, null);
        Dashboard dashboard = next(Dashboard.class);
        dashboard.findViewById(R.id.timeline).performClick();
        idleUntil("the timeline", () -> dashboard.findViewById(R.id.content) != null
                && row(dashboard.findViewById(R.id.content), 0) != null);
        return dashboard.findViewById(R.id.content);
    }

    /**
     * Returns null while the position has no holder, for example when it is off screen or not yet
     * bound.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil("row " + position, () -> row(list, position) != null);
        return row(list, position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Drains the started-activity queue until one intent matches. Non-matching intents are
     * consumed and lost, and the first match is returned.
     */
    private Intent started(String what, Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        idleUntil(what, () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (match.test(intent)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The global layout listeners that the views of the window hold. */
    private static int layoutListeners(View view) throws Exception {
        // Reads ViewTreeObserver's private listener collection by reflection and calls its size()
        // method. A platform without that field name fails with NoSuchFieldException.
        Field field = ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        field.setAccessible(true);
        Object listeners = field.get(view.getViewTreeObserver());
        Method size = listeners.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (int) size.invoke(listeners);
    }

    private static Var_trendline last() {
        // The newest entry of the list; it throws if the list is empty.
        return LocalConf.trendlineList.get(LocalConf.trendlineList.size() - 1);
    }

    @Test
    public void postsPageToTheEndRefreshAndAnAdOpensItsDetail() throws Exception {
        RecyclerView list = openTimeline();
        assertEquals("Pasar Besar Malang", text(row(list, 0), R.id.menu_name));
        // The first page has 7 rows, and the row at index 5 is an ad.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(Review_adapter.VIEW_TYPE_IKLAN, LocalConf.trendlineList.get(5).tipeview);

        // Reaching the bottom appends a loading row at once. The wait ends when the last post has
        // id "1", and the list then holds 9 rows.
        list.scrollBy(0, 20000);
        assertEquals(Review_adapter.VIEW_TYPE_LOADING, last().tipeview);
        idleUntil("the older posts", () -> "1".equals(last().id_trendline));
        assertEquals(9, list.getAdapter().getItemCount());
        list.scrollBy(0, 20000);
        assertEquals(Review_adapter.VIEW_TYPE_LOADING, last().tipeview);
        // The next page is empty, and the loading row must be gone once it arrives.
        idleUntil("the empty page", () -> last().tipeview != Review_adapter.VIEW_TYPE_LOADING);
        // Scrolling up and then down again reaches the end once more. The last id is still "1", so
        // no loading row was added and no further page was asked for.
        list.scrollBy(0, -300);
        list.scrollBy(0, 20000);
        assertEquals("no request after the empty page", "1", last().id_trendline);

        // The pull sets the spinner going; its listener runs when the spinner's animation ends,
        // and Robolectric draws no frames, so the listener is called here.
        list.scrollToPosition(0);
        idleUntil("the top", () -> row(list, 0) != null);
        SwipeRefreshLayout swipe = ((View) list.getParent()).findViewById(R.id.swipeRefreshLayout);
        // Every event shares time t. The pull starts at y 20 and moves in 40 px steps to 400, far
        // enough to start the spinner.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 400; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());
        // mListener is private, so it is read by reflection and then called directly, as the
        // comment above explains.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh must bring back the 7-row first page and stop the spinner.
        idleUntil("the refreshed first page", () -> list.getAdapter().getItemCount() == 7 && !swipe.isRefreshing());

        list.scrollToPosition(5);
        idleUntil("the ad row", () -> row(list, 5) != null);
        String idAd = LocalConf.trendlineList.get(5).id_iklan;
        assertFalse(idAd.isEmpty());
        // The ad's "more" link opens Iklan_activity, whose title must match the ad's id.
        row(list, 5).findViewById(R.id.selengkapnya).performClick();
        Iklan_activity ad = next(Iklan_activity.class);
        assertEquals(AD_TITLES[Integer.parseInt(idAd)], text(ad.getWindow().getDecorView(), R.id.destination_name));
    }

    @Test
    public void likeAndUnlikeChangeHeartAndCountAndTheLikersOpenTheirProfiles() throws Exception {
        RecyclerView list = openTimeline();
        int red = ContextCompat.getColor(app, R.color.colorPrimaryRed);
        // The first post starts with one liker.
        assertEquals("1 orang menyukai", text(row(list, 0), R.id.jum_like));

        row(list, 0).findViewById(R.id.btn_like).performClick();
        // A like raises the count to 2, turns the heart red and shows a second liker's picture.
        idleUntil("the like", () -> text(row(list, 0), R.id.jum_like).equals("2 orang menyukai"));
        assertEquals(red, ((TextView) row(list, 0).findViewById(R.id.btn_like)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imgpr2).getVisibility());

        row(list, 0).findViewById(R.id.jum_like).performClick();
        // The likers dialog is filled from a server reply, so the test waits until both likers are
        // listed.
        idleUntil("the likers", () -> ShadowDialog.getLatestDialog() != null
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sari Dewi")
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rina Wulandari"));
        View likers = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView users = likers.findViewById(R.id.dialog_list_items);
        // Item 1 is the second liker; the profile opened for them must carry id_user "2".
        shadowOf(users).performItemClick(1);
        Intent profile = started("the liker's profile", i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith(".Profile"));
        assertEquals("2", profile.getStringExtra("id_user"));

        row(list, 0).findViewById(R.id.btn_like).performClick();
        idleUntil("the unlike", () -> text(row(list, 0), R.id.jum_like).equals("1 orang menyukai"));
        // After unliking, the count drops back and the heart returns to this literal unliked
        // color.
        assertEquals(0x20ffffff, ((TextView) row(list, 0).findViewById(R.id.btn_like)).getCurrentTextColor());
        // Row 1 has no likers, so its count label is GONE.
        assertEquals("no likers, no label", View.GONE, shown(list, 1).findViewById(R.id.jum_like).getVisibility());

        // Rows bound again reuse their holders and add no layout listener.
        int listeners = layoutListeners(list);
        list.scrollToPosition(0);
        idleUntil("the top", () -> row(list, 0) != null);
        row(list, 0).findViewById(R.id.btn_like).performClick();
        idleUntil("the like again", () -> text(row(list, 0), R.id.jum_like).equals("2 orang menyukai"));
        row(list, 0).findViewById(R.id.btn_like).performClick();
        idleUntil("the unlike again", () -> text(row(list, 0), R.id.jum_like).equals("1 orang menyukai"));
        assertEquals(listeners, layoutListeners(list));
    }

    @Test
    public void likersWithoutAFirstPartStillGivePairs() {
        Var_trendline post = new Var_trendline();
        // With no liker data set, the result is one pair of empty strings.
        assertEquals(Arrays.asList(Arrays.asList("", "")), post.getProfileLike());
        post.profile_like = "|http://img/a.png,b@mbois.example";
        assertEquals(Arrays.asList(Arrays.asList("", "http://img/a.png"), Arrays.asList("b@mbois.example", "")),
                post.getProfileLike());
    }

    @Test
    public void locationNameAndShareActions() {
        RecyclerView list = openTimeline();
        // The location opens the destination detail, which is passed a JSON string holding the
        // destination id 35.
        row(list, 0).findViewById(R.id.lokasi).performClick();
        Intent detail = started("the destination detail", i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith(".Detail_destination_new"));
        assertTrue(detail.getStringExtra("dataserver").contains("\"id_destinasi\":\"35\""));

        // Without Instagram the name itself is opened; with it, the profile in the app.
        assertEquals("rina.jalanjalan", text(shown(list, 1), R.id.personusername));
        row(list, 1).findViewById(R.id.personusername).performClick();
        // With no Instagram package installed, the bare user name is opened as the data of an
        // ACTION_VIEW intent.
        assertEquals(Uri.parse("rina.jalanjalan"), started("the name", i -> Intent.ACTION_VIEW.equals(i.getAction())).getData());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registering the package with the shadow package manager makes the app see it as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        row(list, 1).findViewById(R.id.personusername).performClick();
        Intent profile = started("Instagram", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("http://instagram.com/_u/rina.jalanjalan", profile.getDataString());
        assertEquals("com.instagram.android", profile.getPackage());
        // Both name taps are logged to the server, which records them as shares of type "I" with
        // the profile name.
        idleUntil("the logged visits", () -> server.store().shares().size() == 2);
        List<Map<String, Object>> shares = server.store().shares();
        assertEquals("I", shares.get(0).get("tipe"));
        assertEquals("rina.jalanjalan", shares.get(0).get("ig_profile"));

        // The device's media store keeps the rendered picture.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // The first image written to the media store is expected at this URI. Whatever the app
        // writes to it is collected in picture.
        Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(app.getContentResolver()).registerOutputStream(stored, picture);
        row(list, 1).findViewById(R.id.share).performClick();
        Intent share = started("the share", i -> Intent.ACTION_SEND.equals(i.getAction()));
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("image/*", share.getType());
        assertEquals(stored, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared stream must point at the stored image, and the image must have been written.
        assertTrue(picture.size() > 0);
        // Without an app that takes the share, Instagram's store page is offered.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), picture);
        // With checkActivities on, Robolectric makes startActivity throw ActivityNotFoundException
        // when nothing resolves the intent. The screen must then show that the app is unavailable.
        shadowOf(app).checkActivities(true);
        row(list, 1).findViewById(R.id.share).performClick();
        idleUntil("the missing app", () -> ShadowDialog.getLatestDialog() != null
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Aplikasi Instagram tidak tersedia"));
    }
}
