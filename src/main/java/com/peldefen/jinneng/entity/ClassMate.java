package com.peldefen.jinneng.entity;

/**
 * 班级学员。
 */
public class ClassMate {

    private String ex; // 学员评语，ClassCommentDto 的 JSON 数组文本

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }
}
