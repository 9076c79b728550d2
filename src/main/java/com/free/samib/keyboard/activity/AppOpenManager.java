/*
 * Shows a full-screen app-open ad each time the whole app comes to the foreground. The constructor
 * registers for per-activity callbacks, which record the activity on screen, and for process
 * lifecycle events, where ON_START triggers showAdIfAvailable. A loaded ad is cached with its load
 * time and counts as usable for four hours. When the ad is dismissed it is dropped and a new load
 * starts. A show attempt with no usable ad also starts a load.
 */
package com.free.samib.keyboard.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.free.samib.keyboard.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so it is shared by every instance. It is set once the ad is actually on screen and
     * cleared on dismissal, which stops a second ON_START from showing over the first ad.
     */
    private static boolean showingAd = false;
    private final MyApplication application;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;
    /**
     * Wall-clock milliseconds of the last successful load; 0 until an ad arrives.
     */
    private long loadTime = 0;
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Example: numHours 4 gives a window of 3,600,000 × 4 = 14,400,000 ms, so an ad loaded
     * 14,399,999 ms ago still counts and one loaded 14,400,000 ms ago does not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void loadAd() {

        // A fresh cached ad is kept, so repeated calls don't stack up requests.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // A failed load leaves appOpenAd null, so the next show attempt or
                        // ON_START retries the load.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                this.application,
                application.getString(R.string.app_openInts_ads_id),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {
        if (!showingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dropping the ad and reloading here means this ad object is not
                            // shown again once it has been dismissed.
                            AppOpenManager.this.appOpenAd = null;
                            // The flag is cleared before loadAd so the next foreground event can
                            // show the reloaded ad.
                            AppOpenManager.showingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AppOpenManager.showingAd = true;
                        }
                    };
            // The callback is attached before show so the showed and dismissed events update the
            // shared flag and the cache.
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Tracking both start and resume keeps the field pointing at the latest visible activity,
        // which show() needs as its host.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared on any destroy, whichever activity it is.
        currentActivity = null;
    }
}
