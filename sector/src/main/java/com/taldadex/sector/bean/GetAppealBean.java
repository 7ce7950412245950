/*
 * Holds one appeal's details as plain fields with direct getters and setters and no logic. It
 * repeats DealBean's fields, but contentType is an int here, and it adds visit_OPTION, r_CHANNEL
 * and wfstate. All other fields are Strings that stay null until set, and nothing is validated.
 */
package com.taldadex.sector.bean;

/**
 * 工单详情实体类
 */

public class GetAppealBean {


    private String id;
    /**
     * As an int, contentType reads 0 until set rather than null, so an unset value cannot be told
     * apart from a real 0. Moving it to or from the String contentType of DealBean or
     * AppealDetailBean needs Integer.parseInt or String.valueOf, and parseInt throws
     * NumberFormatException on non-numeric text.
     */
    private int contentType;
    /**
     * contentTypeDesc is set separately from contentType, so nothing here keeps the two matching.
     */
    private String contentTypeDesc;
    private String mailType;

    /**
     * isPublic is text, not a boolean.
     */
    private String isPublic;
    /**
     * createTime is kept as text with no date parsing.
     */
    private String createTime;

    private String citizenSex;

    private String appealStatus;

    private String appealStatusDesc;


    private String citizenPhone;
    private String appealTitle;
    private String appealContent;

    private String appealSource;
    /**
     * Coordinates are text and must be parsed before any numeric use.
     */
    private String appealLongitude;
    private String appealLatitude;
    private String appealAddress;
    private String appealEmail;

    /**
     * Satisfaction values are plain strings.
     */
    private String serviceSatisfaction;
    private String feedbackRemark;
    private String resultSatisfaction;
    private String wfId;

    /**
     * attachIds is one String; this bean holds no attachment list.
     */
    private String attachIds;

    /**
     * Accessor names copy these field names exactly, as getVisit_OPTION and getR_CHANNEL.
     */
    private String visit_OPTION;
    private String r_CHANNEL;

    /**
     * wfstate is a separate String from wfId; nothing here links or checks them.
     */
    private String wfstate;

    public String getWfstate() {
        return wfstate;
    }

    public void setWfstate(String wfstate) {
        this.wfstate = wfstate;
    }

    public String getVisit_OPTION() {
        return visit_OPTION;
    }

    public void setVisit_OPTION(String visit_OPTION) {
        this.visit_OPTION = visit_OPTION;
    }

    public String getR_CHANNEL() {
        return r_CHANNEL;
    }

    public void setR_CHANNEL(String r_CHANNEL) {
        this.r_CHANNEL = r_CHANNEL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns 0 when setContentType was never called.
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentTypeDesc() {
        return contentTypeDesc;
    }

    public void setContentTypeDesc(String contentTypeDesc) {
        this.contentTypeDesc = contentTypeDesc;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCitizenSex() {
        return citizenSex;
    }

    public void setCitizenSex(String citizenSex) {
        this.citizenSex = citizenSex;
    }

    public String getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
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

    public String getAttachIds() {
        return attachIds;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }
}
