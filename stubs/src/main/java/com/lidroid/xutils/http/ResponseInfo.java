// Stand-in for com.lidroid.xutils.http.ResponseInfo: the HTTP status and the result of a finished
// request (for a download, the written file).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
