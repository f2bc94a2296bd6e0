/*
 * A mutable drawer-row model with no JSON mapping; only the setters fill it.
 */
package com.midatix.taxiapp.pojo;

/**
 * A drawer row: title with its normal and selected icon resources.
 */
public class NavigationItem {

    private String title;
    /**
     * icon and selIcon are drawable resource ids, and they stay 0 when never set because int
     * fields default to 0.
     */
    private int icon;
    private int selIcon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getSelIcon() {
        return selIcon;
    }

    public void setSelIcon(int selIcon) {
        this.selIcon = selIcon;
    }

}
