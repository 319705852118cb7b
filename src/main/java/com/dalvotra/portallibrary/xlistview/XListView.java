package com.dalvotra.portallibrary.xlistview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header and a load-more footer.
 * <p>
 * The header is always the list's first row (position 0, not clickable as an item), so rows of
 * the adapter start at position 1, after any header the caller adds. It holds the refresh hint,
 * which grows while the list is pulled down at its top, and a search bar that shows after
 * {@link #showSearch()}. Pulling far enough and releasing calls {@link IXListViewListener#onRefresh()};
 * the caller ends it with {@link #stopRefresh()}. When load-more is enabled the footer shows a
 * "more" hint: tapping it, or pulling the list up at its end, calls
 * {@link IXListViewListener#onLoadMore()}, ended with {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final float DRAG_RATE = 1.8f;
    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_RELEASE = "松开刷新数据";
    private static final String HINT_LOADING = "正在加载...";
    private static final String HINT_MORE = "查看更多";
    private static final String HINT_RELEASE_MORE = "松开载入更多";

    private final TextView mHeaderHint;
    private final TextView mSearchBar;
    private final LinearLayout mFooterView;
    private final TextView mFooterHint;
    private final int mRefreshHeight;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mFooterAdded;
    private int mTotalItemCount;
    private float mLastY = -1;
    private float mFooterPull;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * density);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        mHeaderHint = hintView(context, HINT_PULL);
        header.addView(mHeaderHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mSearchBar = hintView(context, "搜索");
        mSearchBar.setVisibility(View.GONE);
        header.addView(mSearchBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (40 * density)));
        addHeaderView(header, null, false);

        mFooterView = new LinearLayout(context);
        mFooterHint = hintView(context, HINT_MORE);
        mFooterHint.setVisibility(View.GONE);
        mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                mRefreshHeight));
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private static TextView hintView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, as the last row
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable && !mPullRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooterHint.setText(HINT_MORE);
            mFooterHint.setVisibility(View.VISIBLE);
        } else {
            mFooterHint.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText(HINT_MORE);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /** Shows the search bar at the top of the list. */
    public void showSearch() {
        mSearchBar.setVisibility(View.VISIBLE);
    }

    /** A tap on the search bar opens the given search screen. */
    public void onSearch(final Context context, final Class<?> searchActivity) {
        mSearchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, searchActivity));
            }
        });
    }

    private int headerHeight() {
        return mHeaderHint.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderHint.getLayoutParams();
        params.height = Math.max(0, height);
        mHeaderHint.setLayoutParams(params);
        if (mPullRefreshing) {
            mHeaderHint.setText(HINT_LOADING);
        } else {
            mHeaderHint.setText(params.height > mRefreshHeight ? HINT_RELEASE : HINT_PULL);
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText(HINT_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (mLastY < 0) {
                mLastY = ev.getRawY();
            }
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                    && (headerHeight() > 0 || deltaY > 0)) {
                // pulling the header down at the top of the list
                setHeaderHeight((int) (headerHeight() + deltaY / DRAG_RATE));
                setSelection(0);
                invokeOnScrolling();
            } else if (mEnablePullLoad && !mPullLoading
                    && getLastVisiblePosition() == mTotalItemCount - 1
                    && (mFooterPull > 0 || deltaY < 0)) {
                // pulling the list up at its end
                mFooterPull = Math.max(0, mFooterPull - deltaY / DRAG_RATE);
                mFooterHint.setText(mFooterPull > mRefreshHeight ? HINT_RELEASE_MORE : HINT_MORE);
                invokeOnScrolling();
            }
            break;
        default:
            mLastY = -1;
            if (headerHeight() > 0) {
                if (mEnablePullRefresh && !mPullRefreshing && headerHeight() > mRefreshHeight) {
                    mPullRefreshing = true;
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                }
                // a refresh keeps the hint shown until stopRefresh
                setHeaderHeight(mPullRefreshing ? mRefreshHeight : 0);
            }
            if (mFooterPull > mRefreshHeight) {
                startLoadMore();
            } else if (mFooterPull > 0 && !mPullLoading) {
                mFooterHint.setText(HINT_MORE);
            }
            mFooterPull = 0;
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Receives the pull gestures' results. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A scroll listener that is also told while the header or footer is being pulled. */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }
}
