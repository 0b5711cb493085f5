/*
 * Holds three separate Integer ratings for a course sign-in, each null until set.
 */
package com.peldefen.jinneng.entity;

/**
 * 课程签到记录及学员对课程的评分。
 */
public class ClassSign {

    /**
     * The three ratings are independent, and any mean across them is left to the caller; a missing
     * rating stays null, not 0.
     */
    private Integer rating1; // 评分
    private Integer rating2;
    private Integer rating3;

    public Integer getRating1() {
        return rating1;
    }

    public void setRating1(Integer rating1) {
        this.rating1 = rating1;
    }

    public Integer getRating2() {
        return rating2;
    }

    public void setRating2(Integer rating2) {
        this.rating2 = rating2;
    }

    public Integer getRating3() {
        return rating3;
    }

    public void setRating3(Integer rating3) {
        this.rating3 = rating3;
    }
}
