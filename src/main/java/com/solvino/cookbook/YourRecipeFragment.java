/*
 * Shows the user's own recipes, taken from MainActivity's dh, as picture cards, and lets the user
 * add new ones. The add menu item and a tap on the empty view both run createNew. It creates a
 * recipe, loads it into the activity and opens an EditRecipeFragment with it. Tapping a row loads
 * that recipe. The activity reference is set in onAttach and cleared in onDetach, so it is only
 * valid between those two callbacks.
 */
package com.solvino.cookbook;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class YourRecipeFragment extends ListFragment {

	private MainActivity activity;
	private View view;
	PictureAdapter adapter;
	ListView list;
	SettingsManager sm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called and the add item never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.your_recipes_fragment, container,
				false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.setTitle("Your Recipes");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.your_recipes, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			createNew();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void createNew() {
		// Math.round on a long picks the float overload and returns an int, which is then used to
		// fetch the stored recipe back from dh.
		long id = activity.dh.createNewRecipe();
		Recipe r = activity.dh.getRecipe(Math.round(id));
		activity.loadRecipe(r);
		Bundle bundle = new Bundle();
		// Recipe implements Serializable, which is what lets it travel in the Bundle to the edit
		// screen.
		bundle.putSerializable("recipe", r);
		EditRecipeFragment editFragment = new EditRecipeFragment();
		editFragment.setArguments(bundle);
		activity.changeFragment(editFragment, true);
	}

	@Override
	public void onDetach() {
		activity = null;
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sm = new SettingsManager(activity);
		list = getListView();

		// This runs here because getListView needs the view from onCreateView and the activity is
		// already attached. The recipe list is read only at this point.
		adapter = new PictureAdapter(activity, activity.dh.getYourRecipes(),
				activity);
		list.setAdapter(adapter);

		// ListFragment shows this android.R.id.empty view while the list has no rows, so tapping
		// it starts a new recipe.
		RelativeLayout emptyLayout = (RelativeLayout) view
				.findViewById(android.R.id.empty);
		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createNew();
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Reads the adapter's own list, so the position matches the row that was drawn.
		activity.loadRecipe(adapter.recommended.get(position));
	}

}
