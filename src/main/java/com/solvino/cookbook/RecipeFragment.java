/*
 * Shows one recipe's details and offers favourite, edit and delete actions in the options menu.
 * onAttach keeps the host MainActivity, and onCreateView uses its dh to reload the recipe by id
 * and to list its ingredients and numbered steps. onResume titles the activity from that reloaded
 * recipe, so onCreateView must run first. Favourites live in SettingsManager as a list of recipe
 * ids, which isFavourite reads and setFavourite writes back whole. The menu's labels and
 * visibility are worked out again in onPrepareOptionsMenu each time the menu is invalidated.
 */
package com.solvino.cookbook;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one recipe. The "recipe" argument names it; it is read again from the database each time
 * the view is made, so coming back from the edit screen shows the stored values.
 */
public class RecipeFragment extends Fragment
{
	private MainActivity activity;
	Recipe recipe;
	SettingsManager sm;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without this, the fragment's menu callbacks are never called, and the favourite, edit
		// and delete items never show.
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.recipe_fragment, container, false);
		
		sm = new SettingsManager(activity);
		// The argument's Recipe supplies only the id. Reading the row again means edits made on
		// the edit screen show once back rebuilds this view.
		recipe = activity.dh.getRecipe(((Recipe)getArguments().getSerializable("recipe")).getId());
		
		((TextView)view.findViewById(R.id.title)).setText(Recipe.fixCharacters(recipe.getName()));
		((TextView)view.findViewById(R.id.subtitle)).setText(Recipe.fixCharacters(recipe.getDescription()));
		((TextView)view.findViewById(R.id.prepTime)).setText("Prep time: " + recipe.getPrepTime() + " minutes");
		((TextView)view.findViewById(R.id.cookTime)).setText("Cooking time: " + recipe.getCookTime() + " minutes");
		((TextView)view.findViewById(R.id.serves)).setText("Serves " + recipe.getServes());
		// GONE rather than INVISIBLE, so a recipe that is not vegetarian leaves no empty space.
		view.findViewById(R.id.vegetarian).setVisibility(recipe.getVegetarian() ? View.VISIBLE : View.GONE);
		((TextView)view.findViewById(R.id.tip)).setText(recipe.getTip());
		
		String ingredients = "";
		for (Ingredient ingredient : activity.dh.getIngredients(recipe.getId()))
		{
			// Each ingredient becomes a bulleted line ending in a newline: Leeks and Stock give "•
			// Leeks\n• Stock\n", and no ingredients give an empty text.
			ingredients += "\u2022 " + ingredient.getIngredient() + "\n";
		}
		((TextView)view.findViewById(R.id.ingredients)).setText(ingredients);
		
		String preparation = "";
		ArrayList<Preparation> steps = activity.dh.getPreparationMethod(recipe.getId());
		for (int i = 0; i < steps.size(); i++)
		{
			// Steps are numbered from 1 and separated by a blank line: Chop and Simmer give "1.
			// Chop\n\n2. Simmer\n\n".
			preparation += (i + 1) + ". " + steps.get(i).getDescription() + "\n\n";
		}
		((TextView)view.findViewById(R.id.preparation)).setText(preparation);
		
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		activity.setTitle(Recipe.fixCharacters(recipe.getName()));
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.recipe, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// The one favourite item shows whichever action applies now, and it is refreshed after
		// each toggle.
		menu.findItem(R.id.favourite).setTitle(isFavourite() ? R.string.unfavourite : R.string.favourite);
		// Only the user's own recipes can be edited or deleted
		menu.findItem(R.id.edit).setVisible(recipe.getPoints() == -1);
		menu.findItem(R.id.delete).setVisible(recipe.getPoints() == -1);
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.favourite:
			setFavourite(!isFavourite());
			// Invalidating makes onPrepareOptionsMenu run again, so the item's title flips between
			// favourite and unfavourite.
			activity.invalidateOptionsMenu();
			return true;
		case R.id.edit:
			Bundle bundle = new Bundle();
			// The edit screen gets the recipe as loaded here. Back from it recreates this view,
			// which reads the database again.
			bundle.putSerializable("recipe", recipe);
			EditRecipeFragment editFragment = new EditRecipeFragment();
			editFragment.setArguments(bundle);
			activity.changeFragment(editFragment, true);
			return true;
		case R.id.delete:
			// Favourites must name recipes that exist
			setFavourite(false);
			// The row is deleted before popping, so the screen beneath, rebuilt when its view is
			// made, no longer lists it; for an own recipe that screen is Your Recipes.
			activity.dh.deleteRecipe(recipe.getId());
			activity.getSupportFragmentManager().popBackStack();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	boolean isFavourite()
	{
		// The stored id list is read on every call; nothing is cached in this fragment.
		return sm.getFavouritesID().contains(recipe.getId());
	}
	
	void setFavourite(boolean favourite)
	{
		ArrayList<Integer> ids = sm.getFavouritesID();
		// Removing first keeps an id from appearing twice. Integer.valueOf selects remove(Object),
		// which removes by value. Called as remove(int), it would remove by index: with ids [3, 7]
		// and recipe 7, it would throw.
		ids.remove(Integer.valueOf(recipe.getId()));
		if (favourite)
		{
			ids.add(recipe.getId());
		}
		sm.setFavouriteIDs(ids);
	}
	
	@Override
	public void onDetach()
	{
		// After detach, the fragment no longer holds the activity; the callbacks above that use it
		// must not run until onAttach sets it again.
		activity = null;
		
		super.onDetach();
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = (MainActivity)activity;
	}
}
