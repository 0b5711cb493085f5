/*
 * Flat record for one news item, holding its identity, display text, counters and metadata in
 * wrapper types, so any field left unset stays null rather than zero. The accessors pass values
 * straight through with no checks or conversion.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

public class EmployeeNewsDto {
	private Integer dataId;

	private String title;

	private String company;

	private Integer viewSum;

	/**
	 * java.util.Date is mutable and stored by reference, so changing the passed object after
	 * setPushDate also changes what getPushDate returns.
	 */
	private Date pushDate;

	private String author;

	/**
	 * Float wrapper, so code that unboxes it to a float must handle null first.
	 */
	private Float newsScore;

	private String employeeType;

	private String modifyName;

	private String titleImage;

	/**
	 * The meaning of each code value is not defined in this class; check for null before comparing
	 * it as an int.
	 */
	private Integer contentType;

	public Integer getDataId() {
		return dataId;
	}

	public void setDataId(Integer dataId) {
		this.dataId = dataId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public Integer getViewSum() {
		return viewSum;
	}

	public void setViewSum(Integer viewSum) {
		this.viewSum = viewSum;
	}

	public Date getPushDate() {
		return pushDate;
	}

	public void setPushDate(Date pushDate) {
		this.pushDate = pushDate;
	}

	public Float getNewsScore() {
		return newsScore;
	}

	public void setNewsScore(Float newsScore) {
		this.newsScore = newsScore;
	}

	public String getEmployeeType() {
		return employeeType;
	}

	public void setEmployeeType(String employeeType) {
		this.employeeType = employeeType;
	}

	public String getModifyName() {
		return modifyName;
	}

	public void setModifyName(String modifyName) {
		this.modifyName = modifyName;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public Integer getContentType() {
		return contentType;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}
}
