/*
 * Edits a file path as text: a text field holds the value and a small button opens a modal file
 * chooser, and an approved choice replaces the text. Registered action listeners learn of a
 * committed value in three cases: when the text field loses focus while no browse is running,
 * after an approved browse, and through the text field itself when Enter is pressed. The
 * dialogVisible flag stops the focus loss caused by opening the chooser from counting as a commit.
 * The secondClick flag keeps a browse from starting while one is already running.
 */
package com.installshield.beans.editors;

import com.installshield.beans.tableview.JTableInlineEditor;
import com.installshield.isje.ISJE;
import com.installshield.util.AliasRepository;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class FileNameEditorUI extends JPanel 
                              implements ActionListener, 
                                         EditorUI,
                                         JTableInlineEditor,
                                         FocusListener {
  
  private JTextField text = new JTextField();
  private JButton browseButton = new JButton("...");
  private FileFilter fileFilter = null;
  private boolean dialogVisible = false;
  /**
   * fireActionPerformed calls these listeners with this panel as the event source;
   * addActionListener also registers each one on the text field, so it gets the field's own Enter
   * events too.
   */
  private Vector actionListeners = new Vector();
  protected String startLocation = null;
  private boolean secondClick = false;
  private boolean supportAlias = false;

  public FileNameEditorUI() {
    super();
    setLayout(new BorderLayout());
    // Focus that lands on the panel itself is passed on to the text field in focusGained.
    addFocusListener(this);

    text.setBackground(SystemColor.window);
    text.addFocusListener(this);
    browseButton.setPreferredSize(new Dimension(20,15));
    browseButton.addActionListener(this);
    // Clicking the button leaves focus in the text field instead of moving it to the button.
    browseButton.setRequestFocusEnabled(false);
    browseButton.setMnemonic(' ');

    add(browseButton, BorderLayout.EAST);
    add(text, BorderLayout.CENTER);
  }
  
  public String getTitle() { return "File Name"; }
  
  public boolean supportsCancel() { return true; }
  
  public void setFileFilter(FileFilter fileFilter) {
    this.fileFilter = fileFilter;
  }
  
  public void addActionListener(ActionListener listener) {
    text.addActionListener(listener);
    actionListeners.addElement(listener);
  }
  
  public void removeActionListener(ActionListener listener) {
    text.removeActionListener(listener);
    actionListeners.removeElement(listener);
  }
  
  public String getAsText() {
    return text.getText();
  }
  
  public Object getValue() {
    return getAsText();
  }
  
  public void setAsText(String asText) {
    // Null is shown as an empty field, so getAsText then returns an empty string, not null.
    if (asText == null)
      text.setText("");
    else
      text.setText(asText);
  }
  
  /**
   * Accepts only null or a String; any other type throws IllegalArgumentException.
   */
  public void setValue(Object value) {
    if (value == null)
      setAsText(null);
    else if (value instanceof String)
      setAsText((String)value);
    else
      throw new IllegalArgumentException("Value set must be of type String.");
  }

  /**
   * Applies to the next browse only, because initializeFileChooser sets it back to null once it
   * has been used.
   */
  protected void setStartLocation(String startLocation) {
    this.startLocation = startLocation;
  }

  protected void initializeFileChooser(AliasFileChooser fileChooser) {
    fileChooser.setDialogTitle("Select File");
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    dialogVisible = true;
    
    // With no start location set, the chooser opens at the path currently typed in the field.
    if (startLocation == null)
      fileChooser.setCurrentDirectory(text.getText());
    else
      fileChooser.setCurrentDirectory(new File(startLocation));
    
    dialogVisible = false;
    startLocation = null;
  }

  /**
   * Subclasses can override this factory to supply their own chooser; aliasRepository is null when
   * alias support is off.
   */
  protected AliasFileChooser createAliasFileChooser(AliasRepository aliasRepository) {
    return new AliasFileChooser(aliasRepository);
  }
  
  protected void launchBrowseDialog() {
    AliasRepository aliasRepository = null;
    // Alias support is off by default and is turned on through setAliasSupport.
    if (supportAlias) {
      aliasRepository = ISJE.getISJE().getAliasRepository();
    }
    AliasFileChooser fileChooser = createAliasFileChooser(aliasRepository);
    initializeFileChooser(fileChooser);
    fileChooser.rescanCurrentDirectory();
    if (fileFilter != null)
      fileChooser.addChoosableFileFilter(fileFilter);
    
    // This flag stays set while the modal dialog is open, so the focus loss it causes on the text
    // field does not fire an action in focusLost.
    dialogVisible = true;
    int returnVal = fileChooser.showOpenDialog(this);
    // Focus goes back to the field before the flag is cleared, so this focus change cannot fire an
    // action either.
    text.requestFocus();
    dialogVisible = false;
    
    // An approved choice notifies listeners even when no path string comes back; in that case the
    // text is left as it was.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      String newPath = fileChooser.getSelectedFileAsString();
      if (newPath != null) {
	setAsText(newPath);
      }
      fireActionPerformed();
    }
  }
  
  public void actionPerformed(ActionEvent event) {
    // secondClick stays true for the whole run of launchBrowseDialog, which blocks while the modal
    // chooser is open, so a button event arriving in that time does not open a second chooser.
    if ( (browseButton == event.getSource()) &&
         (!secondClick)) {
      secondClick = true;
      launchBrowseDialog();
      secondClick = false;
    }
  }

  /**
   * Losing focus from the text field counts as committing the typed value, except while the
   * chooser is open.
   */
  public void focusLost(FocusEvent event) {
    if ( (event.getComponent() == text) &&
         (!dialogVisible) ) {
      fireActionPerformed();
    }
  }

  public void focusGained(FocusEvent event) {
    if (event.getComponent() == this) {
      text.requestFocus();
    }
  }

  protected void fireActionPerformed() {
    // The action command carries the current text, so listeners can read the value straight from
    // the event.
    ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text.getText());
    for (int i = 0; i < actionListeners.size(); i++) {
      ((ActionListener)actionListeners.elementAt(i)).actionPerformed(event);
    }    
  }

  public void readFromEditor(PropertyEditor editor) {
    text.setText(editor.getAsText());
  }
  
  public void writeToEditor(PropertyEditor editor) {
    editor.setValue(text.getText());
  }
  
  public Component getComponent() {
    return this;
  }

  public void setAliasSupport(boolean enable) {
    supportAlias = enable;
  }

}
