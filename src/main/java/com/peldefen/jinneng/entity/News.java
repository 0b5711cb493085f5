/*
 * Holds a news item's id, column, title, title image and creation time.
 */
package com.peldefen.jinneng.entity;

import java.util.Date;

/**
 * 新闻。
 */
public class News {

    private Integer newsId;

    /**
     * Ties the item to a column by its id; it stays null until set, so check it before unboxing.
     */
    private Integer newsTypeId; // 栏目id

    private String newsTitle;

    /**
     * Because the path is relative, it has to be joined to a base address before the image loads.
     */
    private String titleImage; // 标题图相对路径

    private Date createTime;

    public Integer getNewsId() {
        return newsId;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public Integer getNewsTypeId() {
        return newsTypeId;
    }

    public void setNewsTypeId(Integer newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
