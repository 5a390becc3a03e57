// Stand-in for the InstallShield MultiPlatform (ISMP) host: invisible spacer components for layouts.
package com.installshield.swing;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

public class Spacing {

    private Spacing() {
    }

    /**
     * An invisible component {@code size} pixels high and no wider than
     * needed. It may be stretched: a ColumnLayout that fills it vertically
     * gives it a share of the spare height, so two of them around a component
     * centre that component.
     */
    public static Component createVerticalSpacing(int size) {
        return new Box.Filler(new Dimension(0, size), new Dimension(0, size),
                new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    }
}
