/*
 * Wraps a single label string: the no-argument constructor leaves it null, and the other
 * constructor sets it at once.
 */
package model;

public class ImageHistoryLabel {
    private String label;

    public ImageHistoryLabel() {
    }

    public ImageHistoryLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
