/*
 * Plain holder for one vote option: its id, image URL, title, vote count, parent vote id, order
 * and an existVote value. Its only logic is trimming the percentage string in getVoteRatio.
 */
package com.cn.zenvenia.bean;

public class VoteOptionBean {
	private int id;//选项ID
	private String images;//图片URL
	private String title;//选项信息
	private String voteRatio;//投票比例
	private int voteQty;//票数
	private int voteID;//投票ID
	private int order;//排序
	private int existVote;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Strips decimals from a ratio, so "33.33%" becomes "33%". Values strictly between 0 and 1
	 * keep some digits: "0.5%" stays "0.5%" and "0.05%" stays "0.05%". A ratio containing "." must
	 * also contain "%". The trimmed text overwrites the field, so later calls see the shortened
	 * value.
	 */
	public String getVoteRatio() { 
		//进行去小数的百分比处理
		if(voteRatio != null && voteRatio.contains(".")){
			voteRatio = voteRatio.substring(0, voteRatio.lastIndexOf("%"));
			if((Float.parseFloat(voteRatio) > 0) && (Float.parseFloat(voteRatio) < 1) ){//大于0且小于1时保留小数
				if((Float.parseFloat(voteRatio) < 0.1)){
					voteRatio = voteRatio.substring(0,voteRatio.lastIndexOf(".")+3)+"%";
				}else{
					voteRatio = voteRatio.substring(0,voteRatio.lastIndexOf(".")+2)+"%";
				}
			}else{
				voteRatio = voteRatio.substring(0,voteRatio.lastIndexOf("."))+"%";
			}
		}
		return voteRatio;
	}
	public void setVoteRatio(String voteRatio) {
		this.voteRatio = voteRatio;
	}
	public int getVoteQty() {
		return voteQty;
	}
	public void setVoteQty(int voteQty) {
		this.voteQty = voteQty;
	}
	public int getVoteID() {
		return voteID;
	}
	public void setVoteID(int voteID) {
		this.voteID = voteID;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public int getExistVote() {
		return existVote;
	}
	public void setExistVote(int existVote) {
		this.existVote = existVote;
	}
	
}
