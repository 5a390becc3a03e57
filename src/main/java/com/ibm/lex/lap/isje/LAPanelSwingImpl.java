package com.ibm.lex.lap.isje;

import com.ibm.lex.lap.awt.JConfirmDialog;
import com.ibm.lex.lap.lapimport.JLAView;
import com.ibm.lex.lap.lapimport.LicenseManager;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.lapimport.ResourceManager;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * This class provides the implementation for the license agreement panel.
 * The license agreement is displayed for the user to either accept or decline.
 * The user must accept the agreement to enable the Next button in the wizard
 * user interface.
 */
public class LAPanelSwingImpl extends DefaultSwingWizardPanelImpl {

	//----------------------------------------------------------------
	// Panel Graphic Components
	// Note: The graphic components are transient so they are not
	// serialized
	//----------------------------------------------------------------

	//----------------------------------------------------------------
	// LA View Class Object
	//----------------------------------------------------------------
	private transient JLAView jlaView = null;

	//----------------------------------------------------------------
	// Confirmation dialog
	//----------------------------------------------------------------
	private transient JConfirmDialog confirmDlg = null;
	
	// The wizard user interface
	private transient SwingWizardUI ui;	

	/**
	 * Radio button selection handler
	 */
	public class SelectionHandler implements ActionListener {
		/**
		 * The event itself is ignored; the group's selected model decides what is recorded.
		 */
		public void actionPerformed(ActionEvent e) {

			// determine which button is currently
			// selected (if any) and invoke the processor
			onCheckboxChanged(e);
		}
	}
	
