package com.peldefen.jinneng.util.request;

/**
 * 请求结果回调，两个方法都在主线程调用。
 *
 * @param <T> 成功时收到的返回内容的类型；RequestManager 交回的是响应正文字符串
 */
public interface RequestCallBack<T> {

    /**
     * 服务器返回 HTTP 200 时调用，result 为响应正文。
     */
    void onRequestSuccess(T result);

    /**
     * 连接失败或 HTTP 状态不是 200 时调用。
     */
    void onRequestFailed(String errorMsg);
}
