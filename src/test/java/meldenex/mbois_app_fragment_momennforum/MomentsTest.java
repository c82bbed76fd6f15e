/*
 * Drives the moments flow under Robolectric. The first test signs in, passes the splash screen,
 * opens the moments tab, checks the grid and taps a cell to reach the detail screen. It then
 * composes a moment, using a cover picture from the media store and a text block handed back from
 * the content screen. The second test covers the filtered destination suggestions, an edited block
 * that survives when another is added, and a picked picture whose provider gives no cursor. Both
 * tests reach rows through tapRow, and addBlock expects a tap on the last row to start the content
 * screen for a result.
 */
package meldenex.mbois_app_fragment_momennforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import meldenex.mbois_app.Awal.SplashScreen;
import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_momennforum.tambahmomen.TambahContentMomen;
import meldenex.mbois_app_fragment_momennforum.tambahmomen.TambahMomen;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import support.AppTest;

/** The moments tab, a moment's detail, and composing a new moment. */
public class MomentsTest extends AppTest {

    /** Taps a row the way a finger does, so the list's own touch listener answers. */
    static void tapRow(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so only positions
        // already on screen can be tapped; otherwise the next line throws a NullPointerException.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch point is the row's centre in the list's coordinates, because getX and getY are
        // relative to the parent; a row at x 0 with width 200 is hit at x 100.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point, with no MOVE between them, reads as
        // a short tap rather than a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void momentsTabOpensDetailAndComposesAMoment() throws Exception {
        signIn("rina@mbois.example");
        launch(SplashScreen.class, null);
        Dashboard dashboard = next(Dashboard.class);
        dashboard.findViewById(R.id.momen).performClick();
        // The grid is filled later, so the test waits for a known title before checking the top
        // list and the cell count.
        idleUntil("moments grid", () -> showsText(dashboard, "Coban Pelangi"));
        assertTrue(showsText(dashboard.findViewById(R.id.topsobat), "traveler05"));
        RecyclerView grid = dashboard.findViewById(R.id.momensobat);
        assertEquals(6, grid.getAdapter().getItemCount());

        tapRow(grid, 1);
        // Tapping position 1, the second cell, is expected to start DetailForum.
        next(DetailForum.class);

        dashboard.findViewById(R.id.btn_backaddmomen).performClick();
        TambahMomen add = next(TambahMomen.class);
        AutoCompleteTextView picker = add.findViewById(R.id.pilihdestinasi);
        idleUntil("destination list", () -> picker.getAdapter() != null);
        assertEquals(35, picker.getAdapter().getCount());

        // A picture in the device's gallery: the media store holds its file path.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "sampul.png");
        // Inserting a bare row returns a content Uri, and its DATA column gives the file path
        // behind it, so the test writes a real picture to that path afterwards.
        Uri picked = add.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File picture;
        try (Cursor row = add.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            picture = new File(row.getString(0));
        }
        // The parent folders may not exist yet, and FileOutputStream fails without them.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is 8 by 4 pixels, so a cover width of 8 shows that this very file was
            // decoded into the cover.
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add.findViewById(R.id.btn_imgcover).performClick();
        // The cover button must start an ACTION_PICK for a result; answering with the inserted Uri
        // hands the picture to the screen.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ImageView cover = add.findViewById(R.id.imgcover);
        assertEquals(8, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());

        RecyclerView rows = add.findViewById(R.id.isiartikel);
        // Tapping the first row starts the content screen for a result, and the test launches it
        // with that same intent so its result can be routed back.
        tapRow(rows, 0);
        ShadowActivity.IntentForResult write = shadowOf(add).getNextStartedActivityForResult();
        TambahContentMomen content = launch(TambahContentMomen.class, write.intent);
        content.findViewById(R.id.btn_simpan).performClick();
        // An empty field is refused with a toast, and the screen stays open.
        assertEquals("Field content masih kosong", ShadowToast.getTextOfLatestToast());
        assertFalse(content.isFinishing());
        ((EditText) content.findViewById(R.id.contenttext)).setText("Kabut pagi di Bromo");
        content.findViewById(R.id.btn_simpan).performClick();
        assertTrue(content.isFinishing());
        // The content screen's result code and data are passed back to TambahMomen by hand, as a
        // real return would do.
        shadowOf(add).receiveResult(write.intent, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
        idleUntil("content row", () -> rows.getAdapter().getItemCount() == 2 && showsText(rows, "Kabut pagi di Bromo"));
    }

    /** Taps the last row and hands back the text block that TambahContentMomen returns. */
    private static void addBlock(TambahMomen add, RecyclerView rows, String text) {
        // The last row is tapped whatever the count is, because each added block makes the list
        // longer.
        tapRow(rows, rows.getAdapter().getItemCount() - 1);
        // the content screen is open for a while, so the next tap is no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("isi", text));
        // Waiting for the text keeps the row count current for the next call.
        idleUntil(text, () -> showsText(rows, text));
    }

    @Test
    public void composingKeepsEditsAndTheTappedDestinationAndAPickWithoutPathIsSkipped() {
        TambahMomen add = launch(TambahMomen.class, null);
        AutoCompleteTextView picker = add.findViewById(R.id.pilihdestinasi);
        idleUntil("destination list", () -> picker.getAdapter() != null);
        // typed letters filter the suggestions; the second of them is tapped
        picker.setText("Museum");
        // The typed word leaves exactly two suggestions in the filtered adapter.
        idleUntil("filtered suggestions", () -> picker.getAdapter().getCount() == 2);
        picker.showDropDown();
        // mPopup is the private field in which AutoCompleteTextView keeps its drop-down; reading
        // it lets the test click a suggestion as a user would.
        ListPopupWindow dropDown = ReflectionHelpers.getField(picker, "mPopup");
        idleUntil("suggestions shown", () -> dropDown.getListView().getChildCount() == 2);
        dropDown.performItemClick(1);
        assertEquals("Museum Transportasi Batu", picker.getText().toString());
        // The tapped suggestion is expected to set the activity's private selectedId to that
        // destination's id.
        assertEquals("12", ReflectionHelpers.getField(add, "selectedId"));

        // a text block is edited, then another is added: the edit stays
        RecyclerView rows = add.findViewById(R.id.isiartikel);
        addBlock(add, rows, "Kabut pagi");
        ((EditText) rows.getChildAt(0).findViewById(R.id.contentmomen)).setText("Kabut pagi di Bromo");
        addBlock(add, rows, "Sunrise");
        assertTrue(showsText(rows, "Kabut pagi di Bromo"));

        // a picture from a provider that gives no cursor: the screen goes on without it
        add.findViewById(R.id.btn_imgcover).performClick();
        // No assertion follows: the test passes as long as handling this result throws nothing.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://tanpa.penyedia/gambar/1")));
    }
}
