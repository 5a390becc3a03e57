// Stand-in for the InstallShield MultiPlatform (ISMP) host: the IDE main frame (owner of the editors' dialogs).
package com.installshield.isje;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * The IDE's main window. The stand-in creates it on first use, sized and centred on the screen,
 * but does not show it: it serves as the parent and the centring bounds of editor dialogs.
 * Needs a display (java.awt.HeadlessException otherwise).
 */
public class UI extends JFrame {

    private static UI ui;

    private UI() {
        super("InstallShield MultiPlatform");
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int w = Math.min(800, screen.width);
        int h = Math.min(600, screen.height);
        setBounds((screen.width - w) / 2, (screen.height - h) / 2, w, h);
    }

    public static synchronized UI getUI() {
        if (ui == null) {
            ui = new UI();
        }
        return ui;
    }
}
