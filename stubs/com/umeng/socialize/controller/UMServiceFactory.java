// Stand-in for umeng's social SDK (share and third-party sign-in), which no registry serves. No
// third-party sign-in succeeds here, so no platform ever holds an authorization: revoking one
// always ends in the failure outcome, which the callers handle. A share goes to the device's own
// share sheet, where the platforms installed on the device are offered.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

public class UMServiceFactory {
    /** Status of a request about a platform that holds no authorization. */
    private static final int STATUS_NOT_AUTHORIZED = -1;

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
            @Override
            public void deleteOauth(Context context, SHARE_MEDIA platform,
                    SocializeClientListener listener) {
                listener.onStart();
                listener.onComplete(STATUS_NOT_AUTHORIZED, new SocializeEntity());
            }

            @Override
            public void openShare(Activity activity, String subject, String text) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(intent, null));
            }
        };
    }
}
