/*
 * An Activity that sets a black layout and calls finish() within the same onCreate, so it closes
 * as soon as it is created.
 */
package com.dalvotra.portal.common.activities;

import android.app.Activity;
import android.os.Bundle;

import com.dalvotra.portal.R;

/**
 * 黑场Activity
 * */
public class CommonBlackActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black);

		finish();
	}

}
