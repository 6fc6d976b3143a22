package com.cn.zenvenia.information.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 
 * @ClassName: AdInformationBean
 */
public class AdInformationBean implements Serializable {

	private String adminID;// 资讯作者ID
	@DatabaseField
	private int code; // 响应码
	@DatabaseField
	private String commentCount;// 评论数
	@DatabaseField
	private String contentValue;// APP端普通资讯信息内容
	private String createTime;// 时间
	private String customType; // 自定义类型
	private String customValue; // 自定义值
	
	
	private String id; // 编号
	private String images; // 图片
	private String modifyTime; // 时间
	@DatabaseField
	private String praiseCount;// 点赞数
	@DatabaseField
	private String shareContent;// 分享内容
	@DatabaseField
	private String shareUrl;// APP端分享链接地址
	private String status; // 资讯状态(0:删除 1：正常 2:屏蔽)
	@DatabaseField
	private int userPraiseExists;// 用户资讯是否被点赞(大于0:已点赞 0:没有)

	@DatabaseField
	private String viewCount;


}
