/*
 * Lets the user choose Chinese or English for the app. Taps on the two icons only change the
 * pending value in lanuage and the selected state. Confirming a different value stores it in
 * XinHuaPortalConstants.langae and applies it as the default Locale and the resource
 * configuration. It then finishes every activity in XinHuaPortalConstants.activityList and starts
 * MainActivity so screens are rebuilt in the new language.
 */
package com.dalvotra.portal.setting.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvotra.portal.R;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;

import java.util.Locale;

public class LanuageActivity extends Activity implements View.OnClickListener {

	private ImageView iv_lanuage_zh, iv_lanuage_en, iv_lanuage_back;
	private Button tv_lanuage_sure;
	/**
	 * Pending choice, "zh" or "en", seeded from the global setting and committed only on confirm.
	 */
	private String lanuage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lanuage);
		initView();
	}

	private void initView() {
		iv_lanuage_zh = (ImageView) findViewById(R.id.iv_lanuage_zh);
		iv_lanuage_en = (ImageView) findViewById(R.id.iv_lanuage_en);
		iv_lanuage_back = (ImageView) findViewById(R.id.iv_lanuage_back);
		tv_lanuage_sure = (Button) findViewById(R.id.tv_lanuage_sure);
		iv_lanuage_back.setOnClickListener(this);
		lanuage = XinHuaPortalConstants.langae;
		// Any value other than "en" shows Chinese as selected.
		if ("en".equals(XinHuaPortalConstants.langae)) {
			iv_lanuage_en.setSelected(true);
			iv_lanuage_zh.setSelected(false);
		} else {
			iv_lanuage_en.setSelected(false);
			iv_lanuage_zh.setSelected(true);
		}
		iv_lanuage_zh.setOnClickListener(this);
		iv_lanuage_en.setOnClickListener(this);
		tv_lanuage_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lanuage_back:
			finish();
			break;
		case R.id.tv_lanuage_sure:
			// Confirming the current language does nothing and keeps this screen open.
			if (!XinHuaPortalConstants.langae.equals(lanuage)) {
				XinHuaPortalConstants.langae = lanuage;
				//设置应用内语言
				Locale locale = new Locale(XinHuaPortalConstants.langae);
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				Resources resources = getResources();
				// Updates this activity's Resources, so later resource lookups use the new locale.
				resources.updateConfiguration(config,
						resources.getDisplayMetrics());
				//退出已有界面，回到主界面
				for (Activity activity : XinHuaPortalConstants.activityList) {
					activity.finish();
				}
				startActivity(new Intent(LanuageActivity.this,
						MainActivity.class));
				
			}
			break;
		case R.id.iv_lanuage_zh:
			lanuage = "zh";
			iv_lanuage_zh.setSelected(true);
			iv_lanuage_en.setSelected(false);
			break;
		case R.id.iv_lanuage_en:
			lanuage = "en";
			iv_lanuage_zh.setSelected(false);
			iv_lanuage_en.setSelected(true);
		default:
			break;
		}

	}

}
