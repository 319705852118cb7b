/*
 * Drives account registration through Robolectric-built screens and checks the result against the
 * test server. The main path goes from the login screen's register link to the SMS-code screen and
 * then to the password screen, and finally logs in with the new number. Robolectric starts no
 * activities by itself, so each next screen is built from the intent that the previous one queued,
 * and nextStarted waits for that intent. PortalServer.lastSms reads the code the server sent to a
 * number, and it can only be read after the send has been confirmed. newPhone and newUser are also
 * shared with other tests that need a fresh account.
 */
package com.dalvotra.portal.registerLogin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PortalServer;

/** Registering a new account with an SMS code, reached from the login screen. */
@RunWith(PortalTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        // mToken is a static shared by every test in the same JVM, so it is reset to give each
        // test the same starting token.
        XinHuaPortalConstants.mToken = "";
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        // A fresh number is used so the server treats it as new; a registered number leads to the
        // log-in dialog instead, as the last test shows.
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        // Clicking the register link only queues an intent on the login shadow, so the code screen
        // is built from that intent.
        RegisterVerificationCodeActivity code = Robolectric.buildActivity(RegisterVerificationCodeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) code.findViewById(R.id.et_register_mobile)).setText(phone);
        code.findViewById(R.id.btn_register_getverificationcode).performClick();
        // The server has recorded an SMS for the number only after the sent-code toast, so lastSms
        // is read after this wait.
        assertTrue(Screens.waitUntil(() -> "验证码已经发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String sms = PortalServer.lastSms(phone);

        EditText codeField = code.findViewById(R.id.et_register_verificationcode);
        // Picks a code that always differs from the real one: if the SMS was 111111, 222222 is
        // typed, otherwise 111111.
        codeField.setText(sms.equals("111111") ? "222222" : "111111");
        code.findViewById(R.id.btn_register_nextbutton).performClick();
        assertTrue(Screens.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The correct code is typed on the same screen after the refused one, so a failed check
        // must not block a retry.
        codeField.setText(sms);
        code.findViewById(R.id.btn_register_nextbutton).performClick();
        Intent next = nextStarted(code);
        // The number reaches the password screen as the "registerphone" extra.
        assertEquals(phone, next.getStringExtra("registerphone"));

        RegisterPasswordActivity password = Robolectric.buildActivity(RegisterPasswordActivity.class, next).setup().get();
        ((EditText) password.findViewById(R.id.et_register_password)).setText("abc123");
        password.findViewById(R.id.btn_register_finishbutton).performClick();
        // Finishing registration must close both the password and the code screens, while the
        // login screen stays open for the log-in that follows.
        assertTrue(Screens.waitUntil(() -> password.isFinishing() && code.isFinishing(), 10000));
        assertFalse(login.isFinishing());

        // Logging in with the new credentials sets loginStatus to 1; the read defaults to 0, so a
        // missing key fails the check.
        Screens.logIn(phone, "abc123");
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE)
                .getInt("loginStatus", 0));
    }

    /**
     * After the code is sent, the field is changed to a different number, yet the next screen must
     * receive the number the code went to.
     */
    @Test
    public void theNumberTheCodeWasSentToGoesOnAfterTheFieldIsEdited() {
        String phone = newPhone();
        // Built without an intent, straight on the code screen, since this test does not need the
        // login screen.
        RegisterVerificationCodeActivity code = Robolectric.buildActivity(RegisterVerificationCodeActivity.class)
                .setup().get();
        EditText mobile = code.findViewById(R.id.et_register_mobile);
        mobile.setText(phone);
        code.findViewById(R.id.btn_register_getverificationcode).performClick();
        assertTrue(Screens.waitUntil(() -> "验证码已经发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The edit happens after the send is confirmed, and the SMS is still looked up under the
        // first number.
        mobile.setText(newPhone());
        ((EditText) code.findViewById(R.id.et_register_verificationcode)).setText(PortalServer.lastSms(phone));
        code.findViewById(R.id.btn_register_nextbutton).performClick();
        assertEquals(phone, nextStarted(code).getStringExtra("registerphone"));
    }

    @Test
    public void badNumberIsRefusedAndAKnownOneOffersLogin() {
        RegisterVerificationCodeActivity code = Robolectric.buildActivity(RegisterVerificationCodeActivity.class)
                .setup().get();
        EditText mobile = code.findViewById(R.id.et_register_mobile);
        Button get = code.findViewById(R.id.btn_register_getverificationcode);
        // This number is refused on the device: a toast is shown, the field is emptied, and the
        // server never records an SMS for it.
        mobile.setText("17112345678");
        get.performClick();
        assertEquals("手机号码不合法，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", mobile.getText().toString());
        assertNull(PortalServer.lastSms("17112345678"));

        // Screens.PHONE is already registered, so the server's reply brings up a dialog instead of
        // a code.
        mobile.setText(Screens.PHONE);
        get.performClick();
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        // The button still shows its first label, so no countdown was started for the known
        // number.
        assertEquals("获取验证码", get.getText().toString());
        // Confirming the dialog closes the code screen.
        Screens.confirm();
        assertTrue(code.isFinishing());
    }

    /** A phone number that no one has registered yet. */
    static String newPhone() {
        // nanoTime / 1000 gives microseconds, % 100000000 keeps the last eight digits, and %08d
        // zero-pads them; for example 123456789012 ns becomes 123456789 µs, then 23456789, and the
        // result is "13923456789".
        return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** A new user made with direct server calls (code, check, register), for the tests that need one. */
    public static String newUser(String password) throws Exception {
        // The token is made per number as "t" plus the phone number; the three calls below share
        // it and the same base path.
        String phone = newPhone(), base = "https://api.example/portal-webApp/phone/user/register", token = "t" + phone;
        // The first call asks the server to send a code, and its reply's "data" is the msgId that
        // the check call needs.
        int msgId = new JSONObject(OKHttpUtil.getRequest(base + "/auth_code/" + phone + "/get?token=" + token)).getInt("data");
        // The check uses the code the server recorded for the number; its reply is not read.
        OKHttpUtil.getRequest(base + "/auth_code?token=" + token + "&msgId=" + msgId + "&authCode=" + PortalServer.lastSms(phone));
        // Registers the number with the given password; if an earlier step failed, the caller's
        // log-in with this number fails instead.
        OKHttpUtil.getRequest(base + "?token=" + token + "&phoneNo=" + phone + "&password=" + password);
        return phone;
    }

    /**
     * Waits for the activity to queue a started intent and returns it.
     */
    static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the one found in the
        // successful poll has to be kept rather than fetched again.
        assertTrue(Screens.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000));
        return next[0];
    }
}
