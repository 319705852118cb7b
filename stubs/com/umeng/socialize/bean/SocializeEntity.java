// Stand-in for umeng's social SDK (share and third-party sign-in), which no registry serves: the
// entity handed to a SocializeClientListener. The app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
