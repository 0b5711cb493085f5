/*
 * Holds one option of a question and whether it is chosen.
 */
package com.peldefen.jinneng.entity.dto;

/**
 * 试题的一个选项及是否被选中。
 */
public class ExamAnswerRedisDto {

    private String optionName;

    private String answerContent;

    /**
     * A primitive boolean, so it starts as false and never reads as null, unlike the Integer
     * fields elsewhere.
     */
    private boolean selected;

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
