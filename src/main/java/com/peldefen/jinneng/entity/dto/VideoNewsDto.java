package com.peldefen.jinneng.entity.dto;

import com.peldefen.jinneng.entity.VideoNews;

/**
 * Adds a news type name and a view count to the inherited video news data. The count is a boxed
 * Integer, so it is null when unset.
 */
public class VideoNewsDto extends VideoNews {
    private String newsTypeName;//新闻类型
    private Integer viewTimes;//观看次数

    public String getNewsTypeName() {
        return newsTypeName;
    }

    public void setNewsTypeName(String newsTypeName) {
        this.newsTypeName = newsTypeName;
    }

    public Integer getViewTimes() {
        return viewTimes;
    }

    public void setViewTimes(Integer viewTimes) {
        this.viewTimes = viewTimes;
    }
}
