/*
 * Extends a Swing file chooser with an optional path-variable accessory. When built with a
 * repository, its combo box of variable names steers navigation, and the paths it returns have "$"
 * doubled. A path under the selected variable's directory is returned as "$A(name)" plus the
 * remainder. The string-based setters first try to select a matching variable through the panel,
 * then set the file from the string as the repository resolves it. The panel listens to the
 * chooser's directory changes and drops back to "<NONE>" once browsing leaves the selected
 * variable's tree.
 */
package com.installshield.beans.editors;

import com.installshield.boot.CoreFileUtils;
import com.installshield.isje.AliasListener;
import com.installshield.isje.AliasesDialog;
import com.installshield.isje.EditAliasDialog;
import com.installshield.isje.Meta;
import com.installshield.swing.ColumnConstraints;
import com.installshield.swing.ColumnLayout;
import com.installshield.swing.ModalDialog;
import com.installshield.util.AliasRepository;
import com.installshield.util.AliasUtil;
import com.installshield.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;

public class AliasFileChooser extends JFileChooser {

    /**
     * Both stay null unless the repository constructor receives a non-null repository; the
     * alias-aware methods test for null and fall back to plain absolute paths.
     */
    private AliasRepository 	aliasRepository = null;
    private AliasComponent	aliasComponent = null;

    /**
     * Only this constructor installs the accessory panel; a null repository leaves an ordinary
     * chooser.
     */
    public AliasFileChooser(AliasRepository r) {
    	if (r!=null) {
	    aliasRepository = r;
	    aliasComponent = new AliasComponent(this, this, aliasRepository);
	    setAccessory(aliasComponent);
    	}
    }


    public AliasFileChooser() {
    }


    public AliasFileChooser(File currentDirectory) {
	this(currentDirectory, null);
    }


    public AliasFileChooser(File currentDirectory, FileSystemView fsv) {
	super(currentDirectory, fsv);
    }


    public AliasFileChooser(FileSystemView fsv) {
	super(fsv);
    }

    
    /**
     * Doubling "$" happens before aliasing, so the "$A(" prefix keeps its single "$": "/opt/app$1"
     * becomes "/opt/app$$1", then "$A(HOME)/app$$1" when HOME maps to "/opt" and is selected.
     */
    public String getSelectedFileAsString() {
	String f = getSelectedFile()!=null ? getSelectedFile().getAbsolutePath() : null;

	//replace $ sign with $$ (masking it)
	if ((f != null))
		f = StringUtils.replace(f, "$", "$$");
					
	if (aliasComponent!=null && f!=null)
		f = aliasComponent.getAliasString(f);

	return f;
    }


    /**
     * Applies the same masking and aliasing as the single-file getter to each file; a null array
     * from the chooser gives a null result.
     */
    public String[] getSelectedFilesAsString() {
	File[] f = getSelectedFiles();
	String[] f2 = null;
	if (f!=null) {
	    f2 = new String[f.length];

	    for (int i=0; i<f.length; i++) {
		String s = f[i].getAbsolutePath();
		s = StringUtils.replace(s, "$", "$$");
		if (aliasComponent==null)
		    f2[i] = s;
		else
		    f2[i] = aliasComponent.getAliasString(s);
	    }
	}

	return f2;
    }


    /**
     * A successful variable selection has already navigated the chooser through the combo's item
     * listener, so the raw string is used as a directory only when no variable matched.
     */
    public void setCurrentDirectory(String dir) {
	boolean b=false;
	if (aliasComponent!=null)
	    b = aliasComponent.setCurrentAlias(dir);

        if (!b)
	    setCurrentDirectory(new File(dir));
    }


    /**
     * The variable lookup runs only for its effect on the combo; the file is set from the resolved
     * string whatever that lookup returns.
     */
    public void setSelectedFile(String file) {
	if (aliasComponent!=null)
	    aliasComponent.setCurrentAlias(file);

	setSelectedFile(new File(resolveString(file)));
    }


    /**
     * Only the first entry chooses the variable; null or empty input leaves the current selection
     * untouched.
     */
    public void setSelectedFiles(String[] files) {
	if (files==null || files.length<=0)
	    return;

	if (aliasComponent!=null)
	    aliasComponent.setCurrentAlias(files[0]);

	File[] files2 = new File[files.length];
	for (int i=0; i<files2.length; i++)
	    files2[i] = new File(resolveString(files[i]));

	setSelectedFiles(files2);
    }


    /**
     * Without a repository the string is returned unresolved.
     */
    protected String resolveString(String s) {
	if (aliasRepository!=null)
	    s = aliasRepository.getServices().resolveString(s);
	return s;
    }


    protected JComponent getAliasAccessory() {
	return aliasComponent;
    }


    //
    // AliasComponent
    //

