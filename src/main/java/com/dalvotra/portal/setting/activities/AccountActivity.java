/*
 * Account settings screen that shows the stored nickname and avatar and lets the user rename,
 * replace the avatar or log out. An avatar change runs as a chain of activity results: camera or
 * gallery, then a 1:1 system crop, then the cropped bitmap is written as a JPEG and uploaded, and
 * on success the returned image URL is stored. Logout first revokes QQ and WeChat authorization
 * through the shared share service, then an AsyncTask posts the token to the server, and
 * onPostExecute acts on the state that doInBackground left in mLogoutState. Login state, token,
 * user id and portrait URL live in the "dalvotra" shared preferences and the static token in
 * XinHuaPortalConstants, both shared with the rest of the app.
 */
package com.dalvotra.portal.setting.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.musicvideo.RoundImageView;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Account screen: nickname, avatar (camera or album, then crop and upload) and logout. Shares the
 * "dalvotra" preferences with the rest of the app.
 */
public class AccountActivity extends Activity implements OnClickListener {
	private final String mPageName = "账号管理页";
	private RelativeLayout mAccountAvatarRl;
	private LinearLayout mAccountBackButtonLl;
	private RoundImageView mAccountAvatarIv;
	private RelativeLayout mAccountNicknameRl;
	private RelativeLayout mAccountQuitRl;
	private TextView mAccountNicknameTv;
	private LinearLayout mAccountAvatarContainerll;
	
	/**
	 * These request codes, together with USER_NAME_CHANGE below, must stay distinct, because
	 * onActivityResult tells the results apart by request code alone.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1001;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 1002;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 1003;// 结果
	private PopupWindow mAvatorPop;
	private RelativeLayout mAlbumChooseRl, mCameraChooseRl, mCancelRl;// 相册选择--照相--取消
	private ImageView mAccountAvatorBackgroundIv;

	private static final int USER_NAME_CHANGE = 1004;
	private String mNickname;

	private SharedPreferences mSharedPreferences;
	private int mLogoutState = 0; // 退出登录状态（1--退出成功，3--服务器返回错误，4--程序错误）
	private String mMessage;
	
	/**
	 * The file name is fixed when the activity instance is constructed; the camera writes its
	 * photo here, and setPicToView deletes it once the cropped bitmap arrives.
	 */
	File tempFile = new File(XinHuaPortalConstants.AVARTAR_STORAGE_DIR,
			getPhotoFileName());
	
