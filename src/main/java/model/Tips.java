/*
 * Serializable holder for one tip: a boxed id that may be null, its content text, and a primitive
 * updateTimeLocal that reads 0 until set.
 */
package model;

import java.io.Serializable;

public class Tips implements Serializable {
    private Long id;
    private String content;
    private long updateTimeLocal;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdateTimeLocal() {
        return updateTimeLocal;
    }

    public void setUpdateTimeLocal(long updateTimeLocal) {
        this.updateTimeLocal = updateTimeLocal;
    }
}
