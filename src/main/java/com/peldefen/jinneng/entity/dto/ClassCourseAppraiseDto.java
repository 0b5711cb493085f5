/*
 * Adds one attendance count to ClassCourse; the boxed field stays null until set.
 */
package com.peldefen.jinneng.entity.dto;

import com.peldefen.jinneng.entity.ClassCourse;

public class ClassCourseAppraiseDto extends ClassCourse {
	
    private Integer 	actalCome; //到课
 
	public Integer getActalCome() {
		return actalCome;
	}
	
	public void setActalCome(Integer actalCome) {
		this.actalCome = actalCome;
	}

}
