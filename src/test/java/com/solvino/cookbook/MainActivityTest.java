/*
 * Robolectric tests of MainActivity's drawer. The drawer opens by itself on the first start only,
 * because a second start keeps the stored settings. A tapped row swaps in its section, empties the
 * back stack and closes the drawer.
 */
package com.solvino.cookbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerIsOpenOnTheFirstStartOnly() throws Exception {
        MainActivity first = App.start();
        assertTrue(first.drawerLayout.isDrawerOpen(first.drawerList));
        // Four rows, the last of which is Your Recipes.
        assertEquals(4, first.drawerList.getCount());
        assertEquals("Your Recipes", first.drawerList.getAdapter().getItem(App.YOUR_RECIPES));

        MainActivity second = App.restart();
        assertFalse(second.drawerLayout.isDrawerOpen(second.drawerList));
    }

    @Test
    public void tappingARowShowsItsSectionAndClosesTheDrawer() throws Exception {
        MainActivity activity = App.start();
        activity.loadRecipe(activity.dh.getRecipe(1));
        App.idle();

        App.section(activity, App.YOUR_RECIPES);

        assertTrue(App.shown(activity) instanceof YourRecipeFragment);
        // The recipe screen pushed above is gone after showSection's pop.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerList));
    }
}
