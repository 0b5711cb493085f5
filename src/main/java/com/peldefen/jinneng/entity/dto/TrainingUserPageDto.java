/*
 * One sign-in row for a training: who signed in and when.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 培训签到的一项：学员姓名与签到时间。
 */
public class TrainingUserPageDto {

    private String userName;

    /**
     * Despite its name, it holds the sign-in time; the Date object is returned as stored, not
     * copied.
     */
    private Date startTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
