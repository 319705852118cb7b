package com.dalvotra.portal.common.fragment;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonChannelFragment extends Fragment implements XListView.IXListViewListener,XListView.OnXScrollListener {
	
	private XListView mCommonChannelXListView;
	private CommonSpecialListAdapter mCommonListAdapter;
	private int mPageIndex=1;
	private String searchWord;
	private int mChannelId = 0;
	private int mChannelListPageSize = 0;
	private int mNeedLogin = 0;
	private String mChannelName = "";
	private List<Content> tempContentlist = new ArrayList<>();
	private List mContentlist = new ArrayList<>();
	private List<Integer> mTypelist = new ArrayList<>();
	private boolean mFirstRefresh = true;
	private boolean mNetStatus = false;
	private boolean mLoadMore = true;
	private int visibleItemCount;
	private int visibleLastIndex = 0; 
	private RelativeLayout mCommonNeedLoginRl;
	private SharedPreferences sharedPreferences;
	
	public void onRefresh() {
		if(mNeedLogin == 1){
			if(sharedPreferences.getBoolean("logout", false)){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 0);
				editor.commit();
				mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				mCommonChannelXListView.setVisibility(View.GONE);
				CommonTools.showLogout(null,getActivity(),false);
			}else{
				int mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
				if(mLoginStatus == 1){
					mCommonNeedLoginRl.setVisibility(View.GONE);
					mNetStatus = CommonTools.checkNetStatus(getActivity());
					if(mNetStatus){
						mCommonChannelXListView.setPullLoadEnable(false);
						Log.i("Main","action");
						if(mChannelId==1000000){
							new SearchRefreshTask().execute();
						}
						else{
						new RefreshTask().execute();
						}
					}
					else{
						Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
						stopXListViewMotion();
					}
				}else{
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
					mCommonChannelXListView.setVisibility(View.GONE);
				}
			}
		}else{
			mNetStatus = CommonTools.checkNetStatus(getActivity());
			if(mNetStatus){
				mCommonChannelXListView.setPullLoadEnable(false);
				Log.i("Main","action");
				if(mChannelId==1000000){
					new SearchRefreshTask().execute();
				}
				else{
				new RefreshTask().execute();
				}
			}
			else{
				Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
				stopXListViewMotion();
			}
		}
	}
		
	public void refresh(){
		if(mNeedLogin == 1){
			if(sharedPreferences.getBoolean("logout", false)){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 0);
				editor.commit();
				mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				mCommonChannelXListView.setVisibility(View.GONE);
				CommonTools.showLogout(null,getActivity(),false);
			}else{
				int mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
				if(mLoginStatus == 1){
					mCommonNeedLoginRl.setVisibility(View.GONE);
					if(mFirstRefresh){
						mFirstRefresh = false;
						if(mCommonChannelXListView != null)
							mCommonChannelXListView.setPullLoadEnable(false);
						if(mChannelId==1000000){
							new SearchRefreshTask().execute();
						}
						else{
							new RefreshTask().execute();
						}
					}
				}else{
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
					mCommonChannelXListView.setVisibility(View.GONE);
				}
			}
		}else{
			if(mCommonNeedLoginRl != null)
				mCommonNeedLoginRl.setVisibility(View.GONE);
			if(mFirstRefresh){
				mFirstRefresh = false;
				if(mCommonChannelXListView != null)
					mCommonChannelXListView.setPullLoadEnable(false);
				if(mChannelId==1000000){
					new SearchRefreshTask().execute();
				}
				else{
					new RefreshTask().execute();
				}
			}
		}
	}
	
	public void onCache(){
		if(mNeedLogin == 1){
			if(sharedPreferences.getBoolean("logout", false)){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 0);
				editor.commit();
				if(mCommonNeedLoginRl != null){
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				}
				CommonTools.showLogout(null,getActivity(),false);
			}else{
				int mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
				if(mLoginStatus == 1){
					if(mCommonNeedLoginRl != null)
						mCommonNeedLoginRl.setVisibility(View.GONE);
					new GetCacheTask().execute();
				}else{
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				}
			}
		}else{
			if(mCommonNeedLoginRl != null)
				mCommonNeedLoginRl.setVisibility(View.GONE);
			new GetCacheTask().execute();
		}
		
	}
	
	public void onLoadMore() {
		if(mNeedLogin == 1){
			if(sharedPreferences.getBoolean("logout", false)){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 0);
				editor.commit();
				mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				mCommonChannelXListView.setVisibility(View.GONE);
				CommonTools.showLogout(null,getActivity(),false);
			}else{
				int mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
				if(mLoginStatus == 1){
					mCommonNeedLoginRl.setVisibility(View.GONE);
					mNetStatus = CommonTools.checkNetStatus(getActivity());
					if(mNetStatus){
						if(mChannelId==1000000){
							new SearchGetMoreTask().execute();
						}
						else{
						new GetMoreTask().execute();
						}
					}
					else{
						Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
						stopXListViewMotion();
					}
				}else{
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
					mCommonChannelXListView.setVisibility(View.GONE);
				}
			}
		}else{
			mCommonNeedLoginRl.setVisibility(View.GONE);
			mNetStatus = CommonTools.checkNetStatus(getActivity());
			if(mNetStatus){
				if(mChannelId==1000000){
					new SearchGetMoreTask().execute();
				}
				else{
				new GetMoreTask().execute();
				}
			}
			else{
				Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
				stopXListViewMotion();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("频道_"+mChannelName); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mCommonListAdapter.saveTime();
		MobclickAgent.onPageEnd("频道_"+mChannelName); 
	}

	
	@Override
	public void onXScrolling(View view) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = mCommonListAdapter.getCount() - 1;  
        int lastIndex = itemsLastIndex + 1;  
        Log.i("jx","lastIndex+\" \"+visibleLastIndex:"+lastIndex+" "+visibleLastIndex);

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {  
        	if (!CommonTools.isFastDoubleClick()) {  
                onLoadMore();  
            }  
        }  
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 3;
		if(mCommonListAdapter.mPosition<(firstVisibleItem-2) || mCommonListAdapter.mPosition>visibleLastIndex){
			CommonSpecialListAdapter.setPause();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("Main111", "执行");
	}
	
	private class SearchGetMoreTask extends AsyncTask<Void, Void, String[]> {
		
	    @Override
	    protected String[] doInBackground(Void... params) {
	    	tempContentlist.clear();
			String url = "http://news-portal.example/portal-webApp/phone/search/list";
			Log.i("zp", "url:"+mPageIndex);
			RequestBody formBody = new FormEncodingBuilder()
			.add("pageIndex", ""+mPageIndex)
			.add("token",
					XinHuaPortalConstants.mToken)
			.add("keywords", ""+searchWord).build();
	    	Request request = new Request.Builder().url(url).post(formBody).build();
	    	Response response=null;
	    	try { 	
	      		response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	      	String result = null;
	    	if (response != null && response.isSuccessful()) {
	         	try {
	         		result = response.body().string();			
	         	} catch (Exception e) {
	         		e.printStackTrace();
	         	}
	    	}
				Log.i("zp111", result+"");
				if(result!=null){
					Log.i("zp111", result);
					try {
				    	JSONObject jsonObject = new JSONObject(result);
				    	int code = jsonObject.getInt("code");
				    	if(code==200)
				    	{
				    		mPageIndex++;
				    		Log.d("zp", "code:" + code);
				    		Boolean logout=jsonObject.optBoolean("logout");
				    		if(logout!=null){
				    			XinHuaPortalConstants.mIsLogout=logout;
						    	SharedPreferences.Editor editor = sharedPreferences.edit();
				  				editor.putBoolean("logout",XinHuaPortalConstants.mIsLogout);
					  			editor.commit();
				    		}
				    		String token=jsonObject.optString("token");
				    		if(!token.equals("")){
				    			XinHuaPortalConstants.mToken=token;
				    			Log.i("zp111", "Token updated");
				    		
						    	SharedPreferences.Editor editor = sharedPreferences.edit();
				  				editor.putString("token",XinHuaPortalConstants.mToken);
					  			editor.commit();
				    		}
				    		
				    		String data = jsonObject.optString("data");
				    		Log.d("zp", "data:" + data);
				    		JSONObject dataObject = new JSONObject(data);
				    		String content=dataObject.optString("content");
				    		Log.d("zp", "content!=null:" + content);
				            if(!content.equals("[]")){
					    		
						    	Gson contentGson = new Gson();
						    	tempContentlist = contentGson.fromJson(content,
										new TypeToken<List<Content>>() {
										}.getType());
						    	Log.d("zp", "content1111!=null:" + tempContentlist.size());
						    	// map the server's content type to the list item type
						    	for(int i=0;i<tempContentlist.size();i++){
						    		if(tempContentlist.get(i).getContentType() == 6||tempContentlist.get(i).getContentType() == 5||tempContentlist.get(i).getContentType() == 3){
						    			tempContentlist.get(i).setType(11);
						    		}else if(tempContentlist.get(i).getContentType() == 1){
						    			tempContentlist.get(i).setType(3);
						    		}else if(tempContentlist.get(i).getContentType() == 4){
						    			tempContentlist.get(i).setType(12);
						    		}else if(tempContentlist.get(i).getContentType() == 2){
						    			tempContentlist.get(i).setType(15);
						    		}else if(tempContentlist.get(i).getContentType() == 14){
						    			tempContentlist.get(i).setType(20);
						    		}
						    	}
				            }else{
				            	mPageIndex--;
				            }
				            

				    		if(tempContentlist.size()<mChannelListPageSize||tempContentlist.size()==0){
				  		    	mLoadMore = false;
				    		}
			    		}
				    } catch (Exception e) {
				    	Log.d("zp", "e:" + e.getMessage());
				    	e.printStackTrace();
				    }

				}


	    	return null;
	    }

	    @Override
	    protected void onPostExecute(String[] result) {
	    	CommonTools.dataProcess(tempContentlist, mContentlist,mTypelist,mChannelListPageSize);
	        
	    	mCommonListAdapter.notifyDataSetChanged();
	    	
	    	if(mLoadMore){
				mCommonChannelXListView.setPullLoadEnable(true);
			}
			else{
				mCommonChannelXListView.setPullLoadEnable(false);
				Toast.makeText(getActivity(), "离你最近的天涯，后面没有了", Toast.LENGTH_SHORT).show();
			} 
			stopXListViewMotion();
	    	super.onPostExecute(result);
	    }

	}

}
