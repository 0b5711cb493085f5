/*
 * Resolves a Uri to a local file path. A file uri yields its path. A content uri first asks the
 * provider for the media _data column, and if that fails, copies the content into the app cache.
 * queryDataColumn and copyToCache report any failure by returning null, which lets getPath move on
 * to the next way or give up.
 */
package com.peldefen.jinneng.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 与本地文件路径。
 */
public class PathUtils {

    /**
     * 返回 uri 对应的本地文件路径：file 直接取路径；content 先查媒体库的 _data 列，查不到时（如 FileProvider 的
     * uri）把内容复制到缓存目录 uri 下的同名文件并返回它的路径。都不成功时返回 null。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is taken as a bare path, e.g. Uri.parse("/sdcard/a.jpg").getPath()
        // gives "/sdcard/a.jpg".
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Other schemes, such as http, have no local file behind them, so the result is null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        // An empty _data value counts as absent, so the copy fallback still runs.
        if (path != null && path.length() > 0) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            // Only _data is requested. A provider without it may return a cursor that lacks the
            // column, return null or throw, and each of these leads to null.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // 提供者不支持 _data 列
        } finally {
            // The cursor is closed on every path, including the early return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null || name.length() == 0) {
            // When the uri has no last segment, a millisecond stamp is used as the file name.
            name = "file_" + System.currentTimeMillis();
        }
        // Only the final name component is kept, so a decoded segment such as "a/b.pdf" writes
        // b.pdf directly inside cache/uri.
        name = new File(name).getName();
        File dir = new File(context.getCacheDir(), "uri");
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the directory is still missing,
            // FileOutputStream throws and the method returns null.
            dir.mkdirs();
        }
        // Equal names map to the same target, so a later copy overwrites an earlier one.
        File target = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream returns before the target file is opened, so no file is created.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // IOExceptions from reading or writing and RuntimeExceptions from the resolver, such
            // as SecurityException, both give null.
            return null;
        } finally {
            // closeQuietly accepts null, so these calls also work when a stream was never opened.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }
}
