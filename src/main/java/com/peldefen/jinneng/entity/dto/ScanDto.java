package com.peldefen.jinneng.entity.dto;

/**
 * Holds two strings, an operation URL and a result code, kept exactly as they were set, with no
 * checks and no parsing.
 */
public class ScanDto {
    private String operatonUrl;
    private String resultCode;

    public String getOperatonUrl() {
        return operatonUrl;
    }

    public void setOperatonUrl(String operatonUrl) {
        this.operatonUrl = operatonUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
