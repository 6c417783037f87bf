/*
 * Persists AppsFlyer conversion data in the private SharedPreferences file "af_sp". putHashMapData
 * stores the map as JSON under "BuyChannelMap" and sets "af_status" to 1. isCacheReady checks that
 * flag. getCacheHashMapData parses the JSON into BuyChannelParams and copies its declared fields
 * into a string map. All three share one statically cached SharedPreferences.
 */
package os.sdk.usersource.usersourcesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import os.sdk.usersource.usersourcesdk.params.BuyChannelParams;

public class CacheStore {

	private static SharedPreferences prefs;

	/**
	 * The first call's fileName and mode are fixed for the process; later calls get that same
	 * object whatever they pass.
	 */
	public static SharedPreferences getPrefs(Context context, String fileName, int mode){
		if(prefs ==null){

			synchronized (CacheStore.class){
				prefs = context.getSharedPreferences(
						fileName,
						mode);
			}
		}

		return prefs;
	}
	
	public static Map<String,String> getCacheHashMapData(Context context){
		// 打开Preferences
		SharedPreferences prefs = getPrefs(context, "af_sp", Context.MODE_PRIVATE);
		String json=prefs.getString("BuyChannelMap","");
		if(json==null||json.isEmpty()){
			// A missing or empty entry gives null, not an empty map.
			return null;
		}else{
			Logger.log("SharePreferencesProxy", "Cache getCacheHashMapData--------json---->" + json);
			// JSON keys that match no BuyChannelParams field are dropped; only that class's
			// declared fields come back.
			BuyChannelParams buyChannelParams=new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject(),BuyChannelParams.class);
			Map<String,String> map=new HashMap<String,String>();
			Field[] fields=buyChannelParams.getClass().getDeclaredFields();
			for(Field f:fields){
				f.setAccessible(true);
				try {
					// Keys are field names. Every declared field is expected to hold a String,
					// because a field of another type makes the cast throw ClassCastException,
					// which only IllegalAccessException is caught here.
					map.put(f.getName(),(String)f.get(buyChannelParams));
					Logger.log("SharePreferencesProxy", "Cache getCacheHashMapData----->field.getName()------->"+f.getName()+"--------field.get(buyChannelParams)----->"+ f.get(buyChannelParams));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			return map;
		}
	}

	public static boolean putHashMapData(Map<String,String> conversionData,Context context){
		boolean ret=true;
		SharedPreferences prefs = getPrefs(context, "af_sp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefs.edit();
		try {
			String json=new Gson().toJson(conversionData);
			Logger.log("SharePreferencesProxy", "Cache putHashMapData--------json---->" + json);
			editor.putString("BuyChannelMap", json);
			// The 1 here is what isCacheReady tests for.
			editor.putInt("af_status", 1);
		}catch (Exception e){
			e.printStackTrace();
			ret=false;
		}
		// ret reflects only whether the JSON was built; the result of commit is not checked.
		editor.apply();
		editor.commit();

		return ret;
	}

	public static boolean isCacheReady(Context context) {
		// 打开Preferences
		SharedPreferences prefs = getPrefs(context, "af_sp", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing was stored, so a fresh install reports no cache.
		int afStatus = prefs.getInt("af_status", 0);
		Logger.log("AppsFlyer_4.8.20", "Cache isGetCache--------str_af_status------->" +  afStatus);
		return afStatus==1;

	}

}
