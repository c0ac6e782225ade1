/*
 * Checks DatabaseHelper's queries directly against the database bundled with the app, without an
 * activity. Each test resets the singletons and opens a new helper on the Robolectric application.
 * Own recipes, which get -1 points, are created next to the bundled rows, and results are compared
 * by name, count and order.
 */
package com.solvino.cookbook;

import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The queries the jobs rest on, on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    DatabaseHelper dh;

    @Before
    public void open() throws Exception {
        // Without the reset, the helper from an earlier test, with that test's rows, would be
        // reused.
        App.reset();
        dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bundledRecipesGetDefaultsForMissingValuesAndOwnRecipesKeepThem() {
        Recipe lentilSoup = dh.getRecipe(6);
        // Lentil Soup, recipe 6, gets 120 minutes of prep time and serves 1, the defaults given
        // for values a bundled recipe lacks.
        assertEquals(120, lentilSoup.getPrepTime());
        assertEquals(1, lentilSoup.getServes());

        int own = (int) dh.createNewRecipe();
        // An own recipe keeps its stored zeros instead of getting defaults, and a new recipe is
        // stored with -1 points.
        dh.updateRecipe(own, "serve", 0);
        assertEquals(0, dh.getRecipe(own).getPrepTime());
        assertEquals(0, dh.getRecipe(own).getServes());
        assertEquals(-1, dh.getRecipe(own).getPoints());
    }

    @Test
    public void ingredientsAndStepsAreAddedAndDeletedOneByOneOrWithTheirRecipe() {
        int own = (int) dh.createNewRecipe();
        dh.addIngredient(own, "Flour");
        dh.addIngredient(own, "Eggs");
        dh.addPreparation(own, "Mix");
        dh.addPreparation(own, "Bake");

        // Deletes the first ingredient, Flour, and the second step, Bake, by their row ids, which
        // leaves Eggs and Mix.
        dh.deleteIngredient(dh.getIngredients(own).get(0).id);
        dh.deletePreparation(dh.getPreparationMethod(own).get(1).id);
        assertEquals("Eggs", dh.getIngredients(own).get(0).getIngredient());
        assertEquals(1, dh.getIngredients(own).size());
        assertEquals("Mix", dh.getPreparationMethod(own).get(0).getDescription());
        assertEquals(1, dh.getPreparationMethod(own).size());

        // Deleting the recipe also removes its remaining ingredient and step rows.
        dh.deleteRecipe(own);
        assertTrue(dh.getYourRecipes().isEmpty());
        assertTrue(dh.getIngredients(own).isEmpty());
        assertTrue(dh.getPreparationMethod(own).isEmpty());
    }

    @Test
    public void tagSearchForImageFindsOneBundledRecipeWithAnImage() {
        ArrayList<Recipe> chicken = dh.getTagSearchForImage("chicken");
        assertEquals(1, chicken.size());
        assertTrue(chicken.get(0).getImage());
        // The Greek Salad is the only recipe with feta, and it has no image
        assertTrue(dh.getTagSearchForImage("feta").isEmpty());
    }

    static ArrayList<String> names(ArrayList<Recipe> recipes) {
        ArrayList<String> names = new ArrayList<String>();
        for (Recipe recipe : recipes) {
            names.add(recipe.getName());
        }
        return names;
    }

    @Test
    public void tagSearchMatchesWholeWordsOfBundledRecipesBestFirst() {
        dh.updateRecipe((int) dh.createNewRecipe(), "name", "Rice pudding");
        // "rice " in a description, or " rice." at its end; never inside "Rice pudding", an own recipe
        assertEquals(Arrays.asList("Chicken Curry", "Mushroom Risotto"), names(dh.getTagSearch("rice")));
        // "Beef Stew" ends without a period, and no description names a stew
        assertTrue(dh.getTagSearch("stew").isEmpty());
        // getSearch finds Beef Stew through its name even where getTagSearch's whole-word rule
        // finds nothing.
        assertEquals(Arrays.asList("Beef Stew"), names(dh.getSearch("stew")));
    }

    @Test
    public void searchPutsUpToFifteenOwnRecipesBeforeFifteenBundledOnes() {
        // 16 own recipes, one more than can be listed.
        for (int i = 0; i < 16; i++) {
            dh.createNewRecipe();
        }
        ContentValues extra = new ContentValues();
        extra.put("name", "Extra");
        extra.put("description", "");
        extra.put("points", 1);
        // Added directly with 1 point rather than -1, so it is not an own recipe.
        dh.getWritableDatabase().insert("recipes", null, extra);

        ArrayList<Recipe> found = dh.getSearch("");
        // An empty query matches every recipe. The 16 own recipes are cut to 15 at positions 0 to
        // 14, and 15 bundled ones fill positions 15 to 29, Chicken Curry first.
        assertEquals(30, found.size());
        assertEquals(-1, found.get(14).getPoints());
        assertEquals("Chicken Curry", found.get(15).getName());
        assertEquals("Beef Stew", found.get(27).getName());
    }

    @Test
    public void recommendedGivesTheAmountAskedFromTheBestTenTimesAsMany() {
        // Repeated 20 times because the pick can differ from call to call. One recipe is drawn
        // from the best ten, so it always has at least the tenth best's points.
        for (int i = 0; i < 20; i++) {
            ArrayList<Recipe> one = dh.getRecommended(1);
            assertEquals(1, one.size());
            // Pasta Primavera, with 320 points, is the tenth best
            assertTrue(one.get(0).getPoints() >= 320);
        }
    }
}
