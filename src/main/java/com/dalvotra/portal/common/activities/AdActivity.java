/*
 * Shows a web page under a title bar. The page URL comes from the launching Intent's "url" extra
 * and the title text from its "title" extra. The return button only closes the screen.
 */
package com.dalvotra.portal.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvotra.portal.R;

public class AdActivity extends Activity {

	private WebView wv_adshow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		wv_adshow = (WebView) findViewById(R.id.wv_adshow);
		wv_adshow.loadUrl(getIntent().getStringExtra("url"));

		TextView tv_ad_title = (TextView) findViewById(R.id.tv_ad_title);
		tv_ad_title.setText(getIntent().getStringExtra("title"));

	}

}
