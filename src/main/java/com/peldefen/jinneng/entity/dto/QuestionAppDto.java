/*
 * One question-bank entry: its text, its standard answer and its option list.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.List;

/**
 * 题库中的一道题，整体交给 questionBrowse.html 显示。
 */
public class QuestionAppDto {

    private String questionContent;

    private String solution; // 标准答案

    /**
     * The list is stored and returned as given, with no copy, so a change made through either side
     * shows in both; it stays null until set.
     */
    private List<AnswerAppDto> answerList;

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

    public List<AnswerAppDto> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerAppDto> answerList) {
        this.answerList = answerList;
    }
}
