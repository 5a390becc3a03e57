/*
 * Provides the dialog for choosing a set of locales. A "Predefined" tab shows one check box per
 * known locale, and a "Custom" tab lets the user type a language, country and variant and add them
 * as a new check box. Reading from the editor decodes its String into locales, adds check boxes
 * for any not yet shown and ticks them; writing encodes the ticked boxes back into one String. The
 * base list comes from the "locales" property or, when that is unset or empty, from a built-in
 * list, with the JVM default locale appended when nothing in the list matches it. A custom locale
 * is written only once it has been added to the predefined tab and ticked there.
 */
package com.installshield.beans.editors;

import com.installshield.isje.ISJE;
import com.installshield.swing.ColumnConstraints;
import com.installshield.swing.ColumnLayout;
import com.installshield.swing.IndentedBorder;
import com.installshield.util.LocaleUtils;
import com.installshield.util.sort.LocaleCompare;
import com.installshield.util.sort.SortUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class LocaleEditorUI extends JPanel implements EditorUI, ActionListener {

  private JTabbedPane tab;
  private PredefinedView predefined;
  private CustomView custom;
  private java.util.Vector changeListeners = new java.util.Vector();

  /**
   * Constructor.
   */
  public LocaleEditorUI() {
    setLayout( new BorderLayout() );
    tab = new JTabbedPane();
    // The tabs sit on the west side of the panel, so they keep their preferred width instead of
    // stretching.
    add( tab, BorderLayout.WEST );
    predefined = new PredefinedView( this );
    // This panel is passed in as the Add button's listener, so its actionPerformed receives the
    // button's clicks.
    custom = new CustomView( this, this );
    tab.addTab( "Predefined", predefined );
    tab.addTab( "Custom", custom );
  }

  /**
   * Writes the selected locales to the editor.
   * @param editor a LocaleEditor
   */
  public void writeToEditor(java.beans.PropertyEditor editor) {
    if (! (editor instanceof LocaleEditor) )
        throw new IllegalArgumentException("expected MultiLocaleEditor");
    
    // Only the ticked boxes on the predefined tab are encoded; text typed in the Custom tab but
    // never added is not written.
    editor.setValue( encodeSelectedLocales() );
  }

  /**
   * Sets the locales which are selected.
   * @param editor a LocaleEditor
   */
  public void readFromEditor(java.beans.PropertyEditor editor) {
    if (! (editor instanceof LocaleEditor))
        throw new IllegalArgumentException("expected MultiLocaleEditor");
    decodeSelectedLocales( (String)editor.getValue() );
  }

  private String encodeSelectedLocales() { return LocaleUtils.encodeLocales( predefined.getSelectedLocales() ); }

  // locales is a String formatted: language_country_variant;...;
  private void decodeSelectedLocales( String locales ) {
      // A null value leaves the array empty, so nothing is added or ticked.
      Locale[] localeArr = new Locale[0];
      if ( locales != null ) {
          localeArr = LocaleUtils.decodeLocales( locales );
      }
      // The custom boxes must exist before setSelected runs, because setSelected only ticks
      // locales that are already in the list.
      predefined.addCustomLocales( localeArr );
      predefined.setSelected( localeArr );
  }

  public void actionPerformed(ActionEvent ae) {
    // The Add button is recognised by its label, so renaming it would stop locales from being
    // added.
    if ( ae.getSource() instanceof JButton &&
         ( (JButton)ae.getSource() ).getText().equals("Add") ) {
      // Empty fields give a Locale with empty parts; addCustomLocales skips the locale if an equal
      // one is already listed.
      predefined.addCustomLocales( new Locale[] { custom.getEditorLocale() } );
    }
  }

  public Component getComponent() { return this; }

  public boolean supportsCancel() { return true; }

  public String getTitle() {
      return "Locale Selection";
  }
  
  /**
   * Builds constraints for the given row and column, anchored top-left with 4-pixel insets on
   * every side; CustomView uses it to place its labels, fields and button.
   */
  private GridBagConstraints constrain(int row, int col) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = col;
    gbc.gridy = row;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(4,4,4,4);
    return gbc;
  }
  
  /**
   * Returns an array of base locales to show in GUI.
   * @return the locales from the "locales" property, or null if it is not set
   */
  public static Locale[] getISMPLocales() {
        // For example, "en_US, fr" gives en_US and fr; an empty value gives an empty array rather
        // than null.
        String localeVals = ISJE.getISJE().getProperty("locales");
        
        Locale[] locales = null;
        
        if (localeVals != null) {
          java.util.Vector localesVec = new java.util.Vector();
          
          // Property is set; parse its comma separated value
          if ( localeVals.length() > 0 ) {
              StringTokenizer st = new StringTokenizer( localeVals, "," );
              
              while ( st.hasMoreTokens() ) {
                  String localeStr = st.nextToken().trim();
                  // Each token is trimmed before parsing, so spaces after the commas are allowed.
                  localesVec.addElement( LocaleEditor.createLocale( localeStr ) );
              }
          }

          locales = new Locale[localesVec.size()];
          localesVec.copyInto(locales);
        }

        return locales;
      }

  /**
   * Holds three fields and an Add button; the caller supplies the button's listener.
   */
  static class CustomView extends JPanel {

    private JTextField language, country, variant;
    private JPanel pane;
    private JButton addButton;
    private final LocaleEditorUI parent;

    /**
     * Constructor.
     */
    CustomView( final LocaleEditorUI parent, final ActionListener actionLst ) {
      this.parent = parent;
      setLayout(new BorderLayout());
      setBorder(new EmptyBorder(10,20,10,20));
      pane = new JPanel(new GridBagLayout());
      add(pane, BorderLayout.NORTH);
      pane.add(new JLabel("Language:"), parent.constrain(1,1));
      pane.add( language = new JTextField(7), parent.constrain(1,2));
      pane.add(new JLabel("Country:"), parent.constrain(2,1));
      pane.add( country = new JTextField(7), parent.constrain(2,2));
      pane.add(new JLabel("Variant:"), parent.constrain(3,1));
      pane.add( variant = new JTextField(7), parent.constrain(3,2));
      addButton = new JButton("Add");
      addButton.addActionListener( actionLst );
      pane.add(addButton, parent.constrain(4,2));
    }

    public Locale getEditorLocale() {
        // A new Locale is built on each call from the current field text, with no validation.
        return new Locale( language.getText(), country.getText(), variant.getText() );
    }
  
  }

  /**
   * Keeps allLocales in step with content: the box at index i of content stands for the locale at
   * index i of allLocales, and setSelected and getSelectedLocales both rely on this.
   */
  static class PredefinedView extends JScrollPane {
      private JPanel content;
      private Vector allLocales;
      private final LocaleEditorUI parent;

      PredefinedView( LocaleEditorUI parent ) {
          this.parent = parent;
          content = null;
          allLocales = new Vector();
          setViewportView(content = new JPanel());
          content.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
          setBorder( new IndentedBorder() );
          content.setBackground( SystemColor.window );
          content.setLayout( new ColumnLayout(3) );
          getVerticalScrollBar().setUnitIncrement(10);

          Locale[] predefinedLocales = getPredefinedLocales();
          // The locales are sorted with LocaleCompare before the boxes are built, so predefined
          // boxes appear in that order, while custom ones added later go at the end, unsorted.
          SortUtils.qsort( predefinedLocales, new LocaleCompare() );

          for (int i = 0; i < predefinedLocales.length; i++) {
          JCheckBox box = new JCheckBox( LocaleUtils.getLocaleDisplayName( predefinedLocales[i] ) );
              content.add( box, ColumnConstraints.createLeftAlign() );
              // Keeps the same font family and size but forces the style to plain.
              box.setFont( new Font( box.getFont().getName(), Font.PLAIN, box.getFont().getSize() ) );
              box.setOpaque(true);
              // Each box is opaque and uses the panel's window background, so the boxes blend with
              // the scroll area.
              box.setBackground( content.getBackground() );
              box.setBorder( BorderFactory.createEmptyBorder(2,2,2,2) );
              allLocales.add( predefinedLocales[i] );
          }
      }

     	public void addCustomLocales( Locale[] customLocales ) {
            for ( int i=0; i < customLocales.length; i++ ) {
                // Each locale is checked against the growing list, so a locale repeated within
                // customLocales still gets only one box.
                if ( !allLocales.contains( customLocales[i] ) ) {
                    addCustomLocale( customLocales[i] );
                }
            }
        } 

     	/**
     	 * Adds a box with no check for an existing entry; addCustomLocales is the path that skips
     	 * duplicates.
     	 */
     	public void addCustomLocale( Locale customLocale ) {
            JCheckBox box = new JCheckBox( LocaleUtils.getLocaleDisplayName( customLocale ) );
            content.add( box, ColumnConstraints.createLeftAlign() );
            box.setFont( new Font( box.getFont().getName(), Font.PLAIN, box.getFont().getSize() ) );
            box.setOpaque(true);
            box.setBackground( content.getBackground() );
            box.setBorder( BorderFactory.createEmptyBorder(2,2,2,2) );
            allLocales.add(customLocale);
            // Revalidating and repainting makes a box added while the dialog is showing appear at
            // once.
            content.revalidate();
            content.repaint();
        }

        /**
         * Only ticks boxes: boxes for locales not in the array keep their current state, and
         * locales with no box are ignored.
         */
        public void setSelected( Locale[] locales ) {
            for ( int i=0; i < locales.length; i++ ) {
                for ( int j=0; j < allLocales.size(); j++ ) {
                    if ( locales[i].equals((Locale)allLocales.get(j)) ) {
                        JCheckBox box = (JCheckBox)content.getComponent(j);
                        box.setSelected(true);
                    }
                }
            }
        }

        private boolean isSelected( Locale locale, Locale[] selectedLocales ) {
            for ( int i=0; i < selectedLocales.length; i++ ) {
                if ( locale.equals(selectedLocales[i]) ) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A fixed preferred size makes a long locale list scroll instead of growing the dialog.
         */
        public Dimension getPreferredSize() { return new Dimension(250,150); }

        /**
         * Returns the ticked locales in box order, relying on the index match with allLocales.
         */
        Locale[] getSelectedLocales() {
            Vector selLocales = new Vector();
       	    for ( int i=0; i < content.getComponentCount(); i++ ) {
            JCheckBox box = (JCheckBox)content.getComponent(i);
              if ( box.isSelected() ) {
                  selLocales.addElement( allLocales.get(i) );
              }
          }
          
          Locale[] locales = new Locale[selLocales.size()];
          selLocales.copyInto(locales);
          return locales;
      }

      public Locale[] getPredefinedLocales() {
        Locale[] preDefinedLocales = LocaleEditorUI.getISMPLocales();

        // A missing or empty "locales" property falls back to the fixed list of fifteen locales
        // below.
        if ( preDefinedLocales == null || preDefinedLocales.length == 0 ) {
        
            preDefinedLocales = new Locale[15];
            preDefinedLocales[0] = new Locale("zh", "");
            preDefinedLocales[1] = new Locale("zh", "TW");
            preDefinedLocales[2] = new Locale("da", "");
            preDefinedLocales[3] = new Locale("nl", "");
            preDefinedLocales[4] = new Locale("en", "US");
            preDefinedLocales[5] = new Locale("fr", "");
            preDefinedLocales[6] = new Locale("de", "");
            preDefinedLocales[7] = new Locale("el", "");
            preDefinedLocales[8] = new Locale("it", "");
            preDefinedLocales[9] = new Locale("ja", "");
            preDefinedLocales[10] = new Locale("ko", "");
            preDefinedLocales[11] = new Locale("pt", "");
            preDefinedLocales[12] = new Locale("es", "");
            preDefinedLocales[13] = new Locale("sv", "");
            preDefinedLocales[14] = new Locale("tr", "");

        }
        
        Locale defaultLocale = Locale.getDefault();
        
        boolean found = false;
        
        // A listed locale matches the default when the languages are equal and the listed locale
        // either has no country or has the same country. With default fr_FR, "fr" matches; with
        // default en_GB, only en_US is listed for English, so nothing matches.
        for (int i=0; i < preDefinedLocales.length; i++) {
            if ( defaultLocale.getLanguage().equals( preDefinedLocales[i].getLanguage() ) ) {
                if ( preDefinedLocales[i].getCountry().length() <= 0 ||
                     defaultLocale.getCountry().equals( preDefinedLocales[i].getCountry() ) ) {
                    found = true;
                    break;
                }
            }
        }
        
        // With no match, the default locale is appended as one extra entry; for example, en_GB
        // after the fifteen built-in locales gives sixteen.
        if ( !found ) {
            Locale[] defaultMatchArr = new Locale[preDefinedLocales.length + 1];
            System.arraycopy( preDefinedLocales, 0, defaultMatchArr, 0, preDefinedLocales.length );
            defaultMatchArr[defaultMatchArr.length - 1] = defaultLocale;
            return defaultMatchArr;
        }
        
        return preDefinedLocales;
      }
  
  }
  
}
