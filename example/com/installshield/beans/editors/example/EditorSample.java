/*
 * Builds one property editor holding a sample value, together with the EditorUI that edits it,
 * then runs the dialog round trip and prints one result line. main hands the name to edit(String)
 * on the Swing event thread. That method gets the editor and UI pair from create, passes it to
 * edit(PropertyEditor, EditorUI), and formats the editor's final value. create, assemblyReferences
 * and imagesDir all read shared state from ISJE: its home folder, its current project and its
 * "images.dir" property, which imagesDir may rewrite.
 */
package com.installshield.beans.editors.example;

import com.installshield.beans.editors.AbstractEditor;
import com.installshield.beans.editors.BillboardProgressControlEditorUI;
import com.installshield.beans.editors.DirectoryNameEditor;
import com.installshield.beans.editors.EditorUI;
import com.installshield.beans.editors.EllipsesEditorUI;
import com.installshield.beans.editors.FileNameEditorUI;
import com.installshield.beans.editors.ImageSourceEditor;
import com.installshield.beans.editors.LocaleEditor;
import com.installshield.beans.editors.NullableEnumerationPropertyEditor;
import com.installshield.beans.editors.NullableStringEditorUI;
import com.installshield.beans.editors.PlatformEditor;
import com.installshield.beans.editors.PropertyDialog;
import com.installshield.beans.editors.ReleasesViewAssemblySourceEditorUI;
import com.installshield.beans.editors.SinglePlatformEditor;
import com.installshield.beans.editors.StringArrayEditor;
import com.installshield.database.designtime.ISAssemblyReferenceDef;
import com.installshield.isje.ISJE;
import com.installshield.isje.UI;
import com.installshield.isje.build.BuildSection;
import com.installshield.isje.product.ProductProject;
import com.installshield.swing.ModalDialog;
import com.installshield.util.Platform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * EditorSample NAME: opens the named editor's UI in a PropertyDialog the way the IDE's
 * property sheet does (readFromEditor, dialog, writeToEditor on OK) and prints the editor's
 * value. The IDE stand-in (ISJE) holds the properties, path variables and project the UIs use.
 */
public class EditorSample {

    /**
     * The names create accepts, used here only in the usage and unknown-name messages; a branch
     * added to create must also be listed here to appear in them.
     */
    static final String[] NAMES = {
        "LocaleEditor", "NullableEnumerationPropertyEditor", "NullableStringEditorUI",
        "EllipsesEditorUI", "FileNameEditorUI", "DirectoryNameEditor", "ImageSourceEditorUI",
        "BillboardProgressControlEditorUI", "PlatformEditorUI", "SinglePlatformEditor",
        "StringArrayEditor", "ReleasesViewAssemblySourceEditorUI",
    };

    /** A bean with one String[] property, for the "..." editor. */
    public static class SampleBean {
        /**
         * Starts with two entries so the "..." editor opens with something to show; setValues
         * replaces the whole array reference.
         */
        private String[] values = { "first", "second" };
        public String[] getValues() { return values; }
        public void setValues(String[] values) { this.values = values; }
    }

