/*
 * Adds a type name and a view count to News; both are wrapper or reference fields that stay null
 * until set.
 */
package com.peldefen.jinneng.entity.dto;

import com.peldefen.jinneng.entity.News;

public class NewsDto extends News {
    private String newsTypeName;
    private Integer viewTimes;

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
