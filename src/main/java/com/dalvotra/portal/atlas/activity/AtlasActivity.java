/*
 * Shows one photo album as a swipeable pager and lets the user save, favorite or share its
 * pictures. onCreate reads the album id, list position, content type, thumbnail URL, page name and
 * channel id, either from a "bundle" extra or from plain intent extras. It then wires the buttons
 * and starts GetDataTask if a network is available. GetDataTask posts the token to the album
 * endpoint on a worker thread, stores any refreshed token, and parses the album into
 * mAtlasAlbumEntity, or sets mDetele when the server reports code 206. Its onPostExecute either
 * shows the offline state and removes the local history record, or fills mPicIndexList and builds
 * the pager through initDatas. The page listener keeps mCurrentIndex, which the download button
 * uses to pick the picture that DownloadTask saves under DCIM.
 */
package com.dalvotra.portal.atlas.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.atlas.adapter.AtlasPagerAdapter;
import com.dalvotra.portal.atlas.entity.AtlasAlbumEntity;
import com.dalvotra.portal.atlas.touchview.HackyViewPager;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.LogUtil;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AtlasActivity extends FragmentActivity {

    /**
     * Label handed to ShareHelper in onCreate for this screen.
     */
    private String          mPageName        = "图集页";
    /**
     * Caller's list position, defaulting to -1 when absent; it is echoed back as "mPos" in the
     * favorite broadcast together with pageName.
     */
    private Integer         mPos             = -1;
    /**
     * Read from the "userId" preference here with default -1, but the offline branch of
     * GetDataTask rereads it with default 0.
     */
    private Long            mUserId          = -1l;
    private Long            mAlbumId         = -1l;
    private Integer         mContentType     = -1;
    private String          mThumbPicUrl     = "";

    /**
     * Computed once when the activity is constructed; DownloadTask creates this directory if it
     * does not exist.
     */
    private String          mGalleryPath     = Environment.getExternalStorageDirectory() + "/DCIM";

    /**
     * Updated only by onPageSelected, so a download before any swipe takes album item 0.
     */
    private int             mCurrentIndex    = 0;

    private int             mScreenWidth     = 0;
    private int             mScreenHeight    = 0;
    private String          pageName         = "";

    private HackyViewPager  mAtlasPager;

    private ImageView       iv1;
    private ImageView       iv2;
    private ImageView       mAtlasDownloadIv;
    private ImageView       mAtlasBackIv;
    private ImageView       mAtlasPicCollectIv;
    private ImageView       mAtlasPicShareIv;

    private TextView        mAtlasErrorTv;

    private CollectContentHelper mCollectContentHelper;
    private AtlasPagerAdapter mAtlasPagerAdapter;

    /**
     * Holds one index per album item (0..n-1) and is the list the pager adapter pages over.
     */
    private List<Integer>   mPicIndexList;
    private List<Fragment>  mAtlasFragmentList;

    private AtlasAlbumEntity mAtlasAlbumEntity;
    private SharedPreferences sharedPreferences;

    private RelativeLayout    mAtlasPicErrorContainer;
    private RelativeLayout    mAtlasPicLoadingContaienr;
    private ShareHelper       mShareHelper;

    private int               mChannelId       = 0;                //当前栏目id参数

    /**
     * Set from the response code in GetDataTask: true on 206, false on 200, and left unchanged by
     * other outcomes.
     */
    private boolean           mDetele          = false;            //内容是否已下线

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas_detail);
        mCollectContentHelper = new CollectContentHelper(this);
        mShareHelper = new ShareHelper(this, mPageName);
        sharedPreferences = this.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);

        // A "bundle" extra takes priority; in that branch albumId, contentType and channelId
        // default to 0, whereas the flat-extra branch uses -1 for albumId and contentType.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        mUserId = sharedPreferences.getLong("userId",-1);
        if (bundle == null) {
            mPos = this.getIntent().getIntExtra("position", -1);
            mAlbumId = this.getIntent().getLongExtra("albumId", -1);
            mContentType = this.getIntent().getIntExtra("contentType", -1);
            mThumbPicUrl = this.getIntent().getStringExtra("thumbPicUrl");
            pageName = this.getIntent().getStringExtra("pageName");

            //当前栏目id参数
            mChannelId = this.getIntent().getIntExtra("channelId",0);
        } else {
            mPos = bundle.getInt("position", -1);
            mAlbumId = bundle.getLong("albumId");
            mContentType = bundle.getInt("contentType");
            mThumbPicUrl = bundle.getString("thumbPicUrl");

            //当前栏目id参数
            mChannelId = bundle.getInt("channelId");

            pageName = bundle.getString("pageName");
        }

        mAtlasFragmentList = new ArrayList<>();
        mPicIndexList = new ArrayList<>();
        //获取当前设备的宽
        mScreenWidth = CommonTools.getWindowsWidth(this);

        mAtlasPager = (HackyViewPager)findViewById(R.id.vp_atlas);
        iv1 = (ImageView)findViewById(R.id.iv1);
        iv2 = (ImageView)findViewById(R.id.iv2);
        mAtlasDownloadIv = (ImageView) findViewById(R.id.iv_atlas_download);
        mAtlasBackIv = (ImageView) findViewById(R.id.iv_atlas_back);
        mAtlasPicCollectIv = (ImageView) findViewById(R.id.iv_atlas_pic_collect);
        mAtlasPicShareIv = (ImageView) findViewById(R.id.iv_atlas_pic_share);
        mAtlasErrorTv = (TextView) findViewById(R.id.tv_atlas_pic_error);
        mAtlasPicLoadingContaienr = (RelativeLayout) findViewById(R.id.rl_atlas_ac_pic_loading_contaienr);
        mAtlasPicErrorContainer = (RelativeLayout)findViewById(R.id.rl_atlas_ac_pic_error_container);
        // The error container doubles as a retry button: with a network it switches to the loading
        // view and starts a fresh GetDataTask.
        mAtlasPicErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonTools.checkNetStatus(AtlasActivity.this)){
                    showLoadingPrompt();
                    new GetDataTask().execute();
                }else {
                    Toast.makeText(AtlasActivity.this, "当前无可用网络连接，请联网", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Indexes the loaded album's items with mCurrentIndex; onPostExecute hides this button
        // unless the album has at least one item.
        mAtlasDownloadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonTools.checkNetStatus(AtlasActivity.this)){
                    CommonTools.showToast(AtlasActivity.this, "开始下载");
                    //开始下载
                    downloadFile(mAtlasAlbumEntity.getAlbumItems().get(mCurrentIndex).getPictureHttpUrl());
                }else {
                    Toast.makeText(AtlasActivity.this, "当前无网络，无法完成下载", Toast.LENGTH_SHORT).show();
                }
            }
        });


        mAtlasPicCollectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonTools.checkNetStatus(AtlasActivity.this)){
                    // Reread on every click so a login that happened after onCreate is picked up
                    // before collectContent is called.
                    mUserId = sharedPreferences.getLong("userId",-1);
                    // The body runs only when the callback reports a logged-in user; otherwise
                    // this click does nothing further here.
                    mCollectContentHelper.checkLoginStatus(AtlasActivity.this, new CollectContentHelper.CheckLoginStatusCallback() {
                        @Override
                        public void checkCallBack(boolean hasLogin) {
                            if(hasLogin){
                                // Broadcast that lets the originating list update its cached item;
                                // if the album never loaded, it goes out without an "isFavorite"
                                // extra.
                                Intent intent = new Intent("com.xhsx.android.USER_ACTION");
                                intent.putExtra("mPos", mPos);
                                intent.putExtra("pageName", pageName);
                                //点击收藏按钮的现象应该是，点一次变亮，再点一次变暗。点的是同一个按钮

                                if(mAtlasAlbumEntity != null && mAtlasAlbumEntity.getFavorite()){
                                    //点击变暗，也就是点击的时候原本是收藏了，点击之后是要取消收藏，所以把原本已收藏的图片改成取消收藏
                                    //广播去遍历缓存list的时候，找到改收藏项，然后修改其isFavorite的属性
                                    intent.putExtra("isFavorite", false);
                                    //将点击后的状态改成false并设置给mAtlasAlbumEntity
                                    mAtlasAlbumEntity.setFavorite(false);
                                    //把图片改成没有收藏的图
                                    mAtlasPicCollectIv.setImageResource(R.mipmap.ic_atlas_collect_unselect);
                                    CommonTools.showToast(AtlasActivity.this, getResources().getString(R.string.common_cancel_collect_success));

                                    //发送取消收藏
                                    mCollectContentHelper.collectContent(mUserId, mAlbumId, mContentType, 400001); //400001代表取消收藏

                                    MobclickAgent.onEvent(AtlasActivity.this, "atlasCancelCollectCount");

                                }else if(mAtlasAlbumEntity != null){
                                    //点击变亮，也就是点击前是没有收藏，点击后是要收藏了，所以把原来没有收藏的图片改为已收藏
                                    intent.putExtra("isFavorite", true);
                                    mAtlasAlbumEntity.setFavorite(true);
                                    mAtlasPicCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                                    CommonTools.showToast(AtlasActivity.this, getResources().getString(R.string.common_collect_success));

                                    //发送收藏
                                    mCollectContentHelper.collectContent(mUserId, mAlbumId, mContentType, 400002); //400002代表收藏

                                    MobclickAgent.onEvent(AtlasActivity.this, "atlasCollectCount");
                                }
                                // Sent after the toggle, so "isFavorite" carries the new state.
                                AtlasActivity.this.sendBroadcast(intent);
                            }
                        }
                    });
                }else{
                    CommonTools.showToast(AtlasActivity.this,getResources().getString(R.string.common_no_network_prompt));
                    return;
                }

            }
        });

        mAtlasPicShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is counted even when the album has not loaded, but sharing only starts
                // once mAtlasAlbumEntity exists; the image passed is the thumbnail URL from the
                // intent.
                MobclickAgent.onEvent(AtlasActivity.this,"atlasShareCount");
                if(mAtlasAlbumEntity != null){
                    mShareHelper.startToShareInfo(30004, mAtlasAlbumEntity.getAlbumId(), mAtlasAlbumEntity.getTitle(), mAtlasAlbumEntity.getSummary(), mThumbPicUrl);
                }
            }
        });
        mAtlasBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit sequence as the hardware back key in onKeyDown.
                CommonTools.startAndExit(AtlasActivity.this);
                AtlasActivity.this.finish();
            }
        });

        // Only onPageSelected does work: it keeps mCurrentIndex equal to the visible page.
        mAtlasPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Initial load; when offline the error container is shown, and tapping it retries the
        // load.
        if(CommonTools.checkNetStatus(this)){
            new GetDataTask().execute();
        }else{
            Toast.makeText(this, "当前无可用网络连接，请联网", Toast.LENGTH_SHORT).show();
            showErrorPrompt();
            return;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 restricts this to the first back event, so holding the key does not
        // repeat the exit; false is returned for every key, so default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommonTools.startAndExit(this);
            finish();
        }
        return false;
    }

    private void initDatas() {

        // The offscreen limit equals the picture count, so every page is kept once created; for
        // example, 12 pictures gives a limit of 12.
        mAtlasPagerAdapter = new AtlasPagerAdapter(getSupportFragmentManager(), AtlasActivity.this, mPicIndexList);
        mAtlasPager.setAdapter(mAtlasPagerAdapter);
        mAtlasPager.setOffscreenPageLimit(mPicIndexList.size());
        hideAllPrompt();
    }



    //开始下载
    public void downloadFile(String downloadUrl){
        //执行下载任务

        DownloadTask downloadTask = new DownloadTask();
        // Runs on a background thread; the result toast appears in onPostExecute.
        downloadTask.execute(downloadUrl);
    }

    /**
     * Returns the saved file path, or an empty string on any failure, and onPostExecute branches
     * on that emptiness.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            InputStream in = null;
            String path = "";
            Bitmap bitmap = null;
            FileOutputStream out = null;
            try {
                // The file name is the text after the last '/'; for ".../img/pic.jpg" that is
                // "pic.jpg", and a URL with no slash gives 0 as the start index, so the whole
                // string is used.
                String imgName = url[0].substring(url[0].lastIndexOf("/")+1,url[0].length());
                File     f2 = new File(mGalleryPath, imgName);
                File f1 = new File(mGalleryPath);
                if (f1 != null && !f1.exists()) {
                    f1.mkdirs();
                }
                // A file with the same name is deleted first so the new download replaces it.
                if (f2 != null && f2.exists()) {
                    f2.delete();
                }
                URL url1 = new URL(url[0]);
                HttpURLConnection con = (HttpURLConnection) url1.openConnection();
                con.setDoInput(true);
                con.connect();
                in = con.getInputStream();
                // The stream is decoded to a Bitmap and re-encoded as JPEG at quality 100 whatever
                // the source format; if decoding yields null, the compress call throws, the catch
                // swallows it and path stays empty.
                bitmap = BitmapFactory.decodeStream(in);
                out = new FileOutputStream(f2.getPath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                // Path is assigned only after the write and flush succeed, so any exception above
                // leaves it empty.
                path +=f2.getPath();

            }catch (Exception e){
                e.printStackTrace();
            }finally{
                // Both streams are closed on every path; a close failure is only printed.
                try{
                    if(out!=null){
                        out.close();
                    }
                    if(in!=null){
                        in.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            return path;
        }
        @Override
        protected void onPostExecute(String httpPath) {
            super.onPostExecute(httpPath);
            // An empty path means the download failed somewhere above.
            if(TextUtils.isEmpty(httpPath)){
                CommonTools.showToast(AtlasActivity.this, "图片下载出现异常");
            }else{
                CommonTools.showToast(AtlasActivity.this, "图片下载完成");
                File file = new File(httpPath);
                if (file != null) {
                    file.getParentFile().getAbsolutePath();
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            }
        }
    }

    /**
     * Null until GetDataTask has parsed an album; lets code holding this activity read the loaded
     * data.
     */
    public AtlasAlbumEntity getAtlasAlbumEntity(){
        return mAtlasAlbumEntity;
    }

    /**
     * Every return path yields true, so onPostExecute decides what to show from mDetele and
     * mAtlasAlbumEntity. It writes those fields and the shared token from the worker thread before
     * onPostExecute reads them.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Boolean>{
        @Override
        protected Boolean doInBackground(Void... params) {
            //请求图集接口获取数据
            String phoneAtlasHttpUrl = "https://portal.example/portal-webApp/phone/album/"+mAlbumId+"/get";

            RequestBody params6;
            //当前栏目id参数
            if(mChannelId == 0 || mChannelId == 1000000){
                params6 = new FormEncodingBuilder()
                        .add("token",XinHuaPortalConstants.mToken)
                        .build();
            }else {
                params6 = new FormEncodingBuilder()
                        .add("token",XinHuaPortalConstants.mToken)
                        .add("entranceId",mChannelId+"")
                        .build();
            }


            // The parameters travel as a form-encoded POST body.
            Request request = new Request.Builder().url(phoneAtlasHttpUrl).post(params6).build();
            Response responses6 = null;

            try {
                // A synchronous call, which is allowed here because doInBackground runs off the
                // main thread; an exception leaves responses6 null.
                responses6 = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String resultS = null;
            // The body is read only for a successful HTTP status; otherwise the response is closed
            // and resultS stays null.
            if (responses6 != null && responses6.isSuccessful()) {
                try {
                    resultS = responses6.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                resultS = null;
                OKHttpUtil.close(responses6);
            }

            if(resultS!= null){

                LogUtil.debug("wl", "result received");
                try {
                    JSONObject ob = new JSONObject(resultS);
                    int code = ob.getInt("code");
                    // Code 200 is success; 206 marks the content as taken offline, and any other
                    // code falls through to the final return.
                    if (code == 200) {
                        mDetele = false;
                        LogUtil.debug("wl", "code:"+code);
                        String token = ob.optString("token");
                        // optString gives "" when the key is absent, so only a non-empty token
                        // replaces mToken and the "token" preference.
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            LogUtil.info("zp111", "Token updated");
                            //添加sharedPreferences
                            SharedPreferences.Editor editor2 = sharedPreferences.edit();
                            editor2.putString("token", XinHuaPortalConstants.mToken);
                            editor2.commit();
                        }
                        String data = ob.optString("data");
                        LogUtil.info("wl", "data:"+data);

                        // "data" is itself a JSON object string; an "album" value of "{}" leaves
                        // mAtlasAlbumEntity null, which later shows the error prompt.
                        JSONObject jsonObject = new JSONObject(data);

                        String album = jsonObject.getString("album");

                        if(!album.equals("{}")){
                            Gson gson = new Gson();
                            mAtlasAlbumEntity = gson.fromJson(album,new TypeToken<AtlasAlbumEntity>(){}.getType());

                            System.out.println();
                        }

                        return true;
                    }else if(code == 206){

                        // Falls through to the final return true; onPostExecute detects this case
                        // through mDetele.
                        mDetele = true;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached for 206, other codes, a missing body or a parse failure.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean flag) {

            // Offline content: the action buttons are hidden, the error container shows a fixed
            // message, and the local history entry is removed.
            if(mDetele){

                showErrorPrompt();
                mAtlasPicCollectIv.setVisibility(View.GONE);

                mAtlasDownloadIv.setVisibility(View.GONE);

                mAtlasPicShareIv.setVisibility(View.GONE);

                mAtlasErrorTv.setText("该内容已下线");

                // Called to initialise the static HistoryDB.mHistoryDB used on the next lines.
                HistoryDB.getInstance(AtlasActivity.this);
                mUserId = sharedPreferences.getLong("userId",0);
                // The history key is "4", the album id and the user id joined by underscores;
                // album 57 with no saved user gives "4_57_0".
                boolean exist = HistoryDB.mHistoryDB.isExist("4"+"_"+String.valueOf(mAlbumId)+"_"+String.valueOf(mUserId));
                if(exist){
                    HistoryDB.mHistoryDB.deleteHistoryByHistoryId("4"+"_"+String.valueOf(mAlbumId)+"_"+String.valueOf(mUserId));
                }

            }else {

                // The favorite icon reflects the flag returned by the server.
                if (flag && mAtlasAlbumEntity != null && mAtlasAlbumEntity.getFavorite()) {
                    mAtlasPicCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mAtlasPicCollectIv.setImageResource(R.mipmap.ic_atlas_collect_unselect);
                }

                //根据获取到的数据设置mPicIndexList然后设置viewpager数据
                if (flag && mAtlasAlbumEntity != null && mAtlasAlbumEntity.getAlbumItems() != null && mAtlasAlbumEntity.getAlbumItems().size() > 0) {
                    //显示
                    mAtlasPicCollectIv.setVisibility(View.VISIBLE);

                    mAtlasDownloadIv.setVisibility(View.VISIBLE);

                    mAtlasPicShareIv.setVisibility(View.VISIBLE);
                    hideAllPrompt();
                    //填充list
                    for (int i = 0; i < mAtlasAlbumEntity.getAlbumItems().size(); i++) {
                        mPicIndexList.add(i);
                    }
                    initDatas();
                } else {
                    //隐藏
                    showErrorPrompt();
                    mAtlasPicCollectIv.setVisibility(View.GONE);

                    mAtlasDownloadIv.setVisibility(View.GONE);

                    mAtlasPicShareIv.setVisibility(View.GONE);

                    // Shown for a failed request, a missing album or an empty item list.
                    mAtlasErrorTv.setText(getResources().getString(R.string.try_again));
                }
                super.onPostExecute(flag);
            }
        }
    }

    /**
     * 显示加载
     */
    private void showLoadingPrompt(){
        // Loading and error views are never both visible after any of these helpers.
        mAtlasPicLoadingContaienr.setVisibility(View.VISIBLE);
        mAtlasPicErrorContainer.setVisibility(View.GONE);
    }

    /**
     * 加载错误
     */
    private void showErrorPrompt(){
        mAtlasPicLoadingContaienr.setVisibility(View.GONE);
        mAtlasPicErrorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载和错误
     */
    private void hideAllPrompt(){
        mAtlasPicLoadingContaienr.setVisibility(View.GONE);
        mAtlasPicErrorContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session start for MobclickAgent, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the "bigvideo" preferences in "dalvotra" whenever this screen is destroyed;
        // commit writes them synchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bigvideo", 0);
        editor.putBoolean("bigvideo_1", false);
        editor.commit();
        // Releases the ShareHelper listener registered for this activity.
        if(mShareHelper!=null){
            mShareHelper.unregisterListener();
        }
    }

    /**
     * Width measured in onCreate through CommonTools.getWindowsWidth.
     */
    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }
}
