// Stand-in for the InstallShield MultiPlatform (ISMP) host: per-child constraints (fill and alignment) of a ColumnLayout.
package com.installshield.swing;

/**
 * Tells a {@link ColumnLayout} how one child sits in its column: which way it
 * is stretched ({@code fill}, a bit set of HORIZONTAL and VERTICAL) and where a
 * child that is not stretched across sits ({@code alignment}, LEFT, CENTER or
 * RIGHT, the javax.swing.SwingConstants values).
 */
public class ColumnConstraints implements Cloneable {

    public static final int NONE = 0;
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int BOTH = HORIZONTAL | VERTICAL;

    public static final int CENTER = 0;
    public static final int LEFT = 2;
    public static final int RIGHT = 4;

    public final int fill;
    public final int alignment;

    public ColumnConstraints(int fill, int alignment) {
        if ((fill & ~BOTH) != 0) {
            throw new IllegalArgumentException("bad fill: " + fill);
        }
        if (alignment != CENTER && alignment != LEFT && alignment != RIGHT) {
            throw new IllegalArgumentException("bad alignment: " + alignment);
        }
        this.fill = fill;
        this.alignment = alignment;
    }

    /** Preferred size, at the left edge. */
    public static ColumnConstraints createLeftAlign() {
        return new ColumnConstraints(NONE, LEFT);
    }

    /** Full width; takes a share of the column's spare height. */
    public static ColumnConstraints createVerticalFill() {
        return new ColumnConstraints(BOTH, LEFT);
    }

    /** Full width, preferred height. */
    public static ColumnConstraints createHorizontalFill() {
        return new ColumnConstraints(HORIZONTAL, LEFT);
    }

    public boolean fillsHorizontally() {
        return (fill & HORIZONTAL) != 0;
    }

    public boolean fillsVertically() {
        return (fill & VERTICAL) != 0;
    }

    public String toString() {
        return "ColumnConstraints[fill=" + fill + ",alignment=" + alignment + "]";
    }
}
