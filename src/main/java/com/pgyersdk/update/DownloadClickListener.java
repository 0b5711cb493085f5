/*
 * Handles the failure dialog's retry button by starting the download again from the static
 * UpdateInfo.downloadUrl.
 */
package com.pgyersdk.update;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final ApkDownloadListener listener;

	DownloadClickListener(ApkDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		PgyUpdateManager.downLoadApk(UpdateInfo.downloadUrl);
	}
}
