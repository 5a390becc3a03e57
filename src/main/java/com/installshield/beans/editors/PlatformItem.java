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
        return platform.getName().equals(other.getName())
            && platform.getVersion().equals(other.getVersion())
            && platform.getArch().equals(other.getArch());
    }

    public int hashCode() {
        return (platform.getName().hashCode() * 31 + platform.getVersion().hashCode()) * 31
            + platform.getArch().hashCode();
    }

    public String toString() {
        return platform.toString();
    }
}
