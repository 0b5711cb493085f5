package com.peldefen.jinneng.entity;

/**
 * 课程签到记录及学员对课程的评分。
 */
public class ClassSign {

    private Integer rating1; // 评分

    public Integer getRating1() {
        return rating1;
    }

    public void setRating1(Integer rating1) {
        this.rating1 = rating1;
    }
}
