/*
 * Adds a rule, a goal and a required score to the rank settings it inherits; the score is a boxed
 * Integer, so it can be null when unset.
 */
package com.peldefen.jinneng.entity.dto;

import com.peldefen.jinneng.entity.RankConfig;

public class RankConfigDto extends RankConfig {
    private String rankRule;//条件
    private String rankGoal;//价值
    /**
     * Compare through equals or unboxing; unboxing a null score throws.
     */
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
