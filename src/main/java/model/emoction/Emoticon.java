/*
 * Pairs an emoticon's text content with an icon URI string; the content-only and empty
 * constructors leave the URI null.
 */
package model.emoction;

// 表情实体
public class Emoticon {
    //资源uri
    private String mIconUri;
    //内容
    private String mContent;

    public Emoticon(String iconUri, String content) {
        mIconUri = iconUri;
        mContent = content;
    }

    public Emoticon(String content) {
        mContent = content;
    }

    public Emoticon() {
    }

    public String getIconUri() {
        return mIconUri;
    }

    public void setIconUri(String iconUri) {
        mIconUri = iconUri;
    }

    public void setIconUri(int iconId) {
        // Stores the number as decimal text, e.g. 12 becomes "12".
        mIconUri = "" + iconId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
