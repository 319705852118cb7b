/*
 * Builds and drives the app's left sliding drawer on top of a host activity. initSlidingMenu
 * creates the SlidingMenu, inflates the menu layout and then wires every child view, with the user
 * header filled from the "dalvotra" preferences by resetData. Two collapsible lists, the main
 * columns and the third-party columns, each pair a live list that an adapter shows with a static
 * snapshot copy. Every header tap toggles a static expanded flag and refills the live list from
 * its snapshot. Taps on the other rows go to onClick, which checks the stored login and logout
 * flags before opening the matching screen or showing a login dialog.
 */
package com.dalvotra.portal.home.views;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.channelSetting.activities.ThirdPartySettingActivity;
import com.dalvotra.portal.collectHistory.activities.CollectActivity;
import com.dalvotra.portal.collectHistory.activities.HistoryActivity;
import com.dalvotra.portal.common.activities.CommonProgramDetailActivity;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.ChannelTabItem;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.adapter.HomeMenuListAdapter;
import com.dalvotra.portal.musicvideo.RoundImageView;
import com.dalvotra.portal.notification_leftmenu.activity.NotificationActivity;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portal.search.activity.SearchActivity;
import com.dalvotra.portal.setting.activities.AccountActivity;
import com.dalvotra.portal.setting.activities.SettingActivity;
import com.dalvotra.portallibrary.slidingmenu.libs.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * [功能描述：滑出屏幕后的容器视图]
 *
 */

public class HomeMenuContainerView implements View.OnClickListener {
    /**
     * Host activity, used for every view lookup, for starting screens and for reading preferences;
     * it is the only state the constructor sets.
     */
    private final Activity activity;
    /**
     * Entry opened by the living row, set from initSlidingMenu's third argument; while it is null
     * a tap on that row does nothing.
     */
    private ChannelTabItem channelTabItem;
    /**
     * List the third-party adapter displays; initChildrenViews replaces it with the caller's list,
     * so the refills in the toggle handlers clear and refill that same caller-owned object.
     */
    public static List<ChannelTabItem> mThirdPartyList = new ArrayList<ChannelTabItem>();
    /**
     * Separate snapshot of the third-party items, cleared and refilled once per initChildrenViews;
     * the toggle handlers copy from it back into mThirdPartyList.
     */
    public static List<ChannelTabItem> mThirdPartyList1 = new ArrayList<ChannelTabItem>();
    /**
     * Main column list shown by the column adapter; like mThirdPartyList it becomes the caller's
     * list in initChildrenViews.
     */
    public static List<ChannelTabItem> mChannelColumnList = new ArrayList<ChannelTabItem>();
    /**
     * Snapshot of the main columns that the column toggles copy from.
     */
    public static List<ChannelTabItem> mChannelColumnList1 = new ArrayList<ChannelTabItem>();
    TextView mEditTv;
    private ImageView mUpdateIv;
    SlidingMenu localSlidingMenu;
    RoundImageView mHomeMenuUserAvatarIv;
    TextView mHomeMenuUserNicknameTv;
    RelativeLayout mHomeMenuLoginRl;
    LinearLayout mHomeMenucollectionLl;
    LinearLayout mHomeMenuNotificationLl;
    LinearLayout mHomeMenuHistoryLl;
    LinearLayout mHomeMenuLivingLl;
    LinearLayout mHomeMenuSearchLl;
    private ImageView mSettingIv;
    LinearLayout mHomeMenuProgramContainerLl;
    /**
     * 1 means logged in; every other value, including the default 0, is handled as logged out.
     */
    private int mLoginStatus = 0;
    private SharedPreferences sharedPreferences;
    private String mNickName;
    private String mPortraitFilePath;
    /**
     * Static, so the header handlers and later calls to changeXhml or changethirdparty all reach
     * the views found by the most recent initChildrenViews.
     */
    private static ListView mThirdpartyLv;
    private static ListView mXhmlLv;
    /**
     * Only keeps the activity; initSlidingMenu must run before resetData, setIcon, changeXhml or
     * changethirdparty, since the views and adapters they use are assigned there.
     */
    public HomeMenuContainerView(Activity activity) {
        this.activity = activity;

    }

