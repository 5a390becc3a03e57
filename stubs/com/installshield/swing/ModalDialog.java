// Stand-in for the InstallShield MultiPlatform (ISMP) host: the IDE's modal dialog base (UI built on first show, standard OK/Cancel buttons, modal result).
package com.installshield.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal JDialog owned by the window of the component given to the
 * constructor. Subclasses fill {@link #getContentPane()} in {@link #createUI()},
 * which is called once, before the dialog is first shown (or first centred),
 * and bring their fields up to date in {@link #resetUI()}, called before each
 * show. Buttons given to {@link #addButton(JButton)} go into a row at the
 * bottom of the content pane; one whose action command is "ok" or "cancel"
 * ends the dialog with that modal result. Closing the window, or Escape when
 * there is a visible Cancel button, ends it with "cancel".
 * {@link #getModalResult()} returns the literal "ok" or "cancel", so callers
 * may compare with ==.
 */
public class ModalDialog extends JDialog {

    public static final String OK = "ok";
    public static final String CANCEL = "cancel";

    private final JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    private boolean uiCreated = false;
    private boolean creatingUI = false;
    private String modalResult = CANCEL;

    public ModalDialog(Component parent) {
        super(windowOf(parent), Dialog.ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        buttonRow.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setModalResult(CANCEL);
            }
        });
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL);
        getRootPane().getActionMap().put(CANCEL, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JButton cancel = findButton(CANCEL);
                if (cancel != null && cancel.isShowing() && cancel.isEnabled()) {
                    cancel.doClick();
                }
            }
        });
    }

    private static Window windowOf(Component parent) {
        if (parent == null) {
            return null;
        }
        if (parent instanceof Window) {
            return (Window) parent;
        }
        return SwingUtilities.getWindowAncestor(parent);
    }

    /** Fills the content pane; called once, before the first show. */
    protected void createUI() {
    }

    /** Brings the UI up to date; called before each show. */
    protected void resetUI() {
    }

    /**
     * A button with the standard label of {@code type} ("ok" = OK,
     * "cancel" = Cancel, other types are labelled with the type itself)
     * and {@code type} as action command.
     */
    public static JButton createStandardButton(String type) {
        String label;
        if (OK.equals(type)) {
            label = "OK";
        } else if (CANCEL.equals(type)) {
            label = "Cancel";
        } else if (type != null && type.length() > 0) {
            label = Character.toUpperCase(type.charAt(0)) + type.substring(1);
        } else {
            throw new IllegalArgumentException("button type required");
        }
        JButton button = new JButton(label);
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
        if (uiCreated) {
            attachButtonRow();
            if (isDisplayable()) {
                validate();
            }
        }
    }

    private JButton findButton(String command) {
        for (int i = 0; i < buttonRow.getComponentCount(); i++) {
            Component c = buttonRow.getComponent(i);
            if (c instanceof JButton && command.equals(((JButton) c).getActionCommand())) {
                return (JButton) c;
            }
        }
        return null;
    }

    private void attachButtonRow() {
        if (buttonRow.getParent() != null || buttonRow.getComponentCount() == 0) {
            return;
        }
        Container content = getContentPane();
        if (content.getLayout() instanceof BorderLayout) {
            content.add(buttonRow, BorderLayout.SOUTH);
        } else {
            content.add(buttonRow);
        }
    }

    /** Calls createUI() the first time, then lays the dialog out. */
    private void ensureUI() {
        if (!uiCreated && !creatingUI) {
            // buttons added while createUI runs join the row afterwards, if
            // createUI has not placed them elsewhere
            creatingUI = true;
            try {
                createUI();
            } finally {
                creatingUI = false;
            }
            uiCreated = true;
            attachButtonRow();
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
            Dimension size = getSize();
            if (size.width == 0 || size.height == 0) {
                pack();
            }
        }
        super.setVisible(visible);
    }

    /** "ok" or "cancel" are kept as the literals, other results interned. */
    protected void setModalResult(String result) {
        if (OK.equals(result)) {
            modalResult = OK;
        } else if (CANCEL.equals(result)) {
            modalResult = CANCEL;
        } else {
            modalResult = result == null ? null : result.intern();
        }
    }

    public String getModalResult() {
        return modalResult;
    }

    /**
     * Centres {@code window} on {@code bounds} (the screen when bounds is null
     * or empty), keeping it on the screen. A ModalDialog whose UI is not built
     * yet is built first, so that its size is known.
     */
    public static void center(Window window, Rectangle bounds) {
        if (window instanceof ModalDialog) {
            ((ModalDialog) window).ensureUI();
        }
        Dimension size = window.getSize();
        if (size.width == 0 || size.height == 0) {
            window.pack();
            size = window.getSize();
        }
        Rectangle screen = GraphicsEnvironment.isHeadless()
                ? new Rectangle(0, 0, size.width, size.height)
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        if (bounds == null || bounds.width <= 0 || bounds.height <= 0) {
            bounds = screen;
        }
        int x = bounds.x + (bounds.width - size.width) / 2;
        int y = bounds.y + (bounds.height - size.height) / 2;
        x = Math.max(screen.x, Math.min(x, screen.x + screen.width - size.width));
        y = Math.max(screen.y, Math.min(y, screen.y + screen.height - size.height));
        window.setLocation(x, y);
    }
}
