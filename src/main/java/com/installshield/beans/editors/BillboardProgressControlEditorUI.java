/*
 * Edits a string-array property as a one-column table of values, with toolbar buttons and a
 * right-click popup to add, delete and move rows. readFromEditor fills SimpleModel from the
 * property editor's array, and writeToEditor commits any open cell edit before copying every row
 * back out as a String[]. Adding a row inserts an empty entry, starts editing it and opens a modal
 * image dialog whose accepted value becomes the row text; an empty or cancelled result removes
 * that row again. Selection changes decide which actions are enabled.
 */
package com.installshield.beans.editors;

import com.installshield.isje.UI;
import com.installshield.isje.actions.ActionUtils;
import com.installshield.swing.ModalDialog;
import com.installshield.swing.PopupMenuHandler;
import com.installshield.wizard.swing.JFlowLabel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Acts as both the editor panel and the selection listener of its own table; the nested actions,
 * cell editor and popup handler reach its table and model through an owner reference.
 */
public class BillboardProgressControlEditorUI extends JPanel implements EditorUI, ActionListener, ListSelectionListener {

    /**
     * Holds the row strings; changes go through its methods so the matching table events are
     * fired.
     */
    SimpleModel tableData;
    JTable table;

    Action addAction;
    Action deleteAction;
    Action moveUpAction;
    Action moveDownAction;

    private SATableCellEditor cellEditor = null;

    /**
     * Type codes given to ArrayAction to choose which branch of its actionPerformed runs.
     */
    public static int ADD = 1;
    public static int DELETE = 2;
    public static int MOVEUP = 3;
    public static int MOVEDOWN = 4;

    public BillboardProgressControlEditorUI() {
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);

        addAction = new ArrayAction(this, "Add", ActionUtils.loadIcon("/com/installshield/images/add16.gif", 16), ADD);
        deleteAction =
            new ArrayAction(this, "Delete", ActionUtils.loadIcon("/com/installshield/images/delete16m.gif", 16), DELETE);
        moveUpAction =
            new ArrayAction(this, "Move Up", ActionUtils.loadIcon("/com/installshield/images/up16.gif", 16), MOVEUP);
        moveDownAction =
            new ArrayAction(this, "Move Down", ActionUtils.loadIcon("/com/installshield/images/down16.gif", 16), MOVEDOWN);

        // Only the Add button keeps a text label; the other three show just their icon because
        // their text is set to empty.
        setToolbarButtonProperties(toolBar.add(addAction), "Add");
        setToolbarButtonProperties(toolBar.add(deleteAction), "");
        setToolbarButtonProperties(toolBar.add(moveUpAction), "");
        setToolbarButtonProperties(toolBar.add(moveDownAction), "");

        JFlowLabel label = new JFlowLabel("Click 'Add' to add a new value. Double-click an existing value to edit it.");
        Container toolbarPanel = new JPanel(new BorderLayout());
        toolbarPanel.add(toolBar, BorderLayout.SOUTH);
        toolbarPanel.add(label, BorderLayout.NORTH);
        northPanel.add(toolbarPanel, BorderLayout.NORTH);

        setLayout(new BorderLayout());

        tableData = new SimpleModel(this);
        table = new JTable(tableData);

        // One cell editor is shared for column 0; addLineToTable also calls it directly to start
        // editing a new row and open the image dialog.
        cellEditor = new SATableCellEditor(this);

        table.getColumnModel().getColumn(0).setCellEditor(cellEditor);
        table.getSelectionModel().addListSelectionListener(this);
        // Only one contiguous range can be selected, which removeValues and the move actions rely
        // on because they treat the selection as an unbroken run from its first to its last index.
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.getColumnModel().getColumn(0).setPreferredWidth(300);
        table.addMouseListener(new PopupHandler(this));

        JComponent editPanel = new JScrollPane(table);
        editPanel.setBorder(BorderFactory.createEtchedBorder());
        northPanel.add(editPanel, BorderLayout.CENTER);

