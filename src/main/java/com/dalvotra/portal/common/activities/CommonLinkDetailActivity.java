/*
 * Shows a hyperlink item in a WebView after fetching its details from the server. onCreate relies
 * on initViews to read the content type and the optional "bundle" extra. Only content type 5 goes
 * on to read the link id, thumbnail, list position, source page and channel, and to start
 * GetLinkUrlDataTask. The task posts the session token, updates the global token and logout state,
 * and sets the mDelete, mRefreshSuceess and newsEntity fields. onPostExecute then shows one of
 * three states: removed, failed with retry, or loaded. In the loaded state, the collect button
 * toggles the favourite through CollectContentHelper and broadcasts the new state.
 */
package com.dalvotra.portal.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.News;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 链接详情页面
 */
public class CommonLinkDetailActivity extends Activity implements View.OnClickListener{

    // 无数据提示布局、加载loading界面布局以及内容布局
	private RelativeLayout mCommonLoadingRl, mCommonNodataRl,mCommonContentRl;
    // 用以显示HTML详情信息的视图
    private WebView mLinkDetailWebView;
    // 返回按钮
    private LinearLayout mNewsDetailBackButtonLl;
    // 收藏按钮
    private ImageView mNewsDetailCollectionIv, mNewsDetailShareIv;
    // 详情实体对象
    private News newsEntity;
    // 无数据提示文本TextView
    private TextView mNewsDetailNodataTv;
    // bundle参数
    private Bundle bundle;
    // 收藏工具类
    private CollectContentHelper mCollectContentHelper;
    /**
     * Page name used for MobclickAgent timing and handed to ShareHelper.
     */
    public static final String mPageName = "CommonLinkDetailActivity";
    // 是否已经刷新成功
    private boolean mRefreshSuceess = false;
    // 超链接id
    private long mHyperlinkId = -1L;
    /**
     * Read from preferences where it is needed. The removed-content path defaults to 0, while the
     * collect click defaults to -1.
     */
    private Long mUserId = -1L;
    // 内容类型
    private Integer mContentType = -1;
    // 分享
    private ShareHelper mShareHelper;
    // 缩略图地址
    private String mThumbPicUrl = "";
    // 位置
    private Integer mPos = -1;
    // 来自于那个页面
    private String pageName = "";

    private SharedPreferences sharedPreferences;

