/*
 * Keeps one MoPub interstitial and one rewarded video loaded and shows them on request. A
 * main-looper handler runs a five-second refresh loop while AppActivity is in the foreground. On
 * each pass it starts a load when a slot is idle and not ready, or restarts a load pending over 30
 * seconds. Loads wait until MoPub reports the SDK initialized, and shows, loads and initialization
 * run on the main thread through the handler. Listener callbacks clear the pending flags and log
 * events through EventLogger; rewarded callbacks also report the outcome to AdvertisingBox.
 */
package org.valmedex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.GooglePlayServicesBanner;
import com.mopub.mobileads.GooglePlayServicesInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.GooglePlayServicesNative;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AdvertisingBox;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.CustomApplicationClass;

public class MoPubAdManager {

    public static final String TAG = "MyMopub";

    private static final boolean DEBUG = false;

    private static MoPubInterstitial interstitial;
    /**
     * True when no interstitial load is pending; cleared when a load starts and set again by the
     * loaded or failed callback.
     */
    private static boolean interstitialIdle = true;
    /**
     * Start time of the latest interstitial load, which the refresh loop uses to spot a load
     * pending more than 30 seconds.
     */
    public static long lastInterstitialLoadTime;

    private static boolean rewardedIdle = true;
    /**
     * Set by the completed callback and reset when playback starts, so the closed callback can
     * tell whether this playback earned the reward.
     */
    private static boolean rewardCompleted;
    public static long lastRewardedLoadTime;

