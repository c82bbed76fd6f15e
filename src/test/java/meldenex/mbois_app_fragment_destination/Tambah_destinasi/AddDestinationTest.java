/*
 * Fills in the add-destination form end to end against the test server and checks what the server
 * stored. It also covers the form's refusals, the map picker, and the pictures on menu rows.
 * nextDialog keeps a running index, seenDialogs, into Robolectric's list of shown dialogs. Each
 * call therefore returns a dialog shown after the last one taken, and tests must take dialogs in
 * the order the app shows them. List dialogs are answered by pick and opening times by dragging
 * the picker's wheels. Gallery photos come through the Gallery provider, which maps the picked Uri
 * to a file path. idle() advances the main looper by 100 ms so posted work lands.
 */
package meldenex.mbois_app_fragment_destination.Tambah_destinasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CategoryDialog;
import app.dialog.JadwalDialog;
import app.dialog.MenuDialog;
import app.dialog.MessageDialog;
import app.dialog.RegionPickerDialog;
import app.dialog.TimePickerDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

/** Adding a destination (AddDestination, from the home tab's "Daftar") against the server. */
public class AddDestinationTest extends AppTest {
    /**
     * Gives each test a fresh folder for its photo files, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * How far into ShadowDialog.getShownDialogs() nextDialog has looked. JUnit makes a new
     * instance per test, so it starts at 0 each time.
     */
    private int seenDialogs;

