/*
 * Holds a list of locales as one semicolon-separated String and shows it as a comma-separated list
 * of display names. It also offers a static parser that turns one underscore-separated locale
 * string into a Locale.
 */
package com.installshield.beans.editors;

import com.installshield.util.LocaleUtils;
import com.installshield.util.PropertyUtils;

import java.util.Locale;
import java.util.StringTokenizer;

public class LocaleEditor extends AbstractEditor {

    public EditorUI createUI() {
        return new LocaleEditorUI();
    }

    public String getAsText() {
        String localesStr = (String)getValue();
        // Null means no locale restriction and shows as "Language Independent"; an empty or
        // separator-only string has no tokens and shows as "None".
        if ( localesStr == null ) {
            return "Language Independent";
        }
        
        StringTokenizer st = new StringTokenizer( (String)getValue(), ";" );
        if ( st.countTokens() == 0 ) {
            return "None";
        }
        else {
            StringBuffer sbuf = new StringBuffer();
            while(st.hasMoreTokens()) {
                if ( sbuf.length() > 0 ) {
                    sbuf.append( ", " );
                }
                // For example, "en_US;fr" becomes the display name of en_US followed by ", " and
                // the display name of fr.
                Locale locale = PropertyUtils.createLocale( st.nextToken() );
                sbuf.append( LocaleUtils.getLocaleDisplayName( locale ) );
            }
            return sbuf.toString();
        }
    }
    
    public void setValue( Object value ) {
        if ( value != null && !( value instanceof String ) ) {
            throw new IllegalArgumentException( "value must be String" );
        }
        
        super.setValue( (String)value );
    }
    
    public void setAsText(String text) {
        // Blanks around the text are dropped before it is stored; a null argument throws
        // NullPointerException at trim.
        setValue(text.trim());
    }
    
    public static Locale createLocale( String localeStr ) {
      
      if ( localeStr == null ) {
          return null;
      }
      
      // Tokens after the third are ignored: "en_US_WIN_X" gives language en, country US and
      // variant WIN; "de" gives language de with an empty country; an empty string gives null.
      StringTokenizer st = new StringTokenizer( localeStr, "_" );
      if ( st.countTokens() >= 3 ) {
          return new Locale( st.nextToken(), st.nextToken(), st.nextToken() );
      }
      else if ( st.countTokens() == 2 ) {
          return new Locale( st.nextToken(), st.nextToken() );
      }
      else if ( st.countTokens() == 1 ) {
          return new Locale( st.nextToken(), "" );  
      }
      else {
          return null;
      }
    }

}