    /**
     * Channel ids 0 and 1000000 make the request leave out entranceId. Any other value is sent as
     * entranceId.
     */
    private int mChannelId = 0;
    /**
     * Set to true by the task only when the server answers code 206. onPostExecute checks it
     * before anything else.
     */
    private boolean mDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_link_detail);
        sharedPreferences = getSharedPreferences("dalvotra",Context.MODE_PRIVATE);
        // 初始化UI、读取内容类型
        initViews();
        // bundle and mContentType are filled in by initViews, so initViews must run first. For any
        // type other than 5, no request is made and the layouts stay as the XML defines them.
        if(mContentType==5) {
            if (bundle==null) {
                // Values come from plain Intent extras when there is no "bundle" extra. A missing
                // hyperlinkId becomes 0 and a missing position becomes -1.
                mPos = getIntent().getIntExtra("position", -1);
                mHyperlinkId = getIntent().getLongExtra("hyperlinkId",0);
                mThumbPicUrl = getIntent().getStringExtra("thumbPicUrl");
                Log.e("mHyperlinkId", "mHyperlinkId=" + mHyperlinkId);

                pageName = getIntent().getStringExtra("pageName");//代表着从那个页面跳过来
                mChannelId = getIntent().getIntExtra("channelId",0);
            } else {
                // Otherwise the same keys are read from the bundle. A missing channelId there also
                // becomes 0 through getInt.
                mHyperlinkId = bundle.getLong("hyperlinkId",0);
                mThumbPicUrl = bundle.getString("thumbPicUrl");
                mPos = bundle.getInt("position",-1);

                pageName = bundle.getString("pageName");//代表着从那个页面跳过来
                Log.e("mHyperlinkId2", "mHyperlinkId2=" + mHyperlinkId);
                mChannelId = bundle.getInt("channelId");
            }
            new GetLinkUrlDataTask().execute();
        }
    }

    private void initViews(){
        // Values come from the "bundle" extra when it is present, and otherwise from the Intent
        // itself. A missing contentType becomes 0, which stops onCreate from loading anything.
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle==null) {
            mContentType = getIntent().getIntExtra("contentType", 0);
            Log.e("mContentType", "mContentType="+mContentType);
        } else {
            mContentType = bundle.getInt("contentType",0);
            Log.e("mContentType2", "mContentType2="+mContentType);
        }
        mCollectContentHelper = new CollectContentHelper(this);
        mShareHelper = new ShareHelper(this, mPageName);

        mNewsDetailCollectionIv = (ImageView) findViewById(R.id.iv_linkdetail_collect);
        mNewsDetailShareIv = (ImageView) findViewById(R.id.iv_linkdetail_share);

        mCommonLoadingRl = (RelativeLayout) findViewById(R.id.rl_linkdetail_loading);
        mCommonNodataRl = (RelativeLayout) findViewById(R.id.rl_linkdetail_nodata);
        mCommonContentRl = (RelativeLayout) findViewById(R.id.rl_linkdetail_content);
        mNewsDetailNodataTv = (TextView) findViewById(R.id.tv_linkdetail_nodata);
        // 返回
        mNewsDetailBackButtonLl = (LinearLayout) findViewById(R.id.ll_linkdetail_back_button);
        mNewsDetailBackButtonLl.setOnClickListener(this);
        mNewsDetailShareIv.setOnClickListener(this);
        mNewsDetailCollectionIv.setOnClickListener(this);

        // Tapping the no-data layout acts as a retry. It shows the loading layout and runs the
        // request again for type 5.
        mCommonNodataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonLoadingRl.setVisibility(View.VISIBLE);
                mCommonNodataRl.setVisibility(View.GONE);

                if(mContentType==5) {//如果是跳转链接
                    //得到跳转url
                    new GetLinkUrlDataTask().execute();

                }
            }
        });

    }
    /**获取链接具体信息*/
    private class GetLinkUrlDataTask extends AsyncTask<Void, Void, List<Content>> {
        @Override
        protected List<Content> doInBackground(Void... params) {
            // The link id is placed in the path, so a missing id requests id 0.
            String getNewsDetailUrl = "https://media.example/portal-webApp/phone/hyperlink/" + mHyperlinkId + "/get";

            RequestBody formBody = null;
            // For example, channel 12 posts token plus entranceId "12", while channel 0 posts only
            // the token.
            if(mChannelId==0||mChannelId==1000000) {//这两个频道不带entranceId
                formBody = new FormEncodingBuilder()
                        .add("token", XinHuaPortalConstants.mToken).build();
            } else {
                formBody = new FormEncodingBuilder()
                        .add("token", XinHuaPortalConstants.mToken)
                        .add("entranceId", mChannelId + "")
                        .build();
            }
            final Request request = new Request.Builder()
                    .url(getNewsDetailUrl)
                    .post(formBody).build();
            // 同步
            Response response = null;
            try {
                // A blocking call, which is acceptable here because doInBackground runs off the
                // main thread. Any exception leaves response null and leads to the failure state.
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseData = null;
            // The body is read only for a successful HTTP status. Other responses are closed and
            // treated as having no data.
            if (response != null && response.isSuccessful()) {
                try {
                    responseData = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                OKHttpUtil.close(response);
                responseData = null;
            }

            if (responseData != null) {
                //服务器返回的正常的数据
                Log.d("wl","result received");
                try {
                    JSONObject root = new JSONObject(responseData);
                    int code = root.getInt("code");
                    // 200 carries content, 206 marks the content as removed, and any other code is
                    // a failure. On 206, mRefreshSuceess keeps its old value, but onPostExecute
                    // checks mDelete first.
                    if (code == 200) {
                        mDelete = false;//更新状态
                        Log.d("wl","code:"+code);
                        //mToken是否过期
                        Boolean logout = root.optBoolean("logout");
                        if (logout != null) {
                            //设置全局变量 为是否token过期的状态
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor Ceditor = sharedPreferences.edit();
                            Ceditor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            Ceditor.commit();
                        }
                        // optString returns an empty string when "token" is absent, so the stored
                        // token is replaced only when the server sends a new non-empty one.
                        String token = root.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token:" + XinHuaPortalConstants.mToken);
                            SharedPreferences.Editor Ceditor = sharedPreferences.edit();
                            Ceditor.putString("token", XinHuaPortalConstants.mToken);
                            Ceditor.commit();
                        }
                        // "data" is read as text and parsed again as an object. getString on
                        // "hyperlink" gives that object's JSON text, and "{}" means there is no
                        // content to show.
                        String dataStr = root.optString("data");
                        Log.d("wl","data:"+dataStr);
                        JSONObject data = new JSONObject(dataStr);
                        String newstr = data.getString("hyperlink");//"{}"
                        if (!newstr.equals("{}")) {
                            Gson contentGson = new Gson();
                            newsEntity = contentGson.fromJson(newstr,
                                    new TypeToken<News>() {

                                    }.getType());
                        }
                        // An empty hyperlink object counts as a failure, even though code was 200.
                        if (newstr.equals("{}")) {
                            mRefreshSuceess = false;
                        } else {
                            mRefreshSuceess = true;
                        }
                    } else if(code == 206){
                        mDelete = true;//更新状态
                    } else {
                        mRefreshSuceess = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDelete = false;
                    mRefreshSuceess = false;
                }
            } else {
                // 服务器未正常返回数据
                mRefreshSuceess = false;
            }
            // Results travel through fields rather than the return value. They are written on the
            // background thread and read in onPostExecute on the main thread.
            return null;
        }
        @Override
        protected void onPostExecute(List<Content> result) {
            //当内容提示下线的时候
            if(mDelete==true){
                mCommonLoadingRl.setVisibility(View.GONE);
                mCommonNodataRl.setVisibility(View.VISIBLE);
                mCommonContentRl.setVisibility(View.GONE);
                mNewsDetailNodataTv.setText("该内容已下线");

                mNewsDetailCollectionIv.setVisibility(View.GONE);
                mNewsDetailShareIv.setVisibility(View.GONE);
                //获取用户的userId
                HistoryDB.getInstance(CommonLinkDetailActivity.this);
                mUserId = sharedPreferences.getLong("userId", 0);
                //删除这条记录
                boolean isExist = HistoryDB.mHistoryDB.isExist(5 + "_" + mHyperlinkId + "_" + mUserId);
                if (isExist) {
                    HistoryDB.mHistoryDB.deleteHistoryByHistoryId(5 + "_" + mHyperlinkId + "_" + mUserId);
                }

            }else {

                // A failure shows the retry text. Tapping the no-data layout starts the task
                // again.
                if (!mRefreshSuceess) {//如果加载不成功
                    mNewsDetailCollectionIv.setVisibility(View.GONE);
                    mNewsDetailShareIv.setVisibility(View.GONE);
                    mNewsDetailNodataTv.setText(CommonLinkDetailActivity.this.getResources().getString(R.string.try_again));

                    mCommonLoadingRl.setVisibility(View.GONE);
                    mCommonNodataRl.setVisibility(View.VISIBLE);
                    mCommonContentRl.setVisibility(View.GONE);
                } else {//加载成功
                    mNewsDetailCollectionIv.setVisibility(View.VISIBLE);
                    mNewsDetailShareIv.setVisibility(View.VISIBLE);
                    mCommonLoadingRl.setVisibility(View.GONE);
                    mCommonContentRl.setVisibility(View.VISIBLE);
                    mCommonNodataRl.setVisibility(View.GONE);

                    // The WebView is looked up only here, so mLinkDetailWebView stays null until
                    // the first successful load. Until then, back leaves the screen directly.
                    if (newsEntity != null) {

                        // 网络内容
                        mLinkDetailWebView = (WebView) findViewById(R.id.wv_newsdetail_webviewcontent);
                        mLinkDetailWebView.loadUrl(newsEntity.getUrl());
                        WebSettings newsDetailWebSettings = mLinkDetailWebView.getSettings();
                        newsDetailWebSettings.setBlockNetworkImage(false);
                        newsDetailWebSettings.setJavaScriptEnabled(true);

                        // setMixedContentMode exists only from API 21, so older devices skip it.
                        if (Build.VERSION.SDK_INT >= 21) {
                            mLinkDetailWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                        }
                        // 在当前WebView内打开链接
                        mLinkDetailWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Loading the tapped URL in this view and returning true keeps
                                // navigation inside the WebView, which builds the history used by
                                // the back handling.
                                view.loadUrl(url);
                                view.getSettings().setJavaScriptEnabled(true);
                                return true;
                            }
                        });
                        // 根据收藏状态设定收藏按钮背景
                        if (newsEntity.getFavorite()) {
                            mNewsDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_select);
                        } else {
                            mNewsDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                        }
                        Log.d("jx",newsEntity.getUrl());
                    }
                }
                super.onPostExecute(result);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ll_linkdetail_back_button:
                // Goes back one page while the WebView has history. Otherwise it leaves through
                // startAndExit and then finish().
                if (mLinkDetailWebView != null && mLinkDetailWebView.canGoBack()) {
                    mLinkDetailWebView.goBack();
                } else {
                    CommonTools.startAndExit(CommonLinkDetailActivity.this);
                    finish();
                }
                break;
            case R.id.iv_linkdetail_share:
                // 分享
                if (newsEntity != null) {
                    mShareHelper.startToLinkShareInfo(newsEntity.getTitle(), newsEntity.getSummary(),
                            mThumbPicUrl, newsEntity.getUrl());
                }
                break;
            case R.id.iv_linkdetail_collect:
                // 收藏;
                if(!CommonTools.checkNetStatus(CommonLinkDetailActivity.this)){
                    CommonTools.showToast(CommonLinkDetailActivity.this,getResources().getString(R.string.common_no_network_prompt));
                    return;
                }
                mUserId = sharedPreferences.getLong("userId",-1L);
                // The toggle runs only when the callback reports a logged-in user. Not being
                // logged in changes nothing here.
                mCollectContentHelper.checkLoginStatus(CommonLinkDetailActivity.this, new CollectContentHelper.CheckLoginStatusCallback() {
                    @Override
                    public void checkCallBack(boolean hasLogin) {
                        if (hasLogin) {
                            Intent i = new Intent("com.xhsx.android.USER_ACTION");
                            Log.i("wwww", "mpos:" + String.valueOf(mPos));
                            i.putExtra("mPos", mPos);
                            i.putExtra("pageName", pageName);
                            // A favourited item is un-collected with code 400001. Any other loaded
                            // item is collected with 400002. Flag, icon and toast all change at
                            // once, before collectContent is called.
                            if (newsEntity!=null && newsEntity.getFavorite()) {
                                i.putExtra("isFavorite",false);
                                newsEntity.setFavorite(false);
                                mNewsDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                                CommonTools.showToast(CommonLinkDetailActivity.this, getResources().getString(R.string.common_cancel_collect_success));
                                mCollectContentHelper.collectContent( mUserId, mHyperlinkId, mContentType, 400001);
                            } else if (newsEntity!=null) {
                                // 根据收藏状态，将收藏信息同步到数据库并且显示收藏图标为已经收藏状态
                                i.putExtra("isFavorite",true);
                                newsEntity.setFavorite(true);
                                mNewsDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_select);
                                CommonTools.showToast(CommonLinkDetailActivity.this, getResources().getString(R.string.common_collect_success));
                                mCollectContentHelper.collectContent( mUserId, mHyperlinkId, mContentType, 400002);
                            }
                            // The broadcast carries mPos, pageName and, when newsEntity is loaded,
                            // the new isFavorite value for receivers. If newsEntity is still null,
                            // it is sent without isFavorite.
                            sendBroadcast(i);
                        }
                    }
                });
                break;
            default:
                break;

        }

    }

    /**
     * Only the first press of back acts, and holding the key down does nothing more. Back steps
     * through WebView history and leaves only when there is none. It returns false in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && (mLinkDetailWebView == null || !mLinkDetailWebView.canGoBack())) {
            CommonTools.startAndExit(CommonLinkDetailActivity.this);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mLinkDetailWebView != null && mLinkDetailWebView.canGoBack()) {
            mLinkDetailWebView.goBack();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is started here and ended in onPause, so each visible period of this screen
        // is recorded.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this); // 统计时长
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
        // Resets the "bigvideo" preferences to 0 and false every time this screen is destroyed,
        // whatever it showed.
        SharedPreferences.Editor Ceditor = sharedPreferences.edit();
        Ceditor.putInt("bigvideo", 0);
        Ceditor.putBoolean("bigvideo_1", false);
        Ceditor.commit();

        // The WebView is null when no load ever succeeded, so it is destroyed only if it was
        // created.
        if (mLinkDetailWebView != null) {
            mLinkDetailWebView.destroy();
        }
    }
}
