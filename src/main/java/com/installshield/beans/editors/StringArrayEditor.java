package com.installshield.beans.editors;

/**
 * Edits a String[] (an empty array stands for none). The IDE
 * tells the editor which bean the property belongs to (setBean), so that a
 * UI can look at it.
 */
public class StringArrayEditor extends AbstractEditor {

    private Object bean = null;

    public EditorUI createUI() {
        return new StringArrayEditorUI();
    }

    /**
     * The bean whose property is being edited, or null.
     */
    public Object getBean() {
        return bean;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }

    /**
     * The strings, separated by commas.
     */
    public String getAsText() {
        String[] values = (String[])getValue();
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sbuf.append(", ");
            }
            sbuf.append(values[i]);
        }
        return sbuf.toString();
    }
}
