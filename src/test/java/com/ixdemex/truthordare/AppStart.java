/*
 * Drives the app from its launcher entry under Robolectric and prints the final screen's texts.
 * start follows a chain of activities, each starting the next, and returns the last one; words
 * collects the visible text of a view tree. MainScreenTest reuses both to reach the main screen
 * and to read what a container shows.
 */
package com.ixdemex.truthordare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part of starting the app: resolves the launcher intent from the manifest, starts
 * that activity, follows each activity it starts in turn and prints what the screen that opens
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage resolves the activity that the manifest marks as the launcher.
        Activity activity = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixdemex.truthordare"));
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String words : words(activity.getWindow().getDecorView())) {
            System.out.println("  " + words);
        }
    }

    /** Starts the activity and each one that it starts in turn; returns the last. */
    public static Activity start(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            // The class is loaded from the intent's component name, and asSubclass throws
            // ClassCastException if it is not an Activity. setup runs create, start and resume
            // with the intent attached.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs the work the activity posted to the main looper, so activity starts made in
            // that work are recorded too.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records started activities but does not run them; null here ends the
            // loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** The words of the shown buttons and texts, in order. */
    public static List<String> words(View view) {
        List<String> words = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return words;
        }
        // Buttons are TextViews, so their labels count, and empty texts add nothing. A parent's
        // text comes before its children's, and children are read in index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            words.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                words.addAll(words(((ViewGroup) view).getChildAt(i)));
            }
        }
        return words;
    }
}
