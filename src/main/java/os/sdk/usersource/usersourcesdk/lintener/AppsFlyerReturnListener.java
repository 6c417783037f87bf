/*
 * myAppsFlyer implements this; the proxy test shows that once non-organic data is cached, a later
 * failure arrives as success with that data and status 1 instead.
 */
package os.sdk.usersource.usersourcesdk.lintener;

import java.util.Map;

/**
 * Receives what AppsFlyerProxy learns of the install: its status (0 organic, 1 non-organic), its
 * conversion data, or the failure.
 */
public interface AppsFlyerReturnListener {

	void onAppsFlyerReturnStatus(int status);

	void onAppsFlyerReturnSuccess(Map<String, String> conversionData);

	void onAppsFlyerReturnFailure(String error);
}
