/*
 * Runs one truth-or-dare game screen: it loads truths and dares from ']'-separated string
 * resources, shows them as a two-card stack, and swipes the top card left for a truth or right for
 * a dare when a button is tapped. drawCard picks a random index of the asked kind, avoiding those
 * in that kind's history, records it, saves both histories to default shared preferences and
 * replaces the stack with the drawn card over a blank one. onResume reads the saved histories back
 * and creates prefsEditor, truthUsed and dareUsed, which drawCard and saveState rely on. A banner
 * and an interstitial share this class as their listener; the interstitial is offered on every
 * seventh draw and reloaded after it closes or fails.
 */
package com.ixdemex.truthordare.gra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import cardstack.SwipeDirection;

import swipe.SwipeAnimationSetting;

/**
 * Holds the state of both kinds side by side: a count, the texts, a history of drawn indices with
 * 999 as the empty-slot mark, the number drawn since the last reset, and the history as ']'-joined
 * text that saveState writes out.
 */
@SuppressWarnings({"ConstantConditions"})
public class gra_normal extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {

    // With 100 truths the limit is 90: after 91 draws the count is 91, and the next draw or resume
    // clears the history and starts a new round.
    public final double resetRatio = 0.9;    //przy jakim zapelnieniu historii nastepuje reset
    // Compared with adInterval in drawCard: draws 1 to 6 raise it from 1 to 7, the 7th draw shows
    // the interstitial if one is loaded and sets it back to 1, so the pattern repeats every seven
    // draws.
    public short adCounter = 1;                        //liczy losowania
    public final short adInterval = 7;                           //co ile losowan reklama
    public MaxInterstitialAd interstitialAd;
    // Consecutive load failures; sets the retry delay in onAdLoadFailed and is zeroed by
    // onAdLoaded.
    public int adRetryCount;
    // Created with the activity, so delayed reloads run on the main thread; onDestroy clears
    // anything still pending.
    public final Handler retryHandler = new Handler();
    public MaxAdView adView;

    public CardStackLayoutManager layoutManager;
    public CardAdapter adapter;
    public CardStackView cardStackView;
    public Button truthButton, dareButton;
    public short truthCount, dareCount, introShown;  //ile obiektow
    // Each count is also the next free index into its history array and the amount saveState
    // stores.
    public int truthsShown = 0, daresShown = 0;    //numer ostatnio wyswietlonej
    public String[] truths, dares;

    public final double swipeFactor = 0.11;        //parametr animacji odbicia przycisku
    public Animation cardAnimation;
    public String truthAmountText = "0", dareAmountText = "0";

    public SharedPreferences.Editor prefsEditor;

    public String dareHistoryText = "Puste";
    public String truthHistoryText = "Puste";
    public String savedTruths, savedDares;
    // Indices already drawn, filled from slot 0 in draw order; slots holding 999 are skipped when
    // the history text is rebuilt.
    public short[] dareHistory, truthHistory;
    // Indexed by card number and holding that number as text once drawn; onResume replaces both
    // with new empty arrays.
    public String[] truthUsed, dareUsed;
    public final String category = "Normalne";
    public String lastEvent = "Default";
    // Replaced by a new list on each draw and handed to the adapter as its items.
    public ArrayList cards = new ArrayList<>();

    // Bounces the tapped button and starts a programmatic swipe; the swipe setting is assigned
    // before swipe() so the card leaves left for a truth and right for a dare, over 200 ms with an
    // accelerating curve.
    public void click(View v) {

        lastEvent = "GameNormal_btnClick";
        AccelerateInterpolator interpolator;
        @SuppressLint("NonConstantResourceId") int id = v.getId();
        Animation anim;

        switch(id) {
            case R.id.btn_truth:
                anim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                // Both buttons use the same bounce, built from swipeFactor 0.11 and 100 times it,
                // 11.
                anim.setInterpolator(new BounceAnimationInterpolator(swipeFactor, 100 * swipeFactor));
                truthButton.startAnimation(anim);

                interpolator = new AccelerateInterpolator();
                layoutManager.setting.swipeAnimationSetting = new SwipeAnimationSetting(SwipeDirection.Left, 200, interpolator, null);
                cardStackView.swipe();
                break;

            case R.id.btn_dare:
                anim = AnimationUtils.loadAnimation(this, R.anim.bounce);
                anim.setInterpolator(new BounceAnimationInterpolator(swipeFactor, 100 * swipeFactor));
                dareButton.startAnimation(anim);

                interpolator = new AccelerateInterpolator();
                layoutManager.setting.swipeAnimationSetting = new SwipeAnimationSetting(SwipeDirection.Right, 200, interpolator, null);
                cardStackView.swipe();
                break;
            default:
                break;
        }
    }

