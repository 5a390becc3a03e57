package com.installshield.beans.editors;

import com.installshield.boot.CoreFileUtils;
import com.installshield.isje.ISJE;
import com.installshield.isje.actions.ActionUtils;
import com.installshield.swing.ColumnConstraints;
import com.installshield.swing.ColumnLayout;
import com.installshield.swing.IndentedBorder;
import com.installshield.swing.Spacing;
import com.installshield.swing.SplitPane;
import com.installshield.util.FileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The editor UI for an image file.
 * This editor supports Other... locations, JPG and GIF files only at this time.
 */
public class ImageSourceEditorUI extends JPanel implements EditorUI {
	/**
	 * The combo box of filtered directories to display.
	 */
	private JComboBox comboBox = null;
	/**
	 * The image preview.
	 */
	private ImagePanel imagePane = null;
	/**
	 * Textfield containing the value.
	 */
	private JTextField locTextField = null;
	/**
	 * List of filtered image files.
	 */
	private JList list = null;
	/**
	 * The workspace images directory.
	 */
	private String imagesDir = null;
	/**
	 * The workspace images directory.<br>
	 * If images.dir is a relative path, aliasedImagesDir consists of an alias representing %IS_HOME% and
	 *              the relative directory, for example: $A(IS_HOME)/images<br>
	 * If images.dir is an absolute directory, aliasedImagesDir is the same as imagesDir.
	 */
	private String aliasedImagesDir = null;
	/**
	 * The file dialog GUI.
	 */
	private AliasFileChooser fileChooser = null;
	/**
	 * Flag set to indicate that the locTextField is allowed to update.
	 * This is used to prohibit circular setText calls.
	 */
	private boolean canUpdateTextField = true;
	/**
	 * Propogates change in the locTextField document.
	 * This flag in used in conjunction with canUpdateTextField.
	 */
	private boolean propogateDocChange = true;
	/**
	 * Flag set to indicate that the Browse button was clicked twice in rapid succession.
	 */
	private boolean secondClick = false;
	/**
	 * Index of the Other... directory in the combo box.
	 */
	private int otherDirIndex = -1;

	/**
	 * Construct an ImageSourceEditorUI.
	 */
	public ImageSourceEditorUI(){
		//Create a BorderLayout with vgap of 7
		super(new BorderLayout(0,7));

		//Retrieve the images.dir from ISJE.
		imagesDir = ISJE.getISJE().getProperty("images.dir");
		//Create and initialize the UI.
		createUI();
		initialize();
	}

	/**
	 * Create the UI.
	 */
	private void createUI(){
		//Instantiate the combo panel with horizontal gap of 7.
		JPanel comboPanel = new JPanel(new BorderLayout(7,0));
		//Create the combo and add an item listener to it to update the list box when a new dir is selected
		comboBox = new JComboBox();
		comboBox.addItemListener(new ComboListener());
		comboBox.setMaximumRowCount(4);
		//Add a Look in: label and the combo box to the combo panel.
		comboPanel.add(new JLabel("Look in:"), BorderLayout.WEST);
		comboPanel.add(comboBox, BorderLayout.CENTER);

		//Instantiate the list and image panel
		JPanel listPanel = new JPanel(new BorderLayout());
		SplitPane centerSplitPane;
		listPanel.add(centerSplitPane = new SplitPane(SplitPane.HORIZONTAL_SPLIT));
		list = new JList();
		list.addListSelectionListener(new ListListener());
		//Override the list cell renderer to add our own images to the list
		list.setCellRenderer(new IconListCellRenderer(this));
		imagePane = new ImagePanel(this);
		imagePane.setBackground(Color.white);
		imagePane.setSize(200,200);

		//Add list and image panel to SplitPane
		centerSplitPane.setRightComponent(imagePane);
		imagePane.setBorder(BorderFactory.createLineBorder(Color.black));
		JScrollPane listScrollPane = new JScrollPane();
		listScrollPane.getViewport().add(list);
		centerSplitPane.setLeftComponent(listScrollPane);
		listScrollPane.setBorder(new IndentedBorder());

		//Instantiate the file panel with a horizontal gap of 7
		JPanel filePanel = new JPanel(new BorderLayout(7,0));
		//create the textfield and add a document listener
		locTextField = new JTextField(40);
		locTextField.getDocument().addDocumentListener(new TFDocumentListener());
		JButton browseButton = new JButton("Browse");
		browseButton.addActionListener(new ButtonActionListener());
		//add File: label and textfield
		filePanel.add(new JLabel("File:") , BorderLayout.WEST);
		JPanel textPanel = new JPanel(new ColumnLayout());
		textPanel.add( Spacing.createVerticalSpacing( 0 ), ColumnConstraints.createVerticalFill() );
		textPanel.add(locTextField, ColumnConstraints.createHorizontalFill());
		textPanel.add( Spacing.createVerticalSpacing( 0 ), ColumnConstraints.createVerticalFill() );
		filePanel.add(textPanel, BorderLayout.CENTER);
		//add browse button
		filePanel.add(browseButton, BorderLayout.EAST);

		//add top level components to the panel
		add(comboPanel, BorderLayout.NORTH);
		add(listPanel, BorderLayout.CENTER);
		add(filePanel, BorderLayout.SOUTH);

		// A 150-pixel divider gives the file list the left part of the 450-wide panel.
		centerSplitPane.setDividerLocation(150);

		//set preferred size for this panel.
		setPreferredSize(new Dimension(450, 300));
	}

