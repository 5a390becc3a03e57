package com.installshield.beans.editors;

import com.installshield.util.Platform;

/**
 * Edits a list of platforms (a Platform[]; an empty array stands for none).
 */
public class PlatformEditor extends AbstractEditor {

    public EditorUI createUI() {
        return new PlatformEditorUI(false);
    }

    /**
     * The platforms' display names, separated by commas.
     */
    public String getAsText() {
        Platform[] platforms = (Platform[])getValue();
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < platforms.length; i++) {
            if (sbuf.length() > 0) {
                sbuf.append(", ");
            }
            sbuf.append(platforms[i].toString());
        }
        return sbuf.toString();
    }
}
