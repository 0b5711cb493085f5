/*
 * Holds one question of an exam paper: its text, its solution, the user's answer and its answer
 * options, linked to the paper by examPaperId. All fields are plain references with no validation.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.List;

public class ExamQuetionRedisDto {
	
	private Integer				examPaperId;

	/**
	 * Identifies the question itself, separately from examPaperId, which is shared by every
	 * question on the same paper.
	 */
	private Integer 			examPaperQuestionId;

	private String				questionContent;

	private String				solution;
	//用户该题目答案，true or flase (为多选题时使用)
	private String				userAnswer;	

	/**
	 * Null until set, so code must check it before looping over the options.
	 */
	private List<ExamAnswerRedisDto> answerList;

	public Integer getExamPaperQuestionId() {
		return examPaperQuestionId;
	}

	public void setExamPaperQuestionId(Integer examPaperQuestionId) {
		this.examPaperQuestionId = examPaperQuestionId;
	}

	public Integer getExamPaperId() {
		return examPaperId;
	}

	public void setExamPaperId(Integer examPaperId) {
		this.examPaperId = examPaperId;
	}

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

	public List<ExamAnswerRedisDto> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<ExamAnswerRedisDto> answerList) {
		this.answerList = answerList;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
}
