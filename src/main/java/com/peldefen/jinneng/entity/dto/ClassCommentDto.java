/*
 * Pairs one question with the comment given for it; ClassMate.ex holds a JSON array of these, and
 * each array element maps to one instance.
 */
package com.peldefen.jinneng.entity.dto;

/**
 * 学员评语的一项：问题与评语。
 */
public class ClassCommentDto {

    private String question;

    private String comment;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