	/**
	 * Initialize the SB registered images directories.
	 */
	private void initialize() {
		aliasedImagesDir = imagesDir;
		// A relative images.dir is kept in two forms. aliasedImagesDir is used for text put in the
		// field; for example, "images" becomes $A(IS_HOME) plus the separator plus "images".
		// imagesDir becomes the absolute canonical path under ISJE.getHome() and is used for file
		// access.
		if (!(new File(imagesDir)).isAbsolute()) {
			aliasedImagesDir = "$A(IS_HOME)" + File.separatorChar + imagesDir;
			imagesDir = CoreFileUtils.canonizePath(CoreFileUtils.createFileName(ISJE.getHome(), imagesDir));
			imagesDir = CoreFileUtils.normalizeFileName(imagesDir);
		}
		//For each registered SB dirs, add them to the combo box
		Vector vec = getDirList(imagesDir);
		// Items are bare subdirectory names, not paths. They are joined with imagesDir or
		// aliasedImagesDir when used.
		for(int i = 0; i < vec.size(); i++) {
			comboBox.addItem(vec.elementAt(i));
		}
		//If we have elements in the combo, default to the first.
		if (vec.size() > 0) {
			// Selecting fills the list through the combo listener. With no subdirectories, the
			// combo and list stay empty.
			comboBox.setSelectedIndex(0);
		}

		//Declare a global file dialog used to browse to a non-SB dir
		initFileChooserDialog();
		locTextField.requestDefaultFocus();
	}

	/**
	 * Returns a Vector containing directories located in dirPath.
	 * @param dirPath path to a directory
	 * @return Vector of directories
	 */
	private Vector getDirList(String dirPath) {
		Vector returnVal = new Vector();
		File file = new File(dirPath);
		if (file.isDirectory()) {
			// list() returns null when the directory can't be read, which the loop test covers.
			String[] dirs = file.list();
			//For each of the files found,
			for (int i = 0; dirs != null && i < dirs.length; i++) {
				//if it's a directory, add it to the return value
				if (new File(dirPath, dirs[i]).isDirectory()) {
					returnVal.addElement(dirs[i]);
				}
			}
		}
		return returnVal;
	}

