/*
 * Turns a push broadcast carrying a JSON body into a system notification whose tap target depends
 * on the payload's service type. onReceive checks the action and parses the body into
 * PushNoticeContent with Gson. It may then raise a new-message flag and broadcast a red-point
 * intent. Finally it picks one activity and fills a Bundle of extras, which
 * NotificationUtils.notifyMsg attaches to the notification. The subject extra becomes the
 * notification title and the payload's showText becomes its text.
 */
package com.dalvotra.portal.pushMessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvotra.portal.atlas.activity.AtlasActivity;
import com.dalvotra.portal.common.activities.CommonAudioDetailActivity;
import com.dalvotra.portal.common.activities.CommonLinkDetailActivity;
import com.dalvotra.portal.common.activities.CommonLiveDetailActivity;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivity;
import com.dalvotra.portal.common.activities.CommonSpecialDetailActivity;
import com.dalvotra.portal.common.activities.CommonVideoDetailActivity;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.notification.NotificationUtils;
import com.dalvotra.portal.notification_leftmenu.activity.NotificationActivity;
import com.dalvotra.portal.welcome.WelcomeActivity;

public class XhsxBroadReceiver extends BroadcastReceiver {
	/**
	 * Only intents with exactly this action are handled; any other action falls through and
	 * nothing is posted.
	 */
	private static final String ACTION ="xinhuashixun_app_2";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION)) {
			String body = intent.getStringExtra("body");
			Log.d("Main", body+" ");
			//Notification Title
			String subject = intent.getStringExtra("subject");
			//Notification Content
			Gson dataGson = new Gson();
			// The parsed payload supplies every later value; the subject extra only feeds the
			// notification title.
			PushNoticeContent pushNoticeContent = dataGson.fromJson(body, new TypeToken<PushNoticeContent>(){}.getType());
			// Concatenating with an empty string turns the fields into text so they can be matched
			// with equals. The id is parsed back to a long only in the branches that need it, and
			// a non-numeric id makes Long.parseLong throw NumberFormatException out of onReceive.
			String serviceType=pushNoticeContent.getServiceType()+"";
			String showText=pushNoticeContent.getShowText();
			String id=pushNoticeContent.getId()+"";
			// Stays empty for service types 7, 9, 10, 11, 12 and 4002, which open their screen
			// with no extras.
			Bundle params = new Bundle();

			// Message type 4001 is checked independently of the service type, so such a push both
			// raises the new-message flag and still posts the notification chosen below.
			if(pushNoticeContent.getMessageType() == 4001){
				//   改变右侧查看消息状态 相当于一条新消息
				XinHuaPortalConstants.mIsChange = true;
				// 发送广播让 首页出现小红点
				Intent i = new Intent("com.xhsx.redpoint");
				context.sendBroadcast(i);
			}



			// Each branch stores the id under a key specific to the target screen and, for types 1
			// to 5, a contentType equal to the service type. For example, serviceType 3 with id 42
			// yields newsId=42 and contentType=3, and opens CommonNewsDetailActivity. A service
			// type that matches no branch posts no notification.
			if (serviceType.equals("1")) {
				long entityid = Long.parseLong(id);
				Log.e("Main", "serviceType="+entityid);
				//VideoDetailActivity 视频
				params.putLong("videoId", entityid);
				params.putInt("contentType", 1);
				NotificationUtils.notifyMsg(context,subject,pushNoticeContent.getShowText(),CommonVideoDetailActivity.class,params);

			}else if(serviceType.equals("2")){
				//点播音频
				long  entiteyid = Long.parseLong(id);
				params.putLong("audioId", entiteyid);
				params.putInt("contentType", 2);
				NotificationUtils.notifyMsg(context,subject,showText,CommonAudioDetailActivity.class,params);
				
			}else if(serviceType.equals("3")){
				//新闻详情
				long entityid = Long.parseLong(id);
				params.putLong("newsId", entityid);
				params.putInt("contentType", 3);
				NotificationUtils.notifyMsg(context,subject,showText,CommonNewsDetailActivity.class,params);
				
			}else if(serviceType.equals("4")){
				//图集详情
				long entityid = Long.parseLong(id);
				params.putLong("albumId", entityid);
				params.putInt("contentType", 4);
				NotificationUtils.notifyMsg(context,subject,showText,AtlasActivity.class,params);

			}else if(serviceType.equals("5")){
				//网页地址详情
				long entityid = Long.parseLong(id);
				params.putLong("hyperlinkId", entityid);
				params.putInt("contentType", 5);
				NotificationUtils.notifyMsg(context,subject,showText,CommonLinkDetailActivity.class,params);
				
			}else if(serviceType.equals("6")){
				//专题详情
				long entityid = Long.parseLong(id);
				params.putLong("subjectId", entityid);
				// Unlike types 1 to 5, this branch sets no contentType extra.
				NotificationUtils.notifyMsg(context,subject,showText,CommonSpecialDetailActivity.class,params);
				
			}else if(serviceType.equals("7")){
				//跳转到特定应用
				NotificationUtils.notifyMsg(context,subject,showText,WelcomeActivity.class,params);
				
			}else if(serviceType.equals("8")){
				//直播信息
				long entityid = Long.parseLong(id);
				// The live id is narrowed to an int, so an id above Integer.MAX_VALUE wraps; for
				// example 4294967301 becomes 5.
				params.putInt("liveId", (int) entityid);
				params.putBoolean("isLive", true);
				NotificationUtils.notifyMsg(context,subject,showText,CommonLiveDetailActivity.class,params);
				
			}else if(serviceType.equals("9")){
				//首页
				NotificationUtils.notifyMsg(context,subject,showText,WelcomeActivity.class,params);
				
			}else if(serviceType.equals("10")){
				//全面推送(推送自定措辞)
				NotificationUtils.notifyMsg(context,subject,showText,WelcomeActivity.class,params);
				
			}else if(serviceType.equals("11")){
				//推荐频道为热点频道
				//  推荐频道   跳转到首页
				NotificationUtils.notifyMsg(context,subject,showText,WelcomeActivity.class,params);
				
			}else if(serviceType.equals("12")){
				//推荐频道为系统频道
				NotificationUtils.notifyMsg(context,subject,showText,WelcomeActivity.class,params);
			}else if(serviceType.equals("4002")){
				//消息通知
				NotificationUtils.notifyMsg(context,subject,showText,NotificationActivity.class,params);
			}
		}
	}
}
