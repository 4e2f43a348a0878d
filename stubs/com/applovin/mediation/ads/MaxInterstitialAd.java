// Stand-in for AppLovin MAX's interstitial (an ad service, not rebuilt here): no network; a load
// succeeds on the main thread, a shown ad is displayed, then hidden, and destroy drops what is
// pending.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    public final String adUnitId;
    public final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAd ad = new MaxAd() {
    };
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(() -> {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }
}
