/*
 * Walks the app's screens under Robolectric: the launcher chain to MainActivity, the menu and mode
 * fragments, the interstitial ad around each game start, the settings switch and the licences
 * screen. Screens are read through AppStart.words, and started activities through the activity
 * shadow's record, since Robolectric does not launch them itself. Where a click posts work, as
 * fragment changes and ad reloads do, the main looper is idled before asserting. Default shared
 * preferences carry the first-launch flag and the animation setting between activities within a
 * test.
 */
package com.ixdemex.truthordare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixdemex.truthordare.gra.gra_love;
import com.ixdemex.truthordare.gra.gra_normal;
import com.ixdemex.truthordare.gra.gra_party;
import com.ixdemex.truthordare.gra.gra_teens;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static MainActivity openMain() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixdemex.truthordare");
        // The cast fails with ClassCastException if the launcher chain ends on another activity.
        return (MainActivity) AppStart.start(launcher);
    }

    private static SharedPreferences preferences() {
        // Both MainActivity and Settings are checked against these default preferences.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launcherOpensTheMenuAndLoadsTheInterstitial() throws Exception {
        MainActivity main = openMain();

        // Only the fragment container is read, so texts outside it do not count.
        assertEquals(Arrays.asList("Start game", "Settings"), AppStart.words(main.findViewById(R.id.fragment_container)));
        // The interstitial, which SdkInitListener creates and loads, already exists and reports
        // ready by the time start returns.
        assertNotNull(main.interstitialAd);
        assertTrue(main.interstitialAd.isReady());
    }

    @Test
    public void firstStartGoesFullScreenAndLaterStartsAskForAReview() throws Exception {
        MainActivity first = openMain();
        // The first launch sets FLAG_FULLSCREEN and stores the first-launch flag as false.
        assertTrue((first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(preferences().getBoolean(first.getString(R.string.sp_first_launch), true));

        // Clearing the logs first means only the second start's review failure can satisfy the
        // check below.
        ShadowLog.clear();
        // Built directly rather than through the launcher; the stored flag makes this a later
        // start.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the review request finish and its failure listener write its log.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, later.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The message comes from ReviewRequestListener.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("In-app review request failed")));
    }

    @Test
    public void startGameShowsTheModesAndBackReturnsToTheMenu() throws Exception {
        MainActivity main = openMain();

        main.findViewById(R.id.btn_start_game).performClick();
        // Fragment transactions run on the main looper, so idling applies the switch to the mode
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Normal", "Party", "Teens", "Love"), AppStart.words(main.findViewById(R.id.fragment_container)));

        // Back returns to the menu, which shows the mode fragment was added to the back stack.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Start game", "Settings"), AppStart.words(main.findViewById(R.id.fragment_container)));
    }

    @Test
    public void eachModeOpensItsGameAndOffersTheInterstitial() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.btn_start_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Buttons and games line up by index: the i-th mode button starts the i-th game activity.
        List<Integer> buttons = Arrays.asList(R.id.btn_normal, R.id.btn_party, R.id.btn_teens, R.id.btn_love);
        List<Class<?>> games = Arrays.asList(gra_normal.class, gra_party.class, gra_teens.class, gra_love.class);

        for (int i = 0; i < buttons.size(); i++) {
            // Each click must find a loaded ad, so from the second pass on this also checks that
            // the previous pass reloaded it.
            assertTrue(main.interstitialAd.isReady());
            main.findViewById(buttons.get(i)).performClick();

            assertEquals(games.get(i).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Showing the ad uses it up, so it is no longer ready right after the click.
            assertFalse(main.interstitialAd.isReady());
            // Once the ad closes, the next one is loaded.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void settingsShowAndSaveTheAnimationSwitch() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.btn_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());

        // The Settings activity is built from the recorded intent, as the system would start it.
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        SwitchCompat animation = settings.findViewById(R.id.switch_animation);
        String key = settings.getString(R.string.sp_switch_compat_animation);
        // The switch is on when nothing has been stored yet.
        assertTrue(animation.isChecked());

        animation.setChecked(false);
        // The setting is saved as the strings True and False, not as a boolean.
        assertEquals("False", preferences().getString(key, null));
        animation.setChecked(true);
        assertEquals("True", preferences().getString(key, null));

        // commit writes synchronously, so the fresh Settings below reads False and starts
        // unchecked.
        preferences().edit().putString(key, "False").commit();
        assertFalse(((SwitchCompat) Robolectric.buildActivity(Settings.class).setup().get()
                .findViewById(R.id.switch_animation)).isChecked());

        settings.findViewById(R.id.btn_settings_back).performClick();
        // The back button finishes Settings rather than starting another activity.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void licencesShowTheirTitleAndTheUpArrowClosesThem() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.btn_licenses).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LicensesActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LicensesActivity> controller = Robolectric.buildActivity(LicensesActivity.class, intent).setup();
        Activity licences = controller.get();
        Toolbar toolbar = licences.findViewById(R.id.open_source_toolbar);
        assertEquals(licences.getString(R.string.licenses), toolbar.getTitle().toString());
        // The toolbar background is a plain ColorDrawable in the switch_compat colour.
        assertEquals(ContextCompat.getColor(licences, R.color.switch_compat), ((ColorDrawable) toolbar.getBackground()).getColor());

        // The up arrow is an ImageButton among the toolbar's children, so it is found by type and
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Pressing up finishes the licences activity.
        assertTrue(licences.isFinishing());
    }
}
