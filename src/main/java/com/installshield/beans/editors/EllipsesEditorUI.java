/*
 * Shows a property's text in a read-only field beside a "..." button that opens the property
 * editor's custom editor in a dialog. setup must be called first to supply the bean, descriptor,
 * property editor and table cell editor that the button handler uses. When the dialog is accepted,
 * the new value is written back through the custom editor, shown as text and reported to
 * registered action listeners. Those listeners also hear when the text field loses focus while no
 * dialog is open.
 */
package com.installshield.beans.editors;

import com.installshield.beans.BeanEditor;
import com.installshield.beans.BeanEditorException;
import com.installshield.beans.tableview.JTableInlineEditor;
import com.installshield.swing.ModalDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class EllipsesEditorUI extends JPanel implements EditorUI, JTableInlineEditor, ActionListener, FocusListener {

    private Frame frame = null;
    private JTextField text = null;
    private JButton button = null;
    private PropertyEditor editor = null;
    private PropertyDescriptor pd = null;
    private Object bean = null;
    private TableCellEditor cellEditor = null;
    private PropertyDialog propertyDialog = null;
    private Vector actionListeners = new Vector();
    /**
     * True only around showing the dialog, so focus leaving the field for the dialog does not fire
     * an action.
     */
    private boolean dialogVisible = false;

    public EllipsesEditorUI() {
        setLayout(new BorderLayout());

        // create the button
        button = new JButton("...");
        button.setPreferredSize(new Dimension(20, 15));
        // Clicking the button does not request focus, so the field keeps it.
        button.setRequestFocusEnabled(false);
        add(button, BorderLayout.EAST);

        // create the "property text display"
        text = new JTextField();
        // Read-only: the value changes only through the dialog.
        text.setEditable(false);
        text.addFocusListener(this);
        text.setBackground(SystemColor.window);
        add(text, BorderLayout.CENTER);

        button.addActionListener(this);
        setBackground(SystemColor.window);
    }

    public void focusLost(FocusEvent event) {
        if (event.getComponent() == text && !dialogVisible) {
            fireActionPerformed();
        }
    }

    public void focusGained(FocusEvent event) {
    }

    /**
     * Adds an ActionListener. The ActionListener will receive an ActionEvent when
     * the text component loses focus or a value is accepted in the dialog.
     *
     * @param l
     *            the listener to be added
     */
    public void addActionListener(ActionListener l) {
        actionListeners.addElement(l);
    }

    /**
     * Removes an ActionListener.
     *
     * @param l
     *            the listener being removed
     */
    public void removeActionListener(ActionListener l) {
        actionListeners.removeElement(l);
    }

    /**
     * Sends one event, whose command string is the field's current text, to each listener in the
     * order added.
     */
    protected void fireActionPerformed() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text.getText());
        for (int i = 0; i < actionListeners.size(); i++) {
            ((ActionListener) actionListeners.elementAt(i)).actionPerformed(event);
        }
    }

    public boolean supportsCancel() {
        return true;
    }

    public String getTitle() {
        return "Edit Property";
    }

    public void setup(Object bean, PropertyDescriptor pd, PropertyEditor editor, TableCellEditor cellEditor) {
        this.bean = bean;
        this.pd = pd;
        this.editor = editor;
        this.cellEditor = cellEditor;
    }

    /**
     * Walks up the parents to the enclosing Frame; with no Frame ancestor or no editor set,
     * nothing happens. The property value is loaded into the editor before its custom editor is
     * fetched, and a dialog that is already visible is not reopened.
     */
    public void actionPerformed(ActionEvent event) {
        // get a reference to our frame
        Component parentFrame = this;
        while (parentFrame != null && !(parentFrame instanceof Frame)) {
            parentFrame = parentFrame.getParent();
        }

        if (parentFrame != null) {
            frame = (Frame) parentFrame;

            // invoke the "ellipses editor"
            if (editor != null) {
                try {
                    editor.setValue(BeanEditor.getPropertyValue(bean, pd));
                    Component c = editor.getCustomEditor();

                    if (propertyDialog == null || !propertyDialog.isVisible()) {

                        // create a dialog to host the component (i.e. the
                        // editor's UI)
                        if (propertyDialog == null) {
                            // The dialog is created once per instance and reused, with its content
                            // replaced on each opening.
                            propertyDialog = new PropertyDialog(frame);
                        }
                        propertyDialog.setComponent(c);

                        // set the dialog title and cancel flag
                        if (c instanceof EditorUI) {
                            propertyDialog.setTitle(((EditorUI) c).getTitle());
                            propertyDialog.setCancelable(((EditorUI) c).supportsCancel());
                        } else {
                            // A component that is not an EditorUI gets an empty title and can
                            // always be cancelled.
                            propertyDialog.setTitle("");
                            propertyDialog.setCancelable(true);
                        }

                        // position the new dialog
                        ModalDialog.center(propertyDialog, frame.getBounds());

                        // display the dialog
                        dialogVisible = true;
                        propertyDialog.setVisible(true);
                        dialogVisible = false;

                        // Only an OK result writes back, updates the field and notifies listeners.
                        if (propertyDialog.getModalResult() == "ok") {
                            // write the values out (if the object we are
                            // editing is an
                            // editor component)
                            if (c instanceof EditorUI) {
                                ((EditorUI) c).writeToEditor(editor);
                            }
                            text.setText(editor.getAsText());
                            text.requestFocus();

                            fireActionPerformed();
                        }

                        // The table's cell edit is cancelled whatever the dialog result; an
                        // accepted value has already reached the editor and listeners by then.
                        cellEditor.cancelCellEditing();
                    }
                } catch (BeanEditorException e) {
                    // A failure to read the property value is only printed, and no dialog is
                    // shown.
                    e.printStackTrace();
                }
            }
        }
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Shows the editor's text form of the value in the read-only field.
     */
    public void readFromEditor(PropertyEditor editor) {
        // use the as-text property
        text.setText(editor.getAsText());
    }

    public void writeToEditor(PropertyEditor editor) {
        // re-applies the editor's current value
        editor.setValue(editor.getValue());
    }
}
