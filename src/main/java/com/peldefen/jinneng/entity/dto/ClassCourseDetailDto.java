/*
 * Holds one course's details for display: name, teacher, time span, three ratings, and JSON text
 * listing images and files.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 课程详情，评分为文本（如 "4.5"）。
 */
public class ClassCourseDetailDto {

    private String courseName;

    private String teacherName;

    /**
     * Null until set, so check it before formatting it.
     */
    private Date startTime;

    private Date endTime;

    /**
     * Unlike ClassSign's Integer ratings, these are Strings, so "4.5" keeps its fraction; parse
     * them before doing any arithmetic.
     */
    private String rating1;

    private String rating2;

    private String rating3;

    /**
     * Both path fields are JSON array text and are parsed separately, since images and files may
     * list different numbers of paths.
     */
    private String courseImage; // 课程图片路径的 JSON 数组文本

    private String courseFile; // 课程文件路径的 JSON 数组文本

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getRating1() {
        return rating1;
    }

    public void setRating1(String rating1) {
        this.rating1 = rating1;
    }

    public String getRating2() {
        return rating2;
    }

    public void setRating2(String rating2) {
        this.rating2 = rating2;
    }

    public String getRating3() {
        return rating3;
    }

    public void setRating3(String rating3) {
        this.rating3 = rating3;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getCourseFile() {
        return courseFile;
    }

    public void setCourseFile(String courseFile) {
        this.courseFile = courseFile;
    }
}
