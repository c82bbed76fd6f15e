/*
 * Drives the destination detail screens under Robolectric against the test server set up by
 * DestinationTest. Each test opens a screen from the home dashboard, taps its controls, and waits
 * with idleUntil for the replies named by their request codes. It then checks both what the screen
 * shows and what the server's store recorded. The tests cover the contact and share buttons with
 * the map, gallery paging and the image dialog, comments and menus, the wishlist toggle, the
 * visited flow into a rating, voucher redemption, and the older detail screen fed from a raw
 * detail reply. Several tests recreate an activity so a configuration change is covered.
 */
package meldenex.destination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.viewpager.widget.ViewPager;

import app.dialog.RatingDialog;

import com.android.volley.NetworkDispatcher;
import com.google.zxing.client.android.Intents;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Destination_detail.Detail_destination_new;
import meldenex.mbois_app_fragment_destination.Destination_detail.Detail_destinations;
import meldenex.mbois_app_fragment_destination.Destination_detail.Location_maps;
import meldenex.mbois_app_fragment_timeline.Iklan.Promo_activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The detail screens and what hangs off them. */
public class DestinationDetailTest extends DestinationTest {

    @Test
    public void detailShowsTheDestinationAndItsButtonsStartTheirIntents() {
        // The call permission and the chat app's package are set before the screen opens, since
        // the phone and chat buttons are checked below for the intents they start.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        Detail_destination_new detail = openDetail(home(), "Wisata Alam", R.id.img1);
        assertTrue(showsText(detail, "Coban Rondo") && showsText(detail, "Jl. Coban Rondo, ") && showsText(detail, "Jawa Timur")
                && showsText(detail, "Air terjun setinggi 84 meter") && showsText(detail, "Musala")
                && showsText(detail, "08:00 - 16:00") && showsText(detail, "4.00") && showsText(detail, " - 2 pemberi rating"));
        // The first facility's icon sits two levels down: the table, then its first row, then the
        // image.
        ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.tableLayout_fasilitas)).getChildAt(0)).getChildAt(0);
        ViewPager header = detail.findViewById(R.id.news_slider);
        // Images load asynchronously, so the test waits until the icon has a drawable and the
        // header pager has an adapter.
        idleUntil("a facility icon and the header", () -> icon.getDrawable() != null && header.getAdapter() != null);

        // Each contact button opens a popup menu; contact picks its first item and returns the
        // intent started with the expected action.
        assertEquals("https://mbois.example/destinasi/1", contact(detail, R.id.btn_web, Intent.ACTION_VIEW).getDataString());
        assertEquals("tel:0341555001", contact(detail, R.id.btn_phone, Intent.ACTION_CALL).getDataString());
        Intent email = contact(detail, R.id.btn_email, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info1@mbois.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(contact(detail, R.id.btn_wa, Intent.ACTION_VIEW).getDataString().startsWith("https://api.whatsapp.com/send?phone=628125550001&"));
        assertEquals("mbois_dest1", contact(detail, R.id.btn_ig, Intent.ACTION_VIEW).getDataString());
        detail.findViewById(R.id.btn_share).performClick();
        Intent shared = started("the share", i -> Intent.ACTION_CHOOSER.equals(i.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the destination name and the site URL carrying the destination
        // id 1.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(" Coban Rondo melalui MboisApp\n" + server.siteUrl() + "?id=1"));
        // The logs arrive asynchronously, so the test waits for exactly five before comparing
        // their tipe values in order.
        idleUntil("the logs (code 23)", () -> server.store().shares().size() == 5);
        assertEquals("UPWIS", server.store().shares().stream().map(s -> (String) s.get("tipe")).collect(Collectors.joining()));

        detail.findViewById(R.id.btn_open_map).performClick();
        Location_maps map = next(Location_maps.class);
        // The marker shows the coordinates with six decimals, while the directions link below uses
        // the short form of the same numbers, -7.885 and 112.477.
        idleUntil("the marker", () -> showsText(map, "\u25CF Coban Rondo (-7.885000, 112.477000)"));
        map.findViewById(R.id.direction).performClick();
        assertEquals("http://maps.google.com/maps?daddr=-7.885,112.477", started("directions", i -> true).getDataString());

        // Turned, the detail and the map keep their destination.
        assertTrue(showsText(bringUp(Detail_destination_new.class, detail.getIntent()).recreate().get(), "Air terjun setinggi 84 meter"));
        // recreate stands in for a turned screen; the map must rebuild its marker from its own
        // intent.
        Location_maps turned = bringUp(Location_maps.class, map.getIntent()).recreate().get();
        idleUntil("the marker once turned", () -> showsText(turned, "\u25CF Coban Rondo (-7.885000, 112.477000)"));
    }

    @Test
    public void galleryPagesMenusAndComments() throws Exception {
        Dashboard home = home();
        Detail_destination_new detail = openDetail(home, "Wisata Alam", R.id.img1);
        GridView gallery = detail.findViewById(R.id.ownposting);
        // The first gallery page (code 24) holds 7 items; scrolling the scroll view to its end
        // asks for the next page (code 7), which brings the count to 10.
        idleUntil("the first page (code 24)", () -> gallery.getAdapter() != null && gallery.getCount() == 7);
        scrollToEnd(detail.findViewById(R.id.scrollview));
        idleUntil("the next page (code 7)", () -> gallery.getCount() == 10);

        // Opens the image dialog at position 3; next and previous step to a neighbour and back
        // before the title is tapped.
        gallery.performItemClick(null, 3, 3);
        Dialog image = ShadowDialog.getLatestDialog();
        image.findViewById(R.id.btn_next).performClick();
        assertTrue(dialogShows("Sari Dewi"));
        image.findViewById(R.id.btn_previous).performClick();
        image.findViewById(R.id.title).performClick();
        assertEquals("rina.jalanjalan", started("the author's Instagram", i -> true).getDataString());
        // Without Instagram its store page is offered; a picture the media store refuses is not shared.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"),
                new ByteArrayOutputStream());
        // With checkActivities on, starting an activity that nothing resolves fails as it would on
        // a device, so the share falls back to the message checked next; it is switched off before
        // the second share.
        shadowOf(app).checkActivities(true);
        image.findViewById(R.id.share).performClick();
        assertTrue(dialogShows("Aplikasi Instagram tidak tersedia"));
        shadowOf(app).checkActivities(false);
        // The stream for the second picture throws when it is opened, so saving the picture to be
        // shared fails.
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"),
                () -> { throw new IllegalStateException("no space"); });
        image.findViewById(R.id.share).performClick();
        // Drains every started activity, so none of those started by the failed share can be a
        // send.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_SEND.equals(next.getAction()));
        }
        image.dismiss();

        // Comments sit on a separate tab, so the send button is looked up only after the tab has
        // built it.
        detail.findViewById(R.id.switch_komentar).performClick();
        idleUntil("the comment tab", () -> detail.findViewById(R.id.btn_kirim_komentar) != null);
        // The empty comment is refused with a toast, and the first comment the store holds is the
        // one typed next.
        detail.findViewById(R.id.btn_kirim_komentar).performClick();
        assertEquals("Mohon isi kolom ulasan terlebih dahulu", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.message_komentar)).setText("Airnya segar");
        detail.findViewById(R.id.btn_kirim_komentar).performClick();
        idleUntil("the reply (code 44)", () -> dialogShows("komentar sobat sudah terkirim"));
        assertEquals("Airnya segar", server.store().comments().get(0).get("komentar"));

        // A menu whose text holds the letters null is shown with the others.
        ((List<Map<String, Object>>) server.store().destination("16").get("menus")).get(0).put("deskripsi_menu", "Resep Pak Zainullah");
        // The menu row must show its name, the price formatted as Rp 12.000, and the edited
        // description.
        View menus = openDetail(home, "Kuliner", R.id.img1).findViewById(R.id.listmenu);
        assertTrue(showsText(menus, "Bakso Goreng") && showsText(menus, "Rp 12.000") && showsText(menus, "Resep Pak Zainullah"));
    }

    @Test
    public void wishlistButtonFollowsTheReply() {
        ImageView bookmark = openDetail(home(), "Kuliner", R.id.img1).findViewById(R.id.btn_wishlist);
        // This destination starts in the wishlist, so the first tap removes it (code 26) and the
        // second adds it back.
        assertEquals(R.drawable.bookmark, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        bookmark.performClick();
        idleUntil("unwished (code 26)", () -> shadowOf(bookmark.getDrawable()).getCreatedFromResId() == R.drawable.bookmark_inactive);
        assertTrue(server.store().wishlistOf("rina@mbois.example").stream().noneMatch(w -> "16".equals(w.get("id_destinasi"))));
        // Counts the Volley NetworkDispatcher threads between the taps; an equal count after the
        // second tap shows that no new request queue was made for it.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        bookmark.performClick();
        idleUntil("wished again", () -> shadowOf(bookmark.getDrawable()).getCreatedFromResId() == R.drawable.bookmark);
        assertEquals("one request queue", dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void visitedLeadsToARatingThatIsSent() {
        Detail_destination_new detail = openDetail(home(), "Kuliner", R.id.img1);
        // The visited prompt is shown at first; confirming it records the visit, bringing the
        // user's visited list to 3, and brings up the rating prompt.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_visited).getVisibility());
        detail.findViewById(R.id.btn_sudah_visited).performClick();
        idleUntil("the rating prompt (code 27)", () -> detail.findViewById(R.id.layout_rating).getVisibility() == View.VISIBLE);
        assertEquals(3, server.store().visitedOf("rina@mbois.example").size());

        detail.findViewById(R.id.btn_rating).performClick();
        idleUntil("the questions (code 31)", () -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
        ViewPager pages = ShadowDialog.getLatestDialog().findViewById(R.id.news_slider);
        // Five question pages; each answer tap moves the pager one page ahead, which is why the
        // loop finds each next answer on the next page.
        assertEquals(5, pages.getAdapter().getCount());
        for (int answer : new int[]{R.id.btn_kurang, R.id.title_cukup, R.id.btn_bagus, R.id.title_bagus}) {
            page(pages, answer).findViewById(answer).performClick();
        }
        // swiped back by hand, the first question is answered again
        pages.setCurrentItem(0);
        page(pages, R.id.btn_bagus).findViewById(R.id.btn_bagus).performClick();
        // Answering the first page again moves forward one page, so from page 0 the pager lands on
        // 1.
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(3);
        pages.setCurrentItem(4);
        ((EditText) page(pages, R.id.btn_send).findViewById(R.id.pertanyaan)).setText("Kuahnya mantap");
        page(pages, R.id.btn_send).findViewById(R.id.btn_send).performClick();
        idleUntil("the reply (code 34)", () -> dialogShows("penilaian sobat sudah tersimpan"));
        // Key 1 holds 2, the value of the later answer on the first page, so a second answer
        // replaces the first rather than being added.
        Map<String, Object> rating = server.store().ratings().get(4);
        assertEquals("16 {1=2, 2=1, 4=2, 5=2} Kuahnya mantap", rating.get("id_destinasi") + " " + rating.get("jawaban") + " " + rating.get("komentar"));
    }

    @Test
    public void voucherRedeemsATypedOrScannedOutletCodeOnce() {
        // Promo_activity is recreated at once, so redeeming is checked on a turned screen.
        openDetail(home(), "Kuliner", R.id.img1).findViewById(R.id.btn_voucher).performClick();
        Promo_activity promo = bringUp(Promo_activity.class, next(Promo_activity.class).getIntent()).recreate().get();
        assertTrue(showsText(promo, "Diskon 20% untuk semua menu bakso"));
        // A code for another outlet is refused after confirming; declining the confirmation for
        // the right code sends nothing, so no redemption is stored.
        redeem(promo, "XYZ-9", R.id.dialog_confirm_yes);
        idleUntil("the wrong outlet", () -> dialogShows("Kode outlet tidak sesuai dengan promo ini."));
        redeem(promo, "BAS-01", R.id.dialog_confirm_no);
        idleUntil("nothing", () -> true);
        assertEquals(0, server.store().redemptions().size());

        // The scan result is handed back as the activity result and takes the same confirmation
        // path as a typed code.
        promo.findViewById(R.id.btn_qrcode).performClick();
        shadowOf(promo).receiveResult(shadowOf(promo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "BAS-01").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        confirm(R.id.dialog_confirm_yes);
        idleUntil("the voucher", () -> dialogShows("MBOIS-1-2-1") && dialogShows("Bakso Arema Stasiun - Pusat"));
        // A second redemption, even at another outlet, is refused as already used.
        redeem(promo, "BAS-02", R.id.dialog_confirm_yes);
        idleUntil("the used voucher", () -> dialogShows("hanya bisa dipakai sekali dan sudah sobat gunakan"));

        promo.findViewById(R.id.imageView).performClick();
        assertTrue(promo.isFinishing());
    }

    @Test
    public void olderDetailShowsTheDestinationFromTheExtrasOfADetailReply() throws Exception {
        home();
        // Posts to the server's endpoint directly to get a raw detail reply, whose detail and
        // promo strings become the older screen's intent extras.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "destinationPublishedDetail").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("id_destination=1".getBytes());
        JSONObject reply = new JSONObject(new String(post.getInputStream().readAllBytes()));
        Detail_destinations detail = launch(Detail_destinations.class, new Intent(app, Detail_destinations.class)
                .putExtra("detail", reply.getString("detail")).putExtra("promo", reply.getString("promo")));
        assertTrue(showsText(detail, "Coban Rondo") && showsText(detail, "Jl. Coban Rondo, ") && showsText(detail, "Air terjun setinggi")
                && showsText(detail, "Musala") && showsText(detail, "08:00 - 16:00") && showsText(detail, "info1@mbois.example"));
        // With this promo reply the voucher section stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_voucher).getVisibility());

        GridView gallery = detail.findViewById(R.id.ownposting);
        ViewPager header = detail.findViewById(R.id.news_slider);
        idleUntil("the gallery (code 24)", () -> gallery.getCount() == 7 && header.getAdapter().getCount() == 1);
        scrollToEnd(detail.findViewById(R.id.scrollview));
        idleUntil("the next page (code 7)", () -> gallery.getCount() == 10);
        detail.findViewById(R.id.btn_open_map).performClick();
        // The older screen passes lat as a string with four decimals, unlike the six shown on the
        // newer map.
        assertEquals("-7.8850", started("the map", i -> i.getComponent() != null).getStringExtra("lat"));

        // Hours with no price, and the screen turned.
        Detail_destinations turned = bringUp(Detail_destinations.class, new Intent(app, Detail_destinations.class)
                .putExtra("detail", reply.getString("detail").replace("|16:00|0", "|16:00|")).putExtra("promo", reply.getString("promo")))
                .recreate().get();
        // The detail string is pipe-separated; turning "|16:00|0" into "|16:00|" empties the field
        // after the closing time, and the hours must still show.
        assertTrue(showsText(turned, "Coban Rondo") && showsText(turned, "08:00 - 16:00"));
    }

    /**
     * Calls the popup's listener directly with its first item instead of tapping it, then returns
     * the first started intent with the given action.
     */
    private Intent contact(Detail_destination_new detail, int button, String action) {
        detail.findViewById(button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        return started(action, i -> action.equals(i.getAction()));
    }

    /**
     * The pager keeps only some pages as children, so a page is found by a view it holds; the test
     * fails when no child has it.
     */
    private static View page(ViewPager pages, int withView) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(withView) != null) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page");
    }

    /**
     * Types the outlet code, sends it, and answers the single-use confirmation with the given
     * button.
     */
    private static void redeem(Promo_activity promo, String outlet, int answer) {
        ((EditText) promo.findViewById(R.id.kodeoutlet)).setText(outlet);
        promo.findViewById(R.id.btn_send).performClick();
        confirm(answer);
    }

    /** The promo is single-use, so each code is confirmed first. */
    private static void confirm(int answer) {
        assertTrue(dialogShows("Voucher hanya sekali pemakaian"));
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
    }
}
