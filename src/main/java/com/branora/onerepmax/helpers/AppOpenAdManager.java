package com.branora.onerepmax.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AdFailure;
import ads.AdLoadFailure;
import ads.AdLoadRequest;
import ads.FullScreenAdCallback;

import com.BranoRa.OneRepMax.R;
import com.branora.onerepmax.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.PreferenceStore;

import appopen.AppOpenAdUnit;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Loads app open ads and shows them when an activity starts. */
public class AppOpenAdManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
  /**
   * Null until a load succeeds and again once a shown ad is dismissed, which makes isAdAvailable()
   * false and lets loadAd() fetch a new one.
   */
  private AppOpenAdUnit appOpenAd = null;
  private Activity currentActivity;
  private final MainActivity mainActivity;
  private long loadTime = 0;
  private Date nextShowTime = new Date();

  /**
   * Static so that every instance sees the same showing state and skip request.
   */
  private static boolean isShowingAd = false;
  private static boolean skipNextShow = false;

  public AppOpenAdManager(MainActivity mainActivity, boolean isFreeVersion) {
    this.mainActivity = mainActivity;

    // Pro owners return before any lifecycle registration, so onActivityStarted never fires and no
    // ad is loaded or shown.
    if (PreferenceStore.ownsOneRepMaxPro(mainActivity)) {
      return;
    }

    // App open ads are only shown in the free version
    if (!isFreeVersion) {
      return;
    }

    // Track the current activity on API 29 and above
    if (Build.VERSION.SDK_INT >= 29) {
      // Without this registration currentActivity stays null, so below API 29 an ad would be shown
      // with a null activity.
      mainActivity.registerActivityLifecycleCallbacks(this);

    }

    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  private AdLoadRequest createAdRequest() {
    return new AdLoadRequest.Builder().build();
  }

  public static void requestSkipNextAd() {
    skipNextShow = true;
  }

  /** Check if ad was loaded less than numHours ago. */
  private boolean isLoadedWithin(long numHours) {
    // Milliseconds since the last successful load; with loadTime still 0 the difference is huge,
    // so the check fails.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    // For numHours = 4 the limit is 14,400,000 ms.
    return dateDifference < (numMilliSecondsPerHour * numHours);
  }

  /** Request an ad. */
  public void loadAd() {
    // Do not load an ad if an unexpired one is already available.
    if (isAdAvailable()) {
        // Prevents a second request from replacing an ad that is still fresh.
        return;
    }
    FirebaseAnalytics.getInstance(mainActivity).logEvent("APPOPENAD_LOAD_CALL", new Bundle());

    AppOpenAdUnit.LoadCallback loadCallback =
        new AppOpenAdUnit.LoadCallback() {
          @Override
          public void onLoaded(AppOpenAdUnit ad) {
            // Called when an app open ad has loaded.
            AppOpenAdManager.this.appOpenAd = ad;
            AppOpenAdManager.this.loadTime = (new Date()).getTime();

            FirebaseAnalytics.getInstance(mainActivity).logEvent("APPOPENAD_LOADED", new Bundle());
          }

          @Override
          public void onLoadFailed(AdLoadFailure loadAdError) {
            // Log the failure to load
            FirebaseAnalytics.getInstance(mainActivity).logEvent("APPOPENAD_LOAD_FAILURE", new Bundle());
          }
        };
    AdLoadRequest request = createAdRequest();
    AppOpenAdUnit.load(this.mainActivity, this.mainActivity.getString(R.string.app_open_ad_unit_id), request,
        1, loadCallback);
  }

  /** Check if ad exists and can be shown. */
  public boolean isAdAvailable() {
    // Ads older than four hours count as unavailable and are reloaded instead of shown.
    return appOpenAd != null && isLoadedWithin(4L);
  }

  /** Shows the ad if one isn't already showing. */
  public void showAdIfAvailable() {
    // The skip flag is consumed by exactly one start, even when no ad is ready.
    if( skipNextShow ) {
      skipNextShow = false;
      return;
    }

    // Within the rate-limit window nothing is shown and no reload is started.
    if( nextShowTime.after(new Date())) {
      FirebaseAnalytics.getInstance(mainActivity).logEvent("APPOPENAD_RATE_LIMIT", new Bundle());
      return;
    }

    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {
      long minutes = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("appOpenAdRateLimitMinutes");
      // The window starts when the show is attempted, not when the ad is dismissed; a remote value
      // of 0 leaves no gap.
      nextShowTime = new Date();
      nextShowTime.setTime( nextShowTime.getTime() + TimeUnit.MINUTES.toMillis(minutes) );

      FullScreenAdCallback fullScreenContentCallback =
          new FullScreenAdCallback() {
            @Override
            public void onDismissed() {
              // Set the reference to null so isAdAvailable() returns false.
              AppOpenAdManager.this.appOpenAd = null;
              isShowingAd = false;
              // Preloads the next ad straight after dismissal so it is ready for the next start.
              AppOpenAdManager.this.loadAd();
            }

            @Override
            public void onShowFailed(AdFailure adError) {
              // A failed ad is not shown again: a new one is loaded for a later start.
              AppOpenAdManager.this.appOpenAd = null;
              AppOpenAdManager.this.loadAd();
            }

            @Override
            public void onShowed() {
              // Set the flag to true to indicate that we're showing an ad.
              isShowingAd = true;
            }
          };

      FirebaseAnalytics.getInstance(mainActivity).logEvent("APPOPENAD_SHOW", new Bundle());

      appOpenAd.setFullScreenCallback(fullScreenContentCallback);
      appOpenAd.show(currentActivity);

    } else {
      Log.d("AppOpenManager", "Can not show ad.");
      FirebaseAnalytics.getInstance(mainActivity).logEvent("APPOPENAD_NOT_READY", new Bundle());
      // An unavailable ad is requested here so that a later start can show it.
      this.loadAd();
    }
  }

  /** ActivityLifecycleCallback methods. */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Runs before currentActivity is updated, so the ad is shown on the previously resumed
    // activity, or on null after it was destroyed.
    showAdIfAvailable();
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    currentActivity = null;
  }
}
