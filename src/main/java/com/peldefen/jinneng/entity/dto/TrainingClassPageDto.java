/*
 * A teacher's view of one training class in a paged list: its name and content, who teaches it and
 * for which department, where and when it starts, and its files, summary and images. The accessors
 * store and return each field unchanged. Unlike TrainingClassStudentPageDto, it carries no end
 * time, sign-in status, type or result.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 讲师的培训班列表的一项。
 */
public class TrainingClassPageDto {

    private Integer trainingClassId;

    private String trainingClassName;

    private String content; // 培训内容

    /**
     * Holds the department's display name, not an id, so it cannot be used to look the department
     * up.
     */
    private String departmentName;

    private String teacherName;

    /**
     * The Date object is returned as stored, so a caller that changes it changes this item.
     */
    private Date startTime;

    private String trainingLocation;

    /**
     * Raw text; parse it into paths before listing files. It may be null, since nothing here sets
     * a default.
     */
    private String fileList; // 培训文件路径的 JSON 数组文本

    private String conclusion; // 培训总结

    /**
     * Same format as fileList, and it likewise needs parsing and may be null.
     */
    private String trainingImage; // 培训图片路径的 JSON 数组文本

    public Integer getTrainingClassId() {
        return trainingClassId;
    }

    public void setTrainingClassId(Integer trainingClassId) {
        this.trainingClassId = trainingClassId;
    }

    public String getTrainingClassName() {
        return trainingClassName;
    }

    public void setTrainingClassName(String trainingClassName) {
        this.trainingClassName = trainingClassName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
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

    public String getTrainingLocation() {
        return trainingLocation;
    }

    public void setTrainingLocation(String trainingLocation) {
        this.trainingLocation = trainingLocation;
    }

    public String getFileList() {
        return fileList;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getTrainingImage() {
        return trainingImage;
    }

    public void setTrainingImage(String trainingImage) {
        this.trainingImage = trainingImage;
    }
}
