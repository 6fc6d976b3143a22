package com.cn.zenvenia.utils;

/**
 *
 * @ClassName: RowActionEnum
 * @Description: rowAction(协议对应的值)
 *
 */
public enum RowActionEnum {
	// 新首
	MY_FIRST,
	/**
	 * The only lower-camel-case constant. valueOf is case-sensitive, so lookups by name must use
	 * this exact spelling.
	 */
	checkboxAction,
	//仅在wifi下阅读
	NET_READ,
	//仅在wifi下下载
	NET_DOWNLOAD,
	//设置
	SETTINGS,
	//修改密码
	UPDATE_PASSWORD,
	//未注册跳转
	NO_LOGIN,
	//我的积分
	MY_SCORE,
	//我的资讯评论
	MY_COMMENT_INFORMATION,
	//我的资讯收藏
	MY_COLLECT_INFORMATION,
	//我的资讯奖品
	MY_PRIZE_INFORMATION,
	//我的漫画评论
	MY_COMMENT_COMIC,
	//我的漫画历史
	MY_HISTORY_COMIC,
	//我的漫画收藏
	MY_COLLECT_COMIC,
	//我的漫画已下载
	MY_DOWNLOADED_COMIC,
	//我的图片评论
	MY_COMMENT_PICTRUE,
	//我的图片奖品
	MY_PRIZE_PICTRUE,
	//我的上传图片
	MY_UPLOAD_PICTRUE,
	//我的收到礼物
	MY_RECEIVED_GIFT,
	//我的关注游戏
	MY_ATTENT_GAME,
	//我的通知
	MY_NOTIFY,
	//关于我们
	ABOUT_US,
	//检查更新
	V_UPDATE,
	//清理缓存
	CLEAR_TEMP,
	//设置反馈
	SETING_FANKUI
}
