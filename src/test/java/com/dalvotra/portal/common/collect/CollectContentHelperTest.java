/*
 * Tests CollectContentHelper against the app's shared preferences and a live favourites service.
 * The first-collect hint is shown once and never again after it is confirmed. A collect made with
 * a token replaced by a later login clears the login state and leads to the login page. Two
 * collects queued behind a task that is still running both reach the server. Before each test the
 * news-detail test's reset runs and a new plain activity is built, and the post() and favourites()
 * helpers call the favourites service directly with the current token.
 */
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
import android.os.AsyncTask;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivityTest;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(PortalTestRunner.class)
public class CollectContentHelperTest {

    /**
     * The same preferences file that the app reads, where the login status, the user id and the
     * firstCollect flag are kept.
     */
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
        // A login status of 1 lets checkLoginStatus report a logged-in user without a real login.
        prefs.edit().putInt("loginStatus", 1).commit();
        CollectContentHelper helper = new CollectContentHelper(screen);
        // The callback writes into an array because a lambda can only change a variable's
        // contents, not the variable.
        boolean[] loggedIn = {false};
        helper.checkLoginStatus(screen, isLogin -> loggedIn[0] = isLogin);
        assertTrue(loggedIn[0]);
        Dialog hint = ShadowDialog.getLatestDialog();
        Screens.confirm();
        assertFalse(prefs.getBoolean("firstCollect", true));
        helper.checkLoginStatus(screen, isLogin -> loggedIn[0] = isLogin);
        // After the hint is confirmed, the second check shows no new dialog, so the latest dialog
        // is still the hint.
        assertSame(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void collectOnALoginTakenOverElsewhereLogsOut() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        String mine = XinHuaPortalConstants.mToken;
        // The second login issues a new token, so restoring the first one makes this device's
        // login stale.
        Screens.logIn(Screens.PHONE, Screens.PASSWORD); // the same user on another device
        XinHuaPortalConstants.mToken = mine;
        new CollectContentHelper(screen).collectContent(prefs.getLong("userId", -1), 301L, 3, 400002);
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        // The helper clears the login status to 0 when the server reports the login was taken
        // over.
        assertEquals(0, prefs.getInt("loginStatus", 1));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("您的账号在其他移动设备上登录"));
        Screens.confirm();
        // Confirming the prompt starts the login page from the activity the helper was given.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoItemsCollectedInQuickSuccessionAreBothKept() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        long userId = prefs.getLong("userId", -1);
        // All favourites are deleted first, so the count that follows is exactly the two collected
        // here.
        post(userId, "/all/delete", new FormEncodingBuilder());
        // an earlier task of the app is still running, so both taps wait in the queue behind it
        CountDownLatch busy = new CountDownLatch(1);
        // AsyncTask.execute runs tasks one at a time by default, so this blocked task holds back
        // both collects until the latch is released.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        }.execute();
        CollectContentHelper helper = new CollectContentHelper(screen);
        helper.collectContent(userId, 301L, 3, 400002);
        helper.collectContent(userId, 101L, 1, 400002);
        // Releasing the latch lets the two queued collects run one after the other.
        busy.countDown();
        assertTrue("both favourites reach the server", Screens.waitUntil(() -> favourites(userId).length() == 2, 10000));
    }

    /**
     * Sends a synchronous form post to the user's favourites path with the current token added,
     * and parses the body as JSON.
     */
    private static JSONObject post(long userId, String path, FormEncodingBuilder form) throws Exception {
        Request request = new Request.Builder()
                .url("https://portal.example/portal-webApp/phone/user/" + userId + "/favorite" + path)
                .post(form.add("token", XinHuaPortalConstants.mToken).build()).build();
        return new JSONObject(OKHttpUtil.mOkHttpClient.newCall(request).execute().body().string());
    }

    /**
     * Reads the first page of favourites and turns any exception into an AssertionError, so that
     * it can be called inside a waitUntil lambda.
     */
    private static JSONArray favourites(long userId) {
        try {
            return post(userId, "/list", new FormEncodingBuilder().add("pageIndex", "1"))
                    .getJSONObject("data").getJSONArray("favoriteList");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
