package com.ibm.lex.lap.archive;

import com.ibm.lex.lap.lapimport.LAPConstants;
import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.wizard.service.WizardServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the license files that the LAFiles beans put into the setup archive:
 * the archive entries [offset, offset + length), each a text encoded in
 * LAPConstants.LA_ENCODING.
 */
public class IJARArchiveHandler extends ArchiveHandler {

	private ArchiveIndexAccessor accessor;

	// entry name -> Integer archive index, for the entries in the range
	private Hashtable entries = new Hashtable();

	/**
	 * @param accessor the index accessor of the setup archive
	 * @param services the wizard services
	 * @param offset the index of the first license file entry
	 * @param length the number of license file entries
	 * @throws IOException when the archive index cannot be read
	 */
	public IJARArchiveHandler(
		ArchiveIndexAccessor accessor,
		WizardServices services,
		Integer offset,
		Integer length)
		throws IOException {
		this.accessor = accessor;
		int end = offset.intValue() + length.intValue();
		for (int i = offset.intValue(); i < end; i++) {
			entries.put(
				entryKey(accessor.getName(i), accessor.isExternal(i)),
				new Integer(i));
		}
	}

	/**
	 * Each line ends with the line separator of the system.
	 */
	public String[] getTextLines(String entryName, boolean external)
		throws IOException {
		Integer index = (Integer) entries.get(entryKey(entryName, external));
		if (index == null) {
			return null;
		}
		String separator = System.getProperty("line.separator");
		Vector lines = new Vector();
		BufferedReader reader =
			new BufferedReader(
				new InputStreamReader(
					accessor.getInputStream(index.intValue()),
					LAPConstants.LA_ENCODING));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.addElement(line + separator);
			}
		} finally {
			reader.close();
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	private static String entryKey(String name, boolean external) {
		return (external ? "external:" : "indexed:") + name;
	}
}
