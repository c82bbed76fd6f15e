/*
 * Exercises the profile tab and the screens it opens under Robolectric: the user's details, the
 * swipeable actions page, the about screen's links, editing and saving the profile, the wishlist
 * with the people who wished for a place, visited places, and the feedback chat. profileTab is the
 * shared entry point. It signs in, runs the splash screen, and brings Dashboard up from the intent
 * the splash started, storing the controller in a field so that a test can stop and restart the
 * tab. The started, row and pickRegion helpers find an intent for a class, a list row showing some
 * text, and an entry in the region picker that is showing; row throws an AssertionError when no
 * attached row matches.
 */
package meldenex.mbois_app_fragment_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.Map;

import app.dialog.RegionPickerDialog;

import com.google.firebase.auth.FirebaseAuth;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Destination_detail.Detail_destination_new;
import meldenex.mbois_app_fragment_profile.chatting.Kritik_saran;
import meldenex.mbois_app_fragment_profile.profile.Edit_profile;
import meldenex.mbois_app_fragment_profile.profile.Profile;
import meldenex.mbois_app_fragment_profile.visited_destination.Visited_destination;
import meldenex.mbois_app_fragment_profile.wishlist.People_wished;
import meldenex.mbois_app_fragment_profile.wishlist.Wishlist;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

/** The profile tab and the screens it opens. */
public class ProfileTest extends AppTest {

    /**
     * Holds the controller from the last profileTab call;
     * editProfileSavesDateCityAndGenderAndProfileShowsThem pauses and stops the tab through it and
     * later restarts it.
     */
    private ActivityController<Dashboard> dashboard;

