/*
 * Wraps a SQLite database named recipes, opened through SQLiteAssetHelper, and gives the rest of
 * the app reads and writes for recipes, their ingredients and their preparation steps. Ingredient
 * and step rows point to a recipe through their recipe column. User-created recipes are told apart
 * from bundled ones by points = -1, which createNewRecipe sets and getYourRecipes, the search
 * methods and cursorToRecipe test. Each query method opens a cursor, maps its rows with
 * cursorToRecipe, cursorToIngredient or cursorToPreparation, closes it and returns plain objects.
 * Those mappers read columns by position, so they depend on each table's column order.
 */
package com.solvino.cookbook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Collections;

public class DatabaseHelper extends SQLiteAssetHelper
{
	/**
	 * Shared helper handed out by getInstance; it is built on the first call and kept after that.
	 */
	private static DatabaseHelper instance = null;  
	private static final String DATABASE_NAME = "recipes";
    private static final int DATABASE_VERSION = 1;
    
    /**
     * Builds the helper on the first call with the given context; later calls ignore their context
     * and return the same object.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
        	instance = new DatabaseHelper(context);
        }
        return instance;
    }

	public DatabaseHelper(Context context)
	{
		// A null cursor factory selects the default one; DATABASE_VERSION is the schema version
		// SQLiteAssetHelper checks when the database is opened.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public Recipe getRecipe(int id)
	{
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM `recipes` WHERE id = '" + id + "' LIMIT 0,1", null);
		// Positions on the single matching row, which cursorToRecipe then reads; callers are
		// expected to pass an id that exists.
		c.moveToFirst();
		
		Recipe recipe = cursorToRecipe(c);
		c.close();
		
		return recipe;
	}
	
	/**
	 * Inserts a placeholder recipe and returns its row id, which insert gives as -1 on failure.
	 * Setting points to -1 marks the row as user-created: getYourRecipes finds it, and
	 * cursorToRecipe keeps its zero prepTime instead of replacing it with 120.
	 */
	public long createNewRecipe()
	{
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues insertValues = new ContentValues();
		insertValues.put("name", "Your New Recipe");
		insertValues.put("description", "");
		insertValues.put("prepTime", 0);
		insertValues.put("cookingTime", 0);
		insertValues.put("serve", 1);
		insertValues.put("vegetarian", 0);
		insertValues.put("ratings", 0);
		insertValues.put("tip", "");
		insertValues.put("image", 0);
		insertValues.put("points", -1);
		
		long rowID = db.insert("recipes", null, insertValues);
		System.out.println(rowID);
		return rowID;
	}
	
	/**
	 * Adds one ingredient line linked to recipe through the recipe column; nothing here checks
	 * that the recipe exists.
	 */
	public void addIngredient(int recipe, String value)
	{
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues insertValues = new ContentValues();
		insertValues.put("name", value);
		insertValues.put("recipe", recipe);
		
		db.insert("ingredients", null, insertValues);
	}
	
	public void addPreparation(int recipe, String value)
	{
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues insertValues = new ContentValues();
		insertValues.put("description", value);
		insertValues.put("recipe", recipe);
		
		db.insert("preparation", null, insertValues);
	}
	
	/**
	 * Sets one column of one recipe. A String value is quoted with each single quote doubled, so
	 * Cook's pie is sent as 'Cook''s pie'. Any other value is written through String.valueOf,
	 * which is why callers pass booleans as 1 or 0. item is inserted into the SQL as the column
	 * name.
	 */
	public void updateRecipe(int id, String item, Object value)
	{
		SQLiteDatabase db = getWritableDatabase();
		Cursor c;
		
		if (value instanceof String)
		{
			String escapedValue = String.valueOf(value).replaceAll("'", "''");
			c = db.rawQuery("UPDATE `recipes` SET " + item + " = '" + escapedValue + "' WHERE id = " + id, null);
		}
		else
		{
			c = db.rawQuery("UPDATE `recipes` SET " + item + " = " + String.valueOf(value) + " WHERE id = " + id, null);
		}
		
		// With rawQuery the statement runs only when the cursor is first moved, so moveToFirst is
		// what performs the UPDATE; the delete methods below use the same pattern.
		c.moveToFirst();
		c.close();
	}
	
	public void deleteIngredient(int id)
	{
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("DELETE FROM `ingredients` WHERE id = " + id, null);
		c.moveToFirst();
		c.close();
	}
	
