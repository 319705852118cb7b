/*
 * Opens an atlas article through the news-detail test's helpers, waits for its pager to fill, and
 * checks the second page's texts. It then taps download and checks that a non-empty picture lands
 * in the DCIM folder of external storage.
 */
package com.dalvotra.portal.atlas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(PortalTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // saving a picture decodes it for the media store
public class AtlasActivityTest {

    @Test
    public void pagesShowPicturesWithCaptionsAndOneIsSaved() {
        // reset is an instance method, so a fresh test object is made just to call it.
        new CommonNewsDetailActivityTest().reset();
        AtlasActivity atlas = CommonNewsDetailActivityTest.open(4, 401, AtlasActivity.class);
        ViewPager pager = atlas.findViewById(R.id.vp_atlas);
        // waitUntil drives the main looper while the article loads on the app's threads.
        assertTrue(Screens.waitUntil(() -> pager.getAdapter() != null, 10000));
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The texts appear only after the page change is laid out, hence the wait.
        assertTrue(Screens.waitUntil(() -> Screens.texts(pager).containsAll(Arrays.asList("2", "4", "樱花", "公园里的樱花大道")), 5000));

        atlas.findViewById(R.id.iv_atlas_download).performClick();
        assertTrue(Screens.waitUntil(() -> "图片下载完成".equals(ShadowToast.getTextOfLatestToast()), 10000));
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/401-a1.png");
        assertTrue(saved.length() > 0);
    }
}
