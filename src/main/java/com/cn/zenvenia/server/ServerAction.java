/*
 * Holds the server address strings used by requests. root is the full address of the API entry
 * script, and ABOUT_US and DISCLAIMER_US are complete page addresses. Every other constant is a
 * relative path in controller/action form, such as user/login or cartoonCollection/add.
 * UpdatePasswordActivity, for example, posts to RESET_PASSWORD. The class has no state or
 * behaviour beyond these values.
 */
package com.cn.zenvenia.server;

/**
 * Each member is a public static final String initialised with a literal, so javac inlines the
 * value into the classes that use it; changing a value means recompiling those callers as well.
 */
public class ServerAction {

    /**
     * Base address of the API; unlike the two page addresses below it, the relative paths in this
     * class are not complete addresses on their own.
     */
    public static final String root = "https://api.comicapp.example/index.php";
    /** 关于我们 */
    public static final String ABOUT_US = "http://api.comicapp.example/app/about.php";
    /** 免责声明 */
    public static final String DISCLAIMER_US = "http://api.comicapp.example/disclaimer.html";

    //用户注册
    public static final String USER_REGISTER = "user/add";
    //用户登陆
    public static final String USER_LOGIN = "user/login";
    //第三方登录
    public static final String UNION_LOGIN = "user/unionLogin";
    //游客登录
    public static final String BIND_USERNAME = "user/bindUsername";
    //用户个人信息
    public static final String USER_INFO_CENTER = "user/centre";
    //修改昵称
    public static final String USER_INFO_UPDATE = "user/update";
    //消息列表
    public static final String MESSAGE_LIST = "message/list";
    //消息点赞
    public static final String INFORMATION_PRAISE = "message/praise";
    //消息详情
    public static final String INFORMATION_DETAIL = "message/detail";
    //免费礼品列表
    public static final String GIFT_LIST = "gift/list";
    //用户提交反馈
    public static final String FEED_BACK = "feedback/add";
    //用户申领奖品
    public static final String PRIZE_CODE = "giftCode/getCode";
    //我的礼品
    public static final String MY_PRIZE_LIST = "giftCode/withUser";
    //上报设备信息
    public static final String ZENVENIA_DEVICE = "device/synDeviceInfo";
    //漫梦用户文件上传
    public static final String GET_UPLOAD_TOKEN= "system/getUpToken";
    //广场美图列表
    public static final String PRETTY_IMAGES = "prettyImages/list";
    //漫画排行榜
    public static final String MNAHUA_RANKING = "cartoonBillBoard/list";
    //漫画分类列表
    public static final String MANHUA_CATEGORY = "cartoonCategory/list";
    //漫画分类详情列表
    public static final String MANHUA_CATEGORY_DETAILED = "cartoonCategory/detail";
    //发送短信验证码
    public static final String GET_PHONE_CODE = "system/sendNote";
    //检测验证码是否正确
    public static final String CHECK_VERIFYCODE = "user/checkVerifycode";
    //重置密码
    public static final String RESET_PASSWORD = "user/resetPassword";
    //漫画列表
    public static final String MANHUA_LIST = "cartoonSet/list";
    //漫画详情
    public static final String MANHUA_DETAIL = "cartoonSet/detail";
    //漫画阅读列表
    public static final String MANHUA_YUEDU_LIST = "cartoonChapter/albumList";
    //更新密码
    public static final String UPDATE_PASSWORD = "user/updatePassword";
    //获取开屏广告
    public static final String GETADDS = "adImage/getBootAds";
    //新增开屏广告日志
    public static final String ADLMAGELOGADD = "adImageLog/add";
    //根据版本查询广告列表
    public static final String ADLMAGE_LIST = "adImage/list";
    //排行榜列表
    public static final String MANHUA_BD_LIST = "cartoonBillBoard/getCartoonSetListByBillBoard";
    //个人意见反馈列表
    public static final String FEEDBACK = "feedback/withSystemReply";
    //用户为消息回复评论
    public static final String COMMENT_INFORMATION = "content/commentMessage";
    //用户追评
    public static final String COMMENT_REPLAY_INFORMATION = "content/replyMessage";
    //用户反馈详情
    public static final String COMMENT_WITHUSERINFORM = "content/withUserReply";
    //意见栏提醒是否有新消息
    public static final String NOTIFY_WITHINFORM = "informMessage/withInform";
    //用户评论列表
    public static final String MESSAGE_WITHUSERCOMMENT = "content/withUserComment";
    //用户收到的赞列表
    public static final String MESSAGE_WITHUSERPRAISE = "actionType/withUserPraise";

    //漫画搜索
    public static final String MANHUA_RESOU = "cartoonSearch/keywordList";
    //点击榜
    public static final String MANHUA_DIANJI = "cartoonBillBoard/hitBillBoard";
    /**
     * Holds the same path as MANHUA_DIANJI, so both names reach the hit billboard action; editing
     * one constant leaves the other unchanged.
     */
    public static final String MANHUA_DAHJIALOOK = "cartoonBillBoard/hitBillBoard";
    //添加收藏
    public static final String MANHUA_SC_ADD = "cartoonCollection/add";
    /** 取消收藏 */
    public static final String MANHUA_SC_CANCEL = "cartoonCollection/cancel";
    /**
     * Fetches the user's collection list, alongside the add, cancel and updateCollection paths
     * that share the cartoonCollection controller.
     */
    public static final String MANHUA_SC_LIST = "cartoonCollection/getUserCollectionList";
    //收藏榜
    public static final String MANHUA_SHOUCANG = "cartoonBillBoard/collectionBillBoard";
    /** 更新收藏*/
    public static final String MANHUA_UP_collection ="cartoonCollection/updateCollection";
    /** 漫画更新 */
    public static final String MANHUA_GENGXING = "cartoonSet/recentUpdateBillBoard";

   /**
    * 漫画阅读历史
    */
    public static final String MANHUA_LU = "cartoonSet/userContinueReadList";
    /**
     * 漫画阅读
     */
    public static final String MANHUA_YUEDU = "cartoonChapter/detail";

    /**
     * 新增漫画阅读历史
     */
    public static final String MANHUA_READ_ADD = "cartoonReadHistory/add";

    /**
     * 漫画阅读历史列表
     */
    public static final String MANHUA_YUEDU_History = "cartoonReadHistory/getUserReadHistoryList";

    /**
     * 漫画分类列表
     */
    public static final String MANHUA_LB_LIST = "cartoonCategory/getCartoonSetListByCategory";

    /**
     * 是否有礼品
     */
    public static final String MANHUA_GIFTS = "quDaoConfig/checkIsEnableGift";


}
