// Stand-in for the InstallShield MultiPlatform (ISMP) host: per-child constraints (fill and alignment) of a ColumnLayout.
package com.installshield.swing;

/**
 * Tells a {@link ColumnLayout} which way one child is stretched ({@code fill},
 * a bit set of HORIZONTAL and VERTICAL). The alignment is LEFT (2, the
 * javax.swing.SwingConstants value), the only one the IDE's panels use: a
 * child that is not stretched across sits at the left edge.
 */
public class ColumnConstraints {

    public static final int NONE = 0;
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int BOTH = HORIZONTAL | VERTICAL;

    public static final int LEFT = 2;

    public final int fill;

    public ColumnConstraints(int fill, int alignment) {
        this.fill = fill;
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
}
