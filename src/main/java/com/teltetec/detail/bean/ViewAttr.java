/*
 * A Parcelable rectangle in pixels: four ints written to and read from the parcel in the order x,
 * y, width, height. Setters fill it one field at a time; a new instance starts at all zeros.
 */
package com.teltetec.detail.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a view stands on screen and how large it is, handed between pages for the shared
 * transition.
 */
public class ViewAttr implements Parcelable {

    private int x;
    private int y;
    private int width;
    private int height;

    public ViewAttr() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a new field has to go in both places at the
     * same position.
     */
    protected ViewAttr(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so no content flags.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the object from a parcel, such as the "attr" route extra.
     */
    public static final Creator<ViewAttr> CREATOR = new Creator<ViewAttr>() {
        @Override
        public ViewAttr createFromParcel(Parcel in) {
            return new ViewAttr(in);
        }

        @Override
        public ViewAttr[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new ViewAttr[size];
        }
    };
}
