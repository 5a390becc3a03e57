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

/**
 * Shows its text wrapped at word boundaries to the component's width (a word
 * longer than a line is broken); line breaks in the text are kept. Before it
 * has a width, it prefers at most {@link #DEFAULT_WIDTH} pixels. When its width
 * changes, it asks its parent for a new layout, so that its preferred height
 * follows the number of lines.
 */
public class JFlowLabel extends JComponent {

    public static final int DEFAULT_WIDTH = 300;

    private String text;

    public JFlowLabel(String text) {
        this.text = text == null ? "" : text;
        setFont(UIManager.getFont("Label.font"));
        setForeground(UIManager.getColor("Label.foreground"));
        setOpaque(false);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        String old = this.text;
        this.text = text == null ? "" : text;
        firePropertyChange("text", old, this.text);
        revalidate();
        repaint();
    }

    private List<String> lines(FontMetrics fm, int width) {
        List<String> result = new ArrayList<String>();
        String[] paragraphs = text.split("\r\n|\r|\n", -1);
        for (String paragraph : paragraphs) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" +")) {
                if (word.length() == 0) {
                    continue;
                }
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
                // break a word that is wider than the line by itself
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
        }
        return result;
    }

    private int textWidth(int width) {
        Insets in = getInsets();
        return width - in.left - in.right;
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || getFont() == null) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        int width;
        if (getWidth() > 0) {
            width = textWidth(getWidth());
        } else {
            int widest = 0;
            for (String line : lines(fm, 0)) {
                widest = Math.max(widest, fm.stringWidth(line));
            }
            width = Math.min(widest, DEFAULT_WIDTH);
        }
        int count = lines(fm, width).size();
        return new Dimension(width + in.left + in.right, count * fm.getHeight() + in.top + in.bottom);
    }

    public Dimension getMinimumSize() {
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        }
        Dimension pref = getPreferredSize();
        return new Dimension(0, pref.height);
    }

    public void setBounds(int x, int y, int width, int height) {
        boolean widthChanged = width != getWidth();
        super.setBounds(x, y, width, height);
        if (widthChanged && getFont() != null
                && getPreferredSize().height != height && !isPreferredSizeSet()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    revalidate();
                }
            });
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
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
