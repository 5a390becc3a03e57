package com.installshield.beans.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * A property editor whose custom editor is an EditorUI.
 */
public abstract class AbstractEditor extends PropertyEditorSupport {

    /**
     * Creates a new UI for this editor.
     */
    public abstract EditorUI createUI();

    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * A new UI from createUI(), loaded with this editor's value.
     */
    public Component getCustomEditor() {
        EditorUI ui = createUI();
        ui.readFromEditor(this);
        return ui.getComponent();
    }
}
