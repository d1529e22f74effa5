/*
 * Wraps one AdMob interstitial and an adaptive banner for any Activity passed in.
 * loadInterstitialAd must run before showInterstitialAd, because it stores the listener that
 * showInterstitialAd falls back on. Listener callbacks report close and load failure, and
 * ViewPagerActivity uses these to start its save task or switch to the FB interstitial.
 */
package utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import i2tech.daywishes.R;

public class AdMobUtils {
    /**
     * isAdMobAdClosed fires after an ad is dismissed, or at once when no ad is ready to show.
     * isAdMobAdLoadFailed fires when a load request fails.
     */
    public interface InterstitialAdClosedListener {
        void isAdMobAdClosed(boolean flag);

        void isAdMobAdLoadFailed(boolean flag);
    }

    AdView adView = null;
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAdClosedListener adClosedListener;
    private Activity mActivity;

    public AdMobUtils(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Creates the ad object once, then requests a new ad only if none is loading or loaded. A new
     * AdListener is attached only on that request. Its callbacks use the listener passed to that
     * call, while the field is updated on every call.
     */
    public void loadInterstitialAd(InterstitialAdClosedListener listener) {
        adClosedListener = listener;
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mActivity);
            mInterstitialAd.setAdUnitId(mActivity.getString(R.string.Interstitial_ad_unit_id));
        }
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("AdMob Ad==> ", "Interstitial onAdLoaded");
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("AdMob Ad==> ", "Interstitial onAdFailedToLoad");
                    listener.isAdMobAdLoadFailed(true);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    listener.isAdMobAdClosed(true);
                }
            });
        }
    }

    public void showInterstitialAd() {
        // With no loaded ad, the stored listener is told the ad closed, so the follow-up action
        // still runs without an ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) mInterstitialAd.show();
        else adClosedListener.isAdMobAdClosed(true);
    }

    /**
     * Returns the new AdView at once. It is added to the container and loaded only when the posted
     * runnable runs.
     */
    public AdView loadBanner(final FrameLayout adContainerView) {
        final AdView banner = adView = new AdView(mActivity);
        banner.setAdUnitId(mActivity.getString(R.string.banner_ad_unit_id));
        // Sized, added and loaded in a posted runnable, so it runs after the container is laid out.
        adContainerView.post(() -> {
            adContainerView.removeAllViews();
            adContainerView.addView(banner);

            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize();
            banner.setAdSize(adSize);
            banner.loadAd(adRequest);
            Log.e("AdMob Ad==> ", "loadBanner");
        });
        return adView;
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive size.
     * For example, 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }
}
