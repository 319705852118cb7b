// Stand-in for umeng's social SDK (share and third-party sign-in), which no registry serves: the
// service that the app gets from UMServiceFactory.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

public interface UMSocialService {

    /** Revokes this app's authorization on a platform; the listener gets the outcome. */
    void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener);

    /** Shares a text with a subject from the activity, through the platforms that the device offers. */
    void openShare(Activity activity, String subject, String text);
}
