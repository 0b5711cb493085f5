/*
 * Extends User with the extra ids and names that are returned together at login. Every added field
 * is a wrapper type that stays null until set, and the added accessors leave the inherited User
 * state untouched.
 */
package com.peldefen.jinneng.entity.dto;

import com.peldefen.jinneng.entity.User;

public class LoginDto extends User {
	
	private Integer businessCompanyId;
	
	private String  businessCompanyName;
	
	/**
	 * No unit is set in this class; callers must agree on one and handle null before unboxing.
	 */
	private Integer interval;
	
	private Integer departmentId;
	
	private Integer newsTypeId;

	public Integer getBusinessCompanyId() {
		return businessCompanyId;
	}

	public void setBusinessCompanyId(Integer businessCompanyId) {
		this.businessCompanyId = businessCompanyId;
	}

	public Integer getInterval() {
		return interval;
	}

	public void setInterval(Integer interval) {
		this.interval = interval;
	}

	public Integer getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(Integer departmentId) {
		this.departmentId = departmentId;
	}

	public Integer getNewsTypeId() {
		return newsTypeId;
	}

	public void setNewsTypeId(Integer newsTypeId) {
		this.newsTypeId = newsTypeId;
	}

	public String getBusinessCompanyName() {
		return businessCompanyName;
	}

	public void setBusinessCompanyName(String businessCompanyName) {
		this.businessCompanyName = businessCompanyName;
	}

}
