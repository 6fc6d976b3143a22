/*
 * String keys and values for analytics log entries: field names such as module id, source URL and
 * target URL, plus the allowed values grouped under the EVENT_, DIV_ and TYPE_ prefixes.
 */
package com.cn.zenvenia.log;

public class LogConstant {
    /**
     * Compile-time constant true, so a check such as if (DEBUG) is always true.
     */
    public static final boolean DEBUG = true;
    /**
     * Field names used as keys in an entry. The URL keys are the short strings turl and furl, so
     * stored data carries those spellings, not the constant names.
     */
    public static final String MODULE_ID = "module_id";
    public static final String TO_URL = "turl";
    public static final String FROM_URL = "furl";
    public static final String EVENT = "event";
    public static final String DETAIL = "detail";
    public static final String DIV = "div";
    /**
     * Values for the event field, each one a lowercase word.
     */
    public static final String EVENT_AUTO = "auto";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_TAG = "tag";
    public static final String EVENT_SWITCH = "switch";
    public static final String EVENT_BIND = "bind";
    public static final String EVENT_POST = "post";
    public static final String EVENT_LIKE = "like";
    public static final String EVENT_ACTION = "action";
    public static final String EVENT_COMMENT = "comment";
    public static final String EVENT_FOLLOW = "follow";
    public static final String EVENT_SHARE = "share";
    public static final String EVENT_FAVOR = "favor";
    public static final String EVENT_NOTIFY = "notify";
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_SIGNIN = "signin";
    public static final String EVENT_SHOW = "show";
    public static final String EVENT_ARRIVE = "arrive";
    public static final String EVENT_READY = "ready";
    public static final String EVENT_FAIL = "fail";
    public static final String EVENT_DOWNLOAD = "download";
    /**
     * Values for the div field. Several equal other constants; for example, DIV_DETAIL and the
     * DETAIL key are both "detail", so a value alone does not tell which constant produced it.
     */
    public static final String DIV_MODULE = "module";
    public static final String DIV_BUTTON = "button";
    public static final String DIV_ICON = "icon";
    public static final String DIV_COMMENT = "comment";
    public static final String DIV_BANNER = "banner";
    public static final String DIV_DETAIL = "detail";
    public static final String DIV_RECOMMEND = "recommend";
    public static final String DIV_UPLOAD = "upload";
    public static final String DIV_UNLOCK = "unlock";
    public static final String DIV_VOTE = "vote";
    public static final String DIV_FAVOR = "favor";
    public static final String DIV_POST = "post";
    public static final String DIV_LIKE = "like";
    public static final String DIV_FOLLOW = "follow";
    public static final String DIV_MINE = "mine";
    public static final String DIV_RANK = "rank";
    public static final String DIV_JOIN = "join";
    public static final String DIV_APPBAR = "appbar";
    /**
     * Values under the TYPE_ prefix. TYPE_COMMENT, EVENT_COMMENT and DIV_COMMENT all equal
     * "comment", and TYPE_RECOMMEND equals DIV_RECOMMEND, so string comparison cannot tell them
     * apart.
     */
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_REPLY = "reply";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_BOOK = "book";
    public static final String TYPE_OTHER = "other";
    public static final String TYPE_DELETE = "delete";
    public static final String TYPE_MAIN = "main";
    public static final String TYPE_OWNER = "owner";
}
