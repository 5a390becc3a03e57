/*
 * Shows a String[] in a list the user can edit. readFromEditor fills the list model from the
 * editor's value, the text field and the Add and Remove buttons change the model, and
 * writeToEditor copies the model back into a new array. The model is the state they all share.
 * refreshButtonStates keeps the buttons in step with the text and the selection, and it runs from
 * the document listener, the selection listener and after each edit.
 */
package com.installshield.beans.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits a String[] as a list: type a value and Add it (after the selected
 * entry, or at the end), or Remove the selected entries.
 */
public class StringArrayEditorUI extends JPanel implements EditorUI, ActionListener, ListSelectionListener {

    private DefaultListModel model;
    private JList list;
    private JTextField text;
    private JButton addButton;
    private JButton removeButton;

    public StringArrayEditorUI() {
        setLayout(new BorderLayout(0, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        model = new DefaultListModel();
        list = new JList(model);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.addListSelectionListener(this);

        text = new JTextField();
        text.addActionListener(this);
        // Add is enabled only while the field holds text, so every change to the document
        // re-checks the buttons.
        text.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                refreshButtonStates();
            }

            public void removeUpdate(DocumentEvent e) {
                refreshButtonStates();
            }

            public void changedUpdate(DocumentEvent e) {
                refreshButtonStates();
            }
        });

        addButton = new JButton("Add");
        addButton.addActionListener(this);
        removeButton = new JButton("Remove");
        removeButton.addActionListener(this);

        JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        JPanel eastPanel = new JPanel(new BorderLayout());
        eastPanel.add(buttonPanel, BorderLayout.NORTH);

        add(text, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(eastPanel, BorderLayout.EAST);

        // Runs at the end of the constructor so that both buttons start disabled, since the text
        // is empty and nothing is selected.
        refreshButtonStates();
    }

    public Dimension getPreferredSize() {
        return new Dimension(350, 250);
    }

    private void refreshButtonStates() {
        addButton.setEnabled(text.getText().length() > 0);
        removeButton.setEnabled(!list.isSelectionEmpty());
    }

    public void actionPerformed(ActionEvent e) {
        // Pressing Enter in the field adds the value just as the Add button does.
        if (e.getSource() == addButton || e.getSource() == text) {
            addValue();
        }
        else if (e.getSource() == removeButton) {
            removeSelectedValues();
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        refreshButtonStates();
    }

    private void addValue() {
        String value = text.getText();
        // Enter can fire even while Add is disabled, so an empty value is dropped here.
        if (value.length() == 0) {
            return;
        }
        // getMaxSelectionIndex is -1 when nothing is selected, giving 0, which is then moved to
        // the end. For example, with 4 entries and entry 1 selected, the value goes in at 2; with
        // nothing selected, it goes in at 4.
        int index = list.getMaxSelectionIndex() + 1;
        if (index <= 0) {
            index = model.getSize();
        }
        model.add(index, value);
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
        // Clearing the field fires the document listener, which disables Add again.
        text.setText("");
        text.requestFocus();
    }

    private void removeSelectedValues() {
        int[] selected = list.getSelectedIndices();
        // Indices come in ascending order, so removing from the last one keeps the earlier indices
        // valid.
        for (int i = selected.length - 1; i >= 0; i--) {
            model.remove(selected[i]);
        }
        if (selected.length > 0 && model.getSize() > 0) {
            // Selects the entry that moved into the first removed slot, clamped to the end. For
            // example, removing 3 and 4 from 5 entries leaves 3, and min(3, 2) selects 2.
            list.setSelectedIndex(Math.min(selected[0], model.getSize() - 1));
        }
        refreshButtonStates();
    }

    /**
     * Shows the editor's String[].
     */
    public void readFromEditor(PropertyEditor editor) {
        // Clearing first means a repeated read replaces the entries instead of appending to them.
        model.removeAllElements();
        String[] values = (String[])editor.getValue();
        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i]);
        }
        text.setText("");
        refreshButtonStates();
    }

    /**
     * Sets the editor's value to the strings of the list, in order.
     */
    public void writeToEditor(PropertyEditor editor) {
        String[] values = new String[model.getSize()];
        model.copyInto(values);
        editor.setValue(values);
    }

    public Component getComponent() {
        return this;
    }

    public String getTitle() {
        return "List of Values";
    }

    public boolean supportsCancel() {
        return true;
    }
}
