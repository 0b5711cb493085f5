/*
 * Holds one row of a class member score query.
 */
package com.peldefen.jinneng.entity.dto;

/**
 * 班级学员成绩查询的一项，均为显示文本。
 */
public class ClassMateQueryDto {

    private String userName;

    private String companyName;

    /**
     * The score is text, not a number, so a text sort puts "9" after "10"; parse it first to get
     * numeric order.
     */
    private String score;

    private String team;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }
}
