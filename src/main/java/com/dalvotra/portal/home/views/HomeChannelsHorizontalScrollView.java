/*
 * Decides whether left and right shadow images are shown beside a horizontally scrolling channel
 * strip. Both shadows hide when the content fits the screen. At the start of the scroll only the
 * right shadow shows, at the end only the left one, and both show in between. setParam must be
 * called before any scroll or check, because both methods dereference activity without a null
 * test.
 */
package com.dalvotra.portal.home.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 首页频道信息最左侧显示或隐藏阴影方法
 * 
 */

public class HomeChannelsHorizontalScrollView extends HorizontalScrollView {
	private Activity activity;
	private int mScreenWitdh=0;
	private View mChannelsContainerRelative,mTabsContainerLinear;
	private ImageView mLeftShadowIv,mRightShadowIv;
	
	public HomeChannelsHorizontalScrollView(Context context) {
		super(context);
	}

	public HomeChannelsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeChannelsHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs the initial-state rules first; the scroll rules below then override the
		// visibilities using the new offset l.
		shade_ShowOrHide();//阴影显示隐藏方法

		//滑动时阴影的显示与隐藏规则
		if(activity.isFinishing())
			return;
		if(mTabsContainerLinear==null||mLeftShadowIv==null||mRightShadowIv==null||mChannelsContainerRelative==null)
			return;
		if(mTabsContainerLinear.getWidth()<=mScreenWitdh){
			mLeftShadowIv.setVisibility(View.GONE);
			mRightShadowIv.setVisibility(View.GONE);
			return;
		}
		if (l==0) {
			mLeftShadowIv.setVisibility(View.GONE);
			mRightShadowIv.setVisibility(View.VISIBLE);
		} else if(mTabsContainerLinear.getWidth()-l+mChannelsContainerRelative.getLeft()==mScreenWitdh){
			mLeftShadowIv.setVisibility(View.VISIBLE);
			mRightShadowIv.setVisibility(View.GONE);
		}else {
			mLeftShadowIv.setVisibility(View.VISIBLE);
			mRightShadowIv.setVisibility(View.VISIBLE);
		}
	}
	
	public void setParam(Activity activity,int mScreenWitdh,View mChannelsContainerRelative,
			View mTabsContainerLinear,ImageView mLeftShadowIv,ImageView mRightShadowIv) {
		this.activity=activity;
		this.mScreenWitdh=mScreenWitdh;
		this.mChannelsContainerRelative=mChannelsContainerRelative;
		this.mTabsContainerLinear=mTabsContainerLinear;
		this.mLeftShadowIv = mLeftShadowIv;
		this.mRightShadowIv=mRightShadowIv;
	}
	
	/**
	 * 设置起始时候，阴影的显示与隐藏规则
	 */
	public void shade_ShowOrHide() {
		if(activity.isFinishing())
			return;
		if(mTabsContainerLinear==null)
			return;
		// A MeasureSpec of 0 means UNSPECIFIED, so getMeasuredWidth afterwards is the width the
		// content wants, not the width on screen.
		measure(0,0);
		if(mScreenWitdh>=getMeasuredWidth()){
			mLeftShadowIv.setVisibility(View.GONE);
			mRightShadowIv.setVisibility(View.GONE);
			return;
		}
		// getLeft and getRight are this view's position in its parent, not the scroll offset, so
		// this only reflects where the strip is laid out.
		if (getLeft()==0) {
			mLeftShadowIv.setVisibility(View.GONE);
			mRightShadowIv.setVisibility(View.VISIBLE);
		} else if(getRight()==getMeasuredWidth()-mScreenWitdh){
			mLeftShadowIv.setVisibility(View.VISIBLE);
			mRightShadowIv.setVisibility(View.GONE);
		}else {
			mLeftShadowIv.setVisibility(View.VISIBLE);
			mRightShadowIv.setVisibility(View.VISIBLE);
		}
	}

}
