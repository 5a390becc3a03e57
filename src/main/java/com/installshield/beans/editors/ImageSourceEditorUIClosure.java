package com.installshield.beans.editors;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file filter of ImageSourceEditorUI's file chooser: folders, and the
 * image files the editor shows (GIF and JPEG).
 */
public class ImageSourceEditorUIClosure extends FileFilter {

    public ImageSourceEditorUIClosure(ImageSourceEditorUI owner) {
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        return name.endsWith(".gif")
            || name.endsWith(".jpg")
            || name.endsWith(".jpeg");
    }

    public String getDescription() {
        return "Image Files (*.gif, *.jpg, *.jpeg)";
    }
}