	/**
	 * Shared social controller; logout uses it to delete the stored OAuth authorization for each
	 * platform.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		mSharedPreferences = this.getSharedPreferences(
				"dalvotra",
				Context.MODE_PRIVATE);
		// Must run after mSharedPreferences is assigned, because initViews reads the nickname and
		// portrait path from it.
		initViews();
		// Makes sure the avatar directory exists before the camera or saveBitmapToPic write into
		// it.
		createAvartarStorageDir();
	}

	private void initViews() {
		mAccountAvatarRl = (RelativeLayout) findViewById(R.id.rl_account_avatar_container);
		mAccountNicknameRl = (RelativeLayout) findViewById(R.id.rl_account_nickname_container);
		mAccountQuitRl = (RelativeLayout) findViewById(R.id.rl_account_quit_container);
		mAccountBackButtonLl = (LinearLayout) findViewById(R.id.ll_account_back_button);
		mAccountNicknameTv = (TextView) findViewById(R.id.tv_account_nickname);
		// The fallback nickname is shown when no "nickName" has been stored.
		mNickname = mSharedPreferences.getString("nickName", "CNC视频用户");
		mAccountNicknameTv.setText(mNickname);
		mAccountAvatarContainerll = (LinearLayout) findViewById(R.id.ll_avator_container);

		mAccountAvatarRl.setOnClickListener(this);
		mAccountNicknameRl.setOnClickListener(this);
		mAccountQuitRl.setOnClickListener(this);
		mAccountBackButtonLl.setOnClickListener(this);

		mAccountAvatarIv = (RoundImageView) findViewById(R.id.iv_account_avatar);
		String mPortraitFilePath = mSharedPreferences.getString("portraitFilePath", "");
		// A stored portrait URL is loaded by Picasso, with the default avatar as both placeholder
		// and error image; otherwise the default resource is set directly.
		if (!mPortraitFilePath.equals("")) {
			Picasso.with(this).load(mPortraitFilePath).error(R.mipmap.ic_account_default_avatar).placeholder(R.mipmap.ic_account_default_avatar).fit().into(mAccountAvatarIv);
		} else {
			mAccountAvatarIv.setImageResource(R.mipmap.ic_account_default_avatar);
		}
	}
	
	private void createAvartarStorageDir() {
		try {
			File fdir = new File(XinHuaPortalConstants.AVARTAR_STORAGE_DIR);
			if (!fdir.exists()) {
				// mkdirs also creates missing parent directories; any exception is only printed
				// and the screen carries on.
				fdir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_account_back_button:
			this.finish();
			break;
		case R.id.rl_account_avatar_container:
			showAvatarPop();
			break;
		case R.id.rl_account_nickname_container:
			Intent intent = new Intent();
			intent = intent.setClass(AccountActivity.this,
					ChangeNicknameActivity.class);
			Bundle bundle = new Bundle();
			// The current label text goes to ChangeNicknameActivity, and the new name comes back
			// under the same "nickname" key, handled in onActivityResult.
			bundle.putString("nickname", mAccountNicknameTv.getText()
					.toString());

			intent.putExtras(bundle);
			startActivityForResult(intent, USER_NAME_CHANGE);
			break;
		case R.id.rl_account_quit_container:
			// Connectivity is checked only before the dialog is shown, not again on confirm.
			if(CommonTools.checkNetStatus(this)){
				final CommonDialog commonDialog = new CommonDialog(this,
						Html.fromHtml("您确定要退出登录吗？"), "确定", "取消",
						CommonDialog.TYPE_DIALOG_TWOBUTTON, R.mipmap.bg_dialog_image);
				commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				commonDialog.init();
				commonDialog
						.setClicklistener(new CommonDialog.ClickListenerInterface() {
		
							@Override
							public void doConfirm() {
								// Revoking the platform authorizations and the server logout all
								// run asynchronously, so neither waits for the other.
								openLogout();
								new LogoutTask().execute();
								commonDialog.cancel();
							}
		
							@Override
							public void doCancel() {
								commonDialog.cancel();
							}
						});
				commonDialog.show();
			}else{
				Toast.makeText(this, "网络没有连接", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
	
	private void openLogout() {
		logout(SHARE_MEDIA.QQ);
		logout(SHARE_MEDIA.WEIXIN);
	}
	
	/**
	 * Deletes the stored authorization for one platform; the callback treats status 200 as
	 * success.
	 */
	private void logout(final SHARE_MEDIA platform) {
		/** 退出授权 **/
		mController.deleteOauth(this, platform,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						String showText = "解除" + platform.toString() + "平台授权成功";
						if (status != 200) {
							showText = "解除" + platform.toString() + "平台授权失败"
									+ "[" + status + "]";
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// The camera returns no data Intent here: the photo is already in tempFile because
			// EXTRA_OUTPUT pointed there, so only the result code is checked.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile), 200);
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				startPhotoZoom(data.getData(), 200);
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null)
				setPicToView(data);
			break;
		case USER_NAME_CHANGE:
			// Updates only the label; the new nickname is not written to preferences here.
			if (data != null && data.getExtras() != null) {
				mNickname = data.getExtras().getString("nickname");
				mAccountNicknameTv.setText(mNickname);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 头像PopWindow*
	 */
	public void showAvatarPop() {
		// A fresh popup view and PopupWindow are built on each call, and the listeners below refer
		// to the mAvatorPop created at the end of this method.
		View view = LayoutInflater.from(this).inflate(R.layout.menu_avator,
				null);
		mAccountAvatorBackgroundIv = (ImageView) view
				.findViewById(R.id.iv_avator_background);
		mAlbumChooseRl = (RelativeLayout) view
				.findViewById(R.id.rl_avator_album_choose);
		mCameraChooseRl = (RelativeLayout) view.findViewById(R.id.rl_avator_photo);
		mCancelRl = (RelativeLayout) view.findViewById(R.id.rl_avator_cancel);

		/** 点击头像popwindow灰色区域 弹窗消失 **/

		mAccountAvatorBackgroundIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAvatorPop.isShowing()) {
					mAvatorPop.dismiss();
				}
			}
		});

		/** 相册选择 **/
		mAlbumChooseRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    Toast.makeText(AccountActivity.this, AccountActivity.this.getResources().getString(R.string.pictures), Toast.LENGTH_SHORT)
					.show();
			    if (mAvatorPop.isShowing()) {
					mAvatorPop.dismiss();
				}
				
