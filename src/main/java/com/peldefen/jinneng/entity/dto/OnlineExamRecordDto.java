/*
 * Adds an answer identifier to the exam-user data it inherits, giving each exam record an answer
 * key.
 */
package com.peldefen.jinneng.entity.dto;

import com.peldefen.jinneng.entity.OnlineExamUser;

public class OnlineExamRecordDto extends OnlineExamUser {
    private String answerUUId;

    public String getAnswerUUId() {
        return answerUUId;
    }

    public void setAnswerUUId(String answerUUId) {
        this.answerUUId = answerUUId;
    }
}
