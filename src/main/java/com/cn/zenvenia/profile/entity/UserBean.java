/*
 * ORMLite-mapped user profile record that is also Serializable, so one instance can be both stored
 * as a table row and passed whole between components. Each annotated field becomes a column of the
 * same name, except the key, which is stored as "_id". The counters are held as strings, except
 * informCount and logintype, which are ints. The accessors only read and write fields, with no
 * checks or conversions, so any parsing or validation is left to the callers.
 */
package com.cn.zenvenia.profile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * With no tableName given, ORMLite derives the table name from the class name.
 */
@DatabaseTable
public class UserBean implements Serializable
{
	/**
	 * Fixed so that serialized instances stay readable; changing it makes older serialized data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primary key with id = true and no generation, so the caller must set it before a create or
	 * update; rows are matched and looked up by this value.
	 */
	@DatabaseField(columnName = "_id",id = true)
	private String id;
	
	/**
	 * Stored as text like the other counters here, so arithmetic on it needs parsing by the
	 * caller.
	 */
	@DatabaseField
	private String giftCodeCount;
	
	@DatabaseField
	private String praiseCount;
	
	@DatabaseField
	private String commentCount;
	
	@DatabaseField
	private String replyCount;
	
	@DatabaseField
	private String userInformCount;
	
	@DatabaseField
	private String status;

	@DatabaseField
	private String genre;

	@DatabaseField
	private String level;
	
	@DatabaseField
	private String createTime;
	
	@DatabaseField
	private String modifyTime;
	
	@DatabaseField
	private String sex;
	
	@DatabaseField
	private String name;

	@DatabaseField
	private String username;

	@DatabaseField
	private String signature;
	
	@DatabaseField
	private String images;
	
	@DatabaseField
	private String sourceType;
	
	@DatabaseField
	private String deviceInformCount;
	
	/**
	 * Unlike the other counters this is an int column; a fresh instance holds 0.
	 */
	@DatabaseField
	private int informCount;
	
	/**
	 * Starts at 0 for new instances; when ORMLite loads a row, the stored column value replaces
	 * it.
	 */
	@DatabaseField
	private int logintype = 0;
	
	public void setLogintype(int logintype)
	{
		this.logintype = logintype;
	}
	
	public int getLogintype()
	{
		return logintype;
	}
	
	public void setGiftCodeCount(String giftCodeCount)
	{
		this.giftCodeCount = giftCodeCount;
	}

	public String getGiftCodeCount()
	{
		return giftCodeCount;
	}
	
	public void setPraiseCount(String praiseCount)
	{
		this.praiseCount = praiseCount;
	}
	
	public String getPraiseCount()
	{
		return praiseCount;
	}
	
	public void setCommentCount(String commentCount)
	{
		this.commentCount = commentCount;
	}
	
	public String getCommentCount()
	{
		return commentCount;
	}
	
	public void setReplyCount(String replyCount)
	{
		this.replyCount = replyCount;
	}
	
	public String getReplyCount()
	{
		return replyCount;
	}
	
	public void setUserInformCount(String userInformCount)
	{
		this.userInformCount = userInformCount;
	}
	
	public String getUserInformCount()
	{
		return userInformCount;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public void setGenre(String genre)
	{
		this.genre = genre;
	}
	
	public String getGenre()
	{
		return genre;
	}
	
	public void setLevel(String level)
	{
		this.level = level;
	}
	
	public String getLevel()
	{
		return level;
	}
	
	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public String getCreateTime()
	{
		return createTime;
	}
	
	public void setModifyTime(String modifyTime)
	{
		this.modifyTime = modifyTime;
	}
	
	public String getModifyTime()
	{
		return modifyTime;
	}
	
	public void setSex(String sex)
	{
		this.sex = sex;
	}
	
	public String getSex()
	{
		return sex;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setUsername(String username)
	{
		this.username = username;
	}
	
	public String getUsername()
	{
		return username;
	}
	
	public void setSignature(String signature)
	{
		this.signature = signature;
	}
	
	public String getSignature()
	{
		return signature;
	}
	
	public void setImages(String images)
	{
		this.images = images;
	}
	
	public String getImages()
	{
		return images;
	}
	
	public void setSourceType(String sourceType)
	{
		this.sourceType = sourceType;
	}

	public String getSourceType()
	{
		return sourceType;
	}

	public void setInformCount(int informCount)
	{
		this.informCount = informCount;
	}
	
	public int getInformCount()
	{
		return informCount;
	}

	
	public void setDeviceInformCount(String deviceInformCount)
	{
		this.deviceInformCount = deviceInformCount;
	}
	
	public String getDeviceInformCount()
	{
		return deviceInformCount;
	}
}