    // Static and handed the activity as an argument; typeCard must be exactly "Prawda" or
    // "Wyzwanie", and any other value only advances the ad counter and rebinds the adapter to the
    // current list.
    public static void drawCard(gra_normal gra, String typeCard) {

        if(gra.adCounter == gra.adInterval) {
            gra.adCounter = 1;
            if(gra.interstitialAd != null && gra.interstitialAd.isReady()) {
                gra.interstitialAd.showAd();
            }
        }
        else
            gra.adCounter++;


        if(typeCard.equals("Prawda")) {
            Random rn = new Random();

            short number;
            // Rolls 0 to truthCount - 1, then makes 50 passes over the whole history, re-rolling
            // whenever an entry equals the current number; the roll left after the last pass is
            // used even if it still appears in the history.
            number = (short) rn.nextInt(gra.truthCount);
            for(short i = 0; i < 50; ++i)   //check history
                for(short j = 0; j < gra.truthCount; ++j)
                    if(gra.truthHistory[j] == number)
                        number = (short) rn.nextInt(gra.truthCount);

            // Checked before the new entry is written, which keeps truthsShown a valid index: with
            // 10 truths, slot 9 is written at count 9 (not over 9), and at count 10 the history
            // resets to 0.
            if(gra.truthsShown > gra.truthCount * gra.resetRatio) {
                gra.truthsShown = 0;
                gra.truthHistoryText = "";
                // Refilling with 999 means no index from the old round blocks the next rolls.
                for(short y = 0; y < gra.truthCount; ++y)
                    gra.truthHistory[y] = 999;
            }

            // saveState runs after truthsShown is incremented, so the stored amount matches the
            // stored history text, which includes this draw.
            gra.truthHistoryText += String.valueOf(number) + "]";

            gra.truthHistory[gra.truthsShown] = number;
            gra.truthUsed[number] = String.valueOf(number);
            gra.truthsShown++;
            gra.saveState();

            String text = gra.truths[number];
            // Assigning a new list inside the call replaces the whole stack: the drawn card comes
            // first and a blank card sits under it, matching the two visible cards set in
            // onCreate.
            CardListHelper.addCard(typeCard, text, gra.category, gra.cards = new ArrayList<>());
            CardListHelper.addCard("", "", gra.category, gra.cards);
        }

        // Same steps as the truth branch, using the dare count, history and texts.
        if(typeCard.equals("Wyzwanie")) {
            Random rn = new Random();

            short number;
            number = (short) rn.nextInt(gra.dareCount);
            for(short i = 0; i < 50; ++i)   //check history
                for(short j = 0; j < gra.dareCount; ++j)
                    if(gra.dareHistory[j] == number)
                        number = (short) rn.nextInt(gra.dareCount);

            if(gra.daresShown > gra.dareCount * gra.resetRatio) {
                gra.daresShown = 0;
                gra.dareHistoryText = "";
                for(short y = 0; y < gra.dareCount; ++y)
                    gra.dareHistory[y] = 999;
            }

            gra.dareHistoryText += String.valueOf(number) + "]";

            gra.dareHistory[gra.daresShown] = number;
            gra.dareUsed[number] = String.valueOf(number);
            gra.daresShown++;
            gra.saveState();

            String text = gra.dares[number];
            CardListHelper.addCard(typeCard, text, gra.category, gra.cards = new ArrayList<>());
            CardListHelper.addCard("", "", gra.category, gra.cards);
        }

        // Swapping the item list and calling notifyDataSetChanged rebinds every card; the fade-in
        // then plays on the stack view, which is made visible.
        gra.adapter.items = gra.cards;
        gra.adapter.notifyDataSetChanged();
        gra.cardStackView.startAnimation(gra.cardAnimation);
        gra.cardStackView.setVisibility(View.VISIBLE);
    }

