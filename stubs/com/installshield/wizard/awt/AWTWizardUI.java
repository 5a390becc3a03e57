// Stand-in for the InstallShield MultiPlatform (ISMP) host: the AWT wizard window (panel title, panel, Back / Next / Cancel).
package com.installshield.wizard.awt;

import com.installshield.wizard.NavigationController;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardUI;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AWTWizardUI implements WizardUI {
    private final Frame frame;
    private final Label title = new Label();
    private final Panel body = new Panel(new BorderLayout());
    private final Button back = new Button("< Back");
    private final Button next = new Button("Next >");
    private final Button cancel = new Button("Cancel");
    private final NavigationController navigation = new NavigationController() {
        public Component next() {
            return next;
        }
    };

    public AWTWizardUI(final Wizard wizard, String windowTitle) {
        frame = new Frame(windowTitle);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                wizard.navigate("cancel");
            }
        });
        title.setFont(new Font("Dialog", Font.BOLD, 14));
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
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
        frame.setLayout(new BorderLayout());
        frame.add(title, BorderLayout.NORTH);
        frame.add(body, BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.setSize(640, 480);
        frame.setLocationRelativeTo(null);
    }

    public String getName() {
        return "awt";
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
        body.validate();
        if (!frame.isVisible()) {
            frame.setVisible(true);
        }
        frame.validate();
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
