/*
 * ORMLite-mapped join row linking one RecommendItemBean to one InfoDetailBean, so a recommendation
 * can hold many detail items and a detail item can appear in many recommendations. Each row also
 * keeps an order value for sorting.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 推荐数据多对多实体类
 */
@DatabaseTable(tableName="RecommendItemInfoDetailBean")
public class RecommendItemInfoDetailBean implements Serializable {

	private static final long serialVersionUID = 2525502556301896122L;
	public static final String ID = "RecommendItemInfoDetailBean_id";

	/**
	 * ORMLite needs this no-argument constructor to build objects when it reads rows.
	 */
	public RecommendItemInfoDetailBean() {
	}

	public RecommendItemInfoDetailBean(int id, InfoDetailBean infoDetailBean,
			RecommendItemBean recommendItemBean) {
		this.id = id;
		this.InfoDetailBean = infoDetailBean;
		this.RecommendItemBean = recommendItemBean;
	}

	/**
	 * The database assigns this key on insert.
	 */
	@DatabaseField(columnName = "_id", generatedId = true)
	private int id;
	/**
	 * foreign=true stores only the referenced object's id in this column. A queried row comes back
	 * with just that id filled in.
	 */
	@DatabaseField(columnName="RecommendItemBean_id", foreign=true)
	private RecommendItemBean RecommendItemBean;
	@DatabaseField(columnName="InfoDetailBean_id", foreign=true)
	private InfoDetailBean InfoDetailBean;
	/** 排序*/
	@DatabaseField
	private int order;
	
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public InfoDetailBean getInfoDetailBean() {
		return InfoDetailBean;
	}

	public void setInfoDetailBean(InfoDetailBean infoDetailBean) {
		this.InfoDetailBean = infoDetailBean;
	}

	public RecommendItemBean getRecommendItemBean() {
		return RecommendItemBean;
	}

	public void setRecommendItemBean(RecommendItemBean recommendItemBean) {
		this.RecommendItemBean = recommendItemBean;
	}

}
