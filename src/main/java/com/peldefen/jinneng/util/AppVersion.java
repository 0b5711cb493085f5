/*
 * The newest release as reported by the server: version number, download address and update notes,
 * held in plain fields.
 */
package com.peldefen.jinneng.util;

/**
 * 服务器上的最新版本信息。
 */
public class AppVersion {

    /**
     * A primitive int, so it reads 0 when unset, and 0 is never above an installed versionCode of
     * 1 or more.
     */
    private int androidApkVersion; // 版本号，与 versionCode 比较

    private String androidApkUrl; // 下载地址

    private String updateContent; // 更新说明

    public int getAndroidApkVersion() {
        return androidApkVersion;
    }

    public void setAndroidApkVersion(int androidApkVersion) {
        this.androidApkVersion = androidApkVersion;
    }

    public String getAndroidApkUrl() {
        return androidApkUrl;
    }

    public void setAndroidApkUrl(String androidApkUrl) {
        this.androidApkUrl = androidApkUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
