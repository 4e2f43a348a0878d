/*
 * Runs each of the four game screens under Robolectric and checks what a player sees and does: the
 * first card and the button colours, drawing cards by button and by swipe, the saved no-repeat
 * history, how often the interstitial is offered and the back-off for ad retries. Each test builds
 * a fresh screen with open(). Every step is followed by settle(), so the ad and card stack classes
 * here, which call back through posted main-looper tasks, have finished before anything is read.
 * The parameter row supplies the screen class, its truth and dare sets, its colours, the name of
 * its retry counter field and its history key.
 */
package com.ixdemex.truthordare.gra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import animation.BounceAnimationInterpolator;

import app.cards.CardViewHolder;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ixdemex.truthordare.R;
import com.yuyakaido.android.cardstackview.CardStackView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

/** The four game screens, each opened as the mode buttons open it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Each row goes to the constructor in column order, and {0} names each run after its screen
     * class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Columns: screen, truth set, dare set, truth and dare button colours, name of the public
        // int ad-retry counter (it differs between screens), and preference key of the truth
        // history.
        return Arrays.asList(
                new Object[] {gra_normal.class, R.string.all_truths_from_strings, R.string.all_dares_from_strings, R.color.color_btn_truth_normal, R.color.color_btn_dare_normal, "adRetryCount", R.string.previous_truths_normal},
                new Object[] {gra_party.class, R.string.all_truths_party_from_strings, R.string.all_dares_party_from_strings, R.color.color_btn_truth_party, R.color.color_btn_dare_party, "adLoadRetries", R.string.previous_truths_party},
                new Object[] {gra_teens.class, R.string.all_truths_teens_from_strings, R.string.all_dares_teens_from_strings, R.color.color_btn_truth_teens, R.color.color_btn_dare_teens, "adRetryCount", R.string.previous_truths_teens},
                new Object[] {gra_love.class, R.string.all_truths_love_from_strings, R.string.all_dares_love_from_strings, R.color.color_btn_truth_c, R.color.color_btn_dare_c, "adLoadRetryCount", R.string.previous_truths_love});
    }

    private final Class<? extends Activity> screen;
    private final int truths;
    private final int dares;
    private final int truthColour;
    private final int dareColour;
    private final String retryField;
    private final int truthHistoryKey;

    public GameScreenTest(Class<? extends Activity> screen, int truths, int dares, int truthColour, int dareColour, String retryField, int truthHistoryKey) {
        this.screen = screen;
        this.truths = truths;
        this.dares = dares;
        this.truthColour = truthColour;
        this.dareColour = dareColour;
        this.retryField = retryField;
        this.truthHistoryKey = truthHistoryKey;
    }

    private Activity open() {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        // Runs every main-looper task due within the next second of fake time, including tasks
        // posted while it runs; later tasks stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static CardViewHolder topCard(Activity activity) {
        CardStackView stack = activity.findViewById(R.id.cardStackView);
        // Adapter position 0 is taken as the top card, so the tests rely on each new card landing
        // there; a position that is not laid out gives null, and the next use throws.
        return (CardViewHolder) stack.findViewHolderForAdapterPosition(0);
    }

    private static String draw(Activity activity, int button) {
        activity.findViewById(button).performClick();
        settle();
        return topCard(activity).bodyView.getText().toString();
    }

    /**
     * The card stack takes every touch and swipes the card off when it is let go past the
     * threshold share of the width; with 0.3, a 150 px drag swipes a stack narrower than 500 px.
     */
    private static void drag(Activity activity, float distance) {
        View stack = activity.findViewById(R.id.cardStackView);
        long time = SystemClock.uptimeMillis();
        // y stays at 150 throughout, so the drag is purely horizontal, and a negative distance
        // drags left.
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 150, 150, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 150 + distance, 150, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 150 + distance, 150, 0));
        settle();
    }

    private List<String> set(Activity activity, int set) {
        // Entries are separated by ']'; split drops trailing empty strings, so "a]b]" gives [a,
        // b].
        return Arrays.asList(activity.getString(set).split("]"));
    }

    @Test
    public void opensWithTheFirstCardTheModeColoursAndTheBanner() {
        Activity activity = open();

        assertEquals(activity.getString(R.string.txt_truth_dare), topCard(activity).bodyView.getText().toString());
        assertEquals(ContextCompat.getColor(activity, truthColour), ((Button) activity.findViewById(R.id.btn_truth)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, dareColour), ((Button) activity.findViewById(R.id.btn_dare)).getCurrentTextColor());
        assertTrue(((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof MaxAdView);
    }

    @Test
    public void truthAndDareButtonsDrawCardsOfTheirKind() {
        Activity activity = open();

        activity.findViewById(R.id.btn_truth).performClick();
        // Read straight after the click, before the looper runs on and the animation can end.
        assertTrue(activity.findViewById(R.id.btn_truth).getAnimation().getInterpolator() instanceof BounceAnimationInterpolator);
        settle();
        assertTrue(set(activity, truths).contains(topCard(activity).bodyView.getText().toString()));
        assertEquals(activity.getString(R.string.txt_truth), topCard(activity).titleView.getText().toString());
        assertTrue(set(activity, dares).contains(draw(activity, R.id.btn_dare)));
        assertEquals(activity.getString(R.string.txt_dare), topCard(activity).titleView.getText().toString());
    }

    @Test
    public void handSwipesDrawAndShortDragsReturnTheCard() {
        Activity activity = open();

        // A left swipe draws a truth and a right swipe a dare.
        drag(activity, -150);
        String truth = topCard(activity).bodyView.getText().toString();
        assertTrue(set(activity, truths).contains(truth));
        drag(activity, 150);
        String dare = topCard(activity).bodyView.getText().toString();
        assertTrue(set(activity, dares).contains(dare));

        // 30 px stays under the threshold, so the same dare stays on top and springs back to x = 0
        // within the settle.
        drag(activity, 30);
        assertEquals(dare, topCard(activity).bodyView.getText().toString());
        assertEquals(0, topCard(activity).itemView.getTranslationX(), 0.01);
    }

    @Test
    public void noCardRepeatsUntilNineTenthsAreDrawnThenTheHistoryStartsOver() {
        Activity activity = open();
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            // HashSet.add returns false on a duplicate, so each of the nine draws must be new.
            assertTrue(drawn.add(draw(activity, R.id.btn_truth)));
        }

        draw(activity, R.id.btn_truth);
        // The tenth draw leaves ten saved entries, and the eleventh starts the history over with
        // only that card.
        assertEquals(10, history(activity).split("]").length);
        draw(activity, R.id.btn_truth);
        assertEquals(1, history(activity).split("]").length);
    }

    private String history(Activity activity) {
        // With nothing saved this gives null, and the caller's split throws.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(truthHistoryKey), null);
    }

    @Test
    public void aReopenedScreenGoesOnWithoutRepeats() {
        Activity first = open();
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            assertTrue(drawn.add(draw(first, R.id.btn_truth)));
        }
        // Both screens in one test share the same preferences, so the second screen must read the
        // four saved truths and avoid them.
        first.findViewById(R.id.btn_settings_back).performClick();

        Activity second = open();
        for (int i = 0; i < 5; i++) {
            assertTrue(drawn.add(draw(second, R.id.btn_truth)));
        }
    }

    @Test
    public void everySeventhDrawOffersTheInterstitial() throws Exception {
        Activity activity = open();
        int[] shown = {0};
        // Counts every showAd call, including calls that return early because no ad is ready, so
        // it counts offers.
        MaxInterstitialAd interstitial = new MaxInterstitialAd("test", activity) {
            @Override
            public void showAd() {
                shown[0]++;
                super.showAd();
            }
        };
        interstitial.setListener((MaxAdListener) activity);
        interstitial.loadAd();
        // Class.getField finds only public fields; the replacement is set after open(), so the
        // screen's own setup has already run.
        screen.getField("interstitialAd").set(activity, interstitial);
        settle();

        for (int draw = 1; draw <= 14; draw++) {
            // Odd draws take dares and even draws take truths, so both buttons count toward the
            // interval.
            draw(activity, draw % 2 == 0 ? R.id.btn_truth : R.id.btn_dare);
            // Integer division gives 0 shows for draws 1–6, 1 for draws 7–13 and 2 at draw 14.
            assertEquals(draw / 7, shown[0]);
        }
        // showAd clears ready and only loadAd sets it again, so a ready ad means the screen loaded
        // a new one after the second was hidden.
        assertTrue(interstitial.isReady());
    }

    @Test
    public void aFailedAdLoadRetriesAfterADoublingDelayUpTo64Seconds() throws Exception {
        Activity activity = open();
        // Indexed by the failures already counted: the delay doubles from 2 s and stops at 64 s,
        // so 6 failures give 64, not 128.
        long[] expected = {2, 4, 8, 16, 32, 64, 64};
        // Steps by 3, checking counts 0, 3 and 6 against 2, 16 and 64 seconds.
        for (int failures = 0; failures < expected.length; failures += 3) {
            screen.getField(retryField).setInt(activity, failures);
            ((MaxAdListener) activity).onAdLoadFailed("test", null);

            // open() has already run every earlier post, so the earliest pending task is the
            // retry, and its distance from now is the delay.
            Duration delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minusMillis(SystemClock.uptimeMillis());
            assertEquals(Duration.ofSeconds(expected[failures]), delay);
            settle();
            // Idling one second plus the delay reaches the retry, whose load succeeds and posts
            // onAdLoaded, which must reset the counter to 0.
            shadowOf(Looper.getMainLooper()).idleFor(delay);
            assertEquals(0, screen.getField(retryField).getInt(activity));
        }
    }

    @Test
    public void theBackButtonClosesTheScreen() {
        Activity activity = open();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_settings_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
