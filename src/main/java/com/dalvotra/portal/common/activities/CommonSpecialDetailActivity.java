/*
 * Shows one subject page: a header with the subject's picture, title and summary above a list of
 * content items loaded page by page from the portal server. onCreate reads the subject id and
 * entry context from the launching intent, registers MyReceiver and starts RefreshTask, which
 * POSTs for page 1, parses the subject and content JSON, and gives each item a display type chosen
 * by the subject's list style. Each parsed page is handed to CommonTools.dataProcess together with
 * mContentlist and mTypelist, the same list objects the adapter was built with, and the adapter is
 * then notified. Scrolling to the bottom and stopping starts GetMoreTask, which requests the next
 * page with the page index and timestamp kept from earlier responses. Both tasks write activity
 * fields from their background thread and update views in onPostExecute; a 206 response code
 * switches the page to an offline message.
 */
package com.dalvotra.portal.common.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.Subject;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 专题详情页面
 *
 */
public class CommonSpecialDetailActivity extends Activity implements XListView.IXListViewListener, XListView.OnXScrollListener {
    private RelativeLayout mSpecialDetailBackBarRl;

    /**
     * Created in initViews, which must run before onCreate calls setChannelId on it; it reads the
     * shared mContentlist and mTypelist directly.
     */
    private CommonSpecialListAdapter mCommonListAdapter;
    private ImageView mSpecialDetailShareIv;
    private ImageView mSpecialDetailCollectionIv;
    private RelativeLayout mCommonLoadingRl;
    private RelativeLayout mCommonNodataRl;
    private TextView mSpecialDetailNodataTv;
    private XListView mSpecialDetailXlv;

    private View mSpecialDetailHeaderview;
    private ImageView mSpecialDetailThumbnailIv;
    private TextView mSpecialDetailTitleTv;
    private TextView mSpecialDetailDescriptionTv;

    /**
     * Staging list for the page just parsed: RefreshTask clears it and may replace it with the
     * Gson result, GetMoreTask replaces it with a new list, and onPostExecute passes it on to
     * dataProcess.
     */
    private List<Content> tempContentlist = new ArrayList<Content>();
    /**
     * These two lists are only cleared or handed to dataProcess, never reassigned, because the
     * adapter keeps references to these exact objects.
     */
    private List mContentlist = new ArrayList<Object>();
    private List<Integer> mTypelist = new ArrayList<Integer>();

    /**
     * Starts as an empty Subject and is replaced only when a refresh response carries a subject
     * other than "{}"; the header, share and favorite code all read it.
     */
    private Subject mSubject = new Subject();
    /**
     * Holds -1 until onCreate runs; the intent and bundle reads fall back to 0 instead.
     */
    private long mSubjectId = -1; // 专题id
    /**
     * Next page to request. Example: a refresh sends 1 and a 200 reply moves it to 2; if that
     * reply's content is "[]" it drops back to 1, so the next request asks for the same page
     * again.
     */
    private int mPageIndex = 1; // 当前页码
    /**
     * Taken from the refresh response and sent with every GetMoreTask request.
     */
    private long mTimestamp = 0;
    /**
     * Selects the content-type to display-type mapping; only the values 1, 2 and 3 change item
     * types.
     */
    private int mChannelListStyle = 0; //专题列表样式
    /**
     * Page size from the subject; a page with fewer items than this sets mLoadMore to false.
     */
    private int mChannelListPageSize = 0;
    /**
     * Set by RefreshTask only; true requires a 200 code and a subject that is not "{}".
     */
    private boolean mRefreshSuceess = false; // 是否刷新成功
    private boolean mLoadMore = true; // 是否还能加载更多
    private boolean mRefresh = true;

    /**
     * Mirrors the value last passed to onScroll.
     */
    private int visibleItemCount; // 当前窗口可见项总数
    private int visibleFirstIndex = 0; // 当前第一个可见项的位置
    /**
     * Set in onScroll as first visible + visible count - 3, and compared with the adapter count to
     * detect the bottom.
     */
    private int visibleLastIndex = 0; // 当前最后一个可见项的位置
    private String mThumbPicUrl = "";
    /**
     * Re-read from preferences before every favorite toggle and before the history removal, since
     * the login state can change while this page is open.
     */
    private Long mUserId = (long) -1;
    /**
     * Index of this subject in the opening page's list; it is echoed back in the USER_ACTION
     * broadcast as "mPos".
     */
    private Integer mPos = -1;
    private String pageName = "";

