package com.ibm.lex.lap.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A Swing dialog showing a message and a Yes and a No button.  After the
 * dialog closes, getResponse() is 1 for Yes and 0 for No (or when the
 * window was closed).
 */
public class JConfirmDialog extends JDialog {

	private static final int YES = 1;

	private static final int NO = 0;

	private JPanel content;

	private JPanel messagePanel;

	private JButton yesBtn;

	private JButton noBtn;

	private int response = NO;

	/**
	 * @param parent the owner frame
	 * @param title the dialog title
	 * @param modal true for a modal dialog
	 */
	public JConfirmDialog(JFrame parent, String title, boolean modal) {
		super(parent, title, modal);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		content = new JPanel(new BorderLayout(0, 8));
		setContentPane(content);

		messagePanel = new JPanel(new GridLayout(0, 1));
		content.add(messagePanel, BorderLayout.CENTER);

		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				response = (e.getSource() == yesBtn) ? YES : NO;
				close();
			}
		};
		yesBtn = new JButton("Yes");
		yesBtn.addActionListener(buttonListener);
		noBtn = new JButton("No");
		noBtn.addActionListener(buttonListener);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		buttons.add(yesBtn);
		buttons.add(noBtn);
		content.add(buttons, BorderLayout.SOUTH);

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
			messagePanel.add(new JLabel(lines[i]));
		}
		messagePanel.revalidate();
	}

	/**
	 * Sets an empty border of the given widths around the content.
	 */
	public void setTheBorder(int top, int left, int bottom, int right) {
		content.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
		content.revalidate();
	}

	/**
	 * @param yesLabel the label of the Yes button
	 * @param noLabel the label of the No button
	 */
	public void setButtonLabels(String yesLabel, String noLabel) {
		yesBtn.setText(yesLabel);
		noBtn.setText(noLabel);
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
