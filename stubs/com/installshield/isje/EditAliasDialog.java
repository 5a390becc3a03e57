// Stand-in for the InstallShield MultiPlatform (ISMP) host: dialog that adds or edits one path variable (alias) of the IDE.
package com.installshield.isje;

import com.installshield.swing.ModalDialog;
import com.installshield.util.AliasRepository;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name and folder of a path variable and, on OK, writes it into the repository:
 * in ADD mode a new alias (the name must be new), in EDIT mode the alias named by setAliasName,
 * which may be renamed and given a new path. Missing input or a name in use is reported and the
 * dialog stays open. The modal result is "ok" when the repository was changed, "cancel" otherwise.
 */
public class EditAliasDialog extends ModalDialog {

    public static final int ADD_MODE = 1;
    public static final int EDIT_MODE = 2;

    private final AliasRepository repository;
    private final int mode;
    private String aliasName = "";
    private String aliasPath = "";
    private JTextField nameField;
    private JTextField pathField;

    public EditAliasDialog(Component parent, String title, AliasRepository repository, int mode) {
        super(parent);
        this.repository = repository;
        this.mode = mode;
        setTitle(title);
    }

    /** The name shown; in EDIT mode also the alias that is edited. */
    public void setAliasName(String name) {
        aliasName = name;
    }

    public void setAliasPath(String path) {
        aliasPath = path;
    }

    /** The name as written to the repository (after OK), or as set. */
    public String getAliasName() {
        return aliasName;
    }

    protected void createUI() {
        JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        nameField = new JTextField(24);
        pathField = new JTextField(32);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });
        fields.add(new JLabel("Name:"), constrain(0, 0, 0));
        fields.add(nameField, constrain(0, 1, 1));
        fields.add(new JLabel("Path:"), constrain(1, 0, 0));
        fields.add(pathField, constrain(1, 1, 1));
        fields.add(browse, constrain(1, 2, 0));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);

        JButton ok = new JButton("OK");
        ok.setActionCommand("apply");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
        addButton(ok);
        addButton(createStandardButton("cancel"));
        getRootPane().setDefaultButton(ok);
    }

    private static GridBagConstraints constrain(int row, int col, double weightx) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = col;
        c.gridy = row;
        c.weightx = weightx;
        c.fill = weightx > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4, 4, 4, 4);
        return c;
    }

    protected void resetUI() {
        nameField.setText(aliasName);
        pathField.setText(aliasPath);
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        String current = pathField.getText().trim();
        if (current.length() > 0) {
            chooser.setCurrentDirectory(new File(current));
        }
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            pathField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /** Checks the input and writes it into the repository; returns the error, or null when done. */
    String applyInput(String name, String path) {
        name = name.trim();
        path = path.trim();
        if (name.length() == 0) {
            return "Enter a path variable name.";
        }
        if (path.length() == 0) {
            return "Enter the path of path variable " + name + ".";
        }
        boolean renaming = mode == EDIT_MODE && !name.equals(aliasName);
        if ((mode == ADD_MODE || renaming) && repository.aliasExists(name)) {
            return "Path variable " + name + " already exists.";
        }
        if (renaming) {
            repository.renameAlias(aliasName, name);
        }
        repository.setAlias(name, path);
        aliasName = name;
        aliasPath = path;
        return null;
    }

    private void apply() {
        String error = applyInput(nameField.getText(), pathField.getText());
        if (error != null) {
            JOptionPane.showMessageDialog(this, error, getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        setModalResult("ok");
        setVisible(false);
    }
}
