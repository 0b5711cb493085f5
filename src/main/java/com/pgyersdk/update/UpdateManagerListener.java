/*
 * Callbacks for an update check: no update, an available AppBean, or the exception from a failure.
 */
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {
	void onNoUpdateAvailable();

	void onUpdateAvailable(final AppBean appBean);

	void checkUpdateFailed(Exception e);
}
