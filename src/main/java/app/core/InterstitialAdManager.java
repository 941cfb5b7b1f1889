/*
 * Loads and shows full-screen interstitial ads, keeping the loaded ad and the earliest next show
 * time in static fields shared by every caller. loadInterstitial fills the ad slot asynchronously.
 * showInterstitial uses up that ad, moves the next show time forward by a remotely configured
 * number of minutes, and, once the ad closes or fails to show, clears the slot and starts the next
 * load. Both entry points stop early for premium owners or when the remote flag is off.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import ads.AdFailure;
import ads.AdLoadFailure;
import ads.AdLoadRequest;
import ads.FullScreenAdCallback;

import com.BranoRa.OneRepMax.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import interstitial.InterstitialAdUnit;
import interstitial.InterstitialLoadCallback;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import listeners.AdFinishedListener;

public class InterstitialAdManager
{
    /**
     * Initialised when the class loads, so the first show is not rate limited; only a show that
     * finds a loaded ad moves it forward.
     */
    private static Date nextShowTime = new Date();
    /**
     * Null until a load succeeds, and reset to null on load failure and after a shown ad is
     * dismissed or fails to show.
     */
    private static InterstitialAdUnit interstitialAd;

    /**
     * Premium ownership is checked first, so the remote flag is read only for users without it.
     */
    private static boolean canShowAds(final Activity activity)
    {
        // Check premium status
        boolean ownsPremium = PreferenceStore.ownsOneRepMaxPro(activity.getApplicationContext());
        if (ownsPremium)
        {
            return false;
        }

        return FirebaseRemoteConfig.getInstance().getBoolean("isAdsV2Enabled");
    }

    public static void loadInterstitial(final Activity activity)
    {
        if (!canShowAds(activity))
        {
            return;
        }

        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

        FirebaseAnalytics.getInstance(activity).logEvent("INTERSTITIAL_LOAD_CALL", new Bundle());

        // The result arrives later through the callback, so a show attempted before then finds
        // interstitialAd null and takes the not-ready path.
        InterstitialAdUnit.load(activity,
                activity.getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialLoadCallback()
                {
                    @Override
                    public void onLoadFailed(AdLoadFailure loadAdError)
                    {
                        FirebaseAnalytics.getInstance(activity).logEvent("INTERSTITIAL_LOAD_FAILURE", new Bundle());

                        interstitialAd = null;
                    }

                    @Override
                    public void onLoaded(InterstitialAdUnit ad)
                    {
                        FirebaseAnalytics.getInstance(activity).logEvent("INTERSTITIAL_LOADED", new Bundle());

                        interstitialAd = ad;
                    }
                });
    }

    /**
     * The callback is called on every path that does not show an ad, and after a shown ad closes,
     * so the caller's action always runs.
     */
    public static void showInterstitial(final Activity activity, final AdFinishedListener callback)
    {
        if (!canShowAds(activity))
        {
            callback.onAdFinished();
            return;
        }

        Date currentTime = new Date();

        if (nextShowTime.after(currentTime))
        {
            FirebaseAnalytics.getInstance(activity).logEvent("INTERSTITIAL_RATE_LIMIT", new Bundle());
            callback.onAdFinished();
            return;
        }

        if (interstitialAd != null)
        {
            // A remote value of 3 moves the next allowed show to 180000 ms after now.
            final long rateLimitMinutes = FirebaseRemoteConfig.getInstance().getLong("interstitialRateLimitMinutes");

            // Set before show() is called, so the wait applies even when showing then fails.
            nextShowTime = new Date();
            nextShowTime.setTime(nextShowTime.getTime() + TimeUnit.MINUTES.toMillis(rateLimitMinutes));

            // Registered before show() so the dismissal or failure event reaches this callback.
            interstitialAd.setFullScreenCallback(new FullScreenAdCallback()
            {
                @Override
                public void onDismissed()
                {
                    // The shown ad is not reused; the reload refills the slot when its callback
                    // fires.
                    interstitialAd = null;

                    loadInterstitial(activity);

                    callback.onAdFinished();
                }

                @Override
                public void onShowFailed(AdFailure adError)
                {
                    interstitialAd = null;

                    loadInterstitial(activity);

                    callback.onAdFinished();
                }
            });

            FirebaseAnalytics.getInstance(activity).logEvent("INTERSTITIAL_SHOW", new Bundle());

            interstitialAd.show(activity);
        }
        else
        {
            FirebaseAnalytics.getInstance(activity).logEvent("INTERSTITIAL_NOT_READY", new Bundle());
            callback.onAdFinished();
        }
    }
}