	public void deletePreparation(int id)
	{
		SQLiteDatabase db = getWritableDatabase();		
		Cursor c = db.rawQuery("DELETE FROM `preparation` WHERE id = " + id, null);
		c.moveToFirst();
		c.close();
	}
	
	/**
	 * Removes every step of one recipe; savePreparation calls it before re-inserting the lines.
	 */
	public void deletePreparations(int recipe)
	{
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("DELETE FROM `preparation` WHERE recipe = " + recipe, null);
		c.moveToFirst();
		c.close();
	}
	
	public void deleteIngredients(int recipe)
	{
		SQLiteDatabase db = getWritableDatabase();		
		Cursor c = db.rawQuery("DELETE FROM `ingredients` WHERE recipe = " + recipe, null);
		c.moveToFirst();
		c.close();
		
	}
	
	/**
	 * Deletes the recipe row, then its ingredients and steps. Each of the three cursors is moved
	 * so its DELETE actually runs, and then it is closed.
	 */
	public void deleteRecipe(int id)
	{
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("DELETE FROM `recipes` WHERE id = " + id, null);
		Cursor c2 = db.rawQuery("DELETE FROM `ingredients` WHERE recipe = " + id, null);
		Cursor c3 = db.rawQuery("DELETE FROM `preparation` WHERE recipe = " + id, null);
		
		c.moveToFirst();
		c2.moveToFirst();
		c3.moveToFirst();
		c.close();
		c2.close();
		c3.close();
	}
	
	/**
	 * Returns every ingredient whose recipe column equals id, in the order SQLite returns them; an
	 * unknown id gives an empty list.
	 */
	public ArrayList<Ingredient> getIngredients(int id)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM `ingredients` WHERE recipe = " + id, null);

		ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>();        
       
        while (c.moveToNext())
        {
        	ingredients.add(cursorToIngredient(c));
        }
        c.close();
        
