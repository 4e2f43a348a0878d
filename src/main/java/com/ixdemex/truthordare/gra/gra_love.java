/*
 * Runs a two-button truth-or-dare game screen with a card stack, a bottom banner ad and an
 * interstitial ad shown every few draws. The static drawCard picks a random truth or dare index
 * that is not yet in the matching used-slot array, records it in the slot array, the history array
 * and the "]"-separated text, saves that text to shared preferences, and replaces the adapter's
 * card list. onCreate splits the card texts from string resources and sizes the used arrays.
 * onResume must run before any draw: it creates the preferences editor and the history arrays that
 * savePreferences and drawCard use, and it rebuilds the used slots from the saved text. The ad
 * callbacks reload the interstitial after it is hidden or fails, retrying with a growing delay.
 */
package com.ixdemex.truthordare.gra;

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

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import cardstack.SwipeDirection;

import stack.StackSettings;

import swipe.SwipeAnimationSetting;

import app.legacy.MultiTaskHandler;

/**
 * The activity is the listener for both the banner and the interstitial, so both ads report to the
 * same callbacks below.
 */
public class gra_love extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {

    public Button truthButton;
    public Button dareButton;

    /**
     * Raw list handed to the adapter; drawCard replaces it with a new list on every draw rather
     * than editing it.
     */
    public ArrayList cards = new ArrayList();
    public CardStackLayoutManager layoutManager;
    public CardAdapter cardAdapter;

    public CardStackView cardStackView;
    public Animation cardFadeAnimation;

    /**
     * A used list is cleared once the shown count exceeds count × 0.9; with 100 truths the limit
     * is 90.0, so the draw made while 91 are recorded starts a new cycle.
     */
    public final double resetRatio = 0.9;
    /**
     * Counts draws towards the interstitial: it starts at 1 and rises by one per draw, and when it
     * reaches adInterval it goes back to 1, so the ad is offered on the 7th, 13th, 19th draw and
     * so on.
     */
    public short adCounter = 1;
    public final short adInterval = 7;

    /**
     * introShown starts at 0 in every new instance, so onCreate always adds the intro card.
     */
    public short truthCount, dareCount, introShown;
    public int truthsShown = 0, daresShown = 0;
    /**
     * Indices of drawn cards in draw order, indexed by the shown count; 999 marks a free slot.
     */
    public short[] truthUsed;
    public short[] dareUsed;
    public String[] truths;
    public String[] dares;
    public final double bounceFactor = 0.11;
    /**
     * Indexed by card index and holding that index as text once the card is drawn; onResume
     * recreates both history arrays empty on each resume.
     */
    public String[] truthHistory;
    public String[] dareHistory;

    public String previousTruthsCount = "0";
    public String previousDaresCount = "0";
    /**
     * "]"-terminated list of drawn indices, e.g. "4]12]", which savePreferences writes to
     * preferences without its last character.
     */
    public String previousDaresText = "Puste", previousTruthsText = "Puste";

    public String savedTruths, savedDares;
    /**
     * Created in onResume; savePreferences, and so each draw, needs it to be set first.
     */
    public SharedPreferences.Editor preferencesEditor;

    public final String normalLevel = "Normalne";

    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public MaxAdView adView;
    public MaxInterstitialAd interstitialAd;
    public int adLoadRetryCount;
    /**
     * Created on the activity's main thread, so delayed retries run there.
     */
    public final Handler retryHandler = new Handler();

    public String eventName = "Default";

    // Tworzenie aktywnosci
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this order
        // matters.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gra_love);

        // Obsluga przyciskow akcji
        truthButton = findViewById(R.id.btn_truth);
        truthButton.setTextColor(getResources().getColor(R.color.color_btn_truth_c));
        dareButton = findViewById(R.id.btn_dare);
        dareButton.setTextColor(getResources().getColor(R.color.color_btn_dare_c));

