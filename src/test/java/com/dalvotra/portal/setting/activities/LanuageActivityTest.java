/*
 * Switches the app's language from the settings screen to English and back to Chinese. Choosing
 * and confirming a language changes the static langae and the app's strings, finishes the screens
 * opened before it, and starts MainActivity again. restartedHome builds that new home screen from
 * the queued intent, checks one localised row, opens Settings from it and checks that row too.
 * Because the test changes static state and the default Locale, tearDown puts them back for the
 * tests that follow.
 */
package com.dalvotra.portal.setting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.home.activities.MainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Locale;

/** Choosing the app's language from the settings. */
@RunWith(PortalTestRunner.class)
public class LanuageActivityTest {

    /**
     * The default locale is captured when the test instance is made, before any language is
     * chosen, so tearDown can restore it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        XinHuaPortalConstants.langae = "zh";
        // Screens left in the static activity list would otherwise be seen by later tests.
        XinHuaPortalConstants.activityList.clear();
        Locale.setDefault(locale);
    }

    @Test
    public void englishIsAppliedAndTheScreensRestart() {
        MainActivityTest.resetApp();
        // The list starts empty so it holds only the screens opened by this test.
        XinHuaPortalConstants.activityList.clear();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        LanuageActivity language = choose(setting, R.id.iv_lanuage_en);

        assertEquals("en", XinHuaPortalConstants.langae);
        // The app's strings now resolve to English.
        assertEquals("Album", language.getString(R.string.pictures));
        // The settings screen opened before the change is finished.
        assertTrue(setting.isFinishing());
        SettingActivity english = restartedHome(language, "My favourites", "Language");

        // Switching back to Chinese from the English settings screen restores the Chinese rows and
        // sets langae back to "zh".
        restartedHome(choose(english, R.id.iv_lanuage_zh), "我的收藏", "语言");
        assertEquals("zh", XinHuaPortalConstants.langae);
    }

    /** From Settings to the language screen, where the user picks a language and confirms it. */
    private static LanuageActivity choose(SettingActivity setting, int languageId) {
        setting.findViewById(R.id.rl_setting_lanuage).performClick();
        // The language screen is built from the intent that the settings row queued.
        LanuageActivity language = Robolectric.buildActivity(LanuageActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        language.findViewById(languageId).performClick();
        language.findViewById(R.id.tv_lanuage_sure).performClick();
        return language;
    }

    /** The home screen that the language screen restarts: the sliding menu's favourites row, and Settings opened from the menu with its language row. */
    private static SettingActivity restartedHome(LanuageActivity language, String favourites, String languageRow) {
        // Confirming a language must start MainActivity again.
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Arrays.asList with one string means the favourites row must hold exactly that one text.
        assertEquals(Arrays.asList(favourites), Screens.texts(main.findViewById(R.id.ll_main_activity_menu_collection)));
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The language row of the new Settings screen must likewise hold only the one localised
        // text.
        assertEquals(Arrays.asList(languageRow), Screens.texts(setting.findViewById(R.id.rl_setting_lanuage)));
        return setting;
    }
}
