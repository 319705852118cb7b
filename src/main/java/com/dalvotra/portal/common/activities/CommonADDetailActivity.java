/*
 * Shows an ad page in a WebView. The page URL is taken straight from the launching Intent, so
 * there is no network request and no loading state. Links tapped inside the page load in the same
 * WebView, which builds up back history. Both the on-screen back button and the hardware back key
 * first walk back through that history, and only leave the screen through CommonTools.startAndExit
 * once there is nothing left to go back to. MobclickAgent page timing is started in onResume and
 * ended in onPause.
 */
package com.dalvotra.portal.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.common.entity.News;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.tools.CommonTools;

/**
 * 广告详情页面
 */
public class CommonADDetailActivity extends Activity implements View.OnClickListener{

	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	public static final String mPageName = "CommonADDetailActivity";
    // 无数据提示布局、加载loading界面布局以及内容布局
	private RelativeLayout mCommonLoadingRl, mCommonNodataRl,mCommonContentRl;
    // 用以显示HTML详情信息的视图
    private WebView mADDetailWebView;
    // 返回按钮
    private LinearLayout mNewsDetailBackButtonLl;
    // 收藏按钮
    private ImageView mNewsDetailCollectionIv, mNewsDetailShareIv;
    // 详情实体对象
    private News newsEntity;
    // bundle参数
    private Bundle bundle;
    // 是否已经刷新成功
    private boolean mRefreshSuceess = false;
    // 广告链接
    private String mADUrl = "";
    private Long mNewsId = -1L;
    // 内容类型
    private Integer mContentType = -1;

    private SharedPreferences sharedPreferences;

    private int mChannelId = 0;
    private boolean mDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_link_detail);
        sharedPreferences = getSharedPreferences("dalvotra",Context.MODE_PRIVATE);

        // Read before the views are set up. The channel id is stored here, but the ad page does
        // not use it.
        mADUrl = getIntent().getStringExtra("ADUrl");
        mChannelId = getIntent().getIntExtra("channelId",0);
        // 初始化UI
        initViews();

        mADDetailWebView = (WebView) findViewById(R.id.wv_newsdetail_webviewcontent);
        mADDetailWebView.loadUrl(mADUrl);
        mADDetailWebView.getSettings().setJavaScriptEnabled(true);
        // Loading the URL in this same view and returning true keeps navigation inside the
        // WebView. This gives it the back history that onClick and onKeyDown rely on.
        mADDetailWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                view.getSettings().setJavaScriptEnabled(true);
                return true;
            }
        });
        Log.e("mADUrl","mADUrl="+ mADUrl);
    }

    private void initViews(){
        mCommonLoadingRl = (RelativeLayout) findViewById(R.id.rl_linkdetail_loading);
        mCommonNodataRl = (RelativeLayout) findViewById(R.id.rl_linkdetail_nodata);
        mCommonContentRl = (RelativeLayout) findViewById(R.id.rl_linkdetail_content);

        // The content layout is shown at once because the page is loaded directly. The loading and
        // no-data layouts from the shared layout stay hidden.
        mCommonLoadingRl.setVisibility(View.GONE);
        mCommonContentRl.setVisibility(View.VISIBLE);
        mCommonNodataRl.setVisibility(View.GONE);

        // Collect and share stay hidden, because only the back button gets a click listener on
        // this screen.
        mNewsDetailCollectionIv = (ImageView) findViewById(R.id.iv_linkdetail_collect);
        mNewsDetailCollectionIv.setVisibility(View.GONE);
        mNewsDetailShareIv = (ImageView) findViewById(R.id.iv_linkdetail_share);
        mNewsDetailShareIv.setVisibility(View.GONE);
        // 返回
        mNewsDetailBackButtonLl = (LinearLayout) findViewById(R.id.ll_linkdetail_back_button);
        mNewsDetailBackButtonLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_linkdetail_back_button:
                // Goes back one page while the WebView has history. Otherwise it leaves through
                // startAndExit and then finish().
                if (mADDetailWebView != null && mADDetailWebView.canGoBack()) {
                    mADDetailWebView.goBack();
                } else {
                    CommonTools.startAndExit(CommonADDetailActivity.this);
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Only the first press of back acts, because getRepeatCount() must be 0, so auto-repeats from
     * holding the key are ignored. Both branches, and any other key, return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && (mADDetailWebView == null || !mADDetailWebView.canGoBack())) {
            CommonTools.startAndExit(CommonADDetailActivity.this);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mADDetailWebView != null && mADDetailWebView.canGoBack()) {
            mADDetailWebView.goBack();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is destroyed once the activity is destroyed, which releases its page and
        // resources.
        if (mADDetailWebView != null) {
            mADDetailWebView.destroy();
        }
    }
}
