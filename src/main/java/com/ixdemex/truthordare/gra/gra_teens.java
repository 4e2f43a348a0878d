/*
 * Runs one truth-or-dare game screen. It loads the truth and dare texts from string resources
 * split on ']', and drawCard picks a random unused one and shows it as a card in a swipeable stack
 * with a blank card behind it. Drawn indices are kept per category in a short array where 999
 * marks an empty slot, and are mirrored into a ']'-separated text that is written to default
 * shared preferences and read back in onResume. When more than 90% of a category has been drawn,
 * that category's round starts over. An interstitial ad is shown on every seventh draw and
 * reloaded after it closes or fails to show. onCreate must run before onResume, and onResume
 * before any draw, because together they build the arrays and the preferences editor that the draw
 * path uses.
 */
package com.ixdemex.truthordare.gra;

import android.content.Context;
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
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import animation.BounceAnimationInterpolator;

import app.cards.Card;
import app.cards.CardAdapter;

import app.legacy.MultiTaskHandler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ixdemex.truthordare.R;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import stack.StackSettings;

import cardstack.SwipeDirection;

import swipe.SwipeAnimationSetting;

import util.CardListHelper;

/**
 * onCreate registers this activity as the listener of both the banner and the interstitial, so
 * both ads report to the same callbacks.
 */
public class gra_teens extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {
    /**
     * Indices of truths drawn in the current round, in draw order, from slot 0 up to truthsDrawn;
     * unused slots hold 999, which stays distinct from real indices (all below truthCount) while
     * there are at most 999 truths.
     */
    public short[] usedTruths;
    public short[] usedDares;
    /**
     * Created in onResume; saveHistory writes through it on every draw.
     */
    public SharedPreferences.Editor prefsEditor;
    public String[] truthTexts;
    public String[] dareTexts;
    /**
     * Stored truth index text as read in onResume; the local variable of the same name there
     * shadows it, so the assignments go through this.
     */
    public String savedTruths;
    public String savedDares;
    public MaxAdView bannerAdView;
    public MaxInterstitialAd interstitialAd;
    public Animation cardFadeAnimation;
    public CardAdapter cardAdapter;
    public CardStackLayoutManager layoutManager;
    /**
     * Failed loads since the last successful one; onAdLoaded resets it and onAdLoadFailed uses it
     * as the backoff exponent.
     */
    public int adRetryCount;
    public final Handler retryHandler = new Handler();
    public Button truthButton, dareButton;
    public CardStackView cardStackView;
    /**
     * Indexed by truth number: slot i holds the text of i once truth i has been drawn, null
     * otherwise.
     */
    public String[] truthHistory;
    public String[] dareHistory;
    /**
     * truthCount and dareCount are the sizes of the text lists; introShown starts at 0 and is
     * raised once onCreate places the intro card.
     */
    public short truthCount, dareCount, introShown;
    /**
     * A round restarts once more than this share of a category has been drawn.
     */
    public final double resetRatio = 0.9;
    /**
     * Counts draws from 1 up to adInterval: draws one to six raise it to 7, and the seventh draw
     * finds 7, shows the ad and sets it back to 1.
     */
    public short adCounter = 1;
    public final short adInterval = 7;
    /**
     * Slots filled in usedTruths this round, which is also the next slot to write.
     */
    public int truthsDrawn = 0;
    public int daresDrawn = 0;
    public final double bounceFactor = 0.11;
    public String truthCountText = "0";
    public String dareCountText = "0";
    public static final int INITIAL_INDEX = 0;
    /**
     * Drawn indices, each followed by ']', e.g. "3]17]"; saved without the last character.
     */
    public String dareHistoryText = "Puste";
    public String truthHistoryText = "Puste";
    public final String normalCategory = "Normalne";
    public String lastEvent = "Default";
    /**
     * Current card list; each draw replaces it with a new list holding the drawn card and a blank
     * card.
     */
    public ArrayList cards = new ArrayList<>();

