// Stand-in for the InstallShield MultiPlatform (ISMP) host: dialog that lists the IDE's path variables (aliases) and adds, edits and deletes them.
package com.installshield.isje;

import com.installshield.swing.ModalDialog;
import com.installshield.util.AliasRepository;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Shows every path variable of the repository (name and path) with Add, Edit and Delete buttons;
 * each change is made in the repository at once and reported to the AliasListeners. Close with OK.
 */
public class AliasesDialog extends ModalDialog {

    private final AliasRepository repository;
    private final List<AliasListener> listeners = new ArrayList<AliasListener>();
    private DefaultTableModel model;
    private JTable table;

    public AliasesDialog(Component parent, AliasRepository repository) {
        super(parent);
        this.repository = repository;
        setTitle("Path Variables");
    }

    public void addAliasListener(AliasListener listener) {
        listeners.add(listener);
    }

    public void removeAliasListener(AliasListener listener) {
        listeners.remove(listener);
    }

    /** Reloads the list from the repository (it may have changed since the dialog was last shown). */
    public void reset() {
        model.setRowCount(0);
        for (Enumeration e = repository.getAliasNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            model.addRow(new Object[] { name, repository.getAlias(name) });
        }
    }

    protected void createUI() {
        model = new DefaultTableModel(new Object[] { "Name", "Path" }, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    editSelected();
                }
            }
        });
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(420, 200));

        JPanel side = new JPanel(new GridLayout(0, 1, 0, 5));
        JButton add = new JButton("Add...");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAlias();
            }
        });
        JButton edit = new JButton("Edit...");
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editSelected();
            }
        });
        JButton delete = new JButton("Delete");
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteSelected();
            }
        });
        side.add(add);
        side.add(edit);
        side.add(delete);
        JPanel sidePanel = new JPanel(new BorderLayout());
        sidePanel.add(side, BorderLayout.NORTH);

        JPanel main = new JPanel(new BorderLayout(8, 0));
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        main.add(scroll, BorderLayout.CENTER);
        main.add(sidePanel, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.CENTER);
        addButton(createStandardButton("ok"));
        reset(); // later shows: the caller resets
    }

    private String selectedName() {
        int row = table.getSelectedRow();
        return row < 0 ? null : (String) model.getValueAt(row, 0);
    }

    private void select(String name) {
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.getValueAt(i, 0).equals(name)) {
                table.getSelectionModel().setSelectionInterval(i, i);
                return;
            }
        }
    }

    private void addAlias() {
        EditAliasDialog d = new EditAliasDialog(this, "Add Path Variable", repository, EditAliasDialog.ADD_MODE);
        ModalDialog.center(d, getBounds());
        d.setVisible(true);
        if (d.getModalResult() == "ok") {
            aliasAdded(d.getAliasName());
        }
    }

    private void editSelected() {
        String name = selectedName();
        if (name == null) {
            return;
        }
        String oldPath = repository.getAlias(name);
        EditAliasDialog d = new EditAliasDialog(this, "Edit Path Variable", repository, EditAliasDialog.EDIT_MODE);
        d.setAliasName(name);
        d.setAliasPath(oldPath);
        ModalDialog.center(d, getBounds());
        d.setVisible(true);
        if (d.getModalResult() == "ok") {
            aliasEdited(name, oldPath, d.getAliasName());
        }
    }

    private void deleteSelected() {
        String name = selectedName();
        if (name == null) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Delete path variable " + name + "?", getTitle(),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            deleteAlias(name);
        }
    }

    /** Reports a new alias (already in the repository). */
    void aliasAdded(String name) {
        reset();
        select(name);
        for (AliasListener l : listeners) {
            l.aliasAdded(name);
        }
    }

    /** Reports an edit of oldName (already made in the repository): a rename and/or a new path. */
    void aliasEdited(String oldName, String oldPath, String newName) {
        reset();
        select(newName);
        boolean renamed = !oldName.equals(newName);
        boolean pathChanged = !repository.getAlias(newName).equals(oldPath);
        for (AliasListener l : listeners) {
            if (renamed) {
                l.aliasRenamed(oldName, newName);
            }
            if (pathChanged) {
                l.aliasPathChanged(newName);
            }
        }
    }

    /** Removes the alias from the repository and reports it. */
    void deleteAlias(String name) {
        repository.removeAlias(name);
        reset();
        for (AliasListener l : listeners) {
            l.aliasDeleted(name);
        }
    }
}