    /** The gallery's side of a pick: its content Uri resolves to the picked file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance; the path is set before the
         * provider is registered.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The row holds one value, so a query must ask for exactly one column; MatrixCursor
            // rejects a row of any other length.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void addsDestinationWithSchedulesMenusAndHashtags() throws Exception {
        AddDestination a = open();
        pickCategory(a);
        set(a, R.id.namausaha, "Bakso Pak Uji");
        set(a, R.id.jalan, "Jl. Ijen 5");
        set(a, R.id.deskripsi, "Bakso urat");
        // true also picks the district and village.
        pickRegions(a, true);
        set(a, R.id.koordinat, "-7.97, 112.62");

        // Opening hours: Senin+Selasa 08:00-17:30, Sabtu 24 hours, Hari Besar (deleted), then row 1 edited.
        JadwalDialog jadwal = addJadwal(a, 0, 1);
        jadwal.findViewById(R.id.jadwal_jam_buka).performClick();
        TimePickerDialog time = nextDialog(TimePickerDialog.class);
        // Drag distances are pixels that the wheel snaps to a value; the assertions below give the
        // expected results, 08:00 and 17:30.
        drag(time.findViewById(R.id.arr_hours), 340);
        // SetDateTime confirms the time back into the schedule dialog.
        time.findViewById(R.id.SetDateTime).performClick();
        idle();
        jadwal.findViewById(R.id.jadwal_jam_tutup).performClick();
        time = nextDialog(TimePickerDialog.class);
        drag(time.findViewById(R.id.arr_hours), 700);
        drag(time.findViewById(R.id.arr_minutes), 40);
        time.findViewById(R.id.SetDateTime).performClick();
        idle();
        assertEquals("08:00", text(jadwal.findViewById(R.id.jadwal_jam_buka)));
        assertEquals("17:30", text(jadwal.findViewById(R.id.jadwal_jam_tutup)));
        jadwal.findViewById(R.id.jadwal_save).performClick();
        // Boxes 5 and 7 each get a full-day row, becoming rows 1 and 2.
        for (int day : new int[]{5, 7}) {
            jadwal = addJadwal(a, day);
            jadwal.findViewById(R.id.jadwal_fullday).performClick();
            jadwal.findViewById(R.id.jadwal_save).performClick();
        }
        assertTrue(showsText(row(a, R.id.listjadwal, 1), "24 Jam"));
        // Deletes row 2, the box-7 row, then reopens row 0 for editing.
        row(a, R.id.listjadwal, 2).findViewById(R.id.btnhapus).performClick();
        row(a, R.id.listjadwal, 0).findViewById(R.id.layout).performClick();
        jadwal = nextDialog(JadwalDialog.class);
        ViewGroup days = jadwal.findViewById(R.id.jadwal_days);
        // Each tap toggles a box: box 1 goes off and box 2 on, leaving boxes 0 and 2. These are
        // stored as hari "1|3", box index plus one, just as box 5 is stored as hari 6.
        days.getChildAt(1).performClick();
        days.getChildAt(2).performClick();
        jadwal.findViewById(R.id.jadwal_save).performClick();

        // Menus: one with a photo from the gallery, one without (its price edited), one deleted.
        File photo = tmp.newFile("bakso.png");
        // A real 4x4 PNG gives the upload a decodable image and a non-zero length for the size
        // check.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        addMenu(a, "Bakso Urat", "15000", photo);
        addMenu(a, "Es Teh", "3000", null);
        addMenu(a, "Kerupuk", "2000", null);
        // Deletes Kerupuk from row 2, then edits Es Teh's price from 3000 to 5000.
        row(a, R.id.listmenu, 2).findViewById(R.id.btn_hapus).performClick();
        row(a, R.id.listmenu, 1).findViewById(R.id.layout).performClick();
        MenuDialog menu = nextDialog(MenuDialog.class);
        set(menu.findViewById(R.id.menu_harga), "5000");
        menu.findViewById(R.id.menu_save).performClick();

        ViewGroup facilities = a.findViewById(R.id.grid_fasilitas);
        // Grid children 0 and 2 are stored as fasilitas "1|3", again index plus one.
        facilities.getChildAt(0).performClick();
        facilities.getChildAt(2).performClick();
        set(a, R.id.telp, "0812345");
        set(a, R.id.Instagram, "@baksouji");
        // The leading 0 and "@" are dropped as they are typed. The stored phone later reads
        // "62812345".
        assertEquals("812345", text(a.findViewById(R.id.telp)));
        assertEquals("baksouji", text(a.findViewById(R.id.Instagram)));
        // digits past what a long holds are taken back out
        set(a, R.id.wa, "0812345678901234567");
        ((EditText) a.findViewById(R.id.wa)).append("89");
        // The two digits are appended in one edit, which makes 20 digits, past Long.MAX_VALUE's
        // 19, so that whole edit is undone.
        assertEquals("812345678901234567", text(a.findViewById(R.id.wa)));

        // Hashtags: suggestions while typing, a known and a new one added, a third deleted.
        AutoCompleteTextView hashtag = a.findViewById(R.id.tambahhash);
        hashtag.setText("ba");
        // Suggestions arrive asynchronously; the adapter is set only once they come.
        idleUntil("suggestions", () -> hashtag.getAdapter() != null);
        assertEquals("bakso", hashtag.getAdapter().getItem(0));
        for (String name : new String[]{"bakso", "baksouji", "kopi"}) {
            // The size is taken before each add, so each hashtag must land before the next is
            // typed.
            int count = a.hashtagList.size();
            hashtag.setText(name);
            a.findViewById(R.id.btn_tambahhashtag).performClick();
            idleUntil("hashtag " + name, () -> a.hashtagList.size() == count + 1);
        }
        assertTrue(showsText(row(a, R.id.listhashtag, 2), "kopi"));
        // Deletes "kopi", leaving the first two hashtags.
        row(a, R.id.listhashtag, 2).findViewById(R.id.btn_hapus).performClick();

        // Submitting opens SuccessTambahDestination and finishes the form.
        a.findViewById(R.id.btn_status).performClick();
        next(SuccessTambahDestination.class);
        assertTrue(a.isFinishing());
        // The progress label ends on the second menu, the last one left, and the progress layout
        // is hidden.
        assertEquals("Upload Menu 2", text(a.penjelasanUpload));
        assertEquals(View.GONE, a.layoutProgress.getVisibility());

        List<Map<String, Object>> stored = server.store().destinationsNamed("Bakso Pak Uji");
        assertEquals(1, stored.size());
        Map<String, Object> d = stored.get(0);
        // Many fields are joined into one string so that one failure shows them all. str turns an
        // absent key into "null", which then shows in the diff.
        assertEquals("-1 31 3573 3573010001 -7.97 112.62 1|3 4|13 62812345 baksouji Bakso urat",
                String.join(" ", str(d, "status_validasi"), str(d, "id_subkategori"), str(d, "id_kota"),
                        str(d, "id_desa"), str(d, "loc_latitude"), str(d, "loc_longitude"), str(d, "fasilitas"),
                        str(d, "hashtag"), str(d, "sos_phone"), str(d, "sos_ig"), str(d, "special_content")));
        // Strips the generated ids, which vary, leaving each kept row's days, times and full-day
        // flag.
        assertEquals("[{hari=1|3, jam_buka=08:00, jam_tutup=17:30, fullday=0}, {hari=6, jam_buka=, jam_tutup=, fullday=1}]",
                d.get("jadwal").toString().replaceAll("idjadwal=\\d+, id_destinasi=\\d+, ", ""));
        List<Map<String, Object>> menus = (List<Map<String, Object>>) d.get("menus");
        // Only the first menu has a picture name; the second's gambar is empty, so the expected
        // string ends in a space.
        assertEquals("Bakso Urat 15000 bakso.png | Es Teh 5000 ", str(menus.get(0), "nama_menu") + " "
                + str(menus.get(0), "harga") + " " + str(menus.get(0), "namagambar") + " | " + str(menus.get(1), "nama_menu")
                + " " + str(menus.get(1), "harga") + " " + str(menus.get(1), "gambar"));
        List<Map<String, Object>> uploads = server.store().uploads();
        assertEquals(1, uploads.size());
        // The single upload is the first menu's picture, under the new destination's id and with
        // the file's exact byte size.
        assertEquals(menus.get(0).get("gambar"), uploads.get(0).get("path"));
        assertEquals(d.get("id_destinasi") + " " + photo.length(), uploads.get(0).get("id_destinasi") + " " + uploads.get(0).get("size"));
    }

    @Test
    public void refusesIncompleteFormsAndShowsServerRefusal() {
        AddDestination a = open();
        // Adding a menu before choosing a category only shows a toast.
        a.findViewById(R.id.btn_tambahmenu).performClick();
        assertEquals("Silahkan pilih kategori terlebih dahulu", ShadowToast.getTextOfLatestToast());
        // Each submit is refused by a toast for the first missing field, in the order the form
        // checks them.
        submitRefused(a, "Anda belum memilih kategori destinasi");
        pickCategory(a);
        submitRefused(a, "Mohon isi nama destinasi terlebih dahulu.");
        set(a, R.id.namausaha, "Bakso Pak Uji");
        pickRegions(a, false);
        submitRefused(a, "Mohon tentukan lokasi destinasi.");
        a.findViewById(R.id.kecamatan).performClick();
        // A null name takes the first listed district.
        pick(RegionPickerDialog.class, null);
        submitRefused(a, "Mohon isi deskripsi destinasi terlebih dahulu.");

        JadwalDialog jadwal = addJadwal(a);
        // A schedule row needs a day, then both times; a menu needs a name. None of these attempts
        // adds a row.
        jadwal.findViewById(R.id.jadwal_save).performClick();
        assertEquals("Mohon pilih hari terlebih dahulu.", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) jadwal.findViewById(R.id.jadwal_days)).getChildAt(0).performClick();
        jadwal.findViewById(R.id.jadwal_save).performClick();
        assertEquals("Mohon isi jam buka dan jam tutup.", ShadowToast.getTextOfLatestToast());
        jadwal.dismiss();
        a.findViewById(R.id.btn_tambahmenu).performClick();
        nextDialog(MenuDialog.class).findViewById(R.id.menu_save).performClick();
        assertEquals("Mohon isi nama menu terlebih dahulu.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.jadwalList.size() + a.menuList.size());

        set(a, R.id.deskripsi, "Bakso urat");
        set(a, R.id.koordinat, "utara, alun-alun");
        // These coordinates pass the form's own checks. The refusal appears as a MessageDialog,
        // progress is hidden and nothing is stored.
        a.findViewById(R.id.btn_status).performClick();
        MessageDialog refusal = nextDialog(MessageDialog.class);
        assertTrue(showsText(refusal.getWindow().getDecorView(), "Koordinat tidak valid."));
        assertEquals(View.GONE, a.layoutProgress.getVisibility());
        assertEquals(0, server.store().destinationsNamed("Bakso Pak Uji").size());
    }

    @Test
    public void mapPickerReturnsTheCameraCentre() {
        // Launched directly, without the splash or a category.
        AddDestination a = launch(AddDestination.class, null);
        set(a, R.id.namausaha, "Bakso Pak Uji");
        Menu_adddestination_location picker = openMap(a);
        GoogleMap map = mapOf(picker);
        // The camera's starting centre when no coordinates have been entered.
        assertEquals("-7.966939,112.629618", at(map));
        assertEquals("Set Lokasi : Bakso Pak Uji", text(picker.findViewById(R.id.setlocation)));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-7.95, 112.61), 16));
        idle();
        // The picker's start intent is taken before setlocation, so receiveResult can answer that
        // exact request.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        picker.findViewById(R.id.setlocation).performClick();
        shadowOf(a).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("-7.95,112.61", text(a.findViewById(R.id.koordinat)));
        // Opened again, the map starts at the picked position; turned, it keeps the moved centre.
        assertEquals("-7.95,112.61", at(mapOf(openMap(a))));
        // The same intent gives a controller that can recreate the screen, and the recreated map
        // must keep the moved centre.
        ActivityController<Menu_adddestination_location> again = bringUp(Menu_adddestination_location.class, shadowOf(a).peekNextStartedActivityForResult().intent);
        mapOf(again.get()).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-7.9, 112.6), 16));
        idle();
        assertEquals("-7.9,112.6", at(mapOf(again.recreate().get())));
    }

    @Test
    public void menuRowsShowOnlyTheirOwnPicture() throws Exception {
        AddDestination a = open();
        pickCategory(a);
        File photo = tmp.newFile("bakso.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        addMenu(a, "Bakso Urat", "15000", photo);
        addMenu(a, "Es Teh", "3000", null);
        // Deleting the photo row moves Es Teh to row 0, and that row must show no picture.
        row(a, R.id.listmenu, 0).findViewById(R.id.btn_hapus).performClick();
        idleUntil("Es Teh on the first row", () -> showsText(row(a, R.id.listmenu, 0), "Es Teh"));
        assertNull(((ImageView) row(a, R.id.listmenu, 0).findViewById(R.id.gambar_menu)).getDrawable());
    }

    private Menu_adddestination_location openMap(AddDestination a) {
        a.findViewById(R.id.btn_map).performClick();
        // Peeking leaves the intent queued, so the next getNextStartedActivityForResult can still
        // take it.
        return launch(Menu_adddestination_location.class, shadowOf(a).peekNextStartedActivityForResult().intent);
    }

    private static GoogleMap mapOf(Menu_adddestination_location picker) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The getMapAsync callback is posted, so without this idle map[0] would still be null.
        idle();
        return map[0];
    }

    private static String at(GoogleMap map) {
        // Joins the camera target as "latitude,longitude" from plain double concatenation, for
        // example "-7.95,112.61".
        return map.getCameraPosition().target.latitude + "," + map.getCameraPosition().target.longitude;
    }

    private AddDestination open() {
        signIn("rina@mbois.example");
        launch(SplashScreen.class, null);
        next(Dashboard.class).findViewById(R.id.btn_daftar).performClick();
        return next(AddDestination.class);
    }

    private void pickCategory(AddDestination a) {
        a.findViewById(R.id.kategoriusaha).performClick();
        // The first list picks the category and the second its subcategory; the field then shows
        // both.
        pick(CategoryDialog.class, "Kuliner");
        pick(CategoryDialog.class, "Bakso & Mie");
        assertEquals("Kuliner / Bakso & Mie", text(a.findViewById(R.id.kategoriusaha)));
    }

    /** Province, city and, when asked, district and village; each list comes from the server. */
    private void pickRegions(AddDestination a, boolean all) {
        a.findViewById(R.id.provinsi).performClick();
        pick(RegionPickerDialog.class, "Jawa Timur");
        a.findViewById(R.id.kota).performClick();
        pick(RegionPickerDialog.class, "Kota Malang");
        // With false, stops after the city.
        if (!all) return;
        a.findViewById(R.id.kecamatan).performClick();
        pick(RegionPickerDialog.class, "Kedungkandang");
        a.findViewById(R.id.desa).performClick();
        pick(RegionPickerDialog.class, "Buring");
        assertEquals("Buring", text(a.findViewById(R.id.desa)));
    }

