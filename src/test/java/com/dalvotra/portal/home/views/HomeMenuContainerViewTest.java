/*
 * Exercises the sliding menu on a home screen started through MainActivityTest's helpers, with the
 * app's statics reset before each test. opens taps a view and reports which screen, if any, the
 * tap started. One test walks the menu entries logged out and then logged in. It then restarts
 * home with a stored keyword channel and checks that the live entry follows the live tab's new
 * index. The other test opens the programme and third-party sections and one programme's detail
 * screen.
 */
package com.dalvotra.portal.home.views;

import static com.dalvotra.portal.home.activities.MainActivityTest.pager;
import static com.dalvotra.portal.home.activities.MainActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.collectHistory.activities.CollectActivity;
import com.dalvotra.portal.collectHistory.activities.HistoryActivity;
import com.dalvotra.portal.common.activities.CommonProgramDetailActivity;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.home.activities.MainActivityTest;
import com.dalvotra.portal.notification_leftmenu.activity.NotificationActivity;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portal.search.activity.SearchActivity;
import com.dalvotra.portal.setting.activities.AccountActivity;
import com.dalvotra.portal.setting.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The sliding menu: its header and entries, their login gates, the live entry and the two channel sections. */
@RunWith(PortalTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeMenuContainerViewTest {

    @Before
    public void setUp() {
        MainActivityTest.resetApp();
    }

    private static String opens(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what that
        // one tap started, or null when the tap started nothing.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensBehindTheLoginGates() throws Exception {
        MainActivity main = startHome();
        main.findViewById(R.id.rl_main_activity_left_area).performClick();
        TextView user = main.findViewById(R.id.tv_main_activity_menu_default_user);
        assertEquals("登录", user.getText().toString());
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.rl_main_activity_menu_login));
        // Logged out, the collection entry starts no screen and shows a dialog naming 我的收藏
        // instead.
        assertEquals(null, opens(main, R.id.ll_main_activity_menu_collection));
        assertTrue(String.join("", Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains("我的收藏"));
        assertEquals(HistoryActivity.class.getName(), opens(main, R.id.ll_main_activity_menu_browsing_history));
        assertEquals(NotificationActivity.class.getName(), opens(main, R.id.ll_main_activity_menu_browsing_notification));
        assertEquals(SearchActivity.class.getName(), opens(main, R.id.ll_main_activity_menu_search));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.iv_setting));
        main.findViewById(R.id.ll_main_activity_menu_living).performClick(); // the live channel is a tab: go there
        assertTrue(Screens.waitUntil(() -> pager(main).getCurrentItem() == 3, 5000));

        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        // Pausing and resuming the same controller is what lets the menu header pick up the login.
        MainActivityTest.home.pause().resume(); // back from the login screen
        assertEquals("演示用户", user.getText().toString());
        assertEquals(AccountActivity.class.getName(), opens(main, R.id.rl_main_activity_menu_login));
        assertEquals(CollectActivity.class.getName(), opens(main, R.id.ll_main_activity_menu_collection));

        // the custom keyword channel stands before the live channel: 推荐, 新能源, 新闻, 视频, 直播
        main.getSharedPreferences("dalvotra", 0).edit().putBoolean("hasSelf", true).putString("selfName", "新能源")
                .putInt("selfPos", 1).commit();
        // The old home screen is destroyed before startHome builds a new one, which also replaces
        // MainActivityTest.home.
        MainActivityTest.home.pause().stop().destroy();
        MainActivity custom = startHome();
        custom.findViewById(R.id.ll_main_activity_menu_living).performClick();
        // The live entry must now go to page 4, the live channel's index once the keyword channel
        // sits ahead of it.
        assertTrue(Screens.waitUntil(() -> pager(custom).getCurrentItem() == 4, 5000));
    }

    @Test
    public void programmeAndThirdPartySectionsOpenTheirChannels() {
        MainActivity main = startHome();
        main.findViewById(R.id.rl_main_activity_left_area).performClick();
        // The programme section opens with two entries. Tapping the second starts the programme
        // detail screen with entrance id 12 and that programme's title.
        main.findViewById(R.id.rl_xhml).performClick();
        ListView programmes = main.findViewById(R.id.lv_xhml);
        assertTrue(Screens.waitUntil(() -> Screens.texts(programmes).equals(Arrays.asList("财经", "文化")), 5000));
        programmes.getChildAt(1).findViewById(R.id.ll_common_program).performClick();
        Intent program = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonProgramDetailActivity.class.getName(), program.getComponent().getClassName());
        assertEquals(12, program.getIntExtra("entranceId", 0));
        assertEquals("文化", program.getStringExtra("programTitle"));

        // The third-party section lists two entries of its own.
        main.findViewById(R.id.rl_thirdparty).performClick();
        ListView thirdParty = main.findViewById(R.id.lv_thirdpaty);
        assertTrue(Screens.waitUntil(() -> Screens.texts(thirdParty).equals(Arrays.asList("天气", "出行")), 5000));
        main.findViewById(R.id.rl_xhml).performClick(); // folded away, and back
        main.findViewById(R.id.rl_xhml).performClick();
        // After reopening, the section must list the same two programmes again.
        assertTrue(Screens.waitUntil(() -> Screens.texts(programmes).equals(Arrays.asList("财经", "文化")), 5000));
    }
}
