package com.ibm.lex.lap.lapimport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultCaret;

/**
 * The Swing license view: a title, a header, the license text, the accept
 * and decline radio buttons and the language button.
 */
public class JLAView extends JPanel {

	private JLabel laTitle;

	private JLabel header;

	private JTextArea licenseText;

	private JRadioButton acceptCb;

	private JRadioButton declineCb;

	private ButtonGroup checkboxGroup;

	private JButton languageBtn;

	/**
	 * Lays out the view; the texts are set by reloadLicensePanel() and by
	 * the panel.
	 */
	public JLAView() {
		super(new BorderLayout(0, 6));

		laTitle = new JLabel(" ");
		laTitle.setOpaque(true);
		laTitle.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		laTitle.setFont(laTitle.getFont().deriveFont(Font.BOLD));
		header = new JLabel(" ");
		JPanel top = new JPanel(new GridLayout(2, 1, 0, 4));
		top.add(laTitle);
		top.add(header);
		add(top, BorderLayout.NORTH);

		licenseText = new JTextArea(15, 50);
		licenseText.setEditable(false);
		licenseText.setLineWrap(true);
		licenseText.setWrapStyleWord(true);
		// the panel sets the text again after reloadLicensePanel(): keep the view at the top
		((DefaultCaret) licenseText.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		JScrollPane scroller =
			new JScrollPane(
				licenseText,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		add(scroller, BorderLayout.CENTER);

		acceptCb = new JRadioButton(" ");
		declineCb = new JRadioButton(" ");
		checkboxGroup = new ButtonGroup();
		checkboxGroup.add(acceptCb);
		checkboxGroup.add(declineCb);
		JPanel choices = new JPanel(new GridLayout(2, 1));
		choices.add(acceptCb);
		choices.add(declineCb);

		languageBtn = new JButton(" ");
		JPanel language = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		language.add(languageBtn);

		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(choices, BorderLayout.WEST);
		bottom.add(language, BorderLayout.EAST);
		add(bottom, BorderLayout.SOUTH);
	}

	/**
	 * @return the button that swaps the language
	 */
	public JButton getLanguageBtn() {
		return languageBtn;
	}

	/**
	 * @return the accept radio button
	 */
	public JRadioButton getAcceptCb() {
		return acceptCb;
	}

	/**
	 * @return the decline radio button
	 */
	public JRadioButton getDeclineCb() {
		return declineCb;
	}

	/**
	 * @return the group of the accept and decline radio buttons
	 */
	public ButtonGroup getCheckboxGroup() {
		return checkboxGroup;
	}

	/**
	 * @return the license text area
	 */
	public JTextArea getLicenseText() {
		return licenseText;
	}

	/**
	 * @return the title label
	 */
	public JLabel getLaTitle() {
		return laTitle;
	}

	/**
	 * @return the header label
	 */
	public JLabel getHeader() {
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
		revalidate();
	}
}
