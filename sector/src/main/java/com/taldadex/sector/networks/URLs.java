/*
 * Holds the server endpoints as string constants, each built by joining a base (IP or IP_PUSH) to
 * a path, except one study-report address that is written out in full. Every value starts with
 * "http", so QNHttp.createUrl passes them through without adding IP again. All fields are
 * compile-time constant expressions, so Java inlines their values into the classes that use them,
 * and a changed base only takes effect in classes recompiled against it.
 */
package com.taldadex.sector.networks;

public class URLs {
    /**
     * Base for most routes, and also the prefix that createUrl adds to relative paths.
     */
    public static final String IP = "http://203.0.113.6:18090/xjapp_api";
    /**
     * Second base, used for the appeal routes and the push report.
     */
    public static final String IP_PUSH = "http://203.0.113.6:18084/dossier";

    /**
     * Routes from here on are built on IP under its "/api/" paths.
     */
    public static final String USER_INFO = IP + "/api/user/info";
    public static final String NEWS_LIST = IP + "/api/activity/list";
    public static final String ACTIVITE_DETAIL = IP + "/api/activity/detail";
    public static final String ACTIVITY_APPLY = IP + "/api/activity/apply/new";
    public static final String ACTIVITY_RELEASE = IP + "/api/activity/new";
    public static final String ACTIVITY_COMMENT = IP + "/api/activity/comment/new";
    public static final String SUPERIORS = IP + "/api/activity/superiors";
    public static final String WORK_PLAN_LIST = IP + "/api/workPlan/list";
    public static final String SAVE_OR_UPDATE = IP + "/api/workPlan/saveOrUpdate";
    public static final String PAGE_DETAIL = IP + "/api/workPlan/pageDetail";
    public static final String DAIRY_NEW = IP + "/api/workPlan/dairy/new";
    public static final String COMMENT = IP + "/api/workPlan/comment";
    public static final String WORKPLAN_INFO = IP + "/api/workPlan/info";
    public static final String OPENSTATE_CHANGE = IP + "/api/workPlan/openState/change";
    public static final String DAIRY_LIST = IP + "/api/workPlan/dairy/list";
    public static final String DAIRY_RESULT_NEW = IP + "/api/workPlan/dairy/result/new";
    public static final String REPORT_REGISTER = IP + "/api/report/register";
    public static final String REPORT_STUDYADURATION = IP + "/api/report/studyDuration";
    public static final String GET_ANIMATION = IP + "/api/report/animation";
    /**
     * Study routes also sit on IP, but outside the "/api/" prefix.
     */
    public static final String TELL_HEART = IP + "/study/queryStudyList";
    public static final String TELL_HEART_DETAIL = IP + "/study/inquireStudyDetail";
    public static final String TELL_HEART_COMMNET = IP + "/study/queryStudyCommentList";
    public static final String UP_TELL_HEART_COMMNET = IP + "/study/addStudyCommentInfo";
    public static final String DELETE_TELL_HEART_COMMNET = IP + "/study/deleteStudyCommentInfo";
    public static final String PRAISE = IP + "/study/updateStudyLikeCount";
    /**
     * Written out in full rather than built on IP, so changing IP does not move this address.
     */
    public static final String NET_REPORT_STUDYADURATION = "http://203.0.113.6:8090/exam/studyReport/add";

    public static final String LOGIN = IP +"/user/login";
    public static final String GET_IM_MSG = IP + "/api/welkin/message/list";
    public static final String UPDATE_USER_AVATAR = IP +"/api/user/logo";
    public static final String GET_VERIFY_CODE = IP +"/api/auth/verifyMsg";
    public static final String GET_CODE = IP +"/user/sendCode";
    public static final String CHANGE_PASSWORD = IP +"/api/auth/updatePwd";
    public static final String SETTING_PASSWORD = IP +"/api/auth/defaultPwd";
    public static final String GET_PARTY_SITE_INFO = IP +"/api/care/getPartySiteInfo";
    public static final String GET_PARTY_MEMBER_INFO = IP +"/api/party/getPartyUser";
    public static final String GET_DOCTOR = IP +"/api/getDoctorList";
    public static final String GET_CONTACTS = IP +"/api/getContactsForApp";
    public static final String GET_PERSONAL_HEALTH = IP +"/api/care/getUserHealth";
    public static final String SAVE_PERSONAL_HEALTH = IP +"/api/care/saveUserHealth";
    public static final String ADD_APP_HEALTH = IP +"/api/care/addAppHealth";
    public static final String GET_TEACHER_INFO = IP +"/api/care/queryTeacherList";
    public static final String GET_NOTICE = IP +"/api/care/queryUserNoticeList";
    public static final String GET_MORALITY_BANK = IP +"/user/queryIntegralList";
    public static final String GET_MORALITY_BANK_RANKING = IP +"/api/care/queryUserMoralityBankRankList";
    public static final String GET_MORALITY_REGULAR = IP +"/user/queryIntegralDesc";
    public static final String ADD_CODE = IP +"/user/addIntegral";
    /**
     * Despite its name, this points at the appeal list path on IP; queryNewList uses it for
     * category 110 and parses the reply as a news list.
     */
    public static final String GET_PUSH_TODAY_NEWS = IP + "/user/queryAppealList";
    /**
     * Appeal creation and attachment upload go to IP_PUSH.
     */
    public static final String ADD_NEW_TOPIC = IP_PUSH + "/appeal/addAppeal";
    public static final String UPLOAD_ATTCH = IP_PUSH + "/appeal/upload";
    public static final String QUERY_APP_VERSION = IP + "/user/queryAppVersion";
    public static final String QUERY_NEWS_ANNOUUCEMENT = IP + "/api/news/newsAnnouncementList";
    /**
     * Shared by all three news-list methods in PartyBuildingHttpRequest.
     */
    public static final String QUERY_NEWS_LIST = IP + "/news/queryList";
    /**
     * Appeal list on IP_PUSH, used by queryAppealList; it differs from GET_PUSH_TODAY_NEWS, which
     * is the same path name on IP.
     */
    public static final String QUERY_APPEAL_LIST = IP_PUSH + "/appeal/queryAppealList";
    /**
     * Used by queryDealList, which sends only the citizen phone.
     */
    public static final String QUERY_DEAL_LIST = IP_PUSH + "/appeal/queryEvaluationAppealList";
    public static final String APPEAL_DETAIL = IP_PUSH + "/appeal/queryAppealDetail";
    /**
     * Used by getHomeMessage through the session variant with no parameters.
     */
    public static final String HOME_MESSAGE = IP + "/home/page/message";
    public static final String SUBMIT_SUGGEST = IP + "/user/addFeedback";
    /**
     * Push registration and satisfaction updates are also served from IP_PUSH.
     */
    public static final String PUSH_To_SERVER = IP_PUSH + "/pushServer/user/report";
    public static final String UPDATA_EVALUATION = IP_PUSH + "/appeal/updateSatisfaction";

}
