/*
 * Base activity that starts the Mobile Ads SDK in onCreate and keeps one interstitial and one
 * banner for its subclasses. onCreate creates mInterstitialAd, so the load and show methods need
 * it to have run first. Only load and close are handled for the interstitial. A close, or a show
 * with no ad ready, calls the stored InterstitialAdClosedListener. On destroy it requests garbage
 * collection and clears the app cache through Utility.
 */
package utils;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import i2tech.daywishes.R;

public class AdMobUtilsActivity extends AppCompatActivity {
    InterstitialAdClosedListener adClosedListener;
    public InterstitialAd mInterstitialAd = null;
    AdView adView = null;

    public interface InterstitialAdClosedListener {
        /**
         * Called after the interstitial is dismissed, or at once from showInterstitialAd when no
         * ad is loaded.
         */
        void isAdClosed(boolean flag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Utility.clearApplicationCache(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, initializationStatus -> {
        });
        // Runs right after initialization is requested, without waiting for its completion
        // callback, which is empty.
        initAd();
    }

    private void initAd() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(AdMobUtilsActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_unit_id));
        }
    }

    /**
     * Stores the listener on every call. A new AdListener, tied to this call's listener, is
     * attached only when a new request is started.
     */
    public void loadInterstitialAd(InterstitialAdClosedListener listener) {
        adClosedListener = listener;
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    listener.isAdClosed(true);
                }
            });
        }
    }

    /**
     * Requests an ad without replacing the listener, so closes still go to whichever listener an
     * earlier call stored.
     */
    public void loadInterstitialAd() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void showInterstitialAd() {
        // Needs adClosedListener to have been set by the listener overload. Without a loaded ad,
        // it runs the follow-up action directly.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) mInterstitialAd.show();
        else adClosedListener.isAdClosed(true);
    }

    /**
     * Loads a banner view the caller already configured and placed in its layout.
     */
    public void loadBannerAd(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Posts the sizing and loading to the container, so it runs after layout. The returned view is
     * not yet loaded.
     */
    public AdView loadBanner(final FrameLayout adContainerView) {
        final AdView banner = adView = new AdView(this);
        banner.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.post(() -> {
            adContainerView.removeAllViews();
            adContainerView.addView(banner);

            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize();
            banner.setAdSize(adSize);
            banner.loadAd(adRequest);
        });
        return adView;
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Ad width in dp is the pixel width divided by density, truncated. For example, 720 px at
        // 2.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
