/*
 * Test helpers that start MainActivity under Robolectric and drive it. reset clears the
 * DatabaseHelper and ExploreManager singletons, and start resets and then builds a new activity.
 * The other helpers tap drawer rows, find the shown fragment, press back and run the main looper's
 * queued work. Call idle after anything that commits a fragment transaction, because commit only
 * schedules the transaction.
 */
package com.solvino.cookbook;

import android.os.Looper;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app for a test, and clears the singletons that would outlive one Robolectric test. */
final class App {

    static MainActivity start() throws Exception {
        reset();
        return restart();
    }

    /**
     * The drawer row of Your Recipes, the row that showSection's default branch handles.
     */
    static final int YOUR_RECIPES = 3;

    static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {DatabaseHelper.class, ExploreManager.class}) {
            // Each singleton is held in a static field named instance; setting it to null drops
            // the one kept from an earlier test.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** A new start that keeps the stored settings and database, as a second start does. */
    static MainActivity restart() {
        // setup takes the activity through create, start and resume and makes it visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer's row, then lets the drawer's slide run to its end: Robolectric draws no frames, which would drive it. */
    static void section(MainActivity activity, int row) {
        activity.drawerList.performItemClick(null, row, row);
        // 100 steps of 20 ms give two seconds of clock time, and computeScroll moves the drawer's
        // slide on after each step.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void back(MainActivity activity) {
        activity.onBackPressed();
        idle();
    }
}
