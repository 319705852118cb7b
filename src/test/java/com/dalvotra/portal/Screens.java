package com.dalvotra.portal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.Interceptor;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What tests and the start share: waiting on the app's threads, a screen's texts, its picture. */
public final class Screens {

    private Screens() {
    }

    /** The install-time permissions that the manifest asks for and a target-22 install grants. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A file that the build made beside the trust store for the server: the signed update app.apk, its app.der. */
    public static File serverFile(String name) {
        return new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), name);
    }

    /** The host's part of an install: the app as signed with the update's key (the certificate in app.der). */
    public static void signLikeTheUpdate() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(Files.readAllBytes(serverFile("app.der").toPath()))};
    }

    /** The demo user that the replacement server's data holds. */
    public static final String PHONE = "13800000000", PASSWORD = "123456";

    /**
     * Logs the user in as a person would: a device token from the server (as the splash gets it), then
     * the login screen with phone and password. Returns when the screen has finished.
     */
    public static void logIn(String phone, String password) throws Exception {
        String reply = OKHttpUtil.getRequest("http://portal-api.example/portal-webApp/phone/token/test/get");
        XinHuaPortalConstants.mToken = new JSONObject(reply).getString("token");
        RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE).edit()
                .putString("token", XinHuaPortalConstants.mToken).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_loginbutton).performClick();
        if (!waitUntil(login::isFinishing, 10000)) {
            throw new AssertionError("login did not finish");
        }
    }

    /** Runs the action while the app's OkHttp requests fail as on a dropped connection, until one has failed and its task has ended. */
    public static void withRequestsFailing(Runnable action) {
        boolean[] dropped = new boolean[1];
        Interceptor drop = chain -> {
            dropped[0] = true;
            throw new IOException("connection dropped");
        };
        OKHttpUtil.mOkHttpClient.interceptors().add(drop);
        try {
            action.run();
            if (!waitUntil(() -> dropped[0], 10000)) {
                throw new AssertionError("no request was sent");
            }
            waitUntil(() -> false, 500);
        } finally {
            OKHttpUtil.mOkHttpClient.interceptors().remove(drop);
        }
    }

    /** Runs the main looper, letting background tasks and the clock go on, until the condition holds. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The texts of the shown TextViews under the view, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first list under the view, in tree order, or null. */
    public static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Confirms the latest dialog (which ignores a tap within 1 s of the last accepted one) and lets it close. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        CommonTools.lastClickTime = 0;
        dialog.findViewById(R.id.rl_common_dialog_confirm).performClick();
        waitUntil(() -> !dialog.isShowing(), 1000);
    }

    /** The texts of each bound row of a list, between its header and its footer. */
    public static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 1; i < adapter.getCount() - 1; i++) {
            out.add(texts(adapter.getView(i, null, list)).toString());
        }
        return out;
    }

    /** Prints the screen's texts and writes its picture to target/screens/NAME.png (native graphics). */
    public static List<String> show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = texts(decor);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }
}
