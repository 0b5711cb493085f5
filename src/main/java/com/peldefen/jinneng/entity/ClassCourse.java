/*
 * Holds one class course as getter and setter properties: name, hours, place, time span, images,
 * appraisal and expected attendance.
 */
package com.peldefen.jinneng.entity;

import java.util.Date;

/**
 * 班级课程。
 */
public class ClassCourse {

    /**
     * Integer rather than int, so a course without an id reads as null, and unboxing it then
     * throws.
     */
    private Integer classCourseId;

    private String courseName;

    private Integer courseHour; // 课时

    private String coursePlace; // 上课地点

    /**
     * Start and end are separate Date values, and nothing in this class keeps endTime after
     * startTime.
     */
    private Date startTime;

    private Date endTime;

    /**
     * Stored as raw text, so it must be parsed as a JSON array before use; the text
     * ["a.jpg","b.jpg"] gives two paths.
     */
    private String courseImage; // 课程图片路径的 JSON 数组文本

    private String appraise; // 课程评价

    /**
     * Null when no value was set, so check for null before comparing it with a count.
     */
    private Integer shouldCome; // 应到人数

    public Integer getClassCourseId() {
        return classCourseId;
    }

    public void setClassCourseId(Integer classCourseId) {
        this.classCourseId = classCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(Integer courseHour) {
        this.courseHour = courseHour;
    }

    public String getCoursePlace() {
        return coursePlace;
    }

    public void setCoursePlace(String coursePlace) {
        this.coursePlace = coursePlace;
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

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getAppraise() {
        return appraise;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }

    public Integer getShouldCome() {
        return shouldCome;
    }

    public void setShouldCome(Integer shouldCome) {
        this.shouldCome = shouldCome;
    }
}
