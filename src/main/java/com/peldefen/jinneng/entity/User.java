/*
 * Holds one user's account, contact and profile fields. Every field is an object type, so each
 * reads as null until it is set.
 */
package com.peldefen.jinneng.entity;

import java.util.Date;

/**
 * 用户：账号、姓名与个人资料。LoginDto 和 UserDossierDto 在此基础上扩展。
 */
public class User {

    /**
     * Integer, so an unknown user reads as null instead of 0.
     */
    private Integer userId;

    private String userName; // 姓名

    /**
     * The login account is kept apart from the contact phone in mobile, so changing one leaves the
     * other as it is.
     */
    private String userMobile; // 登录账号

    private String mobile; // 联系电话

    private String mail; // 邮箱

    /**
     * Kept as text, so no characters are lost to number parsing.
     */
    private String idCode; // 身份证号

    /**
     * Only 1 and 0 carry meaning; null or any other number matches neither, so a reader that maps
     * it to text needs a fallback.
     */
    private Integer sex; // 1 男，0 女

    private Date birthday; // 出生日期

    private String nation; // 民族

    private String politic; // 政治面貌

    private String education; // 学历

    private String school; // 毕业院校

    private String specialty; // 专业

    private Date educationDate; // 毕业时间

    /**
     * The job and the job level are free text, not ids.
     */
    private String job; // 岗位

    private String jobLevel; // 职级

    /**
     * Because the path is relative, it has to be joined to a base address before the photo loads.
     */
    private String certificatePhoto; // 证件照相对路径

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPolitic() {
        return politic;
    }

    public void setPolitic(String politic) {
        this.politic = politic;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public Date getEducationDate() {
        return educationDate;
    }

    public void setEducationDate(Date educationDate) {
        this.educationDate = educationDate;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    public void setJobLevel(String jobLevel) {
        this.jobLevel = jobLevel;
    }

    public String getCertificatePhoto() {
        return certificatePhoto;
    }

    public void setCertificatePhoto(String certificatePhoto) {
        this.certificatePhoto = certificatePhoto;
    }
}
