// Stand-in for the InstallShield MultiPlatform (ISMP) host: a mouse listener that shows a component's context menu on the platform's popup trigger.
package com.installshield.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Add to a component with addMouseListener. When a press or release is the
 * popup trigger (right button on most systems), the menu that
 * {@link #getPopupMenu(MouseEvent)} builds is shown at the mouse.
 */
public abstract class PopupMenuHandler extends MouseAdapter {

    public PopupMenuHandler() {
    }

    protected abstract JPopupMenu getPopupMenu(MouseEvent event);

    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            getPopupMenu(e).show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
