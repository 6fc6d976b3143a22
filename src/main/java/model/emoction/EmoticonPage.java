/*
 * Holds one grid page of emoticons: its slice of the list plus line and row counts, which
 * EmoticonPageSet.Builder.build copies from the set into each page.
 */
package model.emoction;

import java.util.List;

/**
 * 1.定义单个表情页，用于填充网格控件
 */
public class EmoticonPage {
    //当前的分页下表情集合
    private List<Emoticon> mEmoticonList;
    //所占的行数
    private int mLine;
    //所占的列数
    private int mRow;

    public List<Emoticon> getEmoticonList() {
        return mEmoticonList;
    }

    public void setEmoticonList(List<Emoticon> emoticonList) {
        mEmoticonList = emoticonList;
    }

    public int getLine() {
        return mLine;
    }

    public void setLine(int line) {
        mLine = line;
    }

    public int getRow() {
        return mRow;
    }

    public void setRow(int row) {
        mRow = row;
    }
}
