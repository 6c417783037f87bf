/*
 * Turns a string map into JSON object text, using a new Gson for each call.
 */
package os.sdk.usersource.usersourcesdk.util;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {

	public static String toJson(Map<String, String> map) {
		return new Gson().toJson(map);
	}
}
