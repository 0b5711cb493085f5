/*
 * Pairs a member's name with the time they signed in.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 课程签到的一项：学员姓名与签到时间（未签到为 null）。
 */
public class ClassSignNameDto {

    private String userName;

    /**
     * Test for null before formatting; a non-null value is the sign-in moment.
     */
    private Date signTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getSignTime() {
        return signTime;
    }

    public void setSignTime(Date signTime) {
        this.signTime = signTime;
    }
}
