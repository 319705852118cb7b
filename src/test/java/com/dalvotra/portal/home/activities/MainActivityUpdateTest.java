/*
 * Runs MainActivity's update check against the test server's update record. setUp gives the
 * installed package one known signature and clears the click time. The first test has the server's
 * apk signed to match through Screens.signLikeTheUpdate, and the second does not. updateDialog
 * waits for the update CommonDialog. The tests then press its confirm or cancel button and check
 * what follows: an install intent for the downloaded apk, a deleted download, or the app ending
 * when the update is forced.
 */
package com.dalvotra.portal.home.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.tools.CommonTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The home screen's update check: the server's record, the dialog, the download and the install. */
@RunWith(PortalTestRunner.class)
public class MainActivityUpdateTest {

    private Application app;
    private PackageInfo installed;
    /**
     * Downloaded apks are expected in XinHuaPortal/update on external storage.
     */
    private final File updateDir = new File(Environment.getExternalStorageDirectory(), "XinHuaPortal/update");

    @Before
    public void setUp() {
        Screens.grantPermissions();
        app = RuntimeEnvironment.getApplication();
        installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The installed package gets one known signature, the one a downloaded apk has to match to
        // be installed.
        installed.signatures = new Signature[] {new Signature("0a0b0c0d")};
        CommonTools.lastClickTime = 0;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledWhenSignedLikeTheApp() throws Exception {
        Screens.signLikeTheUpdate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonDialog dialog = updateDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("有新版本发布，请下载更新"));
        dialog.findViewById(R.id.rl_common_dialog_confirm).performClick();
        // The install starts only after the download completes, so the test waits for a started
        // activity.
        assertTrue(Screens.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(updateDir, apk.getParentFile());
        // The downloaded file must equal the server's app.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(Screens.serverFile("app.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void apkSignedOtherwiseIsDeletedAndDecliningEndsTheAppOnlyWhenForced() {
        MainActivity optional = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonDialog dialog = updateDialog();
        dialog.findViewById(R.id.rl_common_dialog_confirm).performClick();
        // With a signature that differs, the download still completes, but the file is removed and
        // no install is started.
        assertTrue(Screens.waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())
                && updateDir.list().length == 0, 10000));
        assertNull(shadowOf(optional).getNextStartedActivity());
        // lastClickTime is cleared again before each further click, so that clicks close together
        // all count.
        CommonTools.lastClickTime = 0;
        dialog.findViewById(R.id.rl_common_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(optional.isFinishing());

        installed.versionCode = 0; // below the server's forced-update bound
        MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonDialog forcedDialog = updateDialog();
        CommonTools.lastClickTime = 0;
        forcedDialog.findViewById(R.id.rl_common_dialog_cancel).performClick();
        assertTrue(forced.isFinishing());
    }

    /**
     * Returns the latest dialog once it is a showing CommonDialog, waiting up to 10 s for it.
     */
    private static CommonDialog updateDialog() {
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }
}
