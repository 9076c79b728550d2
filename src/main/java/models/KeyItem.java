/*
 * Pairs a picture's resource id with whether it is the marked choice; only the marked flag can
 * change after construction.
 */
package models;

public class KeyItem {
    private final int resId;
    private boolean selected;

    public KeyItem(int resId, boolean selected) {
        this.resId = resId;
        this.selected = selected;
    }

    public int getResId() {
        return resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
