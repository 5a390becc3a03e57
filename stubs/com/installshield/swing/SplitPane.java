// Stand-in for the InstallShield MultiPlatform (ISMP) host: the IDE's split pane, a JSplitPane that redraws while its divider is dragged.
package com.installshield.swing;

import javax.swing.JSplitPane;

public class SplitPane extends JSplitPane {

    public SplitPane(int orientation) {
        super(orientation, true);
        setDividerSize(6);
    }
}
