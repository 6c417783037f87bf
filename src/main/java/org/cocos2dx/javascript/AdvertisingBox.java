/*
 * Keeps one process-wide ad request state that callers poll. showAds records the ad id, resets
 * AdsState to STATE_READY, and after a delay on AppActivity.mainHandler looks up that id's style.
 * It then asks MoPubAdManager to show an interstitial or rewarded video, or sets STATE_CLOSED when
 * none is ready. callbackAds reads the state and setAdsState lets other code write it. The static
 * AdsID is shared by showAds, its delayed runnable and getAdsStyle, so a second showAds within the
 * delay changes which id the earlier runnable reads.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import org.valmedex.MoPubAdManager;


public class AdvertisingBox
{
    private static final int STYLE_INTERSTITIAL = 1;
    private static final int STYLE_VIDEO = 2;
    private static final int STYLE_BANNER = 3;

    /**
     * Last id passed to showAds, read later by the delayed runnable and by getAdsStyle.
     */
    static int AdsID = 0;
    /**
     * Holds one of the STATE_ constants; it is public so it can also be written directly, not only
     * through setAdsState.
     */
    public static int AdsState = 0;
    /**
     * Indexed by AdsID in showAds and getAdsStyle, so valid ids are 0 to 10; any other id throws
     * inside showAds' posted runnable on the main thread.
     */
    public static int[] AdsStyle = new int[] { STYLE_VIDEO, STYLE_VIDEO, STYLE_VIDEO, STYLE_VIDEO, STYLE_VIDEO, STYLE_INTERSTITIAL, STYLE_INTERSTITIAL, STYLE_INTERSTITIAL, STYLE_VIDEO, STYLE_VIDEO, STYLE_VIDEO };
    
    private final int FAIL = 2;
    private final int PLAY = 0;
    private final int SUCCESS = 1;

    static final int STATE_READY = 0;
    public static final int STATE_SUCCEEDED = 1;
    static final int STATE_FAILED = 2;
    public static final int STATE_CLOSED = 3;
    static final int STATE_ERROR = 4;
    static final int STATE_STAR = 5;


    private static boolean isLoadFinishAds = false;

    private Activity myActivity = null;
    private static AdvertisingBox mInstace = null;

    public AdvertisingBox()
    {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AdvertisingBox getInstance()
    {
        if (mInstace == null)
        {
            mInstace = new AdvertisingBox();
        }
        return mInstace;
    }
    
    public static int getAdsStyle(){
        int value =STYLE_INTERSTITIAL;
        try {
            // Reads the same AdsStyle table as showAds. An out-of-range id falls through the catch
            // and returns STYLE_INTERSTITIAL.
            value=AdsStyle[AdsID];
        } catch (Throwable t) {
     
        }
        return value;
    }

    /**
     * Stores the activity and resets isLoadFinishAds; isAdsLoadFinish does not read that flag.
     */
    public void init(Activity activity)
    {
        myActivity = activity;
        isLoadFinishAds=false;
    };


    public static void showAds(int adsId)
    {
        AdsID = adsId;
        AdsState = STATE_READY;
        // The runnable reads the static AdsID rather than adsId, so if showAds runs twice within
        // 300 ms, both runnables use the latest id.
        AppActivity.mainHandler.postDelayed(new Runnable() {
            public void run() {
                int newStyle = AdvertisingBox.AdsStyle[AdvertisingBox.AdsID];
                // A style matching neither case, such as STYLE_BANNER, shows nothing and leaves
                // AdsState at STATE_READY.
                switch(newStyle)
                {
                    case STYLE_INTERSTITIAL:

                     if(MoPubAdManager.isInterstitialReady()) {
                         MoPubAdManager.tryShowInterstitial();
                     } else {
                         // Marks the request finished without an ad, so a caller polling
                         // callbackAds stops waiting.
                         AdsState = STATE_CLOSED;
                     }

                     break ;
                    case STYLE_VIDEO:

                        if(MoPubAdManager.isRewardedVideoReady()) {
                            MoPubAdManager.tryShowRewardedVideo();
                        } else {
                            AdsState = STATE_CLOSED;
                        }

                        break ;
                }
            }
        }, 300); // 延时300毫秒
    }

    /**
     * Polled by the caller after showAds; other code moves the value from STATE_READY through
     * setAdsState or the public field.
     */
    public static int callbackAds(){
        return AdsState;
    }

    public static void setAdsState(int state){
        AdsState = state;
    }

    /**
     * Returns true on every call, whatever isLoadFinishAds holds.
     */
    public static boolean isAdsLoadFinish(){
		return true;
	}


    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onDestroy()
    {
       
    }



}
