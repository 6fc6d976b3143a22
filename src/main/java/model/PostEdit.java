/*
 * Serializable draft made of a title, text and a list of image strings, with no logic.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post being written, kept as a draft.
 */
public class PostEdit implements Serializable {
    private String title;
    private String content;
    private ArrayList<String> imageUrls;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Stores the given ArrayList itself, so the caller and the draft share it, and serializing the
     * draft writes that list along with it.
     */
    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
