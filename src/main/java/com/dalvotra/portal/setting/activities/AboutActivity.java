/*
 * Shows the installed version name on the about screen and closes when the back button is tapped.
 */
package com.dalvotra.portal.setting.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvotra.portal.R;

/**
 * 类描述： {@link AboutActivity} 关于界面：应用名称和版本号
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.ll_about_back_button).setOnClickListener(this);

		TextView versionTv = (TextView) findViewById(R.id.tv_about_version);
		try {
			// Reads this app's own package info; a failed lookup is only logged, and the text view
			// keeps what the layout sets.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionTv.setText(getString(R.string.about_version, versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_about_back_button:
			finish();
			break;
		default:
			break;
		}
	}
}
