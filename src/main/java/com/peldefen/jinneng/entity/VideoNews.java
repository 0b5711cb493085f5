/*
 * Holds one video news item: owning company id, column id, title, video and image URLs, status,
 * upload time, a sort interval, a remark, and creation and update times. Getters and setters pass
 * values through unchanged, with no validation. The Date getters hand out the stored objects, so
 * mutating a returned Date alters this record.
 */
package com.peldefen.jinneng.entity;

import java.util.Date;

/**
 * 视频新闻
 */
public class VideoNews{

    private Integer videoNewsId;
    /**
     * Matches BusinessCompany.businessCompanyId; nothing here checks that the company exists.
     */
    private Integer businessCompanyId;// 单位id
    /**
     * Holds a NewsType.newsTypeId value; nothing here checks that the column exists or belongs to
     * the same company.
     */
    private Integer newsTypeId; // 父节点（当作新闻的栏目id）
    private String videoNewsTitle; // 标题
    private String videoNewsUrl; //视频链接地址
    private String videoImageUrl; //视频图片链接地址
    private Integer videoNewsStatus; // 状态
    /**
     * Set separately from createTime; neither setter fills the other, so the two may differ or be
     * null.
     */
    private Date uploadTime; // 上传时间
    /**
     * Boxed sort interval like BusinessCompany.interval; it reads back as null when unset.
     */
    private Integer interval; // 排序间隔
    private String remark; // 备注
    private Date createTime; // 创建时间
    private Date updateTime; // 更新时间

    public Integer getVideoNewsId() {
        return videoNewsId;
    }

    public void setVideoNewsId(Integer videoNewsId) {
        this.videoNewsId = videoNewsId;
    }

    public Integer getBusinessCompanyId() {
        return businessCompanyId;
    }

    public void setBusinessCompanyId(Integer businessCompanyId) {
        this.businessCompanyId = businessCompanyId;
    }

    public Integer getNewsTypeId() {
        return newsTypeId;
    }

    public void setNewsTypeId(Integer newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public String getVideoNewsTitle() {
        return videoNewsTitle;
    }

    public void setVideoNewsTitle(String videoNewsTitle) {
        this.videoNewsTitle = videoNewsTitle;
    }

    public String getVideoNewsUrl() {
        return videoNewsUrl;
    }

    public void setVideoNewsUrl(String videoNewsUrl) {
        this.videoNewsUrl = videoNewsUrl;
    }

	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}

	public Integer getVideoNewsStatus() {
        return videoNewsStatus;
    }

    public void setVideoNewsStatus(Integer videoNewsStatus) {
        this.videoNewsStatus = videoNewsStatus;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
