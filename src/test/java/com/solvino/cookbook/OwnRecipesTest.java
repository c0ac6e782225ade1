/*
 * Robolectric tests of the user's own recipes: the Your Recipes list and its empty view, creating
 * a recipe from the add action or the empty view, the edit screen storing each field, the recipe
 * screen, and favouriting and deleting. Tests drive the real fragments through App's helpers. They
 * then check both the database, through activity.dh, and the views the fragments show.
 * addNewRecipe and assertNewRecipeIsOpen are shared steps: the first starts the app and takes the
 * add action, and the second checks the result.
 */
package com.solvino.cookbook;

import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 5: Your Recipes, a new recipe, its edit screen and the recipe screen. */
@RunWith(RobolectricTestRunner.class)
public class OwnRecipesTest {

    static String text(View view, int id) {
        // Reads the text of the TextView with this id under the given view; BrowseTest uses it
        // too.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void yourRecipesShowsTheEmptyViewThenOwnRecipesInRows() throws Exception {
        MainActivity activity = App.start();
        App.section(activity, App.YOUR_RECIPES);
        YourRecipeFragment fragment = (YourRecipeFragment) App.shown(activity);
        assertEquals("Your Recipes", activity.getTitle().toString());
        // A new start has no own recipes, so the empty view shows and the list has no rows.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, fragment.getListView().getCount());

        // The recipe is added directly through dh, so the section is shown again below to rebuild
        // the list.
        long id = activity.dh.createNewRecipe();
        // An own recipe's photo is read from this file; its row then loads it over a placeholder
        assertTrue(new File(activity.getExternalFilesDir(null), id + ".jpg").createNewFile());
        App.section(activity, App.YOUR_RECIPES);
        fragment = (YourRecipeFragment) App.shown(activity);
        ListView list = fragment.getListView();
        assertEquals(View.GONE, fragment.getView().findViewById(android.R.id.empty).getVisibility());
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // A new recipe's row shows the default name and the no-description subtitle.
        assertEquals("Your New Recipe", text(row, R.id.title));
        assertEquals("No description available", text(row, R.id.subtitle));

        // A tap opens the recipe screen, titled like the row.
        list.performItemClick(row, 0, 0);
        App.idle();
        assertEquals("Your New Recipe", text(App.shown(activity).getView(), R.id.title));
    }

    /** Starts the app and takes Your Recipes' add action. */
    static MainActivity addNewRecipe() throws Exception {
        MainActivity activity = App.start();
        App.section(activity, App.YOUR_RECIPES);
        // clickMenuItem sends the add item to the shown fragment's menu handler, and idle runs the
        // transactions it commits.
        shadowOf(activity).clickMenuItem(R.id.add);
        App.idle();
        return activity;
    }

    @Test
    public void theAddActionCreatesARecipeAndOpensItsEditScreen() throws Exception {
        MainActivity activity = addNewRecipe();
        assertNewRecipeIsOpen(activity);
    }

    @Test
    public void aTapOnTheEmptyViewCreatesARecipe() throws Exception {
        MainActivity activity = App.start();
        App.section(activity, App.YOUR_RECIPES);
        // A click on the empty view must lead to the same result as the add action.
        App.shown(activity).getView().findViewById(android.R.id.empty).performClick();
        App.idle();
        assertNewRecipeIsOpen(activity);
    }

    static void assertNewRecipeIsOpen(MainActivity activity) {
        // Exactly one own recipe exists, its edit screen is shown with its title, and back leads
        // to that recipe's screen.
        ArrayList<Recipe> own = activity.dh.getYourRecipes();
        assertEquals(1, own.size());
        assertTrue(App.shown(activity) instanceof EditRecipeFragment);
        assertEquals("Edit Recipe", activity.getTitle().toString());

        // The recipe screen sits under the edit screen, so back shows it.
        App.back(activity);
        assertTrue(App.shown(activity) instanceof RecipeFragment);
        assertEquals(own.get(0).getId(), ((RecipeFragment) App.shown(activity)).recipe.getId());
    }

