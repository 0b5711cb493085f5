/*
 * Holds one row of a course list: id, name, teacher, hours, place and time span.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 班主任课程列表的一项。
 */
public class ClassCoursePageDto {

    /**
     * The id of the course this row stands for, an Integer that can be null.
     */
    private Integer classCourseId;

    private String courseName;

    private String teacherName;

    /**
     * An Integer count of hours; null means no value was set.
     */
    private Integer courseHour; // 课时

    private String coursePlace;

    /**
     * Start and end are independent Date values, and nothing in this class puts them in order.
     */
    private Date startTime;

    private Date endTime;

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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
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
}
