package com.ibm.lex.lap.lapimport;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.Locale;

/**
 * The AWT license view: a title, a header, the license text, the accept
 * and decline check boxes (in one group) and the language button.
 */
public class LAView extends Panel {

	private Label laTitle;

	private Label header;

	private TextArea licenseText;

	private Checkbox acceptCb;

	private Checkbox declineCb;

	private CheckboxGroup checkboxGroup;

	private Button languageBtn;

	/**
	 * Lays out the view; the texts are set by reloadLicensePanel() and by
	 * the panel.
	 */
	public LAView() {
		super(new BorderLayout(0, 6));

		laTitle = new Label(" ");
		laTitle.setFont(new Font(LAPConstants.FONT_NAME, Font.BOLD, 12));
		header = new Label(" ");
		Panel top = new Panel(new GridLayout(2, 1, 0, 4));
		top.add(laTitle);
		top.add(header);
		add(top, BorderLayout.NORTH);

		licenseText = new TextArea("", 15, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
		licenseText.setEditable(false);
		add(licenseText, BorderLayout.CENTER);

		checkboxGroup = new CheckboxGroup();
		acceptCb = new Checkbox(" ", checkboxGroup, false);
		declineCb = new Checkbox(" ", checkboxGroup, false);
		Panel choices = new Panel(new GridLayout(2, 1));
		choices.add(acceptCb);
		choices.add(declineCb);

		languageBtn = new Button(" ");
		Panel language = new Panel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		language.add(languageBtn);

		Panel bottom = new Panel(new BorderLayout());
		bottom.add(choices, BorderLayout.WEST);
		bottom.add(language, BorderLayout.EAST);
		add(bottom, BorderLayout.SOUTH);
	}

	/**
	 * @return the button that swaps the language
	 */
	public Button getLanguageBtn() {
		return languageBtn;
	}

	/**
	 * @return the accept check box
	 */
	public Checkbox getAcceptCb() {
		return acceptCb;
	}

	/**
	 * @return the decline check box
	 */
	public Checkbox getDeclineCb() {
		return declineCb;
	}

	/**
	 * @return the group of the accept and decline check boxes
	 */
	public CheckboxGroup getCheckboxGroup() {
		return checkboxGroup;
	}

	/**
	 * @return the license text area
	 */
	public TextArea getLicenseText() {
		return licenseText;
	}

	/**
	 * @return the title label
	 */
	public Label getLaTitle() {
		return laTitle;
	}

	/**
	 * @return the header label
	 */
	public Label getHeader() {
		return header;
	}

	/**
	 * Clears the texts of the current locale before those of another one
	 * are loaded.
	 */
	public void doInvalidateComponents() {
		licenseText.setText("");
		laTitle.setText(" ");
		header.setText(" ");
		invalidate();
	}

	/**
	 * Loads the license of the current locale (the panel sets the other texts).
	 * @throws Exception when there is no license manager
	 */
	public void reloadLicensePanel() throws Exception {
		LicenseManager licenses = LicenseManager.getInstance();
		if (licenses == null) {
			throw new Exception("The license texts have not been loaded");
		}
		Locale locale = LocaleManager.getCurrentLocale();
		languageBtn.setVisible(!locale.equals(LocaleManager.getSwapLocale()));

		licenseText.setText(licenses.getLicense(locale).toString());
		licenseText.setCaretPosition(0);
		invalidate();
	}
}
