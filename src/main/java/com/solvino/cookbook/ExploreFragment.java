/*
 * Lists the explore tags and, on a tap, pushes a list of that tag's recipes onto the back stack.
 * onAttach keeps the host MainActivity until onDetach clears it. onActivityCreated builds the
 * adapter from ExploreManager's tags, and onResume sets the title. A row tap reads the tapped Tag
 * from adapter.tags by its position.
 */
package com.solvino.cookbook;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * Lists ExploreManager's tags in TagAdapter rows. A tap on a tag lists its recipes on the back
 * stack.
 */
public class ExploreFragment extends ListFragment
{
	private MainActivity activity;
	TagAdapter adapter;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		adapter = new TagAdapter(activity, ExploreManager.getInstance(activity).getTags());
		setListAdapter(adapter);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		activity.setTitle("Explore");
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// The tag's text becomes the query of a TAG list, and passing true keeps this screen under
		// it for the back button.
		activity.changeFragment(RecipeListFragment.newInstance(RecipeListFragment.TAG, adapter.tags.get(position).getTag()), true);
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
