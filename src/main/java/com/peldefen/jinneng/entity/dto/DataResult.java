/*
 * Wraps a server reply. QuestionBankTypeActivity parses it with fastjson, treats code 0 as success
 * and passes data on as text to be parsed again.
 */
package com.peldefen.jinneng.entity.dto;

/**
 * 服务器统一返回：code 为 0 表示成功，data 为数据，msg 为提示，登录时 token 为新令牌。
 */
public class DataResult {

    private Integer code;

    /**
     * Typed as Object, so fastjson leaves a nested array as a JSON structure whose toString gives
     * JSON text ready for a second parse.
     */
    private Object data;

    private String msg;

    private String token;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
