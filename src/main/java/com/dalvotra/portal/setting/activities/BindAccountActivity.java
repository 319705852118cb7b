/*
 * Settings screen that lists QQ, WeChat and Sina rows with their icons, names and bind labels, and
 * reports page start and end to analytics. initView looks up every row view and registers this
 * activity as the click listener of the back button and the three platform containers. onClick
 * acts only on the back button, which closes the screen.
 */
package com.dalvotra.portal.setting.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;

public class BindAccountActivity extends Activity implements OnClickListener {
	private final String mPageName = "绑定社交账号页";
    private LinearLayout ll_back;
    private RelativeLayout rl_qq_bind_btn;
    private ImageView img_qq;
    private ImageView img_wechat;
    private ImageView img_sina;
    private TextView tv_qq_name;
    private TextView tv_wechat_name;
    private TextView tv_sina_name;
    private ImageView img_qq_plus;
    private ImageView img_wechat_plus;
    private ImageView img_sina_plus;
    private TextView tv_qq_bind;
    private TextView tv_wechat_bind;
    private TextView tv_sina_bind;
    private RelativeLayout rl_wechat_bind_btn;
    private RelativeLayout rl_sina_bind_brn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_accoutn);
		initView();
	}
	
	/**
	 * Each view lookup needs the layout set in onCreate first, so initView must run after
	 * setContentView.
	 */
	private void initView(){
	    img_qq = (ImageView) findViewById(R.id.iv_bind_qq_control);
	    img_wechat = (ImageView) findViewById(R.id.iv_wechat_control);
	    img_sina = (ImageView) findViewById(R.id.iv_sina_control);
	    tv_qq_name = (TextView) findViewById(R.id.tv_bind_qq_control);
	    tv_wechat_name = (TextView) findViewById(R.id.tv_wechat_control);
	    tv_sina_name = (TextView) findViewById(R.id.tv_sina_control);
	    img_qq_plus = (ImageView) findViewById(R.id.iv_qq_bind_plus);
	    img_wechat_plus = (ImageView) findViewById(R.id.iv_wechat_plus);
	    img_sina_plus = (ImageView) findViewById(R.id.iv_sina_plus);
	    tv_qq_bind = (TextView) findViewById(R.id.tv_bind_qq_bind);
	    tv_wechat_bind = (TextView) findViewById(R.id.tv_wechat_bind);
	    tv_sina_bind = (TextView) findViewById(R.id.tv_sina_bind);
	    ll_back = (LinearLayout) findViewById(R.id.ll_bind_back_button);
	    rl_qq_bind_btn = (RelativeLayout) findViewById(R.id.rl_bind_qq_container);
	    rl_wechat_bind_btn = (RelativeLayout) findViewById(R.id.rl_wechat_container);
	    rl_sina_bind_brn = (RelativeLayout) findViewById(R.id.rl_sina_container);
	    
	    ll_back.setOnClickListener(this);
	    rl_qq_bind_btn.setOnClickListener(this);
	    rl_wechat_bind_btn.setOnClickListener(this);
	    rl_sina_bind_brn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button's id has a case here; clicks on the platform containers reach this
		// method but fall through the switch without any action.
		switch(v.getId()){
		case R.id.ll_bind_back_button:
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Page start here is paired with the page end in onPause under the same page name, so
		// analytics records time spent on this screen.
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
