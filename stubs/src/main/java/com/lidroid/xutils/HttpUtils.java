// Stand-in for com.lidroid.xutils.HttpUtils: download() fetches a URL with HttpURLConnection on a
// background thread into the target file (parent folders created; a relative path is relative to
// the process's working directory, as on a device), then calls back on the main thread. With
// autoResume an existing part is continued with a Range request when the server allows it.
// autoRename (naming the file after the server's Content-Disposition) is not done: the file is
// always written to target. A failed download leaves no file behind.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long existing = autoResume && file.isFile() ? file.length() : 0;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (existing > 0) {
                        connection.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    int code = connection.getResponseCode();
                    if (code == 416 && existing > 0) {
                        // The part on disk is already the whole file.
                        connection.disconnect();
                        succeed(callback, code, file);
                        return;
                    }
                    if (code >= 300) {
                        connection.disconnect();
                        throw new HttpException(code, code + " " + connection.getResponseMessage());
                    }
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file, code == 206)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    succeed(callback, code, file);
                } catch (Exception e) {
                    file.delete();
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private void succeed(final RequestCallBack<File> callback, int code, File file) {
        final ResponseInfo<File> info = new ResponseInfo<>(code, file);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(info);
            }
        });
    }
}
