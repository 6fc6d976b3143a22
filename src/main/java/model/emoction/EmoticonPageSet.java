/*
 * Describes one emoticon category whose emoticons are cut into fixed-size pages. A Builder
 * collects line, row, emoticon list, icon and name; build() computes the page count and page
 * slices and then passes everything to the constructor. Setters on the built set only replace
 * fields, so changing line, row or the list afterwards leaves pageCount and the page list as they
 * were.
 */
package model.emoction;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 1.定义全部表情的模型，总表情集合也分页设计
 */
public class EmoticonPageSet {

    /**
     * Each instance gets a fresh random id when created; setUuid can replace it.
     */
    private String uuid = UUID.randomUUID().toString();
    //所占的行数
    private int mLine;
    //所占的列数
    private int mRow;
    //总的表情内容
    private List<Emoticon> mEmoticonList;
    //总页数
    private int mPageCount;
    //是否显示指示点
    private boolean mIsShowIndicator;
    //静态展示的表情分页
    private LinkedList<EmoticonPage> mEmoticonPageList;
    //分类栏 资源图片
    private String mIconUri;
    //点击对应分类所显示的名称
    private String mSetName;

    /**
     * Takes the builder's page list by reference, not as a copy; if this constructor is called
     * without build(), pageCount is 0 and the page list is empty.
     */
    public EmoticonPageSet(Builder builder) {
        mLine = builder.line;
        mRow = builder.row;
        mEmoticonList = builder.emoticonList;
        mPageCount = builder.pageCount;
        mIsShowIndicator = builder.isShowIndicator;
        mEmoticonPageList = builder.emoticonPages;
        mIconUri = builder.iconUri;
        mSetName = builder.setName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public List<Emoticon> getEmoticonList() {
        return mEmoticonList;
    }

    public void setEmoticonList(List<Emoticon> emoticonList) {
        mEmoticonList = emoticonList;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public boolean isIsShowIndicator() {
        return mIsShowIndicator;
    }

    public void setIsShowIndicator(boolean isShowIndicator) {
        mIsShowIndicator = isShowIndicator;
    }

    public LinkedList<EmoticonPage> getEmoticonPageList() {
        return mEmoticonPageList;
    }

    public void setEmoticonPageList(LinkedList<EmoticonPage> emoticonPageList) {
        mEmoticonPageList = emoticonPageList;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public void setIconUri(String iconUri) {
        mIconUri = iconUri;
    }

    public String getSetName() {
        return mSetName;
    }

    public void setSetName(String setName) {
        mSetName = setName;
    }

    public static class Builder {

        protected int line;
        protected int row;
        protected List<Emoticon> emoticonList;
        protected int pageCount;
        protected LinkedList<EmoticonPage> emoticonPages = new LinkedList<>();
        protected boolean isShowIndicator = true;
        protected String iconUri;
        protected String setName;

        /**
         * 行数
         */
        public Builder setLine(int line) {
            this.line = line;

            return this;
        }

        /**
         * 列数
         */
        public Builder setRow(int row) {
            this.row = row;

            return this;
        }

        /**
         * 表情集合
         */
        public Builder setEmoticonList(List<Emoticon> emoticonList) {
            this.emoticonList = emoticonList;

            return this;
        }

        /**
         * 是否显示指示点
         */
        public Builder setShowIndicator(boolean showIndicator) {
            isShowIndicator = showIndicator;

            return this;
        }

        /**
         * 分类表情图标
         */
        public Builder setIconUri(String iconUri) {
            this.iconUri = iconUri;

            return this;
        }

        public Builder setIconUri(int iconId) {
            iconUri = iconId + "";

            return this;
        }

        /**
         * 设置点击分类显示的名称
         */
        public Builder setSetName(String setName) {
            this.setName = setName;

            return this;
        }

        /**
         * 创建表情对象
         */
        public EmoticonPageSet build() {
            // emoticonList must be set before build, since its size is read first; line and row
            // should both be positive because pageSize is their product.
            int emoticonListSize = emoticonList.size();
            int pageSize = this.line * this.row;
            //得到页数
            pageCount = (int) Math.ceil(emoticonList.size() * 1.0 / pageSize);

            int toIndex = pageSize > emoticonListSize ? emoticonListSize : pageSize;
            // Clearing lets build() run again without appending duplicate pages; a set from an
            // earlier build shares this list, so its pages are replaced too.
            if (!emoticonPages.isEmpty()) {
                emoticonPages.clear();
            }
            for (int i = 0, startIndex = 0; i < pageCount; i++, startIndex = pageSize * i) {
                //得到最终的分页内容
                EmoticonPage emoticonPage = new EmoticonPage();
                emoticonPage.setLine(this.line);
                emoticonPage.setRow(this.row);
                // Each page holds a subList view backed by emoticonList.
                emoticonPage.setEmoticonList(emoticonList.subList(startIndex, toIndex));

                emoticonPages.add(emoticonPage);

                // The loop update starts the next page at (i + 1) * pageSize, so its end is one
                // pageSize further, then clamped to the list size; 50 emoticons with pageSize 21
                // give slices 0-21, 21-42 and 42-50.
                toIndex = (i + 1) * pageSize + pageSize;
                toIndex = toIndex < emoticonListSize ? toIndex : emoticonListSize;
            }

            return new EmoticonPageSet(this);
        }
    }
}
