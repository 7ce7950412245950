/*
 * Holds one appeal as plain String fields with direct getters and setters and no logic. It has the
 * same fields as AppealDetailBean except nodeList and the datAttachList attachment list, so only
 * attachIds refers to attachments. Every field is null until set, and nothing is validated.
 */
package com.taldadex.sector.bean;

public class DealBean {
    private String id;
    /**
     * contentType is a String here, while GetAppealBean keeps it as an int; copying between them
     * needs a conversion.
     */
    private String contentType;
    /**
     * attachIds is one String; no list of attachments is held in this bean.
     */
    private String attachIds;
    private String mailType;
    /**
     * createTime is text; no date parsing or time-zone handling happens in this class.
     */
    private String createTime;

    /**
     * isPublic is text, not a boolean.
     */
    private String isPublic;

    private String citizenSex;

    /**
     * Satisfaction values are kept as strings and parsed, if at all, by callers.
     */
    private String resultSatisfaction;

    private String wfId;

    private String contentTypeDesc;
    /**
     * appealStatus and appealStatusDesc are set separately; nothing here keeps them matching.
     */
    private String appealStatusDesc;

    /**
     * citizenPhone is stored exactly as set; no format check is made.
     */
    private String citizenPhone;
    private String appealStatus;

    private String serviceSatisfaction;
    private String feedbackRemark;
    /**
     * appealTitle and appealContent have no length limits here.
     */
    private String appealTitle;
    private String appealContent;
    private String appealSource;


    /**
     * Coordinates are Strings; a caller doing map or distance work must parse them and handle null
     * or malformed text.
     */
    private String appealLongitude;
    private String appealLatitude;
    private String appealAddress;
    private String appealEmail;

    /**
     * Accessors return and store values as given, with no copying, trimming or defaults.
     */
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

    public String getAttachIds() {
        return attachIds;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public String getMailType() {
        return mailType;
    }

    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getResultSatisfaction() {
        return resultSatisfaction;
    }

    public void setResultSatisfaction(String resultSatisfaction) {
        this.resultSatisfaction = resultSatisfaction;
    }

    public String getWfId() {
        return wfId;
    }

    public void setWfId(String wfId) {
        this.wfId = wfId;
    }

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

    public String getCitizenPhone() {
        return citizenPhone;
    }

    public void setCitizenPhone(String citizenPhone) {
        this.citizenPhone = citizenPhone;
    }

    public String getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
    }

    public String getServiceSatisfaction() {
        return serviceSatisfaction;
    }

    public void setServiceSatisfaction(String serviceSatisfaction) {
        this.serviceSatisfaction = serviceSatisfaction;
    }

    public String getFeedbackRemark() {
        return feedbackRemark;
    }

    public void setFeedbackRemark(String feedbackRemark) {
        this.feedbackRemark = feedbackRemark;
    }

    public String getAppealTitle() {
        return appealTitle;
    }

    public void setAppealTitle(String appealTitle) {
        this.appealTitle = appealTitle;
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


}
