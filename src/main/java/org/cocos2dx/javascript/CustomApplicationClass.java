/*
 * Sets up the app process at startup. It builds a device summary string, sets a WebView
 * data-directory suffix and initializes myAppsFlyer in every process. Only in the main process
 * does it wrap the application in an Activity, then initialize Facebook, Audience Network,
 * install-referrer tracking and MoPub lifecycle callbacks. The main process is the one whose name,
 * found among the running processes by pid and cached, equals the package name.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;

import java.util.List;

import org.valmedex.InstallReferrerTracker;
import org.valmedex.MoPubAdManager;

public class CustomApplicationClass extends Application {
	/**
	 * Set to the application itself in onCreate; it stays null until then.
	 */
	public static Context context;
	public static String UserInformation = "";
	private static String curProcessName = null;
	private static final String TAG = "CustomApplicationClass";
	public static final boolean LOG_ENABLE = false;
	
	public static Activity wrapActivity;

	@Override
	public void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// Runs before onCreate, so classes in secondary dex files can be loaded once the SDKs
		// below initialize.
		MultiDex.install(context);
	}

	@Override
    public void onCreate()
    {
		super.onCreate();
        UserInformation = getUserInformation();
		context=this;

		FixWebViewProcessBugIfNeed();//先修复，再初始化Facebook对象

		// Runs in every process, before the main-process check.
		myAppsFlyer.getInstance().init(this,this);

		if(isMainProcess(this)){
			// For a non-Activity application this builds a new wrapper object; only the main
			// process gets one.
			wrapActivity=wrapForMopub(this);

			FacebookSdk.sdkInitialize(this);
			AudienceNetworkAds.initialize(this);

			InstallReferrerTracker.trackInstallReferrer(this);
			MoPubAdManager.registerLifecycleCallbacks();
		}
	}

	/**
	 * Joins the Android ID, the screen size and the device model and release, for example
	 * "<id>,1080*1920,<model>,<release>".
	 */
	private String getUserInformation() {
		String userinfo = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		userinfo += ","+dm.widthPixels+"*"+dm.heightPixels;
		userinfo += ","+android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE;
		return userinfo;
    }


	/**
	 * Returns the context itself when it is already an Activity. Otherwise it builds an Activity
	 * backed by the context that forwards the window manager, system services and startActivity to
	 * it.
	 */
	private static Activity wrapForMopub(final Context context){
		if(context instanceof Activity){
			return  (Activity) context;
		}

		Activity activity=new Activity(){
			{
				// The instance initializer attaches the given context as the base, so inherited
				// Context calls resolve against it.
				attachBaseContext(context);
			}
			@Override
			public WindowManager getWindowManager() {
				return (WindowManager) context.getSystemService(WINDOW_SERVICE);
			}

			@Override
			public Object getSystemService(String name) {
				return context.getSystemService(name);
			}

			@Override
			public void startActivity(Intent intent) {
				// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
				// without it the start fails.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//启动指定组件
				context.startActivity(intent);

			}
		};

		return  activity;

	}

	private void FixWebViewProcessBugIfNeed() {
		if(!isMainProcess(this)){
			return;
		}

		// setDataDirectorySuffix exists only from API 28, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				WebView.setDataDirectorySuffix("GG0GameWebView");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取当前进程名
	 */
	public static String getCurrentProcessName(Context context) {
		// Reuses the name found by an earlier call; a null or empty cache means a new lookup.
		if (!TextUtils.isEmpty(curProcessName)) {
			return curProcessName;
		}

		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
		// A null list returns "" without caching, so the next call tries again and isMainProcess
		// is false meanwhile.
		if (runningAppProcessInfoList == null) {
			return "";
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
			if (appProcess.pid == pid) {
				curProcessName = appProcess.processName;
				break;
			}
		}
		// When no entry matches the pid, nothing is cached and "" is returned.
		return curProcessName == null ? "" : curProcessName;
	}

	public static boolean isMainProcess(Context context) {
		String packageName = context.getApplicationContext().getPackageName();
		String processName = getCurrentProcessName(context);
		// A secondary process named like "<package>:remote" differs from the package name, so it
		// is not main.
		return packageName.equals(processName);
	}
}
