/*
 * Shows and edits the user's channel layout: a draggable grid of subscribed channels above a grid
 * of other channels, plus at most one user-named custom channel kept in shared preferences. On
 * creation it reads the cached channel response stored under key "0_0" into the cache lists. When
 * the network is up it then fetches a fresh list with GetChannelTask; otherwise it fills the
 * working lists and adapters from the cache. A tap moves a channel between the grids with a 300 ms
 * flying-copy animation, and the isMove flag blocks further taps until the animation's end
 * callback has updated both adapters. Leaving through a user-grid tap, the back key or the back
 * button returns the list to MainActivity as a result, rewrites the cache through saveChannel and
 * posts the subscribed ids with SubscribeChannelTask.
 */
package com.dalvotra.portal.channelSetting.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.dalvotra.portal.R;
import com.dalvotra.portal.channelSetting.adapter.DragAdapter;
import com.dalvotra.portal.channelSetting.adapter.OtherAdapter;
import com.dalvotra.portal.channelSetting.views.DragGridView;
import com.dalvotra.portal.channelSetting.views.OtherGridView;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.entity.ChannelTabItem;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.tools.ToastTools;
import com.dalvotra.portal.common.util.LogUtil;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own listener: onItemClick serves both grids, telling them apart by view id,
 * and onClick serves the back button.
 */
