/*
 * Drives a category's list screen and the search screen, both reached from a signed-in user's home
 * tab. Each test clicks views and waits on the main looper until the lists show the text the
 * server's replies are expected to carry. The first test opens a category and checks its
 * subcategory menu and its places. It then counts adapter insertions to see paging stop after an
 * empty page, filters by one subcategory, and recreates the screen. The second test waits for the
 * top keywords, types a miss and then a hit, and taps a keyword tag to list its places.
 */
package meldenex.destination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import meldenex.mbois_app.Dashboard;
import meldenex.mbois_app.R;
import meldenex.mbois_app_fragment_destination.Destination_list.DestinationList;

import org.junit.Test;

/** A category's list (DestinationList) and the search, both from the home tab. */
public class DestinationListTest extends DestinationTest {

    @Test
    public void categoryListShowsSubcategoriesAndPagesToTheEnd() {
        Dashboard home = home();
        block(home, "Kuliner").findViewById(R.id.title_type).performClick();
        DestinationList list = next(DestinationList.class);
        RecyclerView menu = list.findViewById(R.id.subkategori);
        RecyclerView places = list.findViewById(R.id.content);
        assertTrue(showsText(menu, "Bakso & Mie") && showsText(menu, "Kafe & Kopi"));
        assertTrue(showsText(places, "Bakso Kerikil Sukun"));

        // Six places came with code 3; the end of the list asks for more (code 5) until a page is empty.
        RecyclerView.Adapter<?> adapter = places.getAdapter();
        // The label treats seven items, with view type 0 at position 6, as the second page having
        // settled.
        idleUntil("the second page", () -> adapter.getItemCount() == 7 && adapter.getItemViewType(6) == 0);
        // A one-element array lets the anonymous observer raise a count that the lambdas below
        // read, which a plain local int could not do.
        int[] loadingRows = new int[1];
        // The observer is registered only after the second page settled, so earlier insertions are
        // not counted.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                loadingRows[0]++;
            }
        });
        // Reaching position 6 asks for the next page. The wait wants exactly one insertion and the
        // count back at seven, so the empty page added no places.
        places.scrollToPosition(6);
        idleUntil("the empty page", () -> loadingRows[0] == 1 && adapter.getItemCount() == 7);
        assertTrue(showsText(places, "Bakso Arema Stasiun"));
        // A small scroll back and forth at the end must not ask again, so the count has to stay at
        // one.
        places.scrollBy(0, -10);
        places.scrollBy(0, 10);
        // The condition is already true, so the wait only lets the scroll's queued work run before
        // the count is read.
        idleUntil("the scroll", () -> true);
        assertEquals(1, loadingRows[0]);

        // Picking a subcategory replaces the places: the cafe must appear and nothing with "Bakso"
        // may remain.
        child(menu, "Kafe & Kopi").performClick();
        idleUntil("the cafes", () -> showsText(places, "Kedai Kopi Kayutangan") && !showsText(places, "Bakso"));

        // The recreated screen reloads from the same intent and shows the category's first place
        // again, not the cafe filter.
        DestinationList turned = bringUp(DestinationList.class, list.getIntent()).recreate().get();
        idleUntil("the list once turned", () -> showsText(turned.findViewById(R.id.content), "Bakso Kerikil Sukun"));
    }

    @Test
    public void searchShowsTopKeywordsMatchesAndPlacesOfAKeyword() {
        Dashboard home = home();
        home.findViewById(R.id.keyword).performClick();
        DestinationList list = next(DestinationList.class);
        View panel = list.findViewById(R.id.frame_search);
        // Top keywords load into the search panel before anything is typed.
        idleUntil("top keywords (code 19)", () -> showsText(panel.findViewById(R.id.content), "bakso"));

        EditText input = list.findViewById(R.id.keyword);
        input.setText("zzq");
        idleUntil("an empty result (code 20)", () -> showsText(panel, "Destinasi tidak ditemukan")
                && showsText(panel, "Kata kunci tidak ditemukan"));
        input.setText("kopi");
        idleUntil("matches", () -> showsText(panel.findViewById(R.id.destinasi), "Kopi Sawah Pujon")
                && !showsText(panel, "Destinasi tidak ditemukan"));

        // Tapping a keyword's name lists that keyword's places under a "Hasil pencarian: "
        // heading.
        child(panel.findViewById(R.id.tag), "kopi").findViewById(R.id.name).performClick();
        View places = list.findViewById(R.id.layout_destinasi);
        idleUntil("places by subcategory (code 9)", () -> showsText(places, "Hasil pencarian: ")
                && showsText(places, "Kafe & Kopi") && showsText(places, "Kedai Kopi Kayutangan"));
    }
}
