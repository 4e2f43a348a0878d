/*
 * Runs a truth-or-dare party screen that shows prompts from two `]`-separated string resources as
 * swipeable cards and avoids repeating prompts. onResume restores each list's used-index history
 * from default SharedPreferences into short arrays, where 999 marks an empty slot. drawCard picks
 * an index not yet in that history, records it, rebuilds the two-card list and calls saveHistory
 * to write the history back. drawCard needs onResume to have run first, because onResume creates
 * the editor and id arrays it uses. A banner and an interstitial share this activity's ad
 * callbacks; the interstitial is offered on every seventh draw and reloaded after it is hidden,
 * fails to display or fails to load.
 */
package com.ixdemex.truthordare.gra;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ixdemex.truthordare.R;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import util.CardListHelper;

import animation.BounceAnimationInterpolator;

import app.cards.Card;
import app.cards.CardAdapter;
import app.legacy.MultiTaskHandler;

import cardstack.SwipeDirection;

import swipe.SwipeAnimationSetting;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Serves as listener for both the banner and the interstitial, so every ad callback below can be
 * reached by either ad.
 */
public class gra_party extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {

    public CardStackView cardStackView;
    public CardStackLayoutManager layoutManager;
    public Button truthButton, dareButton;

    public CardAdapter cardAdapter;
    /**
     * Used prompt indices in draw order, filled from slot 0; a slot holding 999 is free. Each
     * array has one slot per prompt.
     */
    public short[] usedTruthIndices, usedDareIndices;
    public SharedPreferences.Editor prefsEditor;
    public Animation cardFadeInAnimation;
    public String previousTruths, previousDares;
    /**
     * Indexed by prompt index: a slot holds that index as text once drawn and stays null
     * otherwise. Both arrays are recreated in every onResume.
     */
    public String[] usedTruthIds, usedDareIds;
    public String[] truths;
    public String[] dares;
    public short introShown;
    /**
     * History is cleared once the used count exceeds this share of the pool; with 50 truths the
     * limit is 45.0, so the reset comes when 46 are used.
     */
    public final double resetRatio = 0.9;
    /**
     * Counts draws toward the interstitial; it starts at 1, so the seventh call of drawCard is the
     * first that can show the ad.
     */
    public short adCounter = 1;
    public final short adInterval = 7;

    public short truthCount;
    public short dareCount;

    /**
     * Number of consecutive failed loads, used as the exponent of the retry delay and reset to 0
     * by onAdLoaded.
     */
    public int adLoadRetries = ZERO;
    public static final int ZERO = 0;

    public int truthsUsed = 0;

    public int daresUsed = 0;
    public final double bounceFactor = 0.11;

    public String previousTruthCount = "0", previousDareCount = "0", dareHistory = "Puste", truthHistory = "Puste";

    public final String normalLevel = "Normalne";

    public String eventName = "Default";

    public MaxAdView adView;
    public MaxInterstitialAd interstitialAd;
    public final Handler retryHandler = new Handler();

