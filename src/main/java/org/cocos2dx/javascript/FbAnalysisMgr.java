/*
 * Forwards an event name and its parameters to EventLogger.logEventWithParams.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import java.util.Map;

import org.valmedex.EventLogger;

public class FbAnalysisMgr
{
	public static void trackEvent(Context context,String event_name,Map<String,Object> data)
	{
		EventLogger.logEventWithParams(event_name,data);
	}
}
