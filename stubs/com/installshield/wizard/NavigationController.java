// Stand-in for the InstallShield MultiPlatform (ISMP) host: the wizard's navigation buttons.
package com.installshield.wizard;

import java.awt.Component;

public interface NavigationController {
    /** The Next button. */
    Component next();
}