    @Test
    public void eachEditIsStoredAndShownBackOnTheRecipeScreen() throws Exception {
        MainActivity activity = addNewRecipe();
        int id = activity.dh.getYourRecipes().get(0).getId();
        // The edit screen's root view, whose fields are set below as a user would set them.
        View edit = App.shown(activity).getView();

        ((EditText) edit.findViewById(R.id.editTitle)).setText("Sam's Soup");
        ((EditText) edit.findViewById(R.id.editDescription)).setText("Warm and green");
        ((CheckBox) edit.findViewById(R.id.vegetarianCheckbox)).setChecked(true);
        ((Spinner) edit.findViewById(R.id.prepTimeSpinner)).setSelection(2, false);
        ((Spinner) edit.findViewById(R.id.cookTimeSpinner)).setSelection(7, false);
        ((Spinner) edit.findViewById(R.id.servesSpinner)).setSelection(6, false);
        ((EditText) edit.findViewById(R.id.ingredients)).setText("Leeks\n\nStock\n");
        ((EditText) edit.findViewById(R.id.preparation)).setText("Chop\n\nSimmer\n\n");
        App.idle();

        // After idle, the name, description, checkbox and spinner values are already stored, with
        // no wait.
        Recipe stored = activity.dh.getRecipe(id);
        assertEquals("Sam's Soup", stored.getName());
        assertEquals("Warm and green", stored.getDescription());
        assertTrue(stored.getVegetarian());
        assertEquals(10, stored.getPrepTime());
        assertEquals(60, stored.getCookTime());
        assertEquals(8, stored.getServes());
        // The text lists are stored once typing has paused for 500 ms
        Thread.sleep(1500);
        assertEquals(Arrays.asList("Leeks", "Stock"), ingredients(activity.dh.getIngredients(id)));
        assertEquals(2, activity.dh.getPreparationMethod(id).size());
        assertEquals("Simmer", activity.dh.getPreparationMethod(id).get(1).getDescription());

        // Back rebuilds the recipe screen, which reads the stored recipe again, so the edits show
        // in its views.
        App.back(activity);
        View screen = App.shown(activity).getView();
        assertEquals("Sam's Soup", text(screen, R.id.title));
        assertEquals("Prep time: 10 minutes", text(screen, R.id.prepTime));
        assertEquals("Serves 8", text(screen, R.id.serves));
        // The stored ingredients come back in the bulleted form the recipe screen builds.
        assertEquals("\u2022 Leeks\n\u2022 Stock\n", text(screen, R.id.ingredients));
    }

    @Test
    public void leavingTheEditScreenBeforeThePauseStillStoresTheTextLists() throws Exception {
        MainActivity activity = addNewRecipe();
        int id = activity.dh.getYourRecipes().get(0).getId();
        ((EditText) App.shown(activity).getView().findViewById(R.id.ingredients)).setText("Leeks");
        App.back(activity);
        // The wait goes beyond the 500 ms pause, so the list is expected stored whether it was
        // written on leaving or by the timer.
        Thread.sleep(700);
        assertEquals(Arrays.asList("Leeks"), ingredients(activity.dh.getIngredients(id)));
    }

    static ArrayList<String> ingredients(ArrayList<Ingredient> rows) {
        ArrayList<String> names = new ArrayList<String>();
        for (Ingredient row : rows) {
            names.add(row.getIngredient());
        }
        return names;
    }

    @Test
    public void theRecipeScreenShowsABundledRecipeAndTogglesItsFavourite() throws Exception {
        MainActivity activity = App.start();
        // Recipe 7 is a bundled recipe, so its points are not -1 and edit and delete stay hidden.
        activity.loadRecipe(activity.dh.getRecipe(7));
        App.idle();
        View screen = App.shown(activity).getView();
        // The name passes through fixCharacters and shows the same in the title view and the
        // activity's title.
        assertEquals("Grandma's Cr\u00e8me Caramel", text(screen, R.id.title));
        assertEquals("Grandma's Cr\u00e8me Caramel", activity.getTitle().toString());
        assertEquals("A set custard under a layer of caramel.", text(screen, R.id.subtitle));
        assertEquals("Prep time: 20 minutes", text(screen, R.id.prepTime));
        assertEquals("Cooking time: 45 minutes", text(screen, R.id.cookTime));
        assertEquals("Serves 6", text(screen, R.id.serves));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vegetarian).getVisibility());
        assertTrue(text(screen, R.id.ingredients).startsWith("\u2022 150 g sugar\n"));
        assertTrue(text(screen, R.id.preparation).startsWith("1. Melt the sugar"));
        assertEquals("Chill it overnight before turning it out.", text(screen, R.id.tip));
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertFalse(menu.findItem(R.id.edit).isVisible());
        assertFalse(menu.findItem(R.id.delete).isVisible());

        shadowOf(activity).clickMenuItem(R.id.favourite);
        App.idle();
        // The first click stores the id 7 as the only favourite and flips the menu title to
        // Unfavourite; the second click empties the list again.
        assertEquals(Arrays.asList(7), new SettingsManager(activity).getFavouritesID());
        assertEquals("Unfavourite", shadowOf(activity).getOptionsMenu().findItem(R.id.favourite).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.favourite);
        App.idle();
        assertEquals(Collections.emptyList(), new SettingsManager(activity).getFavouritesID());
    }

    @Test
    public void deletingAnOwnRecipeRemovesItAndGoesBack() throws Exception {
        MainActivity activity = addNewRecipe();
        // Back from the edit screen shows the own recipe's screen, where delete is visible.
        App.back(activity);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.delete).isVisible());
        // Favourited first, so that the delete's clearing of the favourite can be checked.
        shadowOf(activity).clickMenuItem(R.id.favourite);

        shadowOf(activity).clickMenuItem(R.id.delete);
        App.idle();
        // Delete removes the recipe and its favourite id, then pops back to Your Recipes, rebuilt
        // with no rows.
        assertTrue(activity.dh.getYourRecipes().isEmpty());
        assertTrue(new SettingsManager(activity).getFavouritesID().isEmpty());
        assertTrue(App.shown(activity) instanceof YourRecipeFragment);
        assertEquals(0, ((YourRecipeFragment) App.shown(activity)).getListView().getCount());
    }
}
