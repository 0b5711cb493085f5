/*
 * Carries the same rule, goal and required-score fields as RankConfigDto but stands alone, with
 * none of the inherited rank settings.
 */
package com.peldefen.jinneng.entity.dto;

public class RankConfigGoalDto {
    private String rankRule;//条件
    private String rankGoal;//价值
    private Integer rankScore;//要求积分

    public String getRankRule() {
        return rankRule;
    }

    public void setRankRule(String rankRule) {
        this.rankRule = rankRule;
    }

    public String getRankGoal() {
        return rankGoal;
    }

    public void setRankGoal(String rankGoal) {
        this.rankGoal = rankGoal;
    }

    public Integer getRankScore() {
        return rankScore;
    }

    public void setRankScore(Integer rankScore) {
        this.rankScore = rankScore;
    }
}
