/*
 * Robolectric tests of the browsing screens: the Recommended list shown at start, Explore's tags
 * and a tag's recipes, the Favourites list and its badges, and search. Each test starts a new app
 * with App.start and drives it through drawer taps, list clicks, menu clicks and the search view.
 * It then reads the shown ListFragment's rows by having the adapter build each row's view.
 * Expected names and counts come from the bundled database and the tags asset.
 */
package com.solvino.cookbook;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 10: Recommended, Explore, Favourites, search, and a row tap in any recipe list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    static ListView list(MainActivity activity) {
        // Every screen these tests inspect is a support ListFragment, so its ListView holds the
        // shown rows.
        return ((android.support.v4.app.ListFragment) App.shown(activity)).getListView();
    }

    static ArrayList<String> titles(MainActivity activity) {
        ListView list = list(activity);
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's view is built by the adapter and its title read, so the titles come in
            // the adapter's order.
            titles.add(OwnRecipesTest.text(list.getAdapter().getView(i, null, list), R.id.title));
        }
        return titles;
    }

    @Test
    public void recommendedIsTheFirstScreenAndARowTapOpensItsRecipe() throws Exception {
        MainActivity activity = App.start();
        assertEquals("Recommended", activity.getTitle().toString());
        // Recommended shows RECOMMENDED_AMOUNT rows, ten.
        assertEquals(10, list(activity).getCount());

        Recipe third = (Recipe) list(activity).getAdapter().getItem(2);
        list(activity).performItemClick(null, 2, 2);
        App.idle();
        // The recipe screen reloads its recipe by id, so ids are compared rather than objects.
        assertEquals(third.getId(), ((RecipeFragment) App.shown(activity)).recipe.getId());
    }

    @Test
    public void aTagListsItsRecipes() throws Exception {
        MainActivity activity = App.start();
        App.section(activity, 1);
        assertEquals("Explore", activity.getTitle().toString());
        ListView tags = list(activity);
        assertEquals(7, tags.getCount());
        int soup = 0;
        // Soup's position is searched for rather than assumed, since the order of the tags is not
        // checked.
        while (!((Tag) tags.getAdapter().getItem(soup)).getTag().equals("Soup")) {
            soup++;
        }
        // A tag row's title reads "Explore " followed by the tag.
        assertEquals("Explore Soup", OwnRecipesTest.text(tags.getAdapter().getView(soup, null, tags), R.id.title));

        tags.performItemClick(null, soup, soup);
        App.idle();
        // Tapping Soup pushes the tag list of the two bundled soups. Back then returns to Explore,
        // whose title onResume sets again.
        assertEquals(Arrays.asList("Tomato Soup", "Lentil Soup"), titles(activity));
        App.back(activity);
        assertEquals("Explore", activity.getTitle().toString());
    }

    @Test
    public void aMissingTagsFileGivesNoTags() throws Exception {
        // Wraps the started app so that getAssets gives the system's assets, which lack the app's
        // tags file; ExploreManager must then give an empty list.
        Context withoutTags = new ContextWrapper(App.start()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertTrue(new ExploreManager(withoutTags).getTags().isEmpty());
    }

    @Test
    public void aFavouriteIsListedInFavouritesAndBadgedEverywhere() throws Exception {
        MainActivity activity = App.start();
        App.section(activity, 2);
        // A new start stores no favourites, so the list is empty.
        assertEquals(0, list(activity).getCount());

        // Recipe 3, Tomato Soup, is favourited on its screen; back rebuilds Favourites with it as
        // the only row.
        activity.loadRecipe(activity.dh.getRecipe(3));
        App.idle();
        shadowOf(activity).clickMenuItem(R.id.favourite);
        App.back(activity);
        assertEquals(Arrays.asList("Tomato Soup"), titles(activity));
        assertEquals(View.VISIBLE, badge(activity, 0));

        search(activity, "soup");
        // Search lists both soups, but only the favourite, Tomato Soup, shows its badge.
        assertEquals(Arrays.asList("Tomato Soup", "Lentil Soup"), titles(activity));
        assertEquals(View.VISIBLE, badge(activity, 0));
        assertEquals(View.GONE, badge(activity, 1));
    }

    static void search(MainActivity activity, String query) {
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView()).setQuery(query, true);
        App.idle();
    }

    @Test
    public void searchListsOwnRecipesFirstAndTakesNoEmptyQuery() throws Exception {
        MainActivity activity = App.start();
        int own = (int) activity.dh.createNewRecipe();
        activity.dh.updateRecipe(own, "name", "My Soup");

        search(activity, "soup");
        assertEquals("Search: soup", activity.getTitle().toString());
        // The own recipe, My Soup, is listed before the bundled soups.
        assertEquals(Arrays.asList("My Soup", "Tomato Soup", "Lentil Soup"), titles(activity));
        // The search list was pushed onto the back stack, one entry above Recommended.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        search(activity, "");
        // The count is still 1, so the empty query pushed no second search list.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    static int badge(MainActivity activity, int row) {
        ListView list = list(activity);
        // Reads the visibility of the favourite badge in the row built for this position.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.favourite).getVisibility();
    }
}
