/*
 * Builds a Swing property-editor panel for choosing platforms, with a Predefined tab listing
 * platforms from the platform factory and a Custom tab of text fields for defining one platform.
 * readFromEditor selects the editor's current value in the predefined list, appending any value it
 * cannot find, and writeToEditor hands back the selected entries, either as an array or as the
 * first entry alone, depending on the editor type. The Custom tab's Add button appends its
 * platform to the predefined list, and switching to that tab copies the first selected platform
 * into its fields. List selection and text edits are relayed as ChangeEvents to registered
 * listeners. An Extended info dialog edits the custom platform's name/value properties in a table.
 */
package com.installshield.beans.editors;

import com.installshield.isje.ISJE;
import com.installshield.isje.UI;
import com.installshield.isje.wizard.BaseWizardProject;
import com.installshield.swing.ColumnConstraints;
import com.installshield.swing.ColumnLayout;
import com.installshield.swing.ModalDialog;
import com.installshield.swing.PopupMenuHandler;
import com.installshield.util.Platform;
import com.installshield.util.PlatformFactory;
import com.installshield.util.sort.PlatformCompare;
import com.installshield.util.sort.SortUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class implements the EditorUI interface for PlatformEditor
 */
public class PlatformEditorUI extends JPanel
  implements EditorUI, ListSelectionListener,
	ChangeListener, DocumentListener, ActionListener
{

    private boolean initialized = false;
    /**
     * PredefinedView's constructor reads this to pick single or multiple-interval selection, so it
     * must be set before the views are built.
     */
    private boolean singleSelect = false;

    private JTable available = null;

    private JTabbedPane tab;

    private PredefinedView predefined;

    private CustomView custom;

    /**
     * stateChanged is called on these in the order they were added; a listener added twice is
     * called twice, and removeChangeListener drops only one of its entries.
     */
    private Vector changeListeners = new Vector();

    /**
     * Each of these strings is used both as an action name and as the caption TableAction compares
     * against to decide between inserting and deleting a row, so the two must stay distinct.
     */
    private static String ADD_ROW = "New";
    private static String DELETE_ROW = "Delete";
    
  public PlatformEditorUI() {
    this(false);
  }

  public PlatformEditorUI(boolean singleSelect) {
    this.singleSelect = singleSelect;

    setLayout(new BorderLayout());
    tab = new JTabbedPane();
    add(tab, BorderLayout.WEST);
    
    // The panel listens to its own tabs so that stateChanged can prefill the custom fields when
    // the Custom tab is chosen.
    tab.addChangeListener(this);
    
    // add the views
    predefined = new PredefinedView( this, this);
    // CustomView must be built after PredefinedView because its constructor fills the
    // parent-platform combo box from predefined's display names; swapping these two lines would
    // dereference a null field.
    custom = new CustomView( this, this);

    tab.addTab("Predefined", predefined);
    tab.addTab("Custom", custom);
  }

  /**
   * Receives selection changes from the predefined list and passes each one on as a ChangeEvent
   * whose source is this panel.
   */
  public void valueChanged(ListSelectionEvent e) {
      notifyChangeListeners();
  }

  /**
   * Attribute, insert and remove events from the custom text fields all collapse into the same
   * ChangeEvent.
   */
  public void changedUpdate(DocumentEvent e) {
      notifyChangeListeners();
  }

  public void insertUpdate(DocumentEvent e) {
      notifyChangeListeners();
  }

  public void removeUpdate(DocumentEvent e) {
      notifyChangeListeners();
  }

  /**
   * A new event is built on each call, and listeners are reached by index in registration order.
   */
  private void notifyChangeListeners() {
      ChangeEvent e = new ChangeEvent(this);
      for (int i = 0; i < changeListeners.size(); i++) {
	  ((ChangeListener)changeListeners.elementAt(i)).stateChanged(e);
      }
  }

  public void addChangeListener( ChangeListener listener) {
      changeListeners.addElement(listener);
  }

  public void removeChangeListener( ChangeListener listener) {
      changeListeners.removeElement(listener);
  }

  public void stateChanged(ChangeEvent e) {
      // The source check keeps the prefill tied to tab switches only.
      if (e.getSource() == tab) {
	  if (tab.getSelectedComponent() == custom) {
	      //
	      // populate custom fields with first predefined selection if
	      // available
	      //
	      if (predefined.getPlatform() != null && 
		  predefined.getPlatform().length > 0)
	      {
		  // Only the first selection is copied: with entries 3 and 7 selected, entry 3 fills the
		  // fields, including its extended info. With nothing selected, the custom fields keep
		  // whatever they held.
		  custom.setPlatform(predefined.getPlatform()[0]);
	      }
	  }
      }
  }

  public void actionPerformed(ActionEvent e) {
      // Only the custom view's Add button reaches this method. The current field values become a
      // new entry at the end of the predefined list, and because the list data is replaced, the
      // list's selection is cleared and the new entry is not selected.
      predefined.addCustomPlatform(custom.getPlatform());
  }
  

  /**
   * This is the method that loads the specified editor's value into 
   * the gui
   */
  public void readFromEditor(PropertyEditor pe) {
    // Either editor type is accepted; any other editor is rejected before its value is cast.
    if (!(pe instanceof PlatformEditor) &&
	!(pe instanceof SinglePlatformEditor))
    {
      throw new IllegalArgumentException("editor must be PlatformEditor");
    }

      // PlatformEditor holds an array, and SinglePlatformEditor holds one Platform. The array form
      // appends unmatched platforms to the list, but the single form only selects an existing
      // match.
      if (pe instanceof PlatformEditor) {
	  Platform[] p = (Platform [])pe.getValue();
	  predefined.setPlatform(p);
      } else {
	  Platform p = (Platform)pe.getValue();
	  predefined.setPlatform(p);
      }

      // Picks the tab to show after loading. Selecting the Custom tab triggers stateChanged, which
      // copies the first predefined selection into the custom fields.
      if (predefined.getPlatform() != null) {
	  tab.setSelectedComponent(predefined);
          } else if (custom.getPlatform() == null ||
           (custom.getPlatform().getName().equals(".") && 
            custom.getPlatform().getVersion().equals(".") && 
            custom.getPlatform().getArch().equals(".") && 
            custom.getPlatform().getDisplayName().equals("")))
        {
	  tab.setSelectedComponent(predefined);
      } else {
	  tab.setSelectedComponent(custom);
      }

  }

  /**
   * Sets the editor's value to the value specified in this EditorUI.
   */
  public void writeToEditor(PropertyEditor pe) {
    if (!(pe instanceof PlatformEditor) &&
	!(pe instanceof SinglePlatformEditor))
    {
      throw new IllegalArgumentException("editor must be PlatformEditor");
    }
      
    // An empty selection gives an empty array, so PlatformEditor receives an empty array and
    // SinglePlatformEditor receives null. With several entries selected, SinglePlatformEditor gets
    // only the lowest-indexed one.
    Platform[] p = predefined.getPlatform();
    if ( pe instanceof PlatformEditor) {
	pe.setValue(p);
    } else {
	pe.setValue(p.length > 0 ? p[0] : null);
    }
  }

  /**
   * Returns the java.awt.Component that represents the visual representation
   * of the UI.  
   */
  public Component getComponent() {
    return this;
  }

  /**
   * Returns the title of this UI
   */
  public String getTitle() {
    return "Platform";
  }

  /**
   * Indicates whether ui wants Cancel button...
   */
  public boolean supportsCancel() {
    return true;
  }
  
  /**
   * Arguments are row first, then column; constrain(2, 1) places the Name label in row 2, column
   * 1, and constrain(2, 2) places its text field beside it. Every cell is anchored top-left with
   * 4-pixel insets.
   */
  private GridBagConstraints constrain( int gridy, int gridx) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = gridx;
    c.gridy = gridy;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets( 4, 4, 4, 4);
    return c;
  }

    /**
     * Extended platform info dialog 
     * 
     */
    static class ExtendedInfoDialog extends ModalDialog implements ActionListener {
	private JTable infoTable;
	private JScrollPane scrollPane;
	private JButton okButton;
	private JButton addNewButton;
	private JButton deleteButton;

	/**
	 * The caller's Properties object, held by reference. The table edits its own lists, and
	 * changes reach this object only through commit, which runs only from the OK button.
	 */
	private Properties extendedInfo;
	private ExtendedInfoTableModel infoTableModel;

	/**
	 * The table and buttons are not built here; createUI creates them.
	 */
	ExtendedInfoDialog(PlatformEditorUI gui, Component parent, Properties extendedInfo) {
	    super(parent);
	    infoTable = null;
	    scrollPane = null;
	    this.extendedInfo = null;
	    infoTableModel = null;
	    this.extendedInfo = extendedInfo;
	    
	    setTitle("Extended platform info");
	}

	public Dimension getPreferredSize() {
	    return new Dimension(300,300);
	}

	/**
	 * Creates two ExtendedInfoTableHandler instances: one serves the right-click popup, and the
	 * other supplies the toolbar. Each has its own add and delete actions, but both act on this
	 * dialog's table and model.
	 */
	protected void createUI() {
	    JPanel mainPanel = new JPanel(new BorderLayout());
	    getContentPane().add(mainPanel);
	    
	    // create and add table
	    infoTable = new JTable();
	    infoTableModel = new ExtendedInfoTableModel(this); 

	    infoTable.setModel(infoTableModel); 
	    // create and install our custom mouse listener
	    infoTable.addMouseListener(new ExtendedInfoTableHandler(this));
	    // Rows are still tracked by the selection model, so getSelectedRow and getSelectedRows
	    // keep working for the add and delete actions.
	    infoTable.setRowSelectionAllowed(false);
	    infoTable.getColumnModel().getColumn(0).
		setCellRenderer(new VariableNameCellRenderer(this));
	    infoTable.getColumnModel().getColumn(1).
		setCellRenderer(new VariableNameCellRenderer(this));
	    // This listener enables or disables deleteButton, which is assigned by getToolBar a few
	    // lines below; no row can be selected before then.
	    infoTable.getSelectionModel().
		addListSelectionListener(new ExtendedInfoTableListener());

	    // create scroller
	    scrollPane  = new JScrollPane(infoTable);
	    
	    // add scroll pane
	    mainPanel.add(scrollPane, BorderLayout.CENTER);
	    // getToolBar stores the New and Delete buttons into this dialog's fields as a side effect.
	    mainPanel.add(new ExtendedInfoTableHandler(this).getToolBar(),BorderLayout.NORTH);

	    // Create and add button panel	    
	    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	    // Create buttons and add them to button panel

	    // create and add ok button
	    okButton = ModalDialog.createStandardButton("ok");
	    okButton.addActionListener(this);
	    okButton.setDefaultCapable(true);
	    getRootPane().setDefaultButton(okButton);
	    addButton(okButton);
	    buttonPanel.add(okButton);
	    
	    pack();
	}

	protected void resetUI() {
	}

	public void actionPerformed(ActionEvent e) {
	    if (e.getSource() == okButton) {
		// Writes the edited rows back into the shared Properties before the dialog closes.
		infoTableModel.commit();
		dispose();
	    }
	}

	/**
	 * Names and values live in two parallel lists, where index i of one pairs with index i of the
	 * other; every insert and removal changes both lists at the same index.
	 */
	static class ExtendedInfoTableModel extends AbstractTableModel {

	    private List varNames;
	    private List varValues;
	    private final ExtendedInfoDialog dialog;

	    ExtendedInfoTableModel(ExtendedInfoDialog dialog) {
		this.dialog = dialog;
		varNames  = new ArrayList();
		varValues = new ArrayList();
		populateLists();
	    }

	    /**
	     * Rebuilds the Properties from scratch. Clearing first makes deleted or renamed rows
	     * vanish. Rows are then written top to bottom, so when two rows share a name, the lower
	     * row's value wins, and rows with a null name are skipped.
	     */
	    public void commit() {
		dialog.extendedInfo.clear();
		for (int i = 0; i < varNames.size(); i++) {
		    String name = (String)varNames.get(i);
		    String value = (String)varValues.get(i);
		    if (name != null) {
			dialog.extendedInfo.setProperty(name,value);
		    }
		}
	    }

	    public boolean isCellEditable(int row, int col) {
		return true;
	    }

	    /**
	     * Column 0 edits the name and column 1 edits the value. Any other column changes nothing
	     * but still fires an update.
	     */
	    public void setValueAt(Object value, int row, int col) {
		switch(col) {
		case 0:
		    varNames.set(row,value);
		    break;
		case 1:
		    varValues.set(row,value);
		    break;
		}

		fireTableCellUpdated(row,col);
	    }

	    /**
	     * Rows come out in the key enumeration order of the Properties, which is a hash order
	     * rather than the order in which the keys were added.
	     */
	    private void populateLists() {

		// Go through all extended info variables
		//
		Enumeration extendedInfoVariables = dialog.extendedInfo.keys();
		while(extendedInfoVariables.hasMoreElements()) {
		    
		    String key = (String)extendedInfoVariables.nextElement();
		    varNames.add(key);
		    String value = dialog.extendedInfo.getProperty(key);
		    varValues.add(value);
		}
	    }
	    
	    /**
	     * Expects ascending row indices, as JTable.getSelectedRows supplies. Walking backward
	     * means that removing row 5 before row 2 leaves index 2 pointing at the same entry. Each
	     * variable is removed from the current project's database definition first. If that throws
	     * IllegalArgumentException, an error dialog is shown, the row stays in the table, and the
	     * remaining rows are still processed.
	     */
	    public void deleteVariable(int[] rows) {

		// delete the selected variables from the database def and
		// from the table model; go from the last row back so the
		// remaining indices stay valid.
		//
		for (int i = rows.length - 1; i >= 0; i--) {
		    String name = (String)varNames.get(rows[i]);
		    try {
			
			// Try and delete the selected variable from database def
			//
			((BaseWizardProject)ISJE.getISJE().getCurrentProject()).
			    getISDatabaseDef().deleteVariable(name);

			// delete from table model
			//
			varNames.remove(rows[i]);
			varValues.remove(rows[i]);
			fireTableRowsDeleted(rows[i],rows[i]);

		    } catch (IllegalArgumentException iax) {

			//
			// Show error dialog
			//
			JOptionPane.showMessageDialog
			    (UI.getUI(), iax.getMessage(),
			     "Error",
			     JOptionPane.ERROR_MESSAGE);
			
			// The stack trace is printed only when the is.debug system property is set.
			if ( System.getProperty("is.debug") != null) {
			    iax.printStackTrace();
			}
			
		    }
		}
	    }

	    /**
	     * The row index must lie between 0 and the row count; the name and value are inserted at
	     * the same index in both lists.
	     */
	    public void addVariable(String variableName,String variableValue,int row) {
		varNames.add(row, variableName);
		varValues.add(row, variableValue);
		fireTableRowsInserted(row,row);
	    }

	    /**
	     * Starts the suffix at the row count and counts up past names already taken. With 3 rows,
	     * it returns NewVariable3 unless that exists, then tries NewVariable4, and so on.
	     */
	    public String getUniqueName() {

		// Get unique name for a variable.
		// 
		int counter = varNames.size();
		String varName = "NewVariable";
		
		while (varNames.contains(varName+counter)) {
		    counter++;
		}
		
		return (varName+counter);
	    }
	    
	    public int getColumnCount() {
		return 2;
	    }
	    
	    public int getRowCount() {
		return varNames.size();
	    }

	    public Class getColumnClass(int col) {
		return String.class;
	    }
	    
	    public String getColumnName(int col) {
		switch(col) {
		case 0:
		    return "Name";
		case 1:
		    return "Expected Value";
		}
		return null;
	    }
	    
	    public Object getValueAt(int row, int col) {
		switch(col) {
		case 0:
		    return varNames.get(row);
		case 1:
		    return varValues.get(row);
		}
		
		return null;
	    }
	}
	
	static class TableAction extends AbstractAction {

	    /**
	     * The action name is kept here because actionPerformed branches on it; the toolbar
	     * button's visible text can differ from it.
	     */
	    private String caption;
	    private final ExtendedInfoDialog dialog;

	    TableAction(ExtendedInfoDialog dialog, String name, ImageIcon icon) {
		super(name, icon);
		this.dialog = dialog;
		caption = null;
		caption = name;
	    }

	    public void actionPerformed(ActionEvent e) {
		// getSelectedRow returns -1 when no row is selected.
		int selectedRow = dialog.infoTable.getSelectedRow();

		// Delete does nothing without a selection and acts only after the user confirms; it then
		// removes every selected row, not just the first.
		if (caption.equals(DELETE_ROW) && (selectedRow >= 0)) {
		    // Delete 
		    
		    // confirm before deleting
		    if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog
			(dialog, "Are you sure, you want to delete ?", 
			 "Confirm", JOptionPane.YES_NO_OPTION)) {
			
			// do the delete
			dialog.infoTableModel.deleteVariable(dialog.infoTable.getSelectedRows());
		    }
		} else if (caption.equals(ADD_ROW)) {
		    
		    int insertRow;
		    
		    // With no selection, the new row goes at the end. With row 2 selected, it goes at
		    // index 3, directly below the selected row.
		    if (selectedRow < 0) {
			insertRow = dialog.infoTableModel.getRowCount();
		    } else {
			insertRow = selectedRow+1;
		    }
		    
		    // Do the add
		    dialog.infoTableModel.addVariable
			(dialog.infoTableModel.getUniqueName() ,"", insertRow);
		    
		    // set label to be editable, and select the newly added row
		    dialog.infoTable.setEditingRow(insertRow);
		    // Selecting the new row also fires the selection listener, which enables the Delete
		    // button.
		    dialog.infoTable.setRowSelectionInterval(insertRow,insertRow);
		}
	    }
	}

	/**
	 * An inner class rather than a static one, because it reads the dialog's table and delete
	 * button directly.
	 */
	class ExtendedInfoTableListener implements ListSelectionListener {
	    
	    public void valueChanged(ListSelectionEvent ev) {
		deleteButton.setEnabled(infoTable.getSelectedRow() >= 0);
	    }
	}
	
	static class VariableNameCellRenderer extends DefaultTableCellRenderer {
	    
	    private final ExtendedInfoDialog dialog;

	    VariableNameCellRenderer(ExtendedInfoDialog dialog) {
		this.dialog = dialog;
	    }

	    public Component getTableCellRendererComponent
		(JTable table, Object value,boolean isSelected, boolean hasFocus, 
		 int row, int column) 
	    
	    {
		// DefaultTableCellRenderer returns itself, so the border set below applies to the
		// component that is returned.
		Component returnValue = super.getTableCellRendererComponent
		    (table, value, isSelected, hasFocus, row, column);
		
		if (hasFocus) {
		    setBorder( LineBorder.createGrayLineBorder());
		} 
		
		// This check runs after the focus check, so a cell that is both focused and selected ends
		// up with no border.
		if (isSelected) {
		    setBorder(null);
		}
		
		return returnValue;
	    }
	}
	
	/**
	 * Shows the popup menu for the table and also builds the toolbar; both share this handler's
	 * add and delete actions.
	 */
	static class ExtendedInfoTableHandler extends PopupMenuHandler {
	    
	    TableAction addAction;
	    TableAction deleteAction;
	    JPopupMenu menu;
	    JToolBar toolBar;
	    private final ExtendedInfoDialog dialog;
	    
	    ExtendedInfoTableHandler(ExtendedInfoDialog dialog) {
		this.dialog = dialog;
		addAction = null;
		deleteAction = null;
		menu = null;
		toolBar = null;
		toolBar = new JToolBar();
		
		// create toolbar actions
		//
		addAction = new TableAction(dialog, ADD_ROW ,
		    new ImageIcon(getClass().getResource
				  ("/com/installshield/images/PathVariable16.gif")));
		deleteAction = new TableAction(dialog, DELETE_ROW ,
		    new ImageIcon(getClass().getResource
				  ("/com/installshield/images/delete16m.gif")));
	    }
	    
	    protected JPopupMenu getPopupMenu(MouseEvent event) {
		
		// A fresh menu is built on each popup, so the Delete entry's enabled state always matches
		// the selection at the moment of the click.
		menu = new JPopupMenu();
		
		// add actions to this menu
		menu.add(addAction);
		menu.addSeparator();
		
		// Delete only enabled if a row is selected.
		//
		if (dialog.infoTable.getSelectedRow() < 0) {
		    menu.add(deleteAction).setEnabled(false);
		    
		} else {
		    menu.add(deleteAction).setEnabled(true);
		}
		
		return menu;
	    }
	    
	    public JToolBar getToolBar() {
		
		// set ADD Button
		dialog.addNewButton  = toolBar.add(addAction);
		setToolbarButtonProperties(dialog.addNewButton, ADD_ROW,
					   "Insert new variable");
		
		// set DELETE button
		dialog.deleteButton = toolBar.add(deleteAction);
		// The Delete button shows only its icon. Its action keeps the Delete caption, so
		// TableAction still treats it as the delete action.
		setToolbarButtonProperties(dialog.deleteButton, "", "Delete variable");
		// Starts disabled because no row is selected when the toolbar is first built.
		dialog.deleteButton.setEnabled(false);
		
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(true);
		
		return toolBar;
	    }
	    
	    private void setToolbarButtonProperties
		(JButton button, String text, String tooltip) {
		button.setToolTipText(tooltip);
		button.setText(text);
		button.setHorizontalTextPosition(SwingConstants.RIGHT);
	    }
	}
    }

    static class CustomView extends JPanel implements ActionListener {

	private JTextField displayName;
	private JTextField name;
	private JTextField version;
	private JTextField arch;
	private JComboBox parentDispName;
	private JPanel pane0;
	private JPanel buttonPane;
	private JButton addButton;
        private JButton extendedInfoButton;

        /**
         * Held by reference: ExtendedInfoDialog edits this object in place, and getPlatform
         * attaches it to each Platform it builds. setPlatform replaces it.
         */
        private Properties extendedInfo;

	private final PlatformEditorUI owner;

	/**
	 * Text edits and the Add button go to listener, while the Extended info button is handled by
	 * this view.
	 */
	CustomView(PlatformEditorUI owner, PlatformEditorUI listener) {
	    this.owner = owner;
	    extendedInfo = new Properties();
	    setLayout(new BorderLayout());
	    setBorder(new EmptyBorder(10, 20, 10, 20));

	    pane0 = new JPanel(new GridBagLayout());
	    this.add(pane0, BorderLayout.NORTH);

	    pane0.add(new JLabel("Display name:"), owner.constrain(1, 1));
	    pane0.add(displayName = new JTextField(30), owner.constrain(1, 2));
	    displayName.getDocument().addDocumentListener(listener);

	    pane0.add(new JLabel("Name:"), owner.constrain(2, 1));
	    pane0.add(name = new JTextField(30), owner.constrain(2, 2));
	    name.getDocument().addDocumentListener(listener);

	    pane0.add(new JLabel("Version:"), owner.constrain(3, 1));
	    pane0.add(version = new JTextField(30), owner.constrain(3, 2));
	    version.getDocument().addDocumentListener(listener);

	    pane0.add(new JLabel("Architecture:"), owner.constrain(4, 1));
	    pane0.add(arch = new JTextField(30), owner.constrain(4, 2));
	
	    pane0.add(new JLabel("Parent Platform:"), owner.constrain(5, 1));
	    // Reads owner.predefined, so the predefined view must already exist. The combo box is
	    // editable, so a parent name that is not in the list can be typed.
	    parentDispName = new JComboBox(owner.predefined.getPredefinedPlatformDisplayNames());
            parentDispName.setEditable(true);
	    pane0.add(parentDispName, owner.constrain(5, 2));

	    arch.getDocument().addDocumentListener(listener);

            buttonPane = new JPanel(new GridBagLayout());
	    pane0.add(buttonPane, owner.constrain(6, 2));
	    addButton = new JButton("Add");
	    addButton.addActionListener(listener);
	    buttonPane.add(addButton, owner.constrain(1, 1));

            extendedInfoButton = new JButton("Extended info");
            extendedInfoButton.addActionListener(this);
            buttonPane.add(extendedInfoButton, owner.constrain(1, 2));
	}

	/**
	 * A null platform clears every field and starts a new, empty set of extended info.
	 */
	public void setPlatform(Platform p) {
	    displayName.setText(p != null ? p.getDisplayName() : "");
	    name.setText(p != null ? p.getName() : "");
	    version.setText(p != null ? p.getVersion() : "");
	    arch.setText(p != null ? p.getArch() : "");
          parentDispName.setSelectedItem(p != null ? p.getParentDisplayName() : "");
          extendedInfo = p != null ? p.getExtendedInfoAsProperties() : new Properties();
	}

	public Platform getPlatform() {
          // Builds a new Platform from the current text on each call. The selected item of the
          // editable combo box may be typed text rather than a predefined display name.
          Platform p = new Platform(name.getText(),
				      version.getText(),
				      arch.getText(),
				      displayName.getText(),
				      (String)parentDispName.getSelectedItem());
          p.setExtendedInfoAsProperties(extendedInfo);
          return p;
	}

      /**
       * Implements ActionListener.actionPerformed
       */
      public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == extendedInfoButton) {
          // The dialog edits this view's own extendedInfo, so changes committed with OK show up in
          // the next getPlatform call.
          showExtendedInfoDialog(extendedInfo);
        }
      }
      private void showExtendedInfoDialog(Properties extendedInfo) {
          ExtendedInfoDialog extendedInfoDialog = 
              new ExtendedInfoDialog(owner, this, extendedInfo);
          extendedInfoDialog.resetUI();
          extendedInfoDialog.setVisible(true);
      }

    }

    static class PredefinedView extends JPanel {

	private JList platforms;

	/**
	 * Holds the list entries: the sorted predefined platforms first, then any custom entries
	 * appended at the end. Its indices are the JList indices.
	 */
	private Vector platformList;

	private JPanel pane0;

	private Platform[] predef;
	private final PlatformEditorUI owner;

	PredefinedView(PlatformEditorUI owner, ListSelectionListener listener) {
	    this.owner = owner;
	    platformList = new Vector();
		predef = null;

	    setLayout(new BorderLayout());
	    setBorder(new EmptyBorder(10, 20, 10, 20));

	    pane0 = new JPanel(new ColumnLayout());
	    this.add(pane0, BorderLayout.CENTER);


	    //
	    // predefined
	    //

	    JLabel predefLabel = new JLabel("Platforms:");
	    predefLabel.setBorder(new EmptyBorder(0,0,4,0));
	    pane0.add(predefLabel,
		      new ColumnConstraints(1, 2));
	    
	    int selectionMode;
	    
	    platforms = new JList();
	    JScrollPane sp = new JScrollPane(platforms);
	    pane0.add(sp,
		      new ColumnConstraints(2, 2));
	    sp.setBorder(BorderFactory.createLineBorder(Color.black, 1));
	    // Single selection is used when the panel is built for SinglePlatformEditor-style use;
	    // otherwise any set of entries can be selected.
	    if (owner.singleSelect) {
		selectionMode = ListSelectionModel.SINGLE_SELECTION;
	    } else {
		selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	    }
	    platforms.setSelectionMode(selectionMode);
	    platforms.addListSelectionListener(listener);

	    // After this call predef is never null, so the loop below is safe even when there is no
	    // factory.
	    populatePredefinedPlatforms();
	    for (int i = 0; i < predef.length; i++) {
	      platformList.addElement(new PlatformItem(predef[i]));
	    }
	    platforms.setListData(platformList);
	}

        /**
         * Returns the names in the same sorted order as predef, or an empty array if predef has
         * not been loaded.
         */
        public String[] getPredefinedPlatformDisplayNames() {
          String[] pname = new String[0];
          if (predef != null) {
            pname = new String[predef.length];
            for (int i=0;i<predef.length;i++) {
              pname[i] = predef[i].getDisplayName();
            }
          }
          return pname;
        }

	/**
	 * Loads the platforms only once. Later calls keep the first, sorted array, and without a
	 * factory the list stays empty.
	 */
	void populatePredefinedPlatforms() {
	    if (predef == null) {
		PlatformFactory pf = 
		    Platform.getPlatformFactory();
		if (pf != null) {
		    predef = pf.createPredefinedPlatforms();
		    
		    // sort the array...
		    SortUtils.qsort(predef, new PlatformCompare());
		} else {
		    predef = new Platform[0];
		}
	    }
	}

	/**
	 * A null or empty array clears the selection. Every platform without a matching entry is
	 * appended as a custom entry and selected, so loading the same value again finds those entries
	 * instead of adding copies.
	 */
	public void setPlatform(Platform[] p) {
	    int[] selectedIndices = new int[0];
	    
	    for (int j = 0; p != null && j < p.length; j++) {
	        boolean found = false;
		for (int i = 0; 
		     p != null && i < platformList.size();
		     i++) {
		    PlatformItem pi = (PlatformItem)platformList.elementAt(i);
		    if (pi.equals(new PlatformItem(p[j]))) {
			
			// found. add to the selected list
			int[] newList = 
			    new int[selectedIndices.length+1];
			System.arraycopy(selectedIndices, 0,
					 newList, 0, selectedIndices.length);
			newList[selectedIndices.length] = i;
			selectedIndices = newList;
			found = true;
			break;
		    }
		}
		
		if (!found) {
		    // If the editor's current custom platform does not exist
		    // in the platform list, then create a custom 
		    // platform list item for it, add it to the platform list,
		    // and set that newly created item as the selected item
		    // in the platform list 
		    addCustomPlatform(p[j]);
		    int[] newList = 
			new int[selectedIndices.length+1];
		    System.arraycopy(selectedIndices, 0,
				     newList, 0, selectedIndices.length);
		    // The new entry is always last: with 10 entries, an unmatched platform becomes entry
		    // 10 and the list grows to 11.
		    newList[selectedIndices.length] = platformList.size()-1;
		    selectedIndices = newList;
		}
	    }
	    // The selection is applied once, at the end, because each addCustomPlatform call replaces
	    // the list data and clears any earlier selection.
	    platforms.setSelectedIndices(selectedIndices);
	}

	/**
	 * Selects only the first matching entry and never appends one. An unmatched or null platform
	 * leaves nothing selected.
	 */
	public void setPlatform(Platform p) {
	    for (int i = 0; 
		 p != null && i < platformList.size();
		 i++) {
		PlatformItem pi = (PlatformItem)platformList.elementAt(i);
		if (pi.equals(new PlatformItem(p))) {
		    
		    // found it!
		    platforms.setSelectedIndex(i);
		    return;
		}
	    }
	    platforms.setSelectedIndex(-1);	    
	}

	public Platform[] getPlatform() {
            // Selected entries come back in increasing index order, and the array is empty when
            // nothing is selected.
            Object[] selectedItems = this.platforms.getSelectedValues();
            Platform[] p = new Platform[selectedItems.length];
            for (int i = 0; i < selectedItems.length; i++) {
              p[i] = ((PlatformItem)selectedItems[i]).platform;
            }
            return p;
	}
	
	/**
	 * Appends without checking for duplicates, and resetting the list data clears the current
	 * selection.
	 */
	public void addCustomPlatform(Platform p) {
	    platformList.add(new PlatformItem(p));
	    platforms.setListData(platformList);
	}
      
  }

}
