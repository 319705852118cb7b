/*
 * Walks the forgotten-password flow from the login link through the SMS code screen and the
 * new-password screen, then logs in with the new password. RegisterTest.newUser creates a fresh
 * account with a known password and returns its phone. PortalServer.lastSms reads the code the
 * server sent to that phone, so the test knows the right code. The second test checks that the
 * number carried forward is the one the code went to, not what the field holds later.
 */
package com.dalvotra.portal.registerLogin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.PortalServer;

/** Resetting a forgotten password with an SMS code, reached from the login screen. */
@RunWith(PortalTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void resetPasswordWithSmsCodeThenLogInWithTheNewOne() throws Exception {
        String phone = RegisterTest.newUser("old123");
        // The token is cleared so the flow runs with no login.
        XinHuaPortalConstants.mToken = "";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forgetpassword).performClick();
        ForgetPasswordVerificationCodeActivity code = Robolectric.buildActivity(
                ForgetPasswordVerificationCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        EditText mobile = code.findViewById(R.id.et_forgetpassword_mobile);
        // A fresh number that was never registered goes first, and the server must refuse it.
        mobile.setText(RegisterTest.newPhone());
        code.findViewById(R.id.btn_forgetpassword_getverificationcode).performClick();
        assertTrue(Screens.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 10000));

        mobile.setText(phone);
        code.findViewById(R.id.btn_forgetpassword_getverificationcode).performClick();
        assertTrue(Screens.waitUntil(() -> "验证码已经发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        EditText codeField = code.findViewById(R.id.et_forgetpassword_verificationcode);
        String sms = PortalServer.lastSms(phone);
        // The wrong code is whichever of 111111 and 222222 differs from the real one. A real
        // 111111 gives 222222, so the code is wrong whatever the server sent.
        codeField.setText(sms.equals("111111") ? "222222" : "111111");
        code.findViewById(R.id.btn_forgetpassword_nextbutton).performClick();
        assertTrue(Screens.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        codeField.setText(sms);
        code.findViewById(R.id.btn_forgetpassword_nextbutton).performClick();
        // The real code is accepted, and the next screen must get the phone under "mphone".
        Intent next = RegisterTest.nextStarted(code);
        assertEquals(phone, next.getStringExtra("mphone"));

        ForgetPasswordPasswordActivity password = Robolectric.buildActivity(ForgetPasswordPasswordActivity.class, next)
                .setup().get();
        ((EditText) password.findViewById(R.id.et_forgetpassword_password)).setText("new456");
        password.findViewById(R.id.btn_forgetpassword_finishbutton).performClick();
        // Finishing the new-password step must close both this screen and the code screen.
        assertTrue(Screens.waitUntil(() -> password.isFinishing() && code.isFinishing(), 10000));

        Screens.logIn(phone, "new456");
        // A login with the new password must leave login status 1 in the store.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE)
                .getInt("loginStatus", 0));
    }

    @Test
    public void theNumberTheCodeWasSentToGoesOnAfterTheFieldIsEdited() throws Exception {
        String phone = RegisterTest.newUser("old123");
        XinHuaPortalConstants.mToken = "";
        ForgetPasswordVerificationCodeActivity code = Robolectric.buildActivity(
                ForgetPasswordVerificationCodeActivity.class).setup().get();
        EditText mobile = code.findViewById(R.id.et_forgetpassword_mobile);
        mobile.setText(phone);
        code.findViewById(R.id.btn_forgetpassword_getverificationcode).performClick();
        assertTrue(Screens.waitUntil(() -> "验证码已经发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The field is changed after the code is sent, and the code entered is still the one sent
        // to the first number.
        mobile.setText(RegisterTest.newPhone());
        ((EditText) code.findViewById(R.id.et_forgetpassword_verificationcode)).setText(PortalServer.lastSms(phone));
        code.findViewById(R.id.btn_forgetpassword_nextbutton).performClick();
        // The next screen must still get the number the code was sent to.
        assertEquals(phone, RegisterTest.nextStarted(code).getStringExtra("mphone"));
    }
}