	/**
	 * Updates the list based on item selected in combo box
	 * @param item ITEM
	 */
	private void updateListBox (String item) {
		Vector modelVector;
		// item is null when the combo has no selection, for example after updateCombo selects -1.
		// Selecting the entry named like the field's file fires the list listener, which may
		// rewrite the field with that entry's full path.
		if (item != null) {
			//See if the current list is a non-filtered dir or an SB Image dir.
			if (comboBox.getSelectedIndex() == otherDirIndex) {
				//This list contains a dir which was previously browsed to and is not an SB Image dir.
				//In this case, item is an absolute dir.
				modelVector = getImagesList(item);
			}
			else {
				//In this case, item is a registered image directory name.
				modelVector = getImagesList(CoreFileUtils.createFileName(imagesDir, item));
			}
			//Set the list data of the list box
			list.setListData(modelVector);
			//set the selected value of the list to be the same as the file value in the Location textfield
			list.setSelectedValue(FileUtils.getName(locTextField.getText()), true);
		}
		else {
			//If item is null, clear the list.
			list.setListData(new Vector());
		}
	}

	/**
	 * Update the locTextField based on the item selected in the list
	 * @param item String
	 */
	private void updateLocationField(String item) {
		// null item clears the field. setText runs only when the text differs, since each setText
		// fires DocumentEvents.
		if (canUpdateTextField) {
			String text = "";
			if (item != null) {
				if (comboBox.getSelectedIndex() == otherDirIndex) {
					//The combo box contains a dir which is not a registered dir.
					//This list contains a dir which was previously browsed to and is not an SB Image dir.
					//In this case, the combo box item is an absolute dir and item is a file.
					text = CoreFileUtils.createFileName((String)comboBox.getSelectedItem(), item);
				}
				else {
					//item is a file within a registered image directory.
					text = CoreFileUtils.createFileName(CoreFileUtils.createFileName(aliasedImagesDir,(String)comboBox.getSelectedItem()),item);
				}
			}
			//If the text isnt the same as the current string value of locTextField, set it as such.
			//Calling setText on the Document of a JTextField causes a DocumentEvent and that triggers
			//  the document listener.
			if (!text.equals(locTextField.getText())) {
				locTextField.setText(text);
			}
		}
	}

	/**
	 * Display the image at path
	 * @param path String absolute file path
	 */
	private void displayImage(String path) {
		//if valid image, set with new ImageIcon
		if (isImage(new File(path))) {
			imagePane.setImage(new ImageIcon(path));
		} else {
			// A non-image or missing path clears the preview, which then paints "Cannot display
			// image".
			imagePane.setImage(null);	
		}
	}

	/**
	 * gets all the valid image files for the given filePath
	 * @param filePath STRING
	 * @return Vector
	 */
	private Vector getImagesList(String filePath) {
		Vector returnVal = new Vector();
		File selectedFile = new File(filePath);
		if (selectedFile.isDirectory()) {
			String[] filesInDir = selectedFile.list();
			//List all non directory files with .gif, .jpg extensions
			for (int i = 0; filesInDir != null && i < filesInDir.length; i++) {
				File tmp = new File(filePath, filesInDir[i]);
				if ((tmp.isFile()) &&
					isImage(tmp)) {
					returnVal.addElement(filesInDir[i]);
				}
			}
		}
		return returnVal;
	}

	/**
	 * true if file is valid image file type
	 */
	private boolean isImage(File file) {
		// Only the six listed suffixes match. Mixed case such as .Jpg, and other formats such as
		// .png, are rejected, as are directories and missing files.
		return file.isFile() ?
				  (file.getName().endsWith(".gif")
				   || file.getName().endsWith(".jpeg")
				   || file.getName().endsWith(".jpg")
				   || file.getName().endsWith(".GIF")
				   || file.getName().endsWith(".JPEG")
				   || file.getName().endsWith(".JPG"))
			: false;
	}

	/**
	 * Initialize the file chooser
	 */
	private void initFileChooserDialog() {

		fileChooser = new AliasFileChooser(ISJE.getISJE().getAliasRepository());
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogTitle("Select Image");
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.addChoosableFileFilter(new ImageSourceEditorUIClosure(this));
		// Leaves the image filter as the only choice in the chooser.
		fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
	}