    // Writes each kind's history text without its final ']' and its drawn count, committing
    // synchronously after each kind. The loops only set the amount text to the current count, e.g.
    // "3" after three draws, so truthUsed and dareUsed must already exist; an empty array would
    // leave the previous amount in place.
    public final void saveState() {
        for(String numer : truthUsed) {
            truthAmountText = String.valueOf(truthsShown);
        }
        // replaceFirst(".$", "") drops the last character, turning "3]17]5]" into "3]17]5"; an
        // empty text stays empty.
        prefsEditor.putString(getString(R.string.previous_truths_normal), truthHistoryText.replaceFirst(".$", ""));
        prefsEditor.putString(getString(R.string.previous_amount_truths_normal), truthAmountText);
        prefsEditor.commit();

        for(String numer : dareUsed) {
            dareAmountText = String.valueOf(daresShown);
        }
        prefsEditor.putString(getString(R.string.previous_dares_normal), dareHistoryText.replaceFirst(".$", ""));
        prefsEditor.putString(getString(R.string.previous_amount_dares_normal), dareAmountText);
        prefsEditor.commit();
    }

    // Builds the screen once: the buttons, the banner, the truth and dare arrays sized from the
    // resources, the card stack with its intro card, and the interstitial.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gra_normalne);

        truthButton = findViewById(R.id.btn_truth);
        truthButton.setTextColor(getResources().getColor(R.color.color_btn_truth_normal));
        dareButton = findViewById(R.id.btn_dare);
        dareButton.setTextColor(getResources().getColor(R.color.color_btn_dare_normal));

        /*
         * BANNER
         */
        Context context = getApplicationContext();
        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", context);
        adView.setListener(this);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        adView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout adViewContainer = findViewById(R.id.ad_view_container);
        adViewContainer.addView(adView);

        // Load the ad
        adView.loadAd();

        // Each ']' ends one entry, so the count is the number of pieces; split drops trailing
        // empty pieces, so a closing ']' adds no empty card.
        String[] allTruths = getString(R.string.all_truths_from_strings).split("]");
        truthCount = (short) allTruths.length;
        truthHistory = new short[truthCount];
        truths = new String[truthCount];

        String[] allDares = getString(R.string.all_dares_from_strings).split("]");
        dareCount = (short) allDares.length;
        dareHistory = new short[dareCount];
        dares = new String[dareCount];

        for(short i = 0; i < truthCount; ++i)
            truthHistory[i] = 999;

        for(short i = 0; i < dareCount; ++i)
            dareHistory[i] = 999;

        // The arrays allocated above are replaced by the split results, which have the same
        // lengths.
        truths = allTruths;
        dares = allDares;

        cardAnimation = AnimationUtils.loadAnimation(this, R.anim.card_fade_in);
        cardStackView = findViewById(R.id.cardStackView);
        layoutManager = new CardStackLayoutManager(this, new MultiTaskHandler(this, 7));

        layoutManager.setting.stackFrom = 1;
        // Two cards are visible, each lower card offset by 8 and scaled by 0.95; the swipe
        // threshold is 0.3, cards tilt at most 20 degrees, and only horizontal dragging is
        // allowed.
        layoutManager.setVisibleCount(2);
        layoutManager.setTranslationInterval(8.0f);
        layoutManager.setScaleInterval(0.95f);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setMaxDegree(20.0f);
        layoutManager.setting.directions = SwipeDirection.HORIZONTAL;
        layoutManager.setting.canScrollHorizontal = true;
        layoutManager.setting.swipeMode = 1;
        OvershootInterpolator interpolator = new OvershootInterpolator();
        layoutManager.setting.overlayInterpolator = interpolator;
        layoutManager.setting.canScrollVertical = false;

        // introShown is 0 on every new instance, so each onCreate starts with the intro text card
        // over a blank one.
        if(introShown == 0) {
            introShown++;
            cards = new ArrayList<>();
            cards.add(new Card("", getString(R.string.txt_truth_dare), category));
            CardListHelper.addCard("", "", category, cards);
        }

