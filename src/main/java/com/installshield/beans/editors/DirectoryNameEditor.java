package com.installshield.beans.editors;

import javax.swing.JFileChooser;

/**
 * Edits the name of a directory (a String). Its UI is a FileNameEditorUI
 * whose browse button chooses directories.
 */
public class DirectoryNameEditor extends AbstractEditor {

    public EditorUI createUI() {
        return new DirectoryNameEditorUI();
    }

    public void setAsText(String text) {
        setValue(text);
    }

    static class DirectoryNameEditorUI extends FileNameEditorUI {

        public String getTitle() {
            return "Directory Name";
        }

        protected void initializeFileChooser(AliasFileChooser fileChooser) {
            super.initializeFileChooser(fileChooser);
            fileChooser.setDialogTitle("Select Directory");
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
    }
}
