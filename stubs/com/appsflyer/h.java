/*
 * Stand-in for the AppsFlyer SDK's conversion listener (the SDK and its servers are not to be had
 * here): a(Map) conversion data, a(String) conversion failure, b(Map) and b(String) the deep link's.
 */
package com.appsflyer;

import java.util.Map;

public interface h {

    void a(Map<String, String> conversionData);

    void a(String error);

    void b(Map<String, String> attributionData);

    void b(String error);
}
