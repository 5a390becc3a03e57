// Stand-in for the InstallShield MultiPlatform (ISMP) host: loads the IDE's action icons from the class path.
package com.installshield.isje.actions;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ActionUtils {

    /**
     * The icon at the class-path resource (e.g. "/com/installshield/images/add16.gif"), scaled
     * to size x size pixels when it is another size; null when there is no such resource or it is
     * not an image.
     */
    public static Icon loadIcon(String resourcePath, int size) {
        if (resourcePath == null) {
            return null;
        }
        URL url = ActionUtils.class.getResource(resourcePath.startsWith("/") ? resourcePath : "/" + resourcePath);
        if (url == null) {
            return null;
        }
        ImageIcon icon = new ImageIcon(url);
        if (icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return null;
        }
        if (size > 0 && (icon.getIconWidth() != size || icon.getIconHeight() != size)) {
            icon = new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
        }
        return icon;
    }
}
