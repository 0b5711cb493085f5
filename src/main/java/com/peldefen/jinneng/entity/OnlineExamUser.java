/*
 * Holds the answer counts from one online exam attempt.
 */
package com.peldefen.jinneng.entity;

/**
 * 用户的一次在线考试记录及其答题统计。
 */
public class OnlineExamUser {

    /**
     * The four counts are stored separately. For 20 questions with 15 right and 3 wrong, unanswer
     * would be 2, but nothing here checks that total equals the sum.
     */
    private Integer total; // 总题数

    private Integer correct; // 正确数

    private Integer uncorrect; // 错误数

    private Integer unanswer; // 未答数

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getCorrect() {
        return correct;
    }

    public void setCorrect(Integer correct) {
        this.correct = correct;
    }

    public Integer getUncorrect() {
        return uncorrect;
    }

    public void setUncorrect(Integer uncorrect) {
        this.uncorrect = uncorrect;
    }

    public Integer getUnanswer() {
        return unanswer;
    }

    public void setUnanswer(Integer unanswer) {
        this.unanswer = unanswer;
    }
}