        // Baner
        Context context = getApplicationContext();
        // The banner uses the application context and this activity as listener, so its load
        // results reach onAdLoaded and onAdLoadFailed too.
        adView = new MaxAdView( AD_UNIT_ID, context );
        adView.setListener( this );
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx ) );
        adView.setBackgroundColor( Color.TRANSPARENT );
        FrameLayout rootView = findViewById( R.id.ad_view_container );
        rootView.addView( adView );
        adView.loadAd();

        // Ladowanie listy prawd i wyzwan
        String allTruths = getString(R.string.all_truths_love_from_strings);
        String allDares = getString(R.string.all_dares_love_from_strings);
        // Resource strings hold entries separated by "]"; split drops trailing empty strings, so a
        // final "]" does not add an empty card.
        String[] listofTruths = allTruths.split("]");
        truthCount = (short) listofTruths.length;
        truthUsed = new short[truthCount];
        truths = new String[truthCount];

        String[] listofDares = allDares.split("]");
        dareCount = (short) listofDares.length;
        dareUsed = new short[dareCount];
        dares = new String[dareCount];
        short i;

        // Od 0 do najwyzszego indexu = 999
        for(i = 0; i<truthCount; i++){ truthUsed[i] = 999;  }

        for(i = 0; i<dareCount; i++){ dareUsed[i] = 999;  }

        // Ładowanie listy prawd i wyzwań
        truths = listofTruths;
        dares = listofDares;

        // Animacja zakladki
        cardFadeAnimation = AnimationUtils.loadAnimation(this, R.anim.card_fade_in);

        cardStackView = findViewById(R.id.cardStackView);

        MultiTaskHandler listener = new MultiTaskHandler(this, 6);
        layoutManager = new CardStackLayoutManager(this, listener);
        layoutManager.setting.stackFrom = 1;
        // Two visible cards match the two-entry list that drawCard builds on each draw.
        layoutManager.setVisibleCount(2);
        layoutManager.setTranslationInterval(8.0f);
        layoutManager.setScaleInterval(0.95f);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setMaxDegree(20.0f);

        StackSettings cardSettings = layoutManager.setting;
        cardSettings.directions = SwipeDirection.HORIZONTAL;
        cardSettings.canScrollHorizontal = true;

        cardSettings.swipeMode = 1;
        cardSettings.overlayInterpolator = new OvershootInterpolator();
        cardSettings.canScrollVertical = false;

        // Pierwsze uruchomienie ustawia wstepna zakladke
        if (introShown == 0){
            introShown += 1;
            cards = new ArrayList();
            cards.add(new Card("", getString(R.string.txt_truth_dare), normalLevel));
            CardListHelper.addCard("", "", normalLevel, cards);
        }

        // The adapter starts with the intro list; drawCard later swaps its items field and
        // notifies it.
        cardAdapter = new CardAdapter(cards);
        cardStackView.setLayoutManager(layoutManager);
        cardStackView.setAdapter(cardAdapter);
        cardStackView.setItemAnimator(new DefaultItemAnimator());

        // The interstitial gets the activity itself as context, unlike the banner, and is loaded
        // at once so it can be ready by the seventh draw.
        interstitialAd = new MaxInterstitialAd( INTERSTITIAL_AD_UNIT_ID, this );
        interstitialAd.setListener( this );
        interstitialAd.loadAd();
    }

    // Losowanie karty
    public static void drawCard(gra_love activity, String cardType){

        // The ad step runs before the draw; if the interstitial is not ready the counter is still
        // reset, so that turn's ad is skipped.
        if( activity.adCounter == activity.adInterval )
        {
            activity.adCounter = 1;
            if ( ( activity.interstitialAd != null ) && ( activity.interstitialAd.isReady() ) )
                activity.interstitialAd.showAd();
        }
        else
        {
            activity.adCounter++;
        }

        // Losowanie prawdy
        if(cardType.equals("Prawda")) {

            Random r = new Random();
            short randomNumber = (short) (r.nextInt(activity.truthCount) );

            // Each of up to 50 passes scans every used slot and re-rolls whenever a slot equals
            // the current number; the number is not checked again after the last pass.
            for(short i=0; i<50; i++) {
                for (int j = 0; j < activity.truthCount; j++) {
                    if (activity.truthUsed[j] == randomNumber) {
                        randomNumber = (short) (r.nextInt(activity.truthCount));
                    }
                }
            }

            // The reset runs before the new index is stored, so the new cycle's first pick lands
            // in slot 0 and is the only entry in the fresh text.
            if (activity.truthsShown > activity.truthCount * activity.resetRatio)
            {
                activity.truthsShown = 0;
                activity.previousTruthsText = "";

                for (int j = 0; j < activity.truthCount; j++)
                {
                    activity.truthUsed[j] = 999;
                }
            }

            // Appending keeps the text in draw order: with "4]" and a draw of 12 it becomes
            // "4]12]".
            activity.previousTruthsText = activity.previousTruthsText + String.valueOf(randomNumber) + "]";

            // The slot used is the current shown count, which is then raised, so slots fill from 0
            // upward.
            activity.truthUsed[activity.truthsShown] = randomNumber;
            activity.truthHistory[randomNumber] = String.valueOf(randomNumber);
            activity.truthsShown++;
            // Saving happens before the cards are rebuilt, so the drawn index is already stored
            // when the new card appears.
            activity.savePreferences();

            // Dodawany tekst karty
            // The list is replaced rather than appended, so the stack always holds exactly the
            // drawn card followed by one blank card.
            activity.cards = new ArrayList();
            CardListHelper.addCard(cardType, activity.truths[randomNumber], activity.normalLevel, activity.cards);

            // Dodawanie pustej karty
            CardListHelper.addCard("", "", activity.normalLevel, activity.cards);
        }

        // Losowanie wyzwania
        if(cardType.equals("Wyzwanie")) {

            // Losowanie liczby - sprawdzanie czy liczba nie była używana
            Random r = new Random();
            // The dare branch mirrors the truth branch with the dare counts, arrays and text.
            short randomNumber = (short) (r.nextInt(activity.dareCount));

            for(short i=0; i<50; i++) {
                for (int j = 0; j < activity.dareCount; j++) {
                    if (activity.dareUsed[j] == randomNumber) {
                        randomNumber = (short) (r.nextInt(activity.dareCount));
                    }
                }
            }

            // Same 0.9 limit as for truths, applied to the dare count.
            if (activity.daresShown > activity.dareCount * activity.resetRatio)
            {
                activity.daresShown = 0;
                activity.previousDaresText = "";

                for (int j = 0; j < activity.dareCount; j++)
                {
                    activity.dareUsed[j] = 999;
                }
            }

            activity.previousDaresText = activity.previousDaresText + String.valueOf(randomNumber) + "]";

            activity.dareUsed[activity.daresShown] = randomNumber;
            activity.dareHistory[randomNumber] = String.valueOf(randomNumber);
            activity.daresShown++;
            activity.savePreferences();

            activity.cards = new ArrayList();
            CardListHelper.addCard(cardType, activity.dares[randomNumber], activity.normalLevel, activity.cards);

            // Dodawanie pustej karty
            CardListHelper.addCard("", "", activity.normalLevel, activity.cards);
        }

        // The adapter is pointed at the new list and fully redrawn, since the whole list changed.
        activity.cardAdapter.items = activity.cards;
        activity.cardAdapter.notifyDataSetChanged();

        // Each draw replays the fade-in on the whole stack and makes sure it is visible.
        activity.cardStackView.startAnimation(activity.cardFadeAnimation);
        activity.cardStackView.setVisibility(View.VISIBLE);
    }

    // Przyciski na zakladce do wybierania prawdy lub wyzwania
    public void click(View view) {
        eventName = "GameParty_btnClick";

        switch (view.getId()) {
            case R.id.btn_truth:
                // Animacja
                Animation truthAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                // With bounceFactor 0.11 the interpolator receives 0.11 and 11.0.
                truthAnimation.setInterpolator(new BounceAnimationInterpolator(bounceFactor, 100*bounceFactor));
                truthButton.startAnimation(truthAnimation);

                // The swipe setting must be set before swipe() so the card leaves in this
                // direction.
                layoutManager.setting.swipeAnimationSetting = new SwipeAnimationSetting(SwipeDirection.Left, 200, new AccelerateInterpolator(), null);
                cardStackView.swipe();
                break;

            case R.id.btn_dare:
                // Animacja
                Animation dareAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
                dareAnimation.setInterpolator(new BounceAnimationInterpolator(bounceFactor, 100*bounceFactor));
                dareButton.startAnimation(dareAnimation);

                layoutManager.setting.swipeAnimationSetting = new SwipeAnimationSetting(SwipeDirection.Right, 200, new AccelerateInterpolator(), null);
                cardStackView.swipe();
                break;
        }
    }

    // Start aktywnosci
    @Override
    public final void onStart() {
        super.onStart();
        // Keeps the screen on and hides the status bar and navigation; sticky immersive mode lets
        // swiped-in system bars hide again by themselves.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        // The back button closes this screen.
        findViewById(R.id.btn_settings_back).setOnClickListener(view -> finish());
    }

    // Obsluga aktywnosci
    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The editor is kept in a field because savePreferences, called from drawCard, writes
        // through it.
        preferencesEditor = prefs.edit();

        // A missing key falls back to "Brak;", and so does an empty stored value (handled below).
        // That text has no "]", so it splits into one element that fails to parse, and nothing is
        // restored.
        String tempSavedTruths = prefs.getString(getString(R.string.previous_truths_love), "Brak;");
        String tempSavedDares = prefs.getString(getString(R.string.previous_dares_love), "Brak;");

        // savePreferences writes an empty string once a cycle is cleared, so empty is mapped to
        // the same fallback as a missing key.
        if (tempSavedTruths.equals("")) {
            savedTruths = "Brak;";
        } else {
            savedTruths = tempSavedTruths;
        }

        if (tempSavedDares.equals("")) {
            savedDares = "Brak;";
        } else {
            savedDares = tempSavedDares;
        }

        short i;
        // Sized from the counts set in onCreate, which always runs before the first onResume.
        truthHistory = new String[truthCount];
        dareHistory = new String[dareCount];

        // Obsluga prawd
        if (savedTruths != null) {
            // Example: saved "4]12]7" gives 3 entries, so three slots are restored as 4, 12 and 7
            // and the text becomes "4]12]7]".
            int listLength = savedTruths.split("]").length;
            truthsShown = listLength;

            // W przypadku gdyby nie zgadzala się liczba oznaczajaca wyswietlone karty
            // ustawiana jest ta ktorej index jest najwiekszy
            if (truths.length < listLength) {
                // If more entries are saved than there are truths, only the first length − 1 are
                // read, keeping the slot index inside truthUsed.
                truthsShown = truths.length - 1;
            }

            for (i = 0; i < truthsShown; i++) {

                // Lowering truthsShown in the catch also ends this loop, because the loop test
                // reads it.
                String[] listOfUsedTruths = savedTruths.split("]");
                short listNumber = 0;

                try {
                    listNumber = Short.parseShort(listOfUsedTruths[i]);

                } catch (Exception e) {
                    // An unparseable entry ends the restore: its slot stays empty and it is not
                    // counted.
                    listNumber = 999;
                    truthsShown = i;
                }

                truthUsed[i] = listNumber;

                // The text is rebuilt from every non-free slot on each pass, so after the last
                // pass it lists exactly the restored indices in slot order.
                previousTruthsText = "";
                for (short k : truthUsed) {
                    if (k < 999) {
                        previousTruthsText = previousTruthsText + k + "]";
                    }
                }
            }
        }

        // Same 0.9 limit as in drawCard, so a history restored near the end starts a new cycle at
        // once.
        if (truthsShown > truthCount * resetRatio) {
            truthsShown = 0;
            previousTruthsText = "";

            for (i = 0; i < truthCount; i++) {
                truthUsed[i] = 999;
            }
        }

        // Obsluga wyzwan
        if (savedDares != null) {

            // Dares are restored the same way as truths, from their own key.
            int listLength2 = savedDares.split("]").length;
            daresShown = listLength2;

            if (dares.length < listLength2) {
                daresShown = dares.length - 1;
            }

            for (i = 0; i < daresShown; i++) {

                String[] listOfUsedDares = savedDares.split("]");
                short listNumber2 = 0;
                try {
                    listNumber2 = Short.parseShort(listOfUsedDares[i]);

                } catch (Exception e) {
                    listNumber2 = 999;
                    daresShown = i;
                }

                dareUsed[i] = listNumber2;

                previousDaresText = "";
                for (short k : dareUsed) {
                    if (k < 999) {
                        previousDaresText = previousDaresText + k + "]";
                    }
                }
            }
        }

        if (daresShown > dareCount * resetRatio) {
            daresShown = 0;
            previousDaresText = "";

            for (i = 0; i < dareCount; i++) {
                dareUsed[i] = 999;
            }
        }
    }

    // Zapisywanie w preferencjach wyswietlonych prawd i wyzwan
    public final void savePreferences(){

        // The history loop's only lasting effect is that previousTruthsCount is set to the current
        // shown count whenever the truth list is not empty.
        String truthsToSave = "";
        for (String k : truthHistory) {
            int checkNumber = -1;
            try {
                checkNumber = Integer.parseInt(k);

            } catch (Exception e) {}
            if (checkNumber >= 0){
                truthsToSave = truthsToSave + checkNumber + "]";
            }
            previousTruthsCount = String.valueOf(truthsShown);
        }

        // replaceFirst(".$","") removes the final character, the trailing "]": "4]12]" is stored
        // as "4]12", which onResume splits back into two entries.
        truthsToSave = previousTruthsText.replaceFirst(".$","");
        String savedTruthText = getString(R.string.previous_truths_love);
        preferencesEditor.putString(savedTruthText, truthsToSave);
        savedTruthText = getString(R.string.previous_amount_truths_love);
        preferencesEditor.putString(savedTruthText, previousTruthsCount);

        // commit writes synchronously, so the saved history is on disk before the draw goes on.
        preferencesEditor.commit();

        String daresToSave = "";
        for (String k : dareHistory) {
            int checkNumber2 = -1;
            try {
                checkNumber2 = Integer.parseInt(k);

            } catch (Exception e) {}
            if (checkNumber2 >= 0){
                daresToSave = daresToSave + checkNumber2 + "]";
            }
            previousDaresCount = String.valueOf(daresShown);
        }

        // Dare text is trimmed and stored the same way under its own keys.
        daresToSave = previousDaresText.replaceFirst(".$","");
        String savedDareText = getString(R.string.previous_dares_love);
        preferencesEditor.putString(savedDareText, daresToSave);
        savedDareText = getString(R.string.previous_amount_dares_love);
        preferencesEditor.putString(savedDareText, previousDaresCount);

        preferencesEditor.commit();


    }

    @Override
    public final void onAdLoaded(MaxAd ad)
    {
        // A successful load resets the backoff, so the next failure waits 2 s again.
        adLoadRetryCount = 0;
    }

    @Override
    public final void onAdLoadFailed( String adUnitId, final MaxError error )
    {
        // Ponowna proba ladowania z wykladniczo rosnacym opoznieniem (maks. 64 s)
        adLoadRetryCount++;
        // The delay is 2^min(6, retries) seconds: the first failure waits 2 s, the third 8 s, the
        // sixth and later 64 s.
        long retryDelayMillis = TimeUnit.SECONDS.toMillis( (long)Math.pow( 2, Math.min( 6, adLoadRetryCount ) ) );
        // Every failure reloads the interstitial, including failures the banner reports through
        // this shared listener.
        retryHandler.postDelayed( () -> interstitialAd.loadAd(), retryDelayMillis );
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        // A failed display reloads so a fresh ad can be ready for the next turn.
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {}

    @Override
    public final void onAdHidden(MaxAd ad)
    {
        // An interstitial can be shown once, so a new one is loaded as soon as it closes.
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd ad) {}

    @Override
    public final void onDestroy()
    {
        // Drops a pending retry and releases both ads, so nothing keeps this screen alive.
        retryHandler.removeCallbacksAndMessages(null);
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Expand and collapse come from the banner listener interface; the screen does nothing for
     * them.
     */
    @Override
    public final void onAdExpanded(MaxAd ad) {}

    @Override
    public final void onAdCollapsed(MaxAd ad) {}
}
