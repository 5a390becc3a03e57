/*
 * Checks the property editors' text and value rules directly, building editor UIs without opening
 * any dialog. Sheet's statics supply the temp IDE home, the component search and the image files.
 * The tests cover locale lists stored as semicolon-terminated codes and enumeration tags whose
 * values come from named static fields. They also cover file paths masked under a path variable
 * with dollar signs doubled, and platform lists matched against the predefined entries.
 */
package com.installshield.beans.editors;

import static com.installshield.beans.editors.Sheet.*;
import static org.junit.Assert.*;

import com.installshield.isje.ISJE;
import com.installshield.util.AliasRepository;
import com.installshield.util.Platform;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.SwingConstants;

import org.junit.Test;

/** The rules the editors rest on, without dialogs. */
public class EditorRulesTest {

    @Test
    public void localeTextIsReadAndWrittenAndShownByName() {
        LocaleEditor editor = new LocaleEditor();
        // A null value reads as Language Independent while blank text reads as None, so the two
        // cases stay distinct.
        editor.setValue(null);
        assertEquals("Language Independent", editor.getAsText());
        editor.setAsText(" ");
        assertEquals("None", editor.getAsText());
        // The value is a list of locale codes, each ending in a semicolon. The text shows their
        // display names joined by comma and space.
        editor.setValue("en_US;fr;");
        assertEquals("English (United States), French", editor.getAsText());
        // createLocale splits language, country and variant at the underscores.
        assertEquals(new Locale("es", "ES", "Trad"), LocaleEditor.createLocale("es_ES_Trad"));

        // no "locales" property: the built-in list, plus the default locale it lacks
        ISJE.getISJE().setProperty("locales", null);
        Locale saved = Locale.getDefault();
        // The default locale is read while the UI is built, so it is restored in finally straight
        // after. The 16 boxes include one added for fi_FI.
        Locale.setDefault(new Locale("fi", "FI"));
        LocaleEditorUI ui;
        try {
            ui = new LocaleEditorUI();
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals(16, all(ui, JCheckBox.class).size());
        editor.setValue("fi_FI;xx_YY;");
        ui.readFromEditor(editor);
        // Reading a value with the unknown locale xx_YY adds one box for it, giving 17. fi_FI
        // reuses the box it already has.
        assertEquals(17, all(ui, JCheckBox.class).size());
        editor.setValue(null);
        // Writing back ignores the editor's current null value and rebuilds the codes from the
        // ticked boxes.
        ui.writeToEditor(editor);
        assertEquals("fi_FI;xx_YY;", editor.getValue());
    }

    @Test
    public void enumerationValuesComeFromTheNamedFieldElseAsGiven() {
        NullableEnumerationPropertyEditor editor = new NullableEnumerationPropertyEditor();
        // Entries come in triples of tag, value and static field name. A field that resolves
        // supplies the value, so Left becomes SwingConstants.LEFT, not 99. A field that cannot be
        // resolved keeps the given value, 7.
        editor.setExtendedAttributeValue("enumerationValues", new Object[] {
            "Left", new Integer(99), "javax.swing.SwingConstants.LEFT",
            "Other", new Integer(7), "no.such.Type.FIELD" });
        // A [NOT DEFINED] tag is put first and stands for null, so choosing it makes both the
        // value and the text null.
        assertEquals(Arrays.asList("[NOT DEFINED]", "Left", "Other"), Arrays.asList(editor.getTags()));
        editor.setAsText("Left");
        assertEquals(new Integer(SwingConstants.LEFT), editor.getValue());
        editor.setValue(new Integer(7));
        assertEquals("Other", editor.getAsText());
        editor.setAsText("[NOT DEFINED]");
        assertNull(editor.getValue());
        assertNull(editor.getAsText());
    }

    @Test
    public void chosenFilesAreMaskedAndWrittenUnderTheirPathVariable() throws Exception {
        File dir = new File(HOME, "alias");
        // The file name holds a dollar sign, so the masked path shows it doubled: x$y becomes
        // x$$y.
        File inside = image(dir, "x$y.gif");
        File outside = image(HOME, "z.gif");
        AliasRepository repository = new AliasRepository();
        repository.setAlias("IMG", dir.getPath());
        AliasFileChooser chooser = new AliasFileChooser(repository);
        chooser.setCurrentDirectory("$A(IMG)/x$$y.gif");
        chooser.setSelectedFile(inside);
        // A file inside the aliased folder comes back as $A(IMG)/ followed by its name with each $
        // doubled.
        assertEquals("$A(IMG)/x$$y.gif", chooser.getSelectedFileAsString());
        // back to the path variable's own folder while it is selected
        File sub = new File(dir, "sub");
        sub.mkdirs();
        chooser.setCurrentDirectory(sub);
        chooser.setCurrentDirectory("$A(IMG)");
        // Setting the bare path variable moves the current folder from sub back to the variable's
        // own folder.
        assertEquals(dir, chooser.getCurrentDirectory());
        // a folder beside it whose name starts with the same text is not under it
        File beside = image(new File(HOME, "aliasx"), "s.gif");
        chooser.setSelectedFile(beside);
        // aliasx shares its leading text with alias but is not inside it, so its path stays plain.
        // The match goes by folder, not by text prefix.
        assertEquals(beside.getPath(), chooser.getSelectedFileAsString());
        chooser.setSelectedFile(outside);
        assertEquals(outside.getPath(), chooser.getSelectedFileAsString());
        chooser = new AliasFileChooser(repository);
        chooser.setSelectedFiles(new String[] { "$A(IMG)/x$$y.gif" });
        assertEquals("[$A(IMG)/x$$y.gif]", Arrays.asList(chooser.getSelectedFilesAsString()).toString());
        chooser = new AliasFileChooser((AliasRepository) null);
        chooser.setSelectedFile(inside);
        // Without a repository nothing is masked, but dollar signs are still doubled.
        assertEquals(inside.getPath().replace("$", "$$"), chooser.getSelectedFileAsString());
    }

    @Test
    public void platformsMatchPredefinedOnesByNameVersionAndArch() {
        PlatformEditor editor = new PlatformEditor();
        editor.setValue(new Platform[] {
            new Platform("Linux", ".", "i386", "My Linux", null), new Platform("BeOS", "5", "x86", "BeOS", null) });
        PlatformEditorUI ui = new PlatformEditorUI(false);
        ui.readFromEditor(editor);
        JList list = first(ui, JList.class);
        assertEquals(19, list.getModel().getSize());
        // Platforms are matched to list entries by name, version and architecture, not by display
        // name, so the one called My Linux is selected as Linux.
        assertEquals("[Linux, BeOS]", Arrays.asList(list.getSelectedValues()).toString());
        ui.writeToEditor(editor);
        assertEquals("Linux, BeOS", editor.getAsText());
        editor.setValue(null);
        ui.readFromEditor(editor);
        // A null value clears the selection instead of keeping the earlier one.
        assertEquals(0, list.getSelectedIndices().length);
    }
}
