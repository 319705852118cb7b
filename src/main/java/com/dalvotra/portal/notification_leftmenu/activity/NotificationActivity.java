/*
 * Shows a paged list of notification messages fetched from the portal server and opens one message
 * in detail when it is tapped. initView checks the network and starts a RefreshTask, which posts
 * the page number and token in the background, saves any new token and the logout flag in shared
 * preferences, and parses the message list with Gson. onPostExecute, on the main thread, merges
 * the page into data, advances the page counter and switches between the list and an empty view.
 * Pull-to-refresh restarts from page 1, while load-more asks for the next page and sends the
 * timestamp kept from the last refresh.
 */
package com.dalvotra.portal.notification_leftmenu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.notification_leftmenu.adapter.NotificationAdapter;
import com.dalvotra.portal.notification_leftmenu.javabean.NotificationMessage;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    private final String mPageName = "通知消息";
    private RelativeLayout rl_linkdetail_loading, rl_linkdetail_nodata;
    private XListView mCollectXlistView;
    private List<NotificationMessage> data = new ArrayList<>();
    private NotificationAdapter adapter;
    /**
     * Network state is checked at creation and on a retry tap; onRefresh and onLoadMore reuse this
     * cached value instead of checking again.
     */
    private boolean mNetStatus = false;
    /**
     * Taken from the response of a refresh and sent with every load-more request.
     */
    private String timestamp;
    /**
     * The last page handed from a task to onPostExecute; it is null when the request failed or the
     * server returned an empty list.
     */
    private List<NotificationMessage> dataTemp;
    /**
     * After each successful response this becomes the requested page plus one, while a refresh
     * always asks for page 1. For example, a refresh followed by two load-mores asks for pages 1,
     * 2 and 3.
     */
    private int mPageIndex = 1; // 下一拉刷新页码
    /**
     * onRefresh and onLoadMore set this just before they create a task, and the task copies it
     * when it is built.
     */
    private boolean isRefresh = true;
    /**
     * Written in the background task and read in onPostExecute; it is cleared when the server
     * returns an empty message list, which turns load-more off.
     */
    private boolean mLoadMore = true;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        initView();
    }

    private void initView() {
        sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        mCollectXlistView = (XListView) findViewById(R.id.xlv_nf);
        mCollectXlistView.setDividerHeight(20);
        rl_linkdetail_nodata = (RelativeLayout) findViewById(R.id.rl_linkdetail_nodata);
        rl_linkdetail_loading = (RelativeLayout) findViewById(R.id.rl_linkdetail_loading);

        findViewById(R.id.iv_nf_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.this.finish();
            }
        });

        mCollectXlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(NotificationActivity.this, NotificationMessageActivity.class);
                // Item positions run one past the indexes of data, hence position - 1.
                i.putExtra("content", data.get(position - 1).getContent());
                i.putExtra("time", NotificationAdapter.getTime(data.get(position - 1).getCreateTime()));
                startActivity(i);
            }
        });

        rl_linkdetail_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view checks the network again. If connected, it swaps the
                // empty view for the loading view and turns off both pull gestures before the task
                // starts.
                mNetStatus = CommonTools.checkNetStatus(NotificationActivity.this);
                if (mNetStatus) {
                    mCollectXlistView.setPullLoadEnable(false);
                    mCollectXlistView.setPullRefreshEnable(false);
                    rl_linkdetail_loading.setVisibility(View.VISIBLE);
                    rl_linkdetail_nodata.setVisibility(View.GONE);
                    new RefreshTask().execute();
                } else {
                    Toast.makeText(NotificationActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // The empty view starts visible and stays until the user taps it or a task brings back
        // data.
        rl_linkdetail_nodata.setVisibility(View.VISIBLE);

        mNetStatus = CommonTools.checkNetStatus(this);
        if (mNetStatus) {
            new RefreshTask().execute();
        } else {
            rl_linkdetail_loading.setVisibility(View.GONE);
            rl_linkdetail_nodata.setVisibility(View.VISIBLE);
            mCollectXlistView.setPullLoadEnable(false);
            mCollectXlistView.setPullRefreshEnable(false);
            mCollectXlistView.setVisibility(View.GONE);
            Toast.makeText(NotificationActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
            stopXListViewMotion();
        }

        // The adapter is attached after the task starts. This still works because onPostExecute
        // runs later on the main thread, after initView has returned.
        adapter = new NotificationAdapter(this, data);
        mCollectXlistView.setAdapter(adapter);
        mCollectXlistView.setXListViewListener(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start and resume here pair with the end and pause calls in onPause.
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
    public void onRefresh() {
        isRefresh = true;
        if (mNetStatus) {
            new RefreshTask().execute();
        } else {
            Toast.makeText(NotificationActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
            stopXListViewMotion();
        }
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        if (mNetStatus) {
            new RefreshTask().execute();
        } else {
            Toast.makeText(NotificationActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
            stopXListViewMotion();
        }
    }

    private void stopXListViewMotion() {
        mCollectXlistView.stopRefresh();
        mCollectXlistView.stopLoadMore();
    }

    private class RefreshTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Both values are copied when the task is built on the main thread, so a later onRefresh
         * or onLoadMore cannot change what this request asks for or how its result is merged.
         */
        private final boolean mIsRefresh = isRefresh;
        private final int mPage = isRefresh ? 1 : mPageIndex;
        private List<NotificationMessage> mTemp;
        private boolean mSuccess;

        @Override
        protected String[] doInBackground(Void... params) {
            // 清除上一次请求的结果，避免重复添加
            mTemp = null;
            String str = null;
            Request request = null;
            Response response = null;
            String url = "https://portal.example/portal-webApp/phone/message/get";
            RequestBody formBody = null;
            // A refresh sends only the page and the token; load-more also sends the timestamp
            // saved by the last refresh.
            if (mIsRefresh) {
                formBody = new FormEncodingBuilder()
                        .add("pageIndex", mPage + "")
                        .add("token", XinHuaPortalConstants.mToken)
                        .build();
            } else {
                formBody = new FormEncodingBuilder()
                        .add("pageIndex", mPage + "")
                        .add("token", XinHuaPortalConstants.mToken)
                        .add("timestamp", timestamp)
                        .build();
            }

            request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {
                // A network failure leaves response null, which skips parsing and leaves mTemp
                // null and mSuccess false.
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (response != null) {
                if (response.isSuccessful()) {
                    try {
                        str = response.body().string();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A non-success status only closes the body, so str stays null.
                        response.body().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                str = null;
            }
            if (str != null) {
                try {
                    JSONObject object = new JSONObject(str);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // mSuccess is set as soon as the code is 200, so the page counter advances
                        // even if later parsing throws.
                        mSuccess = true;
                        Log.d("NotificationActivity", "code:" + code);

                        object.optJSONObject("data");
                        // optBoolean returns a primitive that is boxed here, so the check always
                        // passes and the flag, false when absent, is saved on every 200 response.
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            edit.commit();
                        }
                        String token = object.optString("token");
                        // Only a non-empty token replaces the stored one, and the new value goes
                        // into both the shared constant and the preferences.
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;

                            Log.i("NotificationActivity", "Token updated");
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("token", XinHuaPortalConstants.mToken);
                            edit.commit();
                        }

                        String contnet = object.optString("data");
                        Log.i("NotificationActivity", "data:" + contnet);
                        JSONObject dataObject = new JSONObject(contnet);
                        String message = dataObject.optString("message");
                        // An empty array written exactly as [] ends paging. Any other text is
                        // parsed as a list, and only a refresh updates the timestamp.
                        if (!message.equals("[]")) {

                            mLoadMore = true;

                            Gson contentGson = new Gson();
                            mTemp = contentGson.fromJson(message, new TypeToken<List<NotificationMessage>>() {
                            }.getType());
                            if (mIsRefresh) {
                                timestamp = dataObject.optString("timestamp");
                            }
                        } else {
                            mLoadMore = false;
                        }

                    }

                } catch (Exception e) {
                    Log.d("NotificationActivity", "e:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            rl_linkdetail_loading.setVisibility(View.GONE);
            dataTemp = mTemp;
            if (mSuccess) {
                // The counter is computed from this task's own page, so a load-more of page 2 sets
                // it to 3.
                mPageIndex = mPage + 1;
            }
            if (dataTemp != null) {
                if (dataTemp.size() != 0) {
                    // A refresh clears the old items only when the new page has items, so a failed
                    // or empty refresh keeps what is already shown.
                    if (mIsRefresh) {
                        data.clear();
                    }
                    data.addAll(dataTemp);
                    adapter.notifyDataSetChanged();

                }
            }

            // With nothing to show, the empty view replaces the list and both pull gestures are
            // turned off, which leaves tapping the empty view as the way to retry.
            if (data == null || data.size() == 0) {
                rl_linkdetail_nodata.setVisibility(View.VISIBLE);
                mCollectXlistView.setPullLoadEnable(false);
                mCollectXlistView.setPullRefreshEnable(false);
                mCollectXlistView.setVisibility(View.GONE);
            } else {
                rl_linkdetail_nodata.setVisibility(View.GONE);
                mCollectXlistView.setVisibility(View.VISIBLE);
                // Load-more stays on unless the last response had an empty message list, in which
                // case a toast tells the user there is nothing more.
                if (mLoadMore) {
                    mCollectXlistView.setPullLoadEnable(true);
                } else {
                    mCollectXlistView.setPullLoadEnable(false);
                    Toast.makeText(NotificationActivity.this, "离你最近的天涯，后面没有了", Toast.LENGTH_SHORT).show();
                }
            }

            stopXListViewMotion();
            super.onPostExecute(result);
        }

    }
}
