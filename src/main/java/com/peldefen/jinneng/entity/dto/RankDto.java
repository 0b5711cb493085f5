/*
 * One leaderboard row: the position, the user's name and the total score, stored exactly as set.
 */
package com.peldefen.jinneng.entity.dto;

/**
 * 排行榜的一项。
 */
public class RankDto {

    /**
     * Set by the caller, not computed from totalScore here, so the two can disagree if they are
     * filled inconsistently.
     */
    private Integer rank;

    private String userName;

    private Integer totalScore;

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }
}
