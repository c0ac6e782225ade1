/*
 * Persists two user settings in the app's default SharedPreferences: whether the drawer has been
 * seen, and the favourite recipe ids. The ids are kept as one comma-separated string under the key
 * favourites. Each call fetches the preferences anew, and each write uses commit, which saves
 * synchronously before returning.
 */
package com.solvino.cookbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class SettingsManager {

    Context context;

    public SettingsManager(Context context) {
        this.context = context;
    }

    public boolean hasSeenDrawer() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("seenDrawer", false);
    }

    public void setSeenDrawer(boolean seen) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("seenDrawer", seen).commit();
    }

    public ArrayList<Integer> getFavouritesID() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String favouriteString = preferences.getString("favourites", "");
        String[] splitString = favouriteString.split(",");
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // An empty stored string splits into a single empty element, which parseInt would reject,
        // so the guard returns no ids. A stored "3,17" yields [3, 17], and any non-numeric piece
        // throws NumberFormatException.
        if (!favouriteString.equals("")) {
            for (int i = 0; i < splitString.length; i++) {
                ids.add(Integer.parseInt(splitString[i]));
            }
        }
        return ids;
    }

    public void setFavouriteIDs(ArrayList<Integer> ids) {
        String saveString = "";
        // Commas are placed only between ids, so [3, 17] saves as "3,17". An empty list saves "",
        // which getFavouritesID reads back as no ids.
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                saveString += String.valueOf(ids.get(i));
            } else {
                saveString += String.valueOf(ids.get(i)) + ",";
            }
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString("favourites", saveString).commit();
    }

}
