/*
 * Collects static helpers shared by the portal screens: screen metrics, date formatting,
 * whitespace stripping, URL query building, network and tablet checks, a fast-click guard, and the
 * logout dialog. The largest part, toActivity, takes an item the user tapped from a list and opens
 * the matching detail screen. It picks the screen first by the item's class and then by its
 * numeric content type, records analytics events along the way, and for most types saves a
 * browsing-history row. Each save*History method keeps one history row per content type, content
 * id and user, and trims the user's history when it has more than 20 rows. dataProcess turns a
 * page of Content items into the paired row and view-type lists that a list adapter reads.
 */
package com.dalvotra.portal.common.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.atlas.activity.AtlasActivity;
import com.dalvotra.portal.base.BaseContextUtils;
import com.dalvotra.portal.common.activities.CommonADDetailActivity;
import com.dalvotra.portal.common.activities.CommonAudioDetailActivity;
import com.dalvotra.portal.common.activities.CommonLinkDetailActivity;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivity;
import com.dalvotra.portal.common.activities.CommonSpecialDetailActivity;
import com.dalvotra.portal.common.activities.CommonTempLiveDetailActivity;
import com.dalvotra.portal.common.activities.CommonVideoDetailActivity;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.Collect;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.History;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.entity.PostParameter;
import com.dalvotra.portal.common.entity.PromotionItem;
import com.dalvotra.portal.common.util.LogUtil;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.home.activities.SourcePageAnalyticsHelper;
import com.dalvotra.portal.liveevent.LiveEventActivity;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portal.welcome.WelcomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 共通工具类
 */
