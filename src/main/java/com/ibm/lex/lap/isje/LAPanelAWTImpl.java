package com.ibm.lex.lap.isje;

import com.ibm.lex.lap.awt.ConfirmDialog;
import com.ibm.lex.lap.lapimport.LAView;
import com.ibm.lex.lap.lapimport.LicenseManager;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.lapimport.ResourceManager;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class provides the implementation for the license agreement panel.
 * The license agreement is displayed for the user to either accept or decline.
 * The user must accept the agreement to enable the Next button in the wizard
 * user interface.
 */
public class LAPanelAWTImpl extends DefaultAWTWizardPanelImpl {

	//----------------------------------------------------------------
	// Panel Graphic Components
	// Note: The graphic components are transient so they are not
	// serialized
	//----------------------------------------------------------------
	//----------------------------------------------------------------
	// LA View Class Object
	//----------------------------------------------------------------
	private transient LAView laView = null;
	
	//----------------------------------------------------------------
	// Confirmation dialog
	//----------------------------------------------------------------
	private transient ConfirmDialog confirmDlg = null;
	
	// The wizard user interface
	private transient AWTWizardUI ui;	

	/**
	 * Checkbox item handler
	 */
	public class ItemHandler implements ItemListener {
		/**
		 * The state change carried by the event is not checked; only the group's selection decides
		 * what is recorded.
		 */
		public void itemStateChanged(ItemEvent e) {

			// determine which checkbox is currently
			// selected (if any) and invoke the processor
			if (e.getSource() instanceof Checkbox)
				onCheckboxChanged(e);
		}
	}
	
