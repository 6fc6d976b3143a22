/*
 * Has no no-argument constructor, so each instance must be built with a path, which may be
 * replaced later.
 */
package model;

/**
 * One local picture.
 */
public class ImagePickerLocal {
    private String path;

    public ImagePickerLocal(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
