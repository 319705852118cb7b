/*
 * Displays one notification message, showing the content and time strings that the list screen
 * passes as intent extras, and closes when the back icon is tapped.
 */
package com.dalvotra.portal.notification_leftmenu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvotra.portal.R;

public class NotificationMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_message);
        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_nfm_content)).setText(getIntent().getStringExtra("content"));
        ((TextView)findViewById(R.id.tv_nfm_time)).setText(getIntent().getStringExtra("time"));

        // Finishing this activity returns to whichever screen started it.
        findViewById(R.id.iv_nf_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationMessageActivity.this.finish();
            }
        });
    }
}
