package com.dalvotra.portal.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.activities.CommonTempLiveDetailActivity;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.entity.CheckPermission;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonChannelFragment extends Fragment implements XListView.IXListViewListener, XListView.OnXScrollListener{

    private int mChannelId = 0, mChannelListStyle = 0, mChannelListPageSize = 0, mNeedLogin = 0;
    private String mChannelName = "";
    private LiveChannel lll;
    private List<Content> tempContentlist = new ArrayList<>();
    //用于显示的数据
    private List mContentlist = new ArrayList();
    private List<Integer> mTypelist = new ArrayList<>();

    private XListView mCommonChannelXListView;
    // true表示初始状态，false表示本模块已加载一次数据
    private boolean mFirstRefresh = true;
    // 是否有加载更多
    private boolean mLoadMore = true;

    //当前页表示，与json解析相关
    private int mPageIndex = 1;

    //当前直播id
    private long mLiveId = -1;
    private String mLivePic = "";
    // list适配器
    private CommonSpecialListAdapter mCommonListAdapter;

    private RelativeLayout mCommonNeedLoginRl;
    private RelativeLayout mCommonLoadingRl;
    private RelativeLayout mCommonNodataRl;

    private SharedPreferences sharedPreferences;

    private String searchWord;

    /**
     * 请求搜索结果第一页，成功后保存到缓存并解析列表
     */
    private class SearchRefreshTask extends AsyncTask<Void, Void, String[]>{

        @Override
        protected String[] doInBackground(Void... voids) {
            mPageIndex = 1;
            String url = "http://portal-tv.example/portal-webApp/phone/search/list";
            Log.i("zp", "url:" + url);
            RequestBody formBody = new FormEncodingBuilder()
                    .add("pageIndex", mPageIndex + "")
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("keywords", searchWord + "")
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = null;
            try{
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String cacheContent = null;
            if (response != null && response.isSuccessful()) {
                try {
                    cacheContent = response.body().string();
                } catch (Exception e){
                    e.printStackTrace();
                    Log.i("zp111", e.getMessage());
                }
            }

            if (cacheContent != null) {
                Log.i("zp111", cacheContent);
                try{
                    JSONObject object = new JSONObject(cacheContent);
                    int code = object.getInt("code");
                    if (code == 200){
                        // 频道内容缓存到数据库
                        Cache mCache = new Cache();
                        mCache.setCacheId(mChannelId + "_" + mPageIndex);
                        mCache.setContent(cacheContent);
                        if (CacheDB.mCacheDB.isExist(mChannelId + "_" + mPageIndex)){
                            CacheDB.mCacheDB.updateCache(mCache);
                            Log.i("zp", "update=" + mCache.getCacheId());
                        } else {
                            CacheDB.mCacheDB.insertCache(mCache);
                            Log.i("zp", "save=" + mCache.getCacheId());
                        }
                        mPageIndex++;
                        Log.d("zp", "code:" + code);
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        String token = object.optString("token");
                        if (!token.equals("")){
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String content = object.optString("data");
                        Log.d("zp", "data:" + content);
                        //数据内容解析
                        JSONObject dataObject = new JSONObject(content);
                        content = dataObject.optString("content");
                        Log.d("zp", "content!=null:" + content);
                        tempContentlist.clear();
                        if (!content.equals("[]")) {
                            Gson contentGson = new Gson();
                            tempContentlist = contentGson.fromJson(content, new TypeToken<List<Content>>() {
                            }.getType());
                            Log.d("zp", "content1111!=null:" + tempContentlist.size());
                            for (int i = 0; i < tempContentlist.size(); i++) {
                                if (tempContentlist.get(i).getContentType() == 6 || tempContentlist.get(i).getContentType() == 5 || tempContentlist.get(i).getContentType() == 3) {
                                    tempContentlist.get(i).setType(11);
                                } else if (tempContentlist.get(i).getContentType() == 1) {
                                    tempContentlist.get(i).setType(3);
                                } else if (tempContentlist.get(i).getContentType() == 4) {
                                    tempContentlist.get(i).setType(12);
                                } else if (tempContentlist.get(i).getContentType() == 2) {
                                    tempContentlist.get(i).setType(15);
                                } else if (tempContentlist.get(i).getContentType() == 14) {
                                    tempContentlist.get(i).setType(20);
                                }
                            }
                        } else {
                            mPageIndex--;
                        }

                        if (tempContentlist.size() < mChannelListPageSize || tempContentlist.size() == 0) {
                            Log.i("zp", "e:" + tempContentlist.size());
                            mLoadMore = false;
                        }
                    }
                } catch (Exception e) {
                    Log.i("zp", "e:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            mCommonLoadingRl.setVisibility(View.GONE);
            if (tempContentlist != null && tempContentlist.size() != 0){
                mCommonNodataRl.setVisibility(View.GONE);
                mCommonChannelXListView.setVisibility(View.VISIBLE);
                // 添加到显示数组,先清空后添加
                mContentlist.clear();
                mTypelist.clear();
                CommonTools.dataProcess(tempContentlist, mContentlist, mTypelist, mChannelListPageSize);
                mCommonListAdapter.notifyDataSetChanged();
                if (mLoadMore){
                    mCommonChannelXListView.setPullLoadEnable(true);
                } else {
                    mCommonChannelXListView.setPullLoadEnable(false);
                    Toast.makeText(getActivity(), "离你最近的天涯，后面没有了", Toast.LENGTH_SHORT).show();
                }
            } else {
                mCommonNodataRl.setVisibility(View.VISIBLE);
                mCommonChannelXListView.setPullLoadEnable(false);
                mCommonChannelXListView.setPullRefreshEnable(true);
                mCommonChannelXListView.setVisibility(View.GONE);
            }
            stopXListViewMotion();
            super.onPostExecute(strings);
        }
    }

    /**
     * 检查当前账号是否有观看直播的权限
     */
    private class checkPermission extends AsyncTask<Void, Void, CheckPermission> {

        @Override
        protected CheckPermission doInBackground(Void... voids) {
            String url = "http://portal-tv.example/portal-webApp/phone/live/" + mLiveId + "/check";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = null;
            try{
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String token = null;
            if (response != null && response.isSuccessful()) {
                try {
                    token = response.body().string();
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (token != null){
                    Log.i("zp1111", token);
                    try{
                        JSONObject object = new JSONObject(token);
                        int code = object.getInt("code");
                        if (code == 200){
                            Boolean logout = object.optBoolean("logout");
                            if (logout != null) {
                                XinHuaPortalConstants.mIsLogout = logout;
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                                editor.commit();
                            }
                            String removeexpire = object.optString("token");
                            if (!removeexpire.equals("")){
                                XinHuaPortalConstants.mToken = removeexpire;
                                Log.i("zp111", "Token updated");
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token", XinHuaPortalConstants.mToken);
                                editor.commit();
                            }
                            String data = object.optString("data");
                            Log.i("zpacb", "data=" + data );
                            if (data != null) {
                                Gson gson = new Gson();
                                CheckPermission tempList = gson.fromJson(data, new TypeToken<CheckPermission>() {}.getType());
                                return tempList;
                            }
                        } else {
                            return null;
                        }
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(CheckPermission aBoolean) {
            if (aBoolean != null && aBoolean.getPermission() == 1){
                if (sharedPreferences.getBoolean("logout", false)){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("loginStatus", 0);
                    editor.commit();
                    CommonTools.showLogout(null, getActivity(), false);
                }else if (sharedPreferences.getInt("loginStatus", 0) == 1){
                    CommonTools.saveLiveHistory(getActivity(), lll);
                    Intent intent = new Intent(getActivity(), CommonTempLiveDetailActivity.class);
                    intent.putExtra("liveId", mLiveId);
                    intent.putExtra("thumbPicUrl", mLivePic);
                    intent.putExtra("isLive", true);
                    intent.putExtra("channelId", mChannelId);
                    getActivity().startActivity(intent);
                } else {
                    final CommonDialog commonDialog = new CommonDialog(getActivity(), Html.fromHtml("您现在是未登录状态，请<font color=\"#357eb5\">登录</font>后观看直播内容"), "登录", "取消", 1, R.mipmap.bg_dialog_image);
                    commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    commonDialog.init();

                    commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                            commonDialog.cancel();
                        }

                        @Override
                        public void doCancel() {
                            commonDialog.cancel();
                        }
                    });
                    commonDialog.show();
                }
            } else {
                if (sharedPreferences.getBoolean("logout", false)){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("loginStatus", 0);
                    editor.commit();
                    CommonTools.showLogout(null, getActivity(), false);
                }else if (sharedPreferences.getInt("loginStatus", 0) == 1){
                    final CommonDialog commonDialog = new CommonDialog(getActivity(), Html.fromHtml("您的账号没有权限查看直播内容，请联系客服开通权限"), "我知道了", "", 2, R.mipmap.bg_dialog_image);
                    commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    commonDialog.init();

                    commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            commonDialog.cancel();
                        }

                        @Override
                        public void doCancel() {
                            commonDialog.cancel();
                        }
                    });
                    commonDialog.show();
                } else {
                    final CommonDialog commonDialog = new CommonDialog(getActivity(), Html.fromHtml("您现在是未登录状态，请<font color=\"#357eb5\">登录</font>有权限的账号后观看直播内容"), "登录", "取消", 1, R.mipmap.bg_dialog_image);
                    commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    commonDialog.init();

                    commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                            commonDialog.cancel();
                        }

                        @Override
                        public void doCancel() {
                            commonDialog.cancel();
                        }
                    });
                    commonDialog.show();
                }
            }
        }
    }

    /**
     * 自定义广播接收者：收藏状态、屏幕方向、登录与注销
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.i("Main", "action:" + action);
            if (action.equals("com.xhsx.android.USER_ACTION")) {
                if (mChannelListStyle != 1) {
                    int pos = intent.getIntExtra("mPos", -1);
                    String mName = intent.getStringExtra("pageName");
                    boolean mFavorite = intent.getBooleanExtra("isFavorite", false);
                    Log.i("Main", "fragment pos:" + pos + " " + mFavorite);
                    if (pos != -1 && mContentlist != null && mContentlist.size() != 0 && pos < mContentlist.size() && ("频道_" + mChannelName).equals(mName)) {
                        ((Content) mContentlist.get(pos)).setFavorite(mFavorite);
                        mCommonListAdapter.notifyDataSetChanged();
                    }
                }
            } else if (action.equals("move")) {
                Log.i("Main", "进来22222");
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (action.equals("com.xhsx.login")) {
                if (mNeedLogin == 1) {
                    mCommonNeedLoginRl.setVisibility(View.GONE);
                    mCommonLoadingRl.setVisibility(View.VISIBLE);
                    mFirstRefresh = false;
                    // 进行数据加载
                    if (mCommonChannelXListView != null) {
                        mCommonChannelXListView.setPullLoadEnable(false);
                    }
                    if (mChannelId == 1000000) {
                        new SearchRefreshTask().execute();
                    } else {
                        new RefreshTask().execute();
                    }
                }
            } else if (action.equals("com.xhsx.logout")) {
                if (mNeedLogin == 1) {
                    mCommonNeedLoginRl.setVisibility(View.VISIBLE);
                    mCommonChannelXListView.setVisibility(View.GONE);
                }
            }
        }

    }
}
