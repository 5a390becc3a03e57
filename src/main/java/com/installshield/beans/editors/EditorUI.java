package com.installshield.beans.editors;

import java.awt.Component;
import java.beans.PropertyEditor;

/**
 * The user interface of a property editor, as the IDE shows it in a
 * PropertyDialog: readFromEditor before the dialog is shown, writeToEditor
 * when it is closed with OK.
 */
public interface EditorUI {

    /** The component to show (usually the EditorUI itself). */
    Component getComponent();

    /** The title of the dialog that shows the component. */
    String getTitle();

    /** Whether the dialog offers Cancel. */
    boolean supportsCancel();

    /** Loads the editor's value into the UI. */
    void readFromEditor(PropertyEditor editor);

    /** Sets the editor's value to the one shown in the UI. */
    void writeToEditor(PropertyEditor editor);
}
