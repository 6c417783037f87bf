/*
 * Creates a static main-looper Handler, then starts the AdvertisingBox singleton with this
 * activity. It forwards resume, pause and destroy to AdvertisingBox after the framework's own
 * handling, so the ad code follows the activity's lifecycle.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The game's activity, the manifest's launcher. The game engine itself is not part of this
 * project; the activity gives the ads their main-thread handler and lifecycle.
 */
public class AppActivity extends Activity {

    public static Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before init is called, so the handler already exists when AdvertisingBox starts;
        // because the field is static, each new onCreate replaces it.
        mainHandler = new Handler(Looper.getMainLooper());
        AdvertisingBox.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvertisingBox.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdvertisingBox.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdvertisingBox.getInstance().onDestroy();
    }
}
