/*
 * Tests the settings screen: measuring and clearing the image cache, the rows that open other
 * screens, the update check with download and install intent, and the log-out dialog that appears
 * when the same account logs in elsewhere. @Before resets the static token and the logout and
 * update flags, since later steps set them. Screens started from a row are read through open,
 * which takes the next queued intent, and some are then built from it so their own buttons can be
 * tested.
 */
package com.dalvotra.portal.setting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings hub: its rows, the cache, the update check, and a session taken over elsewhere. */
@RunWith(PortalTestRunner.class)
public class SettingActivityTest {

    /**
     * The shared preferences holding the menu, login and logout flags that the screens read and
     * write.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Screens.grantPermissions();
        XinHuaPortalConstants.mToken = "";
        XinHuaPortalConstants.mIsLogout = false;
        XinHuaPortalConstants.mHasUpdate = false;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
    }

    @Test
    public void rowsOpenTheirScreensAndTheCacheIsMeasuredAndCleared() throws Exception {
        // A file of exactly 1 MiB is written under the cache's pic folder so there is a known size
        // to measure.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic/a.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1024 * 1024]);
        }
        // The flag is set to true here so the back button can be seen setting it to false.
        prefs.edit().putBoolean("hideSlidingMenu", true).commit();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView usage = setting.findViewById(R.id.tv_setting_ac_memory_usage);
        // 1048576 bytes / 1024 / 1024 = 1.00, shown as "1.00M".
        assertEquals("1.00M", usage.getText().toString());
        // Clearing reports the freed size in a toast, resets the label to "0M" and deletes the
        // file.
        setting.findViewById(R.id.rl_setting_ac_memory_clear_container).performClick();
        assertEquals("清理缓存大小1.00M", ShadowToast.getTextOfLatestToast());
        assertEquals("0M", usage.getText().toString());
        assertFalse(cached.exists());

        assertEquals(LanuageActivity.class.getName(), open(setting, R.id.rl_setting_lanuage).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(),
                open(setting, R.id.rl_setting_ac_feedback_container).getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                open(setting, R.id.rl_setting_ac_about_container)).setup().get();
        // The version text on the about screen must contain "1.0".
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().toString().contains("1.0"));
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class,
                open(setting, R.id.rl_setting_ac_bind_container)).setup().get();
        bind.findViewById(R.id.ll_bind_back_button).performClick();
        assertTrue(bind.isFinishing());
        ShareFriendsActivity share = Robolectric.buildActivity(ShareFriendsActivity.class,
                open(setting, R.id.rl_setting_ac_share_friends_container)).setup().get();
        // The share button starts a chooser, and the real send intent is nested in it as
        // EXTRA_INTENT.
        Intent chooser = open(share, R.id.btn_share_friends);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(share.getString(R.string.app_name)));

        setting.findViewById(R.id.ll_setting_back_button).performClick();
        // The read defaults to true, so the flag must have been written as false.
        assertFalse(prefs.getBoolean("hideSlidingMenu", true));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void updateCheckOffersTheNewVersionAndInstallsIt() throws Exception {
        Screens.signLikeTheUpdate();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_setting_ac_check_update_container).performClick();
        // The update check shows a dialog once the server reply is handled, and it sets
        // mHasUpdate.
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertTrue(XinHuaPortalConstants.mHasUpdate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CommonTools.lastClickTime = 0; // the dialog ignores a tap within 1 s of the last one
        dialog.findViewById(R.id.rl_common_dialog_confirm).performClick();
        // peekNextStartedActivity leaves the install intent in the queue, so it can still be taken
        // from the queue below.
        assertTrue(Screens.waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())
                && shadowOf(setting).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must have the same length as the server's app.apk.
        assertEquals(Screens.serverFile("app.apk").length(), new File(install.getData().getPath()).length());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sessionTakenOverOnAnotherDeviceLeadsToTheLogoutDialog() throws Exception {
        // This device's token is kept before a second log-in gives the same user a new token.
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        String mine = XinHuaPortalConstants.mToken;
        Screens.logIn(Screens.PHONE, Screens.PASSWORD); // the same user on another device
        // The first token is put back in both the static and the preferences, so this device now
        // calls with a token the server has replaced.
        XinHuaPortalConstants.mToken = mine;
        prefs.edit().putString("token", mine).commit();

        // the next reply on this device says logout; the account row then logs the user out
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Any server call would do here; the update check's reply says logout, which sets the
        // "logout" preference and mIsLogout.
        setting.findViewById(R.id.rl_setting_ac_check_update_container).performClick();
        assertTrue(Screens.waitUntil(() -> prefs.getBoolean("logout", false), 10000));
        assertTrue(XinHuaPortalConstants.mIsLogout);
        // Once the logout flag is set, the account row logs the user out and shows the dialog
        // instead of opening the account screen.
        setting.findViewById(R.id.rl_setting_ac_id_control_container).performClick();
        assertEquals(0, prefs.getInt("loginStatus", 1));
        assertEquals("您的账号在其他移动设备上登录", dialogTitle());
        Screens.confirm();
        // Confirming the dialog opens the login screen and clears the "logout" preference.
        assertEquals(LoginActivity.class.getName(), open(setting, 0).getComponent().getClassName());
        assertFalse(prefs.getBoolean("logout", true));

        // user calls on this device's token are now refused (210): the nickname screen shows the same dialog
        Intent intent = new Intent().putExtra("nickname", "演示用户");
        // Built directly with the nickname it would get from the account screen.
        ChangeNicknameActivity nickname = Robolectric.buildActivity(ChangeNicknameActivity.class, intent).setup().get();
        ((EditText) nickname.findViewById(R.id.et_change_nickname_nickname)).setText("别人");
        // The earlier dialog is cleared so the wait sees only one that this save shows.
        ShadowDialog.reset();
        nickname.findViewById(R.id.tv_change_nickname_save).performClick();
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertEquals("您的账号在其他移动设备上登录", dialogTitle());
        // The refused save sets the logout flag again and leaves the nickname screen open.
        assertTrue(prefs.getBoolean("logout", false));
        assertFalse(nickname.isFinishing());
    }

    /** Taps the view (unless id is 0) and returns the screen that this opened. */
    private static Intent open(Activity activity, int id) {
        // An id of 0 means nothing is tapped, and only the screen already queued is read.
        if (id != 0) {
            activity.findViewById(id).performClick();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String dialogTitle() {
        // Reads the title of the dialog shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_title)).getText().toString();
    }
}
