/*
 * Holds the server addresses the app calls: three mutable static URLs derived from one base
 * string, and a long list of fixed relative endpoint paths grouped by feature, from user accounts,
 * follows and scores through messages, comments, feedback, images and comics to gifts and devices.
 * follow(base) fills root, ABOUT_US and DISCLAIMER_US and then copies root into ApiConfig.baseUrl;
 * until it runs, the three fields hold null. Calling follow again with another base replaces all
 * four values, so any code that kept an earlier URL string still has the old one. The endpoint
 * constants are compile-time strings and do not depend on follow.
 */
package com.cn.zenvenia.config;

/**
 * The endpoint constants below are relative paths with no leading slash, mostly in
 * "controller/action" form, and some carry a version prefix such as "v3/" or "v5/". They are final
 * and need no setup. A few share a path: MANHUA_DIANJI and MANHUA_DAHJIALOOK both name
 * "cartoonBillBoard/hitBillBoard", and BEAUTIFUL_MY_UPLOAD_LIST and
 * PRETTYIMAGES_GETUSERUPLOADIMAGELIST both name "prettyImages/getUserUploadImageList", so changing
 * one leaves the other on the old path.
 */
public class ServerAction {
	// The index.php API and its pages follow the app's base-URL setting (see follow).
	public static String root;
	
	/**
	 * Not under index.php: with base "B" this becomes "B/app/about.php", a page address beside the
	 * API rather than an API action; it is null until follow runs.
	 */
	public static String ABOUT_US;
	/**
	 * Null until follow runs; after that it is base + "/disclaimer.html", a static page at the
	 * base root.
	 */
	public static String DISCLAIMER_US; //免责声明

	/** Points the index.php API and its pages at base, the app's base-URL setting. */
	public static void follow(String base) {
		// Plain concatenation with no trimming: base "B" gives "B/index.php", base "B/" gives
		// "B//index.php", and a null base gives "null/index.php", because Java string
		// concatenation turns null into "null".
		root = base + "/index.php";
		// Computed from base, not from root, so it never includes index.php.
		ABOUT_US = base + "/app/about.php";
		// Also built straight from base, so it sits one level above the about page's app
		// directory.
		DISCLAIMER_US = base + "/disclaimer.html";
		// Runs after root is assigned, so ApiConfig.baseUrl receives the new value including
		// /index.php rather than the bare base. If this line were moved above the root assignment,
		// it would copy the previous root, or null on the first call.
		ApiConfig.baseUrl = root;
	}
	
	// 获取七牛的token
	public final static String GET_UPLOAD_TOKEN = "system/getUpToken";
	// 查询APP系统是否需要强制更新
	public final static String SYSTEMUPDATE = "system/checkAppNeedUpdate";
	// 日志
	public final static String SYSTEMLOG = "system/log";
	// 获取验证码
	public final static String GET_PHONE_CODE = "system/sendNote";
	// 用户详情
	public final static String USER_DETAIL = "user/detail";
	// 获取用户详情列表By用户ID集合
	public final static String USER_GETUSERLISTBYIDS = "user/getUserListByIds";
	
	// 用户注册
	public final static String USER_REGISTER = "user/add";
	// 用户登录
	public final static String USER_LOGIN = "user/login";
	// 用户信息修改
	public final static String USER_INFO_UPDATE = "user/update";
	// 重置密码
	public final static String RESET_PASSWORD = "user/resetPassword";
	// 修改用户密码
	public final static String UPDATE_PASSWORD = "user/updatePassword";
	// 获取用户数据
	public final static String USER_USERDATA = "user/userData";
	// 获取用户基本信息
	public final static String USER_INFO_CENTER = "v3/user/centre";
	// 检测验证码
	public final static String CHECK_VERIFYCODE = "user/checkVerifycode";
	// 第三方登录
	public final static String UNION_LOGIN = "user/unionLogin";
	// 申请即时通讯
	public final static String APPLY_EMCHAT = "user/applyEmChat";
	// 第三方绑定手机号
	public final static String BIND_USERNAME = "user/bindUsername";

	// 关注
	public static final String USERCONCERN_CONCERN = "userConcern/concern";
	// 我关注的人的信息列表
	public static final String USERCONCERN_CONCERNLIST = "userConcern/concernList";
	// 我的粉丝信息列表
	public static final String USERCONCERN_FANSLIST = "userConcern/fansList";

