package com.installshield.beans.editors;

import java.beans.PropertyEditorSupport;

/**
 * A property editor that takes named attributes from the property it
 * edits (the IDE passes each attribute named by getExtendedAttributeNames
 * to setExtendedAttributeValue before the editor is used).
 */
public abstract class ExtendedPropertyEditor extends PropertyEditorSupport {

    /**
     * The names of the attributes this editor reads.
     */
    public abstract String[] getExtendedAttributeNames();

    /**
     * Sets one attribute.
     */
    public abstract void setExtendedAttributeValue(String name, Object value);
}
