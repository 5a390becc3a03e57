package com.ibm.lex.lap.lapimport;

import java.awt.Font;
import java.util.Locale;

/**
 * This interface defines a number of constants used by other classes in the
 * LAP importer package.
 */
public interface LAPConstants {

    /**
     * The LAP Importer version.
     */
    String VERSION ="1.0";

    /**
     *  The package where the encoding and string properties files are located.
     */
    String PACKAGE_NAME = "com.ibm.lex.lap.res";

    /**
     * The window style.
     */
    String WIN_STYLE = "1";
     
    /**
     * The font name used by the dialog box buttons and text fields.
     */
    String FONT_NAME = "SanSerif";
     
    /**
     * The font style used by the dialog box buttons and text fields.
     */
    int FONT_STYLE = Font.PLAIN;
      
    /**
     * The prefix used for the radio button that selects a language panel to
     * display to the user.
     */
    String LANGUAGE_PREFIX = "View in ";
    
    /**
     * The name of the *.gif file used as the icon on the LAPImporterFrame.
     */
    String ICON_FILE_NAME = "icon.gif";
    
    /**
     * The name of the *.gif file used to build the logo for the LAP Importer
     */
    String LOGO_FILE_NAME = "logo.gif";
    
     /**
      * The name of the LAP resource bundle.
      */
    String RES_BUNDLE_NAME = "com.ibm.lex.lap.res.LapResource";
    
    /**
      * The name of the LAP encoding bundle.
      */
    String ENCODING_BUNDLE_NAME = "com.ibm.lex.lap.res.Encoding";
    
   /**
    * The name of the file used to store the acceptance status of the
    * licenses.
    */
	String STATUS_FILE_NAME = "status.dat";
	
	/**
	 * The name of the status property.
	 */
	 String STATUS_PROPERTY = "Status";

    /**
     * The default locale used by the LAPImporterFrame if the language is
     * not specified by an option.
     */
    Locale DEFAULT_LOCALE = Locale.ENGLISH;

    /**
     * The target encoding used to convert the Licenses from ASCII to
     * Unicode.
     */
    String LA_ENCODING = "Unicode";

    /** The default prefix added to Licenses during LAZIP processing. */
    String LA_PREFIX = "LA";

	/** The default prefix added to License Index pages during LAZIP processing. */
	String LI_PREFIX = "LI";

	/** The maximum length of a short file name.
	 */
	int SHORT_FILE_NAME_LENGTH = 8;


  /**
   * The subdirectory to which licenses are exported.
   */
   String LA_EXPORT_DIRECTORY = "license";
  /**
   * The extension used for the file names of the exported licenses.
   */
   String LA_EXPORT_EXTENSION = ".txt";

    /**
     * The width of the LAPImporterFrame.
     */
    int LAP_WIDTH = 500;
    
    /**
     * The height of the LAPImporterFrame.
     */
    int LAP_HEIGHT = 400;

     /**
     * The width of a message on the LAPImporterFrame.
     */
    int MESSAGE_WIDTH = 360;
    
    /**
     * The height of a message on the LAPImporterFrame.
     */
    int MESSAGE_HEIGHT = 250;
    
    /**
     * The screen height value used to center the LAPImporterFrame.
     */
    int SCREEN_HEIGHT = 340;
    
    /**
     * The screen width value used to center the LAPImporterFrame.
     */
   int SCREEN_WIDTH = 600;

    /**
     * The path prefix of the license agreement files.
     */
    String LAFILESPREFIX = "lafiles/";

    /**
     * The status value of an accepted license.
     */
    int ACCEPTED = 0;

    /**
     * The status value of a declined license.
     */
    int DECLINED = 1;

    /**
     * Like every field in this interface, this is implicitly public, static and final. As a
     * compile-time constant String, its value is copied into each class that reads it, so a change
     * here takes effect only after those classes are recompiled. Unlike the other constants, its
     * name is lowercase, so search for it by that exact spelling.
     */
    String copyright_notice = "Licensed Materials - Property of IBM "
    	+"(c) Copyright IBM Corp. YEAR     All Rights Reserved. "
    	+"US Government Users Restricted Rights - Use, duplication "
    	+"or disclosure restricted by GSA ADP Schedule Contract with "
    	+"IBM Corp.";
 }
