// Stand-in for the InstallShield MultiPlatform (ISMP) host: lays children out top to bottom in one column, honouring ColumnConstraints.
package com.installshield.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Children are placed one under the other, in the order they were added, with
 * {@code gap} pixels between two of them. Each child gets its preferred height;
 * the height left over is shared equally by the children whose constraints
 * fill vertically. A child that fills horizontally is as wide as the column;
 * any other one keeps its preferred width (at most the column's) and sits at
 * the left edge.
 */
public class ColumnLayout implements LayoutManager2 {

    private final int gap;
    private final Map<Component, ColumnConstraints> constraints = new HashMap<Component, ColumnConstraints>();

    public ColumnLayout() {
        this(0);
    }

    public ColumnLayout(int gap) {
        this.gap = gap;
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        constraints.put(comp, (ColumnConstraints) constraint);
    }

    public void addLayoutComponent(String name, Component comp) {
        constraints.remove(comp);
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private ColumnConstraints getConstraints(Component comp) {
        ColumnConstraints c = constraints.get(comp);
        return c != null ? c : ColumnConstraints.createLeftAlign();
    }

    private Dimension size(Container parent, Function<Component, Dimension> sizeOf) {
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            int shown = 0;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = sizeOf.apply(c);
                width = Math.max(width, d.width);
                height += d.height;
                shown++;
            }
            if (shown > 1) {
                height += gap * (shown - 1);
            }
            Insets in = parent.getInsets();
            return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, Component::getPreferredSize);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, Component::getMinimumSize);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int x0 = in.left;
            int width = Math.max(0, parent.getWidth() - in.left - in.right);
            int height = Math.max(0, parent.getHeight() - in.top - in.bottom);

            Component[] all = parent.getComponents();
            int used = preferredLayoutSize(parent).height - in.top - in.bottom;
            int fillers = 0;
            for (Component c : all) {
                if (c.isVisible() && getConstraints(c).fillsVertically()) {
                    fillers++;
                }
            }
            int spare = Math.max(0, height - used);

            int y = in.top;
            int filled = 0;
            for (Component c : all) {
                if (!c.isVisible()) {
                    continue;
                }
                ColumnConstraints cc = getConstraints(c);
                Dimension pref = c.getPreferredSize();
                int h = pref.height;
                if (cc.fillsVertically()) {
                    // the last filler takes the rounding rest
                    filled++;
                    h += filled == fillers ? spare - (spare / fillers) * (fillers - 1) : spare / fillers;
                }
                int w = cc.fillsHorizontally() ? width : Math.min(pref.width, width);
                c.setBounds(x0, y, w, h);
                y += h + gap;
            }
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
