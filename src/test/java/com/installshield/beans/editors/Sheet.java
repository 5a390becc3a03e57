package com.installshield.beans.editors;

import com.installshield.beans.editors.example.EditorSample;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.beans.PropertyEditor;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * The IDE's property sheet for the tests: shows an editor's UI in EditorSample's property
 * dialog, while a "user" thread waits for each dialog of the script (title, step)
 * in turn and does the step in it on the event thread.
 */
class Sheet {

    interface Step {
        void run(Window w) throws Exception;
    }

    /** The IDE's home for the tests (isje.home), set before the IDE is first used. */
    static final File HOME;

    static {
        // The path is canonical, so paths built from HOME compare equal to resolved ones even when
        // the temp folder sits behind a symbolic link.
        try {
            HOME = Files.createTempDirectory("isje").toFile().getCanonicalFile();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        // These are set in the static block so they are in place before any test first uses the
        // IDE.
        System.setProperty("isje.home", HOME.getPath());
        System.setProperty("ismp.home", new File(HOME, "ismp").getPath());
    }

    static final Step OK = w -> click(w, "OK");

    /** EditorSample's dialog flow; returns "ok" or "cancel". */
    static String edit(PropertyEditor editor, EditorUI ui, Object... script) throws Exception {
        final Throwable[] failure = new Throwable[1];
        final String[] result = new String[1];
        Thread user = new Thread(() -> {
            try {
                // The script is read in pairs of title and step; an odd length ends in a failure.
                for (int i = 0; i < script.length; i += 2) {
                    Window w = waitFor((String) script[i]);
                    Step step = (Step) script[i + 1];
                    // A step runs with invokeLater because a step that opens a modal dialog blocks
                    // until that dialog closes. The empty invokeAndWait then returns once the step
                    // has finished or its dialog is pumping events.
                    SwingUtilities.invokeLater(() -> {
                        try {
                            step.run(w);
                        } catch (Throwable t) {
                            failure[0] = t;
                        }
                    });
                    SwingUtilities.invokeAndWait(() -> { });
                }
                // After the last step, the flow has up to 100 × 50 ms = 5 s to end.
                for (int i = 0; i < 100 && result[0] == null; i++) {
                    Thread.sleep(50);
                }
            } catch (Throwable t) {
                failure[0] = t;
            }
            // Every 100 ms all windows are hidden until the flow returns. "dialog left open" is
            // recorded only when no earlier failure was seen.
            while (result[0] == null) { // a dialog left open: close it so that the flow ends
                if (failure[0] == null) {
                    failure[0] = new AssertionError("dialog left open: " + titles());
                }
                SwingUtilities.invokeLater(() -> {
                    for (Window w : Window.getWindows()) {
                        w.setVisible(false);
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        user.start();
        // EditorSample.edit blocks in its modal dialog, so this returns only when the whole flow
        // has ended.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = EditorSample.edit(editor, ui) ? "ok" : "cancel";
            } catch (Throwable t) {
                failure[0] = t;
                result[0] = "failed";
            }
        });
        user.join();
        // A failure from either thread is rethrown as it was.
        if (failure[0] instanceof Exception) {
            throw (Exception) failure[0];
        } else if (failure[0] != null) {
            throw (Error) failure[0];
        }
        return result[0];
    }

    static List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof Dialog) {
                titles.add(((Dialog) w).getTitle());
            }
        }
        return titles;
    }

    static Window waitFor(String title) throws Exception {
        // A dialog is waited for at most 200 × 50 ms = 10 s.
        for (int i = 0; i < 200; i++) {
            Window found = null; // the latest, when a dialog opens another of the same title
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
                    found = w;
                }
            }
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title + " among " + titles());
    }

    /** The components of that type inside c, in tree order. */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The search is depth-first, and a match's own children are searched too.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    static <T> T first(Container c, Class<T> type) {
        return all(c, type).get(0);
    }

    /** Clicks the button showing that text, or holding an action of that name. */
    static void click(Container c, String name) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            Action a = b.getAction();
            // && binds tighter than ||, so the action name is checked only when an action is set.
            if (name.equals(b.getText()) || a != null && name.equals(a.getValue(Action.NAME))) {
                // Only the first matching button in tree order is clicked.
                b.doClick();
                return;
            }
        }
        throw new AssertionError("no button " + name);
    }

    /** A step that picks the file in the file chooser of the dialog. */
    static Step choose(File file) {
        return w -> {
            JFileChooser chooser = first(w, JFileChooser.class);
            chooser.setSelectedFile(file);
            // Approving closes the chooser as the Approve button would.
            chooser.approveSelection();
        };
    }

    /** Writes a small GIF (or any image format ImageIO knows by the extension). */
    static File image(File dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        // Any extension other than gif is written as JPEG, and the extension is lowercased first,
        // so ".JPEG" counts as well.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), ext.equals("gif") ? "gif" : "jpg", file);
        return file;
    }
}
