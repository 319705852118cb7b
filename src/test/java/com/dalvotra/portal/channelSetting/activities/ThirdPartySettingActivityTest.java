/*
 * Drives the third-party settings screen, opened from the side menu's edit button, with raw touch
 * events in Robolectric. A long press and drag swaps two entries. The test then checks the new
 * order in the cached entrance list, on the server and in the reloaded menu. A second opening
 * without changes checks that a tap on an entry starts its program screen and closes the settings.
 */
package com.dalvotra.portal.channelSetting.activities;

import static com.dalvotra.portal.home.activities.MainActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.activities.CommonProgramDetailActivity;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.entity.ChannelTabItem;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.home.activities.MainActivityTest;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The third-party order: dragged in its grid, saved to the cache and the server, the menu reloaded. */
@RunWith(PortalTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ThirdPartySettingActivityTest {

    @Before
    public void setUp() {
        MainActivityTest.resetApp();
    }

    private static ThirdPartySettingActivity open(MainActivity main) {
        main.findViewById(R.id.rl_main_activity_left_area).performClick(); // the menu
        // The edit button inside the opened menu starts the settings screen, and the shadow
        // records its intent.
        main.findViewById(R.id.tv_edit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ThirdPartySettingActivity.class.getName(), intent.getComponent().getClassName());
        ThirdPartySettingActivity settings = Robolectric.buildActivity(ThirdPartySettingActivity.class, intent).setup().get();
        // This is a fixed pause of 100: the condition never holds, so waitUntil always runs to the
        // timeout.
        Screens.waitUntil(() -> false, 100);
        return settings;
    }

    private static List<String> names(List<ChannelTabItem> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelTabItem c : channels) {
            names.add(c.getName());
        }
        return names;
    }

    /**
     * Sends one touch event to view at the centre of at. getLeft and getTop are relative to at's
     * parent, so at must be a direct child of view, as the grid cells here are.
     */
    private static void touch(View view, int action, View at) {
        float x = at.getLeft() + at.getWidth() / 2f, y = at.getTop() + at.getHeight() / 2f;
        // Down time and event time are the same, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void draggedOrderIsSavedAndTheMenuReloaded() throws Exception {
        MainActivity main = startHome();
        ThirdPartySettingActivity settings = open(main);
        assertEquals(Arrays.asList("天气", "出行"), names(settings.thirdpartyList));
        GridView grid = settings.findViewById(R.id.gv_channelsetting_userGridView);
        // The cells are captured before the drag, so both moves aim at the cells' original places.
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        touch(grid, MotionEvent.ACTION_DOWN, second); // a long press on 出行, dragged onto 天气
        // The pause between down and move lets the press count as a long press, which starts the
        // drag.
        Screens.waitUntil(() -> false, 1000);
        touch(grid, MotionEvent.ACTION_MOVE, first);
        touch(grid, MotionEvent.ACTION_UP, first);
        // Dropping "出行" on "天气" swaps the two.
        assertEquals(Arrays.asList("出行", "天气"), names(settings.thirdpartyList));

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The flag is read with default true, so false means back wrote it.
        assertFalse(main.getSharedPreferences("dalvotra", 0).getBoolean("hideSlidingMenu", true));
        String cached = new JSONObject(CacheDB.mCacheDB.queryOneCache("0_0").getContent()).getJSONObject("data").optString("thirdParty");
        // Only the relative positions of the two names in the cached string matter.
        assertTrue(cached, cached.indexOf("出行") < cached.indexOf("天气"));
        // The server's order is polled for up to 5000.
        assertTrue(Screens.waitUntil(() -> serverOrder().indexOf("出行") < serverOrder().indexOf("天气"), 5000));

        main.findViewById(R.id.rl_thirdparty).performClick(); // the reloaded menu section
        ListView menu = main.findViewById(R.id.lv_thirdpaty);
        // The menu list must show the new order.
        assertTrue(Screens.waitUntil(() -> Screens.texts(menu).equals(Arrays.asList("出行", "天气")), 5000));

        ThirdPartySettingActivity again = open(main); // unchanged: a tap just opens the channel
        GridView grid2 = again.findViewById(R.id.gv_channelsetting_userGridView);
        // Position 1 is "天气" after the swap.
        grid2.performItemClick(grid2.getChildAt(1), 1, 1);
        Intent program = shadowOf(again).getNextStartedActivity();
        assertEquals(CommonProgramDetailActivity.class.getName(), program.getComponent().getClassName());
        // The started screen gets the tapped entry's entranceId, 21.
        assertEquals(21, program.getIntExtra("entranceId", 0));
        assertTrue(again.isFinishing());
    }

    /**
     * Returns the server's entrance list text after the "thirdParty" key. The greedy match removes
     * everything up to its last occurrence on the first line, so indexOf of a name compares
     * positions within that section only.
     */
    private static String serverOrder() {
        try {
            return OKHttpUtil.mOkHttpClient.newCall(new Request.Builder()
                    .url("http://portal.example/portal-webApp/phone/entrance/list_new")
                    .post(new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).build()).build())
                    .execute().body().string().replaceAll("^.*\"thirdParty\"", "");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
