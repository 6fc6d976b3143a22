/*
 * Turns user actions into analytics records. Each report method fills a fresh map with a category
 * string under LogHelper.EVENT and a new Detail under LogHelper.DETAIL; the Detail's own event is
 * usually "action" or "ready", plus fields such as status, type, channel or ids. Most methods pass
 * the map to submit, which drops null or empty maps and forwards the rest to LogHelper.logEvent,
 * while reportCommentDelete, reportTag and reportFollow call logEvent directly. None of them set
 * furl or turl, so LogHelper.buildLog fills both from AppManager's download path before the record
 * is serialized.
 */
package utils;

import android.text.TextUtils;

import java.util.HashMap;

import model.Detail;

/**
 *
 * 事件上报字段
 * ==========
 downloadAction 点击下载 　　{"event":"download","detail":{"event":"action"}}
 downloadReady 弹出下载框 　　{"event":"download","detail":{"event":"ready"}}
 downloadChoice  选择清晰度下载 　　{"event":"download","detail":{"event":"action","choice":"高清"}}

 favor 收藏相关 　　{"event":"favor","detail":{"event":"action","status":1}}

 shareReady 分享框弹出 　　{"event":"share","detail":{"event":"ready"}}
 shareChannel  选择分享渠道 　　{"event":"share","detail":{"event":"action","channel":"qq"}}
 */
