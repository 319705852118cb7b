/*
 * Drives the launch from WelcomeActivity to MainActivity. It waits for the splash to finish and
 * builds MainActivity from the very intent the splash started. It then polls until the tab row,
 * the pager adapter and the first page's list are filled and that page's loading view is hidden.
 * Screens.show returns each screen's texts, which are checked against channel names and an item
 * title from the server.
 */
package com.dalvotra.portal.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.home.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The start: the launcher's splash runs its course into the home screen, which shows the server's
 * channel tabs and the first channel's items. Each screen's texts are printed and its picture is
 * written under target/screens.
 */
@RunWith(PortalTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-w360dp-h640dp") // a phone set to Chinese, so the splash too is in the app's default language
public class StartTest {

    @Test
    public void splashRunsIntoHomeScreenFilledFromServer() throws Exception {
        Screens.grantPermissions();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.show(welcome, "01-welcome");
        assertTrue("the splash hands on to the home screen",
                Screens.waitUntil(() -> welcome.isFinishing(), 10000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The splash's started intent must target MainActivity by class name.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity with the splash's own intent passes on whatever extras the splash
        // put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewGroup tabs = main.findViewById(R.id.ll_main_activity_tabs_container);
        ViewPager pager = main.findViewById(R.id.pager_main_activity_content);
        // All of these must hold together within 15000: more than one tab, an adapter set, more
        // than four rows in the first page's list, and that page's loading view not visible.
        assertTrue("channel tabs and pages from the server", Screens.waitUntil(
                () -> tabs.getChildCount() > 1 && pager.getAdapter() != null && firstList(main) != null
                        && firstList(main).getCount() > 4
                        && pager.getChildAt(0).findViewById(R.id.rl_common_loading).getVisibility() != View.VISIBLE,
                15000));
        List<String> texts = Screens.show(main, "02-home");
        // Tab names are read from the tab container alone, while the item title is looked for in
        // the texts of the whole screen.
        assertTrue(texts.toString(), Screens.texts(tabs).containsAll(List.of("推荐", "新闻", "视频")));
        assertTrue(texts.toString(), texts.contains("城市夜景延时摄影"));
    }

    /**
     * Gives null while the pager has no child yet, so the polling condition can run before the
     * first page view exists.
     */
    private static ListView firstList(MainActivity main) {
        ViewGroup pager = main.findViewById(R.id.pager_main_activity_content);
        return pager.getChildCount() == 0 ? null : Screens.firstList(pager.getChildAt(0));
    }
}
