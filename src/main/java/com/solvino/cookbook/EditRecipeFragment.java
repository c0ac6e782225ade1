/*
 * Shows an editable form for one recipe, taken from the arguments under "recipe", and writes each
 * change straight to the database through the activity's dh helper. Name and description are saved
 * on every non-empty edit, and the checkbox and spinners on each selection. The ingredient and
 * step text areas are saved as whole lists after a 500 ms pause, and again when the fragment
 * stops. Each save also updates the in-memory Recipe so it matches what was stored. The setup in
 * onActivityCreated needs view from onCreateView and activity from onAttach to be set already.
 */
package com.solvino.cookbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class EditRecipeFragment extends Fragment
{	
	TextView title;
	TextView sectionHeader1, sectionHeader2, sectionHeader3, sectionHeader4, subtitle;
	EditText editTitle, editDescription, ingredients, preparation;
	Spinner prepTimeSpinner, cookTimeSpinner, servesSpinner;
	CheckBox vegetarianCheckbox;
	Recipe recipe;
	RelativeLayout container;
	
	/**
	 * Set in onAttach and cleared in onDetach. Every save method and hideKeyboard read it, so they
	 * work only while the fragment is attached.
	 */
	private MainActivity activity;
	private View view;
	// Each holds the text list's pending 500 ms save; onStop ends both.
	private Timer ingredientsTimer = new Timer();
	private Timer preparationTimer = new Timer();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without this flag onCreateOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Removes the items already in the menu, so this screen shows none.
		menu.clear();
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		view = inflater.inflate(R.layout.edit_recipe_fragment, container, false);
		
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();	
		 
		activity.setTitle("Edit Recipe");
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
	
	
	/**
	 * Writes each ingredient followed by a newline, so the split on newline in saveIngredients
	 * gets the same lines back; an empty list gives an empty string.
	 */
	public String ingredientsToString(ArrayList<Ingredient> ingredients)
	{
		String finalString = "";
		
		for (Ingredient ingredient : ingredients)
		{
			finalString += ingredient.getIngredient() + "\n";
		}
		
		return finalString;
	}
	
	/**
	 * Ends each step with a blank line. For example, Mix and Bake become "Mix\n\nBake\n\n", which
	 * splits into Mix, an empty line and Bake, so two steps are saved again.
	 */
	public String preparationToString(ArrayList<Preparation> preparation)
	{
		String finalString = "";
		
		for (Preparation step : preparation)
		{
			finalString += step.getDescription() + "\n\n";
		}
		
		return finalString;
	}
	
	public void saveDescription(String text)
	{
		// Writes the column first, then copies the value onto recipe.
		activity.dh.updateRecipe(recipe.getId(), "description", text);	
		recipe.setDescription(text);
	}
	
	public void saveName(String text)
	{
		activity.dh.updateRecipe(recipe.getId(), "name", text);		
		recipe.setName(text);
	}
	
	public void saveVegetarian(boolean isEnabled)
	{
		// Stored as 1 or 0 because updateRecipe writes non-String values through String.valueOf.
		activity.dh.updateRecipe(recipe.getId(), "vegetarian", isEnabled ? 1 : 0);
		recipe.setVegetarian(isEnabled);
	}
	
	public void savePrepTime(int prepTime)
	{
		activity.dh.updateRecipe(recipe.getId(), "prepTime", prepTime);
		recipe.setPrepTime(prepTime);
	}
	
	public void saveCookTime(int cookTime)
	{
		activity.dh.updateRecipe(recipe.getId(), "cookingTime", cookTime);
		recipe.setCookTime(cookTime);
	}
	
	public void saveServes(int serves)
	{
		activity.dh.updateRecipe(recipe.getId(), "serve", serves);
		recipe.setServes(serves);
	}
	
	/**
	 * Replaces the recipe's whole ingredient list: it deletes every row, then inserts each
	 * non-empty line, so "flour\n\neggs" stores two rows. It runs both on a Timer thread and, from
	 * onStop, on the main thread.
	 */
	public void saveIngredients(String ingredients)
	{
		String[] splits = ingredients.split("\n");
		activity.dh.deleteIngredients(recipe.getId());
		
		for (int i = 0; i < splits.length; i++)
		{
			if (!splits[i].equals(""))
			{
				activity.dh.addIngredient(recipe.getId(), splits[i]);
			}
		}
	}
	
	public void savePreparation(String preparation)
	{
		String[] splits = preparation.split("\n");
		activity.dh.deletePreparations(recipe.getId());
		
		for (int i = 0; i < splits.length; i++)
		{
			if (!splits[i].equals(""))
			{
				activity.dh.addPreparation(recipe.getId(), splits[i]);
			}
		}
		
	}
	
	@Override
	public void onStop()
	{
		hideKeyboard();
		// A pending save would run after onDetach has let go of activity, so the timers end here
		// and the text lists are saved at once.
		ingredientsTimer.cancel();
		preparationTimer.cancel();
		saveIngredients(ingredients.getText().toString());
		savePreparation(preparation.getText().toString());
		
		super.onStop();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Needs arguments holding a Serializable Recipe under the key "recipe".
		recipe = (Recipe)this.getArguments().getSerializable("recipe");
		
		title = (TextView)view.findViewById(R.id.title);		
		container = (RelativeLayout)view.findViewById(R.id.container);
		
		sectionHeader1 = (TextView)view.findViewById(R.id.sectionHeader1);
		sectionHeader2 = (TextView)view.findViewById(R.id.sectionHeader2);
		sectionHeader3 = (TextView)view.findViewById(R.id.sectionHeader3);
		sectionHeader4 = (TextView)view.findViewById(R.id.sectionHeader4);
		editTitle = (EditText)view.findViewById(R.id.editTitle);
		editDescription = (EditText)view.findViewById(R.id.editDescription);
		ingredients = (EditText)view.findViewById(R.id.ingredients);
		preparation = (EditText)view.findViewById(R.id.preparation);
		vegetarianCheckbox = (CheckBox)view.findViewById(R.id.vegetarianCheckbox);
		prepTimeSpinner = (Spinner)view.findViewById(R.id.prepTimeSpinner);
		cookTimeSpinner = (Spinner)view.findViewById(R.id.cookTimeSpinner);
		servesSpinner = (Spinner)view.findViewById(R.id.servesSpinner);
		
		editTitle.setHintTextColor(Color.parseColor("#bbbbbb"));
		editDescription.setHintTextColor(Color.parseColor("#bbbbbb"));
		ingredients.setHintTextColor(Color.parseColor("#bbbbbb"));
		preparation.setHintTextColor(Color.parseColor("#bbbbbb"));

		// Prep and cook time share one adapter over timesArray. timesRegularArray gives the number
		// stored for each position, so the two arrays must line up index for index.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.timesArray, 
			android.R.layout.simple_spinner_item);
		 // Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		prepTimeSpinner.setAdapter(adapter);
		cookTimeSpinner.setAdapter(adapter);

		ArrayAdapter<CharSequence> servesAdapter = ArrayAdapter.createFromResource(activity, R.array.servesArray, 
			android.R.layout.simple_spinner_item);
		 // Specify the layout to use when the list of choices appears
		servesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		servesSpinner.setAdapter(servesAdapter);
		
		editTitle.setText(recipe.getName());
		editDescription.setText(recipe.getDescription());
		
		vegetarianCheckbox.setChecked(recipe.getVegetarian());
		
		ingredients.setText(ingredientsToString(activity.dh.getIngredients(recipe.getId())));
		preparation.setText(preparationToString(activity.dh.getPreparationMethod(recipe.getId())));

		final String[] timesRegularArray = activity.getResources().getStringArray(R.array.timesRegularArray);
		final String[] servesRegularArray = activity.getResources().getStringArray(R.array.servesRegularArray);
		
		// Selects the position whose string equals the stored number; a value missing from
		// timesRegularArray gives indexOf -1.
		prepTimeSpinner.setSelection(Arrays.asList(timesRegularArray).indexOf(String.valueOf(recipe.getPrepTime())));
		cookTimeSpinner.setSelection(Arrays.asList(timesRegularArray).indexOf(String.valueOf(recipe.getCookTime())));
		servesSpinner.setSelection(Arrays.asList(servesRegularArray).indexOf(String.valueOf(recipe.getServes())));

		// The text listeners are added after setText has filled the fields, so filling them does
		// not trigger saves.
		editTitle.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				// An empty name is not saved, so clearing the field leaves the last stored name in
				// place.
				if (!s.toString().equals(""))
				{
					saveName(s.toString());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}
		});
		
		editDescription.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				// An empty description is skipped in the same way as the name.
				if (!s.toString().equals(""))
				{
					saveDescription(s.toString());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}
		});
		
		vegetarianCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        saveVegetarian(isChecked);
		        
		        clearAllFocus();
		    }
		});
		
		prepTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView,
		        View selectedItemView, int position, long id) {
		        // Turns the chosen position into the stored number through timesRegularArray.
		        savePrepTime(Integer.valueOf(timesRegularArray[position]));
		        
		        clearAllFocus();
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		         clearAllFocus();
		    }
		});
		
		cookTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView,
		        View selectedItemView, int position, long id) {
		        saveCookTime(Integer.valueOf(timesRegularArray[position]));
		        
		        clearAllFocus();
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		         clearAllFocus();
		    }
		});
		
		servesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parentView,
		        View selectedItemView, int position, long id) {
		        // servesRegularArray maps the spinner position to the stored number of servings.
		        saveServes(Integer.valueOf(servesRegularArray[position]));
		        
		        clearAllFocus();
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parentView) {
		         clearAllFocus();
		    }
		});
		
		container.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				clearAllFocus();
			}
		});
		
		// Save ingredients and preparation only after typing pauses for 500 ms
		ingredients.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count){
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void afterTextChanged(final Editable s) {
		        // A cancelled Timer cannot schedule again, so each edit cancels the pending save
		        // and creates a new Timer. Typing three letters quickly leaves only the last
		        // schedule, so the save runs once, 500 ms after the final letter.
		        ingredientsTimer.cancel();
		        ingredientsTimer = new Timer();
		        ingredientsTimer.schedule(new TimerTask() {
		            @Override
		            public void run() {
		                // Runs on the Timer's own thread. s is the live Editable, so it reads the
		                // text as it is when the timer fires.
		                saveIngredients(s.toString());
		            }
		        },
		        500 
		        );
		    }
		});
		
		preparation.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count){
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void afterTextChanged(final Editable s) {
		        // Same pause-then-save pattern as the ingredients field.
		        preparationTimer.cancel();
		        preparationTimer = new Timer();
		        preparationTimer.schedule(new TimerTask() {
		            @Override
		            public void run() {
		                savePreparation(s.toString());
		            }
		        },
		        500 
		        );
		    }
		});
		
	}
	

	/**
	 * Removes focus from all four text fields and hides the keyboard; the checkbox, the spinners
	 * and taps on the background call it.
	 */
	public void clearAllFocus()
	{
		editTitle.clearFocus();
		editDescription.clearFocus();
		ingredients.clearFocus();
		preparation.clearFocus();
		hideKeyboard();
	}
		
	private void hideKeyboard() 
	{   
	    InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);                            

	    View focused = activity.getCurrentFocus();
	    // With no focused view there is no window token to pass, so nothing is hidden.
	    if (focused == null)
	    {
	        return;
	    }

	    // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
	    inputManager.hideSoftInputFromWindow(focused.getWindowToken(),
	                                                           InputMethodManager.HIDE_NOT_ALWAYS);
	}	
}
