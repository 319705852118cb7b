/*
 * Checks login from two sides. The settings account row must open login while logged out and the
 * account screen afterwards; the login screen itself is tried with a wrong and then the right
 * password. setUp empties the shared token and sets the shared logout flag, so each test starts
 * logged out. prefs is the app's "dalvotra" store, where a login must leave its status, user,
 * nickname, portrait, token and logout flag.
 */
package com.dalvotra.portal.registerLogin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.setting.activities.AccountActivity;
import com.dalvotra.portal.setting.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and password, reached from the settings' account row. */
@RunWith(PortalTestRunner.class)
public class LoginActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        XinHuaPortalConstants.mToken = "";
        XinHuaPortalConstants.mIsLogout = true;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
    }

    @Test
    public void logInFromSettingsStoresTheUserForTheRestOfTheApp() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        setting.findViewById(R.id.rl_setting_ac_id_control_container).performClick();
        // While logged out, the account row starts the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        // After login the store must hold status 1 and a user id above 1000, along with the
        // nickname and portrait path.
        assertEquals(1, prefs.getInt("loginStatus", 0));
        assertTrue(prefs.getLong("userId", 0) > 1000);
        assertEquals("演示用户", prefs.getString("nickName", null));
        assertTrue(prefs.getString("portraitFilePath", "").startsWith("http://portal.example/"));
        // The stored token must equal the shared one, and the logout flag must be false both in
        // the store and in the constant.
        assertEquals(XinHuaPortalConstants.mToken, prefs.getString("token", null));
        assertFalse(prefs.getBoolean("logout", true) || XinHuaPortalConstants.mIsLogout);
        // The login is also announced by a "com.xhsx.login" broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.xhsx.login".equals(i.getAction())));

        // The settings screen is paused and resumed after the login. The prompt must then be gone,
        // and the row must open the account screen.
        controller.pause().resume();
        assertEquals(View.GONE, setting.findViewById(R.id.tv_setting_ac_login_prompt).getVisibility());
        setting.findViewById(R.id.rl_setting_ac_id_control_container).performClick();
        assertEquals(AccountActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageThenTheRightOneTakesTheToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(Screens.PHONE);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("654321");
        login.findViewById(R.id.btn_login_loginbutton).performClick();
        // The server's message shows as a toast, the screen stays open, and neither a status nor a
        // token is kept.
        assertTrue(Screens.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
        assertEquals(0, prefs.getInt("loginStatus", 0));
        assertEquals("", XinHuaPortalConstants.mToken);

        ((EditText) login.findViewById(R.id.et_login_password)).setText(Screens.PASSWORD);
        login.findViewById(R.id.btn_login_loginbutton).performClick();
        // The right password closes the screen, and the token it gets must be stored as well.
        assertTrue(Screens.waitUntil(login::isFinishing, 10000));
        assertFalse(XinHuaPortalConstants.mToken.isEmpty());
        assertEquals(XinHuaPortalConstants.mToken, prefs.getString("token", null));
    }
}
