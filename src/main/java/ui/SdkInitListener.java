/*
 * Runs when the ad SDK reports it is ready. It builds a new interstitial on the activity,
 * registers the activity for the ad's events and starts loading, replacing any earlier ad object.
 * MainScreenTest relies on this ad being ready after launch.
 */
package ui;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ixdemex.truthordare.MainActivity;

/**
 * Once the ad SDK is initialised, creates the main screen's interstitial and loads it.
 */
public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener
{
    public final MainActivity activity;

    public SdkInitListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration)
    {
        activity.interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity);
        // The listener is set before loadAd so that load results already reach the activity.
        activity.interstitialAd.setListener(activity);
        activity.interstitialAd.loadAd();
    }
}
