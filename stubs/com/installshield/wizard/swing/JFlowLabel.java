// Stand-in for the InstallShield MultiPlatform (ISMP) host: a label whose text flows over as many lines as its width needs.
package com.installshield.wizard.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Before it has a width it prefers at most DEFAULT_WIDTH pixels; its preferred height follows the number of lines. */
public class JFlowLabel extends JComponent {

    private static final int DEFAULT_WIDTH = 300;

    private final String text;

    public JFlowLabel(String text) {
        this.text = text;
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
        setOpaque(false);
    }

    /** The text's words in lines no wider than width (a word wider than a line is broken); one line when width is 0. */
    private List<String> lines(FontMetrics fm, int width) {
        List<String> result = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" +")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (fm.stringWidth(candidate) <= width || width <= 0) {
                line.setLength(0);
                line.append(candidate);
                continue;
            }
            if (line.length() > 0) {
                result.add(line.toString());
                line.setLength(0);
            }
            while (fm.stringWidth(word) > width && word.length() > 1) {
                int n = word.length() - 1;
                while (n > 1 && fm.stringWidth(word.substring(0, n)) > width) {
                    n--;
                }
                result.add(word.substring(0, n));
                word = word.substring(n);
            }
            line.append(word);
        }
        result.add(line.toString());
        return result;
    }

    private int textWidth(int width) {
        Insets in = getInsets();
        return width - in.left - in.right;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        int width = getWidth() > 0 ? textWidth(getWidth()) : Math.min(fm.stringWidth(text), DEFAULT_WIDTH);
        int count = lines(fm, width).size();
        return new Dimension(width + in.left + in.right, count * fm.getHeight() + in.top + in.bottom);
    }

    public Dimension getMinimumSize() {
        return new Dimension(0, getPreferredSize().height);
    }

    /** When the width changes, asks for a new layout, so that the height follows the number of lines. */
    public void setBounds(int x, int y, int width, int height) {
        boolean widthChanged = width != getWidth();
        super.setBounds(x, y, width, height);
        if (widthChanged && getPreferredSize().height != height) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    revalidate();
                }
            });
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(getForeground());
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        Insets in = getInsets();
        int y = in.top + fm.getAscent();
        for (String line : lines(fm, textWidth(getWidth()))) {
            g.drawString(line, in.left, y);
            y += fm.getHeight();
        }
    }
}
