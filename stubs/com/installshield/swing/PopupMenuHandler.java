// Stand-in for the InstallShield MultiPlatform (ISMP) host: a mouse listener that shows a component's context menu on the platform's popup trigger.
package com.installshield.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Add to a component with addMouseListener. When a press or release is the
 * popup trigger (right button on most systems), the menu that
 * {@link #getPopupMenu(MouseEvent)} builds is shown at the mouse; a null menu
 * shows nothing.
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
        if (!e.isPopupTrigger()) {
            return;
        }
        Component c = e.getComponent();
        if (c == null || !c.isShowing()) {
            return;
        }
        JPopupMenu menu = getPopupMenu(e);
        if (menu != null && menu.getComponentCount() > 0) {
            menu.show(c, e.getX(), e.getY());
            e.consume();
        }
    }
}
