/*
 * Shows one web page in a WebView built in code, and registers that view as page 0 of the
 * live-event screen's pager so the pager can size itself to it. A URL given before the view exists
 * is stored and loaded once the view is created.
 */
package com.dalvotra.portal.liveevent.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvotra.portal.liveevent.BaseLiveEventActivity;

/**
 * 活动简介页，位于mPageVp的第0页：用WebView显示活动简介的网页。
 * loadUrl可能在页面视图创建之前调用，此时先记下地址，视图创建后再加载。
 */
public class ActivityDescFragment extends Fragment {

    private WebView mWebView;
    private String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside the
                // page rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // This runs on each view creation, so a recreated view replaces the earlier one registered
        // at position 0.
        BaseLiveEventActivity.mPageVp.setObjectForPosition(mWebView, 0);
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
        return mWebView;
    }

    public void loadUrl(String url) {
        // The URL is kept even when the view exists, so a view created later reloads the same
        // page.
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // Once the view is destroyed and the field is null, loadUrl only stores the URL until
            // the next view is created.
            mWebView.destroy();
            mWebView = null;
        }
    }
}
