/*
 * Carries one answer option: an id, the option's name, and for question-and-answer items the
 * free-text answer.
 */
package com.peldefen.jinneng.entity.dto;

public class AnswerAppDto {

	/**
	 * Boxed Integer, so it is null until set and must be checked before unboxing.
	 */
	private Integer 	answerId;

	private String 		optionName;

	private String		answerContent;		//为问答题时，答案内容

	public Integer getAnswerId() {
		return answerId;
	}

	public void setAnswerId(Integer answerId) {
		this.answerId = answerId;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}
}