    private ShareHelper mShareHelper;
    private CollectContentHelper mCollectContentHelper;
    private MyReceiver mReceiver;
    private SharedPreferences sharedPreferences;
    /**
     * Used for analytics, the share helper and the adapter, and compared with the "pageName" extra
     * of incoming USER_ACTION broadcasts.
     */
    public static final String mPageName = "专题详情页";

    //X、Y坐标
    private int scrolledX = 0;
    private int scrolledY = 0;
    /**
     * Sent as "entranceId" when nonzero; GetMoreTask also leaves it out for 1000000.
     */
    private int mChannelId = 0;
    /**
     * Set when the server answers with code 206 and cleared on a 200 reply.
     */
    private boolean mDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("Main111", "执行oncreate");
        // Reset before any loading so the first page is treated as possibly having more after it.
        mLoadMore = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail);
        sharedPreferences = this.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // -1 marks no stored user.
        mUserId = sharedPreferences.getLong("userId", -1);

        // Builds the adapter and views that the code below and both tasks rely on.
        initViews();
        // The receiver listens both for favorite changes, including the ones this activity sends
        // itself, and for "move"; onDestroy unregisters it.
        mReceiver = new MyReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.xhsx.android.USER_ACTION");
        myIntentFilter.addAction("move");
        registerReceiver(mReceiver, myIntentFilter);

        // Two launch forms are accepted: values packed in a "bundle" extra or placed directly on
        // the intent. The thumbnail URL is always read from the intent itself.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {

            mPos = getIntent().getIntExtra("position", -1);
            mSubjectId = getIntent().getLongExtra("subjectId", 0);
            mThumbPicUrl = getIntent().getStringExtra("thumbPicUrl");
            pageName = getIntent().getStringExtra("pageName");
            mChannelId = getIntent().getIntExtra("channelId", 0);
            Log.e("mSubjectId1", "mSubjectId1=" + mSubjectId);
            Log.e("mSubjectId1", "mThumbPicUrl=" + mThumbPicUrl);
        } else {
            mSubjectId = bundle.getLong("subjectId", 0);
            mThumbPicUrl = getIntent().getStringExtra("thumbPicUrl");
            mPos = bundle.getInt("position", -1);
            pageName = bundle.getString("pageName");

            Log.e("mSubjectId1", "mSubjectId=" + mSubjectId);
            Log.e("mSubjectId1", "mThumbPicUrl=" + mThumbPicUrl);

            mChannelId = bundle.getInt("channelId");
        }

        // The channel id has to reach the adapter before the first page is shown.
        mCommonListAdapter.setChannelId(mChannelId);
        // Loads page 1; the loading view stays until its onPostExecute replaces it.
        new RefreshTask().execute();

    }


    /**
     * 捕获“Back”按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press acts, so holding the key does not finish the
        // activity repeatedly. The method returns false in every case.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            CommonTools.startAndExit(CommonSpecialDetailActivity.this);
            finish();
        }
        return false;
    }

    /**
     * 初始化View界面
     */
    private void initViews() {
        // The header view is inflated without a parent and then attached to the list as a header.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mShareHelper = new ShareHelper(this, mPageName);
        mCollectContentHelper = new CollectContentHelper(this);

        mSpecialDetailHeaderview = inflater.inflate(R.layout.headerview_common_special_content, null);
        mSpecialDetailShareIv = (ImageView) findViewById(R.id.iv_specialdetail_share);
        mSpecialDetailCollectionIv = (ImageView) findViewById(R.id.iv_specialdetail_collect);
        mCommonLoadingRl = (RelativeLayout) findViewById(R.id.rl_special_detail_loading);
        mCommonNodataRl = (RelativeLayout) findViewById(R.id.rl_special_detail_nodata);
        mSpecialDetailNodataTv = (TextView) findViewById(R.id.tv_special_detail_nodata);
        mSpecialDetailXlv = (XListView) findViewById(R.id.lv_special_detail_content);

        // The adapter receives the two shared lists and the list view itself.
        mCommonListAdapter = new CommonSpecialListAdapter(CommonSpecialDetailActivity.this, this, mContentlist, mTypelist, mPageName, mShareHelper, mSpecialDetailXlv);
        mSpecialDetailThumbnailIv = (ImageView) mSpecialDetailHeaderview.findViewById(R.id.iv_special_detail_promotion_thumbnail);
        mSpecialDetailTitleTv = (TextView) mSpecialDetailHeaderview.findViewById(R.id.tv_special_detail_promotion_title);
        mSpecialDetailDescriptionTv = (TextView) mSpecialDetailHeaderview.findViewById(R.id.tv_special_detail_promotion_description);
        mSpecialDetailBackBarRl = (RelativeLayout) findViewById(R.id.rl_detail_activity_back_bar);


        // The header is added before setAdapter, the order older ListView versions require.
        // Because of it, onItemClick treats position 1 as this header and subtracts 2 to reach
        // mContentlist.
        mSpecialDetailXlv.addHeaderView(mSpecialDetailHeaderview);
        mSpecialDetailXlv.setXListViewListener(this);
        // The pull-up footer stays off; further pages are requested from onScrollStateChanged
        // instead.
        mSpecialDetailXlv.setPullLoadEnable(false);
        mSpecialDetailXlv.setPullRefreshEnable(true);
        mSpecialDetailXlv.setOnScrollListener(this);
        mSpecialDetailXlv.setAdapter(mCommonListAdapter);
        ListClickListener l = new ListClickListener();
        mSpecialDetailXlv.setOnItemClickListener(l);

        // 分享的点击事件监听
        mSpecialDetailShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share uses the subject as last parsed plus the thumbnail URL from the
                // launching intent, which can differ from the subject's own picture URL.
                MobclickAgent.onEvent(CommonSpecialDetailActivity.this, "SpecialDetailShareClick");
                if (mSubject != null)
                    mShareHelper.startToShareInfo(30005, mSubject.getSubjectId(),
                            mSubject.getTitle(), mSubject.getSummary(), mThumbPicUrl);
            }
        });


        // 收藏的点击事件监听
        mSpecialDetailCollectionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked before the login check, and only a logged-in callback toggles
                // anything.
                mUserId = sharedPreferences.getLong("userId", -1);
                if (CommonTools.checkNetStatus(CommonSpecialDetailActivity.this)) {
                    mCollectContentHelper.checkLoginStatus(CommonSpecialDetailActivity.this, new CollectContentHelper.CheckLoginStatusCallback() {
                        @Override
                        public void checkCallBack(boolean hasLogin) {
                            if (hasLogin) {
                                Intent i = new Intent("com.xhsx.android.USER_ACTION");
                                Log.i("wwww", "mpos:" + String.valueOf(mPos));
                                i.putExtra("mPos", mPos);
                                i.putExtra("pageName", pageName);
                                // A subject whose favorite is null counts as not favorited and
                                // goes to the add branch. The icon, the toast and mSubject change
                                // immediately, without waiting for collectContent to finish.
                                if (mSubject != null && mSubject.getFavorite() != null && mSubject.getFavorite()) {//移除收藏
                                    i.putExtra("isFavorite", false);
                                    MobclickAgent.onEvent(CommonSpecialDetailActivity.this, "NewsDetailCancelCollectClick");
                                    mSubject.setFavorite(false);
                                    mSpecialDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                                    CommonTools.showToast(CommonSpecialDetailActivity.this, getResources().getString(R.string.common_cancel_collect_success));
                                    // Removal and addition call the helper with the same subject
                                    // id and type value, differing only in the last code.
                                    mCollectContentHelper.collectContent(mUserId, mSubjectId, 6, 400001);
                                } else if (mSubject != null) {
                                    i.putExtra("isFavorite", true);
                                    mSubject.setFavorite(true);
                                    MobclickAgent.onEvent(CommonSpecialDetailActivity.this, "NewsDetailCollectClick");
                                    mSpecialDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_select);
                                    CommonTools.showToast(CommonSpecialDetailActivity.this, getResources().getString(R.string.common_collect_success));
                                    mCollectContentHelper.collectContent(mUserId, mSubjectId, 6, 400002);
                                }
                                // The broadcast goes out after either branch; MyReceiver here also
                                // gets it but acts only if the page names match.
                                sendBroadcast(i);
                            }
                        }
                    });

                } else {
                    CommonTools.showToast(CommonSpecialDetailActivity.this, getResources().getString(R.string.common_no_network_prompt));
                }
            }
        });

        mSpecialDetailBackBarRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonTools.startAndExit(CommonSpecialDetailActivity.this);
                finish();
            }

        });

        mCommonNodataRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data or offline view shows the spinner again and reruns the whole
                // first-page load.
                mCommonLoadingRl.setVisibility(View.VISIBLE);
                mCommonNodataRl.setVisibility(View.GONE);
                new RefreshTask().execute();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_special_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 停止刷新和加载更多的动画
     */
    private void stopXListViewMotion() {
        // Both animations are stopped because one call site does not know which gesture started
        // them.
        mSpecialDetailXlv.stopRefresh();
        mSpecialDetailXlv.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only ends the animation; it does not reload the subject.
        stopXListViewMotion();
    }

    @Override
    public void onLoadMore() {
        // Each call starts a new GetMoreTask.
        new GetMoreTask().execute();

    }

    /**
     * 异步任务，初始化数据进行刷新
     *
     */
    private class RefreshTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            // Resets paging and clears the shared lists before the request, so a retry always
            // starts again from page 1.
            mPageIndex = 1;
            tempContentlist.clear();
            mContentlist.clear();
            mTypelist.clear();

            String result = null;
            String content = null;
            // The subject id is part of the path; the token and page index travel in the form
            // body.
            String url = "https://api.example/portal-webApp/phone/subject/" + mSubjectId + "/get";
            Log.d("zp", "special:" + url);
            RequestBody formBody;
            // entranceId is added only for a nonzero channel.
            if (mChannelId != 0) {
                formBody = new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).add("pageIndex", mPageIndex + "").add("entranceId", mChannelId + "").build();
            } else {
                formBody = new FormEncodingBuilder().add("pageIndex", mPageIndex + "").add("token", XinHuaPortalConstants.mToken).build();
            }
            final Request request = new Request.Builder().url(url).post(formBody).build();

            //新建一个Call对象
            Response response = null;
            // execute() blocks this background thread; a network exception is printed and leaves
            // response null, which the next check treats as failure.
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On a failed HTTP status the response is closed and result stays null, so
            // mRefreshSuceess ends up false.
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                result = null;
                OKHttpUtil.close(response);
            }
            if (result != null) {
                Log.d("zp111", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        mDelete = false;

                        mPageIndex++;
                        Log.d("zp", "code:" + code);
                        // optBoolean returns false when "logout" is missing, so a reply without it
                        // stores false in the global and in preferences.
                        Boolean logout =  object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        // optString returns "" for a missing token, so only a non-empty token
                        // replaces the global one and the saved copy.
                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String data = object.optString("data");
                        Log.d("zp", "data:" + data);
                        JSONObject dataObject = new JSONObject(data);
                        // getLong throws when "timestamp" is missing; the catch below then marks
                        // the refresh as failed.
                        mTimestamp = dataObject.getLong("timestamp");
                        Log.d("zp", "mTimestamp:" + mTimestamp);
                        String subject = dataObject.optString("subject");

                        Log.d("zp", "subject:" + subject.toString());
                        // A "{}" subject keeps the previous mSubject, which on the first load is
                        // the empty default.
                        if (!subject.equals("{}")) {
                            Gson subjectnGson = new Gson();
                            type = new TypeToken<Subject>() {
                            }.getType();
                            mSubject = subjectnGson.fromJson(subject,
                                    type);
                        }
                        // Style and page size are read from mSubject after this point, so they
                        // come from the new subject or, if none came, from the old one.
                        mChannelListStyle = mSubject.getListStyle();//专题列表样式
                        mChannelListPageSize = mSubject.getListPageSize();
                        content = dataObject.optString("content");
                        Log.i("zp", "content!=null:" + content);
                        // The content string is compared with "[]" literally; any other text goes
                        // to Gson.
                        if (!content.equals("[]")) {
                            Gson contentGson = new Gson();
                            type = new TypeToken<List<Content>>() {
                            }.getType();
                            tempContentlist = contentGson.fromJson(content, type);
                            Log.d("zp", "content1111!=null:" + tempContentlist.size());
                            // Style 1 gives every item type 5, except content type 7, which gets
                            // 10.
                            if (mChannelListStyle == 1) {
                                for (int i = 0; i < tempContentlist.size(); i++) {
                                    if (tempContentlist.get(i).getContentType() != 7) {
                                        tempContentlist.get(i).setType(5);
                                    } else {
                                        tempContentlist.get(i).setType(10);
                                    }
                                }
                            } else if (mChannelListStyle == 3) {


                                // Style 3: content types 6 and 5 become 11, 1 becomes 3, 4 becomes
                                // 12, 2 becomes 15 and 7 becomes 10; any other type keeps the
                                // value Gson gave it.
                                for (int i = 0; i < tempContentlist.size(); i++) {

                                    if (tempContentlist.get(i).getContentType() == 6 || tempContentlist.get(i).getContentType() == 5) {
                                        tempContentlist.get(i).setType(11);
                                    } else if (tempContentlist.get(i).getContentType() == 1) {
                                        if (i == 0) {
                                            tempContentlist.get(i).setType(3);
                                        } else {
                                            tempContentlist.get(i).setType(3);
                                        }
                                    } else if (tempContentlist.get(i).getContentType() == 4) {
                                        tempContentlist.get(i).setType(12);
                                    } else if (tempContentlist.get(i).getContentType() == 2) {
                                        tempContentlist.get(i).setType(15);
                                    } else if (tempContentlist.get(i).getContentType() == 7) {
                                        tempContentlist.get(i).setType(10);
                                    }
                                }
                            } else if (mChannelListStyle == 2) {
                                // Style 2 splits types 3 and 5 on the first picture URL. Example:
                                // type 3 with picture01HttpUrl null becomes 2, and with a URL it
                                // becomes 7. Types 6, 1, 4, 2 and 7 map to 4, 1, 6, 14 and 10.
                                for (int i = 0; i < tempContentlist.size(); i++) {
                                    if (tempContentlist.get(i).getContentType() == 6) {
                                        tempContentlist.get(i).setType(4);
                                    } else if (tempContentlist.get(i).getContentType() == 1) {
                                        tempContentlist.get(i).setType(1);
                                    } else if (tempContentlist.get(i).getContentType() == 4) {
                                        tempContentlist.get(i).setType(6);
                                    } else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() == null) {
                                        tempContentlist.get(i).setType(2);
                                    } else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() != null) {
                                        tempContentlist.get(i).setType(7);
                                    } else if (tempContentlist.get(i).getContentType() == 2) {
                                        tempContentlist.get(i).setType(14);
                                    } else if (tempContentlist.get(i).getContentType() == 7) {
                                        tempContentlist.get(i).setType(10);
                                    }
                                }
                            }
                        } else {
                            // An empty page undoes the increment above.
                            mPageIndex--;
                        }
                        // Example: page size 10 and 7 items gives 7 < 10, so mLoadMore turns
                        // false. An empty page also does this, because the list was cleared at the
                        // start.
                        if (tempContentlist.size() < mChannelListPageSize || tempContentlist.size() == 0) {
                            mLoadMore = false;
                        }

                        // Success depends only on a subject being present; an empty content list
                        // still counts as success.
                        if (subject.equals("{}")) {
                            mRefreshSuceess = false;
                        } else {
                            mRefreshSuceess = true;
                        }
                    } else if(code == 206) {
                        // 206 marks the subject as offline; mRefreshSuceess keeps its earlier
                        // value, but onPostExecute checks mDelete first.
                        mDelete = true;
                    } else {
                        mRefreshSuceess = false;
                    }

                } catch (Exception e) {
                    // A malformed reply leaves mDelete false so the retry view appears rather than
                    // the offline one.
                    mDelete = false;
                    mRefreshSuceess = false;
                    Log.d("zp", "e:" + e.getMessage());
                    e.printStackTrace();
                }

            } else {
                mRefreshSuceess = false;
            }
            return null;
        }

        /**
         * Shared by both Gson calls in doInBackground.
         */
        Type type;

        @Override
        protected void onPostExecute(String[] result) {
            Log.d("zp", "tempContentlist!=null" + (tempContentlist != null));
            // 刷新数据完成，停止刷新控件的动画
            if(mSubject != null) {
                // The collect icon follows the parsed favorite flag; a null flag shows the
                // unselected icon.
                if (mSubject.getFavorite() != null && mSubject.getFavorite()) {
                    mSpecialDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mSpecialDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                }
            }
            if (tempContentlist != null) {
                // The staged page is appended to the shared lists even when the refresh failed,
                // and the adapter is notified either way.
                CommonTools.dataProcess(tempContentlist, mContentlist, mTypelist, mChannelListPageSize);

            }
            mCommonListAdapter.notifyDataSetChanged();

            if(mDelete) {
                // getInstance is called first and its result ignored; the code below then uses the
                // static mHistoryDB.
                HistoryDB.getInstance(CommonSpecialDetailActivity.this);
                mUserId = sharedPreferences.getLong("userId",0);
                // The history key is "6_<subjectId>_<userId>". Subject 123 with user 45 gives
                // "6_123_45", and a signed-out user gives "6_123_0".
                if (HistoryDB.mHistoryDB.isExist("6" + "_" + mSubjectId + "_" + String.valueOf(mUserId))) {// 历史存在则删除
                    HistoryDB.mHistoryDB.deleteHistoryByHistoryId("6" + "_" + mSubjectId + "_" + String.valueOf(mUserId));
                }

                // An offline subject hides the list and both action icons; the no-data view stays
                // tappable and reruns the refresh.
                mCommonLoadingRl.setVisibility(View.GONE);
                mCommonNodataRl.setVisibility(View.VISIBLE);
                mSpecialDetailXlv.setVisibility(View.GONE);
                mSpecialDetailNodataTv.setText("该内容已下线");
                mSpecialDetailCollectionIv.setVisibility(View.GONE);
                mSpecialDetailShareIv.setVisibility(View.GONE);
            } else {
                // A failed refresh shows the try-again text; tapping it reruns RefreshTask.
                if (!mRefreshSuceess) {
                    mCommonLoadingRl.setVisibility(View.GONE);
                    mCommonNodataRl.setVisibility(View.VISIBLE);
                    mSpecialDetailXlv.setVisibility(View.GONE);
                    mSpecialDetailNodataTv.setText(getResources().getString(R.string.try_again));
                } else {
                    mSpecialDetailCollectionIv.setVisibility(View.VISIBLE);
                    mSpecialDetailShareIv.setVisibility(View.VISIBLE);

                    mCommonLoadingRl.setVisibility(View.GONE);
                    mCommonNodataRl.setVisibility(View.GONE);
                    mSpecialDetailXlv.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mSpecialDetailThumbnailIv.getLayoutParams();
                    // A width of 0 means it was not set; the saved value is used, or 1080 if none
                    // was saved.
                    if (XinHuaPortalConstants.mWindowsWidth == 0) {
                        XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                    }
                    // The header image height keeps the picture's aspect ratio at full screen
                    // width. Example: a 1080 px screen and a 750x500 picture give 1080/750*500 =
                    // 720.
                    if (mSubject.getPictureWidth() != null && mSubject.getPictureHeight() != null) {
                        float mWidth = mSubject.getPictureWidth() * 1.0f;
                        float mHeight = mSubject.getPictureHeight() * 1.0f;
                        linearParams.height = (int) ((XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                    } else {
                        // Without picture sizes a 1080:669 ratio is used. Example: a 720 px screen
                        // gives 720/1080*669 = 446.
                        linearParams.height = (int) ((XinHuaPortalConstants.mWindowsWidth / 1080.0) * 669);
                    }

                    mSpecialDetailThumbnailIv.setLayoutParams(linearParams);
                    // fit() scales the image to the height set just above; the loading background
                    // covers both the wait and a failed load.
                    Picasso.with(CommonSpecialDetailActivity.this)
                            .load(mSubject.getPictureHttpUrl())
                            .fit()
                            .error(R.mipmap.bg_common_large_loading)
                            .placeholder(R.mipmap.bg_common_large_loading)
                            .into(mSpecialDetailThumbnailIv);
                    mSpecialDetailTitleTv.setText(mSubject.getTitle());
                    mSpecialDetailDescriptionTv.setText(mSubject.getSummary());
                    // The pull-up footer stays disabled either way; the next page comes from
                    // onScrollStateChanged.
                    if (mLoadMore) {
                        mSpecialDetailXlv.setPullLoadEnable(false);
                    } else {
                        mSpecialDetailXlv.setPullLoadEnable(false);
                    }
                    stopXListViewMotion();
                }
                super.onPostExecute(result);
            }
        }
    }

    class ListClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
            // Position 1 is the subject header, so tapping it does nothing. Example: position 2
            // opens mContentlist index 0.
            if (position != 1) {

                Log.d("wldebug", "CommonSpecialDetail relevance click");
                MobclickAgent.onEvent(CommonSpecialDetailActivity.this, "SpecialDetailContentClick");
                // A second tap soon after the first is dropped after the analytics event has
                // already been sent.
                if (CommonTools.isFastDoubleClick()) {
                    return;
                }
                // setPause runs on the adapter before the next page opens.
                mCommonListAdapter.setPause();
                CommonTools.toActivity(CommonSpecialDetailActivity.this, mContentlist, position - 2, false, mPageName,mChannelId);
            }
        }
    }


    /**
     * 异步任务，加载更多数据
     *
     */
    private class GetMoreTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Holds the page for onPostExecute; it is set from tempContentlist at the end of
         * doInBackground.
         */
        private List<Content> mPageList = new ArrayList<Content>();

        @Override
        protected String[] doInBackground(Void... params) {
            // Only the staging list is replaced. The new page is appended to mContentlist by
            // dataProcess in onPostExecute.
            tempContentlist = new ArrayList<Content>();
            String content = null;
            String url = "https://api.example/portal-webApp/phone/subject/" + mSubjectId + "/get";
            RequestBody formBody;
            // Unlike RefreshTask, a channel id of 1000000 also leaves out entranceId. The
            // timestamp from the first page goes with every request.
            if (mChannelId != 0 && mChannelId !=1000000) {
                formBody = new FormEncodingBuilder().add("pageIndex", mPageIndex + "").add("token", XinHuaPortalConstants.mToken).add("timestamp", mTimestamp + "").add("entranceId", mChannelId + "").build();
            } else {
                formBody = new FormEncodingBuilder().add("pageIndex", mPageIndex + "").add("token", XinHuaPortalConstants.mToken).add("timestamp", mTimestamp + "").build();
            }
            Log.d("zp", "mPageIndex:" + mPageIndex);
            final Request request = new Request.Builder().url(url).post(formBody).build();

            //新建一个Call对象
            Response response = null;
            try {
                // As in RefreshTask, a network exception leaves response null and result null.
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                result = null;
                OKHttpUtil.close(response);
            }
            if (result != null) {
                Log.d("zp111", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        mDelete = false;
                        // The page index advances only on a 200 reply, so a failed request will
                        // ask for the same page next time.
                        mPageIndex++;
                        Log.d("zp", "code:" + code);
                        Boolean logout =  object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String data = object.optString("data");
                        Log.d("zp", "data:" + data);
                        JSONObject dataObject = new JSONObject(data);
                        content = dataObject.optString("content");
                        Log.d("zp", "content!=null:" + content);
                        if (!content.equals("[]")) {
                            Gson contentGson = new Gson();
                            type = new TypeToken<List<Content>>() {
                            }.getType();
                            tempContentlist = contentGson.fromJson(content, type);
                            Log.d("zp", "content1111!=null:" + mChannelListStyle);
                            // The mapping uses the list style kept from the last refresh and
                            // repeats RefreshTask's tables; a change to one copy must be made in
                            // both.
                            if (mChannelListStyle == 1) {
                                for (int i = 0; i < tempContentlist.size(); i++) {
                                    if (tempContentlist.get(i).getContentType() != 7) {
                                        tempContentlist.get(i).setType(5);
                                    } else {
                                        tempContentlist.get(i).setType(10);
                                    }
                                }
                            } else if (mChannelListStyle == 3) {
                                for (int i = 0; i < tempContentlist.size(); i++) {

                                    if (tempContentlist.get(i).getContentType() == 6 || tempContentlist.get(i).getContentType() == 5) {
                                        tempContentlist.get(i).setType(11);
                                    } else if (tempContentlist.get(i).getContentType() == 1) {
                                        tempContentlist.get(i).setType(3);
                                    } else if (tempContentlist.get(i).getContentType() == 4) {
                                        tempContentlist.get(i).setType(12);
                                    } else if (tempContentlist.get(i).getContentType() == 2) {
                                        tempContentlist.get(i).setType(15);
                                    } else if (tempContentlist.get(i).getContentType() == 7) {
                                        tempContentlist.get(i).setType(10);
                                    }
                                }
                            } else if (mChannelListStyle == 2) {
                                for (int i = 0; i < tempContentlist.size(); i++) {
                                    if (tempContentlist.get(i).getContentType() == 6) {
                                        tempContentlist.get(i).setType(4);
                                    } else if (tempContentlist.get(i).getContentType() == 1) {
                                        tempContentlist.get(i).setType(1);
                                    } else if (tempContentlist.get(i).getContentType() == 4) {
                                        tempContentlist.get(i).setType(6);
                                    } else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() == null) {
                                        tempContentlist.get(i).setType(2);
                                    } else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() != null) {
                                        tempContentlist.get(i).setType(7);
                                    } else if (tempContentlist.get(i).getContentType() == 2) {
                                        tempContentlist.get(i).setType(14);
                                    } else if (tempContentlist.get(i).getContentType() == 7) {
                                        tempContentlist.get(i).setType(10);
                                    }
                                }
                            }
                        } else {
                            // An empty page keeps the index, so the next scroll to the bottom asks
                            // for the same page again.
                            mPageIndex--;
                        }
                        // A short or empty page ends paging, which triggers the end-of-list toast
                        // in onPostExecute.
                        if (tempContentlist.size() < mChannelListPageSize || tempContentlist.size() == 0) {
                            mLoadMore = false;
                        }
                    } else if(code == 206) {
                        // Other codes and parse errors leave mDelete and the page list unchanged,
                        // so an empty page gets appended.
                        mDelete = true;
                    }

                } catch (Exception e) {
                    Log.d("zp", "e:" + e.getMessage());
                    e.printStackTrace();
                }

            }
            // The list is copied to a task field before doInBackground returns, ahead of
            // onPostExecute.
            mPageList = tempContentlist;
            return null;
        }

        Type type;

        @Override
        protected void onPostExecute(String[] result) {
            // Here an offline reply only swaps the views; the history entry is not touched as in
            // RefreshTask.
            if(mDelete) {
                mCommonLoadingRl.setVisibility(View.GONE);
                mCommonNodataRl.setVisibility(View.VISIBLE);
                mSpecialDetailXlv.setVisibility(View.GONE);
                mSpecialDetailNodataTv.setText("该内容已下线");
                mSpecialDetailCollectionIv.setVisibility(View.GONE);
                mSpecialDetailShareIv.setVisibility(View.GONE);
            } else {
                mSpecialDetailCollectionIv.setVisibility(View.VISIBLE);
                mSpecialDetailShareIv.setVisibility(View.VISIBLE);
                if (mPageList != null) {
                    // The new page is appended after the existing items.
                    CommonTools.dataProcess(mPageList, mContentlist, mTypelist, mChannelListPageSize);
                }
                mCommonListAdapter.notifyDataSetChanged();
                if (mLoadMore) {
                    mSpecialDetailXlv.setPullLoadEnable(false);
                } else {
                    mSpecialDetailXlv.setPullLoadEnable(false);
                    // The toast shows on every load-more that ends with mLoadMore false, including
                    // later scrolls after the last page.
                    Toast.makeText(CommonSpecialDetailActivity.this, "离你最近的天涯，后面没有了", Toast.LENGTH_SHORT).show();
                }
                stopXListViewMotion();
                super.onPostExecute(result);
            }
        }
    }


    @Override
    public void onXScrolling(View view) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastIndex equals the adapter's item count. Example: 20 items give lastIndex 20; with
        // first visible 10 and 13 visible, onScroll sets visibleLastIndex to 10 + 13 - 3 = 20, so
        // stopping there loads the next page.
        int itemsLastIndex = mCommonListAdapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
        Log.i("jx", "lastIndex+\" \"+mSpecialDetailXlv.getScrollY():" + lastIndex + " ");
        // The check on 0 stops an empty list, where lastIndex is also 0, from triggering a load.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && visibleLastIndex != 0) {
            // 滚动到底部时自动加载更多

            onLoadMore();
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 当前窗口可见项总数
        this.visibleItemCount = visibleItemCount;
        // 当前第一个可见项的索引
        visibleFirstIndex = firstVisibleItem;
        // 当前最后一个可见项的索引
        visibleLastIndex = firstVisibleItem + visibleItemCount - 3;

        // setPause is called whenever the adapter's mPosition falls below firstVisibleItem - 2 or
        // above visibleLastIndex.
        if((mCommonListAdapter.mPosition < (firstVisibleItem-2)) || (mCommonListAdapter.mPosition > visibleLastIndex)) {
            mCommonListAdapter.setPause();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts on resume and stops in onPause, so each visit is counted between the
        // two.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // saveTime is called on every pause, before the analytics page end.
        mCommonListAdapter.saveTime();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These preference keys are reset each time the activity is destroyed.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bigvideo", 0);
        editor.putBoolean("bigvideo_1", false);
        editor.commit();

        if (mReceiver != null) {
            // Matches the registerReceiver call in onCreate.
            this.unregisterReceiver(mReceiver);
        }
        // The share listener is unregistered only when both the adapter and the helper exist.
        if (mCommonListAdapter != null && mShareHelper != null)
            mShareHelper.unregisterListener();
    }


    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Favorite changes are applied only when the subject's list style is not 1.
            if (action.equals("com.xhsx.android.USER_ACTION")) {
                if (mSubject.getListStyle() != 1) {
                    int pos = intent.getIntExtra("mPos", -1);
                    String name = intent.getStringExtra("pageName");
                    boolean mFavorite = intent.getBooleanExtra("isFavorite", false);
                    Log.i("wwww", "shou pos:" + pos + " " + mFavorite);
                    // The update needs a valid index into the shared list and a sender page name
                    // equal to mPageName; the changed item is then redrawn.
                    if (pos != -1 && mContentlist != null && mContentlist.size() != 0 && pos < mContentlist.size() && mPageName.equals(name)) {
                        ((Content) mContentlist.get(pos)).setFavorite(mFavorite);
                        mCommonListAdapter.notifyDataSetChanged();
                    }
                }

            } else if (action.equals("move")) {
                Log.i("wwww", "move:" + visibleFirstIndex + " " + mCommonListAdapter.mPosition);
                // A "move" broadcast locks this activity to portrait.
                CommonSpecialDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only for configuration changes the activity declares it handles itself; it
        // just logs.
        Log.e("Main111", "执行");
    }


}
