package com.dalvotra.portal.common.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.xlistview.XListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing one channel's content list in an XListView, with a no-data panel and a loading
 * panel around it.
 */
public class CommonChannelFragment extends Fragment implements XListView.IXListViewListener, XListView.OnXScrollListener {
    private XListView mCommonChannelXListView;
    private TextView mCommonNodataTv;
    private RelativeLayout mCommonNodataRl;
    private RelativeLayout mCommonLoadingRl;

    private int mChannelId = 0;
    private int mChannelListPageSize = 0;
    private String mChannelName = "";

    private List<Content> tempContentlist = new ArrayList<>();
    private List mContentlist = new ArrayList<>();

    private List<Integer> mTypelist = new ArrayList<>();
    private boolean mLoadMore = true;
    private boolean mNodata = false;
    private boolean mDelete = false;
    private Content lastContext = null;

    /**
     * Both are milliseconds from System.currentTimeMillis(); their difference is reported as the
     * home loading time.
     */
    private Long mStartTime = 0L;
    private Long mEndTime = 0L;

    private class RefreshTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected void onPostExecute(String[] result) {
            // An offline channel replaces the list with a message and turns off both pull
            // gestures, so the user cannot start another refresh or load. The list and the
            // analytics below are skipped.
            if (mDelete) {
                mCommonLoadingRl.setVisibility(RelativeLayout.GONE);

                if (mCommonNodataRl != null) {
                    mCommonNodataRl.setVisibility(RelativeLayout.VISIBLE);
                }

                if (mCommonNodataTv != null) {
                    mCommonNodataTv.setText("该频道内容已下线");
                }

                if (mCommonChannelXListView != null) {
                    mCommonChannelXListView.setPullLoadEnable(false);
                    mCommonChannelXListView.setPullRefreshEnable(false);
                    mCommonChannelXListView.setVisibility(XListView.GONE);
                }

            } else {
                // The shown list is rebuilt only when new items arrived, or when the channel
                // reported no data. Otherwise the previous contents stay on screen.
                if (tempContentlist != null && tempContentlist.size() > 0) {
                    mContentlist.clear();
                    mTypelist.clear();
                    lastContext = null;
                    lastContext = CommonTools.dataProcess(tempContentlist, mContentlist, mTypelist, mChannelListPageSize);
                } else if (mNodata && tempContentlist != null && tempContentlist.size() == 0) {
                    mContentlist.clear();
                    mTypelist.clear();
                    lastContext = null;
                    lastContext = CommonTools.dataProcess(tempContentlist, mContentlist, mTypelist, mChannelListPageSize);
                }

                RefreshViews();
                if (mLoadMore) {
                    if (mCommonChannelXListView != null) {
                        mCommonChannelXListView.setPullLoadEnable(false);
                    }
                } else {
                    if (mCommonChannelXListView != null) {
                        mCommonChannelXListView.setPullLoadEnable(false);
                    }
                }

                // Load time is only reported for the first entrance channel, e.g. 1500 ms after
                // mStartTime sends 1500.
                if (mChannelId == XinHuaPortalConstants.mFirstEntranceId.intValue()) {
                    mEndTime = System.currentTimeMillis();
                    MobclickAgent.onEventValue(getActivity(), "HomeLoadingTime", null,
                        (int) (mEndTime - mStartTime));
                }

                super.onPostExecute(result);
            }
        }
    }

    class XListClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (mChannelId == XinHuaPortalConstants.mFirstEntranceId.intValue()) {
                MobclickAgent.onEvent(getActivity(), "HomeClick");
            }

            // Both click events are sent before the double-click check, so rapid repeated taps are
            // still counted.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ChannelName", mChannelName);
            MobclickAgent.onEvent(getActivity(), "ChannelContentClick", map);

            // the list position is offset by the two list headers
            if (!CommonTools.isFastDoubleClick()) {
                CommonTools.toActivity(getActivity(), mContentlist, position - 2, false, "频道_" + mChannelName, mChannelId);
            }

            if (mTypelist != null && mTypelist.size() > 0) {
            }
        }

    }

    class ScrollViewClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (!CommonTools.isFastDoubleClick()) {
                // This list has no headers, so the position indexes mContentlist directly.
                CommonTools.toActivity(getActivity(), mContentlist, position, false, "频道_" + mChannelName, mChannelId);
            }
        }

    }
}
