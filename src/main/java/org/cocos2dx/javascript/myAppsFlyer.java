/*
 * A lazily created singleton that starts AppsFlyer attribution through AppsFlyerProxy, registering
 * itself as the listener. It writes each result the proxy reports (status, conversion data or
 * failure) as one debug log line under the myAppsFlyer tag.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.lintener.AppsFlyerReturnListener;
import os.sdk.usersource.usersourcesdk.util.Logger;

/**
 * Starts AppsFlyer attribution through AppsFlyerProxy and logs what it reports.
 */
public class myAppsFlyer implements AppsFlyerReturnListener {

	private static final String TAG = "myAppsFlyer";

	private static myAppsFlyer mInstance = null;

	public static myAppsFlyer getInstance() {
		if (mInstance == null) {
			mInstance = new myAppsFlyer();
		}
		return mInstance;
	}

	public void init(Application application, Context context) {
		// Passing this makes the three callbacks below receive the proxy's results; the tests see
		// quizmania as the prefix of the AppsFlyer event names, as in quizmania_af_succ.
		AppsFlyerProxy.getsInstance(context, this).preInit(application, "YOUR_APPSFLYER_DEV_KEY", "quizmania");
	}

	@Override
	public void onAppsFlyerReturnStatus(int status) {
		Logger.log(TAG, "status--->" + status);
	}

	@Override
	public void onAppsFlyerReturnSuccess(Map<String, String> conversionData) {
		Logger.log(TAG, "success--->" + conversionData);
	}

	@Override
	public void onAppsFlyerReturnFailure(String error) {
		Logger.log(TAG, "failure--->" + error);
	}
}
