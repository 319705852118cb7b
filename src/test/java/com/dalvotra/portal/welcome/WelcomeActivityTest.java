/*
 * Checks WelcomeActivity against the server through its stored preferences. firstRun clears the
 * "dalvotra" SharedPreferences and empties mToken, so each test starts as a first launch. The
 * first test lets one splash finish and checks the saved token and picture files. It queries
 * start/page/get itself with that token, then relaunches and waits for both image views to show
 * 320 by 180 bitmaps. The second test checks that Skip starts MainActivity at once and that
 * neither Skip nor Back leaves a later start behind.
 */
package com.dalvotra.portal.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The splash: the device token, the start-page pictures for the next launch, Skip. */
@RunWith(PortalTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {

    private SharedPreferences prefs;

    @Before
    public void firstRun() {
        Screens.grantPermissions();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // commit writes synchronously, so the cleared preferences are in place before the activity
        // reads them.
        prefs.edit().clear().commit();
        // mToken is static and would otherwise carry a token over from an earlier test.
        XinHuaPortalConstants.mToken = "";
    }

    @Test
    public void firstRunStoresTokenAndNextLaunchShowsDownloadedStartPictures() throws Exception {
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(Screens.waitUntil(first::isFinishing, 10000));
        String token = prefs.getString("token", "");
        // After the first run, the stored token and the static one must agree.
        assertEquals(token, XinHuaPortalConstants.mToken);
        // the server knows the stored token as the device of the stored push user id
        String reply = OKHttpUtil.mOkHttpClient.newCall(new Request.Builder()
                .url("http://portal-api.example/portal-webApp/phone/start/page/get")
                .post(new FormEncodingBuilder().add("token", token).build()).build()).execute().body().string();
        // The request goes through the app's shared OKHttpUtil client. The equality ties the
        // stored pushUserId to the device that the stored token names.
        assertEquals(prefs.getLong("pushUserId", -1), new JSONObject(reply).getJSONObject("data").getLong("userId"));
        // Both preferences must name files with content; File.length() gives 0 for a file that
        // does not exist.
        assertTrue(new File(prefs.getString("welcome_upper_pic", "")).length() > 0);
        assertTrue(new File(prefs.getString("welcome_under_pic", "")).length() > 0);

        // The second launch keeps the preferences and mToken from the first, as a real relaunch
        // would.
        WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView upper = next.findViewById(R.id.iv_welcome_upper_pic);
        ImageView under = next.findViewById(R.id.iv_welcome_under_pic);
        // the server's pictures are 320 x 180; the defaults are small placeholders
        assertTrue(Screens.waitUntil(() -> isServerPicture(upper) && isServerPicture(under), 5000));
        // The relaunch leaves mToken equal to the token stored by the first run.
        assertEquals(token, XinHuaPortalConstants.mToken);
    }

    @Test
    public void skipOpensHomeAtOnceAndTheTimedJumpNoLonger() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tv_welcome_jump).performClick();
        // Skip finishes the splash synchronously, within the click itself, with no waiting.
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The condition is never true, so this only lets time pass; a timed jump still pending
        // would show up as a second started intent.
        Screens.waitUntil(() -> false, 5000);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        WelcomeActivity left = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A fresh splash is used, because the first one's started intent has already been
        // consumed.
        left.onBackPressed(); // Back leaves the app: no home screen follows
        Screens.waitUntil(() -> false, 5000);
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    /**
     * True only for a BitmapDrawable of exactly 320 by 180. Any other drawable, or none at all,
     * gives false, since instanceof is false for null.
     */
    private static boolean isServerPicture(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth() == 320 && bitmap.getHeight() == 180;
    }
}
