package com.ibm.lex.lap.archive;

import java.io.IOException;

/**
 * Gives access to the license files packed into a setup archive.
 */
public abstract class ArchiveHandler {

	/**
	 * Returns the text lines of a license file of the archive, or null when
	 * the archive holds no such file.  Each line keeps its line end, so that
	 * writing the lines one after the other gives back the text.
	 * @param entryName the name of the entry ("lafiles/LA_en", or "LA_en"
	 * for an external file)
	 * @param external true when the license files are external files
	 * @return the lines, or null
	 * @throws IOException when the entry cannot be read
	 */
	public abstract String[] getTextLines(String entryName, boolean external)
		throws IOException;
}