    /**
     * Raw list that the adapter shows; drawCard replaces it with a fresh two-card list on each
     * draw.
     */
    public ArrayList cardList = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gra_imprezowe);

        truthButton = findViewById(R.id.btn_truth);
        truthButton.setTextColor(getResources().getColor(R.color.color_btn_truth_party));

        dareButton = findViewById(R.id.btn_dare);
        dareButton.setTextColor(getResources().getColor(R.color.color_btn_dare_party));

        // Banner view
        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", getApplicationContext());
        adView.setListener(this);

        // The banner fills the width and takes its height from a dimension resource, inside the
        // container from the layout.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        adView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout rootView = findViewById(R.id.ad_view_container);
        rootView.addView(adView);

        // Load the ad.
        adView.loadAd();

        String truthsToSplit = this.getString(R.string.all_truths_party_from_strings);
        // String.split drops trailing empty pieces, so "a]b]c]" and "a]b]c" both give 3 prompts;
        // the piece count is the pool size.
        String[] truthsArray = truthsToSplit.split("]");
        this.truthCount = (short) truthsArray.length;

        usedTruthIndices = new short[truthCount];
        truths = new String[truthCount];

        String daresToSplit = this.getString(R.string.all_dares_party_from_strings);
        String[] daresArray = daresToSplit.split("]");
        this.dareCount = (short) daresArray.length;

        usedDareIndices = new short[dareCount];
        dares = new String[dareCount];

        // Every slot starts free, so no real index (0 up to the count minus one) matches before
        // anything is drawn.
        for (short i = 0; i < truthCount; i++)
            usedTruthIndices[i] = 999;
        for (short i = 0; i < dareCount; i++)
            usedDareIndices[i] = 999;

        // From here, prompt i is piece i of the split resource; drawn indices refer to these
        // arrays.
        truths = truthsArray;
        dares = daresArray;

        cardFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.card_fade_in);

        cardStackView = findViewById(R.id.cardStackView);


        // Inicjalizacja CardStackLayoutManager
        MultiTaskHandler listener = new MultiTaskHandler(this, 8);
        layoutManager = new CardStackLayoutManager(this, listener);
        // Two cards are visible at once, which matches the two-entry lists built below and in
        // drawCard.
        layoutManager.setting.stackFrom = 1;
        layoutManager.setVisibleCount(2);
        layoutManager.setTranslationInterval(8.0f);
        layoutManager.setScaleInterval(0.95f);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setMaxDegree(20.0f);

        // Ustawienia dla CardStackLayoutManager
        layoutManager.setting.directions = SwipeDirection.ALL;
        layoutManager.setting.canScrollHorizontal = true;
        layoutManager.setting.swipeMode = 1;

        // Ustawienia animacji
        layoutManager.setting.overlayInterpolator = new OvershootInterpolator();


        layoutManager.setting.canScrollVertical = false;


        // Utworzenie początkowej listy kart
        if (introShown == ZERO) {

            introShown++;

            cardList = new ArrayList<>();

            cardList.add(new Card("", getString(R.string.txt_truth_dare), normalLevel));
            CardListHelper.addCard("", "", normalLevel, cardList);
        }

        //Adapter dla zestawu kart
        cardAdapter = new CardAdapter(cardList);


        // Ustawienie layoutManagera i adaptera dla CardStackView
        cardStackView.setLayoutManager(layoutManager);
        // The adapter holds the initial list; drawCard later swaps in new lists through its items
        // field.
        cardStackView.setAdapter(cardAdapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());

        // Interstitial ad
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        // Load the first ad.
        interstitialAd.loadAd();

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Initialize the shared preferences and variables.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Kept as a field so that saveHistory, reached from drawCard, writes through the same
        // editor.
        prefsEditor = settings.edit();

        String defaultValue = "Brak;";

        // Both keys default to "Brak;", which does not parse as a number, so a first run restores
        // no history.
        String prevTxt = settings.getString(this.getString(R.string.previous_truths_party), defaultValue);
        String prevSum = settings.getString(this.getString(R.string.previous_dares_party), defaultValue);

        // If the string is empty, then set it back to the default value ('Brak;').
        if (prevTxt.equals("")) {
            previousTruths = "Brak;";
        } else {
            previousTruths = prevTxt;
        }
        // An empty stored string is treated like a missing one.
        if (prevSum.equals("")) {
            previousDares = "Brak;";
        } else {
            previousDares = prevSum;
        }

        // Fresh per resume, so saveHistory only sees ids drawn since the last resume.
        usedTruthIds = new String[truthCount];
        usedDareIds = new String[dareCount];
        int prevAmountTruths;
        int prevAmountDares;

        //Truths
        if (previousTruths != null) {
            // The number of saved pieces is an upper bound for the restore; for "Brak;" it is 1,
            // and the failed parse at i = 0 sets truthsUsed to 0.
            prevAmountTruths = previousTruths.split("]").length;

            truthsUsed = prevAmountTruths;

            // Keeps the restore one entry short of the array length when more ids are saved than
            // prompts exist.
            if (truths.length < prevAmountTruths)
                truthsUsed = truths.length - 1;

            for (int i = 0; i < truthsUsed; i++) {
                String[] savedIds = previousTruths.split("]");
                short val = 0;
                try {
                    // An entry that does not parse as a short, such as "Brak;", ends the restore:
                    // its slot stays empty and it is not counted.
                    val = Short.parseShort(savedIds[i]);
                } catch (Exception ignore) {
                    val = 999;
                    truthsUsed = i;
                }
                usedTruthIndices[i] = val;

                // Rebuilt from every occupied slot on each pass; after restoring "4]9" the slots
                // start 4, 9, 999 and the history becomes "4]9]", with the trailing separator that
                // drawCard expects when it appends.
                truthHistory = "";

                for (short index : usedTruthIndices) {
                    if (index < 999)
                        truthHistory += (index + "]");
                }
            }
        }
        // Same reset as in drawCard, applied at once so an almost exhausted saved history starts
        // over.
        if (truthsUsed > truthCount * resetRatio) {
            truthsUsed = 0;
            truthHistory = "";
            for (short i = 0; i < truthCount; i++)
                usedTruthIndices[i] = 999;
        }

        //==Dares
        if (previousDares != null) {
            // Dares are restored exactly as truths are, with their own key, count, slots and
            // history string.
            prevAmountDares = previousDares.split("]").length;

            daresUsed = prevAmountDares;

            if (dares.length < prevAmountDares)
                daresUsed = dares.length - 1;

            for (int i = 0; i < daresUsed; i++) {
                String[] savedIds = previousDares.split("]");
                short val = 0;
                try {
                    val = Short.parseShort(savedIds[i]);
                } catch (Exception ignore) {
                    val = 999;
                    daresUsed = i;
                }
                usedDareIndices[i] = val;

                dareHistory = "";

                for (short index : usedDareIndices) {
                    if (index < 999)
                        dareHistory += (index + "]");
                }
            }
        }
        // Same 90% reset for the dare pool.
        if (daresUsed > dareCount * resetRatio) {
            daresUsed = 0;
            dareHistory = "";
            for (short i = 0; i < dareCount; i++)
                usedDareIndices[i] = 999;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Keeps the screen on, hides the status bar and uses sticky immersive mode with the
        // navigation bar hidden.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//przytrzymuje włączony ekran

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        //przycisk powrotu
        final View settingsButton = findViewById(R.id.btn_settings_back);
        // The back button only finishes the activity; history has already been committed on each
        // draw.
        settingsButton.setOnClickListener(view -> finish());
    }

    /**
     * Static and given the activity explicitly, so it reads and writes that instance's fields.
     * Type "Prawda" draws a truth and "Wyzwanie" a dare; any other type changes no list and only
     * re-shows the current one.
     */
    public static void drawCard(gra_party activity, String type) {
        if (activity.adCounter == activity.adInterval) {

            activity.adCounter = 1;

            // If the interstitial is not loaded, the turn passes without an ad and the counter
            // still restarts at 1.
            if (activity.interstitialAd != null && activity.interstitialAd.isReady()) {
                activity.interstitialAd.showAd();
            }
        } else
            activity.adCounter++;

        if (type.equals("Prawda")) {
            Random rand = new Random();
            short randTruth = (short) rand.nextInt(activity.truthCount);

            // Up to 50 passes over the used slots, drawing a new index whenever the candidate
            // matches one; passes after a redraw catch matches with slots already checked, and the
            // index left after the last pass is used as is.
            for (short u = 0; u < 50; u++) {
                for (int i = 0; i < activity.truthCount; i++) {
                    if (activity.usedTruthIndices[i] == randTruth)
                        randTruth = (short) rand.nextInt(activity.truthCount);
                }
            }
            // Resetting before the write keeps the slot index in range: with 10 truths the limit
            // is 9.0, so truthsUsed reaches at most 9 before this write and 10 triggers a reset.
            if (activity.truthsUsed > activity.truthCount * activity.resetRatio) {
                activity.truthsUsed = 0;
                activity.truthHistory = "";
                for (short i = 0; i < activity.truthCount; i++)
                    activity.usedTruthIndices[i] = 999;
            }
            // The history string is extended, the index recorded and counted, and then both are
            // saved, so the persisted string and count include this draw.
            activity.truthHistory += String.valueOf(randTruth) + "]";

            activity.usedTruthIndices[activity.truthsUsed] = randTruth;
            // Requires usedTruthIds from onResume; the index always lies in 0 up to truthCount
            // minus one, so it fits this array.
            activity.usedTruthIds[randTruth] = String.valueOf(randTruth);
            activity.truthsUsed++;
            activity.saveHistory();

            // A new list holding the prompt card and a blank card behind it.
            activity.cardList = new ArrayList();

            CardListHelper.addCard(type, activity.truths[randTruth], activity.normalLevel, activity.cardList);
            CardListHelper.addCard("", "", activity.normalLevel, activity.cardList);// Dolaj pustą kartę
        }
        if (type.equals("Wyzwanie")) {
            Random rand = new Random();
            short randDare = (short) rand.nextInt(activity.dareCount);

            for (short u = 0; u < 50; u++) {
                for (int i = 0; i < activity.dareCount; i++) {
                    if (activity.usedDareIndices[i] == randDare)
                        randDare = (short) rand.nextInt(activity.dareCount);
                }
            }
            if (activity.daresUsed > activity.dareCount * activity.resetRatio) {
                activity.daresUsed = 0;
                activity.dareHistory = "";
                for (short i = 0; i < activity.dareCount; i++)
                    activity.usedDareIndices[i] = 999;
            }
            // The dare branch mirrors the truth branch with the dare arrays, counters and history.
            activity.dareHistory += String.valueOf(randDare) + "]";

            activity.usedDareIndices[activity.daresUsed] = randDare;
            activity.usedDareIds[randDare] = String.valueOf(randDare);
            activity.daresUsed++;
            activity.saveHistory();

            activity.cardList = new ArrayList();

            CardListHelper.addCard(type, activity.dares[randDare], activity.normalLevel, activity.cardList);
            CardListHelper.addCard("", "", activity.normalLevel, activity.cardList);// Dolaj pustą kartę
        }

        // The adapter gets the new list and a full refresh, then the stack fades in and is made
        // visible.
        activity.cardAdapter.items = activity.cardList;
        activity.cardAdapter.notifyDataSetChanged();
        activity.cardStackView.startAnimation(activity.cardFadeInAnimation);
        activity.cardStackView.setVisibility(View.VISIBLE);
    }

    public void click(View v) {
        eventName = "GameParty_btnClick";

        int id = v.getId();

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // Built with bounceFactor and 100 times it, that is 0.11 and 11.0.
        BounceAnimationInterpolator interpolator = new BounceAnimationInterpolator(bounceFactor, 100 * bounceFactor);

        animation.setInterpolator(interpolator);

        if (id == R.id.btn_truth) {
            truthButton.startAnimation(animation);

            // Ustawienie ustawień animacji dla przycisku "Prawda"
            SwipeAnimationSetting setting = new SwipeAnimationSetting(
                    SwipeDirection.Left, 200, new AccelerateInterpolator(), null);

            layoutManager.setting.swipeAnimationSetting = setting;
            // swipe() uses the animation setting stored on the line above, so the order of these
            // two lines matters.
            cardStackView.swipe();
        } else if (id == R.id.btn_dare) {
            // The dare button does the same but swipes right.
            dareButton.startAnimation(animation);

            // Ustawienie ustawień animacji dla przycisku "Wyzwanie"
            SwipeAnimationSetting setting = new SwipeAnimationSetting(
                    SwipeDirection.Right, 200, new AccelerateInterpolator(), null);

            layoutManager.setting.swipeAnimationSetting = setting;
            cardStackView.swipe();
        }
    }

    /**
     * Writes both histories and counts to default SharedPreferences with commit(), which blocks
     * until written; prefsEditor must already exist from onResume.
     */
    public final void saveHistory() {
        //Truths
        String iString = "";

        for (String i : usedTruthIds) {
            int val = -1;
            try {
                val = Integer.parseInt(i);
            } catch (Exception ignore) {
            }

            if (val >= ZERO)
                iString += (val + "]");

            // Set on every loop pass, so for any non-empty id array it ends equal to truthsUsed.
            previousTruthCount = String.valueOf(truthsUsed);
        }

        // replaceFirst(".$", "") removes the final character, turning "4]9]" into "4]9"; an empty
        // history stays empty.
        prefsEditor.putString(this.getString(R.string.previous_truths_party), truthHistory.replaceFirst(".$", ""));
        prefsEditor.putString(this.getString(R.string.previous_amount_truths_party), previousTruthCount);
        prefsEditor.commit();

        //Dares
        iString = "";

        for (String i : usedDareIds) {
            int val = -1;

            try {
                val = Integer.parseInt(i);
            } catch (Exception ignore) {
            }

            if (val >= ZERO)
                iString += (val + "]");

            previousDareCount = String.valueOf(daresUsed);
        }

        // Dares are stored the same way under their own keys.
        prefsEditor.putString(this.getString(R.string.previous_dares_party), dareHistory.replaceFirst(".$", ""));
        prefsEditor.putString(this.getString(R.string.previous_amount_dares_party), previousDareCount);
        prefsEditor.commit();
    }

    @Override
    public final void onDestroy() {
        // Drops a pending retry and releases both ads, so nothing keeps this screen alive.
        retryHandler.removeCallbacksAndMessages(null);
        // Both ads were created in onCreate, so they exist here.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

    /**
     * Either ad loading resets the backoff for the next failure.
     */
    @Override
    public final void onAdLoaded(final MaxAd ad) {
        // Reset retry attempt
        adLoadRetries = 0;
    }

    @Override
    public final void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Use an exponentially higher delay for every failed attempt
        adLoadRetries++;
        // Delay is 2 to the power of min(6, retries) seconds: 2 s after the first failure, 4 s
        // after the second, and 64 s from the sixth on.
        long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adLoadRetries)));

        // Posted on retryHandler so onDestroy can cancel it; the retry always reloads the
        // interstitial.
        retryHandler.postDelayed(() -> interstitialAd.loadAd(), retryDelay);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {

    }

    /**
     * Loading the next interstitial right away gives the next seventh draw an ad to show.
     */
    @Override
    public final void onAdHidden(MaxAd ad) {

        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd ad) {

    }

    /**
     * A failed display also loads a fresh interstitial for the next turn.
     */
    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Interstitial ad failed to display. Load the next ad
        interstitialAd.loadAd();
    }
}
