/*
 * Holds one teacher profile: name, schooling, qualification, experience, specialty, teaching
 * style, brief, status, creation and update times, and a photo URL. The seven text getters from
 * getTeacherName to getBrief turn a null field into an empty string, so display code can use them
 * without null checks. getTeacherPhotoUrl, the status getter and the date getters return the field
 * as stored, null included.
 */
package com.peldefen.jinneng.entity;

import java.util.Date;

/**
 * 教师
 */
public class Teacher{

    private Integer teacherId;
    private String teacherName;  // 教师名字
    private String teacherMajor; // 毕业学校、毕业专业
    private String qualification; // 职业资格
    private String experience; // 教学经验
    private String specialty; // 专业特长
    private String style; // 教学风格
    private String brief; // 简介
    private Integer teacherStatus; // 状态
    private Date createTime; // 创建时间
    private Date updateTime; // 修改时间
    /**
     * 教师的照片
     */
    private String teacherPhotoUrl;

    public Integer getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * The setter stores null as given; only this getter swaps it for "", so a field set to null
     * and one never set read back the same.
     */
    public String getTeacherName() {
        return teacherName==null ? "" : teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherMajor() {
        return teacherMajor==null ? "" : teacherMajor;
    }

    public void setTeacherMajor(String teacherMajor) {
        this.teacherMajor = teacherMajor;
    }

    public String getQualification() {
        return qualification==null ? "" : qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getExperience() {
        return experience==null ? "" : experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getSpecialty() {
        return specialty==null ? "" : specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getStyle() {
        return style==null ? "" : style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getBrief() {
        return brief==null ? "" : brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Boxed status; it returns null when unset, unlike the text getters.
     */
    public Integer getTeacherStatus() {
        return teacherStatus;
    }

    public void setTeacherStatus(Integer teacherStatus) {
        this.teacherStatus = teacherStatus;
    }

    /**
     * Returns the stored Date itself, so mutating it changes this record.
     */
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

	/**
	 * Unlike the text getters above, this returns null when no photo URL is set.
	 */
	public String getTeacherPhotoUrl() {
		return teacherPhotoUrl;
	}

	public void setTeacherPhotoUrl(String teacherPhotoUrl) {
		this.teacherPhotoUrl = teacherPhotoUrl;
	}


}
