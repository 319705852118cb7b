// Stand-in for umeng's social SDK (share and third-party sign-in), which no registry serves: the
// platforms that the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
