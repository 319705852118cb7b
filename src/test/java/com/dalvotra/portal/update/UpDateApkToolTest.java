/*
 * Tests the app's update check against the portal server. offer grants permissions, zeroes
 * CommonTools.lastClickTime and the update flag, calls upDate with the check_update address and
 * waits for a CommonDialog to show. The first test confirms the offer and waits for an install
 * intent. It compares the downloaded bytes with the server's app.apk, then cancels and checks that
 * no "com.closeapp" broadcast was sent. The second test skips Screens.signLikeTheUpdate, confirms,
 * and expects the update folder to be emptied and nothing to be started.
 */
package com.dalvotra.portal.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The public update call: it asks the given address and offers the server's update from its own address, forced only when the server says so. */
@RunWith(PortalTestRunner.class)
public class UpDateApkToolTest {

    /**
     * Returns the dialog only once a CommonDialog is both the latest dialog and showing, and
     * mHasUpdate has become true. mHasUpdate is set false beforehand, so a true left from an
     * earlier test cannot pass the check.
     */
    private static CommonDialog offer(Activity activity) {
        Screens.grantPermissions();
        CommonTools.lastClickTime = 0;
        XinHuaPortalConstants.mHasUpdate = false;
        new UpDateApkTool().upDate(activity, "http://portal.example/portal-webApp/phone/setting/check_update");
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertTrue(XinHuaPortalConstants.mHasUpdate);
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmingInstallsTheDownloadAndDecliningAnUnforcedUpdateLeavesTheAppOpen() throws Exception {
        // signLikeTheUpdate is called before the activity and the download exist. The second test
        // leaves it out, and there the downloaded file is deleted instead of installed.
        Screens.signLikeTheUpdate();
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommonDialog dialog = offer(activity);
        dialog.findViewById(R.id.rl_common_dialog_confirm).performClick();
        // The install starts only after the download, so the test polls with
        // peekNextStartedActivity, which leaves the intent queued. getNextStartedActivity then
        // takes it.
        assertTrue(Screens.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file that the install intent points to must hold exactly the bytes of the server's
        // app.apk, so a partial or altered download fails here.
        assertArrayEquals(Files.readAllBytes(Screens.serverFile("app.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // the server forces the update only below version 1, and this app is version 1
        CommonTools.lastClickTime = 0;
        // lastClickTime is zeroed again just before, so this second click on the same dialog
        // starts from the same state as the confirm click did.
        dialog.findViewById(R.id.rl_common_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Every broadcast the application sent is searched; the absence of "com.closeapp" is what
        // shows that declining an unforced update keeps the app open.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "com.closeapp".equals(i.getAction())));
    }

    @Test
    public void aDownloadSignedOtherwiseIsDeletedAndNotInstalled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        offer(activity).findViewById(R.id.rl_common_dialog_confirm).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "XinHuaPortal/update");
        // The toast text marks the end of the download, and an empty update folder shows the file
        // was removed after it.
        assertTrue(Screens.waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()) && dir.list().length == 0, 10000));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
