/*
 * Carries six Integer values for one record to add: end, learn and start times plus user,
 * video-news and department ids, each behind a plain getter and setter. The setters store whatever
 * they are given with no checks. Every field is a boxed Integer, so any of them reads as null
 * until its setter is called.
 */
package com.peldefen.jinneng.entity.vo;

public class VideoRecordAddVo {
    private Integer endTime;
    private Integer learnTime;
    private Integer startTime;
    private Integer userId;
    private Integer videoNewsId;
    private Integer departmentId;

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public Integer getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(Integer learnTime) {
        this.learnTime = learnTime;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getVideoNewsId() {
        return videoNewsId;
    }

    public void setVideoNewsId(Integer videoNewsId) {
        this.videoNewsId = videoNewsId;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }
}
