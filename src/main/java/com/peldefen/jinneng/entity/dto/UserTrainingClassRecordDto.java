/*
 * One entry in a user's training history, covering either kind of class, with its name, company,
 * training date and end time. The accessors only store and return the fields.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.Date;

/**
 * 用户的一条培训记录；type 为 0 时是专业班，否则是培训班。
 */
public class UserTrainingClassRecordDto {

    /**
     * Read it together with type, since the record may be either kind of class.
     */
    private Integer trainingId;

    /**
     * An Integer: writing type == 0 unboxes it and throws NullPointerException when it is null, so
     * use a null-safe test.
     */
    private Integer type;

    private String trainingClassName;

    private String businessCompanyName;

    /**
     * Kept apart from endTime, and nothing checks their order.
     */
    private Date trainingDate;

    private Date endTime;

    public Integer getTrainingId() {
        return trainingId;
    }

    public void setTrainingId(Integer trainingId) {
        this.trainingId = trainingId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTrainingClassName() {
        return trainingClassName;
    }

    public void setTrainingClassName(String trainingClassName) {
        this.trainingClassName = trainingClassName;
    }

    public String getBusinessCompanyName() {
        return businessCompanyName;
    }

    public void setBusinessCompanyName(String businessCompanyName) {
        this.businessCompanyName = businessCompanyName;
    }

    public Date getTrainingDate() {
        return trainingDate;
    }

    public void setTrainingDate(Date trainingDate) {
        this.trainingDate = trainingDate;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