			    // ACTION_PICK on the external images collection lets the user choose an existing
			    // picture; the result arrives as PHOTO_REQUEST_GALLERY.
			    Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});

		/** 照相 **/
		mCameraChooseRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    Toast.makeText(AccountActivity.this, AccountActivity.this.getResources().getString(R.string.avator_photo), Toast.LENGTH_SHORT)
					.show();
			    if (mAvatorPop.isShowing()) {
					mAvatorPop.dismiss();
				}
			    
			    Intent intent = new Intent(
			    		MediaStore.ACTION_IMAGE_CAPTURE);
			    // EXTRA_OUTPUT tells the camera app to write the full image into tempFile instead
			    // of returning a thumbnail.
			    intent.putExtra(MediaStore.EXTRA_OUTPUT,
			    		Uri.fromFile(tempFile));
			    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			}

		});

		/** 取消按钮 **/
		mCancelRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    Toast.makeText(AccountActivity.this, "取消", Toast.LENGTH_SHORT)
					.show();
			    if (mAvatorPop.isShowing()) {
					mAvatorPop.dismiss();
				}
			}
		});

		mAvatorPop = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels,
				1000);
		mAvatorPop.setOutsideTouchable(true);
		// These calls replace the screen width and the 1000-pixel height given to the constructor:
		// full width, with height wrapping the content.
		mAvatorPop.setWidth(LayoutParams.MATCH_PARENT);
		mAvatorPop.setHeight(LayoutParams.WRAP_CONTENT);
		mAvatorPop.setBackgroundDrawable(AccountActivity.this.getResources()
				.getDrawable(R.color.common_half_transparency_black));
		mAvatorPop.setAnimationStyle(R.style.Animations_GrowFromBottom);
		// NO_GRAVITY with offset 0,0 places the popup at the top-left of the window that holds the
		// avatar container.
		mAvatorPop.showAtLocation(mAccountAvatarContainerll, Gravity.NO_GRAVITY, 0, 0);
	}

	/********************* * 剪切图片 **********************/
	private void startPhotoZoom(Uri uri, int size) {

		// Example: size 200 with aspectX = aspectY = 1 asks the system crop activity for a square
		// 200 by 200 bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// return-data makes the crop activity put the bitmap itself in the "data" extra, which
		// setPicToView reads.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}
	/********************* * 保存裁剪之后的图片 **********************/
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();

		
		if (extras != null) {
			// The crop result's "data" extra may be missing; a null photo is still set on the view
			// but is not saved or uploaded.
			Bitmap photo = (Bitmap) extras.getParcelable("data");

			mAccountAvatarIv.setImageBitmap(photo);
			if (tempFile != null) {
				tempFile.delete();
			}
			if (photo != null) {
				// The cropped image is saved under a newly generated timestamp name, separate from
				// the deleted camera file.
				saveBitmapToPic(photo, getPhotoFileName());
			}

		}

	}

	/********************* * 根据当前日期生成图片名称 *** @return **********************/
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Quoted IMG stays literal, so the name is "IMG_" followed by eight date digits, an
		// underscore, six time digits, and ".jpg".
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public void saveBitmapToPic(Bitmap bmp, String picName){
		String path;
		try {
			path = XinHuaPortalConstants.AVARTAR_STORAGE_DIR;

			String filePath = path + "/" + picName;
			FileOutputStream fos = new FileOutputStream(filePath);
			// Writes JPEG at quality 100; the upload starts only after the stream is flushed and
			// closed, so the file is complete.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			uploadUserPortrait(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void uploadUserPortrait(String path){
		try {
			// Falls back to 0 when no user id is stored, and that value becomes the path segment
			// in the URL.
			Long mUserId = mSharedPreferences
					.getLong("userId", 0);

			String url = "https://xintv.example/"
					+ "portal-webApp/phone/setting" + "/" + mUserId
					+ "/portrait";
			
			File file = new File(path);
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams paramsUpload = new RequestParams();
			// Sends the image as a multipart "file" part together with the current token.
			paramsUpload.put("file", file);
			paramsUpload.put("token", XinHuaPortalConstants.mToken);
			
			client.post(url, paramsUpload, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String jsonData = new String(responseBody, "UTF-8");
						Log.d("wldebug", "upload result received");
						
						if (!TextUtils.isEmpty(jsonData)) {
							JSONObject response = new JSONObject(jsonData);
		
							int resultCode = response.getInt("code");
							
							// Code 200 means success: a non-empty returned token replaces the
							// stored one, and the "data" field, the new image URL, becomes
							// portraitFilePath for initViews on the next visit.
							if (resultCode == 200) {// 从正常接口获取数据状态
								Editor edit = mSharedPreferences.edit();
								String tokenString = response
										.getString("token");
								if (!tokenString.equals("")) {
									XinHuaPortalConstants.mToken = tokenString;
									edit.putString(
											"token",
											XinHuaPortalConstants.mToken);
								}
								String imgUrl = response.getString("data");
								if(!TextUtils.isEmpty(imgUrl))
								{
									edit.putString("portraitFilePath", imgUrl);
								}
							
								edit.commit();

								String message = response.getString("message");
								Log.d("wldebug", "response message: " + message);
								CommonTools.showToast(AccountActivity.this,"头像上传成功");
							} else if (resultCode == 210) {
								Editor edit = mSharedPreferences.edit();
								XinHuaPortalConstants.mIsLogout = true;
								edit.putInt("loginStatus", 0);
								edit.putBoolean("logout",
										XinHuaPortalConstants.mIsLogout);
								edit.commit();
								CommonTools.showLogout(AccountActivity.this, AccountActivity.this, true);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					// Runs for transport errors and non-2xx HTTP statuses; nothing is stored.
					CommonTools.showToast(AccountActivity.this,"头像上传失败");
				}
				
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private class LogoutTask extends AsyncTask<Void, Void, List<Content>> {
		@Override
		protected List<Content> doInBackground(Void... params) {
			String result = null;
			String url = "https://xintv.example/"
					+ "portal-webApp/phone/user/logout";
			RequestBody formBody = new FormEncodingBuilder().add(
					"token", XinHuaPortalConstants.mToken).build();
			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = null;
			try {
				// A blocking call is acceptable here because doInBackground runs off the main
				// thread.
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed call or an unsuccessful HTTP status leaves result null, which leads to
			// mLogoutState 4 below.
			if (response!=null&&response.isSuccessful()) {
				try {
					result = response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				OKHttpUtil.close(response);
				result = null;
			}

			if (result != null) {
				Log.d("wl", "logout result received");
				JSONObject logoutJsonObject;
				try {
				    logoutJsonObject = new JSONObject(result);
					int code = logoutJsonObject.getInt("code");
					
					if(code == 200)
					{
						Editor edit = mSharedPreferences.edit();
						Log.d("wl", "code:" + code);
						
						// optString yields "" for a missing token, so the stored token is kept in
						// that case.
						String tokenString = logoutJsonObject.optString("token");
						if (!tokenString.equals("")) {
							XinHuaPortalConstants.mToken = tokenString;
							Log.i("zp111", "Token updated");
							edit.putString("token", XinHuaPortalConstants.mToken);
							edit.commit();
						}
						// loginStatus 0 marks the user as logged out for other screens that read
						// the same preferences.
						edit.putInt("loginStatus", 0);
						edit.commit();
						mLogoutState = 1;
					}else{
						// The server's message is kept so onPostExecute can show it on the main
						// thread.
						mMessage = logoutJsonObject.optString("message");
						mLogoutState = 3;
					}						
												
				} catch (Exception e) {
					mLogoutState = 4;
					e.printStackTrace();
				}
			} else {
				mLogoutState = 4;
			}
			// The returned list is always null; results travel to onPostExecute only through
			// mLogoutState and mMessage.
			return null;
		}

		@Override
		protected void onPostExecute(List<Content> result) {

			// Only on success are the user id cleared and the logout broadcast sent before the
			// screen finishes; states 3 and 4 leave the user on this screen.
			if (mLogoutState == 1) {
				Editor edit = mSharedPreferences.edit();
				edit.putBoolean("hideSlidingMenu", false);
				edit.putLong("userId", 0l);
				edit.commit();
				Intent i= new Intent("com.xhsx.logout");
				sendBroadcast(i);
				AccountActivity.this.finish();
			}else if(mLogoutState == 3){
				Toast.makeText(AccountActivity.this, mMessage, Toast.LENGTH_SHORT)
					.show();
			}else{
				Toast.makeText(AccountActivity.this, "网络连接异常", Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each page start here is paired with the page end in onPause, under the same page name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
