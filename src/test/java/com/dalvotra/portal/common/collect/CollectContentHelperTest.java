package com.dalvotra.portal.common.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivityTest;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(PortalTestRunner.class)
public class CollectContentHelperTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
    private Activity screen;

    @Before
    public void reset() {
        new CommonNewsDetailActivityTest().reset();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void firstCollectHintShowsUntilConfirmed() {
        prefs.edit().putInt("loginStatus", 1).commit();
        CollectContentHelper helper = new CollectContentHelper(screen);
        boolean[] loggedIn = {false};
        helper.checkLoginStatus(screen, isLogin -> loggedIn[0] = isLogin);
        assertTrue(loggedIn[0]);
        Dialog hint = ShadowDialog.getLatestDialog();
        Screens.confirm();
        assertFalse(prefs.getBoolean("firstCollect", true));
        helper.checkLoginStatus(screen, isLogin -> loggedIn[0] = isLogin);
        assertSame(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void collectOnALoginTakenOverElsewhereLogsOut() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        String mine = XinHuaPortalConstants.mToken;
        Screens.logIn(Screens.PHONE, Screens.PASSWORD); // the same user on another device
        XinHuaPortalConstants.mToken = mine;
        new CollectContentHelper(screen).collectContent(prefs.getLong("userId", -1), 301L, 3, 400002);
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertEquals(0, prefs.getInt("loginStatus", 1));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("您的账号在其他移动设备上登录"));
        Screens.confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
