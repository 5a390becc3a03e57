package com.ibm.lex.lap.archive;

import com.ibm.lex.lap.lapimport.LAPConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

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

	/**
	 * Reads a license file, encoded in LAPConstants.LA_ENCODING, into lines.
	 * @param in the bytes of the file; closed when done
	 * @return the lines, each ending with the line separator of the system
	 * @throws IOException when the file cannot be read
	 */
	protected static String[] readTextLines(InputStream in) throws IOException {
		String separator = System.getProperty("line.separator", "\n");
		Vector lines = new Vector();
		BufferedReader reader =
			new BufferedReader(
				new InputStreamReader(in, LAPConstants.LA_ENCODING));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.addElement(
					new StringBuffer().append(line).append(separator).toString());
			}
		} finally {
			reader.close();
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
