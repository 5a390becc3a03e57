package com.installshield.beans.editors;

import com.installshield.util.Platform;

/**
 * Edits one platform (a Platform, or null for none).
 */
public class SinglePlatformEditor extends AbstractEditor {

    public EditorUI createUI() {
        return new PlatformEditorUI(true);
    }

    /**
     * The platform's display name; empty when there is none.
     */
    public String getAsText() {
        Platform platform = (Platform)getValue();
        return platform == null ? "" : platform.toString();
    }
}