	/**
	 * Language action listener
	 */
	public class LanguageHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(laView.getLanguageBtn()))
				doChangeLanguage();
		}
	}		

	/**
	 * Initialize the panel.  The GUI is laid out and the Next button is
	 * disabled until an option is selected.
	 */
	public void initialize(WizardBeanEvent evt) {
		// Order matters here. The license manager must exist before setCurrentLocale dereferences
		// it, and the locale must be set before doLoadComponents reads any text.
		super.initialize(evt);

		// Get the wizard user interface
		ui = (AWTWizardUI) evt.getUserInterface();

		// Ensure that the license manager is created
		getLAPanel().createLicenseManager();

		// Determine the current locale
		getLAPanel().setCurrentLocale();

		// Set the panel content pane layout
		getContentPane().setLayout(new BorderLayout());

		//----------------------------------------------------------------
		// Initialize the panel 'views'
		//----------------------------------------------------------------
		laView = new LAView();
		
		// Always disable the 'Next' button until the user agrees to the terms
		ui.getNavigationController().next().setEnabled(false);

		//----------------------------------------------------------------
		// Add listeners to the panel 'views'
		//----------------------------------------------------------------
		// Create and assign the checkbox listener
		ItemHandler chbxListener = new ItemHandler();
		// Both checkboxes share one listener. onCheckboxChanged tells them apart by the group's
		// current selection, not by the event source.
		laView.getAcceptCb().addItemListener(chbxListener);
		laView.getDeclineCb().addItemListener(chbxListener);

		// Assign the language button listener
		laView.getLanguageBtn().addActionListener(new LanguageHandler());

		//----------------------------------------------------------------
		// Read the properties files to populate the components
		//----------------------------------------------------------------
		doLoadComponents();

		// Add the license panel to the panel's container
		getContentPane().add(laView);

		// Add accessibility
		laView.getAccessibleContext().setAccessibleName("Software License Agreement");
		
		// Set the default cursor for the wizard panel
		ui.setDefaultCursor();


	}

	/**
	 * Main method handler to swap locales
	 */
	private void doChangeLanguage() {

		// Swap first so that the title and components below are read in the newly selected locale.
		LocaleManager.doSwapLocales();

		// Reset the wizard panel title
		getLAPanel().setTitle(new ResourceManager().getText("title"));

		// Reset the components
		laView.doInvalidateComponents();
		doLoadComponents();

		// Reset the viewport position
		laView.getLicenseText().setCaretPosition(1);
		// Moving the caret to 1 and then to 0 makes it actually change position, so the text
		// scrolls back to the start even when the caret was already at 0.
		laView.getLicenseText().setCaretPosition(0);

		// Validate everything
		laView.validate();

	}

	/**
	 * Method to display the Confirmation Dialog
	 */
	private void doDisplayConfirmDlgAWT() {
		// request a new instance of the platform ResourceManager
		ResourceManager resManager = new ResourceManager();

		// Return the current wizard frame in this ui (if available)
		Frame parentFrame = ui.getFrame();

		// If for some reason the wizard frame was not returned
		// manufacture one so the modal dialog will appear
		if (parentFrame == null) {
			parentFrame = new Frame();
			// addNotify makes the hidden frame displayable, so it can own the modal dialog without
			// being shown.
			parentFrame.addNotify();
			parentFrame.setVisible(false);
		}

		// Display a modal ConfirmDialog with the string[]
		confirmDlg =
			new ConfirmDialog(
					parentFrame,
					resManager.getText("title"),
					true);
		confirmDlg.setMessage(
				new String[] {
						resManager.getText("declinedMsgA"),
						" ",
						resManager.getText("declinedMsgB")});
		confirmDlg.setContentInsets(new Insets(5, 10, 5, 10));
		confirmDlg.setButtonLabels(
				resManager.getText("yes"),
				resManager.getText("no"));

		// Center the 360x250 confirm dialog on the screen
		Dimension screenDimen = parentFrame.getToolkit().getScreenSize();
		laView.getBounds();
		// This centers a fixed 360x250 box. On a 1024x768 screen, x = (1024 - 360) / 2 = 332 and y
		// = (768 - 250) / 2 = 259. A screen narrower than 360 gives a negative x.
		Rectangle locationRect =
			new Rectangle(
					(screenDimen.width - 360) / 2,
					(screenDimen.height - 250) / 2,
					360,
					250);
		// Bounds are set before the dialog is shown. Showing the modal dialog blocks until it
		// closes, and getResponse is read only after that.
		confirmDlg.setBounds(locationRect);

		// Now that the position has been set, make the confirm dialog visible
		confirmDlg.setVisible(true);
		// Response 1 confirms the decline, so leave the wizard
		if (confirmDlg.getResponse() == 1) {
			// Any other response returns to the panel with decline still selected and Next still
			// enabled.
			getWizard().exit(0);
		}
	}

	/**
	 * Method to load the localized components
	 */
	private void doLoadComponents() {
		// request a new instance of the platform ResourceManager
		ResourceManager resManager = new ResourceManager();
		int fontSize = 10;

		// A non-numeric size resource keeps the default of 10. No other exception is caught here.
		try {
			String os = System.getProperty("os.name");
			if (os.startsWith("Win")) {
				fontSize =
					Integer.parseInt(resManager.getText("winfontSize"));
			} else {
				fontSize =
					Integer.parseInt(resManager.getText("unixfontSize"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Fill in the components with text
		laView.getAcceptCb().setLabel(
				resManager.getText("iswi_accept_key"));
		laView.getDeclineCb().setLabel(
				resManager.getText("iswi_decline_key"));

		// A failure here only prints the exception. Whatever text the view already holds is then
		// judged by the check below, where fewer than 10 characters counts as a failed load and
		// disables accept.
		try {
			// Try to load the license in the current locale
			laView.reloadLicensePanel();
			laView.getLicenseText().setText(
					LicenseManager.getInstance()
							.getLicense(LocaleManager.getCurrentLocale())
							.toString());
		} catch (Exception e) {
			System.out.println(e);
		}

		// If there is nothing to see here, then
		// disable the accept selection and display an error message
		if (laView.getLicenseText().getText().length() < 10) {
			// Default the license panel text to a predefined error string
			laView.getLicenseText().setText("The License Agreement could not be properly loaded.");
			// Disable the accept button
			laView.getAcceptCb().setEnabled(false);
		}

		// Set an accessible name for the text
        laView.getLicenseText().getAccessibleContext().setAccessibleName(
        		"License Agreement Text");
        
		// Label the language button in the other locale
		LocaleManager.doSwapLocales();
		// The two swaps must stay paired with nothing between them that can throw. Otherwise every
		// later text lookup stays in the other locale.
		ResourceManager tmpResManager = new ResourceManager();
		laView.getLanguageBtn().setLabel(
				tmpResManager.getText("language.toggle"));
		LocaleManager.doSwapLocales();

		// Default the title foreground and background colors
		laView.getLaTitle().setBackground(SystemColor.activeCaption);
		laView.getLaTitle().setForeground(SystemColor.activeCaptionText);
		// resManager was created before the swaps, so the title and header stay in the current
		// locale.
		laView.getLaTitle().setText(resManager.getText("title"));

		// Configure the header
		laView.getHeader().setText(
				resManager.getText("iswi_heading_key"));

	}

	/**
	 * Property change listener
	 */
	public void propertyChanged(String property) {
		// This method is called to inform the UI implementation of
		// property change
		super.propertyChanged(property);

		if (property.equals("enteredPanel")) {
			// Next is re-disabled on entry only while nothing is selected, so returning to the
			// panel after a choice keeps it enabled.
			if (getLAPanel().getSelectedOption() == -1) {
				((AWTWizardUI) getWizard().getUI()).getNavigationController().next().setEnabled(
						false);
			}

			// Set the AWT focus to the accept checkbox
			laView.getAcceptCb().requestFocus();
		} else if (property.equals("displayConfirm"))
			doDisplayConfirmDlgAWT();
	}

	/**
	 * Determine which option button is enabled and record the results.  Also
	 * enable the Next button to allow the user to proceed.
	 */
	private void onCheckboxChanged(ItemEvent e) {

		// determine which checkbox is currently
		// selected (if any) and invoke the processor
		if (laView.getCheckboxGroup().getSelectedCheckbox().equals(
				laView.getAcceptCb())) {
			// Set the selected option in the panel to accept
			getLAPanel().setSelectedOption(0);
			((AWTWizardUI) getWizard().getUI()).getNavigationController().next().setEnabled(true);
		}
		// Was the decline button selected
		else if (laView.getCheckboxGroup().getSelectedCheckbox().equals(
				laView.getDeclineCb())) {
			// Set the selected option in the panel to decline
			getLAPanel().setSelectedOption(1);
			((AWTWizardUI) getWizard().getUI()).getNavigationController().next().setEnabled(true);
		}

	}

	/**
	 * Returns the current LAPanel instance.
	 * @return the LAPanel panel
	 */
	private LAPanel getLAPanel() {
		// Only valid when this implementation is attached to an LAPanel; any other panel makes the
		// cast fail.
		return (LAPanel) getPanel();
	}

}
