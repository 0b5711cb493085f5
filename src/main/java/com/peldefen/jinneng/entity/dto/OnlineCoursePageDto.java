/*
 * Holds one row of an online-course list, joining the course's own fields with how long the user
 * has studied it. The accessors only store and return the fields. Every field is an Integer or a
 * String, so any of them may be null when unset.
 */
package com.peldefen.jinneng.entity.dto;

/**
 * 在线课程的一项及用户已学时长（秒）。
 */
public class OnlineCoursePageDto {

    private Integer classCourseId;

    private Integer classId; // 班级id

    private String courseName;

    private Integer courseHour; // 课程序号

    /**
     * Raw text, not a list; parse it before opening files.
     */
    private String courseFile; // 课程文件路径的 JSON 数组文本

    /**
     * Minutes, while learnTime is in seconds, so convert before comparing them: a standardHour of
     * 45 equals a learnTime of 2700.
     */
    private Integer standardHour; // 标准学时（分钟）

    private Integer learnTime; // 已学时长（秒）

    public Integer getClassCourseId() {
        return classCourseId;
    }

    public void setClassCourseId(Integer classCourseId) {
        this.classCourseId = classCourseId;
    }

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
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

    public String getCourseFile() {
        return courseFile;
    }

    public void setCourseFile(String courseFile) {
        this.courseFile = courseFile;
    }

    public Integer getStandardHour() {
        return standardHour;
    }

    public void setStandardHour(Integer standardHour) {
        this.standardHour = standardHour;
    }

    public Integer getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(Integer learnTime) {
        this.learnTime = learnTime;
    }
}
