package com.dalvotra.portal.setting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Locale;

/** Choosing the app's language from the settings. */
@RunWith(PortalTestRunner.class)
public class LanuageActivityTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        XinHuaPortalConstants.langae = "zh";
        XinHuaPortalConstants.activityList.clear();
        Locale.setDefault(locale);
    }

    @Test
    public void englishIsAppliedAndTheScreensRestart() {
        XinHuaPortalConstants.activityList.clear();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_setting_lanuage).performClick();
        LanuageActivity language = Robolectric.buildActivity(LanuageActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        language.findViewById(R.id.iv_lanuage_en).performClick();
        language.findViewById(R.id.tv_lanuage_sure).performClick();

        assertEquals("en", XinHuaPortalConstants.langae);
        assertEquals("Album", language.getString(R.string.pictures));
        assertTrue(setting.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(language).getNextStartedActivity().getComponent().getClassName());
    }
}
