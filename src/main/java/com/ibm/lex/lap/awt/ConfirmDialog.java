package com.ibm.lex.lap.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * An AWT dialog showing a message and a Yes and a No button.  After the
 * dialog closes, getResponse() is 1 for Yes and 0 for No (or when the
 * window was closed).
 */
public class ConfirmDialog extends Dialog {

	private static final int YES = 1;

	private static final int NO = 0;

	private Panel messagePanel;

	private Button yesBtn;

	private Button noBtn;

	private Insets contentInsets = new Insets(0, 0, 0, 0);

	private int response = NO;

	/**
	 * @param parent the owner frame
	 * @param title the dialog title
	 * @param modal true for a modal dialog
	 */
	public ConfirmDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		setLayout(new BorderLayout(0, 8));

		messagePanel = new Panel(new GridLayout(0, 1));
		add(messagePanel, BorderLayout.CENTER);

		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				response = (e.getSource() == yesBtn) ? YES : NO;
				close();
			}
		};
		yesBtn = new Button("Yes");
		yesBtn.addActionListener(buttonListener);
		noBtn = new Button("No");
		noBtn.addActionListener(buttonListener);
		Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		buttons.add(yesBtn);
		buttons.add(noBtn);
		add(buttons, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				response = NO;
				close();
			}
		});
	}

	/**
	 * @param lines the message, one label a line
	 */
	public void setMessage(String[] lines) {
		messagePanel.removeAll();
		for (int i = 0; i < lines.length; i++) {
			messagePanel.add(new Label(lines[i]));
		}
		validate();
	}

	/**
	 * @param insets the space between the dialog border and its content
	 */
	public void setContentInsets(Insets insets) {
		contentInsets = (Insets) insets.clone();
		invalidate();
	}

	public Insets getInsets() {
		Insets frame = super.getInsets();
		return new Insets(
			frame.top + contentInsets.top,
			frame.left + contentInsets.left,
			frame.bottom + contentInsets.bottom,
			frame.right + contentInsets.right);
	}

	/**
	 * @param yesLabel the label of the Yes button
	 * @param noLabel the label of the No button
	 */
	public void setButtonLabels(String yesLabel, String noLabel) {
		yesBtn.setLabel(yesLabel);
		noBtn.setLabel(noLabel);
		validate();
	}

	/**
	 * @return 1 when Yes was chosen, 0 otherwise
	 */
	public int getResponse() {
		return response;
	}

	private void close() {
		setVisible(false);
		dispose();
	}
}
