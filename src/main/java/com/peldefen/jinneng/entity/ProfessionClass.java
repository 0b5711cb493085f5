/*
 * Holds one training class record: owning company, names, type, study mode, level, start and end
 * dates, organizer, creator and updater names and times, ordering, group size, a file reference,
 * online class type, exam id, a remark and hour counts. Every getter returns the stored field and
 * every setter overwrites it without validation. Nulls pass through, and the numeric fields are
 * boxed Integers that read back as null when unset.
 */
package com.peldefen.jinneng.entity;

import java.util.Date;

public class ProfessionClass {

    private static final long serialVersionUID = 1L;

    private Integer professionalClassId;
    private Integer businessCompanyId; // 企业id
    private String professionalClassName; // 专业班次名
    private Integer professionalClassType; // 专业班次类型 (线下课程)
    private Integer professionalClassMode; // 学习方式 (1为面授 4为进度学习)
    private Integer professionalClassLevel; // 班次等级(1为预科班 2为专科班 3为中级 4为高级 5为其他)
    /**
     * The setters accept any pair of dates, including nulls, so keeping the start before the end
     * is left to callers.
     */
    private Date startDate; // 开课日期
    private Date endDate; // 结课日期
    private String organizer; // 主办方
    private String ex; // 连续，如0
    private Date createTime; // 创建时间
    private Date updateTime; // 更新时间
    /**
     * Creator and updater are plain strings, separate from createTime and updateTime; no setter
     * fills one from the other.
     */
    private String createPerson; // 创建人
    private String updatePerson; // 修改人
    /**
     * Held apart from professionalClassName; setting one never changes the other.
     */
    private String realClassName; // 真实班级名
    private Integer classOrder; // 班级序号
    /**
     * No lower bound is checked, so zero or negative group sizes are stored as given.
     */
    private Integer teamNum; // 小组人数
    private String classFile;

    /** 线上课程类别 1表课程 2表考试*/
    private Integer onlineClassType;
    /**
     * Stored independently of onlineClassType; nothing here ties a non-null exam id to type 2.
     */
    private Integer examId;
    private String classRemark;
    /** 培训学时*/
    private Integer trainingHours;
    /** 总学时*/
    private Integer totalHours;

    public Integer getProfessionalClassId() {
        return professionalClassId;
    }

    public void setProfessionalClassId(Integer professionalClassId) {
        this.professionalClassId = professionalClassId;
    }

    public Integer getBusinessCompanyId() {
        return businessCompanyId;
    }

    public void setBusinessCompanyId(Integer businessCompanyId) {
        this.businessCompanyId = businessCompanyId;
    }

    public String getProfessionalClassName() {
        return professionalClassName;
    }

    public void setProfessionalClassName(String professionalClassName) {
        this.professionalClassName = professionalClassName;
    }

    public Integer getProfessionalClassType() {
        return professionalClassType;
    }

    public void setProfessionalClassType(Integer professionalClassType) {
        this.professionalClassType = professionalClassType;
    }

    public Integer getProfessionalClassMode() {
        return professionalClassMode;
    }

    public void setProfessionalClassMode(Integer professionalClassMode) {
        this.professionalClassMode = professionalClassMode;
    }

    public Integer getProfessionalClassLevel() {
        return professionalClassLevel;
    }

    public void setProfessionalClassLevel(Integer professionalClassLevel) {
        this.professionalClassLevel = professionalClassLevel;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this record's start
     * date.
     */
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * As with getStartDate, mutating the returned Date changes the stored end date.
     */
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(String createPerson) {
        this.createPerson = createPerson;
    }

    public String getUpdatePerson() {
        return updatePerson;
    }

    public void setUpdatePerson(String updatePerson) {
        this.updatePerson = updatePerson;
    }

    public String getRealClassName() {
        return realClassName;
    }

    public void setRealClassName(String realClassName) {
        this.realClassName = realClassName;
    }

    /**
     * Returns null when no order was set, so sorting on it needs a null-safe comparator.
     */
    public Integer getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(Integer classOrder) {
        this.classOrder = classOrder;
    }

    public Integer getTeamNum() {
        return teamNum;
    }

    public void setTeamNum(Integer teamNum) {
        this.teamNum = teamNum;
    }

    public String getClassFile() {
        return classFile;
    }

    public void setClassFile(String classFile) {
        this.classFile = classFile;
    }

    /**
     * Returns null when unset, so compare with equals or check for null before unboxing.
     */
    public Integer getOnlineClassType() {
        return onlineClassType;
    }

    public void setOnlineClassType(Integer onlineClassType) {
        this.onlineClassType = onlineClassType;
    }

    public Integer getExamId() {
        return examId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public String getClassRemark() {
        return classRemark;
    }

    public void setClassRemark(String classRemark) {
        this.classRemark = classRemark;
    }

    /**
     * Returns null when unset; unboxing that into an int throws NullPointerException.
     */
    public Integer getTrainingHours() {
        return trainingHours;
    }

    public void setTrainingHours(Integer trainingHours) {
        this.trainingHours = trainingHours;
    }

    /**
     * No code here relates totalHours to trainingHours, so any sum or bound must be kept by
     * callers.
     */
    public Integer getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(Integer totalHours) {
        this.totalHours = totalHours;
    }
}
