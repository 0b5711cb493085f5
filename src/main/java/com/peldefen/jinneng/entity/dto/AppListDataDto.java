/*
 * Carries one entry of the mixed home list: its id and type, display text, cover and data paths,
 * module tags and publish time.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 首页列表的一项（新闻、视频、音频、专题、书籍等），listDataType 决定展示方式。
 */
public class AppListDataDto {

    private Integer dataId;

    /**
     * Integer, so an entry without a type reads as null; a type check must handle that before
     * unboxing.
     */
    private Integer listDataType; // 列表项类型

    private String title;

    private String author;

    private String source; // 来源

    /**
     * Only a relative value takes the base address, so covers/1.jpg becomes the base followed by
     * covers/1.jpg, while a full address is used as it is.
     */
    private String coverUrl; // 封面路径，相对路径时由调用方补全

    private String dataUrl; // 数据路径（音频、书籍文件等），相对路径时由调用方补全

    /**
     * Kept as JSON text, so ["a","b"] parses to two tags and null gives none.
     */
    private String module; // 模块标签，字符串的 JSON 数组文本

    private Date pushDate; // 发布时间

    public Integer getDataId() {
        return dataId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public Integer getListDataType() {
        return listDataType;
    }

    public void setListDataType(Integer listDataType) {
        this.listDataType = listDataType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Date getPushDate() {
        return pushDate;
    }

    public void setPushDate(Date pushDate) {
        this.pushDate = pushDate;
    }
}
