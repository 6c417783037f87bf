/*
 * Stand-in for the MoPub ads SDK, which is not to be had here: no network, every load is filled
 * at once by a test ad and a shown ad plays through.
 */
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener listener;
    private static final Set<String> ready = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        ready.add(adUnitId);
        if (listener != null) {
            // Called synchronously inside the load call, whereas real MoPub reports success later,
            // after its network fetch.
            listener.onRewardedVideoLoadSuccess(adUnitId);
        }
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return ready.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!ready.remove(adUnitId) || listener == null) {
            return;
        }
        listener.onRewardedVideoStarted(adUnitId);
        listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        listener.onRewardedVideoClosed(adUnitId);
    }
}
