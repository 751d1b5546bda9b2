/*
 * Holds every server endpoint as a static string built from the current base address plus a fixed
 * suffix. Static initialization first reads the primary and secondary lines from string resources
 * through App.getAppContext(). The static block then calls setBaseUrl with the primary line, so
 * every field is filled before any other code reads it. A later setBaseUrl call rewrites BASE_URL
 * and all endpoint fields together. Code that copied an endpoint string before a switch keeps the
 * old address, so callers should read the field when they make the request.
 */
package com.caldetec.util;

import com.caldetec.App;
import com.caldetec.R;
import com.caldetec.codec.StringDecoder;

/**
 * <p>
 * 服务器接口地址
 * 基础地址取自设置（字符串资源base_url），setBaseUrl切换线路后所有接口地址随之更新
 * </p>
 */
public final class ApiUrls {

    /** 主线路与备用线路（字符串资源） */
    public static final String LINE_PRIMARY = App.getAppContext().getString(R.string.base_url);
    /**
     * These initializers run when the class is first used, so App.getAppContext() must already
     * return a context at that moment; otherwise class initialization fails with an exception.
     */
    public static final String LINE_SECONDARY = App.getAppContext().getString(R.string.base_url_secondary);

    /** 当前基础地址 */
    public static String BASE_URL;

    /**
     * All these fields start null and get their values only from setBaseUrl; none is final,
     * because each switch of line replaces them.
     */
    public static String BLACKLIST_LIST, BLACKLIST_UPDATE, CHANGE_PASSWORD, CREATE_GROUP, DEFAULT_FOURTH_URL,
            DEFAULT_SECOND_URL, DEFAULT_THIRD_URL, DEFAULT_URL, EDIT_GROUP_NAME, EDIT_NICKNAME,
            GROUP_INFO_URL, GROUP_MEMBERS, GROUP_MESSAGES_URL, GROUP_READ_URL, GROUP_SETTING_URL, LOGIN_URL,
            POST_ACTION_URL, POST_LIKE, PROMOTION_QUERY_URL, PROMOTION_SHOWN_URL, PUBLISH_GROUP_ANNOUNCEMENT,
            SECTION_INFO, SECTION_POSTS, SECTION_SUBSCRIBE, SEND_CODE, SOCKET_URL, TRANSFER_SEARCH_URL,
            TRANSFER_URL, TYPE_FOUR_URL, TYPE_ONE_URL, TYPE_THREE_URL, UPLOAD_IMAGE, UPLOAD_URL,
            USER_ACTION_URL, USER_AMOUNT_URL, USER_FOLLOW, USER_INFO_URL, USER_POSTS_URL, USER_TEXT_URL, V, XTG_ACTION,
            XTG_COUNT, XTG_LIST, auditUrl, bannedUsersUrl, chatHistoryUrl, chatLeaveUrl, chatReadUrl,
            chatSendUrl, chatSocketUrl, couponUrl, emailUrl, fansListUrl, firstReportUrl, followListUrl,
            followUrl, fourthReportUrl, homeBanners, homeCategories, qrCodeUrl, registerUrl, resetPasswordUrl,
            secondReportUrl, sendCodeUrl, serverTimeUrl, thirdReportUrl, unfollowUrl, updateBirthdayUrl,
            updateRegionUrl, updateSignatureUrl, uploadAvatarUrl, uploadCoverUrl, userInfoUrl;

    /** 群公告：列表、已读上报、两个成员标签的分页 */
    public static String GROUP_ANNOUNCEMENTS_URL, GROUP_ANNOUNCEMENT_READ_URL, GROUP_ANNOUNCEMENT_MEMBERS_URL;

    static {
        // Field initializers run in textual order before this block, so LINE_PRIMARY is already
        // set when it is passed here.
        setBaseUrl(LINE_PRIMARY);
    }

    /**
     * Returns whatever string the last setBaseUrl call stored.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /** 相对图片地址的前缀 */
    public static String getImageBaseUrl() {
        // Returns the same value as getBaseUrl, so image loading follows a line switch as well.
        return BASE_URL;
    }

    /** 当前使用的线路 */
    public static String getCurrentLine() {
        // setBaseUrl stores the string it is given unchanged, so callers can compare this value
        // with LINE_PRIMARY or LINE_SECONDARY to tell which line is active.
        return BASE_URL;
    }

