/*
 * Wraps the AppsFlyer SDK and turns its install-conversion callbacks into reports for an
 * AppsFlyerReturnListener. preInit stores the context and game name, then starts tracking with the
 * conversion listener. Each callback reports a status (0 organic, 1 non-organic) and a data map.
 * Data cached by CacheStore from an earlier non-organic result takes precedence, and the
 * isGetCache flag then suppresses the live reports. Each outcome is also logged back to AppsFlyer
 * as the event "<gameName>_af_succ" or "<gameName>_af_fail".
 */
package os.sdk.usersource.usersourcesdk.AppsFlyer;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import os.sdk.usersource.usersourcesdk.util.CacheStore;
import os.sdk.usersource.usersourcesdk.util.JsonUtil;
import os.sdk.usersource.usersourcesdk.util.Logger;
import os.sdk.usersource.usersourcesdk.lintener.AppsFlyerReturnListener;

public class AppsFlyerProxy {

	private static final String TAG = "AppsFlyerProxy";

	private Context mContext;

	private  AppsFlyerReturnListener returnListener;

	/**
	 * Shared by both conversion callbacks; once true it stays true for this instance and
	 * suppresses live status, data and failure reports.
	 */
	private boolean isGetCache=false;

	/**
	 * Prefix of the tracked event names until preInit replaces it.
	 */
	private String gameName= "quizmania";

	private AppsFlyerProxy(Context context,AppsFlyerReturnListener appsFlyerReturnListener){
		this.mContext=context;
		this.returnListener=appsFlyerReturnListener;
	}

	private static AppsFlyerProxy sInstance=null ;

	/**
	 * Only the first call's context and listener are kept; arguments of later calls are ignored.
	 */
	public static AppsFlyerProxy getsInstance(Context context,AppsFlyerReturnListener appsFlyerReturnListener){
		if(sInstance==null){
			synchronized (AppsFlyerProxy.class){
				sInstance=new AppsFlyerProxy(context,appsFlyerReturnListener);
			}
			return sInstance;
		}else{
			return  sInstance;
		}
	}

	private  AppsFlyerConversionListener conversionDataListener= new AppsFlyerConversionListener() {
		@Override
		public void onInstallConversionFailure(String channel) {
			if(CacheStore.isCacheReady(mContext)){
				isGetCache=true;
				Map<String,String> cacheData=CacheStore.getCacheHashMapData(mContext);
				returnListener.onAppsFlyerReturnSuccess(cacheData);
				// Reports 1 because the cache is only written for non-organic users.
				returnListener.onAppsFlyerReturnStatus(1);
				for(String s:cacheData.keySet()){
					Logger.log("AppsFlyer_4.8.20", "Cache cacheData.toString()--->" + s + "-----cacheData.gettoString()--->" + cacheData.get(s));
				}
			}

			Map<String,Object> data=new HashMap<>();
			data.put("af_fail",channel);
			Logger.log(TAG, "gameName--fail------>" + gameName + "_af_fail");
			AppsFlyerLib.getInstance().trackEvent(mContext,gameName+ "_af_fail" ,data);

			// The failure reaches the listener only when cached data was not already served.
			if(!isGetCache)
				returnListener.onAppsFlyerReturnFailure(channel);

		}

		@Override
		public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
			// Empty or null data returns before any listener call or tracked event.
			if(conversionData==null||conversionData.isEmpty()){
				return;
			}
			if(CacheStore.isCacheReady(mContext)){
				Map<String,String> cacheData=CacheStore.getCacheHashMapData(mContext);
				isGetCache=true;
				returnListener.onAppsFlyerReturnSuccess(cacheData);
				returnListener.onAppsFlyerReturnStatus(1);
				for(String s:cacheData.keySet()){
					Logger.log("AppsFlyer_4.8.20", "Cache cacheData.toString()--->" + s + "-----cacheData.gettoString()--->" + cacheData.get(s));
				}
			}
			//打印搜集的信息
            for (String attrName : conversionData.keySet()) {
            	Logger.log("AppsFlyer_4.8.20", "attrName--->af_status--conversionData-->" + conversionData.get(attrName));
            	if (attrName.equals("af_status") && conversionData.get(attrName).equals("Organic")) {
            		//自然量用户	
					if(!isGetCache){
						returnListener.onAppsFlyerReturnStatus(0);
					}
            	} else if (attrName.equals("af_status") && conversionData.get(attrName).equals("Non-organic")) {
					//是非自然量用户
					if(!isGetCache){
						returnListener.onAppsFlyerReturnStatus(1);
					}
					// Non-organic data is saved each time it arrives, even when the cache was
					// already served.
					boolean ret = CacheStore.putHashMapData(conversionData, mContext);
					Logger.log("AppsFlyer_4.8.20", "Cache onInstallConversionDataLoaded: isPutHashMapData--->" + ret);
            	}
            }
			// The whole conversion map is sent as one JSON string under "af_success".
			String channel=JsonUtil.toJson(conversionData);
			Map<String,Object> data=new HashMap<>();
			data.put("af_success",channel);
			Logger.log(TAG, "af_succ------>" + gameName + "_af_succ");
			AppsFlyerLib.getInstance().trackEvent(mContext,gameName+ "_af_succ" ,data);

			if(!isGetCache) {
				returnListener.onAppsFlyerReturnSuccess(conversionData);
			}
		}

		@Override
		public void onAttributionFailure(String channel) {
		}

		@Override
		public void onAppOpenAttribution(Map<String, String> conversionData) {
		}
	};

	public void preInit(Application application,String appsFyerKey,String gameName){
		// Replaces the context given to getsInstance with the application context used by every
		// later callback.
		mContext=application.getApplicationContext();
		// With gameName "quiz", the events become "quiz_af_succ" and "quiz_af_fail".
		this.gameName=gameName;
		AppsFlyerLib.getInstance().init(appsFyerKey, conversionDataListener, application);
		AppsFlyerLib.getInstance().startTracking(application);

		AppsFlyerLib.getInstance().registerConversionListener(mContext, conversionDataListener);
	}


}