        return ingredients;
    }
	
	public ArrayList<Preparation> getPreparationMethod(int id)
    {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM `preparation` WHERE recipe = " + id, null);

		ArrayList<Preparation> preparation = new ArrayList<Preparation>();        
       
        while (c.moveToNext())
        {
        	preparation.add(cursorToPreparation(c));
        }
        c.close();
        
        return preparation;
    }
	
	/**
	 * Picks amount recipes at random from the top amount * 10 by points. For example, with amount
	 * 3 it reads up to 30 rows, shuffles them and keeps the first 3. User recipes have points -1,
	 * so they sort last and are reached only when there are few bundled rows.
	 */
	public ArrayList<Recipe> getRecommended(int amount)
	{
		SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM `recipes` ORDER BY points DESC LIMIT 0," + amount * 10, null);

		ArrayList<Recipe> recipes = new ArrayList<Recipe>();
		
		while (c.moveToNext())
        {
        	recipes.add(cursorToRecipe(c));
        }
		
		c.close();
		
		Collections.shuffle(recipes);
		
		ArrayList<Recipe> newRecipes = new ArrayList<Recipe>();
		
		// Returns amount entries. At least that many rows must come back, or subList throws.
		newRecipes.addAll(recipes.subList(0, amount));
        
        return newRecipes;
	}
	
	public ArrayList<Recipe> getSearch(String query)
	{
		// Doubling single quotes keeps the text inside the SQL string literal; any % or _ in query
		// still acts as a LIKE wildcard.
		String s = query.replace("'", "''");
		
		SQLiteDatabase db = getReadableDatabase();
        // Bundled matches: the text appears in the name or description. They are ordered by
        // points, best first, and capped at 15.
        Cursor c = db.rawQuery("SELECT * FROM `recipes` WHERE (name LIKE '%" + s + "%' " +
        	"OR description LIKE '%" + s + "%') " +
        	"AND points != -1 ORDER BY points DESC LIMIT 0,15", null);
		// User recipes are matched on name only, up to 15 and unsorted.
		Cursor cYour = db.rawQuery("SELECT * FROM `recipes` WHERE name LIKE '%" + s + "%' AND points = -1 LIMIT 0,15", null);

		ArrayList<Recipe> recipes = new ArrayList<Recipe>();
		
		// User recipes are added first, so they come before the bundled matches in the result.
		while (cYour.moveToNext())
        {
        	recipes.add(cursorToRecipe(cYour));
        }
		
		while (c.moveToNext())
        {
        	recipes.add(cursorToRecipe(c));
        }
		
		c.close();
		cYour.close();
		
		return recipes;
	}
	
	/**
	 * Returns at most one bundled recipe that mentions the text and has image = 1; with no ORDER
	 * BY, SQLite decides which matching row that is.
	 */
	public ArrayList<Recipe> getTagSearchForImage(String query)
	{
		String s = query.replace("'", "''");
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM `recipes` WHERE (name LIKE '%" + s + "%' " +
	        	"OR description LIKE '%" + s + "%') " + 
	        	"AND points != -1 AND image = 1 LIMIT 0,1", null);
		
		ArrayList<Recipe> recipes = new ArrayList<Recipe>();
		
		while (c.moveToNext())
        {
        	recipes.add(cursorToRecipe(c));
        }
		
		c.close();
		
		return recipes;
	}
	
	public ArrayList<Recipe> getTagSearch(String query)
	{
		String s = query.replace("'", "''");
		
		SQLiteDatabase db = getReadableDatabase();
		// Matches the text as a word: followed by a space, or preceded by a space and followed by
		// a period. For rice this matches "rice pudding" and "fried rice." but not "riced", nor a
		// name ending in "fried rice" with no period.
		Cursor c = db.rawQuery("SELECT * FROM `recipes` WHERE (name LIKE '%" + s + " %' " +
	        	"OR name LIKE '% " + s + ".%' " +
	        	"OR description LIKE '%" + s + " %' " +
	        	"OR description LIKE '% " + s + ".%') " + 
	        	"AND points != -1 ORDER BY points DESC LIMIT 0,100", null);
		
		ArrayList<Recipe> recipes = new ArrayList<Recipe>();
		
		while (c.moveToNext())
        {
        	recipes.add(cursorToRecipe(c));
        }
		
		c.close();
		
		return recipes;
	}
	
	/**
	 * Calls getRecipe once per id, so the result keeps the order of ids and makes one query each.
	 */
	public ArrayList<Recipe> getFavourites(ArrayList<Integer> ids)
	{
		ArrayList<Recipe> recipes = new ArrayList<Recipe>();
    	
    	for (int i = 0; i < ids.size(); i++)
    	{
    		recipes.add(getRecipe(ids.get(i)));
    	}
    	
    	return recipes;
	}
	
	public ArrayList<Recipe> getYourRecipes()
	{
		SQLiteDatabase db = getReadableDatabase();
        // points = -1 selects only the recipes created through createNewRecipe.
        Cursor c = db.rawQuery("SELECT * FROM `recipes` WHERE points = -1", null);
		
		ArrayList<Recipe> recipes = new ArrayList<Recipe>();
		
		while (c.moveToNext())
        {
        	recipes.add(cursorToRecipe(c));
        }
        c.close();
        
        return recipes;
	}
	
	/**
	 * Reads the current row by position: 0 id, 1 name, 2 description, 3 prepTime, 4 cookingTime, 5
	 * serve, 6 vegetarian, 7 ratings, 8 tip, 9 image, 10 points.
	 */
	public Recipe cursorToRecipe(Cursor c)
	{
		Recipe r = new Recipe();
		r.setId(c.getInt(0));
		r.setName(c.getString(1));
		r.setDescription(c.getString(2));
		
		// Bundled recipes (points != -1) without a value get defaults
		if (c.getInt(3) == 0 && !(c.getInt(10) == -1))
		{
			// For example, a row with prepTime 0 and points 5 gets 120, while a row with points -1
			// keeps 0.
			r.setPrepTime(120);
		}
		else
		{
			r.setPrepTime(c.getInt(3));
		}
		
		r.setCookTime(c.getInt(4));
		
		if (c.getInt(5) == 0 && !(c.getInt(10) == -1))
		{
			// A bundled row that stores 0 servings is shown as serving 1.
			r.setServes(1);
		}
		else
		{
			r.setServes(c.getInt(5));
		}
		
		// Integer flags become booleans; only the value 1 counts as true.
		r.setVegetarian(c.getInt(6) == 1);
		r.setRatings(c.getInt(7));
		r.setTip(c.getString(8));
		r.setImage(c.getInt(9) == 1);
		r.setPoints(c.getInt(10));
		
		return r;
	}
	
	public Ingredient cursorToIngredient(Cursor c)
	{
		Ingredient ingredient = new Ingredient();
		// Only the first two columns, id and text, are read.
		ingredient.setId(c.getInt(0));
		ingredient.setIngredient(c.getString(1));
		
		return ingredient;
	}
	
	public Preparation cursorToPreparation(Cursor c)
	{
		Preparation step = new Preparation();
		step.setId(c.getInt(0));
		step.setDescription(c.getString(1));
		
		return step;
	}
	
	

}
