package com.solvino.cookbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The queries the jobs rest on, on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    DatabaseHelper dh;

    @Before
    public void open() throws Exception {
        App.reset();
        dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bundledRecipesGetDefaultsForMissingValuesAndOwnRecipesKeepThem() {
        Recipe lentilSoup = dh.getRecipe(6);
        assertEquals(120, lentilSoup.getPrepTime());
        assertEquals(1, lentilSoup.getServes());

        int own = (int) dh.createNewRecipe();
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

        dh.deleteIngredient(dh.getIngredients(own).get(0).id);
        dh.deletePreparation(dh.getPreparationMethod(own).get(1).id);
        assertEquals("Eggs", dh.getIngredients(own).get(0).getIngredient());
        assertEquals(1, dh.getIngredients(own).size());
        assertEquals("Mix", dh.getPreparationMethod(own).get(0).getDescription());
        assertEquals(1, dh.getPreparationMethod(own).size());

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
}
