/*
 * Shows one picture of an album held by the hosting AtlasActivity. The page index is packed into
 * the fragment arguments by newInstance and read back in onCreate. onCreateView binds every view
 * before loadPic runs, because loadPic writes the page counter, title and summary and switches the
 * loading and error overlays. Picasso loads the image and reports success or failure, which hides
 * the overlays or shows the error overlay. Tapping the error overlay retries when a network is
 * available. onResume and onPause mark the start and end of the page for analytics.
 */
package com.dalvotra.portal.atlas.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.atlas.activity.AtlasActivity;
import com.dalvotra.portal.atlas.entity.AtlasAlbumEntity;
import com.dalvotra.portal.atlas.entity.AtlasAlbumItemEntity;
import com.dalvotra.portal.atlas.touchview.PhotoView;
import com.dalvotra.portal.common.tools.CommonTools;

/**
 * 单页展示的图集图片Fragment
 */
public class AtlasFragment extends Fragment {

    /**
     * The same string goes to onPageStart and onPageEnd so the analytics library can pair them
     * into one page visit.
     */
    private final String mPageName=" 图集详情页";
    //支持图集缩放显示的ImageView
    private PhotoView mAtlasPicIv;
    //当前图集页的位置
    private int mPageIndex=0;
    //当前图集页页码
    private TextView mCurrentPageIndexTv;
    //图集页总数
    private TextView mPageSumNumTv;
    //当前图集页图片标题
    private TextView mPicTitleTv;
    //当前图集页图片内容
    private TextView mPicContentTv;
    //图片加载中状态容器
    private RelativeLayout mAtlasPicLoadingContaienr;
    //图片加载异常状态容器
    private RelativeLayout mAtlasPicErrorContainer;

    public static AtlasFragment newInstance(int pageIndex){

        AtlasFragment atlasFragment=new AtlasFragment();
        Bundle bundle=new Bundle();
        // The "pageIndex" key must match the one read in onCreate; keeping the index in the
        // arguments bundle lets the fragment get it back when the framework recreates the
        // fragment.
        bundle.putInt("pageIndex",pageIndex);
        atlasFragment.setArguments(bundle);
        return atlasFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the fragment falls back to index 0, the first album item.
        mPageIndex=getArguments()!=null?getArguments().getInt("pageIndex"):0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_atlas, container, false);

        mAtlasPicIv = ((PhotoView)view.findViewById(R.id.iv_atlas_pic));

        mCurrentPageIndexTv=(TextView)view.findViewById(R.id.tv_current_page_index);
        mPageSumNumTv=(TextView)view.findViewById(R.id.tv_page_sum_num);
        mPicTitleTv=(TextView)view.findViewById(R.id.tv_pic_title);
        mPicContentTv=(TextView)view.findViewById(R.id.tv_pic_content);

        mAtlasPicLoadingContaienr=(RelativeLayout)view.findViewById(R.id.rl_atlas_fragment_pic_loading_contaienr);
        mAtlasPicErrorContainer=(RelativeLayout)view.findViewById(R.id.rl_atlas_fragment_pic_error_container);

        // The first load is started only after every view field is set, since loadPic and the
        // overlay helpers dereference them.
        loadPic();

        //重新加载图片
        mAtlasPicErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On a failed network check, loadPic is not called, so the error overlay stays
                // visible and can be tapped again.
                if(CommonTools.checkNetStatus(getActivity())){

                    showLoadingPrompt();
                    loadPic();
                }else {
                    //提示当前无可用网络连接，请联网
                    Toast.makeText(getActivity(), "当前无可用网络连接，请联网", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * 加载当前图集页图片及相关数据
     * */
    private void loadPic() {
        showLoadingPrompt();

        // The cast ties this fragment to AtlasActivity; any other host throws ClassCastException
        // here.
        AtlasAlbumEntity atlasAlbumEntity=((AtlasActivity)getActivity()).getAtlasAlbumEntity();

        // If the album or its item list is null or empty, nothing else happens, and the loading
        // overlay shown above stays on screen.
        if(atlasAlbumEntity!=null&&atlasAlbumEntity.getAlbumItems()!=null&&atlasAlbumEntity.getAlbumItems().size()>0){
            // mPageIndex must be below the item count, or List.get throws; a null item also leaves
            // the loading overlay showing.
            AtlasAlbumItemEntity atlasAlbumItemEntity=atlasAlbumEntity.getAlbumItems().get(mPageIndex);

            if(atlasAlbumItemEntity!=null){

                // The counter is one-based: index 2 in a five-item album shows "3" beside "5".
                mCurrentPageIndexTv.setText((mPageIndex+1)+"");
                mPageSumNumTv.setText(atlasAlbumEntity.getAlbumItems().size()+"");
                mPicTitleTv.setText(TextUtils.isEmpty(atlasAlbumItemEntity.getTitle())?"":
                        atlasAlbumItemEntity.getTitle());
                mPicContentTv.setText(TextUtils.isEmpty(atlasAlbumItemEntity.getSummary())?"":
                        atlasAlbumItemEntity.getSummary());

                final int mScreenWidth=((AtlasActivity)getActivity()).getScreenWidth();

                // Scales the picture height to the screen width while keeping the aspect ratio: a
                // 800x600 picture on a 1080-pixel-wide screen gives 600 / 800 * 1080 = 810.
                final int calPicHeight= (int)(atlasAlbumItemEntity.getPictureHeight().intValue()*1.0f
                        /atlasAlbumItemEntity.getPictureWidth().intValue()*mScreenWidth);

                //加载图集图片
                Picasso.with(getActivity()).load(atlasAlbumItemEntity.getPictureHttpUrl())
                        .into(mAtlasPicIv);
                //获取图片，根据结果更新加载状态
                Picasso.with(getActivity()).load(atlasAlbumItemEntity.getPictureHttpUrl()).fetch(new Callback() {
                    @Override
                    public void onSuccess() {

                        // On success both overlays are hidden, leaving only the picture.
                        hideAllPrompt();
                    }

                    @Override
                    public void onError() {

                        // On failure the error overlay is shown; its click listener set in
                        // onCreateView is the retry path.
                        showErrorPrompt();
                    }
                });
            }
        }
    }

    /**
     * 显示图片加载状态
     * */
    private void showLoadingPrompt(){

        // Loading and error overlays are kept mutually exclusive: each helper sets both views.
        mAtlasPicLoadingContaienr.setVisibility(View.VISIBLE);
        mAtlasPicErrorContainer.setVisibility(View.GONE);
    }

    /**
     * 显示错误状态
     * */
    private void showErrorPrompt(){

        mAtlasPicLoadingContaienr.setVisibility(View.GONE);
        mAtlasPicErrorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏状态
     * */
    private void hideAllPrompt(){

        mAtlasPicLoadingContaienr.setVisibility(View.GONE);
        mAtlasPicErrorContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the analytics timing for this page each time the fragment resumes.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the timing started in onResume, so each pause closes the visit opened by the
        // matching resume.
        MobclickAgent.onPageEnd(mPageName);
    }
}
