package com.peldefen.jinneng.entity.dto;

import com.peldefen.jinneng.entity.User;

import java.util.List;

/**
 * Extends the inherited user data with a company name and a list of training-class records for
 * that user, stored by reference. The list stays null until setTrainingRecord is called, so
 * callers should check it.
 */
public class UserDossierDto extends User {

    String companyName;//公司名称

    List<UserTrainingClassRecordDto> trainingRecord;

    public List<UserTrainingClassRecordDto> getTrainingRecord() {
        return trainingRecord;
    }

    public void setTrainingRecord(List<UserTrainingClassRecordDto> trainingRecord) {
        this.trainingRecord = trainingRecord;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
