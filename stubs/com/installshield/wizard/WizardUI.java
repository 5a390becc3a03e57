// Stand-in for the InstallShield MultiPlatform (ISMP) host: the wizard's user interface (swing or awt).
package com.installshield.wizard;

import java.awt.Container;
import java.awt.Frame;

public interface WizardUI {
    /** "swing" or "awt". */
    String getName();

    Frame getFrame();

    NavigationController getNavigationController();

    void setDefaultCursor();

    /** Shows a panel's content with its title (runner). */
    void showPanel(String title, Container content);

    void setPanelTitle(String title);

    void setBackEnabled(boolean enabled);

    /** Closes the window (runner). */
    void close();
}
