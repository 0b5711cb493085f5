/*
 * Shows a file download to the user and acts on its result. Progress values update a horizontal
 * dialog that is created on the current activity when first needed. Success launches the package
 * installer for the file, and failure may show a retry dialog whose buttons either dismiss it or
 * restart the download. Each dialog is kept with the activity it belongs to, so dismissDialogs
 * only dismisses while that activity is not finishing.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.pgyersdk.PgyerActivityManager;
import com.pgyersdk.PgyerProvider;
import com.pgyersdk.lang.Strings;

import java.io.File;

class ApkDownloadListener implements DownloadFileListener {

	private ProgressDialog progressDialog;
	private Dialog alertDialog;
	private Activity progressActivity;
	private Activity alertActivity;
	/**
	 * When false, a failed download just closes the dialogs.
	 */
	private boolean showFailureDialog = true;

	public ApkDownloadListener(boolean showFailureDialog) {
		this.showFailureDialog = showFailureDialog;
	}

	/**
	 * 提交安装App
	 *
	 * @param apkfile
	 */
	static void installApk(File apkfile) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not an Activity.
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From Android 7, file URIs may not be passed to other apps, so a FileProvider content URI
		// with read permission is used instead. getUriForFile throws if no provider has the
		// matching authority.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(PgyerProvider.context, PgyerProvider.context.getApplicationContext().getPackageName() + ".fileProvider",
					apkfile);//在AndroidManifest中的android:authorities值

			installIntent.addCategory(Intent.CATEGORY_DEFAULT);
			installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			installIntent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		}
		PgyerProvider.context.startActivity(installIntent);
	}

	private Dialog createFailureDialog() {
		alertActivity = PgyerActivityManager.getInstance().getCurrentActivity();
		AlertDialog.Builder dialog = new AlertDialog.Builder(alertActivity);
		dialog.setTitle(Strings.get(256));
		dialog.setMessage(Strings.get(257));
		dialog.setNegativeButton(Strings.get(258), new CancelClickListener(this));
		dialog.setPositiveButton(Strings.get(259), new DownloadClickListener(this));
		alertDialog = dialog.create();
		return alertDialog;
	}

	@Override
	public void downloadFailed() {
		dismissDialogs();
		if (showFailureDialog) {
			createFailureDialog().show();
		}
	}

	@Override
	public void downloadSuccessful(File file) {
		// The installer is started before the dialogs close.
		installApk(file);
		dismissDialogs();
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		// This is refreshed on every update, so dismissDialogs checks the latest current activity
		// rather than the one the dialog was created on.
		progressActivity = PgyerActivityManager.getInstance().getCurrentActivity();
		try {
			if (progressDialog == null && progressActivity != null) {
				progressDialog = new ProgressDialog(progressActivity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(Strings.get(260));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			// values[0] is the progress against ProgressDialog's default maximum of 100. With no
			// activity the dialog stays null, and the resulting exception lands in the catch, as
			// does an empty values array.
			progressDialog.setProgress(values[0]);
		} catch (Exception e) {
			dismissDialogs();
		}
	}

	void dismissDialogs() {
		if (this.progressDialog != null) {
			if (progressDialog.isShowing() && progressActivity != null && !progressActivity.isFinishing()) {
				progressDialog.dismiss();
			}
			// The reference is cleared either way, so the next progress update builds a fresh
			// dialog.
			progressDialog = null;
		}

		if (this.alertDialog != null) {
			if (alertDialog.isShowing() && alertActivity != null && !alertActivity.isFinishing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
		}
	}
}
