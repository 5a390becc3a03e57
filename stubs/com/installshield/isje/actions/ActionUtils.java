// Stand-in for the InstallShield MultiPlatform (ISMP) host: loads the IDE's action icons from the class path.
package com.installshield.isje.actions;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ActionUtils {

    /**
     * The icon at the class-path resource (e.g. "/com/installshield/images/add16.gif"), null when
     * there is none. The stand-in's icons are all drawn size x size pixels.
     */
    public static Icon loadIcon(String resourcePath, int size) {
        URL url = ActionUtils.class.getResource(resourcePath);
        return url == null ? null : new ImageIcon(url);
    }
}
