/*
 * A thin helper for dialogs; its one method passes every argument to ProgressDialog.show and
 * returns the dialog.
 */
package com.peldefen.jinneng.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框。
 */
public class AlertUtil {

    /**
     * 显示并返回一个进度对话框；调用方在完成时 cancel() 它。
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message,
                                                 boolean indeterminate, boolean cancelable,
                                                 DialogInterface.OnCancelListener cancelListener) {
        // The dialog is already showing on return; the caller keeps the reference to close it.
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }
}
