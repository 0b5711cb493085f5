/*
 * Holds one news column: its id, owning company id, full and short names, a parent id, a status,
 * and creation and update times. Getters and setters pass values through unchanged, with no
 * validation or null handling.
 */
package com.peldefen.jinneng.entity;

import java.util.Date;

/**
 * 节能环保信息栏目实体类
 */
public class NewsType {

    /**
     * Column id; BusinessCompany.newsTypeId and VideoNews.newsTypeId store values of this id.
     */
    private Integer newsTypeId;
    private Integer businessCompanyId; // 新闻单位id
    private String newsTypeName; // 栏目名字
    private String shortTypeName; // 栏目名字简称
    /**
     * Boxed Integer, so a column with no parent set reads back as null rather than zero.
     */
    private Integer parentId; // 父节点（用作手动排序）
    /**
     * Status codes are not checked here; any Integer, including null, is accepted.
     */
    private Integer newsTypeStatus; // 状态
    private Date createTime; // 创建时间
    private Date updateTime; // 更新时间

    public Integer getNewsTypeId() {
        return newsTypeId;
    }

    public void setNewsTypeId(Integer newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public Integer getBusinessCompanyId() {
        return businessCompanyId;
    }

    public void setBusinessCompanyId(Integer businessCompanyId) {
        this.businessCompanyId = businessCompanyId;
    }

    public String getNewsTypeName() {
        return newsTypeName;
    }

    public void setNewsTypeName(String newsTypeName) {
        this.newsTypeName = newsTypeName;
    }

	public String getShortTypeName() {
		return shortTypeName;
	}

	public void setShortTypeName(String shortTypeName) {
		this.shortTypeName = shortTypeName;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getNewsTypeStatus() {
		return newsTypeStatus;
	}

	public void setNewsTypeStatus(Integer newsTypeStatus) {
		this.newsTypeStatus = newsTypeStatus;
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
}
