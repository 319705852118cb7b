/*
 * Shows the user's third-party channels in a draggable grid, loading them from the cached channel
 * response stored under cache id "0_0". Tapping a channel opens it in the program detail screen.
 * initData parses the cached JSON into five channel collections. On leaving through an item click,
 * the back key or the back button, the adapter's change flag decides what happens. If the list
 * changed, saveChannel rewrites the whole cached response from the current lists,
 * SubscribeChannelTask posts the ordered entrance ids to the server and a broadcast announces the
 * change. onCreate must call initView before initData, because initData configures views that
 * initView looks up.
 */
package com.dalvotra.portal.channelSetting.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.dalvotra.portal.channelSetting.adapter.DragAdapter;
import com.dalvotra.portal.channelSetting.adapter.OtherAdapter;
import com.dalvotra.portal.channelSetting.views.DragGridView;
import com.dalvotra.portal.channelSetting.views.OtherGridView;
import com.dalvotra.portal.common.activities.CommonProgramDetailActivity;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.entity.ChannelTabItem;
import com.dalvotra.portal.common.util.LogUtil;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description  : 分类管理界面
 */
public class ThirdPartySettingActivity extends  BaseActivity    implements AdapterView.OnItemClickListener,View.OnClickListener {
    /** TAG */
    public static String TAG = ThirdPartySettingActivity.class.getSimpleName();
    /** 分类管理,拖拽数据区域 */
    private DragGridView   userGridView;
    /** 分类管理，非拖拽数据区域*/
    private OtherGridView otherGridView;
    /** 其他频道列表 */
    ArrayList<ChannelTabItem>    otherChannelList = new ArrayList<ChannelTabItem>();
    /** 我的频道列表 */
    ArrayList<ChannelTabItem>     userChannelList = new ArrayList<ChannelTabItem>();
    /** 节目单列表 */
    ArrayList<ChannelTabItem>  programList      = new ArrayList<ChannelTabItem>();
    /** 第三方频道列表 */
    ArrayList<ChannelTabItem>  thirdpartyList      = new ArrayList<ChannelTabItem>();
    /** 是否移动  */
    boolean isMove = false;
    /** 是否编辑 */
    boolean isEdit = false;
    /**
     * TextView “编辑”
     */
    private TextView mChannelSettingEditTv;
    /**
     * RelativeLayout 编辑区域
     */
    private RelativeLayout mChannelSettingEditRl;
    /**
     * LinearLayout 更多分类区域
     */
    private LinearLayout mChannelSettingMoreChannelLl;
    /**
     * RelativeLayout 返回按钮
     */
    private RelativeLayout mChannelSettingBackRl;
    /**
     * TextView 我的频道标识符
     */
    private TextView mChannelSettingTipTv;
    /** 偏好设置 */
    private SharedPreferences sharedPreferences;
    /**
     * Live channel parsed from "liveChannel"; it is kept only so saveChannel can write it back
     * into the rebuilt cache entry.
     */
    private ChannelTabItem livechannel;
    /**
     * Raw cached JSON text read by initData; saveChannel reuses its top-level fields and saves
     * nothing while it is null.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	   super.onCreate(savedInstanceState);
           // Called before initData, which reads and writes the cache through the static
           // CacheDB.mCacheDB.
           CacheDB.getInstance(this);
           setContentView(R.layout.activity_channelsetting);
           // Preference file in which each exit path writes hideSlidingMenu=false before leaving.
           sharedPreferences = getSharedPreferences("dalvotra", MODE_PRIVATE);
           // Order matters: initData sets the adapter on userGridView and hides
           // mChannelSettingMoreChannelLl, and both are looked up in initView.
           initView();
           initData();
    }

    private void initData() {
        result = null;
        // Same cache id that saveChannel updates or inserts, so a saved reorder is what the next
        // initData loads.
        Cache c = CacheDB.mCacheDB.queryOneCache("0_0");
        if(c != null) {
            result = c.getContent();

        }

        if(result!=null){
            LogUtil.debug("zp","cache loaded, length="+result.length());
            try {
                JSONObject object = new JSONObject(result);
                // getInt throws when "code" is missing or not numeric; any parse failure jumps to
                // the catch, so lists not yet assigned keep their initial empty contents.
                int code = object.getInt("code");

                if (code == 200) {

                    // optString returns an empty string rather than null for a missing key, so
                    // this check and the null checks below let every branch run.
                    String data = object.optString("data");
                    LogUtil.info("acb","data="+data);
                    if(data!=null) {
                        // "data" is re-parsed from its text form, so it must hold a JSON object,
                        // whether it arrived as a nested object or as a string written by
                        // saveChannel.
                        JSONObject dataObject = new JSONObject(data);
                        String liveChannel = dataObject.optString("liveChannel");
                        String subscribe = dataObject.optString("subscribe");
                        String unsubscribe = dataObject.optString("unsubscribe");
                        String programaList = dataObject.optString("programaList");
                        String thirdParty = dataObject.optString("thirdParty");
                        Gson gson = new Gson();
                        if (liveChannel!= null) {
                            // The anonymous TypeToken subclass captures the generic type at
                            // runtime so Gson knows the target type.
                            livechannel = (ChannelTabItem) gson.fromJson(liveChannel, new TypeToken<ChannelTabItem>() {
                            }.getType());
                        }
                        if (subscribe!= null) {
                            // The field is replaced by the list Gson creates rather than refilled;
                            // Gson builds an ArrayList for a List type, so the cast holds.
                            userChannelList.clear();
                            userChannelList = (ArrayList<ChannelTabItem>) gson.fromJson(subscribe, new TypeToken<List<ChannelTabItem>>() {
                            }.getType());
                        }

                        if (unsubscribe != null) {
                            otherChannelList.clear();
                            otherChannelList = (ArrayList<ChannelTabItem>) gson.fromJson(unsubscribe, new TypeToken<List<ChannelTabItem>>() {
                            }.getType());
                        }
                        if (programaList != null) {
                            programList.clear();
                            programList = (ArrayList<ChannelTabItem>) gson.fromJson(programaList, new TypeToken<List<ChannelTabItem>>() {
                            }.getType());
                        }
                        if (thirdParty != null) {
                            thirdpartyList.clear();
                            thirdpartyList = (ArrayList<ChannelTabItem>) gson.fromJson(thirdParty, new TypeToken<List<ChannelTabItem>>() {
                            }.getType());
                        }

                    }
                }
                } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter is created after parsing, so it receives the deserialized third-party list,
        // or the empty initial list when the cache is missing or unreadable.
        userAdapter = new DragAdapter(this,thirdpartyList);
        userGridView.setAdapter(userAdapter);
        // Starts at -1 and adds one for each item whose miscFlag is 3. Three such items give 2,
        // and none gives -1.
        int nomoveNum = -1;
        for(int i =0;i<thirdpartyList.size();i++){
            if(thirdpartyList.get(i).getMiscFlag().intValue()==3){
                nomoveNum++;
            }
        }
        userGridView.setNomoveNum(nomoveNum);
        /**  隐藏更多分类区域 */
        mChannelSettingMoreChannelLl.setVisibility(View.INVISIBLE);
    }

    /** 第三方频道区域的适配器  */
    DragAdapter      userAdapter;
    /** 其他频道区域的适配器  */
    OtherAdapter    otherAdapter;
    /**
     * Looks up the views and wires listeners; only userGridView and the back button get click
     * handling here.
     */
    private void initView() {
        userGridView = (DragGridView)findViewById(R.id.gv_channelsetting_userGridView);
        otherGridView = (OtherGridView)findViewById(R.id.gv_channelsetting_otherGridView);


        mChannelSettingEditRl = (RelativeLayout)findViewById(R.id.rl_channelsetting_edit);
        mChannelSettingEditTv = (TextView)findViewById(R.id.tv_channelsetting_edit);
        mChannelSettingTipTv = (TextView) findViewById(R.id.tv_channelsetting_my_category_tip);
        mChannelSettingBackRl = (RelativeLayout) findViewById(R.id.rl_channelsetting_back_button);
        mChannelSettingMoreChannelLl = (LinearLayout) findViewById(R.id.ll_channelsetting_more_category);

        // The tip stays visible and the edit label is hidden, so this screen offers no separate
        // edit mode.
        mChannelSettingTipTv.setVisibility(View.VISIBLE);
        //监听事件
        userGridView.setOnItemClickListener(this);
        mChannelSettingBackRl.setOnClickListener(this);

        //进图初始化编辑和完成按钮的显示状态
        mChannelSettingEditTv.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the options menu shared with the special-detail screen.
        getMenuInflater().inflate(R.menu.menu_special_detail, menu);
        return true;
    }
    /**
     * <P>
     * 第三方频道Item点击事件
     * 进入对应的节目详情页,列表有变化时先保存并提交
     * </P>
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        //移动中不响应点击
        if(isMove){
            // Clicks are ignored while isMove is set.
            return;
        }
            // Only clicks from the third-party grid are handled; clicks from any other grid fall
            // through to default.
            switch (parent.getId()) {
                case R.id.gv_channelsetting_userGridView: {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("hideSlidingMenu", false);
                    editor.commit();

                    // The changed branch saves and submits the new order before the screen
                    // finishes; the unchanged branch only navigates.
                    if (userAdapter.isListChanged()) {
                        ArrayList<Integer> mSubscribeChannelIdList = new ArrayList<Integer>();
                        for (int i = 0; i < thirdpartyList.size(); i++) {
                            mSubscribeChannelIdList.add(thirdpartyList.get(i).getEntranceId());
                        }
                        // Announces the reordered list to any receiver registered for this action
                        // string.
                        Intent i = new Intent("com.xhsx.thirdprtychange");
                        this.sendBroadcast(i);
                        MobclickAgent.onEvent(this, "channelColumnCount");

                        Intent intent = new Intent();
                        // position indexes thirdpartyList directly, so that list's order must
                        // match the order the adapter shows in the grid.
                        intent.putExtra("programTitle", thirdpartyList.get(position).getName());
                        intent.putExtra("listStyle", thirdpartyList.get(position).getListStyle());
                        intent.putExtra("entranceId", thirdpartyList.get(position).getEntranceId());
                        intent.putExtra("listPageSize", thirdpartyList.get(position).getListPageSize());
                        intent.setClass(this, CommonProgramDetailActivity.class);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("programName", thirdpartyList.get(position).getName());
                        MobclickAgent.onEvent(this, "ProgramType", map);
                        startActivity(intent);

                        // saveChannel runs after startActivity; both it and the task below
                        // serialize the current thirdpartyList, so the saved and submitted orders
                        // match.
                        saveChannel();
                        // The task runs on a worker thread, and finish() below does not wait for
                        // the upload to complete.
                        new SubscribeChannelTask().execute();
                        LogUtil.debug("jx", "" + thirdpartyList.size());
                        finish();
                        LogUtil.debug(TAG, "数据发生改变");

                    } else {
                        ArrayList<Integer> mSubscribeChannelIdList = new ArrayList<Integer>();
                        for (int i = 0; i < thirdpartyList.size(); i++) {
                            mSubscribeChannelIdList.add(thirdpartyList.get(i).getEntranceId());
                        }

                        // Unchanged list: records the same analytics events and opens the detail
                        // screen without touching the cache or the server.
                        MobclickAgent.onEvent(this, "channelColumnCount");
                        Intent intent = new Intent();
                        intent.putExtra("programTitle", thirdpartyList.get(position).getName());
                        intent.putExtra("listStyle", thirdpartyList.get(position).getListStyle());
                        intent.putExtra("entranceId", thirdpartyList.get(position).getEntranceId());
                        intent.putExtra("listPageSize", thirdpartyList.get(position).getListPageSize());
                        intent.setClass(this, CommonProgramDetailActivity.class);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("programName", thirdpartyList.get(position).getName());
                        MobclickAgent.onEvent(this, "ProgramType", map);
                        startActivity(intent);
                        LogUtil.debug("jx", "" + thirdpartyList.size());
                        finish();

                        super.onBackPressed();//退出
                    }
                    break;
                }
                default:
                    break;
            }
    }

    /** 显示移动效果 */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // initLocation holds [x, y], which become the left and top margins of the added view.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams    = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin  = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }
    /** 创建移动的ITEM对应的ViewGroup布局容器 */
    private ViewGroup getMoveViewGroup() {
        // The window's decor view is used as the parent, so the new full-size container overlays
        // the whole window.
        ViewGroup moveViewGroup =	(ViewGroup)getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }
    /** 获取点击的Item的对应View */
    private ImageView getView(View view) {
        // The old cache is destroyed and caching re-enabled so the snapshot shows the view's
        // current look. createBitmap copies it before caching is turned off, so the ImageView
        // keeps its own bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv      = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }
    /**
     * 保存频道
     */
    private void saveChannel() {
        // Rebuilds the entire cache entry: top-level fields are copied from the cached response,
        // and "data" is filled from the in-memory lists.
        JSONObject newObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        // Without a loaded cache there is no response to copy "code", "token" and the other fields
        // from, so nothing is written.
        if (result != null) {
            LogUtil.debug("zp","cache length="+result.length());
            try {
                JSONObject object = new JSONObject(result);

                // getInt throws if "code" is absent, and the catch then skips the whole save.
                newObject.put("code",object.getInt("code"));
                newObject.put("logout",object.optBoolean("logout"));
                newObject.put("token",object.optString("token"));
                newObject.put("message",object.optString("message"));

                Gson gson = new Gson();
                // org.json stores a Gson JsonElement as a quoted string of its JSON text. initData
                // reads it back with optString and parses that text with Gson, so the round trip
                // holds.
                dataObject.put("subscribe",gson.toJsonTree(userChannelList));
                dataObject.put("unsubscribe",gson.toJsonTree(otherChannelList));
                dataObject.put("programaList", gson.toJsonTree(programList));
                // toJson produces JSON text that is stored as a string, the same form the list
                // fields end up in.
                dataObject.put("liveChannel",gson.toJson(livechannel));

                dataObject.put("thirdParty",gson.toJsonTree(thirdpartyList));
                newObject.put("data",dataObject);

                Cache mCache = new Cache();
                // Written under the id that initData queries, so the next visit shows this order.
                mCache.setCacheId("0_0");
                LogUtil.info("jx", "newObject data:"+dataObject.toString());
                mCache.setContent(newObject.toString());

                // Updates the existing row when present and inserts one otherwise, so the id keeps
                // a single entry.
                if(CacheDB.mCacheDB.isExist("0_0")){
                    CacheDB.mCacheDB.updateCache(mCache);
                    LogUtil.info("zp","update="+mCache.getCacheId());
                }else {
                    CacheDB.mCacheDB.insertCache(mCache);
                    LogUtil.info("zp","save="+mCache.getCacheId());
                }

            } catch (Exception e) {
                LogUtil.info("hhhhhhh",e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * <P>
     * 将第三方频道的顺序提交到服务器
     * </P>
     */
    private class SubscribeChannelTask extends AsyncTask<Void,Void,String>{
        @Override
        protected String doInBackground(Void... params) {
            // Entrance ids are taken in list order, and that order is how the user's arrangement
            // reaches the server.
            ArrayList<Integer> mSubscribeChannelIdList = new ArrayList<Integer>();
            for (int i = 0; i < thirdpartyList.size(); i++) {
                mSubscribeChannelIdList.add(thirdpartyList.get(i).getEntranceId());
            }
            Gson gson = new Gson();

            String url = "https://tv.portal.example/portal-webApp/phone/subscribe/thirdParty";
            // Posted as form fields: the stored token and the ids as JSON array text. For example,
            // ids 12, 7 and 30 in that order are sent as "[12,7,30]".
            FormEncodingBuilder builder =	 new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("data",""+gson.toJsonTree(mSubscribeChannelIdList));


            RequestBody formBody = builder.build();
            LogUtil.info("jx","kkkkkk"+gson.toJsonTree(mSubscribeChannelIdList));
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            Response response=null;
            try {
                // The synchronous execute is acceptable here because doInBackground runs off the
                // UI thread; a network failure leaves response null.
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            }catch (Exception e){
                LogUtil.info("jx",e.getMessage());
                e.printStackTrace();
            }
            String result=null;
            // Only a successful response has its body read; a failed one is closed, and result
            // stays null.
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                }catch (Exception e){
                    LogUtil.info("jx",e.getMessage());
                    e.printStackTrace();
                }
            }else{
                OKHttpUtil.close(response);
                result = null;
            }

            if(result!=null) {
                LogUtil.info("jx","result received");
                try {
                    // The reply is parsed for its "code" field; nothing from it reaches the UI,
                    // and doInBackground returns null.
                    JSONObject object = new JSONObject(result);

                    int code = object.getInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * <p>
     * 系统按下back按钮
     * 列表有变化时保存并提交后退出,否则直接退出页面
     * </p>
     */
    @Override
    public void onBackPressed() {
        // Written before any branch, so hideSlidingMenu is false whether or not the list changed.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("hideSlidingMenu", false);
        editor.commit();

        // Changed list: same broadcast, cache save and upload as the item-click path but without
        // opening a detail screen. Unchanged: default back handling.
        if(userAdapter.isListChanged()){
            ArrayList<Integer> mSubscribeChannelIdList = new ArrayList<Integer>();
            for (int i = 0; i < thirdpartyList.size(); i++) {
                mSubscribeChannelIdList.add(thirdpartyList.get(i).getEntranceId());
            }
            Intent i = new Intent("com.xhsx.thirdprtychange");
            this.sendBroadcast(i);
            MobclickAgent.onEvent(this, "channelColumnCount");

            saveChannel();
            new SubscribeChannelTask().execute();

            LogUtil.info("jx", "" + thirdpartyList.size());
            finish();
            LogUtil.debug(TAG,"数据发生改变");
        }else{
           super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button mirrors onBackPressed, except that the analytics event is not sent and
        // the unchanged case calls finish() directly.
        switch (v.getId()){
            case R.id.rl_channelsetting_back_button:
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("hideSlidingMenu", false);
                editor.commit();
                if(userAdapter.isListChanged()){
                    ArrayList<Integer> mSubscribeChannelIdList = new ArrayList<Integer>();
                    for (int i = 0; i < thirdpartyList.size(); i++) {
                        mSubscribeChannelIdList.add(thirdpartyList.get(i).getEntranceId());
                    }
                    Intent i = new Intent("com.xhsx.thirdprtychange");
                    this.sendBroadcast(i);

                    saveChannel();
                    new SubscribeChannelTask().execute();
                    LogUtil.debug("jx",""+thirdpartyList.size());
                    finish();
                    LogUtil.debug(TAG,"数据发生改变");
                }else{
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
