/*
 * Computes the server root once, when the class loads, and exposes it in public mutable fields.
 * appUrl and videoUrl copy url at that moment, so later reassigning url leaves both of them
 * unchanged.
 */
package com.peldefen.jinneng.util;

/**
 * 服务器地址。取系统属性 jinneng.server，未设置时为 http://127.0.0.1:{jinneng.port}/（端口默认 8089）。
 * 地址总以 "/" 结尾，调用方直接拼接接口路径或文件相对路径。
 */
public class Resource {

    /**
     * 接口与文件的根地址。
     */
    public static String url = serverUrl();

    /**
     * 版本检查的根地址，与 url 相同。
     */
    public static String appUrl = url;

    /**
     * 视频文件的根地址，与 url 相同。
     */
    public static String videoUrl = url;

    /**
     * The value is trimmed and a missing trailing slash is appended, so a value with surrounding
     * spaces and no final slash still yields a root ending in "/". A blank value counts as unset.
     */
    private static String serverUrl() {
        String server = System.getProperty("jinneng.server");
        if (server == null || server.trim().length() == 0) {
            server = "http://127.0.0.1:" + System.getProperty("jinneng.port", "8089") + "/";
        }
        server = server.trim();
        return server.endsWith("/") ? server : server + "/";
    }
}