    private static class AliasComponent extends JPanel
	implements ItemListener, ActionListener, AliasListener, PropertyChangeListener {

	private JComboBox	comboBox;
	private JButton		createNewBtn;
	private AliasFileChooser	fileChooser;
	private AliasesDialog	dialog		= null;
	private AliasRepository	repository	= null;
	private String		currentDir	= null;
	private final String NO_ALIAS = "<NONE>";
	private final AliasFileChooser owner;

	public AliasComponent(AliasFileChooser owner, AliasFileChooser fc, AliasRepository ar) {
		this.owner = owner;
		
	    fileChooser = fc;
	    repository = ar;
            // Registered before the combo exists, which is why propertyChange checks comboBox for
            // null.
            fileChooser.addPropertyChangeListener(this); 

	    JPanel labelPanel, comboPanel;

	    setLayout(new ColumnLayout(0));
	    labelPanel = new JPanel(new BorderLayout());
	    comboPanel = new JPanel(new BorderLayout());

	    comboBox = new JComboBox();
	    comboBox.addItemListener(this);
	    fillCombo();

	    createNewBtn = new JButton("...");
	    createNewBtn.setPreferredSize(new Dimension(20, 15));
	    createNewBtn.setRequestFocusEnabled(false);
	    createNewBtn.setMnemonic('.');
	    createNewBtn.addActionListener(this);
      // In express mode nothing is added to the two panels, yet the combo still drives aliasing in
      // getAliasString.
      if( ! Meta.getMeta().isExpress() )
      {
	    labelPanel.add(new JLabel("Path Variable:"), BorderLayout.WEST);
	    comboPanel.add(comboBox, BorderLayout.CENTER);
	    comboPanel.add(createNewBtn, BorderLayout.EAST);
      }

	    setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

	    add(labelPanel, new ColumnConstraints(1, 2));
	    add(comboPanel, new ColumnConstraints(1, 2));
	}


	/**
	 * Inserting NO_ALIAS first makes index 0 the no-variable choice that other methods fall back
	 * to.
	 */
	private void fillCombo() {
	    Enumeration e = repository.getAliasNames();

	    comboBox.addItem(NO_ALIAS);
	    while (e.hasMoreElements())
		comboBox.addItem(e.nextElement());

	    comboBox.setSelectedIndex(0);
	}


	/**
	 * When setCurrentAlias has stored a resolved path in currentDir and it exists, the chooser
	 * opens that path rather than the variable's root directory.
	 */
	public void itemStateChanged(ItemEvent ev) {
	    if (ev.getSource()!=comboBox || ev.getStateChange()!=ItemEvent.SELECTED)
		return;

	    String selectedItem = (String)((JComboBox)ev.getSource()).getSelectedItem();
	    if (selectedItem.equals(NO_ALIAS)) return;
	    String path = repository.getAlias(selectedItem);
	    File dir = new File(path);

	    if (dir.isDirectory()) {
		if (currentDir!=null && new File(currentDir).exists()) {
		//normalize the separators of the directory being searched for
		currentDir = CoreFileUtils.normalizeFileName(currentDir,'/');
		    fileChooser.setCurrentDirectory(new File(currentDir));
		} else 
		fileChooser.setCurrentDirectory(new File(path));
	    } else {
		// Offers to edit a variable whose path is not a directory; only an "ok" result whose new
		// path is a directory navigates and returns early.
		if (JOptionPane.showConfirmDialog(null, path+" denoted by path variable "+selectedItem+" does not exist. Do you want to modify it?", "Path Variable", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE)==JOptionPane.YES_OPTION) {
		    EditAliasDialog d = new EditAliasDialog(fileChooser, "Edit Path Variable", repository, EditAliasDialog.EDIT_MODE);
		    d.setAliasName(selectedItem);
		    d.setAliasPath(path);
		    d.setVisible(true);
		    if (d.getModalResult()=="ok") {
			dir = new File(repository.getAlias(selectedItem));
			if (dir.isDirectory()) {
			    fileChooser.setCurrentDirectory(dir);
			    return;
			}
		    }
		}

		// Reached after a decline, a cancel or a path still not a directory; this selection fires
		// another event that returns at the NO_ALIAS check.
		comboBox.setSelectedItem(NO_ALIAS);
	    }
	}


	/**
	 * One AliasesDialog is reused after reset, and this panel listens only while it is shown, so
	 * renames, additions and deletions made there update the combo.
	 */
	public void actionPerformed(ActionEvent event) {
	    if (dialog==null)
		dialog = new AliasesDialog(this, repository);
	    else
		dialog.reset();

	    dialog.addAliasListener(this);
	    dialog.setVisible(true);
	    dialog.removeAliasListener(this);
	}


	/**
	 * Returns true when the path names an existing variable or one the user creates now, and false
	 * when no variable name is found in it or creation fails. currentDir is set only around
	 * setSelectedItem, whose item event reads it, and is cleared afterwards so later manual
	 * selections open the variable root.
	 */
	public boolean setCurrentAlias(String path) {
	    boolean wasSet=true;
	    String s = AliasUtil.getAliasNameFromPath(path);
	    if (s==null)
		return !wasSet;

	    if (repository.aliasExists(s)) {
		currentDir = repository.getServices().resolveString(path);
		comboBox.setSelectedIndex(-1); // so that selecting s navigates even when s is selected already
		comboBox.setSelectedItem(s);
		currentDir = null;
	    } else {
			if (JOptionPane.showConfirmDialog(fileChooser, "Path Variable "+s+" does not exist. Do you want to create it ?", "Path Variable", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE)==JOptionPane.YES_OPTION) {
				EditAliasDialog d = new EditAliasDialog(fileChooser, "Add Path Variable", repository, EditAliasDialog.ADD_MODE);
				d.setAliasName(s);
				d.setVisible(true);
				if (d.getModalResult()=="ok") {
					if (repository.aliasExists(s)) {
						// Adding and selecting the new name fires the item event, which navigates
						// to it.
						aliasAdded(s);
					} else {
						wasSet = false;
					}
				} else {
					wasSet = false;
				}
			} else {
				wasSet = false;
			}

			if (!wasSet)
				comboBox.setSelectedItem(NO_ALIAS);
	    }
	    
	    return wasSet;
	}


	/**
	 * Returns the slash-normalized path unchanged when no variable is selected or the path lies
	 * outside the variable's directory.
	 */
	public String getAliasString(String path) {
	    String path1 = CoreFileUtils.normalizeFileName(path,'/');
	    String path2 = path1;
	    String selectedItem = (String)comboBox.getSelectedItem();

	    if (selectedItem.equals(NO_ALIAS))
		return path1;

	    String alias = CoreFileUtils.normalizeFileName(repository.getAlias(selectedItem),'/');
	    if (isAliasable(path1, alias))
			path2 = "$A(" + selectedItem + ")" + path1.substring(alias.endsWith("/") ? alias.length() - 1 : alias.length());
		return path2;
	}


	//this method assumes 'path' and 'alias' are cleaned i.e. they have
	//no double separators and the separators are consistent
	private boolean isAliasable(String path, String alias) {

		path= CoreFileUtils.normalizeFileName(path, '/');
		alias= CoreFileUtils.normalizeFileName(alias, '/');

		// On case-insensitive file systems both strings are lower-cased so "/Opt/x" counts as
		// under "/opt".
		if (!CoreFileUtils.isFileSystemCaseSensitive()){
			alias= alias.toLowerCase();
			path= path.toLowerCase();
		}

		// One trailing separator is stripped so "/opt/" and "/opt" compare alike; requiring alias
		// plus "/" as the prefix keeps "/optx" from matching "/opt".
		if( alias.endsWith( File.separator ) )
			alias = alias.substring( 0, alias.lastIndexOf( File.separator ) );
		else if( alias.endsWith( "/" ) )
					alias = alias.substring( 0, alias.lastIndexOf( "/" ) );


		return path.equals(alias) || path.startsWith(alias + "/");
	}


	///////////////////////////////////////////////////////////////////////////
	// AliasListener methods
	///////////////////////////////////////////////////////////////////////////

	public void aliasAdded(String aliasName) {
	    comboBox.addItem(aliasName);
	    comboBox.setSelectedItem(aliasName);
	}


	public void aliasRenamed(String fromName, String toName) {
	    comboBox.removeItem(fromName);
	    comboBox.addItem(toName);
	    comboBox.setSelectedItem(toName);
	}


	public void aliasDeleted(String aliasName) {
	    comboBox.removeItem(aliasName);
	}


	/**
	 * Deselecting then reselecting the same index forces a fresh SELECTED event, so the chooser
	 * follows the variable's new path.
	 */
	public void aliasPathChanged(String name) {
	    if (((String)comboBox.getSelectedItem()).equals(name)) {
		int i = comboBox.getSelectedIndex();
		comboBox.setSelectedIndex(-1);
		comboBox.setSelectedIndex(i);
	    }
	}


	public void propertyChange(PropertyChangeEvent evt)
	{ 
	    if(evt.getPropertyName().equals( JFileChooser.DIRECTORY_CHANGED_PROPERTY ) && comboBox!=null && repository!=null) {
		String varName = (String)comboBox.getSelectedItem();
		if (!varName.equals(NO_ALIAS)) {
		    	String varValue = repository.getAlias(varName);
		    	// Directory changes made by itemStateChanged land inside the variable and keep the
		    	// selection; browsing elsewhere clears it.
		    	if (!isAliasable(fileChooser.getCurrentDirectory().getAbsolutePath(), varValue)) {
				//the directory that the dialog is being set to does not contain
				//the selected path variable => reset the combo to its default selection
				comboBox.setSelectedItem(NO_ALIAS);
		    	}
		}
	    }
	} 

    }

}
