/*
 * Describes one user as a row of the ORMLite table "UserBean" and as a Serializable value object
 * holding profile text, account flags, sign-in progress and many counters. Most counters are kept
 * as strings and a few as ints, so callers parse or compare the text themselves. The class has
 * only field accessors. The one with logic, getUserInformUnreadCount, turns a missing count into
 * "0" and writes that back into the field, so a later save stores "0". Fields with initializers
 * start at "0" or "0.0" only on a freshly constructed object, and setters accept any value, null
 * included.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "UserBean")
public class UserBean implements Serializable{
	/**
	 * A fixed serialVersionUID lets serialized instances still be read after compatible field
	 * changes; changing this number makes old serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id = true makes this string the table's primary key, so two users with the same id cannot be
	 * stored as separate rows.
	 */
	@DatabaseField(columnName = "_id", id = true)
	private String id;//主键
	@DatabaseField
	private String status;//状态(是否使用 0：删除；1：使用中)
	@DatabaseField
	private String genre;//用户来源标识 0:本地注册，1：QQ；2：微博
	@DatabaseField
	private String level;//用户等级（0）
	@DatabaseField
	private String createTime;//创建时间
	@DatabaseField
	private String modifyTime;//最后一次修改时间
	@DatabaseField
	private String sex;//性别
	@DatabaseField
	private String name;//用户名
	@DatabaseField
	private String username;//用户名
	@DatabaseField
	private String signature;//个性签名
	@DatabaseField
	private String images;//头像
	@DatabaseField
	private String sourceType;//用户来源类型
	/**
	 * Kept as an int, while deviceInformCount and userInformUnreadCount hold their counts as text,
	 * so these three are read and compared in different ways.
	 */
	@DatabaseField
	private int informCount;//是否有新消息：0：没有；大于0：新消息条数
	@DatabaseField
	private String deviceInformCount;//同设备上未读消息数量
	/**
	 * These four counters start as "0" rather than null, so a new instance can be shown without a
	 * null check; other String counters such as praiseCount or commentCount start as null.
	 */
	@DatabaseField
	private String contentCount = "0";
	@DatabaseField
	private String nodeCount = "0";
	@DatabaseField
	private String concernCount = "0";
	@DatabaseField
	private String fansCount = "0";
	
	@DatabaseField
	private int replyUnreadCount;// 评论未读数*
	
	/**
	 * concernExists is text here but an int in UserConcernBean, so copying the value between the
	 * two classes needs a conversion.
	 */
	@DatabaseField
	private String concernExists;
	
	@DatabaseField
	private String uploadImagesCount;
	
	@DatabaseField
	private int userPraiseUnreadCount;// 我的未读赞数
	
	@DatabaseField
	private int userContentUnreadCount;// 我的未读评论数
	
	@DatabaseField
	private String giftCodeCount;//获奖信息条数
	@DatabaseField
	private String praiseCount;//被赞数量
	@DatabaseField
	private String commentCount;//评论数量
	@DatabaseField
	private String replyCount;//回复数量
	@DatabaseField
	private String userInformCount;//消息数量
	@DatabaseField
	private String userInformUnreadCount = "0";//消息未读数量
	@DatabaseField
	private int totalScore;//总积分
	@DatabaseField
	private int logintype = 0;
	@DatabaseField
	private int totalSignDays;//累计签到次数*
	@DatabaseField
	private int continueSignDays;//连续签到*
	/**
	 * Only 0 and 1 are described; setIsSignOfToday stores any int it is given.
	 */
	@DatabaseField
	private int isSignOfToday;//今天是否已签0:未签(点击签到)，1:已签
	
	@DatabaseField
	private int enableEmChat;// 是否启用环信
	
	/**
	 * Held as decimal text with default "0.0", so Integer.parseInt on it throws
	 * NumberFormatException; a decimal parse is needed.
	 */
	@DatabaseField
	private String menglin="0.0";//我的萌豆
	
	
	/**
	 * enableEmChat is a plain int flag with default 0; nothing in this class ties it to logintype
	 * or any other field.
	 */
	public int getEnableEmChat() {
		return enableEmChat;
	}
	public void setEnableEmChat(int enableEmChat) {
		this.enableEmChat = enableEmChat;
	}
	public int getReplyUnreadCount() {
		return replyUnreadCount;
	}
	public void setReplyUnreadCount(int replyUnreadCount) {
		this.replyUnreadCount = replyUnreadCount;
	}
	public int getUserPraiseUnreadCount() {
		return userPraiseUnreadCount;
	}
	public void setUserPraiseUnreadCount(int userPraiseUnreadCount) {
		this.userPraiseUnreadCount = userPraiseUnreadCount;
	}
	public int getUserContentUnreadCount() {
		return userContentUnreadCount;
	}
	public void setUserContentUnreadCount(int userContentUnreadCount) {
		this.userContentUnreadCount = userContentUnreadCount;
	}
	public int getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	public void setLogintype(int logintype) {
		this.logintype = logintype;
	}
	public int getLogintype() {
		return logintype;
	}

	public int getTotalSignDays() {
		return totalSignDays;
	}
	public void setTotalSignDays(int totalSignDays) {
		this.totalSignDays = totalSignDays;
	}
	public int getContinueSignDays() {
		return continueSignDays;
	}
	public void setContinueSignDays(int continueSignDays) {
		this.continueSignDays = continueSignDays;
	}
	public int getIsSignOfToday() {
		return isSignOfToday;
	}
	public void setIsSignOfToday(int isSignOfToday) {
		this.isSignOfToday = isSignOfToday;
	}
	/**
	 * Treats null, the empty string and the literal text "null" as no count and replaces them with
	 * "0" in the field itself, so a read changes the object. Example: after
	 * setUserInformUnreadCount("null") this returns "0", and a later save stores "0". Any other
	 * text, such as "abc", is returned unchanged.
	 */
	public String getUserInformUnreadCount() {
		if (userInformUnreadCount == null
				|| userInformUnreadCount.equals("")
				|| userInformUnreadCount.equals("null")) {
			userInformUnreadCount = "0";
		}
		
		return userInformUnreadCount;
	}
	public void setUserInformUnreadCount(String userInformUnreadCount) {
		this.userInformUnreadCount = userInformUnreadCount;
	}
	
	public void setGiftCodeCount(String giftCodeCount) {
		this.giftCodeCount = giftCodeCount;
	}
	public String getGiftCodeCount() {
		return giftCodeCount;
	}
	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}
	public String getReplyCount() {
		return replyCount;
	}
	public void setUserInformCount(String userInformCount) {
		this.userInformCount = userInformCount;
	}
	public String getUserInformCount() {
		return userInformCount;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	public String getGenre() {
		return genre;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevel() {
		return level;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSex() {
		return sex;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getSignature() {
		return signature;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getImages() {
		return images;
	}
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	public String getSourceType() {
		return sourceType;
	}
	public void setInformCount(int informCount) {
		this.informCount = informCount;
	}
	public int getInformCount() {
		return informCount;
	}
	public void setDeviceInformCount(String deviceInformCount) {
		this.deviceInformCount = deviceInformCount;
	}
	public String getDeviceInformCount() {
		return deviceInformCount;
	}
	public String getContentCount() {
		return contentCount;
	}
	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}
	public String getNodeCount() {
		return nodeCount;
	}
	public void setNodeCount(String nodeCount) {
		this.nodeCount = nodeCount;
	}
	public String getConcernCount() {
		return concernCount;
	}
	public void setConcernCount(String concernCount) {
		this.concernCount = concernCount;
	}
	public String getFansCount() {
		return fansCount;
	}
	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}
	
	public String getUploadImagesCount() {
		return uploadImagesCount;
	}
	public void setUploadImagesCount(String uploadImagesCount) {
		this.uploadImagesCount = uploadImagesCount;
	}
	
	public String getConcernExists() {
		return concernExists;
	}
	public void setConcernExists(String concernExists) {
		this.concernExists = concernExists;
	}
	public String getMenglin() {
		return menglin;
	}
	public void setMenglin(String menglin) {
		this.menglin = menglin;
	}
	
	
}
