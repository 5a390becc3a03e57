package com.installshield.beans.editors;

import com.installshield.swing.ModalDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * The dialog that hosts an editor's UI: the component above an OK and a
 * Cancel button. getModalResult() is "ok" when the dialog was closed with
 * OK, "cancel" otherwise.
 */
public class PropertyDialog extends ModalDialog {

    private JPanel componentPanel;
    private JButton okButton;
    private JButton cancelButton;

    public PropertyDialog(Frame owner) {
        super(owner);
        componentPanel = new JPanel(new BorderLayout());
        componentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));

        okButton = ModalDialog.createStandardButton("ok");
        cancelButton = ModalDialog.createStandardButton("cancel");
        addButton(okButton);
        addButton(cancelButton);
    }

    protected void createUI() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(componentPanel, BorderLayout.CENTER);
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Shows the given component in the dialog, in place of the one shown
     * before.
     */
    public void setComponent(Component component) {
        componentPanel.removeAll();
        componentPanel.add(component, BorderLayout.CENTER);
        if (isUICreated()) {
            pack();
        }
    }

    /**
     * Whether the dialog offers Cancel (the button, and closing the window).
     */
    public void setCancelable(boolean cancelable) {
        cancelButton.setVisible(cancelable);
        setDefaultCloseOperation(cancelable
            ? WindowConstants.HIDE_ON_CLOSE
            : WindowConstants.DO_NOTHING_ON_CLOSE);
    }
}
