/*
 * Builds one AtlasFragment per entry of the given integer list for a ViewPager: getItem hands the
 * list value at that position to AtlasFragment.newInstance and getCount returns the list size, so
 * the list held here decides both how many pages exist and which album item each page shows.
 */
package com.dalvotra.portal.atlas.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvotra.portal.atlas.fragment.AtlasFragment;

import java.util.List;

/**
 * 图集详情ViewPager Adapter
 */
public class AtlasPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    //图集数据列表
    private List<Integer> atlasPicPathList;


    public AtlasPagerAdapter(FragmentManager fm, Context context,List<Integer> atlasPicPathList) {
        super(fm);
        this.context=context;
        this.atlasPicPathList=atlasPicPathList;
    }

    @Override
    public Fragment getItem(int position) {
        // The list value, not the position, becomes the fragment's page index, which AtlasFragment
        // uses to pick an item from the activity's album, so each value must be a valid index into
        // that album's items.
        return AtlasFragment.newInstance(atlasPicPathList.get(position));
    }


    @Override
    public int getCount() {
        return atlasPicPathList.size();
    }
}
