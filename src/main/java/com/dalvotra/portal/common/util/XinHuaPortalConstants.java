package com.dalvotra.portal.common.util;

import android.app.Activity;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared static state, set and read by the screens.
 */
public class XinHuaPortalConstants {

    /** Local directory of the cropped avatar pictures before they are uploaded. */
    public static final String AVARTAR_STORAGE_DIR =
            Environment.getExternalStorageDirectory().getPath() + "/dalvotra/avatar";

    /** The device token sent with every server call; kept in the prefs key "token". */
    public static String mToken = "";

    /** The device IMEI, sent as mobileId. */
    public static String mImei;

    /** True when the last reply said the account was logged in on another device. */
    public static boolean mIsLogout;

    /** Playing state and last position of the full-screen video, shared between screens. */
    public static boolean mIsPlaying;

    public static boolean mIsBack;

    public static int mLastPoa;

    /** True when the server has a newer version of the app. */
    public static boolean mHasUpdate;

    /** True when a new notification message came in (the red dot). */
    public static boolean mIsChange;

    /** The entranceId of the first subscribed channel; that channel refreshes first. */
    public static Integer mFirstEntranceId = 0;

    /** The UI language, "zh" or "en". */
    public static String langae = "zh";

    /** Screen size in pixels. */
    public static int mWindowsWidth;

    public static int mWindowsHeight;

    /** The screens to recreate when the language changes. */
    public static List<Activity> activityList = new ArrayList<Activity>();
}
