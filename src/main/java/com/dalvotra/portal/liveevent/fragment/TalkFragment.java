/*
 * Shows a live event's comments in a nested list and adds comments the user posts. setmLiveEventId
 * must run before onCreateView, which reads preferences, builds the views and asks the TalkCtrl to
 * load data. The controller calls back loadNew for the first page, loadMore for later pages and
 * sendComment after a post. A posted comment must be handed in through setComment before
 * sendComment(true) runs, because that callback appends commentNew. The first non-empty load
 * creates nestFullListViewAdapter, and sendComment uses that field to choose between building the
 * list and appending to it.
 */
package com.dalvotra.portal.liveevent.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.tools.ToastTools;
import com.dalvotra.portal.liveevent.BaseLiveEventActivity;
import com.dalvotra.portal.liveevent.entity.Comment;
import com.dalvotra.portal.liveevent.fragment.ctrl.TalkCtrl;
import com.dalvotra.portal.liveevent.fragment.ctrl.TalkInterface;
import com.dalvotra.portal.liveevent.view.listview.NestFullListView;
import com.dalvotra.portal.liveevent.view.listview.NestFullListViewAdapter;
import com.dalvotra.portal.liveevent.view.listview.NestFullViewHolder;
import com.dalvotra.portal.musicvideo.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TalkFragment extends Fragment implements TalkInterface {
    private View view;
    private NestFullListView mListView;
    private EditText mEditComment;
    /**
     * Replaced by the list given to loadNew, which the adapter then shows.
     */
    private List<Comment> mComments = new ArrayList<Comment>();
    /**
     * Stays null until loadNew gets a non-empty list; sendComment relies on that.
     */
    private NestFullListViewAdapter nestFullListViewAdapter;

    private String mLiveEventId;
    private Context mContext;
    private TalkCtrl mTalkCtrl;
    private SharedPreferences sharedPreferences;
    private Long mUserId;
    private RelativeLayout layoutNoData;
    private ProgressBar progressBar;
    private Comment commentNew;

    /**
     * Must come before onCreateView, which needs mContext and mTalkCtrl.
     */
    public void setmLiveEventId(String liveEventId, Context context) {
        mLiveEventId = liveEventId;
        mContext = context;
        mTalkCtrl = new TalkCtrl(context, liveEventId, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void addComment(String s, String liveId) {
        // Reads the stored id on each post, so a login after the view was built is picked up; it
        // needs sharedPreferences, which is set in onCreateView.
        mUserId = sharedPreferences.getLong("userId", -1L);
        // Sends the id as text, so 42 becomes "42" and an absent id becomes "-1".
        mTalkCtrl.addComment(s, mUserId + "");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_talk, container, false);
        // Registers this view with the activity's pager at position 1.
        BaseLiveEventActivity.mPageVp.setObjectForPosition(view, 1);
        // Opens the private preferences file named "dalvotra", which also holds the userId read
        // below.
        sharedPreferences = mContext.getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
        // -1 when no userId is stored. It is read again when a comment is sent, so a login later is seen.
        mUserId = sharedPreferences.getLong("userId", -1L);//创建用户ID
        mListView = (NestFullListView) view.findViewById(R.id.listview);
        mEditComment = (EditText) view.findViewById(R.id.edit_comment);
        layoutNoData = (RelativeLayout) view.findViewById(R.id.rl_common_nodata);
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        progressBar.setVisibility(View.VISIBLE);
        mTalkCtrl.loadData();
        return view;
    }

    public void loadNew() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        mTalkCtrl.loadData();
    }

    /**
     * Stores the comment that sendComment(true) appends; set it before the controller reports the
     * post's result.
     */
    public void setComment(Comment comment) {
        commentNew = comment;
    }

    public void checkLoginStatus() {
        // Passes a fixed message for the controller to use in its login check.
        mTalkCtrl.checkLoginStatus(mContext, "无法评论");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void loadMore(List<Comment> list) {
        // Appends the given page under the rows already shown.
        mListView.addViewOnBottom(list);
    }

    @Override
    public void sendComment(boolean isOk) {
        // getActivity returns null once the fragment is detached, so a late callback returns
        // before it touches views or the system services.
        if (getActivity() == null) {
            return;
        }
        List<Comment> commentsnew = new ArrayList<Comment>();
        if (isOk) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
            // Wrapped in a one-element list because loadNew and addViewOnBottom both take a list.
            commentsnew.add(commentNew);
            if (nestFullListViewAdapter == null) {
                loadNew(commentsnew); // the first comment: the list had no rows and no adapter yet
            } else {
                // Appends the new row under the existing ones.
                mListView.addViewOnBottom(commentsnew);
            }
            ToastTools.showToast(Toast.makeText(getActivity(), "发表成功", Toast.LENGTH_SHORT));
        } else {
            ToastTools.showToast(Toast.makeText(getActivity(), "抱歉，您无法对该内容进行评论", Toast.LENGTH_SHORT));
            // Both branches hide the soft keyboard; here the failure toast is shown first.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
        }


    }

    /**
     * 父窗口滑动时，会用到它的子窗口的需要滚动到高度。
     */
    public int getTotalHeightofListView() {
        return mListView.getHeight();
    }

    @Override
    public void loadNew(List<Comment> list) {
        // Before onCreateView the views are not set yet; onCreateView loads the data again.
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null or empty list only reveals the no-data layout; an adapter set earlier stays in
        // place.
        if (list == null || list.size() == 0) {
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            layoutNoData.setVisibility(View.GONE);
            // Keeps the passed list reference, so the adapter below is built on the caller's list.
            mComments = list;
            nestFullListViewAdapter = new NestFullListViewAdapter<Comment>(R.layout.layout_item_comment, mComments) {
                @Override
                public void onBind(int pos, Comment t, NestFullViewHolder holder) {
                    holder.setText(R.id.wrterName_tv, t.getCreateUserName());
                    // createTime is a primitive long, so a comment with no time set reaches
                    // formatTime as 0.
                    holder.setText(R.id.tv_time, mTalkCtrl.formatTime(t.getCreateTime()));
                    holder.setText(R.id.commentCont_tv, t.getContent());
                    RoundImageView head = (RoundImageView) holder.getConvertView().findViewById(R.id.image_head);
                    // Picasso shows the default avatar while loading and when the portrait path
                    // fails.
                    Picasso.with(getActivity())
                            .load(t.getPortraitFilePath())
                            .error(R.mipmap.ic_account_default_avatar1)
                            .placeholder(R.mipmap.ic_account_default_avatar1)
                            .fit()
                            .into(head);
                    // Every row sets the same handler on its more button, so pressing it in any
                    // row asks the controller for the next page.
                    holder.getView(R.id.btn_load_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击更多评论
                            mTalkCtrl.loadMore();
                        }
                    });
                }
            };
            mListView.setAdapter(nestFullListViewAdapter);
            // Stops the nested list from taking focus once it is filled.
            mListView.setFocusable(false);
        }
    }

}
