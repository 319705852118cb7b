/*
 * Shows one news item and the items related to it. The content type and ids are read from the
 * launching Intent, either from its top-level extras or from a nested "bundle" extra. Only content
 * type 3 loads data. For that type, GetNewsDataTask fetches the article on a background thread,
 * sets newsEntity, mRefreshSuceess and mDelete, and onPostExecute reads those fields on the main
 * thread to pick an offline, retry or content screen. The content screen shows the title, the
 * date, the article file in a WebView and a list of related items. The share and favorite icons
 * act on newsEntity once it has loaded, and back steps through the WebView's page history before
 * leaving.
 */
package com.dalvotra.portal.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.adapter.CommonListAdapter;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.collect.CollectContentHelper.CheckLoginStatusCallback;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.News;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.common.views.CommonChannelsListView;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementing OnClickListener routes the back button, share icon and favorite icon through one
 * onClick switch on the view id; the no-data panel has its own anonymous listener.
 */
public class CommonNewsDetailActivity extends Activity implements
        OnClickListener {
    /**
     * Page name passed to the analytics page start and end calls, to ShareHelper, to the list
     * adapter and to the related-item navigation.
     */
    public static final String mPageName = "CommonNewsDetailActivity";

    private LinearLayout mNewsDetailBackButtonLl;
    private ImageView mNewsDetailShareIv;
    private ImageView mNewsDetailCollectionIv;

    private TextView mNewsDetailTitleTv;
    private TextView mNewsDetailPublishDateTv;
    private TextView mNewsDetailNodataTv;

    private RelativeLayout mCommonLoadingRl;
    private RelativeLayout mCommonNodataRl;
    private RelativeLayout mRelevanceNodataRl;

    private ScrollView mCommonScrollView;

    private CommonChannelsListView mNewsDetailDatasLv;
    private LinearLayout mNewsDetailRelevanceLl;

    private ImageView mNewsDetailDivideIv;
    private ImageView mNewsDetailDivideIv2;

    /**
     * Related items parsed from the response's relevanceList; each parse replaces it, and the type
     * of each item is set before it is returned to onPostExecute.
     */
    private List<Content> tempContentlist = new ArrayList<Content>();

    private CommonListAdapter mCommonListAdapter;
    /**
     * Filled by CommonTools.dataProcess together with mTypelist and handed to CommonListAdapter;
     * the item click listener indexes into it by list position.
     */
    private List mContentlist = new ArrayList();
    /**
     * Chooses which contentType-to-type mapping doInBackground applies; it starts at 2 and nothing
     * in this class reassigns it, so the style-2 branch is the one that runs here.
     */
    private int mChannelListStyle = 2;
    private List<Integer> mTypelist = new ArrayList<Integer>();
    private ShareHelper mShareHelper;

    /**
     * Written on the background thread and read in onPostExecute; it is true only after code 200
     * with a news value other than "{}".
     */
    private boolean mRefreshSuceess = false;
    /**
     * True after a code 206 answer, so that onPostExecute shows the offline notice and removes the
     * local history entry instead of rendering content; code 200 or a parse exception resets it to
     * false.
     */
    private boolean mDelete = false;
    private WebView mNewsDetailWebView;
    private CollectContentHelper mCollectContentHelper;

    /**
     * Parsed from the "news" field; it stays null when the server sends "{}" or the fetch fails,
     * so the share, favorite and rendering paths all check it for null first.
     */
    private News newsEntity;
    /**
     * Nested "bundle" extra of the launching Intent; when present, the content type and all ids
     * are read from it instead of from the top-level extras.
     */
    private Bundle bundle;
    private List<Integer> mTypeList;

    private ReferencesClickListener mReferencesClickListener = new ReferencesClickListener();

    /**
     * -1 means the position is unknown; the value is forwarded as "mPos" in the favorite
     * broadcast.
     */
    private Integer mPos = -1;
    private long mHyperlinkId = -1;
    /**
     * Re-read from the "userId" preference each time it is needed; the default is -1 in most
     * places but 0 in onPostExecute.
     */
    private Long mUserId = (long) -1;
    /**
     * Read with a default of 0; a 0 keeps the share icon hidden in onCreate, but the request is
     * still sent with 0 in its path.
     */
    private Long mNewsId = (long) -1;
    private Integer mContentType = -1;
    private String mThumbPicUrl = "";
    private String pageName = "";
    /**
     * Both 0 and 1000000 leave "entranceId" out of the request form; any other value is sent in
     * that field.
     */
    private int mChannelId = 0;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_news_detail);
        sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // initViews must run first because it sets bundle and mContentType, which the branch below
        // depends on.
        initViews();

        mUserId = sharedPreferences.getLong("userId", -1);
        // Any type other than 3 makes no request, so the views keep their initial layout state.
        if (mContentType == 3) {
            // Both branches read the same four keys, from the Intent's top-level extras or from
            // the nested bundle.
            if (bundle == null) {
                mPos = getIntent().getIntExtra("position", -1);
                mNewsId = getIntent().getLongExtra("newsId", 0);
                pageName = getIntent().getStringExtra("pageName");
                mChannelId = getIntent().getIntExtra("channelId", 0);
            } else {
                mPos = bundle.getInt("position", -1);
                mNewsId = bundle.getLong("newsId", 0);
                pageName = bundle.getString("pageName");
                mChannelId = bundle.getInt("channelId");
            }
            // Share is shown early only for a nonzero id; onPostExecute later shows or hides it
            // again based on the outcome.
            if (mNewsId != 0) {
                mNewsDetailShareIv.setVisibility(View.VISIBLE);
            }

            // The network call and the parsing run off the main thread, and the result returns
            // through onPostExecute.
            new GetNewsDataTask().execute();
        }
    }

    private void initViews() {
        // A non-null nested bundle takes precedence over the top-level extras for the content type
        // and the thumbnail URL.
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            mContentType = getIntent().getIntExtra("contentType", 0);
            mThumbPicUrl = getIntent().getStringExtra("thumbPicUrl");

        } else {
            mContentType = bundle.getInt("contentType", 0);
            mThumbPicUrl = bundle.getString("thumbPicUrl");

        }

        // ShareHelper is created here and unregistered in onDestroy.
        mCollectContentHelper = new CollectContentHelper(this);
        mShareHelper = new ShareHelper(this, mPageName);
        mRelevanceNodataRl = (RelativeLayout) findViewById(R.id.rl_news_relevance_nodata_container);

        mCommonLoadingRl = (RelativeLayout) findViewById(R.id.rl_newsdetail_loading);
        mCommonNodataRl = (RelativeLayout) findViewById(R.id.rl_newsdetail_nodata);
        mNewsDetailNodataTv = (TextView) findViewById(R.id.tv_newsdetail_nodata);

        mCommonScrollView = (ScrollView) findViewById(R.id.sv_newsdetail_scrollview);

        mNewsDetailDatasLv = (CommonChannelsListView) findViewById(R.id.lv_newsdetail_content);

        mNewsDetailCollectionIv = (ImageView) findViewById(R.id.iv_newsdetail_collect);
        mNewsDetailShareIv = (ImageView) findViewById(R.id.iv_newsdetail_share);
        mNewsDetailBackButtonLl = (LinearLayout) findViewById(R.id.ll_newsdetail_back_button);

        mNewsDetailTitleTv = (TextView) findViewById(R.id.tv_newsdetail_title);
        mNewsDetailPublishDateTv = (TextView) findViewById(R.id.tv_newsdetail_publishdate);

        mNewsDetailDivideIv = (ImageView) findViewById(R.id.iv_newsdetail_newsdivider);
        mNewsDetailDivideIv2 = (ImageView) findViewById(R.id.iv_newsdetail_newsdivider2);
        mNewsDetailRelevanceLl = (LinearLayout) findViewById(R.id.ll_newsdetail_relevance);

        mNewsDetailBackButtonLl.setOnClickListener(this);
        mNewsDetailShareIv.setOnClickListener(this);
        mNewsDetailCollectionIv.setOnClickListener(this);

        // Tapping the no-data panel retries: the loading panel is shown and the no-data panel
        // hidden before a new task starts. For types other than 3, the tap only swaps those two
        // panels.
        mCommonNodataRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonLoadingRl.setVisibility(View.VISIBLE);
                mCommonNodataRl.setVisibility(View.GONE);
                if (mContentType == 3) {
                    new GetNewsDataTask().execute();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_newsdetail_back_button:
            // Back first walks the WebView history, so pages opened by links inside the article
            // are undone one at a time before the activity closes.
            if (mNewsDetailWebView != null && mNewsDetailWebView.canGoBack()) {
                mNewsDetailWebView.goBack();
            } else {
                CommonTools.startAndExit(CommonNewsDetailActivity.this);
                finish();
            }
            break;
        case R.id.iv_newsdetail_share:
            // The analytics event is logged on every tap, but sharing starts only once newsEntity
            // has loaded; before that the tap does nothing else.
            MobclickAgent.onEvent(CommonNewsDetailActivity.this, "NewsDetailShareClick");
            if (newsEntity != null) {
                mShareHelper.startToShareInfo(30003, newsEntity.getNewsId(),
                        newsEntity.getTitle(), newsEntity.getSummary(), mThumbPicUrl);
            }
            break;
        case R.id.iv_newsdetail_collect:
            // userId is re-read because login state may have changed since onCreate.
            mUserId = sharedPreferences.getLong("userId", -1);
            // Offline, the tap only shows a toast and the login check is skipped.
            if (CommonTools.checkNetStatus(this)) {
                mCollectContentHelper.checkLoginStatus(this, new CheckLoginStatusCallback() {
                    @Override
                    public void checkCallBack(boolean hasLogin) {
                        // A false result does nothing, because the callback acts only when the
                        // user is logged in.
                        if (hasLogin) {
                            // The broadcast carries mPos, pageName and the new isFavorite value.
                            Intent i = new Intent("com.xhsx.android.USER_ACTION");
                            Log.i("wwww", "mpos:" + String.valueOf(mPos));
                            i.putExtra("mPos", mPos);
                            i.putExtra("pageName", pageName);

                            // Toggle: a favorite flips to unselected with request value 400001,
                            // otherwise it flips to selected with 400002. The local flag, the icon
                            // and the toast change before collectContent is called, without
                            // waiting for its result.
                            if (newsEntity != null && newsEntity.getFavorite()) {
                                i.putExtra("isFavorite", false);
                                MobclickAgent.onEvent(CommonNewsDetailActivity.this,
                                        "NewsDetailCancelCollectClick");
                                newsEntity.setFavorite(false);
                                mNewsDetailCollectionIv
                                        .setImageResource(R.mipmap.ic_common_collect_unselect);
                                CommonTools.showToast(
                                        CommonNewsDetailActivity.this,
                                        getResources().getString(
                                                R.string.common_cancel_collect_success));
                                mCollectContentHelper.collectContent(mUserId, mNewsId,
                                        mContentType, 400001);
                            } else if (newsEntity != null) {
                                i.putExtra("isFavorite", true);
                                newsEntity.setFavorite(true);
                                MobclickAgent.onEvent(CommonNewsDetailActivity.this,
                                        "NewsDetailCollectClick");
                                mNewsDetailCollectionIv
                                        .setImageResource(R.mipmap.ic_common_collect_select);
                                CommonTools.showToast(CommonNewsDetailActivity.this, getResources()
                                        .getString(R.string.common_collect_success));
                                mCollectContentHelper.collectContent(mUserId, mNewsId,
                                        mContentType, 400002);
                            }
                            // Sent whenever the user is logged in, including when newsEntity is
                            // null; the intent then has no isFavorite extra.
                            sendBroadcast(i);
                        }
                    }
                });
            } else {
                CommonTools.showToast(this, getResources().getString(R.string.common_no_network_prompt));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both checks act only on the first key-down (repeat count 0). With no page history the
        // activity exits; with history the WebView goes back one page. Either way the method
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mNewsDetailWebView == null || !mNewsDetailWebView.canGoBack()) {
                CommonTools.startAndExit(CommonNewsDetailActivity.this);
                finish();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mNewsDetailWebView != null && mNewsDetailWebView.canGoBack()) {
                mNewsDetailWebView.goBack();
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so page time is measured only while the activity is in
        // the foreground.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the "bigvideo" and "bigvideo_1" preferences on every destroy; commit writes them
        // synchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bigvideo", 0);
        editor.putBoolean("bigvideo_1", false);
        editor.commit();
        if (mNewsDetailWebView != null) {
            // The WebView is assigned only after a successful load, hence the null check.
            mNewsDetailWebView.destroy();
        }
        if (mShareHelper != null) {
            mShareHelper.unregisterListener();
        }
    }

    /**
     * Does the fetch off the main thread. doInBackground posts the token to the news endpoint,
     * then stores the token and logout state the server returns and parses the news and the
     * related items. It sets mRefreshSuceess or mDelete for onPostExecute, which picks one of
     * three screens from them.
     */
    private class GetNewsDataTask extends AsyncTask<Void, Void, List<Content>> {
        @Override
        protected List<Content> doInBackground(Void... arg0) {
            com.squareup.okhttp.Request request = null;

            // The news id goes into the URL path, and the request is a POST with a form body.
            String url = "https://portal.example/portal-webApp/phone/news/" + mNewsId + "/get";
            RequestBody formBody = null;

            // Example: channel 1000000 sends only the token, while channel 5 also sends
            // entranceId=5.
            if (mChannelId == 0 || mChannelId == 1000000) {
                formBody = new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).build();
            } else {
                formBody = new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken)
                        .add("entranceId", "" + mChannelId).build();
            }
            request = new com.squareup.okhttp.Request.Builder().url(url).post(formBody).build();

            com.squareup.okhttp.Response response = null;
            try {
                // An exception here leaves response null, which leads to the failure path below.
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String result = null;
            // A successful response is read with string(); any other response, or a null one, is
            // passed to OKHttpUtil.close instead.
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                OKHttpUtil.close(response);
            }

            if (result != null) {
                Log.d("wl", "result received");
                try {
                    JSONObject object = new JSONObject(result);

                    // A missing or non-integer "code" throws into the catch below, which leaves
                    // mRefreshSuceess at its previous value.
                    int code = object.getInt("code");
                    if (code == 200) {
                        mDelete=false;
                        Log.d("wl", "code:" + code);

                        // optBoolean returns a primitive that is boxed here, so the value is never
                        // null; on every code 200 the logout flag is overwritten and persisted, as
                        // false when the key is absent.
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = (boolean) logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        // optString returns "" for a missing key, so the stored token changes only
                        // when the server sends a new one.
                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }

                        // "data" is parsed again as an object; if it is absent, the JSONObject
                        // constructor throws and the catch handles it.
                        String dataStr = object.optString("data");
                        Log.d("wl", "data:" + dataStr);
                        JSONObject dataObj = new JSONObject(dataStr);
                        String newsStr = dataObj.getString("news");

                        // This compares with the literal text "{}"; an empty news object leaves
                        // newsEntity unchanged, which is null on the first load.
                        if (newsStr.equals("{}")) {
                        } else {
                            Gson contentGson = new Gson();
                            newsEntity = contentGson.fromJson(newsStr,
                                    new TypeToken<News>() {
                                    }.getType());
                        }

                        String relevanceList = dataObj.getString("relevanceList");
                        // An empty related list returns null, and success then depends only on the
                        // news value. Example: a filled news value with "[]" gives mRefreshSuceess
                        // true and a null list, so the content shows with the no-related panel.
                        if (relevanceList.equals("[]")) {
                            if (newsStr.equals("{}")) {
                                mRefreshSuceess = false;
                            } else {
                                mRefreshSuceess = true;
                            }
                            return null;
                        } else {
                            Gson contentGson = new Gson();
                            // Gson builds a new list here, replacing the earlier contents of
                            // tempContentlist.
                            tempContentlist = contentGson.fromJson(relevanceList,
                                    new TypeToken<List<Content>>() {
                                    }.getType());
                            // 根据内容类型设置列表项样式
                            if (mChannelListStyle == 1)
                            {
                                // Style 1: contentType 7 becomes type 10 and every other item
                                // becomes type 5.
                                for (int i = 0; i < tempContentlist.size(); i++) {
                                    if (tempContentlist.get(i).getContentType() == 7) {
                                        tempContentlist.get(i)
                                                .setType(10);
                                    } else {
                                        tempContentlist.get(i)
                                                .setType(5);
                                    }
                                }
                            } else if (mChannelListStyle == 3)
                            {
                                // Style 3: 5 or 6 becomes 11, 1 becomes 3, 4 becomes 12, 2 becomes
                                // 15 and 7 becomes 10; other content types keep their parsed type.
                                for (int i = 0; i < tempContentlist.size(); i++) {
                                    if (tempContentlist.get(i).getContentType() == 6 ||
                                            tempContentlist.get(i).getContentType() == 5) {
                                        tempContentlist.get(i)
                                                .setType(11);
                                    } else if (tempContentlist.get(i).getContentType() == 1) {
                                        tempContentlist.get(i)
        .setType(3);
                                    } else if (tempContentlist.get(i).getContentType() == 4) {
                                        tempContentlist.get(i)
                                                .setType(12);
                                    } else if (tempContentlist.get(i).getContentType() == 2) {
                                        tempContentlist.get(i)
                                                .setType(15);
                                    } else if (tempContentlist.get(i).getContentType() == 7) {
                                        tempContentlist.get(i)
                                                .setType(10);
                                    }
                                }
                            } else if (mChannelListStyle == 2) {
                                // Style 2: 6 becomes 4, 1 stays 1, 4 becomes 6, 2 becomes 14 and 7
                                // becomes 10. For 3 or 5 the type depends on picture01HttpUrl: 2
                                // when it is null, 7 otherwise. Example: a contentType 5 item with
                                // a picture URL gets type 7. Unlisted content types keep their
                                // parsed type.
                                for (int i = 0; i < tempContentlist.size(); i++) {

                                    if (tempContentlist.get(i).getContentType() == 6) {
                                        tempContentlist.get(i)
                                                .setType(4);
                                    } else if (tempContentlist.get(i)
                                            .getContentType() == 1) {
                                        tempContentlist.get(i)
                                                .setType(1);
                                    } else if (tempContentlist.get(i).getContentType() == 4) {
                                        tempContentlist.get(i)
                                                .setType(6);
                                    } else if (tempContentlist.get(i).getContentType() == 3
                                            || tempContentlist.get(i).getContentType() == 5) {
                                        if (tempContentlist.get(i)
                                                .getPicture01HttpUrl() == null)
                                        {
                                            tempContentlist.get(i)
                                                    .setType(2);
                                        } else {
                                            tempContentlist.get(i)
                                                    .setType(7);
                                        }

                                    } else if (tempContentlist.get(i)
                                            .getContentType() == 2) {
                                        tempContentlist.get(i)
                                                .setType(14);
                                    } else if (tempContentlist.get(i)
                                            .getContentType() == 7) {
                                        tempContentlist.get(i)
                                                .setType(10);
                                    }
                                }
                            }
                            // Related items are returned even when news is "{}", but onPostExecute
                            // then shows the retry screen because success is false.
                            if (newsStr.equals("{}")) {
                                mRefreshSuceess = false;
                            } else {
                                mRefreshSuceess = true;
                            }
                            return tempContentlist;
                        }
                    } else if (code == 206) {
                        // 206 sets only mDelete, which onPostExecute checks before
                        // mRefreshSuceess.
                        mDelete=true;
                    } else {
                        mRefreshSuceess = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure clears mDelete, so onPostExecute falls to the retry screen
                    // unless an earlier run left mRefreshSuceess true.
                    mDelete = false;
                }
            } else {
                // No body means no request reached success, so the retry screen is shown.
                mRefreshSuceess = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Content> list) {
            // The offline state hides the content, the share icon and the favorite icon, and
            // tapping the panel refetches.
            if(mDelete){
                mCommonLoadingRl.setVisibility(View.GONE);
                mCommonNodataRl.setVisibility(View.VISIBLE);
                mCommonScrollView.setVisibility(View.GONE);
                mNewsDetailNodataTv.setText("该内容已下线");
                mNewsDetailCollectionIv.setVisibility(View.GONE);
                mNewsDetailShareIv.setVisibility(View.GONE);

                // The return value of getInstance is not used; the static HistoryDB.mHistoryDB is
                // used next.
                HistoryDB.getInstance(CommonNewsDetailActivity.this);
                mUserId = sharedPreferences.getLong("userId", 0);
                // The history key is "3_", the news id, "_", the user id; news 42 with user 7
                // gives "3_42_7". userId defaults to 0 here, so a logged-out entry ends in "_0".
                if(HistoryDB.mHistoryDB.isExist("3_" + String.valueOf(mNewsId)+"_"+ String.valueOf(mUserId)))
                {
                    HistoryDB.mHistoryDB.deleteHistoryByHistoryId("3_" + String.valueOf(mNewsId)+"_"+ String.valueOf(mUserId));
                }
            }else {
                if (list != null) {
                    // Runs only when related items came back, and fills the same two lists that
                    // the adapter below reads.
                    CommonTools.dataProcess(list, mContentlist, mTypelist, 100);
                }
                // Failure shows the retry text and hides the content, favorite and share views
                // until a tap on the panel refetches.
                if (mRefreshSuceess != true) {
                    mNewsDetailNodataTv.setText(getResources().getString(R.string.try_again));

                    mCommonLoadingRl.setVisibility(View.GONE);
                    mCommonNodataRl.setVisibility(View.VISIBLE);
                    mCommonScrollView.setVisibility(View.GONE);
                    mNewsDetailCollectionIv.setVisibility(View.GONE);
                    mNewsDetailShareIv.setVisibility(View.GONE);
                } else {
                    mNewsDetailCollectionIv.setVisibility(View.VISIBLE);
                    mNewsDetailShareIv.setVisibility(View.VISIBLE);

                    mCommonLoadingRl.setVisibility(View.GONE);
                    mCommonScrollView.setVisibility(View.VISIBLE);
                    mCommonNodataRl.setVisibility(View.GONE);
                    // Each successful load builds a new adapter over the same mContentlist and
                    // mTypelist fields.
                    mCommonListAdapter = new CommonListAdapter(CommonNewsDetailActivity.this,
                            CommonNewsDetailActivity.this, mContentlist, mTypelist,
                            mPageName, mShareHelper);
                    mNewsDetailDatasLv.setAdapter(mCommonListAdapter);
                    mNewsDetailDatasLv.setOnItemClickListener(mReferencesClickListener);
                    mCommonListAdapter.notifyDataSetChanged();

                    // An empty related list shows the no-related panel, while the article itself
                    // still renders.
                    if (mContentlist.size() == 0) {
                        mRelevanceNodataRl.setVisibility(View.VISIBLE);
                    }

                    if(newsEntity!=null) {
                        mNewsDetailTitleTv.setText(newsEntity.getTitle());
                        // Formats getLastUpdateTime as a year-month-day date using Chinese unit
                        // characters, followed by 24-hour time with seconds.
                        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy年MM月dd日 HH:mm:ss");
                        mNewsDetailPublishDateTv.setText(sdf.format(newsEntity.getLastUpdateTime()));
                        Log.d("zp","newsEntity.getFileHttpUrl():"+newsEntity.getFileHttpUrl());
                        // This is the only place the WebView reference is assigned, which is why
                        // the back handling checks it for null.
                        mNewsDetailWebView = (WebView) findViewById(R.id.wv_newsdetail_webviewcontent);
                        mNewsDetailWebView.loadUrl(newsEntity.getFileHttpUrl());
                        mNewsDetailWebView.getSettings().setJavaScriptEnabled(true);
                        // Loading each link in the same view and returning true keeps navigation
                        // inside this WebView and builds the history that back steps through.
                        mNewsDetailWebView.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                view.getSettings().setJavaScriptEnabled(true);
                                return true;
                            }
                        });
                        // The icon starts from the server's favorite flag, and the favorite tap
                        // toggles it from there.
                        if (newsEntity.getFavorite()) {
                            mNewsDetailCollectionIv
                                    .setImageResource(R.mipmap.ic_common_collect_select);
                        } else {
                            mNewsDetailCollectionIv
                                    .setImageResource(R.mipmap.ic_common_collect_unselect);
                        }
                    }
                }
                super.onPostExecute(list);
            }
        }
    }

    /**
     * Opens a related item by its list position through CommonTools.toActivity, passing mChannelId
     * along. isFastDoubleClick filters rapid repeat taps, but the analytics event is logged on
     * every tap.
     */
    private class ReferencesClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MobclickAgent.onEvent(CommonNewsDetailActivity.this, "NewsDetailTextRecommendClick");
            if (!CommonTools.isFastDoubleClick()) {
                CommonTools.toActivity(CommonNewsDetailActivity.this, mContentlist, position,
                        true, mPageName, mChannelId);
            }
        }
    }
}
