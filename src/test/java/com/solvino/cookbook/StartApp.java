/*
 * Launches MainActivity through the package's launcher intent, then prints its title, whether the
 * drawer is open, the drawer rows and the main list rows as one-line text. print renders each
 * adapter position, and texts flattens the row's view tree into a string.
 */
package com.solvino.cookbook;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, from the launcher entry of its manifest, as Android
 * would, and prints what the screen shows. Left out of the test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvino.cookbook");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Draining the main looper lets posted work finish before the screen is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Drawer (" + (activity.drawerLayout.isDrawerOpen(activity.drawerList) ? "open" : "closed") + "):");
        print(activity.drawerList);
        System.out.println("Screen:");
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // An empty adapter prints the text of the list's empty view, followed by no rows.
        if (list.getAdapter().isEmpty()) {
            System.out.println("  " + texts(activity.findViewById(android.R.id.empty)));
        }
        print(list);
    }

    static void print(ListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new view for every row.
            System.out.println("  " + texts(adapter.getView(i, null, list)));
        }
    }

    /**
     * Returns a TextView's text with newlines turned into spaces, and an empty string for other
     * leaf views. For a ViewGroup, it joins the children's non-empty texts with " | ": the
     * children "Soup", "" and "Hot" give "Soup | Hot".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().replace("\n", " ");
        }
        String out = "";
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                out += (out.isEmpty() || text.isEmpty() ? "" : " | ") + text;
            }
        }
        return out;
    }
}
