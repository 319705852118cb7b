package com.dalvotra.portal.common.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvotra.portal.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shares the app, a content item or a link from one screen, through the share service.
 * The share types of startToShareInfo are 30001 video, 30002 audio, 30003 news, 30004 atlas,
 * 30005 special, 30006 temporary live and 30007 live event.
 */
public class ShareHelper {

    private Activity mActivity;
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public ShareHelper(Activity activity, String pageName) {
        mActivity = activity;
    }

    public void startToShareApp() {
        String appName = mActivity.getString(R.string.app_name);
        share(appName, appName);
    }

    public void startToShareInfo(int shareType, long contentId, String title, String summary,
                                 String picUrl) {
        share(title, join(title, summary));
    }

    public void startToLinkShareInfo(String title, String summary, String picUrl, String url) {
        share(title, join(join(title, summary), url));
    }

    /**
     * Detaches the helper from its screen when the screen goes away; later shares do nothing.
     */
    public void unregisterListener() {
        mActivity = null;
    }

    private void share(String subject, String text) {
        if (mActivity == null) {
            return;
        }
        mController.openShare(mActivity, subject, text);
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(second)) {
            return first == null ? "" : first;
        }
        return TextUtils.isEmpty(first) ? second : first + "\n" + second;
    }
}