	/**
	 * Language action listener
	 */
	public class LanguageHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(jlaView.getLanguageBtn()))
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
		ui = ((SwingWizardUI) evt.getUserInterface());

		// Ensure that the license manager is created
		getLAPanel().createLicenseManager();

		// Determine the current locale
		getLAPanel().setCurrentLocale();

		// Set the panel content pane layout
		getContentPane().setLayout(new BorderLayout());

		//----------------------------------------------------------------
		// Initialize the panel 'views'
		//----------------------------------------------------------------
		jlaView = new JLAView();

		// Always disable the 'Next' button until the user agrees to the terms
		ui.getNavigationController().next().setEnabled(false);

		//----------------------------------------------------------------
		// Add listeners to the panel 'views'
		//----------------------------------------------------------------
		// Create and assign the radio button listener
		SelectionHandler radioBtnListener = new SelectionHandler();
		// An action event fires on every click, even on the button already selected. The handler
		// then records the same option again and re-enables Next.
		jlaView.getAcceptCb().addActionListener(radioBtnListener);
		jlaView.getDeclineCb().addActionListener(radioBtnListener);

		// Assign the language button listener
		jlaView.getLanguageBtn().addActionListener(new LanguageHandler());

		//----------------------------------------------------------------
		// Read the properties files to populate the components
		//----------------------------------------------------------------
		doLoadComponents();

		// Add the license panel to the panel's container
		getContentPane().add(jlaView);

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
		jlaView.doInvalidateComponents();
		doLoadComponents();

		// Reset the viewport position
		jlaView.getLicenseText().setCaretPosition(0);

		// Validate everything
		jlaView.validate();

	}

	/**
	 * Method to display the Confirmation Dialog
	 */
	private void doDisplayConfirmDlgSwing() {
		// request a new instance of the platform ResourceManager
		ResourceManager resManager = new ResourceManager();

		// Return the current wizard frame in this ui (if available)
		JFrame parentFrame = (JFrame) ui.getFrame();

		// If for some reason the wizard frame was not returned
		// manufacture one so the modal dialog will appear
		if (parentFrame == null) {
			parentFrame = new JFrame();
			// addNotify makes the hidden frame displayable, so it can own the modal dialog without
			// being shown.
			parentFrame.addNotify();
			parentFrame.setVisible(false);
		}

		// Display a modal ConfirmDialog with the string[]
		confirmDlg =
			new JConfirmDialog(
					parentFrame,
					resManager.getText("title"),
					true);
		confirmDlg.setMessage(
				new String[] {
						resManager.getText("declinedMsgA"),
						" ",
						resManager.getText("declinedMsgB")});
		confirmDlg.setTheBorder(5, 10, 5, 10);
		confirmDlg.setButtonLabels(
				resManager.getText("yes"),
				resManager.getText("no"));

		// Center the 360x250 confirm dialog on the screen
		Dimension screenDimen = parentFrame.getToolkit().getScreenSize();
		jlaView.getBounds();
		// This centers a fixed 360x250 box. On a 1280x1024 screen, x = (1280 - 360) / 2 = 460 and
		// y = (1024 - 250) / 2 = 387. A screen narrower than 360 gives a negative x.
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

		// Attempt to parse the panel font size for the os
		try {
			// A non-numeric size resource keeps the default of 10. No other exception is caught
			// here.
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
		jlaView.getAcceptCb().setText(
				resManager.getText("iswi_accept_key"));
		jlaView.getDeclineCb().setText(
				resManager.getText("iswi_decline_key"));

		// A failure here only prints the stack trace. Whatever text the view already holds is then
		// judged by the check below, where fewer than 10 characters counts as a failed load and
		// disables accept.
		try {
			// Try to load the license in the current locale
			jlaView.reloadLicensePanel();
			// Mark the document for i18n handling when the current
			// locale is a DBCS locale
			jlaView.getLicenseText().setWrapStyleWord(true);
			// The i18n property is set both ways and before setText, so the document carries the
			// flag for the current locale when the license text is inserted.
			if (LocaleManager.isDBCSLocale(LocaleManager.getCurrentLocale())) {
				jlaView.getLicenseText().getDocument().putProperty(
						"i18n",
						Boolean.TRUE);
			} else
				jlaView.getLicenseText().getDocument().putProperty(
						"i18n",
						Boolean.FALSE);
			jlaView.getLicenseText().setText(
					LicenseManager.getInstance()
							.getLicense(LocaleManager.getCurrentLocale())
							.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If there is nothing to see here, then
		// disable the accept selection and display an error message
		if (jlaView.getLicenseText().getText().length() < 10) {
			// Default the license panel text to a predefined error string
			jlaView.getLicenseText().setText("The License Agreement could not be properly loaded.");
			// Disable the accept button
			jlaView.getAcceptCb().setEnabled(false);
		}

		// Label the language button in the other locale
		LocaleManager.doSwapLocales();
		// The two swaps must stay paired with nothing between them that can throw. Otherwise every
		// later text lookup stays in the other locale.
		ResourceManager tmpResManager = new ResourceManager();
		jlaView.getLanguageBtn().setText(
				tmpResManager.getText("language.toggle"));
		LocaleManager.doSwapLocales();

		// Default the title foreground and background colors
		jlaView.getLaTitle().setBackground(SystemColor.activeCaption);
		jlaView.getLaTitle().setForeground(SystemColor.activeCaptionText);
		// resManager was created before the swaps, so the title, header and accessible name stay
		// in the current locale.
		jlaView.getLaTitle().setText(
				resManager.getText("title"));

		// Configure the header
		jlaView.getHeader().setText(
				resManager.getText("iswi_heading_key"));

		// At this point we set the accessibility name for the text so
		// support software will call out the content on the screen
		jlaView.getLicenseText().getAccessibleContext().setAccessibleName(
 				resManager.getText("title") + resManager.getText("iswi_heading_key"));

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
				((SwingWizardUI) getWizard().getUI()).getNavigationController().next().setEnabled(
						false);
			}

			// Set the focus to the accept button
			jlaView.getAcceptCb().requestFocus();
		}
		// This is a separate if rather than an else-if. One string cannot equal both names, so at
		// most one branch runs.
		if (property.equals("displayConfirm"))
			doDisplayConfirmDlgSwing();
	}

	/**
	 * Determine which option button is enabled and record the results.  Also
	 * enable the Next button to allow the user to proceed.
	 */
	private void onCheckboxChanged(ActionEvent e) {

		// determine which button is currently
		// selected (if any) and invoke the processor
		if (jlaView.getCheckboxGroup().getSelection().equals(
				jlaView.getAcceptCb().getModel())) {
			// Set the selected option in the panel to accept
			getLAPanel().setSelectedOption(0);
			// Enable the Next button in the wizard
			((SwingWizardUI) getWizard().getUI()).getNavigationController().next().setEnabled(true);
		}
		// Was the decline button selected
		else if (jlaView.getCheckboxGroup().getSelection().equals(
				jlaView.getDeclineCb().getModel())) {
			// Set the selected option in the panel to decline
			getLAPanel().setSelectedOption(1);
			// Enable the Next button in the wizard
			((SwingWizardUI) getWizard().getUI()).getNavigationController().next().setEnabled(true);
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
