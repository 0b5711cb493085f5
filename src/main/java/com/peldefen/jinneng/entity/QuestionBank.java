/*
 * Holds one node of the question bank tree; QuestionBankTypeActivity fills a list of these with
 * fastjson from a reply's data.
 */
package com.peldefen.jinneng.entity;

/**
 * 题库（分类树的一个节点）。
 */
public class QuestionBank {

    /**
     * When a bank is tapped, this id is passed on as the String extra "parentId", so id 12 travels
     * as "12".
     */
    private Integer questionBankId;

    private Integer parentId; // 上级题库id

    private String questionBankName;

    public Integer getQuestionBankId() {
        return questionBankId;
    }

    public void setQuestionBankId(Integer questionBankId) {
        this.questionBankId = questionBankId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getQuestionBankName() {
        return questionBankName;
    }

    public void setQuestionBankName(String questionBankName) {
        this.questionBankName = questionBankName;
    }
}