    /**
     * 切换基础地址，并据此重新生成全部接口地址
     *
     * @param url 新的基础地址
     */
    public static void setBaseUrl(String url) {
        // BASE_URL is set first, and each assignment below joins the url argument directly to its
        // own suffix: with base B, every field becomes B followed by that suffix. No separator is
        // added, so the base and the suffixes must already agree on slashes.
        BASE_URL = url;
        BLACKLIST_LIST = url + StringDecoder.decode("");
        BLACKLIST_UPDATE = url + StringDecoder.decode("");
        CHANGE_PASSWORD = url + StringDecoder.decode("");
        CREATE_GROUP = url + StringDecoder.decode("");
        DEFAULT_FOURTH_URL = url + StringDecoder.decode("");
        DEFAULT_SECOND_URL = url + StringDecoder.decode("");
        DEFAULT_THIRD_URL = url + StringDecoder.decode("");
        DEFAULT_URL = url + StringDecoder.decode("");
        EDIT_GROUP_NAME = url + StringDecoder.decode("");
        EDIT_NICKNAME = url + StringDecoder.decode("");
        GROUP_INFO_URL = url + StringDecoder.decode("");
        GROUP_MEMBERS = url + StringDecoder.decode("");
        GROUP_MESSAGES_URL = url + StringDecoder.decode("");
        GROUP_READ_URL = url + StringDecoder.decode("");
        GROUP_SETTING_URL = url + StringDecoder.decode("");
        LOGIN_URL = url + StringDecoder.decode("");
        POST_ACTION_URL = url + StringDecoder.decode("");
        POST_LIKE = url + StringDecoder.decode("");
        PROMOTION_QUERY_URL = url + StringDecoder.decode("");
        PROMOTION_SHOWN_URL = url + StringDecoder.decode("");
        PUBLISH_GROUP_ANNOUNCEMENT = url + StringDecoder.decode("");
        SECTION_INFO = url + StringDecoder.decode("");
        SECTION_POSTS = url + StringDecoder.decode("");
        SECTION_SUBSCRIBE = url + StringDecoder.decode("");
        SEND_CODE = url + StringDecoder.decode("");
        // Socket endpoints are built the same way as the HTTP ones, so they keep whatever scheme
        // the base address has.
        SOCKET_URL = url + StringDecoder.decode("");
        TRANSFER_SEARCH_URL = url + StringDecoder.decode("");
        TRANSFER_URL = url + StringDecoder.decode("");
        TYPE_FOUR_URL = url + StringDecoder.decode("");
        TYPE_ONE_URL = url + StringDecoder.decode("");
        TYPE_THREE_URL = url + StringDecoder.decode("");
        UPLOAD_IMAGE = url + StringDecoder.decode("");
        UPLOAD_URL = url + StringDecoder.decode("");
        USER_ACTION_URL = url + StringDecoder.decode("");
        USER_AMOUNT_URL = url + StringDecoder.decode("");
        USER_FOLLOW = url + StringDecoder.decode("");
        USER_INFO_URL = url + StringDecoder.decode("");
        USER_POSTS_URL = url + StringDecoder.decode("");
        USER_TEXT_URL = url + StringDecoder.decode("");
        V = url + StringDecoder.decode("");
        XTG_ACTION = url + StringDecoder.decode("");
        XTG_COUNT = url + StringDecoder.decode("");
        XTG_LIST = url + StringDecoder.decode("");
        auditUrl = url + StringDecoder.decode("");
        bannedUsersUrl = url + StringDecoder.decode("");
        chatHistoryUrl = url + StringDecoder.decode("");
        chatLeaveUrl = url + StringDecoder.decode("");
        chatReadUrl = url + StringDecoder.decode("");
        chatSendUrl = url + StringDecoder.decode("");
        chatSocketUrl = url + StringDecoder.decode("");
        couponUrl = url + StringDecoder.decode("");
        emailUrl = url + StringDecoder.decode("");
        fansListUrl = url + StringDecoder.decode("");
        firstReportUrl = url + StringDecoder.decode("");
        followListUrl = url + StringDecoder.decode("");
        followUrl = url + StringDecoder.decode("");
        fourthReportUrl = url + StringDecoder.decode("");
        homeBanners = url + StringDecoder.decode("");
        homeCategories = url + StringDecoder.decode("");
        qrCodeUrl = url + StringDecoder.decode("");
        registerUrl = url + StringDecoder.decode("");
        resetPasswordUrl = url + StringDecoder.decode("");
        secondReportUrl = url + StringDecoder.decode("");
        sendCodeUrl = url + StringDecoder.decode("");
        serverTimeUrl = url + StringDecoder.decode("");
        thirdReportUrl = url + StringDecoder.decode("");
        unfollowUrl = url + StringDecoder.decode("");
        updateBirthdayUrl = url + StringDecoder.decode("");
        updateRegionUrl = url + StringDecoder.decode("");
        updateSignatureUrl = url + StringDecoder.decode("");
        uploadAvatarUrl = url + StringDecoder.decode("");
        uploadCoverUrl = url + StringDecoder.decode("");
        userInfoUrl = url + StringDecoder.decode("");
        // The group-announcement endpoints are set last but in the same way, so they also follow
        // every line switch.
        GROUP_ANNOUNCEMENTS_URL = url + StringDecoder.decode("");
        GROUP_ANNOUNCEMENT_READ_URL = url + StringDecoder.decode("");
        GROUP_ANNOUNCEMENT_MEMBERS_URL = url + StringDecoder.decode("");
    }
}
