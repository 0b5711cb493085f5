/*
 * Handles the failure dialog's cancel button by closing every dialog the owning
 * ApkDownloadListener holds.
 */
package com.pgyersdk.update;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ApkDownloadListener listener;

	CancelClickListener(ApkDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		listener.dismissDialogs();
	}
}
