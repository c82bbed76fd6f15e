/*
 * Checks Dashboard's home tab: the category blocks, the nearby tiles and their refresh, the
 * buttons that start the search and the add form, and a top destination's dialog leading to its
 * detail. NATIVE graphics mode decodes pictures into real bitmaps, so centre() can read a pixel
 * and tell one picture from another. The second test empties two destinations' pictures before
 * launch. It then watches the banner pager advance and one nearby tile switch between the
 * category's picture and a destination's.
 */
package meldenex.destination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Destination_detail.Detail_destination_new;
import meldenex.mbois_app_fragment_destination.Destination_list.DestinationList;
import meldenex.mbois_app_fragment_destination.Tambah_destinasi.AddDestination;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home tab (DestinationFragment) of Dashboard. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest extends DestinationTest {

    @Test
    public void homeTabShowsCategoriesAndNearbyPlacesAndOpensTheirScreens() {
        Dashboard home = home();
        View culinary = block(home, "Kuliner");
        assertTrue(showsText(culinary, "Bakso Arema Stasiun") && showsText(culinary, "Kedai Kopi Kayutangan"));

        ViewGroup nearby = home.findViewById(R.id.layout_nearby);
        // One tile per category, eight in all.
        idleUntil("a nearby tile per category (code 30)", () -> nearby.getChildCount() == 8);
        // Tapping the culinary tile lists its places with distances in km. The check also requires
        // that "Coban Rondo" is not shown.
        child(nearby, "Kuliner").performClick();
        assertTrue(showsText(nearby, "Bakso Arema Stasiun") && showsText(nearby, "km"));
        assertFalse(showsText(nearby, "Coban Rondo"));

        home.findViewById(R.id.btn_refresh).performClick();
        // The progress bar shows right after the tap and must be gone again once the eight tiles
        // are rebuilt.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progress_nearby).getVisibility());
        idleUntil("the tiles again", () -> nearby.getChildCount() == 8
                && home.findViewById(R.id.progress_nearby).getVisibility() == View.GONE);

        home.findViewById(R.id.keyword).performClick();
        // The search starts DestinationList with an empty "kategori" extra, unlike a category's
        // list.
        assertEquals("", started("the search", i -> i.getComponent().getClassName().equals(DestinationList.class.getName()))
                .getStringExtra("kategori"));
        home.findViewById(R.id.btn_daftar).performClick();
        started("the form", i -> i.getComponent().getClassName().equals(AddDestination.class.getName()));

        // img1 is the block's first top destination. Its dialog names it, and OK opens the detail
        // that shows its address.
        culinary.findViewById(R.id.img1).performClick();
        assertTrue(dialogShows("Bakso Arema Stasiun"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(showsText(next(Detail_destination_new.class), "Jl. Batanghari No. 5"));
    }

    @Test
    public void bannersAdvanceAndNearbyTilesRotate() {
        // Category 8's places have no picture, so its tile keeps the category's.
        server.store().destination("34").put("image_maskot", "");
        server.store().destination("35").put("image_maskot", "");
        Dashboard home = home();
        ViewPager banners = home.findViewById(R.id.news_slider);
        ViewGroup nearby = home.findViewById(R.id.layout_nearby);
        idleUntil("nearby tiles", () -> nearby.getChildCount() == 8);
        ImageView tile = child(nearby, "Kuliner").findViewById(R.id.image);
        // A non-zero centre means a bitmap is set; this first picture is taken as the category's.
        idleUntil("the category picture", () -> centre(tile) != 0);
        int category = centre(tile);

        idleUntil("the banner to advance", () -> banners.getCurrentItem() == 1);
        // The four waits check that the tile alternates both ways, not that it switches only once.
        idleUntil("a destination picture on the tile", () -> centre(tile) != category && centre(tile) != 0);
        idleUntil("the category picture again", () -> centre(tile) == category);
        idleUntil("the destination picture again", () -> centre(tile) != category);
    }

    private static int centre(ImageView image) {
        // Returns 0 when no bitmap is drawn, which the waits read as "no picture yet".
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Only the middle pixel is compared. Two pictures with the same colour there, or a middle
        // pixel whose value is 0, would not be told apart.
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }
}
