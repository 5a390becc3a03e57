package com.installshield.beans.editors;

/**
 * Edits the path of an image file (a String, which may hold aliases such
 * as $A(IS_HOME)).
 */
public class ImageSourceEditor extends AbstractEditor {

    public EditorUI createUI() {
        return new ImageSourceEditorUI();
    }

    public void setAsText(String text) {
        setValue(text);
    }
}
