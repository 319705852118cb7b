/*
 * Shows the settings screen and routes each row's click to another screen, a cache clear or an
 * update check. onCreate applies the global language, reads the login flag from the "dalvotra"
 * preferences and wires the views. onResume re-reads that flag so the account row refreshes after
 * the login or account screens. The update row runs the update task, which posts the version code
 * and token, stores any returned token or logout flag, and hands a parsed Update to a dialog.
 * Confirming the dialog starts the download task, which saves the APK under external storage,
 * reports progress through the handler and the fields total, number and fileLength, and opens the
 * installer only if the signatures match.
 */
package com.dalvotra.portal.setting.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.tools.CacheHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.tools.ToastTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portal.update.Update;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 类描述： {@link SettingActivity} 设置界面
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	/**
	 * 页面名称
	 */
	private final String mPageName = "设置页";
	
	private RelativeLayout mAccountButtonRl;//账户管理按钮

	private RelativeLayout mMemoryClearButtonRl;//缓存清理按钮
	private TextView mMemoryUsageTv;//缓存占用

	private RelativeLayout mFeedBackButtonRl;//意见反馈按钮
    private RelativeLayout rl_setting_lanuage;//多语言按钮
	private RelativeLayout mBindAccountButtonRl;//账号绑定按钮

	private LinearLayout mSettingBackButtonLl;//返回按钮

	private RelativeLayout mShareFriendButtonRl;//分享好友按钮

	private RelativeLayout mCheckUpdateButtonRl;//版本更新按钮
	private ImageView mUpdateTipIv;//更新提示图标
	private TextView mUpdateTipTv;//更新提示文字

	private RelativeLayout mAboutButtonRl;//关于按钮
	
	private SharedPreferences sharedPreferences;
	
	private TextView mLoginTv; // 登录提示文本
	private ImageView mLoginArrow; // 登录图标
	/**
	 * 1 means logged in; any other value, including the default 0, shows the login prompt instead
	 * of the account arrow.
	 */
	private int mLoginStatus = 0;
	/**
	 * Set on the update task's background thread and read later by the download task for the APK
	 * URL, so a download follows a successful check.
	 */
	private Update update;
	/**
	 * Expected APK size in bytes and the divisor for the progress percent in the handler.
	 */
	long fileLength = 0;
	/**
	 * Bytes read so far in the current download; reset to 0 when the user confirms the update
	 * dialog.
	 */
	private int total = 0;
	/**
	 * Counts reads between progress messages; at 3 it resets and one message is sent, so with the
	 * 2 KB buffer progress is posted about every 6 KB.
	 */
	private int number = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		XinHuaPortalConstants.activityList.add(this);
		// Applies the global language to this activity's resources before the views are looked up
		// and their texts set.
		switchLanguage(XinHuaPortalConstants.langae);
		
		sharedPreferences = this.getSharedPreferences(
				"dalvotra", Context.MODE_PRIVATE);
		mLoginStatus = sharedPreferences.getInt(
				"loginStatus", 0);
		
		initViews();
	}
	/**
	 * Maps "zh" to Chinese and "en" to English; any other code, e.g. "fr", falls to US English.
	 * The shared Resources configuration is updated in place, so later string lookups use that
	 * locale. A null language throws at the string switch.
	 */
	protected void switchLanguage(String language){
        //设置应用语言类型
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (language) {
            case "zh":
                config.locale = Locale.CHINESE;
                resources.updateConfiguration(config, dm);
                break;
            case "en":
                config.locale = Locale.ENGLISH;
                resources.updateConfiguration(config, dm);
                break;
            default:
                config.locale = Locale.US;
                resources.updateConfiguration(config, dm);
                break;
        }
    }
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
		
		// Re-read on every resume because the login and account screens started from here may
		// change the flag while this screen is paused.
		mLoginStatus = sharedPreferences.getInt(
				"loginStatus", 0);
		mLoginTv = (TextView) this
				.findViewById(R.id.tv_setting_ac_login_prompt);
		if (mLoginStatus == 1) {
			mLoginTv.setVisibility(View.GONE);
			mLoginArrow.setVisibility(View.VISIBLE);
		} else {
			mLoginTv.setVisibility(View.VISIBLE);
			mLoginArrow.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}

	/**
	 * Looks up each row, makes this activity the single click listener for all of them, then sets
	 * the login row, the update badge and the cache size text from current state.
	 */
	private void initViews() {
		mCheckUpdateButtonRl = (RelativeLayout) this
				.findViewById(R.id.rl_setting_ac_check_update_container);

		mAboutButtonRl = (RelativeLayout) this
				.findViewById(R.id.rl_setting_ac_about_container);

		mAccountButtonRl = (RelativeLayout) this
				.findViewById(R.id.rl_setting_ac_id_control_container);

		mSettingBackButtonLl = (LinearLayout) this
				.findViewById(R.id.ll_setting_back_button);

		mMemoryClearButtonRl = (RelativeLayout) this
				.findViewById(R.id.rl_setting_ac_memory_clear_container);

		mMemoryUsageTv = (TextView) this
				.findViewById(R.id.tv_setting_ac_memory_usage);

		mBindAccountButtonRl = (RelativeLayout) this
				.findViewById(R.id.rl_setting_ac_bind_container);
		mFeedBackButtonRl = (RelativeLayout) this
				.findViewById(R.id.rl_setting_ac_feedback_container);

         rl_setting_lanuage = (RelativeLayout)findViewById(R.id.rl_setting_lanuage);


		mShareFriendButtonRl = (RelativeLayout) this
				.findViewById(R.id.rl_setting_ac_share_friends_container);
		mLoginTv = (TextView) this
				.findViewById(R.id.tv_setting_ac_login_prompt);
		mLoginArrow = (ImageView) this
				.findViewById(R.id.iv_setting_ac_login_enter);
		mUpdateTipIv = (ImageView) this
				.findViewById(R.id.iv_setting_check_update_tip);

		mUpdateTipTv = (TextView) this
				.findViewById(R.id.tv_setting_ac_check_update_tip);
		mCheckUpdateButtonRl.setOnClickListener(this);

		mAboutButtonRl.setOnClickListener(this);

		mAccountButtonRl.setOnClickListener(this);

		mSettingBackButtonLl.setOnClickListener(this);

		mMemoryClearButtonRl.setOnClickListener(this);

		mBindAccountButtonRl.setOnClickListener(this);
		mFeedBackButtonRl.setOnClickListener(this);

		mShareFriendButtonRl.setOnClickListener(this);
        rl_setting_lanuage.setOnClickListener(this);
		// Same rule as onResume: status 1 hides the prompt and shows the arrow, anything else does
		// the reverse.
		if (mLoginStatus == 1) {
			mLoginTv.setVisibility(View.GONE);
			mLoginArrow.setVisibility(View.VISIBLE);
		} else {
			mLoginTv.setVisibility(View.VISIBLE);
			mLoginArrow.setVisibility(View.GONE);
		}

		// The badge follows the global update flag, which the update task here sets true or false
		// after each check.
		if (XinHuaPortalConstants.mHasUpdate) {
			mUpdateTipIv.setVisibility(View.VISIBLE);
			mUpdateTipTv.setVisibility(View.VISIBLE);
		} else {
			mUpdateTipIv.setVisibility(View.GONE);
			mUpdateTipTv.setVisibility(View.GONE);
		}

		// Shown with an M suffix; the clear handler quotes this same text in its toast.
		mMemoryUsageTv
				.setText(CacheHelper.measureCacheSize(SettingActivity.this)
						+ "M");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_setting_ac_id_control_container:
			// A logout flag stored by the update task takes precedence: the stored login status is
			// reset to 0 and a logout prompt is shown instead of opening any screen.
			boolean logout = sharedPreferences.getBoolean(
					"logout", false);
			if (logout) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 0);
				editor.commit();
				CommonTools.showLogout(null, this, false);
				break;
			}
			// Otherwise a logged-in user (status 1) goes to account management and anyone else to
			// login.
			mLoginStatus = sharedPreferences.getInt(
					"loginStatus", 0);
			if (mLoginStatus == 1) {
				Intent intent = new Intent(SettingActivity.this,
						AccountActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SettingActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.rl_setting_ac_bind_container:
			Intent intent = new Intent(SettingActivity.this,
					BindAccountActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_setting_back_button:
			// Stores hideSlidingMenu as false before finishing; commit writes it synchronously.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("hideSlidingMenu",
					false);
			editor.commit();
			finish();
			break;
        case R.id.rl_setting_lanuage:
            Intent intentLanuage = new Intent(this, LanuageActivity.class);
            startActivity(intentLanuage);
            break;
		case R.id.rl_setting_ac_memory_clear_container:
			// On success the toast quotes the size still showing, e.g. "12M", and only then resets
			// the label to 0M. On failure the label is left unchanged.
			if (CacheHelper.clearCache(SettingActivity.this)) {
				CommonTools.showToast(SettingActivity.this,
						"清理缓存大小" + mMemoryUsageTv.getText().toString());
				mMemoryUsageTv.setText("0M");
			} else {
				CommonTools.showToast(SettingActivity.this, "清理缓存出现异常");
			}
			break;

		case R.id.rl_setting_ac_share_friends_container:
			intent = new Intent(SettingActivity.this,
					ShareFriendsActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_setting_ac_feedback_container:
			intent = new Intent(SettingActivity.this, FeedbackActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_setting_ac_check_update_container:

			// The check runs only with a network connection; otherwise a toast is shown and
			// nothing else happens.
			if (CommonTools.checkNetStatus(this)) {
				new update().execute();
			} else {
				Toast.makeText(SettingActivity.this, "网络没有连接", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.rl_setting_ac_about_container:
			intent = new Intent(SettingActivity.this, AboutActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly, without the hideSlidingMenu write the back row does.
		// Returning false leaves every key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Shared by the update dialog code and the handler, which drives its progress bar and closes
	 * it.
	 */
	CommonDialog commonDialog;

	/**
	 * Builds a new dialog each time a newer version is reported; touching outside does not dismiss
	 * it. Confirm resets the byte counter and progress to zero before starting the download, so a
	 * second attempt starts its count from zero. Cancel only closes the dialog.
	 */
	private void update(Update data) {
		commonDialog = null;
		commonDialog = new CommonDialog(this, Html.fromHtml("有新版本发布，请下载更新"),
				"更新", "稍后更新", CommonDialog.TYPE_DIALOG_UPDATE,
				R.mipmap.bg_dialog_image);
		commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.init();
		commonDialog
				.setClicklistener(new CommonDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						total = 0;
						commonDialog.setProgress(0);
						new download().execute();
						ToastTools.showToast(Toast.makeText(SettingActivity.this, "正在下载新版本，请耐心等待...",
								Toast.LENGTH_SHORT));
					}

					@Override
					public void doCancel() {
						commonDialog.cancel();
					}
				});
		commonDialog.show();

	}

	/**
	 * Downloads the APK from the URL of the last checked update on a background thread. It opens
	 * the installer only if the signatures match this app's and otherwise deletes the file.
	 * onPostExecute is empty, so all UI feedback goes through the handler.
	 */
	private class download extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			String httpUrl = update.getApk_url();
			File apkFile = downLoadFile(httpUrl);
			if (hasSameSignature(apkFile)) {
				openFile(apkFile);
			} else {
				apkFile.delete();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	/**
	 * Posts the token and installed version code to the update endpoint. It returns null on a
	 * network, HTTP or JSON failure, or when code is not 200. On code 200 it also stores the
	 * logout flag and any non-empty token before parsing data into the update field.
	 */
	private class update extends AsyncTask<Void, Void, Update> {

		@Override
		protected Update doInBackground(Void... params) {
			String url = "https://update.example/portal-webApp/phone/setting/check_update";
			RequestBody formBody = new FormEncodingBuilder()
					.add("token",
							XinHuaPortalConstants.mToken)
					.add("version", getVersionCode(SettingActivity.this) + "")
					.build();
			Request request = new Request.Builder().url(url).post(formBody)
					.build();
			Response response = null;
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request)
						.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result = null;
			// A failed call or a non-2xx status ends the check with null, which onPostExecute
			// reports as a failed check.
			if (response != null && response.isSuccessful()) {
				try {
					result = response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return null;
			}

			if (result != null) {
				Log.i("zp1111","result received");
				JSONObject object = null;
				try {
					object = new JSONObject(result);
					if (object.getInt("code") == 200) {
						// optBoolean returns a primitive false when the key is absent, so after
						// boxing this is never null and an absent flag is stored as false.
						Boolean logout = object
								.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout;

							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putBoolean("logout",
									XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}					
						String token = object
								.optString("token");
						// optString yields an empty string for an absent key, so only a present,
						// non-empty token replaces the global and stored token.
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111","Token updated");
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putString("token",
									XinHuaPortalConstants.mToken);
							editor.commit();
						}
						String data = object
								.optString("data");
						Log.i("zpacb","data="+data);
						if (data != null) {
							Gson gson = new Gson();
							update = gson.fromJson(data,
									new TypeToken<Update>() {
									}.getType());
							Log.i("zpacb","update="+update.getApk_url());
							return update;
						}
					}
				} catch (Exception e1) {
					// Any JSON error, such as a missing or non-numeric code, ends the check as
					// failed.
					return null;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Update result) {
			// update == 1 sets the global flag and shows the dialog. A null result means the check
			// failed. Any other value clears the flag and reports that the app is current.
			if (result != null && result.getUpdate() == 1) {
				XinHuaPortalConstants.mHasUpdate = true;
				update(result);
			} else if (result == null) {
				Toast.makeText(SettingActivity.this, "检查更新失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				XinHuaPortalConstants.mHasUpdate = false;
				Toast.makeText(SettingActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Reads the installed versionCode. If the package lookup fails it returns 0, and that 0 is
	 * still sent to the server.
	 */
	private int getVersionCode(Context ctx) {
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Compares the downloaded archive's signing certificates with the installed app's. An
	 * unreadable archive, an archive without signatures or a failed lookup gives false, and the
	 * caller then deletes the file. Arrays.equals requires the same certificates in the same
	 * order.
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return own.signatures != null
					&& Arrays.equals(archive.signatures, own.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	private void openFile(File file) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Streams the URL into a file named update<millis>.apk under XinHuaPortal/update on external
	 * storage and creates the folder first. It returns the File even when the URL is malformed or
	 * the transfer fails, so a missing or partial file can reach the caller.
	 */
	private File downLoadFile(String httpUrl) {
		String fileName = "update" + System.currentTimeMillis() + ".apk";
		File tmpFile = new File(Environment.getExternalStorageDirectory()
				+ "/XinHuaPortal/update");
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ "XinHuaPortal/update/" + fileName);
		URL url = null;
		try {
			url = new URL(httpUrl);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
			return file;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buf = new byte[2 * 1024];
			conn.connect();
			double count = 0;
			// When no positive length is reported, a fixed length is used so the handler's
			// division by fileLength stays defined.
			fileLength = conn.getContentLength();
			if(fileLength <= 0){
				fileLength = 8956043;
			}
			// Only responses with a status below 400 are read.
			if (conn.getResponseCode() < 400) {
				// Each read fills up to 2 KB. A read of 0 or -1 posts message 2 (done) and leaves
				// the loop before any write. Every third successful read posts message 1, so the
				// percent updates without one message per buffer.
				while (count <= 100) {
					if (is != null) {
						int numRead = is.read(buf);
						total += numRead;
						if (numRead <= 0) {
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
							break; // 下载完成退出循环
						} else {
							number++;
							if(number == 3){
								number = 0;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
							
						}
						fos.write(buf, 0, numRead);
					}
					else {
						break;
					}
				}
			}
		} catch (IOException e) {
			// Any I/O failure posts message 3, which closes the dialog with a failure toast.
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		} finally {
			// Runs whether the download finished or failed. Each close has its own try, so one
			// failure does not skip the other.
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	/**
	 * Bound to the thread that created the activity, so the download thread uses it to reach the
	 * dialog. Messages 2 and 3 close the dialog with a done or failed toast.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(fileLength > 0){
					// The percent is total*100/fileLength, e.g. 3,000,000 of 6,000,000 bytes gives
					// 50; the 100L keeps the multiply in long so large totals do not overflow int.
					int x = (int) (total * 100L / fileLength);
					commonDialog.setProgress(x);
				}
				break;
			case 2:
				commonDialog.cancel();
				Toast ts = Toast.makeText(SettingActivity.this, "下载完成", Toast.LENGTH_SHORT);
				ToastTools.showToast(ts);
				break;
			case 3:
				commonDialog.cancel();
				ToastTools.showToast(Toast.makeText(SettingActivity.this, "下载失败", Toast.LENGTH_SHORT));
				break;
			}
		};
	};

}
