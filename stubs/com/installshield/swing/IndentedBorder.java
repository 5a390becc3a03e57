// Stand-in for the InstallShield MultiPlatform (ISMP) host: a sunken two-pixel border that makes a view look set into its panel.
package com.installshield.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Two lines of shadow on the top and left edges and two of highlight on the
 * bottom and right ones, so that the bordered component looks pressed in.
 */
public class IndentedBorder extends AbstractBorder {

    private static final int THICKNESS = 2;

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        Color shadow = UIManager.getColor("controlShadow");
        Color darkShadow = UIManager.getColor("controlDkShadow");
        Color highlight = UIManager.getColor("controlLtHighlight");
        Color light = UIManager.getColor("controlHighlight");
        int right = x + width - 1;
        int bottom = y + height - 1;

        g.setColor(shadow);
        g.drawLine(x, y, right - 1, y);
        g.drawLine(x, y, x, bottom - 1);
        g.setColor(darkShadow);
        g.drawLine(x + 1, y + 1, right - 2, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, bottom - 2);
        g.setColor(highlight);
        g.drawLine(x, bottom, right, bottom);
        g.drawLine(right, y, right, bottom);
        g.setColor(light);
        g.drawLine(x + 1, bottom - 1, right - 1, bottom - 1);
        g.drawLine(right - 1, y + 1, right - 1, bottom - 1);
        g.setColor(oldColor);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = insets.left = insets.bottom = insets.right = THICKNESS;
        return insets;
    }

    public boolean isBorderOpaque() {
        return true;
    }
}
