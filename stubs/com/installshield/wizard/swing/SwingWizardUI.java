// Stand-in for the InstallShield MultiPlatform (ISMP) host: the Swing wizard window (panel title, panel, Back / Next / Cancel).
package com.installshield.wizard.swing;

import com.installshield.wizard.NavigationController;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class SwingWizardUI implements WizardUI {
    private final JFrame frame;
    private final JLabel title = new JLabel();
    private final JPanel body = new JPanel(new BorderLayout());
    private final JButton back = new JButton("< Back");
    private final JButton next = new JButton("Next >");
    private final JButton cancel = new JButton("Cancel");
    private final NavigationController navigation = new NavigationController() {
        public Component next() {
            return next;
        }
    };

    public SwingWizardUI(final Wizard wizard, String windowTitle) {
        frame = new JFrame(windowTitle);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                wizard.navigate("cancel");
            }
        });
        title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
        title.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        body.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(back);
        buttons.add(next);
        buttons.add(cancel);
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                wizard.navigate(e.getSource() == next ? "next" : e.getSource() == back ? "back" : "cancel");
            }
        };
        back.addActionListener(l);
        next.addActionListener(l);
        cancel.addActionListener(l);
        Container c = frame.getContentPane();
        c.add(title, BorderLayout.NORTH);
        c.add(body, BorderLayout.CENTER);
        c.add(buttons, BorderLayout.SOUTH);
        frame.setSize(640, 480);
        frame.setLocationRelativeTo(null);
    }

    public String getName() {
        return "swing";
    }

    public Frame getFrame() {
        return frame;
    }

    public NavigationController getNavigationController() {
        return navigation;
    }

    public void setDefaultCursor() {
        frame.setCursor(Cursor.getDefaultCursor());
    }

    public void showPanel(String panelTitle, Container content) {
        title.setText(panelTitle);
        body.removeAll();
        body.add(content, BorderLayout.CENTER);
        body.revalidate();
        body.repaint();
        if (!frame.isVisible()) {
            frame.setVisible(true);
        }
    }

    public void setPanelTitle(String panelTitle) {
        title.setText(panelTitle);
    }

    public void setBackEnabled(boolean enabled) {
        back.setEnabled(enabled);
    }

    public void close() {
        frame.dispose();
    }
}
