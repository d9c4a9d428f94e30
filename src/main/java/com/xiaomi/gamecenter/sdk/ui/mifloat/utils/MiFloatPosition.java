/*
 * A mutable pair of integer coordinates, both 0 until set, with no bounds checks.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

/** A place of the float ball. */
public class MiFloatPosition {
    private int x;
    private int y;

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

    @Override
    public String toString() {
        // With x=120 and y=480 this prints (120, 480).
        return "(" + x + ", " + y + ")";
    }
}
