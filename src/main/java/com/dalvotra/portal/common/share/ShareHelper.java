package com.dalvotra.portal.common.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvotra.portal.R;

/**
 * Shares the app, a content item or a link through the platform's share sheet, from one screen.
 * The share types of startToShareInfo are 30001 video, 30002 audio, 30003 news, 30004 atlas,
 * 30005 special, 30006 temporary live and 30007 live event.
 */
public class ShareHelper {

    private Activity mActivity;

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
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        mActivity.startActivity(Intent.createChooser(intent, null));
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(second)) {
            return first == null ? "" : first;
        }
        return TextUtils.isEmpty(first) ? second : first + "\n" + second;
    }
}
