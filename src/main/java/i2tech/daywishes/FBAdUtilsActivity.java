package i2tech.daywishes;

import android.os.Bundle;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import utils.AdConfig;
import utils.AdMobUtilsActivity;

/**
 * Adds the FB interstitial that download and share fall back to once AdMob's fails to load.
 */
public class FBAdUtilsActivity extends AdMobUtilsActivity {
    public interface FBInterstitialAdClosedListener {
        void isAdClosed(boolean flag);
    }

    private InterstitialAd fbInterstitialAd;
    private FBInterstitialAdClosedListener fbAdClosedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(this);
    }

    public void loadFBInterstitialAd(FBInterstitialAdClosedListener listener) {
        fbAdClosedListener = listener;
        fbInterstitialAd = new InterstitialAd(this, AdConfig.FB_INTERSTITIAL);
        fbInterstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.isAdClosed(true);
            }
        });
        fbInterstitialAd.loadAd();
    }

    /** With no FB ad ready, the closed callback fires at once so the follow-up still runs. */
    public void showFBInterstitialAd() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) fbInterstitialAd.show();
        else fbAdClosedListener.isAdClosed(true);
    }
}