    /**
     * 描述：初始化侧边栏

     * @param channelColumnList 主菜单栏目列表
     * @param thirdPartyList 第三方栏目列表
     */
    public SlidingMenu initSlidingMenu(List<ChannelTabItem> channelColumnList,List<ChannelTabItem> thirdPartyList,ChannelTabItem livechannel) {
        localSlidingMenu = new SlidingMenu(activity);
        localSlidingMenu.setMode(SlidingMenu.LEFT);
        localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // Shadow width and the strip of content left visible when the menu is open both come from
        // dimension resources.
        localSlidingMenu.setShadowWidthRes(R.dimen.main_activity_menu_shadow_width);
        localSlidingMenu.setShadowDrawable(R.drawable.main_menu_shadow_drawable);
        localSlidingMenu.setBehindOffsetRes(R.dimen.main_activity_menu_content_retain);
        // At 0.35 the content behind fades partway as the menu opens.
        localSlidingMenu.setFadeDegree(0.35f);
        // The menu is attached and its layout set before initChildrenViews runs, because the
        // children are found through activity.findViewById and are only present after this
        // inflation.
        localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        localSlidingMenu.setMenu(R.layout.layout_main_left_menu);
        localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                // One analytics event is logged each time the drawer finishes opening.
                MobclickAgent.onEvent(activity, "DrawerOpen");
            }
        });
        localSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            // Closing the drawer has no effect here.
            @Override
            public void onClosed() {
            }
        });
        initChildrenViews(channelColumnList,thirdPartyList,livechannel);
        return localSlidingMenu;
    }
    /**
     * Re-reads the login state and profile from the "dalvotra" preferences (mode 0, private)
     * and redraws the avatar and nickname. It also sets the sharedPreferences field that onClick
     * depends on, so it must run before any menu click. The menu layout must already be attached,
     * since the views are looked up on the activity.
     */
    public void resetData(){
        mHomeMenuUserAvatarIv = (RoundImageView) activity.findViewById(R.id.iv_main_activity_menu_default_user);
        mHomeMenuUserNicknameTv = (TextView) activity.findViewById(R.id.tv_main_activity_menu_default_user);
        sharedPreferences = activity.getSharedPreferences("dalvotra", 0);
        mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
        // The default nickname is shown only when loginStatus is 1 and no nickname was stored.
        mNickName = sharedPreferences.getString("nickName", "CNC视频用户");
        mPortraitFilePath = sharedPreferences.getString("portraitFilePath", "");
        if(mLoginStatus == 1) {
            // An empty path shows the bundled avatar directly; otherwise Picasso shows that same
            // image while loading and again on failure, scaled with fit to the view.
            if (!mPortraitFilePath.equals("")) {
                Picasso.with(activity)
                        .load(mPortraitFilePath)
                        .error(R.mipmap.ic_account_default_avatar)
                        .placeholder(R.mipmap.ic_account_default_avatar)
                        .fit()
                        .into(mHomeMenuUserAvatarIv);
            } else
                mHomeMenuUserAvatarIv.setImageResource(R.mipmap.ic_account_default_avatar);
            mHomeMenuUserNicknameTv.setText(mNickName);
        }else{
            mHomeMenuUserAvatarIv.setImageResource(R.mipmap.ic_account_default_avatar);
            // When logged out the name slot becomes a login prompt in place of a nickname.
            mHomeMenuUserNicknameTv.setText("登录");
        }
    }
    /**
     * 描述：初始化侧边栏子控件
     * @param channelColumnList 主菜单栏目列表
     * @param thirdPartyList 第三方栏目列表
     */
    public static boolean isThirdpartyShow = false;
    public static boolean isXhmlShow = false;
    /**
     * Static headers so changeXhml and changethirdparty can re-register listeners on them and
     * click them.
     */
    static RelativeLayout mThirdpartyRl;
    static RelativeLayout mXhmlRl;
    /**
     * Wires the header, the two lists and the fixed rows, then attaches adapters; it runs only
     * from initSlidingMenu.
     */
    private void initChildrenViews(List<ChannelTabItem> channelColumnList,List<ChannelTabItem> thirdPartyList,ChannelTabItem livechannel) {
        channelTabItem = livechannel;
        mEditTv = (TextView) activity.findViewById(R.id.tv_edit);
        mXhmlRl = (RelativeLayout) activity.findViewById(R.id.rl_xhml);
        mThirdpartyRl = (RelativeLayout) activity.findViewById(R.id.rl_thirdparty);
        mXhmlLv = (ListView) activity.findViewById(R.id.lv_xhml);
        mThirdpartyLv = (ListView) activity.findViewById(R.id.lv_thirdpaty);
        mHomeMenuLoginRl = (RelativeLayout) activity.findViewById(R.id.rl_main_activity_menu_login);
        mHomeMenucollectionLl = (LinearLayout) activity.findViewById(R.id.ll_main_activity_menu_collection);
        mHomeMenuNotificationLl = (LinearLayout) activity.findViewById(R.id.ll_main_activity_menu_browsing_notification);
        mHomeMenuHistoryLl = (LinearLayout) activity.findViewById(R.id.ll_main_activity_menu_browsing_history);
        mHomeMenuLivingLl = (LinearLayout) activity.findViewById(R.id.ll_main_activity_menu_living);
        mHomeMenuSearchLl = (LinearLayout) activity.findViewById(R.id.ll_main_activity_menu_search);
        mUpdateIv = (ImageView) activity.findViewById(R.id.iv_point);
        mHomeMenuUserAvatarIv = (RoundImageView) activity.findViewById(R.id.iv_main_activity_menu_default_user);
        mHomeMenuUserNicknameTv = (TextView) activity.findViewById(R.id.tv_main_activity_menu_default_user);
        // Running resetData here also sets sharedPreferences, which onClick reads, before any
        // click listener is attached.
        resetData();
        mSettingIv = (ImageView) activity.findViewById(R.id.iv_setting);
        mHomeMenuLoginRl.setOnClickListener(this);
        mHomeMenucollectionLl.setOnClickListener(this);
        mHomeMenuHistoryLl.setOnClickListener(this);
        mHomeMenuNotificationLl.setOnClickListener(this);
        mHomeMenuLivingLl.setOnClickListener(this);
        mSettingIv.setOnClickListener(this);
        mHomeMenuSearchLl.setOnClickListener(this);
        mEditTv.setOnClickListener(this);
        // Toggles the third-party list: collapsed becomes visible with the highlight color,
        // expanded becomes gone with white. Both branches refill the shown list from the snapshot
        // and notify the adapter.
        mThirdpartyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("click","click");
                if(!isThirdpartyShow) {
                    Log.i("click","1");
                    isThirdpartyShow = true;
                    mThirdpartyLv.setVisibility(View.VISIBLE);
                    mThirdpartyRl.setBackgroundColor(activity.getResources().getColor(R.color.channel_background_color));
                    // Clearing before addAll keeps the list an exact copy of the snapshot, so
                    // repeated taps never duplicate items.
                    mThirdPartyList.clear();
                    mThirdPartyList.addAll(mThirdPartyList1);
                    mThirdpartyAdapter.notifyDataSetChanged();
                    Log.i("click","2");
                }else{
                    Log.i("click","3");
                    isThirdpartyShow = false;
                    mThirdpartyLv.setVisibility(View.GONE);
                    mThirdpartyRl.setBackgroundColor(activity.getResources().getColor(R.color.common_white));
                    mThirdPartyList.clear();
                    mThirdPartyList.addAll(mThirdPartyList1);
                    mThirdpartyAdapter.notifyDataSetChanged();
                    Log.i("click","4");
                }
            }
        });
        // Same toggle for the main column list, using isXhmlShow and the column snapshot.
        mXhmlRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isXhmlShow) {
                    isXhmlShow = true;
                    mXhmlLv.setVisibility(View.VISIBLE);
                    mXhmlRl.setBackgroundColor(activity.getResources().getColor(R.color.channel_background_color));
                    mChannelColumnList.clear();
                    mChannelColumnList.addAll(mChannelColumnList1);
                    mXhmlAdapter.notifyDataSetChanged();
                }else{
                    isXhmlShow = false;
                    mXhmlLv.setVisibility(View.GONE);
                    mXhmlRl.setBackgroundColor(activity.getResources().getColor(R.color.common_white));
                    mChannelColumnList.clear();
                    mChannelColumnList.addAll(mChannelColumnList1);
                    mXhmlAdapter.notifyDataSetChanged();
                }
            }
        });
        // The listeners above read the static fields only when tapped, so they pick up the lists
        // and adapters assigned from here. Example: a caller passing 5 columns leaves 5 in the
        // snapshot, and every toggle clears the shown list and adds those 5 back.
        mChannelColumnList = channelColumnList;
        mChannelColumnList1.clear();
        mChannelColumnList1.addAll(mChannelColumnList);
        mXhmlAdapter = new HomeMenuListAdapter(activity, mChannelColumnList);
        mXhmlLv.setAdapter(mXhmlAdapter);
        // The third-party snapshot is filled from the argument itself, the same object now held in
        // mThirdPartyList.
        mThirdPartyList =thirdPartyList;
        mThirdPartyList1.clear();
        mThirdPartyList1.addAll(thirdPartyList);
        mThirdpartyAdapter = new HomeMenuListAdapter(activity, mThirdPartyList);
        mThirdpartyLv.setAdapter(mThirdpartyAdapter);
    }

    /**
     * Static adapters, created in initChildrenViews; the toggle handlers call notifyDataSetChanged
     * on them through these fields.
     */
    public static HomeMenuListAdapter mThirdpartyAdapter;
    public static HomeMenuListAdapter mXhmlAdapter;
    /**
     * Shows the update dot while XinHuaPortalConstants.mHasUpdate is true. INVISIBLE, unlike GONE,
     * keeps its space in the layout.
     */
    public void setIcon(){
        mUpdateIv = (ImageView) activity.findViewById(R.id.iv_point);
        if(XinHuaPortalConstants.mHasUpdate) {
            mUpdateIv.setVisibility(View.VISIBLE);
        }else{
            mUpdateIv.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Sets the column toggle again, then clicks the header twice, so the expanded state ends where
     * it started while the list is refilled from the snapshot and redrawn. Example: collapsed goes
     * to expanded and back to collapsed.
     */
    public void changeXhml(){
        mXhmlRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isXhmlShow) {
                    isXhmlShow = true;
                    mXhmlLv.setVisibility(View.VISIBLE);
                    mXhmlRl.setBackgroundColor(activity.getResources().getColor(R.color.channel_background_color));
                    mChannelColumnList.clear();
                    mChannelColumnList.addAll(mChannelColumnList1);
                    mXhmlAdapter.notifyDataSetChanged();
                }else{
                    isXhmlShow = false;
                    mXhmlLv.setVisibility(View.GONE);
                    mXhmlRl.setBackgroundColor(activity.getResources().getColor(R.color.common_white));
                    mChannelColumnList.clear();
                    mChannelColumnList.addAll(mChannelColumnList1);
                    mXhmlAdapter.notifyDataSetChanged();
                }
            }
        });
        // The two clicks must stay paired; a single click would leave the list in the opposite
        // state.
        mXhmlRl.performClick();
        mXhmlRl.performClick();
    }
    /**
     * Third-party version of changeXhml: re-registers the toggle, and the paired clicks keep
     * isThirdpartyShow unchanged while reloading the list.
     */
    public void changethirdparty(){
    mThirdpartyRl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.i("click","click");
            if(!isThirdpartyShow) {
                isThirdpartyShow = true;
                Log.i("click","11");
                mThirdpartyLv.setVisibility(View.VISIBLE);
                mThirdpartyRl.setBackgroundColor(activity.getResources().getColor(R.color.channel_background_color));
                mThirdPartyList.clear();
                mThirdPartyList.addAll(mThirdPartyList1);
                mThirdpartyAdapter.notifyDataSetChanged();
                Log.i("click","22");
            }else{
                isThirdpartyShow = false;
                Log.i("click","33");
                mThirdpartyLv.setVisibility(View.GONE);
                mThirdpartyRl.setBackgroundColor(activity.getResources().getColor(R.color.common_white));
                mThirdPartyList.clear();
                mThirdPartyList.addAll(mThirdPartyList1);
                mThirdpartyAdapter.notifyDataSetChanged();
                Log.i("click","44");
            }
        }
    });
        mThirdpartyRl.performClick();
        mThirdpartyRl.performClick();
    }
    /**
     * Routes taps from the rows that registered this listener by view id; the header toggles use
     * their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // The edit link opens the third-party settings screen directly, without pausing
                // the list or checking login.
                Intent intent = new Intent();
                intent.setClass(activity,ThirdPartySettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.rl_main_activity_menu_login:
                // CommonSpecialListAdapter.setPause runs before leaving for the login, settings,
                // collection, history and notification items; search, edit and living skip it.
                CommonSpecialListAdapter.setPause();
                // A stored logout flag takes priority. loginStatus is reset to 0 with commit,
                // which writes synchronously, before the logout notice, so later reads see the
                // user as logged out.
                if(sharedPreferences.getBoolean("logout",false)){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("loginStatus", 0);
                    editor.commit();
                    CommonTools.showLogout(null,activity,false);
                }else{
                    // loginStatus is read again here rather than taken from the field, which holds
                    // the value from the last resetData.
                    mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
                    if (mLoginStatus == 1) {
                        intent = new Intent(activity, AccountActivity.class);
                        activity.startActivity(intent);
                    } else {
                        intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.iv_setting:
                CommonSpecialListAdapter.setPause();
                MobclickAgent.onEvent(activity, "SettingCount");
                intent = new Intent(activity,SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ll_main_activity_menu_collection:
                CommonSpecialListAdapter.setPause();
                MobclickAgent.onEvent(activity, "CollectionCount");
                // Collection follows the login row's rules, but a logged-out user gets a dialog
                // instead of going straight to the login screen.
                if (sharedPreferences.getBoolean("logout", false)) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("loginStatus", 0);
                    editor.commit();
                    CommonTools.showLogout(null, activity, false);
                } else {
                    mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
                    if (mLoginStatus == 1) {
                        intent = new Intent(activity, CollectActivity.class);
                        activity.startActivity(intent);
                    } else{
                        // Confirming opens the login screen and closes the dialog; cancelling only
                        // closes it.
                        CommonDialog commonDialog = new CommonDialog(activity, Html.fromHtml("无法查看我的收藏，必须登录才能查看我的收藏，请<font color=\"#357eb5\">立刻登录</font>"), "登录", "取消", CommonDialog.TYPE_DIALOG_IMAGE, R.mipmap.bg_dialog_image);
                        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        commonDialog.init();
                        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

                            @Override
                            public void doConfirm() {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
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
                break;
            case R.id.ll_main_activity_menu_browsing_history:
                CommonSpecialListAdapter.setPause();
                MobclickAgent.onEvent(activity, "HistoryCount");
                // History and notifications open without any login check.
                intent = new Intent(activity, HistoryActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ll_main_activity_menu_browsing_notification:
                CommonSpecialListAdapter.setPause();
                MobclickAgent.onEvent(activity, "NotificationCount");
                intent = new Intent(activity, NotificationActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ll_main_activity_menu_search:
                // Search opens immediately, with no analytics event and no pause call.
                intent = new Intent(activity, SearchActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ll_main_activity_menu_living:
                // The living row depends on channelTabItem; if none was passed, the tap is
                // ignored.
                if(channelTabItem!=null) {
                    // needLogin equal to 1 puts the login and logout checks in front; any other
                    // value goes straight to the livingpos decision further down.
                    if (channelTabItem.getNeedLogin() == 1) {
                        // This local reference shadows the field but reads the same "dalvotra"
                        // file in mode 0.
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("dalvotra", 0);
                        if (sharedPreferences.getBoolean("logout", false)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("loginStatus", 0);
                            editor.commit();
                            CommonTools.showLogout(null, activity, false);
                        } else {
                            int mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
                            if (mLoginStatus == 1) {
                                // When livingpos is missing, that is -1, the program detail screen
                                // opens for this entry. Any stored position sends the
                                // "com.xhsx.living" broadcast instead.
                                if (sharedPreferences.getInt("livingpos", -1) == -1) {
                                    // An entry without an entranceId opens nothing.
                                    if (channelTabItem != null&&channelTabItem.getEntranceId()!=null) {
                                        Intent i = new Intent();
                                        // The detail screen gets the entry's title, list style,
                                        // entrance id and page size as extras.
                                        i.putExtra("programTitle", channelTabItem.getName());
                                        i.putExtra("listStyle", channelTabItem.getListStyle());
                                        i.putExtra("entranceId", channelTabItem.getEntranceId());
                                        i.putExtra("listPageSize", channelTabItem.getListPageSize());
                                        i.setClass(activity, CommonProgramDetailActivity.class);
                                        // The analytics event carries the program name under
                                        // "programName".
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("programName", channelTabItem.getName());
                                        MobclickAgent.onEvent(activity, "ProgramType", map);
                                        activity.startActivity(i);
                                    }
                                } else {
                                    if(sharedPreferences.getInt("livingpos",-1)!=-1) {
                                        Intent i = new Intent("com.xhsx.living");
                                        activity.sendBroadcast(i);
                                    }
                                }
                            } else {
                                // The prompt puts the entry's name into both halves of the
                                // message; the buttons act as in the collection dialog.
                                CommonDialog commonDialog = new CommonDialog(activity, Html.fromHtml("无法查看" + channelTabItem.getName() + "，必须登录才能查看" + channelTabItem.getName() + "，请<font color=\"#357eb5\">立刻登录</font>"), "登录", "取消", CommonDialog.TYPE_DIALOG_IMAGE, R.mipmap.bg_dialog_image);
                                commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                commonDialog.init();
                                commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm() {
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        activity.startActivity(intent);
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
                    } else {
                        // With no login required, the same livingpos choice is made, this time
                        // through the field read by resetData.
                        if (sharedPreferences.getInt("livingpos", -1) == -1) {
                            if (channelTabItem != null&&channelTabItem.getEntranceId()!=null) {
                                Intent i = new Intent();
                                i.putExtra("programTitle", channelTabItem.getName());
                                i.putExtra("listStyle", channelTabItem.getListStyle());
                                i.putExtra("entranceId", channelTabItem.getEntranceId());
                                i.putExtra("listPageSize", channelTabItem.getListPageSize());
                                i.setClass(activity, CommonProgramDetailActivity.class);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("programName", channelTabItem.getName());
                                MobclickAgent.onEvent(activity, "ProgramType", map);
                                activity.startActivity(i);
                            }
                        } else {
                            if(sharedPreferences.getInt("livingpos",-1)!=-1) {
                                Intent i = new Intent("com.xhsx.living");
                                activity.sendBroadcast(i);
                            }
                        }
                    }
                }
                break;
        }
    }
}