    /**
     * Static and given the activity, so every field it reads must already be set by onCreate and
     * onResume. The category must equal "Prawda" or "Wyzwanie" exactly; any other string only
     * advances the ad counter and shows the current card list again.
     */
    public static void drawCard(gra_teens activity, String category) {
        // Handle ad
        if (activity.adCounter == activity.adInterval) {
            activity.adCounter = 1;
            // If the interstitial has not finished loading, this turn's ad is skipped, but the
            // counter is still reset.
            if (activity.interstitialAd != null && activity.interstitialAd.isReady()) {
                activity.interstitialAd.showAd();
            }
        } else {
            activity.adCounter++;
        }

        // --- Truth Card Logic ---
        if (category.equals("Prawda")) {
            Random random = new Random();
            // nextInt requires truthCount above zero, otherwise it throws.
            short index = (short) random.nextInt(activity.truthCount);

            // Check for duplicates
            for (int i = 0; i < 50; i++) {
                // Up to 50 full scans of usedTruths; on each hit a new index is drawn and the scan
                // continues from the next slot, so once most indices are used the result is not
                // guaranteed to be fresh.
                for (int j = 0; j < activity.truthCount; j++) {
                    if (activity.usedTruths[j] == index) {
                        index = (short) random.nextInt(activity.truthCount);
                    }
                }
            }

            // Reset if almost all questions are used
            if (activity.truthsDrawn > activity.truthCount * activity.resetRatio) {
                // Example: with 100 truths the limit is 90.0, so the draw that finds truthsDrawn
                // at 91 resets, and the index just drawn becomes slot 0 of the new round. Because
                // of this check, truthsDrawn stays below truthCount and the write into usedTruths
                // stays in bounds.
                activity.truthsDrawn = 0;
                activity.truthHistoryText = "";
                for (int i = 0; i < activity.truthCount; i++) {
                    activity.usedTruths[i] = 999;
                }
            }
            // Save
            activity.truthHistoryText += String.valueOf(index) + "]";

            // Update history
            activity.usedTruths[activity.truthsDrawn] = index;
            // The reset above does not clear truthHistory, so it marks every truth drawn since the
            // last onResume.
            activity.truthHistory[index] = String.valueOf(index);
            activity.truthsDrawn++;
            // Writes both categories' texts and counts on every draw.
            activity.saveHistory();


            // Add card to list
            activity.cards = new ArrayList<>();
            CardListHelper.addCard(category, activity.truthTexts[index], activity.normalCategory, activity.cards);
            CardListHelper.addCard("", "", activity.normalCategory, activity.cards);
        }

        // --- Dare Card Logic ---
        if (category.equals("Wyzwanie")) {
            // Same steps as the truth branch, applied to the dare arrays and counters.
            Random random = new Random();
            short index = (short) random.nextInt(activity.dareCount);

            // Check for duplicates
            for (int i = 0; i < 50; i++) {
                for (int j = 0; j < activity.dareCount; j++) {
                    if (activity.usedDares[j] == index) {
                        index = (short) random.nextInt(activity.dareCount);
                    }
                }
            }

            // Reset if almost all challanges are used
            if (activity.daresDrawn > activity.dareCount * activity.resetRatio) {
                activity.daresDrawn = 0;
                activity.dareHistoryText = "";
                for (int i = 0; i < activity.dareCount; i++) {
                    activity.usedDares[i] = 999;
                }
            }
            // Save
            activity.dareHistoryText += String.valueOf(index) + "]";

            // Update history
            activity.usedDares[activity.daresDrawn] = index;
            activity.dareHistory[index] = String.valueOf(index);
            activity.daresDrawn++;
            activity.saveHistory();

            // Add card to list
            activity.cards = new ArrayList<>();
            CardListHelper.addCard(category, activity.dareTexts[index], activity.normalCategory, activity.cards);
            CardListHelper.addCard("", "", activity.normalCategory, activity.cards);
        }
        // Show the new cards
        activity.cardAdapter.items = activity.cards;
        activity.cardAdapter.notifyDataSetChanged();
        activity.cardStackView.startAnimation(activity.cardFadeAnimation);
        activity.cardStackView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the truth and dare button ids react; any other view just updates lastEvent. Each press
     * bounces its button, sets a 200 ms accelerating swipe (left for truth, right for dare) and
     * swipes the top card. This method does not draw a card itself.
     */
    public void click(View view) {
        lastEvent = "GameTeens_btnClick";
        int buttonId = view.getId();
        if (buttonId == R.id.btn_truth) {
            // Both factors follow bounceFactor: 0.11 and 100 × 0.11 = 11.
            Interpolator interpolator = new BounceAnimationInterpolator(bounceFactor, 100 * bounceFactor);
            Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
            bounceAnimation.setInterpolator(interpolator);
            truthButton.startAnimation(bounceAnimation);
            SwipeAnimationSetting swipeAnimation = new SwipeAnimationSetting(SwipeDirection.Left, 200, new AccelerateInterpolator(), null);
            layoutManager.setting.swipeAnimationSetting = swipeAnimation;
            cardStackView.swipe();
        } else if (buttonId == R.id.btn_dare) {
            Interpolator interpolator = new BounceAnimationInterpolator(bounceFactor, 100 * bounceFactor);
            Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
            bounceAnimation.setInterpolator(interpolator);
            dareButton.startAnimation(bounceAnimation);
            SwipeAnimationSetting swipeAnimation = new SwipeAnimationSetting(SwipeDirection.Right, 200, new AccelerateInterpolator(), null);
            layoutManager.setting.swipeAnimationSetting = swipeAnimation;
            cardStackView.swipe();
        }
    }

    /**
     * Stores, per category, the drawn-index text and the drawn count under the teens preference
     * keys. The count text is refreshed inside the loop over the history array, so it equals
     * truthsDrawn as text whenever that array has at least one slot.
     */
    public final void saveHistory() {
        // Save and cut off the last ']' for truths
        String cleanTruthHistory = "";
        for (String historyItem : truthHistory) {
            int number;
            try {
                // Null slots of undrawn truths throw here and count as -1, so they add nothing.
                number = Integer.parseInt(historyItem);
            } catch (Exception e) {
                number = -1;
            }
            if (number >= 0) {
                cleanTruthHistory += number + "]";
            }
            truthCountText = String.valueOf(truthsDrawn);
        }
        // replaceFirst(".$", "") drops the final character, the trailing ']': "3]17]" is stored as
        // "3]17", and an empty text stays empty.
        prefsEditor.putString(getString(R.string.previous_truths_teens), truthHistoryText.replaceFirst(".$", ""));
        prefsEditor.putString(getString(R.string.previous_amount_truths_teens), truthCountText);
        // apply() queues the write without waiting for it; this is done once per category.
        prefsEditor.apply();
        // Save and cut off the last ']' for dares
        String cleanDareHistory = "";
        for (String item : dareHistory) {
            int number;
            try {
                number = Integer.parseInt(item);
            } catch (Exception e) {
                number = -1;
            }
            if (number >= 0) {
                cleanDareHistory += number + "]";
            }
            dareCountText = String.valueOf(daresDrawn);
        }
        prefsEditor.putString(getString(R.string.previous_dares_teens), dareHistoryText.replaceFirst(".$", ""));
        prefsEditor.putString(getString(R.string.previous_amount_dares_teens), dareCountText);
        prefsEditor.apply();
    }

    // Ad logic
    @Override
    public final void onAdLoaded(MaxAd ad) {
        // A successful load of either the banner or the interstitial resets the backoff.
        adRetryCount = 0;
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        adRetryCount++;
        // Retry with exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));
        // Example: the first failure waits 2^1 = 2 s, the third 8 s, and the ninth 2^6 = 64 s. The
        // banner reports here too, so its failures also schedule an interstitial load.
        retryHandler.postDelayed(() -> interstitialAd.loadAd(), delayMillis);
    }

    @Override
    public final void onDestroy() {
        // Drops a pending retry and releases both ads, so nothing keeps this screen alive.
        retryHandler.removeCallbacksAndMessages(null);
        bannerAdView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        // Loads the next interstitial as soon as the shown one closes, so it can be ready for the
        // next seventh draw.
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A failed show also starts a new load, so a later turn can still show an ad.
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Sets full screen, sticky immersive mode with hidden navigation, and keeps the screen on
        // while this window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View backButton = findViewById(R.id.btn_settings_back);
        // The back button closes the screen; the listener is set again on every start, replacing
        // the previous one.
        backButton.setOnClickListener(view -> finish());
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the history is restored from storage each time
        // into arrays sized in onCreate.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = sharedPrefs.edit();
        // A missing key and a stored empty string both become "Brak;". That value splits into one
        // entry, which fails to parse, so nothing is restored.
        String savedTruths = sharedPrefs.getString(getString(R.string.previous_truths_teens), "Brak;");
        String savedDares = sharedPrefs.getString(getString(R.string.previous_dares_teens), "Brak;");
        if (savedTruths.equals("")) {
            this.savedTruths = "Brak;";
        } else {
            this.savedTruths = savedTruths;
        }
        if (savedDares.equals("")) {
            this.savedDares = "Brak;";
        } else {
            this.savedDares = savedDares;
        }

        // Array for the history of drawn truths and dares
        truthHistory = new String[truthCount];
        dareHistory = new String[dareCount];

        // Load truth history
        if (this.savedTruths != null) {
            // Example: "4]12]7" splits into three entries, which are restored into slots 0 to 2,
            // and the text is rebuilt as "4]12]7]".
            truthsDrawn = this.savedTruths.split("]").length;
            // When there are more entries than truths, the count is capped at one less than the
            // number of truths.
            if (truthTexts.length < (this.truthsDrawn)) {
                truthsDrawn = (this.truthTexts.length - 1);
            }
            for (int i = 0; i < truthsDrawn; i++) {
                String[] savedValues = this.savedTruths.split("]");
                short savedValue;
                try {
                    // An entry that cannot be parsed ends the restore: its slot stays empty and it
                    // is not counted.
                    savedValue = Short.parseShort(savedValues[i]);
                } catch (Exception e) {
                    savedValue = 999;
                    truthsDrawn = i;
                }
                this.usedTruths[i] = savedValue;
                truthHistoryText = "";

                // The text is rebuilt from every slot of usedTruths below 999, not only the slots
                // restored so far in this loop.
                for (int j : this.usedTruths) {
                    if (j < 999) {
                        truthHistoryText += j + "]";
                    }
                }
            }
        }

        // Reset if almost all questions are used
        if (this.truthsDrawn > this.truthCount * this.resetRatio) {
            // Uses the same limit as drawCard, so a saved round already past 90% starts over on
            // resume.
            this.truthsDrawn = 0;
            truthHistoryText = "";
            for (int i = 0; i < truthCount; i++) {
                this.usedTruths[i] = 999;
            }
        }

        // Load dare history
        if (this.savedDares != null) {
            daresDrawn = this.savedDares.split("]").length;
            if (dareTexts.length < (this.daresDrawn)) {
                daresDrawn = (this.dareTexts.length - 1);
            }
            // This loop mirrors the truth restore above, with the same cap, end at an unparseable
            // entry, and rebuild of the history text.
            for (int i = 0; i < daresDrawn; i++) {
                String[] challengeString = this.savedDares.split("]");
                short savedChallange;
                try {
                    savedChallange = Short.parseShort(challengeString[i]);
                } catch (Exception e) {
                    savedChallange = 999;
                    daresDrawn = i;
                }
                this.usedDares[i] = savedChallange;
                dareHistoryText = "";

                for (int j : this.usedDares) {
                    if (j < 999) {
                        dareHistoryText += j + "]";
                    }
                }
            }
        }

        // Reset if almost all dares are used
        if (this.daresDrawn > this.dareCount * this.resetRatio) {
            this.daresDrawn = 0;
            dareHistoryText = "";
            for (int i = 0; i < dareCount; i++) {
                this.usedDares[i] = 999;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Builds the text arrays, the card stack and both ads; onResume runs after this and relies
        // on the counts and arrays set here.
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gra_nastolatki);
        truthButton = findViewById(R.id.btn_truth);
        truthButton.setTextColor(getResources().getColor(R.color.color_btn_truth_teens));
        dareButton = findViewById(R.id.btn_dare);
        dareButton.setTextColor(getResources().getColor(R.color.color_btn_dare_teens));

        // Banner ad
        Context context = getApplicationContext();
        // The banner is built on the application context and added to the layout's ad container at
        // full width and the banner_height dimension.
        bannerAdView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", context);
        bannerAdView.setListener(this);
        int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        bannerAdView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout adContainer = findViewById(R.id.ad_view_container);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();

        // Load questions to arrays
        String[] truthStrings = getString(R.string.all_truths_teens_from_strings).split("]");
        truthCount = (short) truthStrings.length;
        usedTruths = new short[truthCount];
        truthTexts = new String[truthCount];

        String[] dareStrings = getString(R.string.all_dares_teens_from_strings).split("]");
        dareCount = (short) dareStrings.length;
        usedDares = new short[dareCount];
        dareTexts = new String[dareCount];

        // Reset everything
        for (int i = 0; i < truthCount; i++) {
            usedTruths[i] = 999;
        }
        for (int i = 0; i < dareCount; i++) {
            usedDares[i] = 999;
        }

        // Arrays for all truths and dares from strings.xml
        truthTexts = truthStrings;
        dareTexts = dareStrings;

        // Card animation initialization
        cardFadeAnimation = AnimationUtils.loadAnimation(this, R.anim.card_fade_in);

        // Card stack initialization
        cardStackView = findViewById(R.id.cardStackView);
        MultiTaskHandler multiTaskHandler = new MultiTaskHandler(this, 9);
        layoutManager = new CardStackLayoutManager(this, multiTaskHandler);
        layoutManager.setting.stackFrom = 1;
        layoutManager.setVisibleCount(2);
        layoutManager.setTranslationInterval(8.0f);
        layoutManager.setScaleInterval(0.95f);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setMaxDegree(20.0f);
        StackSettings settings = layoutManager.setting;
        // Only horizontal swipes are allowed, which fits the left and right swipes set in click.
        settings.directions = SwipeDirection.HORIZONTAL;
        settings.canScrollHorizontal = true;
        settings.swipeMode = 1;
        layoutManager.setting.overlayInterpolator = new OvershootInterpolator();
        layoutManager.setting.canScrollVertical = false;
        // introShown starts at 0, so a new activity places the intro card with the txt_truth_dare
        // text above a blank card, and the counter stops it being added again.
        if (introShown == INITIAL_INDEX) {
            introShown++;
            cards = new ArrayList<>();
            String emptyTruth = getString(R.string.txt_truth_dare);
            cards.add(new Card("", emptyTruth, normalCategory));
            CardListHelper.addCard("", "", normalCategory, cards);
        }

        // The adapter starts with the intro list; drawCard later replaces its items.
        cardAdapter = new CardAdapter(cards);
        cardStackView.setLayoutManager(layoutManager);
        cardStackView.setAdapter(cardAdapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());

        // Full screen ad
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

}