	/**********************************会员状态以及积分接口***********************************/
	// 获取用户状态信息
	public final static String GET_MY_SCORE = "userScore/center";
	// 加分及签到
	public final static String USERSCORE_ADD = "userScore/add";
	/***************** 消息 *****************/
	// 消息列表
	public final static String MESSAGE_LIST = "message/list";
	// 消息标签列表
	public final static String MESSAGETAGS = "messageTags/list";
	// 专题列表
	public final static String SPECIALLIST = "special/list";
	// 专题分页列表
	public final static String MESSAGESPECIALLIST = "special/moreList";
	// 详情页
	public final static String INFORMATION_DETAIL = "message/detail";
	// 内容列表
	public final static String MESSAGE_CONTENTLIST = "message/contentList";
	// 信息点赞
	public final static String INFORMATION_PRAISE = "message/praise";
	// 专题明细
	public final static String SPECIAL_GETMESSAGELISTBYSPECIAL = "special/getMessageListBySpecial";
	// 评论
	public final static String COMMENT_INFORMATION = "content/commentMessage";
	// 回复
	public final static String COMMENT_REPLAY_INFORMATION = "content/replyMessage";

	/***************** 评论 *****************/
	// 我的评论列表
	public final static String CONTENT_REPLYLIST = "content/replyList";
	// 我的赞列表
	public final static String CONTENT_PRAISELIST = "content/praiseList";
	// 赞
	public final static String CONTENT_PRAISE = "content/praise";
	// 访问微社交主题时的内容列表
	public final static String CONTENT_GETNODELIST = "content/getNodeList";
	// 评论详情(微社交)
	public final static String COMMENT_DETAIL = "content/detail";
	// 删除评论
	public static final String DELETE_COMMENT = "content/delete";
	// 我的评论/ (通过消息)
	public static final String COMMENT_WITHUSERINFORM = "v3/content/withUserReply";
	//我的评论（漫画）
	public static final String MY_COMMENT_COMIC = "content/withUserCartoonComment";
	//我的顶赞（图片）
	public static final String MY_PRAISE_PICTRUE = "actionType/withUserPicPraise";
	//我的评论(图片)
	public static final String MY_COMMENT_PICTRUE = "content/withUserPicComment";
	/***************** 消息-反馈 *****************/
	// 投诉&建议
	public final static String FEEDBACK = "feedback/withSystemReply";
	// 意见反馈
	public static final String FEED_BACK = "feedback/add";
	/****************** 评论-通知 *****************/
	public final static String NOTIFY_WITHINFORM = "informMessage/withInform";

	/**
	 * 节点
	 */
	public final static String NODE_DETAIL = "content/nodeDetail";

	/***************** 评论-通知 *****************/
	public final static String RECIEVE_PRAISE = "actionType/getPraiseWithUserReply";
	//访问回复的顶赞列表(微社交)
	public final static String ACTIONTYPE_GETPRAISELIST = "ActionType/getPraiseList";
	/***************** 漫画 *****************/
	// 美图标签
	public static final String BEAUTIFUL_LABEL = "prettyImages/getLabelList";
	// 美图上传
	public static final String BEAUTIFUL_UPLOAD = "prettyImages/add";
	// 美图点赞
	public static final String BEAUTIFUL_PRAISE = "prettyImages/praise";
	// 获取我上传的图片数
	public static final String BEAUTIFUL_MY_UPLOAD_LIST = "prettyImages/getUserUploadImageList";
	// 美图列表
	public final static String PRETTY_IMAGES = "prettyImages/list";
	// 美图列表(获取某个话题列表)
	public final static String PRETTYIMAGES_CONTENTLIST = "prettyImages/contentList";
	// 美图列表(点赞)
	public final static String PRETTYIMAGES_PRAISELIST = "prettyImages/praiseList";
	// 美图详情
	public final static String IMAGE_DETAIL = "prettyImages/detail";
	// 美图用户发布列表
	public final static String PRETTYIMAGES_GETUSERUPLOADIMAGELIST = "prettyImages/getUserUploadImageList";

	// /adImage/list
	public final static String ADLMAGE_LIST = "adImage/list";
	// /adImageLog/add
	public final static String ADLMAGELOGADD = "adImageLog/add";
	// 漫画(收藏)
	public static final String MANHUA_SHOUCANG = "cartoonBillBoard/collectionBillBoard";
	// 漫画(点击)
	public static final String MANHUA_DIANJI = "cartoonBillBoard/hitBillBoard";
	// 漫画(点赞)
	public static final String MANHUA_DAHJIALOOK = "cartoonBillBoard/hitBillBoard";
				 
