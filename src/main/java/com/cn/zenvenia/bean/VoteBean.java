/*
 * Holds one vote with its options: topic, introduction, a deadline string, int codes for choice
 * type, show type and vote status, and the VoteOptionBean list. All fields are read-only, and the
 * list is null, not empty, until filled.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A vote.
 */
public class VoteBean implements Serializable {

    private String id;
    private String topic;
    private String introduction;
    private String deadline;
    private int choiceType;
    private int showType;
    private int voteStatus;
    private ArrayList<VoteOptionBean> voteItemList;

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public int getShowType() {
        return showType;
    }

    public int getVoteStatus() {
        return voteStatus;
    }

    public ArrayList<VoteOptionBean> getVoteItemList() {
        return voteItemList;
    }
}
