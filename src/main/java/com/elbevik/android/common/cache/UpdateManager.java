package com.elbevik.android.common.cache;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：<p>APK 更新及下载 <br/>
 * 
 */
public final class UpdateManager {

	public static interface UpdateDialogShower {
		void showDialog(UpdateManager updateManager);
	}

	public static interface UpdateParser {
		UpdateInfo parse(String info) throws JSONException;
	}

	private static final class JsonUpdateParser implements UpdateParser {
		@Override
		public final UpdateInfo parse(String json) throws JSONException {
			JSONObject root = new JSONObject(json);
			if(root.has("data"))
				root = root.getJSONObject("data");
			UpdateInfo info = new UpdateInfo();
			if (root != null) {
				info.hasUpdate = root.optBoolean("hasUpdate", false);
				if (info.hasUpdate) {
					info.isSilent = root.optBoolean("isSilent", false);
					info.isForce = root.optBoolean("isForce", false);
					info.isAutoInstall = root.optBoolean("isAutoInstall", !info.isSilent);
					info.isPatch = root.optBoolean("isPatch", false);
					info.versionCode = root.optInt("versionCode", 0);
					info.versionName = root.optString("versionName");
					info.updateContent = root.optString("updateContent");
					info.url = root.optString("url");
					info.size = root.optLong("size", 0);
					if (info.isPatch) {
						info.patchUrl = root.optString("patchUrl");
						info.patchMd5 = root.optString("patchMd5");
						info.patchSize = root.optLong("patchSize", 0);
					}
				}
			}
			return info;
		}
	}

	private static final class DefaultUpdateDialog implements UpdateDialogShower {
		private Context context;

		public DefaultUpdateDialog(Context context) {
			this.context = context;
		}

		@Override
		public final void showDialog(final UpdateManager updateManager) {
			UpdateInfo updateInfo = updateManager.updateInfo;
			String nextLine = "\n";
			final String updateContent = String.format("最新版本：%1$s" + nextLine
					+ nextLine + "更新内容" + nextLine + "%2$s",
					updateInfo.versionName, updateInfo.updateContent);

			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.setTitle("应用更新");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			float density = context.getResources().getDisplayMetrics().density;
			TextView textView = new TextView(context);
			textView.setMovementMethod(new ScrollingMovementMethod());
			textView.setVerticalScrollBarEnabled(true);
			textView.setTextSize(14);
			textView.setMaxHeight((int) (250 * density));
			final int padding = (int) (25 * density);
			dialog.setView(textView,padding,(int)(density * 15),padding,
					(int) (0 * density));

			DialogInterface.OnClickListener listener = new UpdateClickListener(updateManager);
			if (updateInfo.isForce) {
			    //强制
				String forceInfo = "您需要更新应用才能继续使用" + nextLine + nextLine + updateContent;
				textView.setText(forceInfo);
				dialog.setButton(-1, "确定", listener);
			} else {
			    //非强制
				textView.setText(updateContent);
				dialog.setButton(-1, "立即更新", listener);
				dialog.setButton(-2, "以后再说", listener);
			}

			dialog.show();
		}
	}

	public static final class UpdateClickListener implements DialogInterface.OnClickListener {
		private final boolean dismissOnClick;
		private final UpdateManager manger;

		public UpdateClickListener(UpdateManager manager) {
			this.manger = manager;
			this.dismissOnClick = true;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case -1:
				manger.apkFile = new File(manger.context.getExternalCacheDir(),
						manger.updateInfo.versionCode + ".apk");
				if (Logger.fileExists(manger.apkFile)) {
					manger.installApk();
				} else {
					manger.downloadApk();
				}
				break;
			}
			if (dismissOnClick) {
				dialog.dismiss();
			}
		}
	}

	public static interface ProgressListener {
		void onStart();

		void onProgress(int progress);

		void onFinish();
	}

	public static final class NoOpProgress implements ProgressListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onProgress(int progress) {
		}
	}

	public static final class DialogProgress implements ProgressListener {
		private ProgressDialog dialog;
		private Context context;

		public DialogProgress(Context context) {
			this.context = context;
		}

		@Override
		public final void onStart() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMessage("下载中...");
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		public final void onProgress(int progress) {
			if (dialog != null) {
				dialog.setProgress(progress);
			}
		}

		@Override
		public final void onFinish() {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	public static final class NotificationProgress implements ProgressListener {
		private Context context;
		private int notificationId;
		private NotificationCompat.Builder builder;

		public NotificationProgress(Context context, int notificationId) {
			this.context = context;
			this.notificationId = notificationId;
		}

		@Override
		public final void onStart() {
			if (builder == null) {
				String tickerText = "下载中 - "
						+ context.getString(context.getApplicationInfo().labelRes);
				builder = new NotificationCompat.Builder(context);
				builder.setOngoing(true).setAutoCancel(false)
						.setPriority(NotificationCompat.PRIORITY_MAX)
						.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
						.setSmallIcon(context.getApplicationInfo().icon).setTicker(tickerText)
						.setContentTitle(tickerText);
			}
			onProgress(0);
		}

		@Override
		public final void onProgress(int progress) {
			if (builder != null) {
				if (progress > 0) {
					builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
					builder.setDefaults(0);
				}
				builder.setProgress(100, progress, false);

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(notificationId, builder.build());
			}
		}

		@Override
		public final void onFinish() {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notificationId);
		}
	}

	public static interface ErrorHandler {
		void onError(UpdateException e);
	}

	private static final class ToastErrorHandler implements ErrorHandler {
		private Context context;

		public ToastErrorHandler(Context context) {
			this.context = context;
		}

		@Override
		public final void onError(UpdateException e) {
			Logger.log(e.toString());
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	public Context context;
	public UpdateParser parser;
	public UpdateDialogShower updateDialog;
	ProgressListener progressListener;
	public ProgressListener progressDisplay;
	public ErrorHandler errorHandler;
	UpdateInfo updateInfo;
	File versionDir;
	File apkFile;
	private boolean showErrors = false;
	public boolean silentMode = false;
	String url;
	UpdateException lastError = null;

	public UpdateManager(Context context, String url, boolean showErrors, boolean silentMode) {
		this.context = context;
		this.url = url;
		this.showErrors = showErrors;
		this.silentMode = silentMode;
		this.updateDialog = new DefaultUpdateDialog(context);
		this.errorHandler = new ToastErrorHandler(context);
		this.parser = new JsonUpdateParser();
	}

	public void setProgressListener(ProgressListener listener) {
		if (listener != null) {
			this.progressListener = listener;
		}
	}

	public void handleError(UpdateException e) {
		if (this.showErrors || e.isError()) {
			errorHandler.onError(e);
		}
	}

	public void checkUpdate() {
		new UpdateCheckTask(this).execute(new Void[0]);
	}

	void downloadApk() {
		if (progressListener == null) {
			progressListener = new NoOpProgress();
		}
		if (progressDisplay == null) {
				progressDisplay = new DialogProgress(context);
		}
		new UpdateDownloadTask(this, context, updateInfo.url, versionDir).execute(new Void[0]);
	}

	void installApk() {
		Logger.installPackage(context, apkFile, updateInfo.isForce);
	}
}
