/*
 * Holds one rule row: a name, a text description, a numeric value for points, experience or
 * energy, an upper limit, and creation and update times. Getters and setters pass values through
 * unchanged.
 */
package com.peldefen.jinneng.entity;

import java.util.Date;

public class RankConfig{
    private Integer rankConfigId;
    private String rankConfigName; // 规则名
    private String rankConfigContent; // 规则详情
    private Integer rankConfigValue; // 积分、经验、能量规则值
    /**
     * No check here relates this limit to rankConfigValue; both setters accept any Integer,
     * including null.
     */
    private Integer rankConfigLimit; // 规则上限
    private Date createTime; // 创建时间
    private Date updateTime; // 修改时间

    public Integer getRankConfigId() {
        return rankConfigId;
    }

    public void setRankConfigId(Integer rankConfigId) {
        this.rankConfigId = rankConfigId;
    }

    public String getRankConfigName() {
        return rankConfigName;
    }

    public void setRankConfigName(String rankConfigName) {
        this.rankConfigName = rankConfigName;
    }

    public String getRankConfigContent() {
        return rankConfigContent;
    }

    public void setRankConfigContent(String rankConfigContent) {
        this.rankConfigContent = rankConfigContent;
    }

    /**
     * Returns null when unset, so unboxing it into an int throws NullPointerException.
     */
    public Integer getRankConfigValue() {
        return rankConfigValue;
    }

    public void setRankConfigValue(Integer rankConfigValue) {
        this.rankConfigValue = rankConfigValue;
    }

    /**
     * Also null when unset; check it before comparing it with a count.
     */
    public Integer getRankConfigLimit() {
        return rankConfigLimit;
    }

    public void setRankConfigLimit(Integer rankConfigLimit) {
        this.rankConfigLimit = rankConfigLimit;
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
