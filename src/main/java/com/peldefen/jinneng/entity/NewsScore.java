/*
 * Holds one user's score for a news item as an Integer, null until set.
 */
package com.peldefen.jinneng.entity;

/**
 * 用户对新闻的评分。
 */
public class NewsScore {

    private Integer score;

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
