package com.peldefen.jinneng.entity.dto;

/**
 * Describes one answer option of a question: its id, option name and text, plus whether the user
 * has picked it. The selected flag is a primitive boolean, so it starts false, while answerId is a
 * boxed Integer and stays null until it is set.
 */
public class UserAnswerAppDto {
    private Integer answerId;

    private String optionName;

    private String answerContent;

    /**
     * Only changed through setSelected; nothing here clears other options, so any single-choice
     * rule is the caller's job.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