public class ChannelSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

    public static String TAG = "ChannelActivity";
    /**
     * Working list of unsubscribed channels shown in the lower grid. After a successful fetch it
     * is replaced by the task's list object, so the adapters are rebuilt each time this reference
     * changes.
     */
    ArrayList<ChannelTabItem> otherChannelList = new ArrayList<ChannelTabItem>();
    /**
     * Working list shown in the DragGridView. It may hold the custom channel, recognised by
     * entrance id 1000000, at index selfPos.
     */
    ArrayList<ChannelTabItem> userChannelList = new ArrayList<ChannelTabItem>();
    /**
     * programList and thirdpartyList are not shown on screen; they are only carried through so
     * saveChannel can write them back into the cache.
     */
    ArrayList<ChannelTabItem> programList = new ArrayList<ChannelTabItem>();
    ArrayList<ChannelTabItem> thirdpartyList = new ArrayList<ChannelTabItem>();
    /**
     * The mCache lists hold what initData parsed from the stored response. They are the fallback
     * copied into the working lists when offline or when the fetch fails.
     */
    ArrayList<ChannelTabItem> mCacheOtherChannelList = new ArrayList<ChannelTabItem>();
    DragAdapter userAdapter;
    OtherAdapter otherAdapter;
    private DragGridView userGridView;
    private OtherGridView otherGridView;
    private RelativeLayout mChannelSettingEditRl;
    private EditText mSelfEt;
    private TextView mSelfTv;
    private TextView mChannelSettingEditTv;
    private TextView mChanneltip;
    private RelativeLayout channelActivityBack;
    private LinearLayout mChannelSettingMoreChannelLl;
    private List<ChannelTabItem> mCacheUserChannelList = new ArrayList<ChannelTabItem>();
    private List<ChannelTabItem> mCacheProgramList = new ArrayList<ChannelTabItem>();
    private List<ChannelTabItem> mCacheThirdPartyList = new ArrayList<ChannelTabItem>();
    /**
     * 是否在移动，由于这边是动画结束后才进行的数据更替，设置这个限制不能再拖动
     */
    boolean isMove = false;
    /**
     * True while the edit label reads "完成"; user-grid taps then move channels instead of opening
     * one.
     */
    boolean isEdit = false;
    private SharedPreferences sharedPreferences;
    /**
     * Written by GetChannelTask on its background thread and read in onPostExecute to choose
     * between fresh and cached data.
     */
    private boolean mRefreshSuceess = false;
    /**
     * Raw JSON of the last channel response, from the cache or a fresh fetch. saveChannel copies
     * code, logout, token and message from it and writes nothing when it is null.
     */
    private String result;
    /**
     * Live channel taken from the response; saveChannel uses its entrance id to store the
     * livingpos and livingid preferences.
     */
    private ChannelTabItem livechannel;
    private boolean mNetStatus = false;
    /**
     * Live channel parsed from the cached response, used when no fresh data arrives.
     */
    private ChannelTabItem cachelivechannel;
    private String selfName;
    /**
     * hasSelf, selfName and selfPos are persisted under keys of the same names. selfPos is the
     * custom channel's index in the user list, and -1 after it has been removed.
     */
    private boolean hasSelf = false;
    private ChannelTabItem selfchannel = null;
    private int selfPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before initData, which reads the static CacheDB.mCacheDB.
        CacheDB.getInstance(this);
        setContentView(R.layout.activity_channelsetting);
        sharedPreferences = getSharedPreferences("dalvotra",MODE_PRIVATE);
        // The field's initial false is the default, so a missing key means no custom channel.
        hasSelf = sharedPreferences.getBoolean("hasSelf", hasSelf);
        if (hasSelf) {
            selfName = sharedPreferences.getString("selfName", "");
            selfPos = sharedPreferences.getInt("selfPos", -1);
            Log.i("selfPos", selfPos + "");
            // Rebuilds the custom channel with the same field values as the add handler in
            // initView; the two must stay in step. Other methods recognise it only by entrance id
            // 1000000.
            selfchannel = new ChannelTabItem();
            selfchannel.setName(selfName);
            selfchannel.setContentStyle(2);
            selfchannel.setListStyle(3);
            selfchannel.setEntranceId(1000000);
            selfchannel.setListPageSize(10);
            selfchannel.setNeedLogin(0);
            selfchannel.setMiscFlag(1);
            selfchannel.setSelected(0);
        }

        // initView must run first, because the offline branch of initData sets adapters on the
        // grids it looks up.
        initView();

        mNetStatus = CommonTools.checkNetStatus(this);

        // Both branches call initData; they differ only in the toast. initData reads mNetStatus
        // itself to choose between fetching and using the cache.
        if(mNetStatus)
        {
            initData();
        }
        else
        {
            Toast.makeText(this, "网络没有连接", Toast.LENGTH_SHORT).show();
            initData();
        }

    }

    /**
     * Loads the cached response into the mCache lists. Online, it starts GetChannelTask, whose
     * onPostExecute builds the adapters; offline, it builds them here from the cache.
     */
    private void initData() {

        result = null;
        // Key "0_0" is the same slot that saveChannel and GetChannelTask write.
        Cache c = CacheDB.mCacheDB.queryOneCache("0_0");
        if (c != null) {
            result = c.getContent();
        }
        if (result != null) {
            LogUtil.debug("zp", "result received");
            try {
                JSONObject object = new JSONObject(result);
                int code = object.getInt("code");
                // Only a response with code 200 is parsed; otherwise the cache lists stay as they
                // were, empty on a first start.
                if (code == 200) {
                    String data = object.optString("data");
                    if (data != null) {
                        JSONObject dataObject = new JSONObject(data);
                        String liveChannel = dataObject.optString("liveChannel");
                        String subscribe = dataObject.optString("subscribe");
                        String unsubscribe = dataObject.optString("unsubscribe");
                        String programaList = dataObject.optString("programaList");
                        String thirdParty = dataObject.optString("thirdParty");

                        Gson gson = new Gson();
                        if (liveChannel != null) {
                            cachelivechannel = gson.fromJson(liveChannel,new TypeToken<ChannelTabItem>() {}.getType());
                        }
                        if (subscribe != null) {
                            mCacheUserChannelList.clear();
                            // Gson returns a new list that replaces the field, so the clear()
                            // beforehand only empties the old object.
                            mCacheUserChannelList = gson.fromJson(subscribe,new TypeToken<List<ChannelTabItem>>() {}.getType());
                            if(hasSelf){
                                // Math.min clamps the stored index to the list end. For example,
                                // selfPos 7 with 5 subscribed channels inserts at index 5, the
                                // last slot.
                                mCacheUserChannelList.add(Math.min(selfPos, mCacheUserChannelList.size()),selfchannel);
                            }
                        }
                        if (unsubscribe != null) {
                            mCacheOtherChannelList.clear();
                            mCacheOtherChannelList = gson.fromJson(unsubscribe,new TypeToken<List<ChannelTabItem>>() {}.getType());
                        }
                        if (programaList != null) {
                            mCacheProgramList.clear();
                            mCacheProgramList = gson.fromJson(programaList,new TypeToken<List<ChannelTabItem>>() {}.getType());
                        }
                        if (thirdParty != null) {
                            mCacheThirdPartyList.clear();
                            mCacheThirdPartyList = gson.fromJson(thirdParty,new TypeToken<List<ChannelTabItem>>() {}.getType());
                        }
                    }
                }
            } catch (Exception e1) {
                // A parse failure part-way keeps whichever cache lists were already assigned; the
                // later ones stay as before.
                e1.printStackTrace();
            }
        }

        if(mNetStatus)
        {
            new GetChannelTask().execute();
        }
        else
        {
            // The working lists get copies of the cache contents, so moves on screen do not change
            // the cache lists.
            userChannelList.clear();
            userChannelList.addAll(mCacheUserChannelList);
            otherChannelList.clear();
            otherChannelList.addAll(mCacheOtherChannelList);

            userAdapter = new DragAdapter(ChannelSettingActivity.this, userChannelList);
            userGridView.setAdapter(userAdapter);

            // Starts at -1 and adds one per channel whose miscFlag is 3. Three such channels give
            // 2; none gives -1.
            int nomoveNum=-1;
            for (int i = 0; i < userChannelList.size(); i++) {
                if(userChannelList.get(i).getMiscFlag() == 3)
                {
                    nomoveNum++;
                }
            }

            userGridView.setNomoveNum(nomoveNum);
            otherAdapter = new OtherAdapter(ChannelSettingActivity.this, otherChannelList);
            otherGridView.setAdapter(otherAdapter);

            if (otherChannelList.size() > 0)
            {
                mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
            }
            else
            {
                mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
            }
            // The live channel, program list and third-party list are copied too, so saveChannel
            // can write them back unchanged.
            programList.clear();
            programList.addAll(mCacheProgramList);
            livechannel = null;
            livechannel = cachelivechannel;
            thirdpartyList.clear();
            thirdpartyList.addAll(mCacheThirdPartyList);
        }
    }

    private void initView() {
        userGridView = (DragGridView) findViewById(R.id.gv_channelsetting_userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.gv_channelsetting_otherGridView);
        mChannelSettingEditRl = (RelativeLayout)findViewById(R.id.rl_channelsetting_edit);
        mSelfEt = (EditText) findViewById(R.id.et_channelsetting_add);
        // Clears focus from the name field so the screen does not open with it focused.
        mSelfEt.clearFocus();
        mSelfTv = (TextView) findViewById(R.id.tv_channelsetting_add);
        mChannelSettingEditTv = (TextView)findViewById(R.id.tv_channelsetting_edit);
        mChanneltip = (TextView) findViewById(R.id.tv_channelsetting_my_category_tip);
        channelActivityBack = (RelativeLayout)findViewById(R.id.rl_channelsetting_back_button);
        mChannelSettingMoreChannelLl = (LinearLayout)findViewById(R.id.ll_channelsetting_more_category);
        // The tip stays hidden until edit mode is switched on.
        mChanneltip.setVisibility(View.GONE);

        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
        channelActivityBack.setOnClickListener(this);

        // 编辑布局
        mChannelSettingEditRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // userAdapter is null until the lists are loaded: at once when offline, after
                // GetChannelTask finishes when online. Taps before that are ignored.
                if (userAdapter == null) {
                    return;
                }
                // The current mode is read from the label text, so the label and isEdit must
                // always be changed together.
                if (mChannelSettingEditTv.getText().toString().equals("编辑")) {

                    isEdit = true;
                    userAdapter.setEdit(isEdit);
                    userAdapter.notifyDataSetChanged();
                    mChanneltip.setVisibility(View.VISIBLE);
                    mChannelSettingEditTv.setText("完成");
                    mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);

                } else {
                    isEdit = false;
                    userAdapter.setEdit(isEdit);
                    userAdapter.notifyDataSetChanged();
                    mChanneltip.setVisibility(View.GONE);
                    mChannelSettingEditTv.setText("编辑");
                    if (otherChannelList.size() > 0)
                    {
                        mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mSelfTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs the adapter, so it is ignored until the lists have loaded.
                if (userAdapter == null) {
                    return;
                }
                String s = mSelfEt.getText().toString();
                // An empty name only shows a hint toast; the name length is not checked here.
                if (TextUtils.isEmpty(s)) {
                    Toast toast = Toast.makeText(ChannelSettingActivity.this, "请输入自定义频道名称，不超过4个字", Toast.LENGTH_SHORT);
                    ToastTools.showToast(toast);
                } else if(hasSelf){
                    Toast toast =  Toast.makeText(ChannelSettingActivity.this, "您已经添加了" + selfName + "自定义频道，只能添加一个自定义频道", Toast.LENGTH_SHORT);
                    ToastTools.showToast(toast);
                }else {
                    selfName = s;
                    // The new channel is appended, so its position is the current size. For
                    // example, with 6 channels it lands at index 6.
                    selfPos = userChannelList.size();
                    hasSelf = true;
                    mSelfEt.setText("");
                    selfchannel = new ChannelTabItem();
                    selfchannel.setName(selfName);
                    selfchannel.setContentStyle(2);
                    selfchannel.setListStyle(3);
                    selfchannel.setEntranceId(1000000);
                    selfchannel.setListPageSize(10);
                    selfchannel.setNeedLogin(0);
                    selfchannel.setMiscFlag(1);
                    selfchannel.setSelected(0);

                    userAdapter.addItem(selfchannel);
                    userAdapter.setVisible(true);

                    userAdapter.notifyDataSetChanged();

                    // The custom channel is persisted at once with a synchronous commit,
                    // independent of the saveChannel call made on leaving.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("hasSelf", hasSelf);
                    editor.putInt("selfPos", selfPos);
                    editor.putString("selfName", selfName);
                    editor.commit();
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_special_detail, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * Ignores taps while a move animation runs. In the user grid it either edits (moves or removes
     * a channel) or opens the tapped channel; in the other grid it always moves the channel up.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        //如果点击的时候，之前动画还没结束，那么就让点击事件无效

        if (!isMove)
        {
            switch (parent.getId())
            {
                case R.id.gv_channelsetting_userGridView:
                    //编辑状态下，miscFlag 为 3 的频道不可移动
                    if (isEdit)
                    {
                        // In edit mode, channels with miscFlag 3 cannot be moved or removed.
                        if (((DragAdapter) parent.getAdapter()).getItem(position).getMiscFlag() == 3)
                        {
                            return;
                        }
                        else if(((DragAdapter) parent.getAdapter()).getItem(position).getEntranceId() == 1000000)
                        {
                            // The custom channel has no place in the other grid, so it is dropped
                            // at once without the animation, and its three preference keys are
                            // reset to false, "" and -1.
                            final ImageView moveImageView = getView(view);
                            if (moveImageView != null) {
                                userAdapter.setRemove(position);
                                userAdapter.remove();
                                hasSelf = false;
                                selfName = "";
                                selfPos = -1;
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("hasSelf", hasSelf);
                                editor.putInt("selfPos", selfPos);
                                editor.putString("selfName", selfName);
                                editor.commit();
                            }
                        }
                        else
                        {
                            // For an ordinary channel, a bitmap copy of the cell is taken and its
                            // start point recorded. The channel is then appended to the other
                            // adapter, hidden, before the move is animated.
                            final ImageView moveImageView = getView(view);
                            if (moveImageView != null) {
                                TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                                final int[] startLocation = new int[2];
                                newTextView.getLocationInWindow(startLocation);
                                final ChannelTabItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                                otherAdapter.setVisible(false);
                                //添加到最后一个
                                otherAdapter.addItem(channel);
                                // The 50 ms delay lets the other grid lay out the appended cell
                                // before its position is read as the end point.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //获取终点的坐标
                                            int[] endLocation = new int[2];
                                            // The end point is the last visible cell of the other
                                            // grid. Any exception here, such as no child at that
                                            // position, skips both the animation and setRemove.
                                            otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                            MoveAnim(moveImageView, startLocation, endLocation, channel,userGridView);
                                            // Only marks the position; the channel leaves the user
                                            // list in MoveAnim's end callback through
                                            // userAdapter.remove().
                                            userAdapter.setRemove(position);

                                        } catch (Exception localException) {
                                        }
                                    }
                                }, 50L);
                            }
                        }
                    } else {
                        // Outside edit mode a tap opens the tapped channel: the result carries its
                        // position, the full list and the ids to subscribe.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("hideSlidingMenu", true);
                        editor.commit();
                        // The custom channel's id 1000000 is left out, since only server channels
                        // are subscribed.
                        ArrayList<Integer> mSubscribeChannelIdList = new ArrayList<Integer>();
                        for (int i = 0; i < userChannelList.size(); i++) {
                            if(userChannelList.get(i).getEntranceId() != 1000000){
                                mSubscribeChannelIdList.add(userChannelList.get(i).getEntranceId());
                            }
                        }
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("userChannelList", userChannelList);
                        intent.putExtra("subscribeChannelIdList", mSubscribeChannelIdList);

                        // setResult must come before finish. saveChannel then rewrites the cache,
                        // and SubscribeChannelTask reads userChannelList on its own thread after
                        // that.
                        setResult(MainActivity.CHANNELRESULT, intent);
                        saveChannel();
                        new SubscribeChannelTask().execute();
                        LogUtil.debug("jx", "" + userChannelList.size());
                        finish();
                        LogUtil.debug(TAG, "数据发生改变");
                    }
                    break;
                // A tap in the other grid is the reverse move and works in and out of edit mode.
                case R.id.gv_channelsetting_otherGridView:
                    //获取点击的图像
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        final ChannelTabItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                        // The channel is appended to the user list, hidden until the animation
                        // ends, and the end point is read after 50 ms, as in the user-grid case.
                        userAdapter.setVisible(false);
                        //添加到最后一个
                        userAdapter.addItem(channel);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    //获取终点的坐标
                                    userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView, startLocation, endLocation, channel,otherGridView);
                                    // Marks the source position; otherAdapter.remove() in the
                                    // animation end callback removes it.
                                    otherAdapter.setRemove(position);

                                } catch (Exception localException) {
                                }
                            }
                        }, 50L);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts the snapshot in a new overlay layer and translates it from startLocation to endLocation
     * over 300 ms. The listener sets isMove at the start; at the end it drops the copy, shows the
     * target adapter and removes the marked item from the source adapter. clickGridView gives the
     * direction of the move.
     */
    private void MoveAnim(View moveView, int[] startLocation,
                          int[] endLocation, final ChannelTabItem moveChannel,
                          final GridView clickGridView) {
        // The copy's margins in the overlay come from the snapshot view's own window location.
        int[] initLocation = new int[2];
        //获取传递过来的视图坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的视图
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//设置为false，在动画结束后，让其在起点的位置停止动画
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        // onAnimationStart sets isMove, which is what makes onItemClick drop further taps.
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flying copy is removed before the adapters change, so it does not stay over
                // the grid.
                moveViewGroup.removeView(mMoveView);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGridView)
                {
                    // A move from the user grid: show the appended cell in the other grid and take
                    // the marked channel out of the user list.
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    // A move from the other grid: show the appended cell in the user grid and take
                    // the channel out of the other list.
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();

                    if (otherChannelList.size() > 0) {
                        mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
                    } else {
                        mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared last, so taps resume only once both adapters reflect the move.
                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View，
     */
    private ImageView getView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Rewrites cache slot "0_0" from the working lists so the next visit shows the user's
     * arrangement, and stores where the live channel sits. It does nothing when result is null,
     * that is, when neither cache nor fetch gave a response.
     */
    private void saveChannel() {
        JSONObject newObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        if (result != null) {
            LogUtil.debug("zp", "result received");
            // The first loop clears livingpos and livingid when there is no live channel or it
            // sits in the other list; with an empty other list it writes nothing.
            for (int i = 0; i < otherChannelList.size(); i++) {
                if (livechannel == null || livechannel.getEntranceId() == null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("livingpos", -1);
                    editor.putInt("livingid", -1);
                    editor.commit();
                    break;
                }
                if (livechannel != null && livechannel.getEntranceId() != null && otherChannelList.get(i).getEntranceId().intValue() == livechannel.getEntranceId().intValue()) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("livingpos", -1);
                    editor.putInt("livingid", -1);
                    editor.commit();
                    break;
                }
            }
            // The custom channel is taken out of the list before the cache is written, and its
            // index is stored as selfPos. initData and GetChannelTask insert it again at that
            // index.
            for (int i = 0; i < userChannelList.size(); i++) {
                if (userChannelList.get(i).getEntranceId() == 1000000) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("selfPos", i);
                    editor.commit();
                    userChannelList.remove(i);
                    Log.i("saveselfPos",selfPos+"");
                    break;
                }
            }
            // Looks for the live channel in the user list, now without the custom channel, and
            // stores its index and id.
            for (int i = 0; i < userChannelList.size(); i++) {
                if (livechannel == null || livechannel.getEntranceId() == null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("livingpos", -1);
                    editor.putInt("livingid", -1);
                    editor.commit();
                    break;
                }
                if (livechannel != null && livechannel.getEntranceId() != null && userChannelList.get(i).getEntranceId().intValue() == livechannel.getEntranceId().intValue()) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The index is shifted back to the list that includes the custom channel. With
                    // the custom channel saved at 1 and the live channel at 3, livingpos is 4;
                    // with the custom channel at 5 it stays 3.
                    editor.putInt("livingpos", hasSelf && sharedPreferences.getInt("selfPos", -1) <= i ? i + 1 : i);
                    editor.putInt("livingid", userChannelList.get(i).getEntranceId());
                    editor.commit();
                    break;
                }
            }

            try {
                JSONObject object = new JSONObject(result);
                // The header fields are copied from the last response, so the cache keeps the
                // shape initData parses, including the code 200 check.
                newObject.put("code",object.getInt("code"));
                newObject.put("logout",object.optBoolean("logout"));
                newObject.put("token", object.optString("token"));
                newObject.put("message",object.optString("message"));
                Gson gson = new Gson();
                // The lists are written as Gson trees; liveChannel is written as a JSON string
                // through toJson.
                dataObject.put("subscribe", gson.toJsonTree(userChannelList));
                dataObject.put("unsubscribe", gson.toJsonTree(otherChannelList));
                dataObject.put("programaList",gson.toJsonTree(programList));
                dataObject.put("liveChannel",gson.toJson(livechannel));
                dataObject.put("thirdParty",gson.toJsonTree(thirdpartyList));
                newObject.put("data", dataObject);

                Cache mCache = new Cache();
                mCache.setCacheId("0_0");
                LogUtil.debug("jx", "newObject.toString():" + newObject.toString());
                mCache.setContent(newObject.toString());

                // Updates slot "0_0" if it exists and inserts it otherwise.
                if (CacheDB.mCacheDB.isExist("0_0")) {
                    CacheDB.mCacheDB.updateCache(mCache);
                    LogUtil.debug("zp", "update=" + mCache.getCacheId());
                } else {
                    CacheDB.mCacheDB.insertCache(mCache);
                    LogUtil.debug("zp", "save=" + mCache.getCacheId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("hideSlidingMenu", true);
        editor.commit();
        if (userAdapter == null) {
            finish();
            return;
        }
        ArrayList<Integer> mSubscribeChannelIdList = new ArrayList<Integer>();
        for (int i = 0; i < userChannelList.size(); i++) {
            if(userChannelList.get(i).getEntranceId() != 1000000){
                mSubscribeChannelIdList.add(userChannelList.get(i).getEntranceId());
            }
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("userChannelList", userChannelList);
        intent.putExtra("subscribeChannelIdList", mSubscribeChannelIdList);

        setResult(MainActivity.CHANNELRESULT, intent);
        saveChannel();
        new SubscribeChannelTask().execute();
        LogUtil.debug("jx", "" + userChannelList.size());
        finish();
        LogUtil.debug(TAG, "数据发生改变");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_channelsetting_back_button:
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("hideSlidingMenu", true);
                editor.commit();
                if (userAdapter == null) {
                    finish();
                    break;
                }
                ArrayList<Integer> mSubscribeChannelIdList = new ArrayList<Integer>();
                for (int i = 0; i < userChannelList.size(); i++) {
                    if(userChannelList.get(i).getEntranceId() != 1000000){
                        mSubscribeChannelIdList.add(userChannelList.get(i).getEntranceId());
                    }
                }
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("userChannelList", userChannelList);
                intent.putExtra("subscribeChannelIdList", mSubscribeChannelIdList);

                setResult(MainActivity.CHANNELRESULT, intent);
                saveChannel();
                new SubscribeChannelTask().execute();
                LogUtil.debug("jx", "" + userChannelList.size());
                finish();
                LogUtil.debug(TAG, "数据发生改变");
                break;
        }
    }

    //添加频道
    private class SubscribeChannelTask extends AsyncTask<Void,Void,String>{
        @Override
        protected String doInBackground(Void... params) {
            ArrayList<Integer> mSubscribeChannelIdList = new ArrayList<Integer>();
            for (int i = 0; i < userChannelList.size(); i++) {
                if(userChannelList.get(i).getEntranceId() != 1000000){
                    mSubscribeChannelIdList.add(userChannelList.get(i).getEntranceId());
                }
            }
            Gson gson = new Gson();
            String url = "https://portal.example/portal-webApp/phone/subscribe/channel";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("data",gson.toJsonTree(mSubscribeChannelIdList)+"").build();
            LogUtil.debug("jx", gson.toJsonTree(mSubscribeChannelIdList) + "");
            Request request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            String result = null;
            try{
                // A network exception leaves response null and falls into the failure branch.
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            }catch (Exception e){e.printStackTrace();}
            if(response!=null&&response.isSuccessful()){
                try{
                    result = response.body().string();
                }catch (Exception e){e.printStackTrace();}
            }else {
                result = null;
                OKHttpUtil.close(response);
            }

            if(result != null)
            {
                LogUtil.debug("jx","result received");
                try{
                    JSONObject object = new JSONObject(result);
                    object.getInt("code");
                }catch (Exception e){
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
     * Fetches the channel list off the UI thread into its own fields, caches the raw reply, and
     * sets mRefreshSuceess. onPostExecute then builds the adapters from either these fields or the
     * cache lists.
     */
    private class GetChannelTask extends AsyncTask<Void, Void, List<ChannelTabItem>> {

        private ChannelTabItem mLiveChannel;
        private ArrayList<ChannelTabItem> mUserChannelList;
        private ArrayList<ChannelTabItem> mOtherChannelList;
        private ArrayList<ChannelTabItem> mProgramList;
        private ArrayList<ChannelTabItem> mThirdpartyList;
        private String mResult;

        @Override
        protected List<ChannelTabItem> doInBackground(Void... params) {
            String url = "https://portal.example/portal-webApp/phone/entrance/list_new";
            String result = null;
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token",XinHuaPortalConstants.mToken)
                    .build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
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
                LogUtil.info("result","result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // optBoolean gives false when the key is absent, so logout is stored for
                        // every code 200 reply.
                        Boolean logout = object.optBoolean("logout");
                        if(logout!= null)
                        {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout",XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }

                        String token = object.optString("token");
                        // The token is replaced only when the reply carries a non-empty one.
                        if(!token.equals(""))
                        {
                            XinHuaPortalConstants.mToken = token;
                            LogUtil.info("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token",XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String data = object.optString("data");
                        LogUtil.info("acb","data="+data);
                        if (data != null) {
                            JSONObject dataObject = new JSONObject(data);
                            String liveChannel = dataObject.optString("liveChannel");
                            String subscribe = dataObject.optString("subscribe");
                            String unsubscribe = dataObject.optString("unsubscribe");
                            String programaList = dataObject.optString("programaList");
                            String thirdParty = dataObject.optString("thirdParty");

                            Gson gson = new Gson();
                            if (liveChannel != null) {
                                mLiveChannel = gson.fromJson(liveChannel,new TypeToken<ChannelTabItem>() {}.getType());
                            }
                            if (subscribe != null) {
                                mUserChannelList = gson.fromJson(subscribe,new TypeToken<List<ChannelTabItem>>() {}.getType());
                            }
                            if (unsubscribe != null) {
                                mOtherChannelList = gson.fromJson(unsubscribe,new TypeToken<List<ChannelTabItem>>() {}.getType());
                            }
                            if (programaList != null) {
                                mProgramList = gson.fromJson(programaList,new TypeToken<List<ChannelTabItem>>() {}.getType());
                            }
                            if (thirdParty != null) {
                                mThirdpartyList = gson.fromJson(thirdParty,new TypeToken<List<ChannelTabItem>>() {}.getType());
                            }
                            // The raw reply is both cached and kept in mResult; onPostExecute
                            // makes it the activity's result so saveChannel can copy its header
                            // fields.
                            mResult = result;
                            Cache mCache = new Cache();
                            mCache.setCacheId("0_0");
                            mCache.setContent(result);
                            if (CacheDB.mCacheDB.isExist("0_0")) {
                                CacheDB.mCacheDB.updateCache(mCache);
                                LogUtil.info("zp", "update=" + mCache.getCacheId());
                            } else {
                                CacheDB.mCacheDB.insertCache(mCache);
                                LogUtil.info("zp", "save=" + mCache.getCacheId());
                            }
                            // Success is recorded only after the reply has been parsed and cached;
                            // every other path leaves it false.
                            mRefreshSuceess = true;
                        }else {
                            mRefreshSuceess = false;
                        }
                    }else{
                        mRefreshSuceess = false;
                    }
                } catch (Exception e) {
                    mRefreshSuceess = false;
                    e.printStackTrace();
                }
            }else{
                mRefreshSuceess = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ChannelTabItem> result) {
            // On failure the screen is filled from the cache lists, exactly as in the offline
            // branch of initData.
            if (!mRefreshSuceess) {
                userChannelList.clear();
                userChannelList.addAll(mCacheUserChannelList);
                otherChannelList.clear();
                otherChannelList.addAll(mCacheOtherChannelList);

                userAdapter = new DragAdapter(ChannelSettingActivity.this, userChannelList);
                userGridView.setAdapter(userAdapter);

                int nomoveNum=-1;
                for (int i = 0; i < userChannelList.size(); i++) {
                    if(userChannelList.get(i).getMiscFlag() == 3)
                    {
                        nomoveNum++;
                    }
                }

                userGridView.setNomoveNum(nomoveNum);

                otherAdapter = new OtherAdapter(ChannelSettingActivity.this, otherChannelList);
                otherGridView.setAdapter(otherAdapter);

                if (otherChannelList.size() > 0) {
                    mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
                } else {
                    mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
                }
                programList.clear();
                programList.addAll(mCacheProgramList);
                livechannel = null;
                livechannel = cachelivechannel;
                thirdpartyList.clear();
                thirdpartyList.addAll(mCacheThirdPartyList);
            } else {
                // On success the working lists become the parsed list objects, so the adapters are
                // created over them anew.
                livechannel = mLiveChannel;
                userChannelList = mUserChannelList;
                if(hasSelf){
                    // The server list has no custom channel, so it is inserted at its stored
                    // index, clamped to the list end.
                    userChannelList.add(Math.min(selfPos, userChannelList.size()),selfchannel);
                }
                otherChannelList = mOtherChannelList;
                programList = mProgramList;
                thirdpartyList = mThirdpartyList;
                // The outer result field is set explicitly, since the task's own local result
                // variable in doInBackground would otherwise shadow the name.
                ChannelSettingActivity.this.result = mResult;
                userAdapter = new DragAdapter(ChannelSettingActivity.this, userChannelList);
                userGridView.setAdapter(userAdapter);

                // The nomoveNum count is recomputed for the new list, starting from -1 as in
                // initData.
                int nomoveNum=-1;
                for (int i = 0; i < userChannelList.size(); i++) {
                    if(userChannelList.get(i).getMiscFlag() == 3)
                    {
                        nomoveNum++;
                    }
                }

                userGridView.setNomoveNum(nomoveNum);

                otherAdapter = new OtherAdapter(ChannelSettingActivity.this, otherChannelList);
                otherGridView.setAdapter(otherAdapter);

                if (otherChannelList.size() > 0)
                {
                    mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
                }
                else
                {
                    mChannelSettingMoreChannelLl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
