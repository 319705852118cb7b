/*
 * Shows the events related to the current live event as a list of image-and-text rows inside the
 * live-event pager. setLiveEventId must be called before onCreateView, since that method uses the
 * RecommentCtrl it builds to start the load. The controller reports back through setDataInView,
 * which hides the spinner and shows either the no-data layout or a fresh adapter. Tapping a row
 * passes its item back to the controller's goNext.
 */
package com.dalvotra.portal.liveevent.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.dalvotra.portal.R;
import com.dalvotra.portal.liveevent.BaseLiveEventActivity;
import com.dalvotra.portal.liveevent.entity.LiveEventRelevance;
import com.dalvotra.portal.liveevent.fragment.ctrl.RecommentCtrl;
import com.dalvotra.portal.liveevent.fragment.ctrl.RecommentInterface;
import com.dalvotra.portal.liveevent.view.listview.NestFullListView;
import com.dalvotra.portal.liveevent.view.listview.NestFullListViewAdapter;
import com.dalvotra.portal.liveevent.view.listview.NestFullViewHolder;

import java.util.List;

public class RecommendFragment extends Fragment implements RecommentInterface {

    private View view;
    private NestFullListView mListView;
    private Context mContext;
    private Handler handler;
    private RelativeLayout layoutNoData;
    private RecommentCtrl mRecommentCtrl;
    private ProgressBar progressBar;

    /**
     * Call before the fragment creates its view; it stores the Context used later by Picasso and
     * goNext and builds the controller that reports to this fragment.
     */
    public void setLiveEventId(Context context, String id) {
        mContext = context;
        mRecommentCtrl = new RecommentCtrl(context, id, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Registers the inflated view with the activity's pager at position 2, before any data
        // arrives.
        BaseLiveEventActivity.mPageVp.setObjectForPosition(view, 2);
        mListView = (NestFullListView) view.findViewById(R.id.listview);
        layoutNoData = (RelativeLayout) view.findViewById(R.id.rl_common_nodata);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        // The spinner stays visible until the controller calls setDataInView.
        progressBar.setVisibility(View.VISIBLE);
        mRecommentCtrl.loadData();
        return view;
    }

    /**
     * Reloads the data; the null check lets it run before onCreateView, though setDataInView then
     * returns early until the views exist.
     */
    public void loadNew() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        mRecommentCtrl.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 父窗口滑动时，会用到它的子窗口的需要滚动到高度。
     */
    public int getTotalHeightofListView() {
        // Gives the list's current height in pixels, which is 0 until layout has run; mListView is
        // only set in onCreateView.
        return mListView.getHeight();
    }

    @Override
    public void setDataInView(final List<LiveEventRelevance> list) {
        // Before onCreateView the views are not set yet; onCreateView loads the data again.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null or empty list only reveals the no-data layout; any adapter set earlier stays on
        // the list view.
        if (list == null || list.size() == 0) {
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            layoutNoData.setVisibility(View.GONE);
            // Each non-empty result installs a new adapter, so the rows are replaced rather than
            // added to.
            mListView.setAdapter(new NestFullListViewAdapter<LiveEventRelevance>(R.layout.listitem_common_news_imagetext1, list) {
                @Override
                public void onBind(final int POS, final LiveEventRelevance liveEventRelevance, NestFullViewHolder holder) {
                    Log.i("嵌套一层时的getView()执行情况：", String.valueOf(POS));
                    liveEventRelevance.getContentType().intValue();
                    View v = holder.getConvertView();
                    // Tags each row with its position as text, for example "pos3" for the fourth
                    // row.
                    v.setTag("pos" + POS);
                    ImageView mThumbnailIv = (ImageView) v.findViewById(R.id.iv_news_imagetext_thumbnail);
                    v.findViewById(R.id.iv_news_imagetext_tag).setVisibility(View.GONE);
                    Picasso.with(mContext)
                            .load(liveEventRelevance.getPictureHttpUrl())
                            .fit()
                            .error(R.mipmap.bg_common_thumbnail_loading)
                            .placeholder(R.mipmap.bg_common_thumbnail_loading)
                            .into(mThumbnailIv);
                    holder.setText(R.id.tv_news_imagetext_title, liveEventRelevance.getTitle());
                    holder.setText(R.id.tv_news_imagetext_playTime, liveEventRelevance.getDuration());
                    // The view count text gets a fixed suffix, so "120" shows as "120次浏览".
                    holder.setText(R.id.tv_news_imagetext_view, liveEventRelevance.getViewCountName() + "次浏览");

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's own item is captured in the final parameter, so each click
                            // passes the item bound at that position.
                            mRecommentCtrl.goNext(mContext, liveEventRelevance);
                        }
                    });
                }
            });
            // Stops the nested list from taking focus once it is filled.
            mListView.setFocusable(false);
        }
    }
}