        adapter = new CardAdapter(cards);
        cardStackView.setLayoutManager(layoutManager);
        cardStackView.setAdapter(adapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());

        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    // Restores both histories each time the screen comes to the front, rebuilding the count, the
    // history array and the history text so the next drawCard continues them.
    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // A missing or empty value becomes "Brak;". That splits into one entry which fails to
        // parse, so nothing is restored.
        String pref1 = prefs.getString(getString(R.string.previous_truths_normal), "Brak;");
        String pref2 = prefs.getString(getString(R.string.previous_dares_normal), "Brak;");

        if(pref1.equals(""))
            savedTruths = "Brak;";
        else
            savedTruths = pref1;

        if(pref2.equals(""))
            savedDares = "Brak;";
        else
            savedDares = pref2;

        // New arrays on every resume; saveState only needs them to exist.
        truthUsed = new String[truthCount];
        dareUsed = new String[dareCount];

        if(savedTruths != null) {
            // One piece per saved index: "3]17]5" gives 3. If more are saved than there are
            // truths, the count is capped at truths.length - 1, e.g. 12 saved with 10 truths
            // restores 9.
            truthsShown = savedTruths.split("]").length;
            if(truths.length < truthsShown)
                truthsShown = truths.length - 1;

            for(int i = 0; i < truthsShown; ++i) {
                short value;
                String[] byloUzyte = savedTruths.split("]");
                try {
                    // An unparseable entry, such as "Brak;", ends the restore: its slot stays empty
                    // and it is not counted.
                    value = Short.parseShort(byloUzyte[i]);
                } catch(Exception e) {
                    value = 999;
                    truthsShown = i;
                }
                // The text is rebuilt from every history slot below 999 and keeps a trailing ']',
                // e.g. "3]17]5]", so the next draw can append to it.
                truthHistory[i] = value;
                truthHistoryText = "";

                for(short x : truthHistory)
                    if(x < 999)
                        truthHistoryText = truthHistoryText + x + "]";
            }
        }

        // Same reset rule as drawCard, so a restored history already over 90% full starts over.
        if(truthsShown > truthCount * resetRatio) {
            truthsShown = 0;
            truthHistoryText = "";
            for(short y = 0; y < truthCount; ++y)
                truthHistory[y] = 999;
        }

        // Dares are restored the same way as truths.
        if(savedDares != null) {
            daresShown = savedDares.split("]").length;
            if(dares.length < daresShown)
                daresShown = dares.length - 1;

            for(int i = 0; i < daresShown; ++i) {
                short value;
                String[] byloUzyte = savedDares.split("]");
                try {
                    value = Short.parseShort(byloUzyte[i]);
                } catch(Exception e) {
                    value = 999;
                    daresShown = i;
                }
                dareHistory[i] = value;
                dareHistoryText = "";

                for(short x : dareHistory)
                    if(x < 999)
                        dareHistoryText = dareHistoryText + x + "]";
            }
        }


        if(daresShown > dareCount * resetRatio) {
            daresShown = 0;
            dareHistoryText = "";
            for(short y = 0; y < dareCount; ++y)
                dareHistory[y] = 999;
        }
    }

    // Runs on every start: hides the status and navigation bars in sticky immersive mode, keeps
    // the screen on, and makes the back button close this screen.
    @Override
    public final void onStart() {
        super.onStart();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);    //hide menu
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findViewById(R.id.btn_settings_back).setOnClickListener(view -> finish());
    }

    @Override
    public final void onDestroy() {
        // Drops a pending retry and releases both ads, so nothing keeps this screen alive.
        retryHandler.removeCallbacksAndMessages(null);
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    // Both the banner and the interstitial report here, so a load of either clears the retry
    // count.
    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
        // Reset retry attempt
        adRetryCount = 0;
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {

    }

    // A shown interstitial is not reused; loading the next one now lets it be ready by the next
    // seventh draw.
    @Override
    public final void onAdHidden(MaxAd maxAd) {
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // Ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        adRetryCount++;
        // The delay is 2^min(6, count) seconds: 2 s after the first failure, 4 s after the second,
        // 8 s after the third, and 64 s from the sixth on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adRetryCount)));

        retryHandler.postDelayed(() -> interstitialAd.loadAd(), delayMillis);
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Loads a replacement right away so a later seventh draw can still show one.
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {

    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {

    }
}
