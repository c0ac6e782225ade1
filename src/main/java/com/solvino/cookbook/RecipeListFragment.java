/*
 * Shows one of four recipe lists, chosen by the "list" argument that newInstance stores together
 * with an optional query. onAttach keeps MainActivity. onActivityCreated picks the DatabaseHelper
 * query and the title for the chosen list and hands the rows to a PictureAdapter. onResume shows
 * that title, and a row tap opens the recipe through loadRecipe.
 */
package com.solvino.cookbook;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A list of recipes in PictureAdapter rows: the Recommended or Favourites section, search results
 * or a tag's results, as the "list" argument says. The list is read each time the view is made, so
 * coming back to it shows what has changed.
 */
public class RecipeListFragment extends ListFragment
{
	/**
	 * These values are stored as the "list" argument; RECOMMENDED and FAVOURITES also serve as
	 * their screens' titles.
	 */
	static final String RECOMMENDED = "Recommended";
	static final String FAVOURITES = "Favourites";
	static final String SEARCH = "Search";
	static final String TAG = "Tag";
	
	// How many recipes the Recommended section shows
	static final int RECOMMENDED_AMOUNT = 10;
	
	private MainActivity activity;
	PictureAdapter adapter;
	String title;
	
	/**
	 * The query is the search text or the tag; the Recommended and Favourites lists take none.
	 */
	public static RecipeListFragment newInstance(String list, String query)
	{
		Bundle bundle = new Bundle();
		bundle.putString("list", list);
		// For Recommended and Favourites the query is null; the Bundle keeps the null, and
		// getString gives null back.
		bundle.putString("query", query);
		RecipeListFragment fragment = new RecipeListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		String list = getArguments().getString("list");
		String query = getArguments().getString("query");
		ArrayList<Recipe> recipes;
		
		// The list argument must be set, because a null here throws. Any value other than the
		// first three is treated as a tag.
		if (list.equals(RECOMMENDED))
		{
			recipes = activity.dh.getRecommended(RECOMMENDED_AMOUNT);
			title = RECOMMENDED;
		}
		else if (list.equals(FAVOURITES))
		{
			// Favourites are looked up from the id list stored in settings, so an id removed there
			// drops out of this list the next time it is built.
			recipes = activity.dh.getFavourites(new SettingsManager(activity).getFavouritesID());
			title = FAVOURITES;
			setEmptyText("No favourites yet");
		}
		else if (list.equals(SEARCH))
		{
			recipes = activity.dh.getSearch(query);
			title = "Search: " + query;
			setEmptyText("No recipes found");
		}
		else
		{
			recipes = activity.dh.getTagSearch(query);
			// A tag list is titled by the bare tag, such as "Soup", while a search gets the
			// "Search: " prefix.
			title = query;
			setEmptyText("No recipes found");
		}
		
		adapter = new PictureAdapter(activity, recipes, activity);
		setListAdapter(adapter);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		activity.setTitle(title);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// The Recipe at the tapped position opens on the back stack, so back returns to this list.
		activity.loadRecipe(adapter.recommended.get(position));
	}
	
	@Override
	public void onDetach()
	{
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
