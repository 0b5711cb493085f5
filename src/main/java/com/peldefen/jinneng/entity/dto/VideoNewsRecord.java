/*
 * One video with the current user's viewing state: title, address, remark, play count, publish
 * date and resume point. The fields are only stored and returned.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 视频及当前用户的观看记录（endTime 为上次看到的秒数）。
 */
public class VideoNewsRecord {

    private String videoNewsTitle;

    /**
     * A plain string, not parsed or checked as a URL here.
     */
    private String videoNewsUrl;

    private String remark;

    private Integer viewCount; // 播放次数

    /**
     * A Date, whereas endTime is an Integer count of seconds.
     */
    private Date pushDate;

    /**
     * A count of seconds, so 125 means resume at 2:05. It may be null, since nothing sets a
     * default, and unboxing it then throws.
     */
    private Integer endTime;

    public String getVideoNewsTitle() {
        return videoNewsTitle;
    }

    public void setVideoNewsTitle(String videoNewsTitle) {
        this.videoNewsTitle = videoNewsTitle;
    }

    public String getVideoNewsUrl() {
        return videoNewsUrl;
    }

    public void setVideoNewsUrl(String videoNewsUrl) {
        this.videoNewsUrl = videoNewsUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Date getPushDate() {
        return pushDate;
    }

    public void setPushDate(Date pushDate) {
        this.pushDate = pushDate;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }
}
