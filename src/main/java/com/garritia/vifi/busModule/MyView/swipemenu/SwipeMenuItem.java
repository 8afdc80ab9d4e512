/*
 * Holds what one swipe-menu button shows: title, icon, background, title color and size, and
 * width. The int-resource setters resolve strings and drawables through the context given at
 * construction. SwipeMenuListView turns each item into one button.
 */
package com.garritia.vifi.busModule.MyView.swipemenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: a title and/or an icon on a background, with a fixed width.
 */
public class SwipeMenuItem {

    private int id;
    private final Context mContext;
    private String title;
    private Drawable icon;
    private Drawable background;
    /**
     * A value of 0 leaves the button's default text color, because only non-zero colors are
     * applied.
     */
    private int titleColor;
    /**
     * In sp; 0 or less keeps the default text size.
     */
    private int titleSize;
    /**
     * In pixels; 0 or less makes the button wrap its content.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        setTitle(mContext.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIcon(int resId) {
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int resId) {
        this.background = mContext.getResources().getDrawable(resId);
    }

    /**
     * Wraps the color in a ColorDrawable and replaces any earlier background.
     */
    public void setBackgroundColor(int color) {
        this.background = new ColorDrawable(color);
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