	/**
	 * Launch the other .. dialog.
	 */
	private void launchBrowseDialog() {
		//If no text in the field, start in imagesDir
		if (locTextField.getText().trim().length() > 0) {
			fileChooser.setCurrentDirectory(locTextField.getText());
		}
		else {
			fileChooser.setCurrentDirectory(new File(imagesDir));
		}
		fileChooser.rescanCurrentDirectory();

		//launch the dialog; 0 means approved
		if (fileChooser.showOpenDialog(ImageSourceEditorUI.this) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		String choice = fileChooser.getSelectedFileAsString();
		//Once selected, set the locTextField to the selected file as a string.
		if (choice != null) {
			// The combo needs a real path, so the choice is resolved first, while the field keeps
			// the unresolved choice. Setting the field then fires the document listener, which
			// runs updateCombo again on the resolved text.
			updateCombo(CoreFileUtils.normalizeFileName(resolveString(choice)));
			locTextField.setText(CoreFileUtils.normalizeFileName(choice));
		}
	}

	/**
	 * Resolve the string against IS_HOME.
	 * @param source The source string
	 * @return the resolved string.
	 */
	private String resolveString(String source) {
		return ISJE.getISJE().getServices().resolveString(source);
	}

	/**
	 * Update the combo box based on the supplied value.
	 * @param newVal The new updated value to be shown for the image
	 */
	private void updateCombo( String newVal ) {
		//Check to see if the updated location is in a registered dir.
		if ( imagesDir != null ) {
			// Walks from newVal up through its parents until one names the same directory as
			// imagesDir. found means newVal lies somewhere below imagesDir. The walk ends when
			// getParent returns null.
			boolean found = false;
			String tempString = newVal;
			while (tempString != null && !found) {
				//This method will normalize paths and compare to see if they are equal
				found = CoreFileUtils.comparePaths(imagesDir, tempString);
				if (!found) {
					tempString = CoreFileUtils.getParent(tempString);
				}
			}

			//index represents the INDEX of the dir in the combo box
			//if index returns -1, then no matches, so we might need to browse to it
			//if we found something, set the combobox to that value...the item listener will pick up the fact that the selected item changed.
			String fileName = newVal.substring(newVal.lastIndexOf(File.separatorChar)+1);
			// fileName is the text after the last separator, for example "ok.gif" for
			// .../buttons/ok.gif. index stays -1 when nothing matches. Selecting -1 clears the
			// combo, and the combo listener then empties the list.
			int index = -1;
			if (!found) {
				//It wasn't in a registered image dir
				//If dir is a dir, then this is our registered image dir. Else, the parent of this dir becomes our registered image dir.
				String dirName;
				if ((dirName = getImageDir(newVal)) != null){
					// At most one browsed directory is kept, always at index 0. The previous one
					// is removed before the new one is inserted there, which shifts the registered
					// entries down by one.
					if (otherDirIndex != -1)
						comboBox.removeItemAt(otherDirIndex);
					comboBox.insertItemAt(dirName, 0);
					otherDirIndex = 0;
					index = otherDirIndex;
				}
			}
			else {
				//It was in a registered image dir
				String newFileName;
				for(int i = 0; index == -1 && i < comboBox.getItemCount(); i++) {
					// Matches only a file sitting directly in one registered subdirectory, for
					// example imagesDir/buttons/ok.gif. A file directly in imagesDir, or nested
					// deeper, finds no item and leaves index -1.
					newFileName = imagesDir + File.separatorChar + comboBox.getItemAt(i) + File.separatorChar + fileName;
					//Normalize paths, then compare
					if (CoreFileUtils.comparePaths((new File(newFileName)).getAbsolutePath(), (new File(newVal)).getAbsolutePath())) {
						index = i;
					}
				}
			}
			// this will handle refreshing the listbox, and the locTextField if necessary
			comboBox.setSelectedIndex(index);

			//if a selection was made, make sure to select the proper file in listbox, and update locTextField
			if ( index != -1 ) {
				// Clearing first makes the next selection fire a change even when the same file
				// was already selected.
				list.clearSelection();
				list.setSelectedValue( fileName, true );
			}
		}
	}

	/**
	 * Path passed in by the locTextField, which changes the value of the combo box.
	 * If the path is a dir, we can just use the dir as the dir in the combo box.
	 * If the path is a file, we need to use the parent dir.
	 * Check to see if path is a dir, if so return it, else check it's parent.
	 * Returns the non-file path.
	 * @param path String
	 * @return String
	 */
	private String getImageDir(String path) {
		// Returns the path itself if it is a directory, else its parent if that is a directory,
		// else null.
		if (path != null && (new File(path)).isDirectory()) {
			return path;
		}
		String parentPath = CoreFileUtils.getParent(path);
		if (parentPath != null && (new File(parentPath)).isDirectory()) {
			return parentPath;
		}
		return null;
	}

	/**
	 * Get the component that represents the property value.
	 * @return the component.
	 */
	public Component getComponent() {
		return this;
	}

	/**
	 * Read the value from the specified editor.
	 * @param editor the property editor
	 */
	public void readFromEditor(PropertyEditor editor) {
		//resolve the value of the editor, and set that as the value of the locTextField
		if (editor.getAsText() != null && !editor.getAsText().equals("")) {
			// The field gets the raw editor text, so writeToEditor hands back the same form,
			// aliases included. Only the combo lookup uses the resolved path.
			updateCombo(CoreFileUtils.normalizeFileName(resolveString(editor.getAsText())));
			locTextField.setText(editor.getAsText());
		}
	}

	/**
	 * Write the editor value to the specified editor.
	 * @param editor the property editor
	 */
	public void writeToEditor(PropertyEditor editor) {
		//set the value of the editor to the value in the locTextField
		editor.setAsText(locTextField.getText());
	}

	/**
	 * Get the title for this editor.
	 * @return the title
	 */
	public String getTitle() {
		return "Select Image";
	}

	/**
	 * Indicates whether the UI supports a cancel operation.
	 * @return always returns true.
	 */
	public boolean supportsCancel() {
		return true;
	}

	/**
	 * Custom cell renderer which adds a "bullet" icon for each list element.
	 */
	static class IconListCellRenderer extends DefaultListCellRenderer
	{
		private final ImageSourceEditorUI editorUI;

		IconListCellRenderer(ImageSourceEditorUI editorUI){
			super();
			this.editorUI = editorUI;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
			JLabel l = (JLabel)super.getListCellRendererComponent(list, value, index, selected, hasFocus);
			// Every row gets the same 16-pixel icon, whatever the file.
			l.setIcon(ActionUtils.loadIcon("/com/installshield/images/img16.gif", 16));
			return l;
		}
	}

	/**
	 * Image Preview pane.
	 */
	static class ImagePanel extends JPanel {
		Image image;
		private final ImageSourceEditorUI editorUI;

		/**
		 * Construct the ImagePanel. By default, will have image == null.
		 */
		ImagePanel(ImageSourceEditorUI editorUI){
			this.editorUI = editorUI;
			image = null;
		}

		/**
		 * Set the image to be displayed
		 *
		 * @param i The image to be displayed
		 */
		void setImage(ImageIcon i) {
			if (i != null) {
				image = i.getImage();
			} else {
				image = null;
			}
			repaint();
		}

		/**
		 * Paints the image if possible. Else, it uses a default String.
		 */
		public void paintComponent(Graphics g) {
			final String descriptor = "Cannot display image";
			super.paintComponent(g);
			if (image != null) {
				boolean scaleX = getWidth() > image.getWidth(this);
				boolean scaleY = getHeight() > image.getHeight(this);

				this.setBackground(Color.white);
				// Taken only when the panel is wider and taller than the image. Both ternaries
				// then pick the image size, so the image is drawn unscaled at offset 10,10.
				if (scaleX && scaleY) {
					//Here we paint the image's scaled w/h, or the imagePane's size.
					g.drawImage(image, 10, 10,
								(scaleX ? image.getWidth(this) : getWidth()),
								(scaleY ? image.getHeight(this) : getHeight()),
								this);
				}
				else {
					//Here we find out if we have larger "relative" width:height ratio than image
					int currWidth = getWidth();
					int currHeight = getHeight();
					int imageWidth = image.getWidth(this);
					int imageHeight = image.getHeight(this);
					int x1 = 0, y1 = 0;
					int x2, y2;
					// Otherwise the image is scaled to fit, keeping the aspect ratio. For a
					// 200x100 panel and a 400x400 image, 2.0 > 1.0, so x2 = 100*400/400 = 100 and
					// y2 = 100.
					if (((float)currWidth / (float)currHeight) > ((float)imageWidth / (float)imageHeight)) {
						//if so, then our y2 becomes the minimum of the 2 keeping ratio
						x2 = (int)((float)currHeight * imageWidth / imageHeight);
						y2 = currHeight;
					}
					else {
						//here, we need to set x2 to the minimum of the 2 keeping the ratio
						y2 = (int)((float)currWidth * imageHeight / imageWidth);
						x2 = currWidth;
					}
					//Image downsized while keeping the aspect ratio
					g.drawImage(image, 0, 0, x2, y2, this);
				}
			}
			else {
				int len = g.getFontMetrics().stringWidth(descriptor);
				// Centres the message horizontally and places its baseline at mid-height.
				g.drawString(descriptor, (getWidth() - len) / 2, getHeight() / 2);
			}
		}

		/**
		 * Keeps the preview out of keyboard focus traversal.
		 */
		public boolean isFocusTraversable(){
			return false;
		}
	}

//HANDLERS AND LISTENERS
	/**
	 * Browse button's click event.
	 */
	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			//This is needed so that double clicking, too fast of succesion will not allow the dialog to be continue to pop up
			//This works since the JDialog is modal and blocks execution
			//without flag, it would continue to queue call to opening the dialog, even if exited
			if (!secondClick) {
				secondClick = true;
				launchBrowseDialog();
				secondClick = false;
			}
		}
	}
	/**
	 * List selection event
	 */
	class ListListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// canUpdateTextField is false while the document listener syncs the combo and list to
			// typed text. Ignoring selections then keeps that text from being replaced.
			if (canUpdateTextField) {
				//Propogation flag so that the resulting document change is not handled by the document listener
				propogateDocChange = false;
				//The value changed of the list, so we update the location field
				updateLocationField((String) ((JList) e.getSource()).getSelectedValue());
				//Update the image based on our location
				String newLocTextFieldVal = CoreFileUtils.normalizeFileName(resolveString(locTextField.getText()));
				// The preview is shown here because the document listener is muted for this write.
				displayImage(newLocTextFieldVal);
				// Restored only after the field was written, so the document events from that
				// write were all ignored.
				propogateDocChange = true;
			}
		}
	}

	/**
	 * Combo box selection event
	 */
	class ComboListener implements ItemListener {
		/**
		 * Runs for both the deselect and the select event of one change. Both read the current
		 * selection, so the list is rebuilt twice with the same directory.
		 */
		public void itemStateChanged(ItemEvent e) {
			//The user selected a new directory from the combo, so we have to update the list contents
			updateListBox((String) ((JComboBox) e.getSource()).getSelectedItem());
		}
	}

	/**
	 * Textfield document (locTextField) event.
	 */
	class TFDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			doChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			doChanged();
		}

		/**
		 * Attribute changes don't alter the text, so there is nothing to sync.
		 */
		public void changedUpdate(DocumentEvent e) {}

		private void doChanged() {
			// Skipped while the list listener writes the field itself. That listener shows the
			// image on its own, so running here too would re-select the combo and list in the
			// middle of its update.
			if (propogateDocChange) {
				//Flag to prevent circular DocumentEvents.
				//String representation of file name is updated, but we don't want the value updating the linked
				//Document through the list listener
				canUpdateTextField = false;
				// The combo lookup and the preview use the resolved path, but the field keeps the
				// raw text. Alias forms therefore survive into writeToEditor.
				String newTextFieldVal = CoreFileUtils.normalizeFileName(resolveString(locTextField.getText()));
				//attempt to update the combo box based on the new value. This method will change the list and display.
				updateCombo(newTextFieldVal);
				//display the image even if the location was not a valid registered directory location.
				displayImage(newTextFieldVal);
				canUpdateTextField = true;
			}
		}
	}
}
