/*
 * Pages the home channel fragments from the given list, in list order. When a page is destroyed,
 * its fragment is removed rather than detached, and at the end of that update the pending removal
 * runs at once. A replacement adapter that looks up fragments by tag then no longer finds the old
 * ones.
 */
package com.dalvotra.portal.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页频道内容的ViewPager适配器，每个频道一个Fragment。
 */
public class HomeChannelPageAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private List<Fragment> mFragmentList;
    /**
     * Set by destroyItem and cleared by finishUpdate, so pending transactions run only after an
     * update that removed a fragment.
     */
    private boolean mRemoved = false;

    public HomeChannelPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentManager = fm;
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    /**
     * 频道变化后MainActivity换上新的适配器和新的Fragment。旧Fragment在这里移除而不是只detach，
     * 否则新适配器会按相同的tag重新挂上旧Fragment，新建的Fragment不会显示。
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        mRemoved = true;
    }

    /** 立即执行移除，使新适配器按tag查找时已找不到旧Fragment */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (mRemoved) {
            mRemoved = false;
            mFragmentManager.executePendingTransactions();
        }
    }
}
