// Stand-in for the InstallShield MultiPlatform (ISMP) host: a label whose text flows over as many lines as its width needs.
package com.installshield.wizard.swing;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/** Shows its text wrapped at word boundaries to the component's width, in the label font. */
public class JFlowLabel extends JTextArea {

    public JFlowLabel(String text) {
        super(text);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
    }
}