    /**
     * Each message runs one refresh pass and queues the next one five seconds later, so the loop
     * runs until its messages are removed.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An idle slot that already holds a ready ad is left alone; only an idle slot with
            // nothing ready is loaded.
            if (interstitialIdle) {
                if (!isInterstitialReady())
                    loadInterstitial();
            } else {
                // A pending load older than 30 seconds is started again; for example a load begun
                // at t=0 is retried on the first tick after t=30 s.
                if (System.currentTimeMillis() - lastInterstitialLoadTime > 30000) {
                    loadInterstitial();
                }
            }
            if (rewardedIdle) {
                if (!isRewardedVideoReady())
                    loadRewardedVideo();
            } else {
                if (System.currentTimeMillis() - lastRewardedLoadTime > 30000) {
                    loadRewardedVideo();
                }
            }
            sendEmptyMessageDelayed(1, 5000);
        }
    };

    static public void registerLifecycleCallbacks() {
        Context context = CustomApplicationClass.context;
        Application application = (Application) context.getApplicationContext();
        // Registered on the application so the loop follows AppActivity's lifecycle; the check
        // uses class equality, not instanceof, so a subclass of AppActivity neither starts nor
        // stops it.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity obj, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity obj) {
            }

            @Override
            public void onActivityResumed(Activity obj) {
                if (obj.getClass().equals(AppActivity.class)) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onActivityPaused(Activity obj) {
            }

            @Override
            public void onActivityStopped(Activity obj) {
                if (obj.getClass().equals(AppActivity.class)) {
                    // Drops every pending message and posted runnable, including any show or SDK
                    // initialization posted but not yet run.
                    handler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity obj, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity obj) {
            }
        });
    }

    static public void tryShowRewardedVideo() {
        // Posting runs the show on the main thread; when nothing is ready the request is simply
        // dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showRewardedVideoNow();
            }
        });
    }

    private static void showRewardedVideoNow() {
        if (isRewardedVideoReady()) {
            // Installs the listener again before showing, so playback callbacks reach this class.
            setRewardedListener();
            MoPubRewardedVideos.showRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
        }
    }

    static public boolean isRewardedVideoReady() {
        return MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
    }

    private static void loadRewardedVideo() {
        // While the SDK is uninitialized no load is attempted and rewardedIdle stays true, so a
        // later tick tries again once initialization has finished.
        if (!MoPub.isSdkInitialized()) {
            initSdk();
        } else {
            setRewardedListener();
            lastRewardedLoadTime = System.currentTimeMillis();
            rewardedIdle = false;
            MoPubRewardedVideos.loadRewardedVideo("YOUR_REWARDED_AD_UNIT_ID");
            // Logged only when a load is actually requested, not when initialization is deferred.
            EventLogger.logEvent("ad_inner_video_load");
        }
    }

    private static void setRewardedListener() {
        // Each call installs a new anonymous listener, replacing any earlier one set through
        // MoPubRewardedVideos.
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                EventLogger.logEvent("ad_inner_video_loaded");
                // Both load outcomes set rewardedIdle, so the refresh loop may start another load.
                rewardedIdle = true;
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Map<String, Object> map = new HashMap<>();
                map.put("err", errorCode.toString());
                EventLogger.logEventWithParams("ad_inner_video_load_fail", map);
                rewardedIdle = true;
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                rewardCompleted = false;
                EventLogger.logEvent("ad_inner_video_play_start");
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Map<String, Object> map = new HashMap<>();
                map.put("err", errorCode.toString());
                EventLogger.logEventWithParams("ad_inner_video_play_fail", map);
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                EventLogger.logEvent("ad_inner_video_click");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                EventLogger.logEvent("ad_inner_video_close");
                // STATE_SUCCEEDED is set only when onRewardedVideoCompleted fired for this playback.
                if (rewardCompleted) {
                    AdvertisingBox.setAdsState(AdvertisingBox.STATE_SUCCEEDED);
                }
                // This check runs whether or not the video completed; STATE_CLOSED is set whenever
                // callbackAds() does not return STATE_SUCCEEDED.
                if (AdvertisingBox.callbackAds() != AdvertisingBox.STATE_SUCCEEDED) {
                    AdvertisingBox.setAdsState(AdvertisingBox.STATE_CLOSED);
                }
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                EventLogger.logEvent("ad_inner_video_completed");
                rewardCompleted = true;
            }
        });
    }

    static public void tryShowInterstitial() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showInterstitialNow();
            }
        });
    }

    private static void showInterstitialNow() {
        if (isInterstitialReady()) {
            interstitial.show();
        }
    }

    static public boolean isInterstitialReady() {
        // False before the first load, since interstitial starts out null.
        return interstitial != null && interstitial.isReady();
    }

    private static void loadInterstitial() {
        if (!MoPub.isSdkInitialized()) {
            initSdk();
        } else {
            // Each load builds a new interstitial and replaces the previous one, so ready checks
            // and show refer to the latest load. The previous one is destroyed to release it.
            if (interstitial != null) {
                interstitial.destroy();
            }
            interstitial = new MoPubInterstitial(CustomApplicationClass.wrapActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    interstitialIdle = true;
                    Map<String, Object> map = new HashMap<>();
                    // The network code comes from AdNetworkResolver and may be "" or null when the
                    // adapter class cannot be read or is not in its table.
                    map.put("type", AdNetworkResolver.resolveNetworkName(interstitial));
                    EventLogger.logEventWithParams("ad_inner_int_loaded", map);
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    interstitialIdle = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", AdNetworkResolver.resolveNetworkName(interstitial));
                    map.put("err", errorCode.toString());
                    EventLogger.logEventWithParams("ad_inner_int_load_fail", map);
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", AdNetworkResolver.resolveNetworkName(interstitial));
                    EventLogger.logEventWithParams("ad_inner_int_show", map);
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", AdNetworkResolver.resolveNetworkName(interstitial));
                    EventLogger.logEventWithParams("ad_inner_int_click", map);
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", AdNetworkResolver.resolveNetworkName(interstitial));
                    EventLogger.logEventWithParams("ad_inner_int_close", map);
                }
            });
            // Marked pending and timestamped before load(), so a callback fired during load can
            // set the flag back without being overwritten.
            interstitialIdle = false;
            lastInterstitialLoadTime = System.currentTimeMillis();
            interstitial.load();
            EventLogger.logEvent("ad_inner_int_load");
        }
    }

    static public void initSdk() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                initSdkNow();
            }
        });
    }

    private static void initSdkNow() {
        Bundle bundle = new Bundle();
        // One bundle is shared by the banner, interstitial and native Google mediation settings,
        // so all three receive the same extra.
        bundle.putString("npa", "0");

        SdkConfiguration.Builder builder = new SdkConfiguration.Builder("YOUR_INTERSTITIAL_AD_UNIT_ID")
                .withMediationSettings(
                        new GooglePlayServicesBanner.GooglePlayServicesMediationSettings(bundle),
                        new GooglePlayServicesInterstitial.GooglePlayServicesMediationSettings(bundle),
                        new GooglePlayServicesNative.GooglePlayServicesMediationSettings(bundle));
        SdkConfiguration config = builder.build();
        // The completion callback is empty; later ticks find out that initialization is done
        // through MoPub.isSdkInitialized.
        MoPub.initializeSdk(CustomApplicationClass.wrapActivity, config, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
            }
        });

        MoPubLog.setLogLevel(MoPubLog.LogLevel.DEBUG);
    }

}
