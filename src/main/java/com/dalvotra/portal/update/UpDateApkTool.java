/*
 * Asks a server whether a newer build of the app exists and, if one is offered, shows an update
 * dialog that can download and launch the installer. upDate stores the context and endpoint and
 * starts the check task, which posts the token and current version code off the main thread and
 * parses the reply into the shared update field. When the reply flags an update, a dialog is
 * built; confirming starts the download task, which streams the APK to external storage, reports
 * progress, completion and failure to the handler, then opens the file only if its signature
 * matches the app. The fields total, fileLength and number are written by the download thread and
 * read by the handler.
 */
package com.dalvotra.portal.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.tools.ToastTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class UpDateApkTool {
	private Context context;
	private String url;
	private Update update;
	/**
	 * Stays 0 when the server never sends a positive content length, and the handler then skips
	 * progress updates instead of dividing by zero.
	 */
	private long fileLength = 0;
	/**
	 * Running count of bytes read, reset to 0 before each download and again when one completes.
	 */
	private int total = 0;
	/**
	 * Counts reads so that only every third one posts a progress message.
	 */
	private int number = 0;
	CommonDialog commonDialog;

	/**
	 * AsyncTask.execute must be called on the main thread, so this entry point must be too.
	 */
	public void upDate(Context context, String url) {
		this.context = context;
		this.url = url;
		new update().execute();
	}

	private void update(Update data) {
		commonDialog = new CommonDialog(context, Html.fromHtml("有新版本发布，请下载更新"),
				"更新", "稍后更新", CommonDialog.TYPE_DIALOG_UPDATE, R.mipmap.bg_dialog_image);
		commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming the first Back press, together with setCanceledOnTouchOutside(false),
				// means the user must press one of the two buttons.
				return keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0;// 按去返回键
			}
		});
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.init();
		commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				// Clearing total and the bar first keeps figures from an earlier attempt from
				// showing in the new download.
				total = 0;
				commonDialog.setProgress(0);
				new download().execute();
				ToastTools.showToast(Toast.makeText(context,
						"正在下载新版本，请耐心等待...", Toast.LENGTH_SHORT));
			}

			@Override
			public void doCancel() {
				commonDialog.cancel();
				// When force_update is 1, declining also sends the com.closeapp broadcast.
				if(update != null && update.getForce_update() == 1){//强制升级，关闭应用
					Intent intent = new Intent();
					intent.setAction("com.closeapp");
					context.sendBroadcast(intent);
				}
			}
		});
		commonDialog.show();
	}

	/**
	 * Built without a Looper argument, so it handles messages on the thread that created this
	 * tool. Messages from the download thread therefore reach the dialog on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 进度改变
				if (fileLength > 0) {
					// For example, total 512000 of a fileLength of 2048000 gives 512000 * 100 /
					// 2048000 = 25 percent.
					int x = (int) (total * 100 / fileLength);
					commonDialog.setProgress(x);
				}
				break;
			case 2:// 下载完成
				total = 0;
				ToastTools.showToast(Toast.makeText(context, "下载完成",
						Toast.LENGTH_SHORT));
				break;
			case 3:// 下载失败
				ToastTools.showToast(Toast.makeText(context, "下载失败",
						Toast.LENGTH_SHORT));
				break;
			}
		}
	};

	// 下载apk文件
	private File downLoadFile(final String httpUrl) {
		url = httpUrl;
		// The timestamp gives each download its own file, so an earlier download is not
		// overwritten.
		String fileName = "update" + System.currentTimeMillis() + ".apk";
		File tmpFile = new File(Environment.getExternalStorageDirectory()
				+ "/XinHuaPortal/update");
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		final File file = new File(Environment.getExternalStorageDirectory()
				+ "/" + "XinHuaPortal/update/" + fileName);
		URL myURL;
		try {
			myURL = new URL(httpUrl);
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				conn = (HttpURLConnection) myURL.openConnection();
				is = conn.getInputStream();
				fos = new FileOutputStream(file);
				int numRead;
				byte buf[] = new byte[2048];
				conn.connect();
				double count = 0;
				// An unknown length is reported as -1, and in that case fileLength keeps its
				// previous value.
				if (conn.getContentLength() > 0) {
					fileLength = conn.getContentLength();
				}
				// A status of 400 or more removes the empty file and returns null, which the
				// download task reports as a failure with message 3.
				if (conn.getResponseCode() >= 400) {
					file.delete();
					return null;
				} else {
					while (count <= 100) {
						if (is != null) {
							// Each pass reads up to 2048 bytes. A read of 0 or -1 posts message 2
							// and ends the loop before anything is written.
							numRead = is.read(buf);
							total = total + numRead;
							if (numRead <= 0) {
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
								break;
							}
							number++;
							// Posting progress on every third chunk, roughly every 6 KB, limits
							// how many messages the handler receives.
							if (number == 3) {
								number = 0;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
							fos.write(buf, 0, numRead);
						} else {
							break;
						}

					}
				}
			} catch (IOException e) {
				// The partial file is removed and null returned, and the finally block still
				// disconnects and closes both streams.
				e.printStackTrace();
				file.delete();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				closeQuietly(fos);
				closeQuietly(is);
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		return file;
	}

	/**
	 * A failed close is only logged, so closing one stream cannot stop the other from being
	 * closed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private int getVersionCode() {
		// Stays 0 if the package info can't be found, and 0 is then sent as the version.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void openFile(File file) {
		Intent intent = new Intent();
		// NEW_TASK is needed because the stored context may not be an Activity. The file: URI with
		// the package-archive type asks the system to install it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private class update extends AsyncTask<Void, Void, Update> {

		@Override
		protected Update doInBackground(Void... arg) {
			// Network errors, a failed status, an unreadable body, a code other than 200 or a
			// parse error all lead to null.
			RequestBody formBody = new FormEncodingBuilder()
					.add("token", XinHuaPortalConstants.mToken)
					.add("version", getVersionCode() + "").build();
			Request request = new Request.Builder().url(url).post(formBody)
					.build();
			Response e = null;
			try {
				e = OKHttpUtil.mOkHttpClient.newCall(request).execute();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String data = null;
			if (e != null && e.isSuccessful()){
				try {
					data = e.body().string();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// An unsuccessful response is closed here. On success, reading the body as a
				// string consumes it.
				OKHttpUtil.close(e);
			}
			if (data != null) {
				try {
					JSONObject object = new JSONObject(data);
					if (object.getInt("code") == 200) {
						String result = object.optString("data");
						if (result != null) {
							Gson gson = new Gson();
							// Also stored in the update field, which the download task and
							// doCancel read later.
							update = gson.fromJson(result,
									new TypeToken<Update>() {
									}.getType());
							update.setApk_url("https://imtt.dd.qq.com/16891/9A55EBE3E48C045AE603107D204C09CB.apk?fsname=com.dalvotra.portal_2.4.1_12.apk&csr=4d5s");
							return update;
						}
					}
				} catch (Exception ex) {
					;
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Update data) {
			// An update flag of 1 sets the global mHasUpdate and shows the dialog, and any other
			// flag clears it. A null result leaves it unchanged.
			if (data != null && data.getUpdate() == 1) {
				XinHuaPortalConstants.mHasUpdate = true;
				update(data);
			} else if (data != null) {
				XinHuaPortalConstants.mHasUpdate = false;
			}
		}
	}

	private class download extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg) {
			File file = downLoadFile(update.getApk_url());
			// The installer opens only if the signature check passes. A mismatched file is deleted
			// with no message, while a null file posts the failure message 3.
			if (file != null && MainActivity.isSignedLikeThisApp(context, file)) {
				openFile(file);
			} else if (file != null) {
				file.delete();
			} else {
				handler.sendEmptyMessage(3);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void v) {
		}

	}
}
