// Stand-in for AppLovin MAX's banner view (an ad service, not rebuilt here): no network; a load
// succeeds on the main thread, and destroy drops a pending load.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    public final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> listener.onAdLoaded(new MaxAd() {
        }));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
