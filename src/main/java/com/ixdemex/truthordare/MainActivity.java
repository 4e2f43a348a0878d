/*
 * Hosts the game's main screen. onCreate puts a MenuFragment into the fragment container and
 * starts the AppLovin SDK with MAX mediation, while click routes button taps to the four game-mode
 * activities, the start-game fragment or the settings screen. As a MaxAdListener, the activity
 * resets a retry counter when an ad loads, reloads after an exponential delay when a load fails,
 * and loads again after an ad is hidden or fails to display. onStart uses a shared-preferences
 * flag to tell a first launch, which goes full screen, from later ones, which ask Play for an
 * in-app review.
 */
package com.ixdemex.truthordare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ixdemex.truthordare.gra.gra_love;
import com.ixdemex.truthordare.gra.gra_normal;
import com.ixdemex.truthordare.gra.gra_party;
import com.ixdemex.truthordare.gra.gra_teens;

import java.util.concurrent.TimeUnit;

import ui.MenuFragment;
import ui.ReviewRequestListener;
import ui.SdkInitListener;
import ui.StartGameFragment;

public class MainActivity extends AppCompatActivity implements MaxAdListener {

    /**
     * Value retryAttempt returns to after a successful load, so the next failure starts the
     * backoff again at 2 seconds.
     */
    public final static int INITIAL_VALUE = 0;

    /**
     * Count of consecutive load failures since the last successful load; it sets the retry delay
     * in onAdLoadFailed.
     */
    public int retryAttempt;
    /**
     * This class never assigns it, which is why showInterstitial checks it for null before use.
     */
    public MaxInterstitialAd interstitialAd;

    /**
     * Dispatches taps by view id; each game-mode button starts its activity and then shows an
     * interstitial if one is ready, and ids matching no branch are ignored.
     */
    public void click(View v) {
        int id = v.getId();

        if (id == R.id.btn_normal) {
            Intent intent = new Intent(this, gra_normal.class);
            startActivity(intent);
            showInterstitial();


        } else if (id == R.id.btn_party) {
            Intent intent = new Intent(this, gra_party.class);
            startActivity(intent);
            showInterstitial();

        } else if (id == R.id.btn_teens) {
            Intent intent = new Intent(this, gra_teens.class);
            startActivity(intent);
            showInterstitial();

        }  else if (id == R.id.btn_love) {
            Intent intent = new Intent(this, gra_love.class);
            startActivity(intent);
            showInterstitial();

        } else if (id == R.id.btn_start_game) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            StartGameFragment fragment = new StartGameFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The first pair plays when the fragment is committed, the second pair when Back
            // reverses the transaction.
            fragmentTransaction.setCustomAnimations(R.anim.enter_right_to_left, R.anim.exit_right_to_left,
                    R.anim.enter_left_to_right, R.anim.exit_left_to_right);
            // replace the container's fragment
            fragmentTransaction.replace(R.id.fragment_container, fragment, null);
            // The back-stack entry lets Back restore the previous fragment instead of leaving the
            // activity.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();

        } else if (id == R.id.btn_settings) {
            Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
        }

    }

    /**
     * FLAG_FULLSCREEN hides the status bar; immersive sticky mode hides the navigation bar while
     * letting a swipe reveal it briefly.
     */
    public final void hideSystemUi() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MenuFragment fragment = new MenuFragment();
        fragmentTransaction.replace(R.id.fragment_container, fragment, null);
        // Not added to the back stack, so this fragment sits at the bottom and Back from it leaves
        // the activity.
        fragmentTransaction.commit();

        final AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        // The provider is set before initializeSdk, so initialisation uses MAX mediation.
        sdk.setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new SdkInitListener(this));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // first launch: full screen; later launches: in-app review
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key defaults to true, so a fresh install counts as the first launch; the flag
        // is then written as false, and apply saves it asynchronously.
        final boolean firstStart = prefs.getBoolean(getString(R.string.sp_first_launch), true);
        if (firstStart) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getString(R.string.sp_first_launch), false);
            editor.apply();
        }

        if (!firstStart) {
            //review feature
            Context context = getApplicationContext();
            // Falls back to the activity itself if no application context is returned.
            if (context == null) {
                context = this;
            }

            ReviewManager reviewManager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> requestTask = reviewManager.requestReviewFlow();
            // When the request succeeds, the review flow is launched with the ReviewInfo it got.
            requestTask.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewManager.launchReviewFlow(this, task.getResult());
                }
            });
            // Failures of the request go to this listener, while success is handled by the
            // completion listener above.
            ReviewRequestListener requestListener = new ReviewRequestListener(this, 0);
            requestTask.addOnFailureListener(requestListener);

        } else {
            hideSystemUi();
        }
        // The screen is kept on for every start, first launch or not.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Shows an ad only when one exists and has finished loading; otherwise the tap just opens the
     * game.
     */
    public final void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        retryAttempt = INITIAL_VALUE;
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // The delay doubles with each failure and is capped at 2^6 seconds: attempt 1 waits 2000
        // ms, attempt 3 waits 8000 ms, and attempt 7 or later waits 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(() -> interstitialAd.loadAd(), delayMillis);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        // Loads the next ad as soon as the shown one is dismissed, so one can be ready for the
        // next game-mode tap.
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd ad) {

    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A failed display also starts a fresh load.
        interstitialAd.loadAd();
    }
}
