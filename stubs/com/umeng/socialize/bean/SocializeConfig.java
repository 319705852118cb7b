// Stand-in for umeng's social SDK (share and third-party sign-in), which no registry serves. No
// third-party sign-in is ever started here, so no SSO handler waits for an activity result.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private static final SocializeConfig sConfig = new SocializeConfig();

    public static SocializeConfig getSocializeConfig() {
        return sConfig;
    }

    /** The handler waiting for this request code's result: none, as no sign-in is started. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
