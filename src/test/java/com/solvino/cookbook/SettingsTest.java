/*
 * Robolectric checks that favourite recipe IDs round-trip through the default shared preferences
 * as a comma-joined string under "favourites", and that ExploreManager's tags are exactly the
 * expected seven, each with an image URL built from its lowercased name.
 */
package com.solvino.cookbook;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SettingsManager's favourites string and ExploreManager's tags file. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void favouritesAreStoredAsACommaSeparatedString() {
        SettingsManager sm = new SettingsManager(RuntimeEnvironment.getApplication());
        // Three IDs must be written as "3,17,42" and read back as the same list in the same order.
        sm.setFavouriteIDs(new ArrayList<Integer>(Arrays.asList(3, 17, 42)));
        assertEquals("3,17,42", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("favourites", null));
        assertEquals(Arrays.asList(3, 17, 42), sm.getFavouritesID());

        // Saving an empty list must read back as an empty list.
        sm.setFavouriteIDs(new ArrayList<Integer>());
        assertTrue(sm.getFavouritesID().isEmpty());
    }

    @Test
    public void tagsComeFromTheTagsFileWithTheirWebImages() throws Exception {
        // App.reset() runs before ExploreManager.getInstance in this test.
        App.reset();
        ArrayList<Tag> tags = ExploreManager.getInstance(RuntimeEnvironment.getApplication()).getTags();
        HashSet<String> names = new HashSet<String>();
        for (Tag tag : tags) {
            names.add(tag.getTag());
            assertTrue(tag.isHasImage());
            // For example, the tag "Chicken" must give …/images/chicken.jpg.
            assertEquals("http://images.example/cookbook/images/" + tag.getTag().toLowerCase() + ".jpg", tag.getImage());
        }
        // The names are compared as sets, so file order does not matter and a repeated tag would
        // not show here.
        assertEquals(new HashSet<String>(Arrays.asList("Chicken", "Chocolate", "Curry", "Pasta", "Rice", "Salad", "Soup")), names);
    }
}
