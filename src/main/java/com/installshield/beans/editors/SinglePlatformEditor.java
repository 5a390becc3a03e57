package com.installshield.beans.editors;

import com.installshield.util.Platform;

/**
 * Edits one platform (a Platform, or null for none).
 */
public class SinglePlatformEditor extends AbstractEditor {

    public SinglePlatformEditor() {
    }

    public EditorUI createUI() {
        return new PlatformEditorUI(true);
    }

    public void setValue(Object value) {
        if (value != null && !(value instanceof Platform)) {
            throw new IllegalArgumentException("value must be Platform");
        }
        super.setValue(value);
    }

    /**
     * The platform's display name; empty when there is none.
     */
    public String getAsText() {
        Platform platform = (Platform)getValue();
        return platform == null ? "" : new PlatformItem(platform).toString();
    }
}
