// Stand-in for the InstallShield MultiPlatform (ISMP) host: the IDE's modal dialog base (UI built on first show, standard OK/Cancel buttons, modal result).
package com.installshield.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal JDialog owned by the window of the component given to the
 * constructor. Subclasses fill {@link #getContentPane()} in {@link #createUI()},
 * which is called once, before the dialog is first shown (or first centred),
 * and bring their fields up to date in {@link #resetUI()}, called before each
 * show. Buttons given to {@link #addButton(JButton)} before then go into a row
 * at the bottom of the content pane; one whose action command is "ok" or
 * "cancel" ends the dialog with that modal result. Closing the window ends it
 * with "cancel". {@link #getModalResult()} returns the literal "ok" or
 * "cancel", so callers may compare with ==.
 */
public class ModalDialog extends JDialog {

    public static final String OK = "ok";
    public static final String CANCEL = "cancel";

    private final JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    private boolean uiCreated = false;
    private String modalResult = CANCEL;

    public ModalDialog(Component parent) {
        super(parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent),
                Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        buttonRow.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setModalResult(CANCEL);
            }
        });
    }

    /** Fills the content pane; called once, before the first show. */
    protected void createUI() {
    }

    /** Brings the UI up to date; called before each show. */
    protected void resetUI() {
    }

    /** An OK (type "ok") or Cancel (type "cancel") button with {@code type} as action command. */
    public static JButton createStandardButton(String type) {
        JButton button = new JButton(OK.equals(type) ? "OK" : "Cancel");
        button.setActionCommand(type);
        return button;
    }

    /**
     * Adds a button to the dialog's button row. A button whose action command
     * is "ok" or "cancel" sets that modal result and hides the dialog.
     */
    protected void addButton(JButton button) {
        buttonRow.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String command = e.getActionCommand();
                if (OK.equals(command) || CANCEL.equals(command)) {
                    setModalResult(command);
                    setVisible(false);
                }
            }
        });
    }

    /** Calls createUI() the first time, then lays the dialog out. */
    private void ensureUI() {
        if (!uiCreated) {
            createUI();
            uiCreated = true;
            // buttons added while createUI ran join the row, if createUI has
            // not placed them elsewhere
            if (buttonRow.getComponentCount() > 0) {
                getContentPane().add(buttonRow, BorderLayout.SOUTH);
            }
            pack();
        }
    }

    protected boolean isUICreated() {
        return uiCreated;
    }

    public void setVisible(boolean visible) {
        if (visible && !isVisible()) {
            ensureUI();
            resetUI();
            modalResult = CANCEL;
        }
        super.setVisible(visible);
    }

    /** "ok" or "cancel", kept as the literal. */
    protected void setModalResult(String result) {
        modalResult = OK.equals(result) ? OK : CANCEL;
    }

    public String getModalResult() {
        return modalResult;
    }

    /**
     * Centres {@code window} on {@code bounds}. A ModalDialog whose UI is not
     * built yet is built first, so that its size is known.
     */
    public static void center(Window window, Rectangle bounds) {
        if (window instanceof ModalDialog) {
            ((ModalDialog) window).ensureUI();
        }
        Dimension size = window.getSize();
        window.setLocation(bounds.x + (bounds.width - size.width) / 2, bounds.y + (bounds.height - size.height) / 2);
    }
}
