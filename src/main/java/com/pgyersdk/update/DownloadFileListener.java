/*
 * Callbacks for a file download: progress values, the finished file, or failure.
 */
package com.pgyersdk.update;

import java.io.File;

public interface DownloadFileListener {
	public void onProgressUpdate(Integer... values);

	public void downloadSuccessful(File file);

	public void downloadFailed();
}
