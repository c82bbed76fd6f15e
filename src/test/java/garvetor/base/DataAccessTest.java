/*
 * Opens DataAccess on the Robolectric application context, checks the data version before and
 * after an update, then inserts one row into each of three tables and reads each back.
 */
package garvetor.base;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mlg.os schema made by DatabaseHelper, written and read back through DataAccess. */
@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {

    @Test
    public void storesSyncedDataInTheSchema() {
        DataAccess data = new DataAccess(RuntimeEnvironment.getApplication());
        // A fresh database reports version "0" before any update.
        assertEquals("0", data.getDataVersion());
        data.updateDataVersion("7");
        assertEquals("7", data.getDataVersion());

        data.insertCategory("2", "Kuliner", "u2");
        data.insertSubcategory("5", "2", "Kafe");
        data.insertTopCategory("2", "11", "Warung", "img", "0");
        ArrayList<ArrayList<Object>> categories = data.getCategories();
        // All three readers return rows as lists whose index 1 holds the name.
        assertEquals("Kuliner", categories.get(0).get(1));
        // Subcategories and top categories are read by their category id "2", the id each row was
        // inserted under.
        assertEquals("Kafe", data.getSubcategories("2").get(0).get(1));
        assertEquals("Warung", data.getTopCategories("2").get(0).get(1));
    }
}
