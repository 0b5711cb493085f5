/*
 * One user's sitting of an online exam: the exam's name, time window and paper size, next to the
 * user's score and status. The fields are only stored and returned, and nothing here ties them
 * together.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 用户的一场在线考试。
 */
public class OnlineExamUserDto {

    /**
     * Kept apart from examId, so one exam can appear in many user rows.
     */
    private Integer onlineExamUserId;

    private Integer examId;

    private String examName;

    /**
     * The getter returns the stored Date object itself, so changing it changes this record.
     */
    private Date startTime;

    private Date endTime;

    /**
     * Stored on its own; nothing here derives it from startTime and endTime or checks it against
     * them.
     */
    private Integer examTime; // 考试时长（分钟）

    private Integer total; // 试卷题数

    private Integer totalScore; // 试卷总分

    /**
     * Auto-unboxing this into an int before submission throws NullPointerException, so check
     * examStatus or test for null first.
     */
    private Integer correctScore; // 得分，未交卷为 null

    /**
     * Any value other than 99 has no meaning defined here.
     */
    private Integer examStatus; // 考试状态，99 为已交卷

    public Integer getOnlineExamUserId() {
        return onlineExamUserId;
    }

    public void setOnlineExamUserId(Integer onlineExamUserId) {
        this.onlineExamUserId = onlineExamUserId;
    }

    public Integer getExamId() {
        return examId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Integer getExamTime() {
        return examTime;
    }

    public void setExamTime(Integer examTime) {
        this.examTime = examTime;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public Integer getCorrectScore() {
        return correctScore;
    }

    public void setCorrectScore(Integer correctScore) {
        this.correctScore = correctScore;
    }

    public Integer getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(Integer examStatus) {
        this.examStatus = examStatus;
    }
}