public class CommonTools {
    /** 获取屏幕的宽度(px) */
    public static final int getWindowsWidth(Activity act) {
        // Filled from the default display of the activity's window manager, so the activity must
        // already be attached to a window.
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    public static String formatTimeAll(long time) {
        // A new formatter is built on every call, so concurrent callers never share one
        // SimpleDateFormat. Output is minute precision in the device's default time zone, in the
        // form year-month-day hour:minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date = new Date(time);
        return sdf.format(date);
    }

    /** 获取屏幕的高度(px) */
    public static final int getWindowsHeight(Activity act) {
        // Same approach as getWindowsWidth, but returns the height field of the same display
        // metrics.
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    public static String replaceBlank(String str) {
        // A null input yields an empty string rather than null, so callers can use the result
        // without a null check.
        String dest = "";
        if (str != null) {
            // The alternation removes every whitespace run, including tabs, carriage returns and
            // newlines, so "a b\n c" becomes "abc". The \s* branch can also match empty strings,
            // which replaceAll replaces with nothing.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Walks templist in order and appends to the caller's datalist and typelist in parallel, one
     * view type per row; the two lists must stay the same length. Type-5 items are grouped two to
     * a row. Results reach the caller only through those lists: the return value is null on every
     * path.
     */
    public static Content dataProcess(
            List<Content> templist,//
            List datalist, List typelist,//
            int pagecount) {
        // Any exception, including an NPE from a null getType(), is printed and swallowed; rows
        // already appended before the failure stay in datalist and typelist.
        try {
            // Buffer for type-5 items waiting for a partner. It holds at most one item between
            // iterations, because it is cleared as soon as it reaches two or its item is emitted
            // alone.
            List gridlist = new ArrayList();
            int k = 0;
            for (int i = 0; i < templist.size(); i++) {
                // Each item is reset to not playing and shown, even when its type falls through to
                // the default branch and is not added.
                templist.get(i).setPlaying(false);
                templist.get(i).setShown(true);
                // getType() returns an Integer that is unboxed for the switch, so a null type
                // throws and ends processing through the catch below.
                switch (templist.get(i).getType()) {
                    case 1: {
                        datalist.add(templist.get(i));
                        typelist.add(1);
                        break;
                    }
                    case 2: {
                        datalist.add(templist.get(i));
                        typelist.add(2);
                        break;
                    }
                    case 3: {
                        datalist.add(templist.get(i));
                        typelist.add(3);
                        break;
                    }
                    case 4: {
                        datalist.add(templist.get(i));
                        typelist.add(4);
                        break;
                    }
                    case 5: {
                        // 两个相邻的类型5合并为一行，落单的按类型1显示
                        gridlist.add(templist.get(i));
                        // k is incremented here but never read.
                        k++;

                        // Example with types [5,5,5,1]: i=0 buffers a; i=1 makes [a,b], which is
                        // added as one row of type 5; i=2 buffers c, and since the next type is 1,
                        // c is emitted alone as a type-1 row; i=3 adds a type-1 row. The resulting
                        // typelist is [5,1,1].
                        if (gridlist.size() == 2) {
                            datalist.add(gridlist);
                            typelist.add(5);
                            gridlist = new ArrayList();
                        } else if (gridlist.size() == 1) {
                            // A buffered item with a non-5 successor is emitted alone as a type-1
                            // row, and the bare Content, not a list, goes into datalist.
                            if ((templist.size() > i + 1)//如果下一个不是类型5则本项单独成行
                                    && (templist.get(i + 1).getType().intValue() != 5)) {
                                gridlist = new ArrayList();
                                typelist.add(1);
                                datalist.add(templist.get(i));
                            } else {
                                // When the lone type-5 item is the last one in templist, no
                                // partner can follow, so it is emitted as a type-1 row instead of
                                // being left in the buffer.
                                if (i == templist.size() - 1) {//如果是最后一个则无论如何都要刷新
                                    gridlist = new ArrayList();
                                    typelist.add(1);
                                    datalist.add(templist.get(i));
                                }
                            }
                        }
                        break;
                    }
                    case 6: {
                        datalist.add(templist.get(i));
                        typelist.add(6);
                        break;
                    }
                    case 7: {
                        datalist.add(templist.get(i));
                        typelist.add(7);
                        break;
                    }
                    case 8: {
                        datalist.add(templist.get(i));
                        typelist.add(8);
                        break;
                    }
                    case 9: {
                        datalist.add(templist.get(i));
                        typelist.add(9);
                        break;
                    }
                    case 10: {
                        datalist.add(templist.get(i));
                        typelist.add(10);
                        break;
                    }
                    case 11: {
                        datalist.add(templist.get(i));
                        typelist.add(11);
                        break;
                    }
                    case 12: {
                        datalist.add(templist.get(i));
                        typelist.add(12);
                        break;
                    }
                    case 13: {
                        datalist.add(templist.get(i));
                        typelist.add(13);
                        break;
                    }
                    case 14: {
                        datalist.add(templist.get(i));
                        typelist.add(14);
                        break;
                    }
                    case 15: {
                        datalist.add(templist.get(i));
                        typelist.add(15);
                        break;
                    }
                    case 17: {
                        datalist.add(templist.get(i));
                        typelist.add(17);
                        break;
                    }
                    case 18: {
                        datalist.add(templist.get(i));
                        typelist.add(18);
                        break;
                    }
                    case 19: {
                        datalist.add(templist.get(i));
                        typelist.add(19);
                        break;
                    }
                    case 20: {
                        datalist.add(templist.get(i));
                        typelist.add(20);
                        break;
                    }
                    // Type 16, and any value outside the listed cases, adds nothing, so such items
                    // are dropped from both lists.
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // Only printed; the caller gets no signal that processing stopped early.
            ex.printStackTrace();
        }
        // Result lists are filled in place; callers should read datalist and typelist rather than
        // this return value.
        return null;
    }

    /**
     * 构造get method参数
     *
     * @param url
     * @param params
     * @return
     */
    public static String get(String url, PostParameter[] params) {
        // A null or empty params array returns url unchanged.
        if (params != null && params.length > 0) {
            // The separator depends on whether url already has a query. Example: "/list" with id=5
            // gives "/list?id=5", and "/list?page=2" gives "/list?page=2&id=5".
            if (url.indexOf("?") == -1) {
                url = url + "?" + encodeParameters(params);
            } else {
                url = url + "&" + encodeParameters(params);
            }
        }
        return url;
    }


    /**
     * 用于将post,get方法参数构造成字符串
     *
     * @param postParams 参数的数组
     * @return ps
     */
    public static String encodeParameters(PostParameter[] postParams) {
        // Pairs are joined with "&" in array order; an empty array yields an empty string. A null
        // array would throw on length.
        StringBuffer buf = new StringBuffer();
        for (int j = 0; j < postParams.length; j++) {
            // The separator is written before every pair except the first, so there is never a
            // leading or trailing "&".
            if (j != 0) {
                buf.append("&");
            }
            // Both name and value are URL-encoded as UTF-8, so a space becomes "+" and "&" becomes
            // "%26". Example: [a="x y", b=""] gives "a=x+y&b=".
            if (!TextUtils.isEmpty(postParams[j].mValue)) {
                try {
                    buf.append(URLEncoder.encode(postParams[j].mName, "UTF-8"))
                            .append("=")
                            .append(URLEncoder.encode(postParams[j].mValue, "UTF-8"));
                } catch (UnsupportedEncodingException neverHappen) {
                }
            } else {
                // An empty or null value still emits the key with a trailing "=", so the parameter
                // is present but blank. UTF-8 support is required of every Java platform, so the
                // catch blocks are never entered.
                try {
                    buf.append(URLEncoder.encode(postParams[j].mName, "UTF-8"))
                            .append("=");
                } catch (UnsupportedEncodingException neverHappen) {
                }
            }
        }
        return buf.toString();
    }

    /**
     * 格式转换
     *
     * @return date
     */
    public static String formatDateTime() {
        // Returns today's date as year-month-day in the default time zone, with no time of day.
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");

        return format.format(date);
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        // Uses the short duration, and must be called on the main thread like any Toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param activity
     * @param mContentlist
     * @param position     真实的位置
     * @param pageName
     */
    public static void toActivity(Activity activity, List mContentlist, int position, boolean isClose, String pageName, int channelId) {

        // Runs before the empty-list check, so the history database is prepared even when nothing
        // is opened; the save helpers below read the static HistoryDB.mHistoryDB field after this
        // call.
        HistoryDB.getInstance(activity);
        // A null or empty list returns without doing anything else.
        if (mContentlist == null || mContentlist.size() <= 0) {
            return;
        }

        // position must be a valid index into mContentlist; an out-of-range value throws
        // IndexOutOfBoundsException here.
        Object obj = mContentlist.get(position);
        // Dispatch is by class first (Content, PromotionItem, History, Collect), each with its own
        // history-save helper and picture getter. Any other element class opens nothing.
        if (obj instanceof Content) {
            Content contentObj = (Content) obj;
            // Within the Content branch, the types handled are 6 special, 14 live event, 1 video,
            // 4 album, 3 news, 2 audio, 5 link, 7 ad and 8 live; any other value does nothing.
            int type = contentObj.getContentType();
            // Special items record analytics and open the detail screen but write no history row.
            if (type == 6/* 专题 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "specialSourcePage", pageName);
                MobclickAgent.onEvent(activity, "specialClickContent");
                Intent intent2Topic = new Intent(activity, CommonSpecialDetailActivity.class);
                intent2Topic.putExtra("subjectId", contentObj.getContentId());
                intent2Topic.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Topic.putExtra("position", position);
                intent2Topic.putExtra("pageName", pageName);
                intent2Topic.putExtra("channelId", channelId);
                // Only Content items launch with startActivityForResult and request code 123, and
                // only they pass position and pageName, so the caller's onActivityResult can tell
                // which row returned.
                activity.startActivityForResult(intent2Topic, 123);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 14/* 直播活动 */) {
                // Live events open LiveEventActivity with no analytics and no history row. String
                // concatenation makes both extras Strings; a null URL becomes the text "null".
                Intent intent = new Intent();
                intent.setClass(activity, LiveEventActivity.class);
                // Passed as a String here, while the other branches pass the getter's own type, so
                // the receiving screen must read this key as a String.
                intent.putExtra("thumbPicUrl", "" + contentObj.getPicture01HttpUrl());
                intent.putExtra("liveEventId", "" + contentObj.getContentId());
                intent.putExtra("isLive", true);
                activity.startActivity(intent);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 1/* 视频 */) {
                // The common order for each content screen: count the source page, fire the
                // MobclickAgent event, save history, then build the Intent and start the screen.
                SourcePageAnalyticsHelper.sourcePageCount(activity, "videoSourcePage", pageName);
                MobclickAgent.onEvent(activity, "videoClickContent");
                // History is saved before the screen starts, so the entry exists even if the
                // detail screen fails to load.
                saveContentHistory(activity, contentObj);
                Intent intent2Video = new Intent(activity, CommonVideoDetailActivity.class);
                intent2Video.putExtra("videoId", contentObj.getContentId());
                intent2Video.putExtra("contentType", contentObj.getContentType());
                intent2Video.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Video.putExtra("position", position);
                intent2Video.putExtra("pageName", pageName);
                intent2Video.putExtra("channelId", channelId);
                activity.startActivityForResult(intent2Video, 123);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 4/* 图集 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "atlasSourcePage", pageName);
                MobclickAgent.onEvent(activity, "atlasClickContent");
                saveContentHistory(activity, contentObj);
                Intent intent2Atlas = new Intent(activity, AtlasActivity.class);
                intent2Atlas.putExtra("albumId", contentObj.getContentId());
                intent2Atlas.putExtra("contentType", contentObj.getContentType());
                intent2Atlas.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Atlas.putExtra("position", position);
                intent2Atlas.putExtra("pageName", pageName);
                intent2Atlas.putExtra("channelId", channelId);
                activity.startActivityForResult(intent2Atlas, 123);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 3/* 新闻 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "newsSourcePage", pageName);
                MobclickAgent.onEvent(activity, "newsClickContent");
                saveContentHistory(activity, contentObj);
                Intent intent2News = new Intent(activity, CommonNewsDetailActivity.class);
                intent2News.putExtra("contentType", contentObj.getContentType());
                intent2News.putExtra("newsId", contentObj.getContentId());
                intent2News.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2News.putExtra("position", position);
                intent2News.putExtra("pageName", pageName);
                intent2News.putExtra("channelId", channelId);
                activity.startActivityForResult(intent2News, 123);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 2/* 音频 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "audioSourcePage", pageName);
                MobclickAgent.onEvent(activity, "audioClickContent");
                saveContentHistory(activity, contentObj);
                // Timestamp written to the error log only; it does not affect navigation.
                long middle = System.currentTimeMillis();
                LogUtil.error("middle", "middle=" + middle);
                Intent intent2Audio = new Intent(activity, CommonAudioDetailActivity.class);
                intent2Audio.putExtra("audioId", contentObj.getContentId());
                intent2Audio.putExtra("contentType", contentObj.getContentType());
                intent2Audio.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Audio.putExtra("position", position);
                intent2Audio.putExtra("pageName", pageName);
                intent2Audio.putExtra("channelId", channelId);
                activity.startActivityForResult(intent2Audio, 123);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 5/* 链接 */) {
                // Link items never finish the calling activity, whatever isClose is.
                SourcePageAnalyticsHelper.sourcePageCount(activity, "linkSourcePage", pageName);
                MobclickAgent.onEvent(activity, "linkClickContent");
                saveContentHistory(activity, contentObj);
                Intent intent2Link = new Intent(activity, CommonLinkDetailActivity.class);
                intent2Link.putExtra("contentType", contentObj.getContentType());
                intent2Link.putExtra("hyperlinkId", contentObj.getContentId());
                intent2Link.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Link.putExtra("position", position);
                intent2Link.putExtra("pageName", pageName);
                intent2Link.putExtra("channelId", channelId);
                // No isClose handling follows, unlike the other content types.
                activity.startActivityForResult(intent2Link, 123);
            } else if (type == 7/* 广告 */) {

                // Ads with a null or empty second picture URL return early, before any analytics
                // are recorded, because that URL is the ad target.
                if (contentObj.getPicture02HttpUrl() == null || contentObj.getPicture02HttpUrl().equals("")) {
                    return;
                }
                SourcePageAnalyticsHelper.sourcePageCount(activity, "adSourcePage", pageName);
                MobclickAgent.onEvent(activity, "adClickContent");
                // The ad screen gets only the URL and channel id; it is started without a result
                // and never finishes the caller.
                Intent intent2AD = new Intent(activity, CommonADDetailActivity.class);
                intent2AD.putExtra("ADUrl", contentObj.getPicture02HttpUrl());
                intent2AD.putExtra("channelId", channelId);
                activity.startActivity(intent2AD);
            } else if (type == 14/* 直播活动 */) {
                saveContentHistory(activity, contentObj);
                SourcePageAnalyticsHelper.sourcePageCount(activity, "linkSourcePage", pageName);
                MobclickAgent.onEvent(activity, "linkClickContent");
            } else if (type == 8/* 直播 */) {
                // For Content items, live type 8 only records analytics; no screen opens and no
                // history row is written.
                SourcePageAnalyticsHelper.sourcePageCount(activity, "liveSourcePage", pageName);
                MobclickAgent.onEvent(activity, "liveClickContent");
            }
        } else if (obj instanceof PromotionItem) {
            // Promotion items use getPictureHttpUrl for the thumbnail and launch with plain
            // startActivity, without position or pageName.
            PromotionItem contentObj = (PromotionItem) obj;
            int type = contentObj.getContentType();
            if (type == 6/* 专题 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "specialSourcePage", pageName);
                MobclickAgent.onEvent(activity, "specialClickContent");
                Intent intent2Topic = new Intent(activity, CommonSpecialDetailActivity.class);
                Log.i("zp", "contentObj.getContentId()" + contentObj.getContentId());
                intent2Topic.putExtra("subjectId", contentObj.getContentId());
                intent2Topic.putExtra("thumbPicUrl", contentObj.getPictureHttpUrl());
                intent2Topic.putExtra("channelId", channelId);
                // Special promotions are not saved to history, matching the Content branch.
                activity.startActivity(intent2Topic);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 14/* 直播活动 */) {
                Intent intent = new Intent();
                intent.setClass(activity, LiveEventActivity.class);
                intent.putExtra("thumbPicUrl", contentObj.getPictureHttpUrl());
                intent.putExtra("liveEventId", "" + contentObj.getContentId());
                intent.putExtra("isLive", true);
                activity.startActivity(intent);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 1/* 视频 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "videoSourcePage", pageName);
                MobclickAgent.onEvent(activity, "videoClickContent");
                // savePromotionItemHistory maps the promotion's duration field differently for
                // video, audio and album types; see that method.
                savePromotionItemHistory(activity, contentObj);
                Intent intent2Video = new Intent(activity, CommonVideoDetailActivity.class);
                intent2Video.putExtra("videoId", contentObj.getContentId());
                intent2Video.putExtra("contentType", contentObj.getContentType());
                intent2Video.putExtra("thumbPicUrl", contentObj.getPictureHttpUrl());
                intent2Video.putExtra("channelId", channelId);
                activity.startActivity(intent2Video);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 4/* 图集 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "atlasSourcePage", pageName);
                MobclickAgent.onEvent(activity, "atlasClickContent");
                savePromotionItemHistory(activity, contentObj);
                Intent intent2Atlas = new Intent(activity, AtlasActivity.class);
                intent2Atlas.putExtra("albumId", contentObj.getContentId());
                intent2Atlas.putExtra("contentType", contentObj.getContentType());
                intent2Atlas.putExtra("thumbPicUrl", contentObj.getPictureHttpUrl());
                intent2Atlas.putExtra("channelId", channelId);
                activity.startActivity(intent2Atlas);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 3/* 新闻 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "newsSourcePage", pageName);
                MobclickAgent.onEvent(activity, "newsClickContent");
                savePromotionItemHistory(activity, contentObj);
                Intent intent2News = new Intent(activity, CommonNewsDetailActivity.class);
                intent2News.putExtra("contentType", contentObj.getContentType());
                intent2News.putExtra("newsId", contentObj.getContentId());
                intent2News.putExtra("thumbPicUrl", contentObj.getPictureHttpUrl());
                intent2News.putExtra("channelId", channelId);
                activity.startActivity(intent2News);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 2/* 音频 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "audioSourcePage", pageName);
                MobclickAgent.onEvent(activity, "audioClickContent");
                savePromotionItemHistory(activity, contentObj);
                Intent intent2Audio = new Intent(activity, CommonAudioDetailActivity.class);
                intent2Audio.putExtra("audioId", contentObj.getContentId());
                intent2Audio.putExtra("contentType", contentObj.getContentType());
                intent2Audio.putExtra("thumbPicUrl", contentObj.getPictureHttpUrl());
                intent2Audio.putExtra("channelId", channelId);
                activity.startActivity(intent2Audio);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 5/* 链接 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "linkSourcePage", pageName);
                MobclickAgent.onEvent(activity, "linkClickContent");
                savePromotionItemHistory(activity, contentObj);
                Intent intent2News = new Intent(activity, CommonLinkDetailActivity.class);
                intent2News.putExtra("contentType", contentObj.getContentType());
                intent2News.putExtra("hyperlinkId", contentObj.getContentId());
                intent2News.putExtra("thumbPicUrl", contentObj.getPictureHttpUrl());
                intent2News.putExtra("channelId", channelId);
                activity.startActivity(intent2News);
            } else if (type == 7/* 广告 */) {
                // Ads and live items from a promotion list only record analytics and open nothing.
                SourcePageAnalyticsHelper.sourcePageCount(activity, "adSourcePage", pageName);
                MobclickAgent.onEvent(activity, "adClickContent");
            } else if (type == 8/* 直播 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "liveSourcePage", pageName);
                MobclickAgent.onEvent(activity, "liveClickContent");
            }
        } else if (obj instanceof History) {
            // History rows re-open their content and rewrite their own row through
            // saveHistoryItemHistory, which moves the entry to a new browse time.
            History contentObj = (History) obj;
            int type = contentObj.getContentType();
            if (type == 6/* 专题 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "specialSourcePage", pageName);
                MobclickAgent.onEvent(activity, "specialClickContent");
                Intent intent2Topic = new Intent(activity, CommonSpecialDetailActivity.class);
                Log.i("zp", "contentObj.getContentId()" + contentObj.getContentId());
                intent2Topic.putExtra("subjectId", contentObj.getContentId());
                intent2Topic.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Topic.putExtra("channelId", channelId);
                activity.startActivity(intent2Topic);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 1/* 视频 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "videoSourcePage", pageName);
                MobclickAgent.onEvent(activity, "videoClickContent");
                // The row key depends only on content type, content id and user, so re-saving
                // replaces the existing row instead of adding a duplicate.
                saveHistoryItemHistory(activity, contentObj);
                Intent intent2Video = new Intent(activity, CommonVideoDetailActivity.class);
                intent2Video.putExtra("videoId", contentObj.getContentId());
                intent2Video.putExtra("contentType", contentObj.getContentType());
                intent2Video.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Video.putExtra("channelId", channelId);
                activity.startActivity(intent2Video);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 14/* 直播活动 */) {
                Intent intent = new Intent();
                intent.setClass(activity, LiveEventActivity.class);
                intent.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent.putExtra("liveEventId", "" + contentObj.getContentId());
                intent.putExtra("isLive", true);
                activity.startActivity(intent);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 4/* 图集 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "atlasSourcePage", pageName);
                MobclickAgent.onEvent(activity, "atlasClickContent");
                saveHistoryItemHistory(activity, contentObj);
                Intent intent2Atlas = new Intent(activity, AtlasActivity.class);
                intent2Atlas.putExtra("albumId", contentObj.getContentId());
                intent2Atlas.putExtra("contentType", contentObj.getContentType());
                intent2Atlas.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Atlas.putExtra("channelId", channelId);
                activity.startActivity(intent2Atlas);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 3/* 新闻 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "newsSourcePage", pageName);
                MobclickAgent.onEvent(activity, "newsClickContent");
                saveHistoryItemHistory(activity, contentObj);
                Intent intent2News = new Intent(activity, CommonNewsDetailActivity.class);
                intent2News.putExtra("contentType", contentObj.getContentType());
                intent2News.putExtra("newsId", contentObj.getContentId());
                intent2News.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2News.putExtra("channelId", channelId);
                activity.startActivity(intent2News);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 2/* 音频 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "audioSourcePage", pageName);
                MobclickAgent.onEvent(activity, "audioClickContent");
                saveHistoryItemHistory(activity, contentObj);
                Intent intent2Audio = new Intent(activity, CommonAudioDetailActivity.class);
                intent2Audio.putExtra("audioId", contentObj.getContentId());
                intent2Audio.putExtra("contentType", contentObj.getContentType());
                intent2Audio.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Audio.putExtra("channelId", channelId);
                activity.startActivity(intent2Audio);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 5/* 链接 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "linkSourcePage", pageName);
                MobclickAgent.onEvent(activity, "linkClickContent");
                saveHistoryItemHistory(activity, contentObj);
                Intent intent2News = new Intent(activity, CommonLinkDetailActivity.class);
                intent2News.putExtra("contentType", contentObj.getContentType());
                intent2News.putExtra("hyperlinkId", contentObj.getContentId());
                intent2News.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2News.putExtra("channelId", channelId);
                activity.startActivity(intent2News);
            } else if (type == 7/* 广告 */) {
                // Ads from history record analytics only.
                SourcePageAnalyticsHelper.sourcePageCount(activity, "adSourcePage", pageName);
                MobclickAgent.onEvent(activity, "adClickContent");
            } else if (type == 8/* 直播 */) {
                // Unlike Content and PromotionItem, a live item from history or favourites opens
                // CommonTempLiveDetailActivity and is saved again to history.
                SourcePageAnalyticsHelper.sourcePageCount(activity, "liveSourcePage", pageName);
                saveHistoryItemHistory(activity, contentObj);
                MobclickAgent.onEvent(activity, "liveClickContent");
                // Live screens get isLive=true and the content id as liveId; the caller is not
                // finished here.
                Intent intent = new Intent(activity, CommonTempLiveDetailActivity.class);
                intent.putExtra("liveId", contentObj.getContentId());
                intent.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent.putExtra("channelId", channelId);
                intent.putExtra("isLive", true);
                activity.startActivity(intent);
            }
        } else if (obj instanceof Collect) {
            // Favourites mirror the History branch exactly but save through
            // saveCollectItemHistory, copying from the Collect object.
            Collect contentObj = (Collect) obj;
            int type = contentObj.getContentType();
            if (type == 6/* 专题 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "specialSourcePage", pageName);
                MobclickAgent.onEvent(activity, "specialClickContent");
                Intent intent2Topic = new Intent(activity, CommonSpecialDetailActivity.class);
                Log.i("zp", "contentObj.getContentId()" + contentObj.getContentId());
                intent2Topic.putExtra("subjectId", contentObj.getContentId());
                intent2Topic.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Topic.putExtra("channelId", channelId);
                activity.startActivity(intent2Topic);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 1/* 视频 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "videoSourcePage", pageName);
                MobclickAgent.onEvent(activity, "videoClickContent");
                saveCollectItemHistory(activity, contentObj);
                Intent intent2Video = new Intent(activity, CommonVideoDetailActivity.class);
                intent2Video.putExtra("videoId", contentObj.getContentId());
                intent2Video.putExtra("contentType", contentObj.getContentType());
                intent2Video.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Video.putExtra("channelId", channelId);
                activity.startActivity(intent2Video);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 14/* 直播活动 */) {
                Intent intent = new Intent();
                intent.setClass(activity, LiveEventActivity.class);
                intent.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent.putExtra("liveEventId", "" + contentObj.getContentId());
                intent.putExtra("isLive", true);
                activity.startActivity(intent);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 4/* 图集 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "atlasSourcePage", pageName);
                MobclickAgent.onEvent(activity, "atlasClickContent");
                saveCollectItemHistory(activity, contentObj);
                Intent intent2Atlas = new Intent(activity, AtlasActivity.class);
                intent2Atlas.putExtra("albumId", contentObj.getContentId());
                intent2Atlas.putExtra("contentType", contentObj.getContentType());
                intent2Atlas.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Atlas.putExtra("channelId", channelId);
                activity.startActivity(intent2Atlas);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 3/* 新闻 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "newsSourcePage", pageName);
                MobclickAgent.onEvent(activity, "newsClickContent");
                saveCollectItemHistory(activity, contentObj);
                Intent intent2News = new Intent(activity, CommonNewsDetailActivity.class);
                intent2News.putExtra("contentType", contentObj.getContentType());
                intent2News.putExtra("newsId", contentObj.getContentId());
                intent2News.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2News.putExtra("channelId", channelId);
                activity.startActivity(intent2News);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 2/* 音频 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "audioSourcePage", pageName);
                MobclickAgent.onEvent(activity, "audioClickContent");
                saveCollectItemHistory(activity, contentObj);
                Intent intent2Audio = new Intent(activity, CommonAudioDetailActivity.class);
                intent2Audio.putExtra("audioId", contentObj.getContentId());
                intent2Audio.putExtra("contentType", contentObj.getContentType());
                intent2Audio.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2Audio.putExtra("channelId", channelId);
                activity.startActivity(intent2Audio);
                if (isClose) {
                    activity.finish();
                }
            } else if (type == 5/* 链接 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "linkSourcePage", pageName);
                MobclickAgent.onEvent(activity, "linkClickContent");
                saveCollectItemHistory(activity, contentObj);
                Intent intent2News = new Intent(activity, CommonLinkDetailActivity.class);
                intent2News.putExtra("contentType", contentObj.getContentType());
                intent2News.putExtra("hyperlinkId", contentObj.getContentId());
                intent2News.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent2News.putExtra("channelId", channelId);
                activity.startActivity(intent2News);
            } else if (type == 7/* 广告 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "adSourcePage", pageName);
                MobclickAgent.onEvent(activity, "adClickContent");
            } else if (type == 8/* 直播 */) {
                SourcePageAnalyticsHelper.sourcePageCount(activity, "liveSourcePage", pageName);
                // History is written before the live screen is started, as in the History branch.
                saveCollectItemHistory(activity, contentObj);
                MobclickAgent.onEvent(activity, "liveClickContent");
                Intent intent = new Intent(activity, CommonTempLiveDetailActivity.class);
                intent.putExtra("liveId", contentObj.getContentId());
                intent.putExtra("thumbPicUrl", contentObj.getPicture01HttpUrl());
                intent.putExtra("channelId", channelId);
                intent.putExtra("isLive", true);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 检测网络状态
     *
     * @param context
     * @return
     */
    public static boolean checkNetStatus(Context context) {
        try {
            // Returns true only when an active network exists, reports isConnected(), and its
            // state is CONNECTED. A missing service, no active network or any exception gives
            // false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Both conditions are checked, so a network that is connecting or suspended counts
                // as offline.
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long getTodayMorning() {
        // Clears hour, minute, second and millisecond on the current time, giving today's local
        // midnight in milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    public static long getTodayNight() {
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day, the end
        // of today.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    public static long getTomorrowNight() {
        Calendar cal = Calendar.getInstance();
        // Hour 48 rolls over two days, giving 00:00 of the day after tomorrow, which marks the end
        // of tomorrow.
        cal.set(Calendar.HOUR_OF_DAY, 48);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }


    // 记录计数
    public static void saveHistoryItemHistory(Context context, History historyItemObj) {
        // Must run before the static HistoryDB.mHistoryDB field is used below.
        HistoryDB.getInstance(context);
        // 获取当前登录用户id
        SharedPreferences sp = context.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // The key is absent until a user id is stored, so anonymous browsing is saved under user
        // id 0.
        Long userId = sp.getLong("userId", 0);
        Log.d("zp", "saveUserID:" + userId);
        //删除已存在的后再添加
        boolean isExist = HistoryDB.mHistoryDB.isExist(historyItemObj.getContentType() + "_" + historyItemObj.getContentId() + "_" + userId);
        // Key format: contentType_contentId_userId, for example "3_42_0" for news item 42 with no
        // user. Deleting first then inserting keeps one row per item and refreshes its browse
        // time.
        if (isExist) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(
                    historyItemObj.getContentType() + "_" + historyItemObj.getContentId() + "_" + userId);
        }
        //判断数据库中记录是否大于20，如果大于20，则删除第一条再添加
        List<History> histories = HistoryDB.mHistoryDB.queryHistory("" + userId);
        // After the duplicate is removed, more than 20 rows for this user triggers removal of the
        // last element of the list queryHistory returned, before the new row is inserted.
        if (histories != null && histories.size() > 20) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(histories.get(histories.size() - 1).getHistoryId());
        }
        // Browse time stores only the date part, while browse date keeps the full millisecond
        // timestamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        History historyEntity = new History();

        historyEntity.setContentType(historyItemObj.getContentType());
        historyEntity.setContentId(historyItemObj.getContentId());
        // Same key as the existence check above, so the next save of this item finds and replaces
        // this row.
        historyEntity.setHistoryId(historyItemObj.getContentType() + "_" + historyItemObj.getContentId() + "_" + userId);
        historyEntity.setTitle(historyItemObj.getTitle());
        historyEntity.setPicture01HttpUrl(historyItemObj.getPicture01HttpUrl());
        historyEntity.setDuration(historyItemObj.getDuration());
        historyEntity.setPictureCount(historyItemObj.getPictureCount());

        historyEntity.setUserId(userId);

        // Maps content type to the list view type used to draw the row: video 1→1, album 4→6, news
        // or link with a picture→7, without a picture→2, audio 2→9, live 8→7. Other types leave
        // the view type unset.
        if (historyItemObj.getContentType() == 1) {
            historyEntity.setType(1);
        } else if (historyItemObj.getContentType() == 4) {
            historyEntity.setType(6);
        } else if ((historyItemObj.getContentType() == 3
                || historyItemObj.getContentType() == 5)
                && historyItemObj.getPicture01HttpUrl() != null) {//有图片
            historyEntity.setType(7);
        } else if ((historyItemObj.getContentType() == 3
                || historyItemObj.getContentType() == 5)
                && historyItemObj.getPicture01HttpUrl() == null) {//无图片
            historyEntity.setType(2);
        } else if (historyItemObj.getContentType() == 2) {
            historyEntity.setType(9);
        } else if (historyItemObj.getContentType() == 8) {
            historyEntity.setType(7);
        }

        // New rows start unselected, so a list in multi-select mode shows them unchecked.
        historyEntity.setSelect(false);
        historyEntity.setBrowseDate(System.currentTimeMillis());
        historyEntity.setBrowseTime(sdf.format(System.currentTimeMillis()));
        // Insert runs after the trim, so the count can be one above the threshold for a moment
        // before the next save trims it.
        HistoryDB.mHistoryDB.insertHistory(historyEntity);
        Log.d("zp", "存储:" + historyEntity.getHistoryId());
    }

    // 记录计数
    public static void saveCollectItemHistory(Context context, Collect collectItemObj) {

        // Same steps as saveHistoryItemHistory, copying fields from a Collect instead of a
        // History.
        HistoryDB.getInstance(context);
        // 获取当前登录用户id
        SharedPreferences sp = context.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // Defaults to 0 when no user id is stored, as in the other save methods.
        Long userId = sp.getLong("userId", 0);
        Log.d("zp", "saveUserID:" + userId);
        //删除已存在的后再添加
        boolean isExist = HistoryDB.mHistoryDB.isExist(collectItemObj.getContentType() + "_" + collectItemObj.getContentId() + "_" + userId);
        // The key format contentType_contentId_userId is shared by every save method, so an item
        // saved from favourites replaces the same item saved from any other list.
        if (isExist) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(
                    collectItemObj.getContentType() + "_" + collectItemObj.getContentId() + "_" + userId);
        }
        //判断数据库中记录是否大于20，如果大于20，则删除第一条再添加
        List<History> histories = HistoryDB.mHistoryDB.queryHistory("" + userId);
        // Trim rule matches the other save methods: more than 20 rows removes the last element
        // returned by queryHistory.
        if (histories != null && histories.size() > 20) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(histories.get(histories.size() - 1).getHistoryId());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        History historyEntity = new History();

        historyEntity.setContentType(collectItemObj.getContentType());
        historyEntity.setContentId(collectItemObj.getContentId());
        historyEntity.setHistoryId(collectItemObj.getContentType() + "_" + collectItemObj.getContentId() + "_" + userId);
        historyEntity.setTitle(collectItemObj.getTitle());
        historyEntity.setPicture01HttpUrl(collectItemObj.getPicture01HttpUrl());
        historyEntity.setDuration(collectItemObj.getDuration());
        historyEntity.setPictureCount(collectItemObj.getPictureCount());

        historyEntity.setUserId(userId);

        // View type mapping is identical to saveHistoryItemHistory, including live 8→7.
        if (collectItemObj.getContentType() == 1) {
            historyEntity.setType(1);
        } else if (collectItemObj.getContentType() == 4) {
            historyEntity.setType(6);
        } else if ((collectItemObj.getContentType() == 3
                || collectItemObj.getContentType() == 5)
                && collectItemObj.getPicture01HttpUrl() != null) {//有图片
            historyEntity.setType(7);
        } else if ((collectItemObj.getContentType() == 3
                || collectItemObj.getContentType() == 5)
                && collectItemObj.getPicture01HttpUrl() == null) {//无图片
            historyEntity.setType(2);
        } else if (collectItemObj.getContentType() == 2) {
            historyEntity.setType(9);
        } else if (collectItemObj.getContentType() == 8) {
            historyEntity.setType(7);
        }

        historyEntity.setSelect(false);
        historyEntity.setBrowseDate(System.currentTimeMillis());
        historyEntity.setBrowseTime(sdf.format(System.currentTimeMillis()));
        HistoryDB.mHistoryDB.insertHistory(historyEntity);
        Log.d("zp", "存储:" + historyEntity.getHistoryId());
    }

    //保存缓存历史记录
    public static void savePromotionItemHistory(Context context, PromotionItem promotionItemObj) {
        // Opens the shared history database before the static field is read below.
        HistoryDB.getInstance(context);
        // 获取当前登录用户id
        SharedPreferences sp = context.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        Long userId = sp.getLong("userId", 0);
        Log.d("zp", "saveUserID:" + userId);
        //删除已存在的后再添加
        boolean isExist = HistoryDB.mHistoryDB.isExist(promotionItemObj.getContentType() + "_" + promotionItemObj.getContentId() + "_" + userId);
        // Removes any earlier row for this promotion so the insert below refreshes it.
        if (isExist) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(
                    promotionItemObj.getContentType() + "_" + promotionItemObj.getContentId() + "_" + userId);
        }
        //判断数据库中记录是否大于20，如果大于20，则删除第一条再添加
        List<History> histories = HistoryDB.mHistoryDB.queryHistory("" + userId);
        // Same per-user trim as the other save methods.
        if (histories != null && histories.size() > 20) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(histories.get(histories.size() - 1).getHistoryId());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        History historyEntity = new History();

        historyEntity.setContentType(promotionItemObj.getContentType());
        historyEntity.setContentId(promotionItemObj.getContentId());
        historyEntity.setHistoryId(promotionItemObj.getContentType() + "_" + promotionItemObj.getContentId() + "_" + userId);
        historyEntity.setTitle(promotionItemObj.getTitle());
        // Promotions have a single picture getter, stored in the picture01 field that the history
        // list reads.
        historyEntity.setPicture01HttpUrl(promotionItemObj.getPictureHttpUrl());

        historyEntity.setUserId(userId);

        // Unlike the other save methods, duration and picture count are set per type here. Video
        // and audio use "00:00" when the duration is null, album reads its picture count from the
        // duration field, and live type 8 gets no view type.
        if (promotionItemObj.getContentType() == 1) {
            historyEntity.setType(1);
            // A null duration is replaced with "00:00" so the history row always shows a time.
            if (promotionItemObj.getDuration() != null) {
                historyEntity.setDuration(promotionItemObj.getDuration());
            } else {
                historyEntity.setDuration("00:00");
            }
        } else if (promotionItemObj.getContentType() == 4) {
            historyEntity.setType(6);
            if (promotionItemObj.getDuration() != null) {
                // For albums the duration string carries the picture count. A non-numeric string
                // makes Integer.parseInt throw NumberFormatException, which is not caught, so no
                // row is inserted.
                historyEntity.setPictureCount(Integer.parseInt(promotionItemObj.getDuration()));
            } else {
                historyEntity.setPictureCount(0);
            }
        } else if ((promotionItemObj.getContentType() == 3
                || promotionItemObj.getContentType() == 5)
                && promotionItemObj.getPictureHttpUrl() != null) {//有图片
            historyEntity.setType(7);
        } else if ((promotionItemObj.getContentType() == 3
                || promotionItemObj.getContentType() == 5)
                && promotionItemObj.getPictureHttpUrl() == null) {//无图片
            historyEntity.setType(2);
        } else if (promotionItemObj.getContentType() == 2) {
            historyEntity.setType(9);
            if (promotionItemObj.getDuration() != null) {
                historyEntity.setDuration(promotionItemObj.getDuration());
            } else {
                historyEntity.setDuration("00:00");
            }
        }

        // Common tail shared with the other save methods: unselected, timestamped, inserted, then
        // logged.
        historyEntity.setSelect(false);
        historyEntity.setBrowseDate(System.currentTimeMillis());
        historyEntity.setBrowseTime(sdf.format(System.currentTimeMillis()));
        HistoryDB.mHistoryDB.insertHistory(historyEntity);
        Log.d("zp", "存储:" + historyEntity.getHistoryId());
    }

    // 记录计数
    public static void saveContentHistory(Context context, Content contentObj) {

        // 获取当前登录用户id
        SharedPreferences sp = context.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // User id is read before the database is prepared here, the reverse of the other helpers;
        // both happen before the static field is used.
        Long userId = sp.getLong("userId", 0);
        Log.d("zp", "saveUserID:" + userId);
        // Must precede the reads of HistoryDB.mHistoryDB below.
        HistoryDB.getInstance(context);
        //删除已存在的后再添加
        boolean isExist = HistoryDB.mHistoryDB.isExist(contentObj.getContentType() + "_" + contentObj.getContentId() + "_" + userId);
        // Deletes any existing row with the same type_id_user key before the insert.
        if (isExist) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(
                    contentObj.getContentType() + "_" + contentObj.getContentId() + "_" + userId);
        }
        //判断数据库中记录是否大于20，如果大于20，则删除第一条再添加
        List<History> histories = HistoryDB.mHistoryDB.queryHistory("" + userId);
        // Trim keeps this user's history near 20 rows.
        if (histories != null && histories.size() > 20) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(histories.get(histories.size() - 1).getHistoryId());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        History historyEntity = new History();
        historyEntity.setContentType(contentObj.getContentType());
        historyEntity.setContentId(contentObj.getContentId());
        historyEntity.setHistoryId(contentObj.getContentType() + "_" + contentObj.getContentId() + "_" + userId);
        historyEntity.setTitle(contentObj.getTitle());
        historyEntity.setPicture01HttpUrl(contentObj.getPicture01HttpUrl());
        historyEntity.setDuration(contentObj.getDuration());
        historyEntity.setPictureCount(contentObj.getPictureCount());
        historyEntity.setUserId(userId);
        // Live events (type 14) are stored with the video view type 1. Content type 8 has no case
        // here, so its view type stays unset.
        if (contentObj.getContentType() == 1 || contentObj.getContentType() == 14) {
            historyEntity.setType(1);
        } else if (contentObj.getContentType() == 4) {
            historyEntity.setType(6);
        } else if ((contentObj.getContentType() == 3
                || contentObj.getContentType() == 5)
                && contentObj.getPicture01HttpUrl() != null) {//有图片
            historyEntity.setType(7);
        } else if ((contentObj.getContentType() == 3
                || contentObj.getContentType() == 5)
                && contentObj.getPicture01HttpUrl() == null) {//无图片
            historyEntity.setType(2);
        } else if (contentObj.getContentType() == 2) {
            historyEntity.setType(9);
        }
        historyEntity.setSelect(false);
        historyEntity.setBrowseDate(System.currentTimeMillis());
        historyEntity.setBrowseTime(sdf.format(System.currentTimeMillis()));
        HistoryDB.mHistoryDB.insertHistory(historyEntity);
        Log.d("zp", "存储:" + historyEntity.getHistoryId());
    }

    /**
     * 存直播历史记录
     *
     * @param context
     * @param liveChannel
     */
    public static void saveLiveHistory(Context context, LiveChannel liveChannel) {
        // 获取当前登录用户id
        SharedPreferences sp = context.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // Live channels have no content type of their own, so this method fixes it to 8 and builds
        // the key as "8_channelId_userId".
        Long userId = sp.getLong("userId", 0);
        Log.d("zp", "saveUserID:" + userId);
        HistoryDB.getInstance(context);
        //删除已存在的后再添加
        boolean isExist = HistoryDB.mHistoryDB.isExist("8_" + liveChannel.getLiveChannelId() + "_" + userId);
        // Same replace-then-insert pattern as the other save methods, keyed on the channel id.
        if (isExist) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(
                    "8_" + liveChannel.getLiveChannelId() + "_" + userId);
        }
        //判断数据库中记录是否大于20，如果大于20，则删除第一条再添加
        List<History> histories = HistoryDB.mHistoryDB.queryHistory("" + userId);
        if (histories != null && histories.size() > 20) {
            HistoryDB.mHistoryDB.deleteHistoryByHistoryId(histories.get(histories.size() - 1).getHistoryId());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        History historyEntity = new History();
        // Fixed fields make live rows look like the other history rows: type 8, duration "00:00",
        // zero pictures.
        historyEntity.setContentType(8);
        historyEntity.setContentId(liveChannel.getLiveChannelId());
        historyEntity.setHistoryId("8_" + liveChannel.getLiveChannelId() + "_" + userId);
        historyEntity.setTitle(liveChannel.getName());
        historyEntity.setPicture01HttpUrl(liveChannel.getPictureHttpUrl());
        historyEntity.setDuration("00:00");
        historyEntity.setPictureCount(0);
        historyEntity.setUserId(userId);
        // View type 7 matches the mapping used for live items in the History and Collect save
        // methods.
        historyEntity.setType(7);
        historyEntity.setSelect(false);
        historyEntity.setBrowseDate(System.currentTimeMillis());
        historyEntity.setBrowseTime(sdf.format(System.currentTimeMillis()));
        HistoryDB.mHistoryDB.insertHistory(historyEntity);
        Log.d("zp", "存储:" + historyEntity.getHistoryId());
    }

    public static boolean isTablet(Context context) {
        boolean isTablet = false;
        try {
            // Masks the size bits of screenLayout; both large and xlarge configurations count as
            // tablets.
            int screenSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            // Size constants are ordered small < normal < large < xlarge, so >= LARGE accepts the
            // two largest classes.
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                isTablet = true;
            } else {
                isTablet = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isTablet;
    }

    /**
     * 该登录账号在其他手机设备上登录
     */
    public static void showLogout(final Activity activity, final Context context, final boolean isClose) {
        // One-button dialog with a confirm label and an empty cancel label, telling the user the
        // account was signed in on another device.
        final CommonDialog commonDialog1 = new CommonDialog(context, Html.fromHtml("您的账号在其他移动设备上登录"), "我知道了", "", CommonDialog.TYPE_DIALOG_ONEBUTTON, R.mipmap.bg_dialog_image);
        // Dialog.requestWindowFeature only works before content is set, so it is called before
        // init() and show().
        commonDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commonDialog1.init();
        commonDialog1.setClicklistener(new CommonDialog.ClickListenerInterface() {
            // Confirm clears the login state, then opens the login screen and optionally closes
            // the calling activity.
            public void doConfirm() {
                // 保存用户的登录状态
                SharedPreferences sharedPreferences = context.getSharedPreferences("dalvotra",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("loginStatus", 0);
                XinHuaPortalConstants.mIsLogout = false;
                editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                // commit() writes synchronously, so LoginActivity, started on the next line,
                // already sees loginStatus 0.
                editor.commit();

                // Started from the passed context; a non-activity context would need
                // FLAG_ACTIVITY_NEW_TASK, which is not set here.
                Intent intentTo = new Intent(context, LoginActivity.class);
                context.startActivity(intentTo);

                if (isClose) {
                    activity.finish();
                }
                // The dialog is cancelled after navigation so the confirm click cannot run twice.
                commonDialog1.cancel();
            }

            // Cancel closes the dialog without changing the stored login state.
            public void doCancel() {
                commonDialog1.cancel();
            }
        });
        // Shown with the context passed in, which must be able to host a window, normally an
        // activity.
        commonDialog1.show();
    }

    // 防快速点击；距当前时间是否在1秒内
    public static long lastClickTime = 0;

    /**
     * lastClickTime is one static value shared by every caller, so a tap on one screen can block a
     * tap on another within one second.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: first tap at t=5000 returns false and stores 5000; a tap at 5600 returns true
        // and leaves 5000 stored; a tap at 6000 returns false and stores 6000.
        if (time - lastClickTime < 1000) {
            return true;
        }
        // Updated only when a click is accepted, so repeated rejected taps do not extend the lock.
        lastClickTime = time;
        return false;
    }

    /**
     * 判断MainActivity是否已在运行的任务中，未运行时启动WelcomeActivity
     */
    public static void startAndExit(Activity activity) {

        // Used only to resolve MainActivity's component name; this Intent is never started.
        Intent intent = new Intent(activity, MainActivity.class);
        // Null means no installed activity matches, in which case the task scan is skipped and the
        // welcome screen is started.
        ComponentName cmpName = intent.resolveActivity(activity.getPackageManager());
        boolean bIsExist = false;

        if (cmpName != null) { // 说明系统中存在这个activity
            // The system service comes from the shared application context returned by
            // BaseContextUtils, not from the activity passed in.
            ActivityManager am = (ActivityManager) (BaseContextUtils.getContext()).getSystemService(BaseContextUtils.getContext().ACTIVITY_SERVICE);
            // Looks at no more than 100 running tasks; on newer Android versions the system may
            // return only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100); // 获取运行的task
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskInfoList.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo taskInfo = iterator.next();
                // A match on a task's base activity means MainActivity is the root of an existing
                // task, so nothing is started.
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    bIsExist = true;
                    break;
                }
            }
        }

        // Without a running MainActivity task, the app is restarted through the welcome screen.
        if (bIsExist == false) {
            Intent intent1 = new Intent(activity, WelcomeActivity.class);
            // CLEAR_TOP removes activities above an existing WelcomeActivity in the current task;
            // the calling activity is not finished here.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent1);
        }
    }
}
