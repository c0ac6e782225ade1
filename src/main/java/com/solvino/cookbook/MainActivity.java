/*
 * Hosts the app's screens: a drawer list of four sections beside one content frame that fragments
 * replace. onCreate opens the shared database helper and builds the drawer from two string arrays.
 * It shows section 0 only on a fresh start, because a restored state brings its fragments back.
 * Fragments reach back through dh, localPicasso, changeFragment and loadRecipe. showSection
 * empties the back stack before it swaps in a section, while searches and recipe screens are
 * pushed onto it.
 */
package com.solvino.cookbook;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.squareup.picasso.Picasso;

/**
 * The launcher activity: a navigation drawer of sections over one content frame that the fragments
 * replace.
 */
public class MainActivity extends FragmentActivity
{
	/**
	 * The shared DatabaseHelper instance, through which the fragments read and write recipes.
	 */
	DatabaseHelper dh;
	// Loads the photos of the user's own recipes and the placeholder drawables
	Picasso localPicasso;
	
	DrawerLayout drawerLayout;
	ListView drawerList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		dh = DatabaseHelper.getInstance(this);
		localPicasso = new Picasso.Builder(this).build();
		
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		drawerList = (ListView)findViewById(R.id.drawer_list);
		
		try
		{
			drawerList.setAdapter(new DrawerAdapter(this, getResources().getStringArray(R.array.drawerTitles),
				getResources().getStringArray(R.array.drawerSubtitles)));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The app's own package is always installed
			throw new IllegalStateException(e);
		}
		
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				showSection(position);
				drawerLayout.closeDrawer(drawerList);
			}
		});
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// A restored activity already has its screen in the content frame; showing section 0 again
		// would replace it with Recommended.
		if (savedInstanceState == null)
		{
			showSection(0);
		}
		
		// The drawer is shown open on the very first start only
		SettingsManager sm = new SettingsManager(this);
		if (!sm.hasSeenDrawer())
		{
			drawerLayout.openDrawer(drawerList);
			sm.setSeenDrawer(true);
		}
	}
	
	/**
	 * Shows the section of the drawer's row at this position, in place of whatever was on screen.
	 */
	public void showSection(int position)
	{
		// Popping every entry, the first included, means a section never sits above a recipe or
		// search pushed earlier, so the back stack count is 0 after any drawer tap.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		
		// Rows map as 0 Recommended, 1 Explore, 2 Favourites, and any other position Your Recipes;
		// none of them is added to the back stack.
		switch (position)
		{
		case 0:
			changeFragment(RecipeListFragment.newInstance(RecipeListFragment.RECOMMENDED, null), false);
			break;
		case 1:
			changeFragment(new ExploreFragment(), false);
			break;
		case 2:
			changeFragment(RecipeListFragment.newInstance(RecipeListFragment.FAVOURITES, null), false);
			break;
		default:
			changeFragment(new YourRecipeFragment(), false);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		
		final SearchView searchView = (SearchView)menu.findItem(R.id.search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				// SearchView submits no empty query
				changeFragment(RecipeListFragment.newInstance(RecipeListFragment.SEARCH, query), true);
				// Clearing focus takes the search box out of editing once the results have been
				// pushed.
				searchView.clearFocus();
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText)
			{
				// Returning false leaves typing to SearchView's own handling; only a submit starts
				// a search.
				return false;
			}
		});
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// The home button toggles the drawer rather than going up.
			if (drawerLayout.isDrawerOpen(drawerList))
			{
				drawerLayout.closeDrawer(drawerList);
			}
			else
			{
				drawerLayout.openDrawer(drawerList);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Replaces the content; with addToBackStack, back brings the previous content again.
	 */
	public void changeFragment(Fragment fragment, boolean addToBackStack)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, fragment);
		if (addToBackStack)
		{
			// A null name is enough, since entries are only popped all at once by showSection or
			// one at a time by back.
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
	
	/**
	 * Opens the recipe screen on the back stack.
	 */
	public void loadRecipe(Recipe recipe)
	{
		Bundle bundle = new Bundle();
		// Only the id is used later: RecipeFragment reads the recipe again from the database by
		// this Recipe's id.
		bundle.putSerializable("recipe", recipe);
		RecipeFragment recipeFragment = new RecipeFragment();
		recipeFragment.setArguments(bundle);
		changeFragment(recipeFragment, true);
	}
}