        // Starts with Delete and both move actions disabled, since the table has no rows yet.
        refreshButtonStates(null);
        add(northPanel, BorderLayout.CENTER);

        table.clearSelection();
    }

    private void setToolbarButtonProperties(JButton button, String text) {
        button.setText(text);
        button.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    /**
     * Required by ActionListener; the toolbar work is done by each ArrayAction instead.
     */
    public void actionPerformed(ActionEvent e) {
    }

    public void valueChanged(ListSelectionEvent lse) {
        refreshButtonStates(table.getSelectedRows());
    }

    /**
     * Enables Move Up only when the first selected row is not the top, and Move Down only when the
     * last selected row is above the bottom. For example, with 5 rows and rows 3-4 selected, Move
     * Up is on and Move Down is off because 4 is not less than 4. Null or empty input turns off
     * all three; Add is never changed here.
     */
    void refreshButtonStates(int[] rows) {
        if (rows == null || rows.length == 0) {
            deleteAction.setEnabled(false);
            moveUpAction.setEnabled(false);
            moveDownAction.setEnabled(false);
            return;
        }

        moveUpAction.setEnabled(rows[0] > 0);
        moveDownAction.setEnabled(rows[rows.length - 1] < table.getRowCount() - 1);

        // The delete branch of ArrayAction passes {-1} once the table is empty, which lands here;
        // -1 also fails both move checks above.
        if (rows[0] == -1) {
            deleteAction.setEnabled(false);

        }
        else {
            deleteAction.setEnabled(true);
        }
    }

    /**
     * Exchanges two rows through setValueAt so each change fires a cell update; both indices must
     * be existing rows.
     */
    void swap(int one, int two) {
        Object val = tableData.getValueAt(one, 0);
        tableData.setValueAt(tableData.getValueAt(two, 0), one, 0);
        tableData.setValueAt(val, two, 0);
    }

    /**
     * Rebuilds the table from the property's value, storing each element as its toString form; a
     * value that is not an array leaves the table empty and only prints a message.
     */
    public void readFromEditor(PropertyEditor pe) {
        tableData.clear();
        Object val = pe.getValue();
        if (val.getClass().isArray()) {
            Object[] array = (Object[]) val;
            for (int i = 0; i < array.length; i++) {
                tableData.addText(array[i].toString());
                table.tableChanged(new TableModelEvent(tableData));
            }

        }
        else {
            System.out.println("Expected a string array.");
        }
    }

    public boolean supportsCancel() {
        return true;
    }

    public String getTitle() {
        return "List of Values";
    }

    /**
     * Ends any open cell edit first so text still in the editing field reaches the model before it
     * is copied; each row is cast to String and the array keeps table order.
     */
    public void writeToEditor(PropertyEditor pe) {
        commitPendingChanges();

        String[] array = new String[tableData.getRowCount()];
        for (int i = 0; i < tableData.getRowCount(); i++) {
            array[i] = (String) tableData.getValueAt(i, 0);
        }
        pe.setValue(array);
    }

    public Component getComponent() {
        return this;
    }

    public Dimension getPreferredSize() {
        return new Dimension(350, 300);
    }

    /**
     * Inserts s directly below the selected row, or appends it when nothing is selected, then
     * selects, scrolls to and edits the new row. For example, with rows 0-3 and row 1 selected the
     * new row is index 2; with row 3, the last, selected, addTextAfter appends at index 4.
     */
    protected void addLineToTable(String s) {
        int selectedRow = -1;
        if (table.getSelectedRow() < 0) {
            selectedRow = tableData.addText(s);
        }
        else {
            selectedRow = tableData.addTextAfter(table.getSelectedRow(), s);
        }

        table.scrollRectToVisible(table.getCellRect(selectedRow, 0, true));
        table.setRowSelectionInterval(selectedRow, selectedRow);

        // Edit the new cell.
        cellEditor.editCellAt(table, selectedRow);
    }

    /**
     * Run before every toolbar action and before writing out, so a half-typed cell is saved or
     * cancelled before rows shift.
     */
    void commitPendingChanges() {
        if (table.isEditing()) {
            cellEditor.stopEditing();
        }
    }

    /**
     * Editor for the value column: editing starts on a double click and the value is chosen in a
     * modal image dialog. textField is only set once getTableCellEditorComponent runs, so
     * editCellAt and showImageDialog depend on the table having asked for the component first.
     */
    static class SATableCellEditor extends DefaultCellEditor implements ActionListener {

        private SATextField textField;
        private ImageSourceEditor imageEditor;
        private ImageSourceEditorUI imageEditorUI;
        private PropertyDialog dialog;

        private final BillboardProgressControlEditorUI owner;

        public SATableCellEditor(BillboardProgressControlEditorUI owner) {
            // DefaultCellEditor listens for actions on this text field, and SATextField fires one
            // on focus loss, so leaving the field stops editing.
            super(new SATextField(owner));

            this.owner = owner;

            textField = null;
            setClickCountToStart(2);

            imageEditor = new ImageSourceEditor();
            imageEditorUI = new ImageSourceEditorUI();
            // The image editor, its UI and the dialog are built once and reused for every edit.
            dialog = new PropertyDialog(UI.getUI());
            dialog.setComponent(imageEditorUI);
            dialog.setCancelable(true);
            dialog.setTitle("Billboard Image");
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            textField = (SATextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            return textField;
        }

        /**
         * Starts editing through the table so the text field is fetched and stored, puts the caret
         * at the end, then opens the image dialog for the same row.
         */
        public void editCellAt(JTable table, int row) {
            table.editCellAt(row, 0);
            textField.setCaretPosition(textField.getText().length());
            textField.requestFocus();

            showImageDialog(table, row);
        }

        public void actionPerformed(ActionEvent e) {
        }

        /**
         * On OK with non-empty text the value goes to both the field and the model and editing
         * stops. On OK with empty text, or on cancel while the value is still empty, editing is
         * cancelled and the selected rows are removed, so a newly added blank row disappears;
         * cancelling on a row that already has a value keeps it.
         */
        void showImageDialog(JTable table, int row) {

            // load the current value into the editors
            imageEditor.setValue(textField.getText());
            imageEditorUI.readFromEditor(imageEditor);

            ModalDialog.center(dialog, UI.getUI().getBounds());
            dialog.setVisible(true);
            if (dialog.getModalResult() == "ok") {
                imageEditorUI.writeToEditor(imageEditor);

                String value = (String) imageEditor.getValue();
                if (value != null && value.length() > 0) {

                    textField.setText((String) imageEditor.getValue());
                    owner.tableData.setValueAt(value, row, 0);
                    fireEditingStopped();
                }

                else {
                    // treat null results as canceled...also remove the row that was added.
                    fireEditingCanceled();

                    // remove the row
                    int[] selectedRows = table.getSelectedRows();
                    owner.tableData.removeValues(selectedRows);
                }
            }
            else {
                // canceled
                fireEditingCanceled();
                if (imageEditor.getValue() == null || ((String) imageEditor.getValue()).length() == 0) {
                    // remove the row
                    int[] selectedRows = table.getSelectedRows();
                    owner.tableData.removeValues(selectedRows);
                }

            }

        }

        /**
         * Any exception from committing is shown in a message box, with a stack trace when the
         * is.debug system property is set; if the commit fails or throws, it beeps and cancels so
         * the table always leaves edit mode.
         */
        public void stopEditing() {
            boolean stopped = false;
            try {
                stopped = stopCellEditing();
            }
            catch (Throwable t) {
                JOptionPane.showMessageDialog(null, t.getMessage());
                if (System.getProperty("is.debug") != null)
                    t.printStackTrace();
            }

            if (!stopped) {
                Toolkit.getDefaultToolkit().beep();
                cancelCellEditing();
            }
        }
    }

    /*
     * A SATextField fires an action event when it loses focus.
     */
    static class SATextField extends JTextField {

        private final BillboardProgressControlEditorUI owner;

        public SATextField(BillboardProgressControlEditorUI owner) {
            this.owner = owner;
            enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        }

        /**
         * The superclass runs first so normal focus handling happens, then losing focus fires the
         * field's action listeners, letting the cell editor commit when the user clicks elsewhere.
         */
        protected void processFocusEvent(FocusEvent focusEvent) {
            super.processFocusEvent(focusEvent);

            if (focusEvent.getID() == FocusEvent.FOCUS_LOST) {
                super.fireActionPerformed();
            }
        }
    }

    static class PopupHandler extends PopupMenuHandler {

        private final BillboardProgressControlEditorUI owner;

        PopupHandler(BillboardProgressControlEditorUI owner) {
            this.owner = owner;
        }

        /**
         * Builds a new menu on each request from the owner's shared Action objects, so items show
         * the same enabled states as the toolbar buttons.
         */
        public JPopupMenu getPopupMenu(MouseEvent e) {
            JPopupMenu popup = new JPopupMenu("Actions");
            popup.add(owner.addAction);
            popup.addSeparator();
            popup.add(owner.moveUpAction);
            popup.add(owner.moveDownAction);
            popup.addSeparator();
            popup.add(owner.deleteAction);
            popup.pack();
            return popup;
        }
    }

    static class ArrayAction extends AbstractAction {

        private int type;

        private final BillboardProgressControlEditorUI owner;

        public ArrayAction(BillboardProgressControlEditorUI owner, String title, Icon icon, int type) {
            super(title, icon);

            this.owner = owner;

            this.type = -1;
            this.type = type;

        }

        /**
         * Each branch first commits any open edit so swaps and removals work on saved values.
         */
        public void actionPerformed(ActionEvent e) {
            if (type == MOVEUP) {
                owner.commitPendingChanges();
                int[] selected = owner.table.getSelectedRows();
                if (selected.length > 0) {
                    for (int i = 0; i < selected.length; i++) {
                        // Swaps each selected row with the one above, from top to bottom, which
                        // shifts the run up by one and moves the row above it to just below. For
                        // example, with A B C D and rows 2-3 selected, swap(1,2) then swap(2,3)
                        // gives A C D B.
                        owner.swap(selected[i] - 1, selected[i]);
                    }
                    // Reselects the shifted run and scrolls a rectangle as tall as the whole run
                    // into view.
                    owner.table.setRowSelectionInterval(selected[0] - 1, selected[selected.length - 1] - 1);
                    Rectangle cellRect = owner.table.getCellRect(selected[0] - 1, 0, true);
                    owner.table.scrollRectToVisible(new Rectangle(cellRect.x, cellRect.y, cellRect.width, cellRect.height
                        * selected.length));
                }

            }
            else if (type == MOVEDOWN) {
                owner.commitPendingChanges();
                int[] selected = owner.table.getSelectedRows();
                // Does nothing when the last selected row is already at the bottom.
                if (selected[selected.length - 1] < owner.table.getRowCount() - 1) {
                    // Walks bottom to top so the row below the run moves up past every selected
                    // row: with A B C D and rows 1-2 selected, swap(3,2) then swap(2,1) gives A D
                    // B C.
                    for (int i = selected.length - 1; i >= 0; i--) {
                        owner.swap(selected[i] + 1, selected[i]);
                    }
                    owner.table.setRowSelectionInterval(selected[0] + 1, selected[selected.length - 1] + 1);
                    Rectangle cellRect = owner.table.getCellRect(selected[0] + 1, 0, true);
                    owner.table.scrollRectToVisible(new Rectangle(cellRect.x, cellRect.y, cellRect.width, cellRect.height
                        * selected.length));
                }

            }
            else if (type == ADD) {
                owner.commitPendingChanges();
                // Adds an empty row; the image dialog opened for it then either fills it or
                // removes it.
                owner.addLineToTable("");

            }
            else if (type == DELETE) {
                owner.commitPendingChanges();
                int[] sel = owner.table.getSelectedRows();
                owner.tableData.removeValues(sel);
                // Selects the row now sitting at the first deleted index, stepping back while that
                // index is past the end: deleting rows 3-4 of five selects row 2, and deleting the
                // only row gives -1.
                int newSelection = sel[0];
                while (newSelection >= owner.tableData.getRowCount())
                    newSelection--;
                if (newSelection >= 0) {
                    owner.table.scrollRectToVisible(owner.table.getCellRect(newSelection, 0, true));
                    owner.table.setRowSelectionInterval(newSelection, newSelection);
                }
                else {
                    owner.table.clearSelection();
                }
                // Passing {-1} turns off Delete and both move actions when the table has become
                // empty.
                owner.refreshButtonStates(new int[] {
                    newSelection
                });
            }
        }
    }

    /**
     * One-column model backed by a Vector of values; each mutator fires the matching table event
     * so the JTable stays in step.
     */
    static class SimpleModel extends AbstractTableModel {

        protected Vector textData;

        private final BillboardProgressControlEditorUI owner;

        SimpleModel(BillboardProgressControlEditorUI owner) {
            this.owner = owner;
            textData = new Vector();
        }

        public void clear() {
            textData.removeAllElements();
            fireTableDataChanged();
        }

        public int addText(String text) {
            textData.addElement(text);
            fireTableRowsInserted(textData.size() - 1, textData.size() - 1);
            return textData.size() - 1;
        }

        /**
         * Inserts at row+1 only when row is not the last; for the last row or an out-of-range row
         * it appends, which is the same position for the last row. Returns the new row's index.
         */
        public int addTextAfter(int row, String text) {
            int returnRow = -1;
            int newRow = -1;
            if (row >= 0 && row < textData.size() - 1) {
                newRow = row + 1;
                textData.insertElementAt(text, newRow);
                fireTableRowsInserted(newRow, newRow);
            }
            else {
                newRow = addText(text);
            }

            return newRow;
        }

        /**
         * Removes a contiguous run by deleting at the first index once per entry, since each
         * removal shifts the next selected row into that slot; for {2,3,4} index 2 is removed
         * three times. Null, empty or out-of-range input changes nothing.
         */
        public void removeValues(int[] rows) {
            if (rows != null && rows.length > 0 && rows[rows.length - 1] < getRowCount()) {
                for (int i = 0; i < rows.length; i++) {
                    textData.removeElementAt(rows[0]);
                }

                fireTableRowsDeleted(rows[0], rows[rows.length - 1]);
            }
        }

        /**
         * Ignores out-of-range indices instead of throwing.
         */
        public void removeValueAt(int row) {
            if (row >= 0 && row < getRowCount()) {
                textData.removeElementAt(row);
                fireTableRowsDeleted(row, row);
            }
        }

        public int getRowCount() {
            return textData.size();
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnName(int column) {
            if (column == 0) {
                return "Value";
            }
            else {
                return "";
            }
        }

        /**
         * The column is ignored because there is only one.
         */
        public Object getValueAt(int row, int col) {
            return textData.elementAt(row);
        }

        /**
         * Writes only column 0; other column indices are ignored.
         */
        public void setValueAt(Object obj, int row, int col) {
            if (col == 0) {
                textData.setElementAt(obj, row);
                fireTableCellUpdated(row, col);
            }
        }

        public boolean isCellEditable(int row, int column) {
            if (column == 0) {
                return true;
            }
            else {
                return false;
            }
        }
    }
}
