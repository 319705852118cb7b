/*
 * Sends a Umeng analytics event whose id is keyId, with one attribute "pageName" holding the
 * source page, so each event can be grouped by the page that led to it.
 */
package com.dalvotra.portal.home.activities;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 分析来源页面统计工具类
 * 
 */

public class SourcePageAnalyticsHelper {
	/**
	 * 根据来源分析统计
	 * @param activity
	 * @param keyId
	 * @param sourcePage
	 */
	public static void sourcePageCount(Activity activity, String keyId, String sourcePage) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("pageName", sourcePage);
		MobclickAgent.onEvent(activity, keyId, map);
	}
	
	/**
	 * Same as the Activity overload, for callers that only hold a Context.
	 */
	public static void sourcePageCount(Context context, String keyId, String sourcePage) {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageName", sourcePage);
		MobclickAgent.onEvent(context, keyId, map);
	}
}
