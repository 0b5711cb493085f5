/*
 * Holds one company record: a name, two separate short forms, a linked column id, a sort interval,
 * a status, and creation and update times. Each setter stores its argument as given and each
 * getter returns it, with no checks. Nulls pass through, and Date objects are shared with the
 * caller rather than copied.
 */
package com.peldefen.jinneng.entity;

import java.util.Date;

public class BusinessCompany{

    private static final long serialVersionUID = 1L;

    /**
     * Company id; NewsType, ProfessionClass and VideoNews each carry a businessCompanyId field
     * that refers to a company.
     */
    private Integer businessCompanyId;
    private String companyName; // 企业的名字
    /**
     * Column id matching NewsType.newsTypeId; nothing here checks that such a column exists.
     */
    private Integer newsTypeId; // 栏目id
    private String shortName; // 简称
    private String remark; // 企业简述
    /**
     * Boxed, so getInterval returns null when unset, and unboxing that into an int throws.
     */
    private Integer interval; // 排序间隔
    private Integer companyStatus; // 状态
    private Date createTime; // 创建时间
    private Date updateTime; // 更新时间
    /**
     * Stored apart from shortName; setting one never changes the other.
     */
    private String forShort; // 企业的名字的简称

    public Integer getBusinessCompanyId() {
        return businessCompanyId;
    }

    public void setBusinessCompanyId(Integer businessCompanyId) {
        this.businessCompanyId = businessCompanyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getNewsTypeId() {
        return newsTypeId;
    }

    public void setNewsTypeId(Integer newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Integer getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(Integer companyStatus) {
        this.companyStatus = companyStatus;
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

	public String getForShort() {
		return forShort;
	}

	public void setForShort(String forShort) {
		this.forShort = forShort;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
