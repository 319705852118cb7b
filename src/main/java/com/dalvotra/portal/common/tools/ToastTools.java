package com.dalvotra.portal.common.tools;

import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast cancels the one still showing.
 */
public class ToastTools {

    private static Toast mToast;

    public static void showToast(Toast toast) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = toast;
        mToast.show();
    }
}
