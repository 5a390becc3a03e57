package com.installshield.beans.editors;

import com.installshield.util.Platform;

/**
 * An entry of PlatformEditorUI's platform list. Two items are equal when
 * their platforms have the same name, version and architecture; the list
 * shows the platform's display name.
 */
public class PlatformItem {

    public Platform platform;

    public PlatformItem(Platform platform) {
        this.platform = platform;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PlatformItem)) {
            return false;
        }
        Platform other = ((PlatformItem)obj).platform;
        if (platform == null || other == null) {
            return platform == other;
        }
        return safeEquals(platform.getName(), other.getName())
            && safeEquals(platform.getVersion(), other.getVersion())
            && safeEquals(platform.getArch(), other.getArch());
    }

    public int hashCode() {
        if (platform == null) {
            return 0;
        }
        int h = 0;
        if (platform.getName() != null) {
            h = platform.getName().hashCode();
        }
        if (platform.getVersion() != null) {
            h = h * 31 + platform.getVersion().hashCode();
        }
        if (platform.getArch() != null) {
            h = h * 31 + platform.getArch().hashCode();
        }
        return h;
    }

    public String toString() {
        if (platform == null) {
            return "";
        }
        String displayName = platform.getDisplayName();
        if (displayName != null && displayName.trim().length() > 0) {
            return displayName;
        }
        // a custom platform without a display name
        return new StringBuffer()
            .append(platform.getName())
            .append(' ')
            .append(platform.getVersion())
            .append(' ')
            .append(platform.getArch())
            .toString();
    }

    private static boolean safeEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
