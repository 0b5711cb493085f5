/*
 * One user's points summary: today's points, the running total and the list of point levels,
 * stored exactly as set.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.List;

/**
 * 用户积分信息：今日积分、总积分及积分等级列表。
 */
public class UserRankInfoDto {

    /**
     * Nothing enforces dayScore ≤ totalScore; both are filled independently.
     */
    private Integer dayScore;

    private Integer totalScore;

    /**
     * The list is kept by reference, not copied, and may be null until set.
     */
    private List<RankConfigDto> rankList;

    public Integer getDayScore() {
        return dayScore;
    }

    public void setDayScore(Integer dayScore) {
        this.dayScore = dayScore;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public List<RankConfigDto> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankConfigDto> rankList) {
        this.rankList = rankList;
    }
}
