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
import androidx.appcompat.widget.a0_2;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.applovin.exoplayer2.a.n_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.ixdemex.truthordare.gra.gra_love;
import com.ixdemex.truthordare.gra.gra_normal;
import com.ixdemex.truthordare.gra.gra_party;
import com.ixdemex.truthordare.gra.gra_teens;

import e2.f_2;

import h2.k_2;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import m2.g_2;
import m2.h_2;
import m2.j_2;

import ui.MenuFragment;
import ui.ReviewRequestListener;
import ui.SdkInitListener;
import ui.StartGameFragment;

import x.p;

public class MainActivity extends AppCompatActivity implements MaxAdListener {

    public final static int INITIAL_VALUE = 0;

    public int retryAttempt;
    public MaxInterstitialAd interstitialAd;

    /**
     * Each game button starts its activity first and then tries an ad, so the game opens even when
     * no ad is ready.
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

            // Menu replaced by the start-game screen. The pop animations play when back returns to
            // the menu.
            FragmentManager fragmentManager = getSupportFragmentManager();
            StartGameFragment fragment = new StartGameFragment();
            BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
            fragmentTransaction.mEnterAnim = R.anim.enter_right_to_left;
            fragmentTransaction.mExitAnim = R.anim.exit_right_to_left;
            fragmentTransaction.mPopEnterAnim = R.anim.enter_left_to_right;
            fragmentTransaction.mPopExitAnim = R.anim.exit_left_to_right;
            // op 2: replace the container's fragment
            fragmentTransaction.doAddOp(R.id.fragment_container, fragment, null, 2);
            // Same guard addToBackStack applies. A transaction marked as disallowing the back
            // stack throws rather than being committed.
            if (!fragmentTransaction.mAllowAddToBackStack) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added" + " to the back stack.");
            } else {
                fragmentTransaction.mAddToBackStack = true;
                fragmentTransaction.mName = null;
                // fragment open transition
                fragmentTransaction.mTransition = 4097;
                fragmentTransaction.commitInternal(false);
            }

        } else if (id == R.id.btn_settings) {
            Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
        }

    }

    /**
     * Immersive sticky: a swipe shows the bars briefly, then they hide again without app code.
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
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        FragmentManager fragmentManager = getSupportFragmentManager();

        BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
        MenuFragment fragment = new MenuFragment();
        // The menu is not put on the back stack, so back never pops it off the container.
        fragmentTransaction.doAddOp(R.id.fragment_container, fragment, null, 2);
        fragmentTransaction.commitInternal(false);

        final AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        // The mediation provider is set on the instance before initialisation starts.
        sdk.setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new SdkInitListener(this));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // first launch: full screen; later launches: in-app review
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key counts as the first launch. It is written false at once, so every later
        // onStart, including returns from other screens, takes the review branch.
        final boolean firstStart = prefs.getBoolean(getString(R.string.sp_first_launch), true);
        if (firstStart) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getString(R.string.sp_first_launch), false);
            editor.apply();
        }

        if (!firstStart) {
            //review feature
            Context context = getApplicationContext();
            // Falls back to the activity when no application context is available.
            if (context == null) {
                context = this;
            }

            a0_2 reviewManager = new a0_2(new j2.d_2(context));
            j2.d_2 reviewService = (j2.d_2) reviewManager.b;
            Object[] logArgs = {reviewService.b};
            h2.e_2 logger = j2.d_2.c;
            logger.d("requestInAppReview (%s)", logArgs);
            k_2 serviceConnection = reviewService.a;
            p requestTask;
            // Without a service connection, the task is completed with an error instead of calling
            // the service, and the same listeners still run.
            if (serviceConnection == null) {
                logger.b("Play Store app is either not installed or not the official version");
                e2.a_2 reviewError = new e2.a_2(-1, 1);
                requestTask = new p(2);
                requestTask.l(reviewError);
            } else {
                h_2 taskSource = new h_2();
                serviceConnection.b(new f_2(reviewService, taskSource, taskSource, 3), taskSource);
                requestTask = taskSource.a;
            }
            requestTask.a(new n_2(10, this, reviewManager));
            ReviewRequestListener requestListener = new ReviewRequestListener(this, 0);
            j_2 executor = m2.d_2.a;
            ((g_2) requestTask.d).a(new m2.e_2((Executor) executor, (m2.b_2) requestListener));
            requestTask.m();

        } else {
            // Full screen is set here only on the first launch.
            hideSystemUi();
        }
        // Applies on every start, whichever branch ran.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    public final void showInterstitial() {
        // Does nothing until an ad exists and has finished loading.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        // Reset so the next failure waits 2 seconds again.
        retryAttempt = INITIAL_VALUE;
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // Backoff is 2^min(6, attempts) seconds. Attempt 1 waits 2 s, 3 waits 8 s, and 6 or more
        // is capped at 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(() -> interstitialAd.loadAd(), delayMillis);
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        // Preload the next ad as soon as one closes, so showInterstitial can find a ready ad.
        interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked(MaxAd ad) {

    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A failed display also triggers a reload, so a fresh ad replaces the one that could not
        // show.
        interstitialAd.loadAd();
    }
}
