// Stand-in for the InstallShield MultiPlatform (ISMP) host: a property-sheet cell editor that reports edits as action events.
package com.installshield.beans.tableview;

import java.awt.event.ActionListener;

public interface JTableInlineEditor {

    /** Listeners are told when the edited value is complete (e.g. focus lost, dialog closed). */
    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);
}
