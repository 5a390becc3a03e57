/*
 * Edits a String that may also be null: a text field holds the text, and a button clears it and
 * marks the value as null. The isNull flag, not the text, decides what writeToEditor stores, so an
 * empty field can mean either null or the empty string. After a reset to null, a document listener
 * waits for the first edit, clears the flag and removes itself.
 */
package com.installshield.beans.editors;

import com.installshield.beans.tableview.JTableInlineEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NullableStringEditorUI extends JPanel implements EditorUI, JTableInlineEditor {

	private JTextField text;
	private JButton nullable;
	private ArrayList listeners;
	private MyDocListener docListener;
	/**
	 * Decides whether writeToEditor stores null or the field text.
	 */
	private boolean isNull = true;

	
	public NullableStringEditorUI() {
		initGui();
		docListener = new MyDocListener();

		nullable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setNull();
			}
		});
	}

	
	private void initGui() {
		listeners = new ArrayList();
		text = new JTextField();
		setupCancelButton();
		
		setLayout(new BorderLayout());
		add(text, BorderLayout.CENTER);
		add(nullable, BorderLayout.EAST);
	}
	
	
	private void setupCancelButton() {
		ImageIcon icon = null;
		// If the image resource is not found, the button falls back to an "X" label.
		URL resource = getClass().getResource("/com/installshield/images/delete16m.gif");
		if (resource != null) {
			icon = new ImageIcon(resource);
		}

		if (icon != null) {
			nullable = new JButton(icon);
		} else {
			nullable = new JButton("X");
		}
		
		// The button never takes focus, so clicking it leaves the text field focused.
		nullable.setFocusable(false);
        nullable.setPreferredSize(new Dimension(20,15));
	}
	
	
	
	public Component getComponent() {
		return this;
	}

	
	public String getTitle() {
		return "Nullable String";
	}

	
	public void readFromEditor(PropertyEditor editor) {
		Object value = editor.getValue();
		if (value == null) {
			setNull();
		} else {
			// A non-null value marks the field as not null directly; if the listener is still
			// attached from a reset, this text change also detaches it.
			text.setText((String)value);
			isNull = false;
		}
	}

	
	public boolean supportsCancel() {
		return true;
	}

	
	public void writeToEditor(PropertyEditor editor) {
		if (isNull) {
			editor.setValue(null);
		} else {
			editor.setValue(text.getText());
		}
	}

	
	public synchronized void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}
	

	public synchronized void removeActionListener(ActionListener listener) {
		listeners.remove(listener);
	}
	
	
	private synchronized void fireActionPerformed() {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
		for (int i = 0; i < listeners.size(); i++) {
			ActionListener listener = (ActionListener)listeners.get(i);
			
			// Every listener runs even if an earlier one throws; the failure is printed only when
			// the is.debug system property is set.
			try {
				listener.actionPerformed(event);
			} catch (Exception e) {
				if (System.getProperty("is.debug") != null) {
					System.out.println("Caught exception informing listeners of action change " + e);
					e.printStackTrace();
				}
			}
		}		
	}
	

	private synchronized void setNull() {
		// The field is cleared before the listener is attached, so this clearing does not itself
		// set isNull back to false.
		text.setText("");
		isNull = true;
		text.getDocument().addDocumentListener(docListener);
	}

	
	private synchronized void docChanged() {
		// The first insert, removal or attribute change ends the null state, and the listener then
		// detaches so later edits do not repeat this.
		isNull = false;
		text.getDocument().removeDocumentListener(docListener);
	}
	
	
	private class MyDocListener implements DocumentListener {
		public void changedUpdate(DocumentEvent e) {
			docChanged();
		}

		public void insertUpdate(DocumentEvent e) {
			docChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			docChanged();
		}
	}

}