    /** Signs the user in, lets the splash sync open Dashboard, and switches to the profile tab. */
    private Dashboard profileTab(String email, String shown) {
        signIn(email);
        launch(SplashScreen.class, null);
        Intent started = started(Dashboard.class);
        // Bringing Dashboard up from the started intent gives the test its ActivityController,
        // which later lifecycle calls need.
        dashboard = bringUp(Dashboard.class, started);
        Dashboard screen = dashboard.get();
        screen.findViewById(R.id.profile).performClick();
        // The tab counts as loaded only once both the expected text and the edit button are
        // present.
        idleUntil("biodata", () -> showsText(screen, shown) && screen.findViewById(R.id.btn_edit) != null);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The intent the app started for the given screen (not brought up). */
    private Intent started(Class<?> type) {
        // A one-slot array lets the lambda store the intent it finds, because a lambda cannot
        // assign a local variable.
        Intent[] found = new Intent[1];
        // Each check takes the next started intent off the queue, so intents for other screens are
        // used up and dropped until one names the requested class.
        idleUntil(type.getSimpleName(), () -> (found[0] = shadowOf(app).getNextStartedActivity()) != null
                && found[0].getComponent() != null && found[0].getComponent().getClassName().equals(type.getName()));
        return found[0];
    }

    /** The row of a list that shows the given text. */
    private static View row(RecyclerView list, String shown) {
        // The list must have a layout manager and show the text before its children are scanned.
        idleUntil(shown, () -> list.getLayoutManager() != null && showsText(list, shown));
        // Only attached children are searched, so a row that is scrolled off screen is never
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), shown)) return list.getChildAt(i);
        }
        throw new AssertionError(shown);
    }

    /** Picks a row by its name in the region picker that is showing. */
    private static void pickRegion(String name) {
        // pickRegion is called once for each level of the region choice, so every call checks
        // afresh that the latest dialog is a picker that is showing.
        idleUntil(name, () -> ShadowDialog.getLatestDialog() instanceof RegionPickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_items);
        for (int i = 0; i < rows.getCount(); i++) {
            // Every row whose item equals the name is clicked, not only the first; with a null
            // view, the position is also passed as the id.
            if (rows.getItemAtPosition(i).equals(name)) rows.performItemClick(null, i, i);
        }
    }

    @Test
    public void profileTabShowsUserBiodataActionsAndAbout() {
        Dashboard dashboard = profileTab("rina@mbois.example", "Kota Malang");
        assertEquals("Sobat Uji", text(dashboard, R.id.textView));
        assertEquals("rina@mbois.example", text(dashboard, R.id.email));
        assertEquals("Perempuan", text(dashboard, R.id.gender));
        // The expected age is computed from today's date, so the assertion stays correct as time
        // passes.
        int age = Period.between(LocalDate.of(1995, 3, 14), LocalDate.now()).getYears();
        assertEquals(String.valueOf(age), text(dashboard, R.id.umur));
        assertEquals("rina.jalanjalan", text(dashboard, R.id.ig));
        assertEquals("-", text(dashboard, R.id.youtube));

        ViewPager pager = dashboard.findViewById(R.id.view_extracontent);
        long t = SystemClock.uptimeMillis();
        // The drag starts 60 px from the right edge at half the pager's height.
        float y = pager.getHeight() / 2f, from = pager.getWidth() - 60;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten MOVE steps of 30 px, 20 ms apart, drag the finger 300 px to the left, which the test
        // relies on to turn the pager to its second page.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from - 30 * i, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, from - 300, y, 0));
        idleUntil("actions page", () -> pager.getCurrentItem() == 1 && dashboard.findViewById(R.id.layoutchat) != null);
        // Once the second page shows, the swipe hint is expected to be hidden.
        assertEquals(View.GONE, dashboard.findViewById(R.id.info_swipe).getVisibility());

        dashboard.findViewById(R.id.btn_about).performClick();
        About about = next(About.class);
        about.findViewById(R.id.layoutwa).performClick();
        // Without the messaging package installed, the click shows a notice dialog instead of
        // starting an intent.
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Aplikasi Whatsapp tidak tersedia"));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package of that name with the shadow package manager makes the next click
        // start the chat link.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        about.findViewById(R.id.layoutwa).performClick();
        Intent chat = shadowOf(about).getNextStartedActivity();
        // The link is passed as the assertion message, so a failure shows what was actually
        // started.
        assertTrue(chat.getDataString(), chat.getDataString().startsWith("https://api.whatsapp.com/send?phone=6281200000000&text=Salam%20*MboisApp*"));
        about.findViewById(R.id.layoutig).performClick();
        assertEquals("example_account", shadowOf(about).getNextStartedActivity().getDataString());
        // The second link is expected to add exactly one share record to the test server's store,
        // with type "I".
        idleUntil("code 23 logged", () -> server.store().shares().size() == 1);
        assertEquals("I", server.store().shares().get(0).get("tipe"));
        // signed out, the WhatsApp row still shares, with "-" for the name
        FirebaseAuth.getInstance().signOut();
        about.findViewById(R.id.layoutwa).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().contains("Saya%20_-_"));
    }

    @Test
    public void editProfileSavesDateCityAndGenderAndProfileShowsThem() {
        Dashboard screen = profileTab("rina@mbois.example", "Kota Malang");
        screen.findViewById(R.id.btn_edit).performClick();
        // Pausing and stopping Dashboard here lets restart().resume() below drive it back through
        // its lifecycle, after which the new details are expected to show.
        dashboard.pause().stop();
        Edit_profile edit = next(Edit_profile.class);
        idleUntil("form filled", () -> text(edit, R.id.kota).equals("Kota Malang"));
        assertEquals("1995-03-14", text(edit, R.id.tgl_lahir));
        assertEquals("rina.jalanjalan", text(edit, R.id.ig));
        Spinner gender = edit.findViewById(R.id.gender);
        assertEquals(2, gender.getSelectedItemPosition());

        edit.findViewById(R.id.tgl_lahir).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.birth_date_picker)).updateDate(2000, 6, 9);
        dateDialog.findViewById(R.id.birth_date_ok).performClick();
        idleUntil("date set", () -> text(edit, R.id.tgl_lahir).equals("2000-07-09"));

        edit.findViewById(R.id.kota).performClick();
        // The city is chosen in two steps: first a province, then a city within it.
        pickRegion("Jawa Timur");
        pickRegion("Kota Batu");
        idleUntil("city set", () -> text(edit, R.id.kota).equals("Kota Batu"));
        // Spinner position 1 is expected to be saved as gender "1" and shown back as "Laki -
        // laki".
        gender.setSelection(1);

        edit.findViewById(R.id.btn_save).performClick();
        idleUntil("saved and closed", edit::isFinishing);
        Map<String, Object> saved = server.store().user("rina@mbois.example");
        assertEquals("2000-07-09", saved.get("tanggal_lahir"));
        assertEquals("1", saved.get("gender"));
        // The city is stored as a code, while the field shows the city's name.
        assertEquals("3579", saved.get("kota"));
        dashboard.restart().resume();
        idleUntil("new biodata", () -> showsText(screen, "Kota Batu") && showsText(screen, "Laki - laki"));
    }

    @Test
    public void editProfileRefusesMissingDateThenMissingGender() {
        // For this user, the tab is expected to show the email where a known user's city would
        // appear.
        Dashboard screen = profileTab("baru@mbois.example", "baru@mbois.example");
        screen.findViewById(R.id.btn_edit).performClick();
        Edit_profile edit = next(Edit_profile.class);
        // The form counts as filled once the date field is empty.
        idleUntil("form filled", () -> text(edit, R.id.tgl_lahir).isEmpty());
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("Mohon isi tanggal lahir anda.", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.tgl_lahir).performClick();
        // Confirming without touching the picker keeps the picker's starting date, so only a
        // non-empty field is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.birth_date_ok).performClick();
        idleUntil("date set", () -> !text(edit, R.id.tgl_lahir).isEmpty());
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("Mohon tentukan gender terlebih dahulu.", ShadowToast.getTextOfLatestToast());
        // Running pending work first means that any queued save would have reached the store
        // before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        // getOrDefault lets a missing field and an empty one both pass.
        assertEquals("", server.store().user("baru@mbois.example").getOrDefault("tanggal_lahir", ""));
    }

    @Test
    public void wishlistOpensDetailAndPeopleWithTheirLists() {
        Dashboard screen = profileTab("rina@mbois.example", "Kota Malang");
        screen.findViewById(R.id.layoutwishlist).performClick();
        Wishlist wishlist = next(Wishlist.class);
        RecyclerView wishes = wishlist.findViewById(R.id.list_wishlist);
        View bakso = row(wishes, "Bakso Arema Stasiun");
        assertTrue(showsText(bakso, "1 Sobat Mbois berminat"));
        // A place that nobody else wished for shows no interest line.
        assertFalse(showsText(row(wishes, "Taman Satwa Batu"), "berminat"));
        bakso.findViewById(R.id.title).performClick();
        // Tapping a row's title is expected to start the detail screen, with the place's data in
        // the "dataserver" extra.
        assertTrue(started(Detail_destination_new.class).getStringExtra("dataserver").contains("Bakso Arema Stasiun"));

        row(wishes, "Coban Rondo").findViewById(R.id.btn_showpeople).performClick();
        // both screens keep what they show when recreated (e.g. on rotation)
        People_wished people = bringUp(People_wished.class, started(People_wished.class)).recreate().get();
        RecyclerView wishers = people.findViewById(R.id.list_wishlist);
        row(wishers, "Rina Wulandari");
        row(wishers, "Budi Santoso").findViewById(R.id.masterlayout).performClick();
        Profile budi = bringUp(Profile.class, started(Profile.class)).recreate().get();
        // Both the nickname and the full name must be loaded before the city is checked.
        idleUntil("Budi's biodata", () -> showsText(budi, "BudiTraveler") && text(budi, R.id.nama).equals("Budi Santoso"));
        assertTrue(showsText(budi, "Kota Batu"));

        // The other user's profile opens that user's own wishlist and visited lists.
        budi.findViewById(R.id.layoutwishlist).performClick();
        Wishlist budiWishes = next(Wishlist.class);
        row(budiWishes.findViewById(R.id.list_wishlist), "Coban Rondo");
        budi.findViewById(R.id.layoutvisited).performClick();
        Visited_destination budiVisits = next(Visited_destination.class);
        row(budiVisits.findViewById(R.id.list_visited), "Taman Satwa Batu");
    }

    @Test
    public void visitedDestinationsOpenTheirDetails() {
        Dashboard screen = profileTab("rina@mbois.example", "Kota Malang");
        screen.findViewById(R.id.layoutvisited).performClick();
        Visited_destination visited = next(Visited_destination.class);
        RecyclerView list = visited.findViewById(R.id.list_visited);
        // started consumes each detail intent, so every pass of the loop sees only the intent from
        // its own click.
        for (String name : new String[]{"Kedai Kopi Kayutangan", "Coban Rondo"}) {
            row(list, name).findViewById(R.id.masterlayout).performClick();
            assertTrue(started(Detail_destination_new.class).getStringExtra("dataserver").contains(name));
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void feedbackChatSendsAndReloadsButNotAnEmptyMessage() {
        Dashboard screen = profileTab("rina@mbois.example", "Kota Malang");
        // Tapping the swipe hint is expected to turn the pager to the actions page without a drag.
        screen.findViewById(R.id.info_swipe).performClick();
        idleUntil("actions page", () -> screen.findViewById(R.id.layoutchat) != null);
        screen.findViewById(R.id.layoutchat).performClick();
        Kritik_saran chat = next(Kritik_saran.class);
        RecyclerView messages = chat.findViewById(R.id.list_kritiksaran);
        row(messages, "Jam buka segera kami lengkapi");
        EditText input = chat.findViewById(R.id.input_kritiksaran);
        // The stored count and the dialog count are taken as baselines for the checks below.
        int stored = server.store().feedback().size();
        int dialogs = ShadowDialog.getShownDialogs().size();

        // Text made only of spaces counts as empty, so sending it must not change the number of
        // dialogs shown.
        input.setText("   ");
        chat.findViewById(R.id.btn_send_kritiksaran).performClick();
        // One second of idle time gives any progress or refusal dialog a chance to appear before
        // the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("no request, no progress or refusal dialog", dialogs, ShadowDialog.getShownDialogs().size());

        input.setText("Tolong tambah peta offline");
        chat.findViewById(R.id.btn_send_kritiksaran).performClick();
        // After a real send, the message is in the list, the store holds one more entry, and the
        // input is cleared.
        row(messages, "Tolong tambah peta offline");
        assertEquals(stored + 1, server.store().feedback().size());
        assertEquals("", input.getText().toString());
    }
}
