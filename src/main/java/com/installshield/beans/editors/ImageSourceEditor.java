package com.installshield.beans.editors;

/**
 * Edits the path of an image file (a String, which may hold aliases such
 * as $A(IS_HOME)).
 */
public class ImageSourceEditor extends AbstractEditor {

    public ImageSourceEditor() {
    }

    public EditorUI createUI() {
        return new ImageSourceEditorUI();
    }

    public void setValue(Object value) {
        if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException("value must be String");
        }
        super.setValue(value);
    }

    public void setAsText(String text) {
        setValue(text);
    }
}
