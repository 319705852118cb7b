/*
 * Tests the account screen of a freshly registered and logged-in user. In @Before, permissions are
 * granted, a new user is made with RegisterTest.newUser, and that user is logged in, so every test
 * starts with its own account. The avatar test plays the album pick and crop results back by hand
 * through the activity's shadow, then checks the upload, the stored path, the local copy and the
 * log-out. The nickname test passes ChangeNicknameActivity's result back to the account screen by
 * hand and logs in again to show that the server kept the name.
 */
package com.dalvotra.portal.setting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.RegisterTest;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The account screen of a logged-in user: avatar, nickname, log out. */
@RunWith(PortalTestRunner.class)
public class AccountActivityTest {

    /**
     * The shared preferences where the app keeps login state, user id, nickname and portrait path.
     */
    private SharedPreferences prefs;
    private String phone;

    @Before
    public void setUp() throws Exception {
        Screens.grantPermissions();
        XinHuaPortalConstants.mToken = "";
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // A new account for each test, so a changed nickname or avatar does not carry over to the
        // next test.
        phone = RegisterTest.newUser("abc123");
        Screens.logIn(phone, "abc123");
    }

    @Test
    public void avatarIsPickedCroppedUploadedThenTheUserLogsOut() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The default nickname is "用户" plus the number from index 7, which for an 11-digit number
        // such as 13912345678 is the last four digits, "5678".
        assertEquals("用户" + phone.substring(7), text(account, R.id.tv_account_nickname));
        account.findViewById(R.id.rl_account_avatar_container).performClick();
        // The avatar row opens a popup window, and its album entry starts the image picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_avator_album_choose).performClick();
        ShadowActivity shadow = shadowOf(account);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Robolectric does not deliver activity results on its own, so the picked image's uri is
        // fed back, and the screen then starts the crop.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        String before = prefs.getString("portraitFilePath", "");
        // The crop result carries a 200×200 bitmap in "data", which the screen then uploads.
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertTrue(Screens.waitUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String after = prefs.getString("portraitFilePath", "");
        // The stored portrait path must change and point under /static/avatar/ followed by the
        // user's id.
        assertTrue(after, !after.equals(before) && after.contains("/static/avatar/" + prefs.getLong("userId", 0)));
        // A local copy of the avatar must also be written to the avatar directory.
        assertTrue(new File(XinHuaPortalConstants.AVARTAR_STORAGE_DIR).list().length > 0);
        // The uploaded image must be fetchable from its new path.
        assertNotNull(OKHttpUtil.getRequest(after));

        account.findViewById(R.id.rl_account_quit_container).performClick();
        Screens.confirm();
        assertTrue(Screens.waitUntil(account::isFinishing, 10000));
        // The reads default to 1 and -1, so a key that was left unset fails instead of passing as
        // 0.
        assertEquals(0, prefs.getInt("loginStatus", 1));
        assertEquals(0, prefs.getLong("userId", -1));
        // Logging out must also send the logout broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.xhsx.logout".equals(i.getAction())));
    }

    @Test
    public void nicknameIsChangedOnTheServerAndShownBack() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.rl_account_nickname_container).performClick();
        // The nickname screen is started for a result, and its intent carries the current
        // nickname.
        Intent change = shadowOf(account).getNextStartedActivityForResult().intent;
        ChangeNicknameActivity nickname = Robolectric.buildActivity(ChangeNicknameActivity.class, change).setup().get();
        EditText field = nickname.findViewById(R.id.et_change_nickname_nickname);
        assertEquals("用户" + phone.substring(7), field.getText().toString());
        // The remove icon empties the field, so the save that follows is refused with a toast.
        nickname.findViewById(R.id.iv_change_nickname_remove).performClick();
        nickname.findViewById(R.id.tv_change_nickname_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        field.setText("新昵称");
        nickname.findViewById(R.id.tv_change_nickname_save).performClick();
        assertTrue(Screens.waitUntil(nickname::isFinishing, 10000));
        assertEquals("新昵称", prefs.getString("nickName", null));
        // The result has to be delivered by hand so the account screen can show the new name.
        shadowOf(account).receiveResult(change, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        assertEquals("新昵称", text(account, R.id.tv_account_nickname));

        // A fresh log-in reloads the profile, so the name must come back from the server and not
        // only from the local preferences.
        Screens.logIn(phone, "abc123");
        assertEquals("新昵称", prefs.getString("nickName", null));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
