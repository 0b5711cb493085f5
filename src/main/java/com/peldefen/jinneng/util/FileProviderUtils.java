/*
 * Grants a content uri's temporary read and write access to every app that has an activity able to
 * answer a given intent, so that app can open the shared file once the intent starts it.
 */
package com.peldefen.jinneng.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * FileProvider 共享文件的授权。
 */
public class FileProviderUtils {

    /**
     * 给所有能处理 intent 的应用授予 uri 的临时读写权限。
     */
    public static void grantUriPermission(Context context, Intent intent, Uri uri) {
        // MATCH_DEFAULT_ONLY keeps only the activities that startActivity could pick for this
        // intent. With no match the list is empty and nothing is granted.
        List<ResolveInfo> resolveInfos = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
