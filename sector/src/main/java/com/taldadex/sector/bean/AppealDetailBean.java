/*
 * Holds the details of one appeal as plain fields with direct getters and setters and no logic or
 * checks. Every field is a String except datAttachList, a list of AppealDetailInfo, and each field
 * stays null until its setter is called. It carries the same appeal fields as DealBean plus
 * nodeList and datAttachList.
 */
package com.taldadex.sector.bean;

import java.util.List;

public class AppealDetailBean {
    /**
     * Identifiers such as id and wfId are kept as text; nothing here checks their format.
     */
    private String id;
    private String appealStatus;
    private String appealAddress;
    private String appealEmail;
    private String wfId;
    /**
     * attachIds is a single String, separate from datAttachList; nothing here keeps the two
     * consistent.
     */
    private String attachIds;
    private List<AppealDetailInfo> datAttachList;
    /**
     * nodeList is stored as one String, not as a list.
     */
    private String nodeList;
    //诉求类别
    private String contentType;
    /**
     * isPublic is text rather than a boolean, so whatever reads it compares it as a string.
     */
    private String isPublic;

    private String appealSource;

    private String appealContent;

    //诉求类别描述
    private String contentTypeDesc;
    /**
     * appealStatus and appealStatusDesc are set independently; nothing here keeps them in step.
     */
    private String appealStatusDesc;

    private String appealTitle;
    private String citizenPhone;
    private String citizenSex;

    private String mailType;

    /**
     * Satisfaction values are plain text; callers must parse or compare them as strings.
     */
    private String serviceSatisfaction;

    private String resultSatisfaction;
    private String feedbackRemark;

    /**
     * createTime is kept as text with no date parsing here.
     */
    private String createTime;

    public String getContentTypeDesc() {
        return contentTypeDesc;
    }

    public void setContentTypeDesc(String contentTypeDesc) {
        this.contentTypeDesc = contentTypeDesc;
    }

    public String getAppealStatusDesc() {
        return appealStatusDesc;
    }

    public void setAppealStatusDesc(String appealStatusDesc) {
        this.appealStatusDesc = appealStatusDesc;
    }

    public String getFeedbackRemark() {
        return feedbackRemark;
    }

    public void setFeedbackRemark(String feedbackRemark) {
        this.feedbackRemark = feedbackRemark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getResultSatisfaction() {
        return resultSatisfaction;
    }

    public void setResultSatisfaction(String resultSatisfaction) {
        this.resultSatisfaction = resultSatisfaction;
    }

    public String getServiceSatisfaction() {
        return serviceSatisfaction;
    }

    public void setServiceSatisfaction(String serviceSatisfaction) {
        this.serviceSatisfaction = serviceSatisfaction;
    }

    public String getMailType() {
        return mailType;
    }

    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getCitizenSex() {
        return citizenSex;
    }

    public void setCitizenSex(String citizenSex) {
        this.citizenSex = citizenSex;
    }

    public String getCitizenPhone() {
        return citizenPhone;
    }

    public void setCitizenPhone(String citizenPhone) {
        this.citizenPhone = citizenPhone;
    }

    public String getAppealTitle() {
        return appealTitle;
    }

    public void setAppealTitle(String appealTitle) {
        this.appealTitle = appealTitle;
    }

    public String getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
    }

    public String getAppealContent() {
        return appealContent;
    }

    public void setAppealContent(String appealContent) {
        this.appealContent = appealContent;
    }

    public String getAppealSource() {
        return appealSource;
    }

    public void setAppealSource(String appealSource) {
        this.appealSource = appealSource;
    }

    public String getAppealAddress() {
        return appealAddress;
    }

    public void setAppealAddress(String appealAddress) {
        this.appealAddress = appealAddress;
    }

    public String getAppealEmail() {
        return appealEmail;
    }

    public void setAppealEmail(String appealEmail) {
        this.appealEmail = appealEmail;
    }

    public String getWfId() {
        return wfId;
    }

    public void setWfId(String wfId) {
        this.wfId = wfId;
    }

    public String getAttachIds() {
        return attachIds;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public String getNodeList() {
        return nodeList;
    }

    public void setNodeList(String nodeList) {
        this.nodeList = nodeList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<AppealDetailInfo> getDatAttachList() {
        return datAttachList;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through the
     * getter.
     */
    public void setDatAttachList(List<AppealDetailInfo> datAttachList) {
        this.datAttachList = datAttachList;
    }


    /**
     * The coordinates are Strings, so they must be parsed before any numeric use; a null or
     * malformed value is not caught here.
     */
    public String getAppealLongitude() {
        return appealLongitude;
    }

    public void setAppealLongitude(String appealLongitude) {
        this.appealLongitude = appealLongitude;
    }

    public String getAppealLatitude() {
        return appealLatitude;
    }

    public void setAppealLatitude(String appealLatitude) {
        this.appealLatitude = appealLatitude;
    }

    /**
     * Declared after their accessors; Java allows fields anywhere in the class body, so this order
     * has no effect.
     */
    private String appealLongitude;
    private String appealLatitude;
}
