/*
 * Tracks an online exam attempt as it goes: the questions, a position within them, counts of
 * correct, incorrect and unanswered items, the attempt number, and a question type and score. The
 * counts and the index each have their own setter, with no checks between them. Code that moves
 * through the paper must update them together.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.List;

public class OnlineExamPaperRedisDto {
	
	private Integer 						examId;

	/**
	 * When used as a position in questionList, it must stay between 0 and size minus 1; the setter
	 * does not clamp it.
	 */
	private Integer 						paperIndex; //按顺序的试卷试题排列索引

	private Integer 						total;

	private Integer 						correct;

	private Integer 						uncorrect;

	private Integer 						unanswer;

	private Integer 						testTimes; //第几次考试

	private List<UserExamQuestionAppDto>    questionList;

	/**
	 * The meaning of each code value is not defined in this class; check for null before comparing
	 * it as an int.
	 */
	private Integer                         questionType;

	/**
	 * The scale is not defined in this class; the field is null until set, so check for null
	 * before doing arithmetic with it.
	 */
	private Integer 						correctScore;

	public Integer getExamId() {
		return examId;
	}

	public void setExamId(Integer examId) {
		this.examId = examId;
	}

	public Integer getPaperIndex() {
		return paperIndex;
	}

	public void setPaperIndex(Integer paperIndex) {
		this.paperIndex = paperIndex;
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

	public List<UserExamQuestionAppDto> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<UserExamQuestionAppDto> questionList) {
		this.questionList = questionList;
	}

	public Integer getQuestionType() {
		return questionType;
	}

	public void setQuestionType(Integer questionType) {
		this.questionType = questionType;
	}

	public Integer getCorrectScore() {
		return correctScore;
	}

	public void setCorrectScore(Integer correctScore) {
		this.correctScore = correctScore;
	}
}
