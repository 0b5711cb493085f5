/*
 * A student's view of one training class in a paged list. Beyond the fields the teacher's list
 * item has, it adds a title, a type, the teacher's id, an end time, the student's sign-in status
 * and a training result. The accessors only store and return the fields, and no value is checked
 * or derived. Every field is an object type, so any may be null when the source leaves it unset.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 学员的培训班列表的一项。
 */
public class TrainingClassStudentPageDto {

    private Integer trainingClassId;

    private String trainingClassName;

    /**
     * A separate field from trainingClassName; the two are filled independently.
     */
    private String trainingTitle;

    /**
     * An integer code whose values are not defined in this class; compare it null-safely.
     */
    private Integer trainingType; // 培训类型

    private String content; // 培训内容

    private String departmentName;

    /**
     * Both the teacher's id and name travel with the item, and nothing checks that they match.
     */
    private Integer teacherId;

    private String teacherName;

    /**
     * Nothing checks that endTime comes after startTime, and both getters return the stored Date
     * objects themselves.
     */
    private Date startTime;

    private Date endTime;

    private String trainingLocation;

    /**
     * A code with no values defined here; auto-unboxing it when null throws NullPointerException.
     */
    private Integer signInStatus; // 签到状态

    /**
     * Raw text that has to be parsed into paths before use.
     */
    private String fileList; // 培训文件路径的 JSON 数组文本

    private String conclusion; // 培训总结

    /**
     * Free text kept apart from conclusion.
     */
    private String trainingResult; // 培训成果

    /**
     * Same JSON array format as fileList.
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

    public String getTrainingTitle() {
        return trainingTitle;
    }

    public void setTrainingTitle(String trainingTitle) {
        this.trainingTitle = trainingTitle;
    }

    public Integer getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(Integer trainingType) {
        this.trainingType = trainingType;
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

    public Integer getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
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

    public String getTrainingLocation() {
        return trainingLocation;
    }

    public void setTrainingLocation(String trainingLocation) {
        this.trainingLocation = trainingLocation;
    }

    public Integer getSignInStatus() {
        return signInStatus;
    }

    public void setSignInStatus(Integer signInStatus) {
        this.signInStatus = signInStatus;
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

    public String getTrainingResult() {
        return trainingResult;
    }

    public void setTrainingResult(String trainingResult) {
        this.trainingResult = trainingResult;
    }

    public String getTrainingImage() {
        return trainingImage;
    }

    public void setTrainingImage(String trainingImage) {
        this.trainingImage = trainingImage;
    }
}
