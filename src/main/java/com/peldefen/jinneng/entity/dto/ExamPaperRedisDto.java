/*
 * Groups an exam paper's question list with counts of total, correct, incorrect and unanswered
 * questions and the attempt number. Each count has its own setter, and nothing here computes the
 * counts from questionList or checks that they agree. Code that records answers must therefore
 * update the counts as well.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.List;

public class ExamPaperRedisDto {
	
	private Integer 						examId;

	private Integer 						examPaperId;

	/**
	 * Held as a String, unlike the Integer ids next to it, so comparing it with them needs a
	 * conversion.
	 */
	private String							tradeId; //试卷所属专贷ID

	/**
	 * Stored by reference, so edits to question entries after setQuestionList show through
	 * getQuestionList.
	 */
	private List<ExamQuetionRedisDto>		questionList;

	private Integer 						total;

	private Integer 						correct;

	private Integer 						uncorrect;

	private Integer 						unanswer;

	private Integer 						testTimes; //第几次考试

	public Integer getExamPaperId() {
		return examPaperId;
	}

	public void setExamPaperId(Integer examPaperId) {
		this.examPaperId = examPaperId;
	}

	public List<ExamQuetionRedisDto> getQuestionList() {
		return questionList;
	}

	public Integer getExamId() {
		return examId;
	}

	public void setExamId(Integer examId) {
		this.examId = examId;
	}

	public void setQuestionList(List<ExamQuetionRedisDto> questionList) {
		this.questionList = questionList;
	}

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

	public Integer getTestTimes() {
		return testTimes;
	}

	public void setTestTimes(Integer testTimes) {
		this.testTimes = testTimes;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
}
