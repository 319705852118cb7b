package com.dalvotra.portal.channelSetting.activities;

import android.app.Activity;

/**
 * 频道管理界面（ChannelSettingActivity、ThirdPartySettingActivity）的基类
 */
public class BaseActivity extends Activity {
}