    /** The name's editor, holding a sample value, and the UI that edits it. */
    static Object[] create(String name) throws Exception {
        PropertyEditor editor;
        EditorUI ui = null;
        if (name.equals("LocaleEditor")) {
            editor = new LocaleEditor();
            editor.setValue("en;de");
        } else if (name.equals("NullableEnumerationPropertyEditor")) {
            NullableEnumerationPropertyEditor e = new NullableEnumerationPropertyEditor();
            // The JavaBeans "enumerationValues" attribute is a flat array of triples: display
            // name, value, and Java initializer text, giving the three tags Left, Center and
            // Right.
            e.setExtendedAttributeValue("enumerationValues", new Object[] {
                "Left", new Integer(SwingConstants.LEFT), "javax.swing.SwingConstants.LEFT",
                "Center", new Integer(SwingConstants.CENTER), "javax.swing.SwingConstants.CENTER",
                "Right", new Integer(SwingConstants.RIGHT), "javax.swing.SwingConstants.RIGHT" });
            // The Integer matches the middle triple, so the editor starts on the Center tag.
            e.setValue(new Integer(SwingConstants.CENTER));
            editor = e;
            ui = new TagsEditorUI();
        } else if (name.equals("NullableStringEditorUI")) {
            editor = new PropertyEditorSupport();
            editor.setValue("some text");
            ui = new NullableStringEditorUI();
        } else if (name.equals("FileNameEditorUI")) {
            editor = new PropertyEditorSupport();
            // Resolved against the JVM's working directory; the file does not have to exist for
            // the path to be built.
            editor.setValue(new File("pom.xml").getAbsolutePath());
            FileNameEditorUI fileName = new FileNameEditorUI();
            fileName.setAliasSupport(true); // as the IDE's file-name properties
            ui = fileName;
        } else if (name.equals("EllipsesEditorUI")) {
            final SampleBean bean = new SampleBean();
            final PropertyEditor values = new StringArrayEditor();
            values.setValue(bean.getValues());
            // as the property sheet does: the editor's new value goes to the bean's property
            values.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    bean.setValues((String[]) values.getValue());
                }
            });
            editor = values;
            EllipsesEditorUI ellipses = new EllipsesEditorUI();
            // PropertyDescriptor finds getValues and setValues by the name "values" and throws
            // IntrospectionException if either is missing.
            ellipses.setup(bean, new PropertyDescriptor("values", SampleBean.class), editor,
                new DefaultCellEditor(new JTextField()));
            ui = ellipses;
        } else if (name.equals("DirectoryNameEditor")) {
            editor = new DirectoryNameEditor();
            editor.setValue(ISJE.getHome());
        } else if (name.equals("ImageSourceEditorUI")) {
            editor = new ImageSourceEditor();
            // Calling imagesDir first ensures billboards/blue.gif exists whenever the folder had
            // to be generated.
            editor.setValue(new File(imagesDir(), "billboards" + File.separator + "blue.gif").getAbsolutePath());
        } else if (name.equals("BillboardProgressControlEditorUI")) {
            // The result is discarded; the call only ensures "images.dir" names a folder holding
            // images before the billboard UI opens.
            imagesDir();
            editor = new StringArrayEditor();
            editor.setValue(new String[] { "$A(IS_HOME)/billboard1.gif", "$A(IS_HOME)/billboard2.gif" });
            ui = new BillboardProgressControlEditorUI();
        } else if (name.equals("PlatformEditorUI")) {
            editor = new PlatformEditor();
            editor.setValue(new Platform[] { new Platform("Linux", ".", "i386", "Linux", null) });
        } else if (name.equals("SinglePlatformEditor")) {
            editor = new SinglePlatformEditor();
            editor.setValue(new Platform("AIX", "5.3", "ppc", "AIX 5.3", "AIX"));
        } else if (name.equals("StringArrayEditor")) {
            editor = new StringArrayEditor();
            editor.setValue(new String[] { "alpha", "beta", "gamma" });
        } else if (name.equals("ReleasesViewAssemblySourceEditorUI")) {
            // the current project's release "Default" (id 0) takes two assemblies
            ProductProject project = (ProductProject) ISJE.getISJE().getCurrentProject();
            BuildSection build = (BuildSection) project.getSectionByName("Build");
            // Each call builds a new definition over the current project's database connection, so
            // edit(String) can later read back what is written here.
            ISAssemblyReferenceDef refs = assemblyReferences();
            refs.setBuildConfigIDs(new String[] { "ALL" }, "lib/common.jar");
            refs.setBuildConfigIDs(new String[] { "0" }, "lib/default.jar");
            StringArrayEditor e = new StringArrayEditor();
            // Binds the editor to build configuration 0, the release whose id "0" is assigned to
            // lib/default.jar above.
            e.setBean(build.getBuildConfiguration(0));
            e.setValue(new String[] { "lib/common.jar", "lib/default.jar" });
            editor = e;
            ui = new ReleasesViewAssemblySourceEditorUI();
        } else {
            return null;
        }
        if (ui == null) {
            // Only branches whose editor extends AbstractEditor may leave ui null.
            ui = ((AbstractEditor) editor).createUI();
        }
        return new Object[] { editor, ui };
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: EditorSample NAME, NAME one of " + Arrays.asList(NAMES));
            // Exit code 2 marks a usage error.
            System.exit(2);
        }
        final String name = args[0];
        // A one-element array, because the anonymous Runnable can only reach final locals but may
        // still write into an array slot.
        final Object[] result = new Object[1];
        // invokeAndWait blocks until edit has run on the event thread, so result[0] is filled in
        // before it is read below.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result[0] = edit(name);
                } catch (Exception e) {
                    result[0] = e;
                }
            }
        });
        if (result[0] instanceof Exception) {
            throw (Exception) result[0];
        }
        System.out.println(result[0]);
        // An explicit exit is needed because the AWT threads started by the dialog would otherwise
        // keep the JVM running.
        System.exit(0);
    }

    /** The property-sheet flow; returns the value as text, or null for an unknown name. */
    static String edit(String name) throws Exception {
        Object[] pair = create(name);
        if (pair == null) {
            // For an unknown name a message is returned in place of a value; main prints it and
            // still exits with 0.
            return "unknown editor " + name + "; one of " + Arrays.asList(NAMES);
        }
        PropertyEditor editor = (PropertyEditor) pair[0];
        boolean ok = edit(editor, (EditorUI) pair[1]);

        Object value = editor.getValue();
        // Array values are listed element by element, so {"alpha", "beta", "gamma"} prints as
        // "[alpha, beta, gamma]"; other values use getAsText.
        String text = value instanceof Object[] ? Arrays.asList((Object[]) value).toString() : editor.getAsText();
        // The value is printed after a cancel as well, which shows that it was left unchanged.
        StringBuffer out = new StringBuffer(ok ? "ok: " : "cancel: ").append(text);
        // Appends one line per assembly source with its build configuration ids, read from a fresh
        // definition, for example "lib/common.jar -> [ALL]".
        if (name.equals("ReleasesViewAssemblySourceEditorUI")) {
            ISAssemblyReferenceDef refs = assemblyReferences();
            String[] sources = refs.getSources();
            for (int i = 0; i < sources.length; i++) {
                out.append("\n  ").append(sources[i]).append(" -> ")
                    .append(Arrays.asList(refs.getBuildConfigID(sources[i])));
            }
        }
        return out.toString();
    }

    /** The property sheet's dialog: readFromEditor, the dialog, writeToEditor on OK; true on OK. */
    public static boolean edit(PropertyEditor editor, EditorUI ui) {
        // Must come before the dialog opens so the UI shows the editor's current value.
        ui.readFromEditor(editor);
        PropertyDialog dialog = new PropertyDialog(UI.getUI());
        dialog.setComponent(ui.getComponent());
        dialog.setTitle(ui.getTitle());
        dialog.setCancelable(ui.supportsCancel());
        ModalDialog.center(dialog, UI.getUI().getBounds());
        dialog.setVisible(true);
        // Any modal result other than the "ok" string counts as cancel; writeToEditor is then
        // skipped and the editor keeps its value.
        boolean ok = dialog.getModalResult() == "ok";
        if (ok) {
            ui.writeToEditor(editor);
        }
        // Disposed only after the modal result has been read.
        dialog.dispose();
        return ok;
    }

    static ISAssemblyReferenceDef assemblyReferences() {
        ProductProject project = (ProductProject) ISJE.getISJE().getCurrentProject();
        return new ISAssemblyReferenceDef(project.getISDatabaseDef().getConnectionDef());
    }

    /**
     * The IDE's images folder. When the "images.dir" property names no folder, one is made
     * under target/ with two categories of drawn GIFs, and the property points at it.
     */
    static File imagesDir() throws Exception {
        ISJE isje = ISJE.getISJE();
        File dir = new File(isje.getProperty("images.dir"));
        // A relative "images.dir" value is resolved under the ISJE home folder.
        if (!dir.isAbsolute()) {
            dir = new File(ISJE.getHome(), dir.getPath());
        }
        if (dir.isDirectory()) {
            return dir;
        }
        // Fallback folder. It receives three 120 by 90 GIFs: billboards/blue, billboards/green and
        // logos/red, each filled with its colour and labelled with its name in white.
        dir = new File(ISJE.getHome(), "target/editor-sample/images").getAbsoluteFile();
        String[][] images = { { "billboards", "blue" }, { "billboards", "green" }, { "logos", "red" } };
        Color[] colors = { Color.blue, Color.green.darker(), Color.red };
        for (int i = 0; i < images.length; i++) {
            File file = new File(dir, images[i][0] + File.separator + images[i][1] + ".gif");
            // Creates the category folder before ImageIO.write, which needs the parent folder to
            // exist.
            file.getParentFile().mkdirs();
            BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(colors[i]);
            g.fillRect(0, 0, 120, 90);
            g.setColor(Color.white);
            g.drawString(images[i][1], 10, 50);
            g.dispose();
            ImageIO.write(image, "gif", file);
        }
        isje.setProperty("images.dir", dir.getPath());
        return dir;
    }

    /** How the property sheet edits a tags editor: a choice of its tags. */
    static class TagsEditorUI extends JPanel implements EditorUI {
        /**
         * Lists the editor's tags; the selected string is handed back through setAsText.
         */
        private final JComboBox choice = new JComboBox();

        TagsEditorUI() {
            super(new BorderLayout());
            add(choice, BorderLayout.NORTH);
        }

        public Component getComponent() { return this; }
        public String getTitle() { return "Choose a Value"; }
        public boolean supportsCancel() { return true; }

        public void readFromEditor(PropertyEditor editor) {
            // Clearing first keeps repeated reads from adding the same tags twice.
            choice.removeAllItems();
            String[] tags = editor.getTags();
            for (int i = 0; tags != null && i < tags.length; i++) {
                choice.addItem(tags[i]);
            }
            String current = editor.getAsText();
            // Falls back to the first tag when the editor has no text; for the Center sample the
            // combo starts on "Center".
            choice.setSelectedItem(current != null ? current : tags[0]);
        }

        public void writeToEditor(PropertyEditor editor) {
            // The editor turns the chosen tag back into its value, for example "Right" into
            // SwingConstants.RIGHT.
            editor.setAsText((String) choice.getSelectedItem());
        }
    }
}
