/*
 * Reads the device id once, at construction, from the TelephonyManager system service and keeps
 * it, so each getIMEI call returns that stored value without asking again.
 */
package com.dalvotra.portal.common.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device ids read from the TelephonyManager.
 */
public class TelephonyInfo {

    private String mImei;

    public TelephonyInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        mImei = telephonyManager.getDeviceId();
    }

    public String getIMEI() {
        return mImei;
    }
}
