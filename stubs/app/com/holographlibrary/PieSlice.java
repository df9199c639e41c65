// Stand-in for HoloGraphLibrary's com.holographlibrary.PieSlice, written for this project from the
// app's callers (own code, not the library's).
package com.holographlibrary;

/**
 * One slice of a {@link PieGraph}: its colour and its value (its share is value / sum of values).
 */
public class PieSlice {

    private int color;
    private float value;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
