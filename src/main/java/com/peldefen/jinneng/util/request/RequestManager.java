/*
 * Sends HTTP POST requests off the main thread and hands each outcome back on the main thread. A
 * form call or multipart call first turns its input into one byte array and queues a task on the
 * shared thread pool. The task's send writes those bytes with a fixed length. A 200 reply is read
 * as UTF-8 text and posted to onRequestSuccess, while any other status or an IOException goes to
 * onRequestFailed. Instances differ only in the token header they add: addToken derives them from
 * the singleton, and they share its executor.
 */
package com.peldefen.jinneng.util.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.util.SharePreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络请求：在后台线程用 HttpURLConnection 发 POST，结果回到主线程交给 RequestCallBack。
 * <ul>
 * <li>requestPostByAsyn 以 application/x-www-form-urlencoded（UTF-8）提交参数：null 值不提交，
 * Date 格式化为 yyyy-MM-dd HH:mm:ss，字符串、数字、布尔原样提交，其余对象（List、Map、DTO）提交其 JSON 文本。</li>
 * <li>postFileToServer / postFilesToServer 以 multipart/form-data 上传文件，表单字段分别为 file 和 files（每个文件一段）。</li>
 * <li>addToken 返回的实例在请求头 token 中带上登录时保存的令牌。</li>
 * </ul>
 * HTTP 200 时把响应正文交给 onRequestSuccess，连接失败或其它状态交给 onRequestFailed。
 */
public class RequestManager {

    /**
     * Used both for Date parameters and for dates nested inside objects sent as JSON.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String CHARSET = "UTF-8";
    private static final String LINE_END = "\r\n";
    /**
     * Timeouts are in milliseconds: 10 s to connect and 30 s for each blocking read of the reply.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * Created lazily by getInstance under the class lock. It carries no token.
     */
    private static RequestManager instance;

    /**
     * Shared by the singleton and every addToken copy, so all requests draw threads from one pool.
     */
    private final ExecutorService executor;

    /**
     * 请求头 token 的值，为 null 或空时不发送。
     */
    private final String token;

