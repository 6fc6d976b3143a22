package model;

/**
 * One local picture.
 */
public class ImagePickerLocal {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
