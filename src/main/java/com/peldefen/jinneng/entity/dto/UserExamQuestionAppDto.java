/*
 * One question of an online exam as the client works with it: the question text, the standard
 * answer, its point value, the options with their selection marks, and the answer the user has
 * built. The fields are only stored and returned.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.List;

/**
 * 在线考试的一道题，选项带选中标记；userAnswer 由客户端按选中项拼出。
 */
public class UserExamQuestionAppDto {

    private String questionContent;

    private String solution; // 标准答案

    /**
     * Integer, so it may be null; unboxing it for a score sum then throws NullPointerException.
     */
    private Integer soreValue; // 本题分值

    /**
     * Nothing here derives it from answerList; it is stored separately, so it goes stale if a
     * selection changes and it is not set again.
     */
    private String userAnswer;

    /**
     * Stored and returned without a copy, so toggling an option through the list changes this
     * question's state.
     */
    private List<UserAnswerAppDto> answerList;

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public Integer getSoreValue() {
        return soreValue;
    }

    public void setSoreValue(Integer soreValue) {
        this.soreValue = soreValue;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public List<UserAnswerAppDto> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<UserAnswerAppDto> answerList) {
        this.answerList = answerList;
    }
}