    private RequestManager(ExecutorService executor, String token) {
        this.executor = executor;
        this.token = token;
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            // A cached pool starts a new thread when none is idle and reuses idle ones, so
            // concurrent requests do not wait behind each other.
            instance = new RequestManager(Executors.newCachedThreadPool(new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    // The counter belongs to this factory, so threads are named jinneng-request-1,
                    // jinneng-request-2 and so on.
                    Thread thread = new Thread(r, "jinneng-request-" + count.incrementAndGet());
                    // 后台线程不阻止进程退出
                    thread.setDaemon(true);
                    return thread;
                }
            }), null);
        }
        return instance;
    }

    /**
     * 读取登录时保存的 token，返回一个在请求头 token 中带上它的 RequestManager（与单例共用线程池）。
     */
    public RequestManager addToken(Context context) {
        // doSearchString yields "" when no token is saved, and send then omits the header. The
        // token is read only here, so a login after this call does not reach the returned
        // instance.
        String savedToken = new SharePreferencesUtil(context).doSearchString("token");
        return new RequestManager(executor, savedToken);
    }

    /**
     * 异步 POST 表单。参数在调用线程中编码，之后再改动 params 不影响本次请求；params 可为 null。
     */
    public <T> void requestPostByAsyn(final String actionUrl, Map<String, Object> params,
                                      final RequestCallBack<T> callBack) {
        final byte[] body;
        try {
            // Encoding happens before the task is queued, on the calling thread. The only checked
            // failure is an unsupported charset, which is reported through postFailed.
            body = formBody(params).getBytes(CHARSET);
        } catch (IOException e) {
            postFailed(callBack, e.toString());
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(actionUrl, "application/x-www-form-urlencoded; charset=" + CHARSET, body, callBack);
            }
        });
    }

    /**
     * 异步上传一个文件，表单字段名为 file。
     */
    public <T> void postFileToServer(String actionUrl, File file, RequestCallBack<T> callBack) {
        postMultipart(actionUrl, "file", Collections.singletonList(file), callBack);
    }

    /**
     * 异步上传多个文件，每个文件一段，表单字段名均为 files。
     */
    public <T> void postFilesToServer(String actionUrl, List<File> files, RequestCallBack<T> callBack) {
        // The list is copied so later changes to the caller's list do not alter the upload. files
        // must not be null, or the copy throws on the calling thread.
        postMultipart(actionUrl, "files", new ArrayList<File>(files), callBack);
    }

    private <T> void postMultipart(final String actionUrl, final String fieldName, final List<File> files,
                                   final RequestCallBack<T> callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The boundary must not occur inside any file's bytes. The millisecond stamp makes
                // it differ between uploads.
                String boundary = "----jinneng" + System.currentTimeMillis();
                byte[] body;
                try {
                    // Unlike form posts, the files are read here on the worker thread, and the
                    // whole body is held in memory. A missing or unreadable file ends in
                    // onRequestFailed.
                    body = multipartBody(boundary, fieldName, files);
                } catch (IOException e) {
                    postFailed(callBack, e.toString());
                    return;
                }
                send(actionUrl, "multipart/form-data; boundary=" + boundary, body, callBack);
            }
        });
    }

    /**
     * 在后台线程中发送请求并把结果转到主线程。
     */
    private <T> void send(String actionUrl, String contentType, byte[] body, RequestCallBack<T> callBack) {
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // ends in onRequestFailed.
            connection = (HttpURLConnection) new URL(actionUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Charset", CHARSET);
            // The header is left out for a null or empty token, as with the singleton or an
            // addToken that found nothing saved.
            if (token != null && token.length() > 0) {
                connection.setRequestProperty("token", token);
            }
            // Sends the exact Content-Length up front and streams without buffering. The bytes
            // written must total body.length, which holds because the whole array is written in
            // one call.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
                out.flush();
            } finally {
                out.close();
            }
            // Only 200 counts as success. A 204, for example, reaches onRequestFailed as "HTTP 204
            // No Content".
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // readText decodes the reply as UTF-8, whatever charset the server declares.
                postSuccess(callBack, readText(connection.getInputStream()));
            } else {
                postFailed(callBack, "HTTP " + code + " " + connection.getResponseMessage());
            }
        } catch (IOException e) {
            postFailed(callBack, e.toString());
        } finally {
            if (connection != null) {
                // Runs after success and after failure, so the connection is released either way.
                connection.disconnect();
            }
        }
    }

    /**
     * Builds the urlencoded body from the map's entries in the map's own iteration order. A null
     * map gives an empty body.
     */
    private static String formBody(Map<String, Object> params) throws IOException {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null keys and null values are dropped, so a map holding only a=null encodes to "".
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // '&' goes only between pairs, never before the first or after the last.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // URLEncoder turns spaces into '+' and non-ASCII text into UTF-8 percent escapes, e.g.
            // name="a b" and age=3 give name=a+b&age=3.
            builder.append(URLEncoder.encode(entry.getKey(), CHARSET))
                    .append('=')
                    .append(URLEncoder.encode(formValue(entry.getValue()), CHARSET));
        }
        return builder.toString();
    }

    private static String formValue(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Date) {
            // A new SimpleDateFormat is made per call because instances are not thread-safe and
            // this runs on whatever thread called.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).format((Date) value);
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        // Other values, such as a List, Map or DTO, are sent as JSON with dates in DATE_FORMAT,
        // e.g. a list of "x" and "y" becomes ["x","y"] before URL encoding.
        return JSON.toJSONStringWithDateFormat(value, DATE_FORMAT);
    }

    /**
     * Each file becomes one part: a "--boundary" line, Content-Disposition and Content-Type
     * headers, a blank line, the raw bytes and a CRLF. The final "--boundary--" line closes the
     * body, and an empty list yields only that line.
     */
    private static byte[] multipartBody(String boundary, String fieldName, List<File> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (File file : files) {
            // The type is guessed from the file name alone. A name the platform map does not know
            // is sent as application/octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            String head = "--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                    + file.getName() + "\"" + LINE_END
                    + "Content-Type: " + contentType + LINE_END
                    + LINE_END;
            out.write(head.getBytes(CHARSET));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write(LINE_END.getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--" + LINE_END).getBytes(CHARSET));
        return out.toByteArray();
    }

    /**
     * Reads the stream to its end, closes it, and decodes the bytes as UTF-8.
     */
    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), CHARSET);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    /**
     * A null callBack is skipped, so callers may pass no callback at all. The value delivered is
     * always the body String: the cast to T is unchecked, so in practice T is String.
     */
    private static <T> void postSuccess(final RequestCallBack<T> callBack, final String result) {
        if (callBack == null) {
            return;
        }
        // Posting to the main looper runs the callback after the main thread's current work, and
        // callbacks run in the order they were posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                callBack.onRequestSuccess((T) result);
            }
        });
    }

    private static <T> void postFailed(final RequestCallBack<T> callBack, final String error) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onRequestFailed(error);
            }
        });
    }
}