public class EventReporter {
    /**
     * Category sent under LogHelper.EVENT by the three download reports below; the Detail event
     * then tells the click ("action") apart from the dialog opening ("ready").
     */
    public static final String EVENT_DOWNLOAD = "download";
        //点击下载
        public static void reportDownloadAction() {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_DOWNLOAD);
            Detail detail = new Detail();
            detail.setEvent("action");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        //弹出下载框
        public static void reportDownloadReady() {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_DOWNLOAD);
            Detail detail = new Detail();
            detail.setEvent("ready");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        //选择清晰度下载
        public static void reportDownloadChoice(String videoType) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_DOWNLOAD);
            Detail detail = new Detail();
            // videoType is handed to setChoice unchanged and unchecked, next to the same "action"
            // event that reportDownloadAction sends.
            detail.setChoice(videoType);
            detail.setEvent("action");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

    public static final String EVENT_FAVOR = "favor";
        //点击收藏按钮
        public static void reportFavor(int status) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_FAVOR);
            Detail detail = new Detail();
            detail.setEvent("action");
            // status is recorded as given; this method does not check its range.
            detail.setStatus(status);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

    public static final String EVENT_SHARE = "share";

        //分享框弹出
        public static void reportShareReady() {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_SHARE);
            Detail detail = new Detail();
            detail.setEvent("ready");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        //选择分享渠道
        public static void reportShareChannel(String channel) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_SHARE);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setChannel(channel);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

    public static final String EVENT_POST = "post";
        //发表上报
        public static void reportPost(int imageNum, int title, Long id) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_POST);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setImage(imageNum);
            detail.setTitleedit(title);
            detail.setPost_id(id);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

    public static final String EVENT_COMMENT = "comment";
        //发表评论框弹出
        public static void reportCommentReady() {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_COMMENT);
            Detail detail = new Detail();
            detail.setEvent("ready");
            // type separates the sub-events that share the "comment" category: "comment" for the
            // box and image upload, "reply" for replies and "delete" for removal.
            detail.setType("comment");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        //评论上传图片
        public static void reportCommentImage(int imageNum) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_COMMENT);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setType("comment");
            detail.setImage(imageNum);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        //回复上报
        public static void reportReplyReady() {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_COMMENT);
            Detail detail = new Detail();
            detail.setEvent("ready");
            detail.setType("reply");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        /**
         * Reply sent, as opposed to reportReplyReady for the reply box opening; both use type
         * "reply".
         */
        public static void reportReplyAction() {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_COMMENT);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setType("reply");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        //删除评论
        public static void reportCommentDelete() {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_COMMENT);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setType("delete");
            params.put(LogHelper.DETAIL, detail);
            // Goes straight to LogHelper.logEvent instead of submit; this map always holds two
            // entries, so submit's empty check would not change the result.
            LogHelper.logEvent(params);
        }

        /**
         * Builds the same payload as reportReplyReady (comment category, event "ready", type
         * "reply"), so the two calls cannot be told apart once logged.
         */
        public static void reportCommentReplyReady() {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_COMMENT);
            Detail detail = new Detail();
            detail.setEvent("ready");
            detail.setType("reply");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        /**
         * Builds the same payload as reportReplyAction.
         */
        public static void reportCommentReplyAction() {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_COMMENT);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setType("reply");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

    /**
     * The four like reports always send event "action" with the like status and differ only in the
     * target fields: post_id, image_id, image_id with floor, or floor alone.
     */
    public static final String EVENT_LIKE = "like";

        //点赞相关
        public static void reportLike(int like, Long id) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_LIKE);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setStatus(like);
            detail.setPost_id(id);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

        /**
         * The id goes to image_id, not post_id, so an image like and a post like with the same
         * number stay distinguishable.
         */
        public static void reportLikeImage(int like, Long id) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_LIKE);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setStatus(like);
            detail.setImage_id(id);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

        public static void reportLikeImageFloor(int like, Long id,int floor) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_LIKE);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setStatus(like);
            detail.setImage_id(id);
            detail.setFloor(floor);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

        /**
         * No id is attached here, only the status and the floor.
         */
        public static void reportLikeFloor(int like, int floor) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_LIKE);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setStatus(like);
            detail.setFloor(floor);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

    public static final String EVENT_TAG = "tag";
        //标签关注
        public static void reportTag(String event, String tag) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_TAG);
            Detail detail = new Detail();
            detail.setEvent(event);
            detail.setTag(tag);
            params.put(LogHelper.DETAIL, detail);
            LogHelper.logEvent(params);
        }
    public static final String EVENT_SIGNIN = "signin";
        //签到
        public static void reportSignin(int status) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_SIGNIN);
            Detail detail = new Detail();
            // Sign-in sets no Detail event; status is stored as its decimal text in type, so 1
            // becomes "1" and -1 becomes "-1".
            detail.setType(status+"");
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
    public static final String EVENT_FOLLOW = "follow";
        //关注
        public static void reportFollow(int status) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_FOLLOW);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setStatus(status);
            params.put(LogHelper.DETAIL, detail);
            // Sent through logEvent directly, so submit's guard is skipped; that guard could not
            // reject this two-entry map anyway.
            LogHelper.logEvent(params);
        }

    public static final String EVENT_BIND = "bind";
        //绑定
        public static void reportBindReady(int status, String url) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_BIND);
            Detail detail = new Detail();
            detail.setEvent("ready");
            detail.setStatus(status);
            // The url argument is stored in Detail's type field, not in url; reportBindAction does
            // the same.
            detail.setType(url);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        //绑定
        public static void reportBindAction(int status, String url) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_BIND);
            Detail detail = new Detail();
            detail.setEvent("action");
            detail.setStatus(status);
            detail.setType(url);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }
        //绑定
        public static void reportBind(String status) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(LogHelper.EVENT, EVENT_BIND);
            Detail detail = new Detail();
            detail.setEvent(status);
            params.put(LogHelper.DETAIL, detail);
            submit(params);
        }

    public static final String EVENT_REGISTER = "register";
    //注册
    public static void reportRegister(String status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(LogHelper.EVENT, EVENT_REGISTER);
        Detail detail = new Detail();
        detail.setEvent(status);
        params.put(LogHelper.DETAIL, detail);
        submit(params);
    }

    public static final String EVENT_LOGIN = "login";
    //登录
    public static void reportLogin(String status,String way) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(LogHelper.EVENT, EVENT_LOGIN);
        Detail detail = new Detail();
        detail.setEvent(status);
        detail.setType(way);
        params.put(LogHelper.DETAIL, detail);
        submit(params);
    }

    /**
     * 其他事件，只有event和detail
     * @param event
     * @param detailEvent
     */
    public static void reportEvent(String event, String detailEvent) {
        // Both the category and the Detail event come from the caller, so the category need not be
        // one of the EVENT_ constants.
        HashMap<String, Object> params = new HashMap<>();
        params.put(LogHelper.EVENT, event);
        Detail detail = new Detail();
        detail.setEvent(detailEvent);
        params.put(LogHelper.DETAIL, detail);
        submit(params);
    }

    /**
     * 其他事件，只有event和detail,detail含有type和status
     * @param event
     * @param detailEvent
     * @param type
     */
    public static void reportEventStatus(String event, String detailEvent, String type, int status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(LogHelper.EVENT, event);
        Detail detail = new Detail();
        detail.setEvent(detailEvent);
        // A null type is skipped so Detail keeps its default, while status is always set,
        // including 0.
        if(type != null)detail.setType(type);
        detail.setStatus(status);
        params.put(LogHelper.DETAIL, detail);
        submit(params);
    }

    /**
     * 其他事件，只有event和detail,detail含有url和title
     * @param event
     * @param detailEvent
     * @param url
     */
    public static void reportEventLink(String event, String detailEvent, String url, String title) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(LogHelper.EVENT, event);
        Detail detail = new Detail();
        detail.setEvent(detailEvent);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves url or title unset on
        // the Detail.
        if(!TextUtils.isEmpty(url))detail.setUrl(url);
        if(!TextUtils.isEmpty(title))detail.setTitle(title);
        params.put(LogHelper.DETAIL, detail);
        submit(params);
    }

    /**
     * 非空时上报
     * @param params
     */
    public static void submit(HashMap<String, Object> params) {

        // Every report method in this class puts two entries, so the guard only matters for maps
        // built elsewhere; a rejected map is dropped with no log output.
        if(params == null || params.isEmpty()) return;

        LogHelper.logEvent(params);
    }
}
