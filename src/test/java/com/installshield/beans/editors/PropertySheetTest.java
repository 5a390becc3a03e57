/*
 * Opens each editor UI in the sample property dialog through Sheet.edit, then checks the value the
 * editor holds afterwards. Each script pairs a dialog title with a step, and the step runs on the
 * event thread once that dialog shows. Steps find components by type and tree order and buttons by
 * label, so the indexes below follow each UI's layout. Tests share Sheet's temp IDE home and the
 * IDE singleton, and set its locales property, path variables and current project as they go.
 */
package com.installshield.beans.editors;

import static com.installshield.beans.editors.Sheet.*;
import static org.junit.Assert.*;

import com.installshield.beans.editors.example.EditorSample.SampleBean;
import com.installshield.database.designtime.ISAssemblyReferenceDef;
import com.installshield.isje.ISJE;
import com.installshield.isje.build.BuildSection;
import com.installshield.isje.product.ProductProject;
import com.installshield.util.Platform;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** Each editor UI shown and used as the IDE's property sheet does (EditorSample NAME). */
public class PropertySheetTest {

    static final File IMAGES = new File(HOME, "images"); // the IDE's images.dir, "images"

    /**
     * Collects the model's entries as strings in model order, whatever the selection is.
     */
    static List<String> items(JList list) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            items.add(list.getModel().getElementAt(i).toString());
        }
        return items;
    }

    /**
     * Expected paths are written with / and converted to the platform separator, because the image
     * editors return paths that use it.
     */
    static String path(String s) {
        return s.replace('/', File.separatorChar);
    }

    @Test
    public void localeEditorTicksPredefinedAndCustomLocales() throws Exception {
        // The locales property limits the predefined boxes to en_US and fr. The Finnish default is
        // added to them, giving the three boxes asserted below.
        ISJE.getISJE().setProperty("locales", "en_US, fr");
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("fi", "FI"));
        LocaleEditor editor = new LocaleEditor();
        editor.setValue("fr;");
        try {
            edit(editor, new LocaleEditorUI(), "Locale Selection", (Step) w -> {
                List<JCheckBox> boxes = all(w, JCheckBox.class);
                assertEquals("[English (United States), Finnish (Finland), French]", texts(boxes));
                assertTrue(boxes.get(2).isSelected());
                // Ticks English and unticks French, which the value fr; had ticked.
                boxes.get(0).doClick();
                boxes.get(2).doClick();
                first(w, JTabbedPane.class).setSelectedIndex(1);
                // On the custom tab the first two fields take language and country. Add creates a
                // fourth box, which the click after returning to the first tab ticks.
                all(w, JTextField.class).get(0).setText("es");
                all(w, JTextField.class).get(1).setText("MX");
                click(w, "Add");
                first(w, JTabbedPane.class).setSelectedIndex(0);
                all(w, JCheckBox.class).get(3).doClick();
                click(w, "OK");
            });
        } finally {
            Locale.setDefault(saved);
        }
        // Only ticked boxes are written: en_US and then the custom es_MX, each followed by a
        // semicolon.
        assertEquals("en_US;es_MX;", editor.getValue());
        assertEquals("English (United States), Spanish (Mexico)", editor.getAsText());
    }

    static String texts(List<JCheckBox> boxes) {
        List<String> texts = new ArrayList<String>();
        for (JCheckBox box : boxes) {
            texts.add(box.getText());
        }
        return texts.toString();
    }

    @Test
    public void nullableStringTakesTypedTextAndTheXButtonMakesItNull() throws Exception {
        PropertyEditorSupport editor = new PropertyEditorSupport();
        final NullableStringEditorUI ui = new NullableStringEditorUI();
        edit(editor, ui, "Nullable String", (Step) w -> {
            first(ui, JTextField.class).setText("typed");
            click(w, "OK");
        });
        assertEquals("typed", editor.getValue());
        final NullableStringEditorUI ui2 = new NullableStringEditorUI();
        edit(editor, ui2, "Nullable String", (Step) w -> {
            // The UI's first button is the one that makes the value null, and OK then stores that
            // null.
            all(ui2, JButton.class).get(0).doClick();
            click(w, "OK");
        });
        assertNull(editor.getValue());
    }

    @Test
    public void ellipsesOpensThePropertysOwnEditorAndShowsItsText() throws Exception {
        SampleBean bean = new SampleBean();
        StringArrayEditor editor = new StringArrayEditor();
        editor.setValue(bean.getValues());
        final EllipsesEditorUI ui = new EllipsesEditorUI();
        // The ellipsis UI is tied to the bean's values property, so its ... button opens that
        // property's own editor, here a list of strings.
        ui.setup(bean, new PropertyDescriptor("values", SampleBean.class), editor, new DefaultCellEditor(new JTextField()));
        final String[] shown = new String[1];
        // Three dialogs are scripted in turn: the ellipsis dialog, the list editor it opens, then
        // the ellipsis dialog again to read its text and confirm.
        edit(editor, ui, "Edit Property", (Step) w -> click(w, "..."),
            "List of Values", (Step) w -> {
                first(w, JTextField.class).setText("third");
                click(w, "Add");
                click(w, "OK");
            },
            "Edit Property", (Step) w -> {
                // The array's text is its items joined by comma and space.
                shown[0] = first(ui, JTextField.class).getText();
                click(w, "OK");
            });
        assertEquals("first, second, third", shown[0]);
        assertEquals(Arrays.asList("first", "second", "third"), Arrays.asList((String[]) editor.getValue()));
    }

    @Test
    public void fileNameBrowsesAndOffersToCreateAnUnknownPathVariable() throws Exception {
        final File dir = new File(HOME, "files");
        dir.mkdirs();
        File file = new File(dir, "a$b.txt");
        file.createNewFile();
        PropertyEditorSupport editor = new PropertyEditorSupport();
        // The start value names a path variable, FILES, that the repository lacks, and that is
        // what makes browsing offer to create it.
        editor.setValue("$A(FILES)/old.txt");
        FileNameEditorUI ui = new FileNameEditorUI();
        ui.setAliasSupport(true);
        edit(editor, ui, "File Name", (Step) w -> click(w, "..."),
            "Path Variable", (Step) w -> first(w, JOptionPane.class).setValue(JOptionPane.YES_OPTION),
            "Add Path Variable", (Step) w -> {
                all(w, JTextField.class).get(1).setText(dir.getPath());
                click(w, "OK");
            },
            "Select File", choose(file),
            "File Name", OK);
        // The new variable is kept in the IDE's shared repository, so it outlives this editor.
        assertEquals(dir.getPath(), ISJE.getISJE().getAliasRepository().getAlias("FILES"));
        // The chosen file is stored under the new variable with its dollar sign doubled: a$b.txt
        // becomes a$$b.txt.
        assertEquals("$A(FILES)/a$$b.txt", editor.getValue());
    }

    @Test
    public void imageSourcePicksFromImagesDirOrBrowsesElsewhere() throws Exception {
        image(IMAGES, "billboards/blue.gif");
        image(IMAGES, "billboards/PHOTO.JPEG");
        // notes.txt is not an image, so the billboards list shows only the two images, whatever
        // their case or extension.
        new File(IMAGES, "billboards/notes.txt").createNewFile();
        image(IMAGES, "logos/red.gif");
        File elsewhere = image(Files.createTempDirectory("other").toFile(), "pic.jpg");
        ImageSourceEditor editor = new ImageSourceEditor();
        final Object[] seen = new Object[2];
        edit(editor, new ImageSourceEditorUI(), "Select Image", (Step) w -> {
            JComboBox combo = first(w, JComboBox.class);
            // Choosing a folder in the combo fills the list with that subfolder's images. The list
            // is sorted here, so the check does not depend on its order.
            combo.setSelectedItem("billboards");
            List<String> billboards = items(first(w, JList.class));
            Collections.sort(billboards);
            seen[0] = billboards;
            combo.setSelectedItem("logos");
            first(w, JList.class).setSelectedValue("red.gif", true);
            // Reading the preview panel's image field shows that selecting an entry loads a
            // picture.
            seen[1] = first(w, ImageSourceEditorUI.ImagePanel.class).image;
            click(w, "OK");
        });
        assertEquals(Arrays.asList("PHOTO.JPEG", "blue.gif"), seen[0]);
        assertNotNull("preview", seen[1]);
        // A pick from the images folder is stored relative to IS_HOME, with the platform
        // separator.
        assertEquals(path("$A(IS_HOME)/images/logos/red.gif"), editor.getValue());

        // Browse opens a file chooser dialog with the same title, and waitFor takes the latest
        // dialog of that title. So the second step runs in the chooser and the third confirms the
        // first dialog.
        edit(editor, new ImageSourceEditorUI(), "Select Image", (Step) w -> click(w, "Browse"),
            "Select Image", (Step) w -> {
                JFileChooser chooser = first(w, JFileChooser.class);
                // The chooser offers one filter, which rejects the text file.
                assertEquals(1, chooser.getChoosableFileFilters().length);
                assertFalse(chooser.getFileFilter().accept(new File(IMAGES, "billboards/notes.txt")));
                choose(elsewhere).run(w);
            },
            "Select Image", OK);
        // A file outside the images folder is stored as its plain path.
        assertEquals(elsewhere.getPath(), editor.getValue());
    }

    @Test
    public void billboardListAddsMovesDeletesAndEditsImages() throws Exception {
        image(IMAGES, "billboards/blue.gif");
        StringArrayEditor editor = new StringArrayEditor();
        editor.setValue(new String[] { "$A(IS_HOME)/b1.gif", "$A(IS_HOME)/b2.gif" });
        edit(editor, new BillboardProgressControlEditorUI(), "List of Values", (Step) w -> {
                // With the first row selected, the steps below leave blue.gif on top, delete one
                // old entry and overwrite the other with b3, giving the two values asserted at the
                // end.
                first(w, JTable.class).setRowSelectionInterval(0, 0);
                click(w, "Add");
            },
            "Billboard Image", (Step) w -> {
                first(w, JComboBox.class).setSelectedItem("billboards");
                first(w, JList.class).setSelectedValue("blue.gif", true);
                click(w, "OK");
            },
            "List of Values", (Step) w -> {
                JTable table = first(w, JTable.class);
                click(w, "Move Up");
                table.setRowSelectionInterval(2, 2);
                click(w, "Delete");
                // editCellAt starts the table's cell editor, so its text field can be set
                // directly.
                table.editCellAt(1, 0);
                ((JTextField) table.getEditorComponent()).setText("$A(IS_HOME)/b3.gif");
                click(w, "OK");
            });
        assertEquals(Arrays.asList(path("$A(IS_HOME)/images/billboards/blue.gif"), "$A(IS_HOME)/b3.gif"),
            Arrays.asList((String[]) editor.getValue()));
    }

    @Test
    public void platformEditorSelectsPredefinedAndAddsCustomPlatforms() throws Exception {
        PlatformEditor editor = new PlatformEditor();
        // The starting Linux platform has version ., and it shows as plain Linux in the predefined
        // list.
        editor.setValue(new Platform[] { new Platform("Linux", ".", "i386", "Linux", null) });
        final List<String> names = new ArrayList<String>();
        edit(editor, new PlatformEditorUI(false), "Platform", (Step) w -> {
                names.addAll(items(first(w, JList.class)));
                first(w, JTabbedPane.class).setSelectedIndex(1);
                List<JTextField> fields = all(w, JTextField.class);
                // The custom tab is prefilled from the selected platform, so the second field
                // starts as Linux.
                assertEquals("Linux", fields.get(1).getText());
                // Field 0 is the display name, field 1 the platform name and field 2 its version.
                // The architecture keeps the prefilled i386, which gives MyOS 1 i386 below.
                fields.get(0).setText("MyOS 1");
                fields.get(1).setText("MyOS");
                fields.get(2).setText("1");
                click(w, "Extended info");
            },
            "Extended platform info", (Step) w -> {
                // New adds an extended-info row, named NewVariable2 here, and selects it, so its
                // value cell is set through the selected row.
                click(w, "New");
                JTable table = first(w, JTable.class);
                table.setValueAt("yes", table.getSelectedRow(), 1);
                click(w, "OK");
            },
            "Platform", (Step) w -> {
                click(w, "Add");
                first(w, JTabbedPane.class).setSelectedIndex(0);
                JList list = first(w, JList.class);
                // The custom platform is appended after the entries read earlier, so its index is
                // the earlier list size.
                list.setSelectedIndices(new int[] { names.indexOf("Linux"), names.indexOf("Solaris 9"), names.size() });
                click(w, "OK");
            });
        List<String> sorted = new ArrayList<String>(names);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        // The predefined names arrive already sorted, ignoring case.
        assertEquals(sorted, names);
        assertEquals("Linux, Solaris 9, MyOS 1", editor.getAsText());
        Platform custom = ((Platform[]) editor.getValue())[2];
        assertEquals("MyOS 1 i386", custom.getName() + " " + custom.getVersion() + " " + custom.getArch());
        assertEquals("yes", custom.getExtendedInfoAsProperties().getProperty("NewVariable2"));
    }

    @Test
    public void singlePlatformEditorTakesOneOrNone() throws Exception {
        SinglePlatformEditor editor = new SinglePlatformEditor();
        // Confirming with nothing selected leaves the single-platform editor's value null.
        edit(editor, new PlatformEditorUI(true), "Platform", OK);
        assertNull(editor.getValue());
        editor.setValue(new Platform("AIX", "5.3", "ppc", "AIX 5.3", "AIX"));
        edit(editor, new PlatformEditorUI(true), "Platform", (Step) w -> {
            JList list = first(w, JList.class);
            // A platform with display name AIX 5.3 is shown selected under that name.
            assertEquals("AIX 5.3", String.valueOf(list.getSelectedValue()));
            list.setSelectedIndex(items(list).indexOf("Solaris 9"));
            click(w, "OK");
        });
        assertEquals("Solaris 9", editor.getAsText());
    }

    @Test
    public void removingAssemblySourcesMovesTheBuildConfigurationId() throws Exception {
        ProductProject project = new ProductProject("Releases");
        BuildSection build = (BuildSection) project.getSectionByName("Build");
        build.createBuildConfiguration("Default");
        build.createBuildConfiguration("Beta");
        build.createBuildConfiguration("Gamma");
        ISJE.getISJE().setCurrentProject(project);
        ISAssemblyReferenceDef refs = new ISAssemblyReferenceDef(project.getISDatabaseDef().getConnectionDef());
        // Each source s0 to s4 gets the build configuration ids on the same row: ALL, 0, 1, 0 and
        // 2, and 2.
        String[][] ids = { { "ALL" }, { "0" }, { "1" }, { "0", "2" }, { "2" } };
        for (int i = 0; i < ids.length; i++) {
            refs.setBuildConfigIDs(ids[i], "s" + i);
        }
        StringArrayEditor editor = new StringArrayEditor();
        // The editor works for the first configuration, whose id is 0 here, and its list holds s0,
        // s1 and s3.
        editor.setBean(build.getBuildConfiguration(0));
        editor.setValue(new String[] { "s0", "s1", "s3" });
        edit(editor, new ReleasesViewAssemblySourceEditorUI(), "List of Values", (Step) w -> {
            first(w, JList.class).setSelectedValue("s1", false);
            click(w, "Remove");
            click(w, "OK");
        });
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < ids.length; i++) {
            result.add(Arrays.asList(refs.getBuildConfigID("s" + i)).toString());
        }
        // s1, removed from the list, loses id 0, and s3 keeps 0 but now after 2. s0's ALL and the
        // unlisted s2 and s4 stay as they were.
        assertEquals("[[ALL], [], [1], [2, 0], [2]]", result.toString());
    }
}
