/*
 * Extends ClassCourse with one student's sign-in details for a course: a sign record id, the
 * teacher's name and the sign time.
 */
package com.peldefen.jinneng.entity.dto;

import com.peldefen.jinneng.entity.ClassCourse;

import java.util.Date;

public class MateCoursePageDto extends ClassCourse {
	
    private Integer 	classSignId; //classSignId不为null 已签到 否则未签到
 
    private String 		teacherName;
    
    /**
     * A mutable Date stored by reference, so changing the passed object later also changes what
     * getSignTime returns.
     */
    private Date 		signTime;

	public Integer getClassSignId() {
		return classSignId;
	}

	public void setClassSignId(Integer classSignId) {
		this.classSignId = classSignId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public Date getSignTime() {
		return signTime;
	}

	public void setSignTime(Date signTime) {
		this.signTime = signTime;
	}

}