    private void submitRefused(AddDestination a, String message) {
        a.findViewById(R.id.btn_status).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private JadwalDialog addJadwal(AddDestination a, int... dayBoxes) {
        a.findViewById(R.id.btn_tambah).performClick();
        JadwalDialog dialog = nextDialog(JadwalDialog.class);
        // Each tap toggles one day box.
        for (int box : dayBoxes) ((ViewGroup) dialog.findViewById(R.id.jadwal_days)).getChildAt(box).performClick();
        return dialog;
    }

    /** Adds a menu row; a photo is picked from the gallery through the pick intent's answer. */
    private void addMenu(AddDestination a, String name, String price, File photo) {
        a.findViewById(R.id.btn_tambahmenu).performClick();
        MenuDialog dialog = nextDialog(MenuDialog.class);
        set(dialog.findViewById(R.id.menu_nama), name);
        set(dialog.findViewById(R.id.menu_harga), price);
        if (photo != null) {
            dialog.findViewById(R.id.menu_pilih_foto).performClick();
            // The photo button starts an ACTION_PICK request on the activity.
            Intent pickIntent = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
            Gallery.path = photo.getPath();
            // Registers the provider under the authority used in the Uri below, so the form's
            // lookup returns Gallery.path.
            Robolectric.setupContentProvider(Gallery.class, "gallery.test");
            shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://gallery.test/images/7")));
        }
        dialog.findViewById(R.id.menu_save).performClick();
        idle();
    }

    /** Waits for the next dialog of the given type that the app shows. */
    private <T extends Dialog> T nextDialog(Class<T> type) {
        Dialog[] found = new Dialog[1];
        idleUntil(type.getSimpleName(), () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans only dialogs not yet seen and stops at the first match. seenDialogs ends one
            // past it, and dialogs of other types passed on the way are never returned later.
            for (; seenDialogs < shown.size() && found[0] == null; seenDialogs++) {
                if (type.isInstance(shown.get(seenDialogs))) found[0] = shown.get(seenDialogs);
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Taps the row showing the given name in the next list dialog of that type. */
    private void pick(Class<? extends Dialog> type, String name) {
        ListView list = nextDialog(type).findViewById(R.id.dialog_list_items);
        for (int i = 0; i < list.getCount(); i++) {
            // A null name takes the first row. Otherwise the list item must equal the String.
            if (name == null || list.getItemAtPosition(i).equals(name)) {
                // Clicks the row by position; no row view is passed.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // Waits until the row is laid out; a row that is never laid out times out.
        idleUntil("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger drag up the list by dy pixels, then the snap settles. */
    private static void drag(View list, int dy) {
        // Ten moves, 100 ms apart, each adding a tenth of dy.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        }
        // Held still before lifting, so the list does not fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1900, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - dy, 0));
        // Two seconds let the snap settle before the value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void idle() {
        // Advances the looper by 100 ms, running work posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void set(Activity a, int id, String text) {
        set(a.findViewById(id), text);
    }

    private static void set(View input, String text) {
        ((EditText) input).setText(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String str(Map<String, Object> row, String key) {
        // Uses String.valueOf, so a missing key reads "null" rather than throwing.
        return String.valueOf(row.get(key));
    }
}