	// 漫画(更新漫画信息)
	public static final String MANHUA_UPDATECARTOONINFOS = "cartoonSet/getUpdatedCartoonInfos";
	// 漫画(获取漫画列表By连载WAP)
	public static final String MANHUA_LU = "cartoonSet/userContinueReadList";
	// 漫画(搜索关键词)
	public static final String MANHUA_RESOU = "cartoonSearch/keywordList";
	// 漫画(获取热门关键词)
	public static final String MNAHUA_RANKING = "cartoonBillBoard/list";
	// 漫画(更新更新状态)
	public static final String MANHUA_GENGXING = "cartoonSet/recentUpdateBillBoard";
	// 漫画(列表)
	public static final String MANHUA_LIST = "cartoonSet/list";
	// v5/recommend/getUserRecommendList
	public static final String MANHUA_RECOMMEND = "v5/recommend/getUserRecommendList";
	// 漫画(分类列表)
	public static final String MANHUA_CATEGORY = "cartoonCategory/list";
	// 漫画(详情)
	public static final String MANHUA_CATEGORY_DETAILED = "cartoonCategory/detail";
	// 漫画(排行榜列表)
	public static final String MANHUA_BD_LIST = "cartoonBillBoard/getCartoonSetListByBillBoard";
	// 分类信息内的按分类ID获取漫画排行列表 category_id
	public static final String MANHUA_LB_LIST = "cartoonCategory/getCartoonSetListByCategory";
	// 漫画(阅读)
	public static final String MANHUA_YUEDU = "cartoonChapter/detail";
	// 漫画(列表)
	public static final String MANHUA_YUEDU_LIST = "cartoonChapter/albumList";
	// 漫画(收藏列表) /cartoonCollection/getUserCollectionList
	public static final String MANHUA_SC_LIST = "cartoonCollection/getUserCollectionList";
	// 漫画(收藏添加) /cartoonCollection/add
	public static final String MANHUA_SC_ADD = "cartoonCollection/add";
	// 漫画(收藏取消) /cartoonCollection/cancel
	public static final String MANHUA_SC_CANCEL = "cartoonCollection/cancel";
	// 漫画(相关漫画) /v3/cartoonSet/relativeList
	public static final String MANHUA_RELATIVELIST = "v3/cartoonSet/relativeList";

	// /cartoonReadHistory/getUserReadHistoryList
	public static final String MANHUA_YUEDU_History = "cartoonReadHistory/getUserReadHistoryList";
	// 漫画(收藏内容与服务器同步) /cartoonCollection/synUserCollectionInfo
	public static final String MANHUA_UPDATECOLLECTIONSTATUS = "cartoonCollection/synUserCollectionInfo";
	// 漫画(收藏) /cartoonCollection/updateCollection
	public static final String MANHUA_UP_collection = "cartoonCollection/updateCollection";
	// 漫画(本地浏览记录与服务端同步) /cartoonReadHistory/synUserReadInfo
	public static final String MANHUA_UPDATEHISTORY = "cartoonReadHistory/synUserReadInfo";
	// 漫画(浏览记录添加) /cartoonReadHistory/add
	public static final String MANHUA_READ_ADD = "cartoonReadHistory/add";

	// 礼物
	public final static String GIFT_LIST = "gift/list";
	// 礼物详情
	public final static String PRIZE_DETAIL = "gift/detail";
	// 礼物领取
	public final static String PRIZE_CODE = "giftCode/getCode";
	// 我的奖品
	public final static String MY_PRIZE_LIST = "giftCode/withUser";
	// 绘本 /cartoonChapter/detail /cartoonSet/contentList
	public final static String CARTOONSET_CONTENTLIST = "cartoonSet/contentList";
	//判断漫画是否存在 /quDaoConfig/checkIsEnableGift
	public final static String MANHUA_GIFTS="quDaoConfig/checkIsEnableGift";
	//扫描二维码 获取门票 ticket/scanQRCode
	public final static String GETTICKET= "ticket/scanQRCode";
	//广告 adImage/getBootAds
	public final static String GETADDS= "adImage/getBootAds";
	//麦萌设备接口 device/synDeviceInfo
	public final static String ZENVENIA_DEVICE= "device/synDeviceInfo";

}
