package com.ibm.lex.lap.archive;

import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads the license files that the LAFiles beans put into the setup archive.
 * The files are the archive entries [offset, offset + length); when the range
 * is not known (a null or negative offset or length) every entry of the
 * archive is searched.
 */
public class IJARArchiveHandler extends ArchiveHandler {

	private ArchiveIndexAccessor accessor;

	private WizardServices services;

	private int firstIndex;

	private int endIndex;

	// entry name -> Integer archive index, for the entries in the range
	private Hashtable entries = new Hashtable();

	/**
	 * @param accessor the index accessor of the setup archive
	 * @param services the wizard services
	 * @param offset the index of the first license file entry, or null
	 * @param length the number of license file entries, or null
	 * @throws IOException when the archive index cannot be read
	 */
	public IJARArchiveHandler(
		ArchiveIndexAccessor accessor,
		WizardServices services,
		Integer offset,
		Integer length)
		throws IOException {
		this(
			accessor,
			services,
			offset == null ? -1 : offset.intValue(),
			length == null ? -1 : length.intValue());
	}

	/**
	 * @param accessor the index accessor of the setup archive
	 * @param services the wizard services
	 * @param offset the index of the first license file entry, or -1
	 * @param length the number of license file entries, or -1
	 * @throws IOException when the archive index cannot be read
	 */
	public IJARArchiveHandler(
		ArchiveIndexAccessor accessor,
		WizardServices services,
		int offset,
		int length)
		throws IOException {
		if (accessor == null) {
			throw new IOException("The setup archive index is not available");
		}
		this.accessor = accessor;
		this.services = services;

		int count = accessor.getEntryCount();
		if (offset < 0 || length < 0) {
			firstIndex = 0;
			endIndex = count;
		} else {
			firstIndex = Math.min(offset, count);
			endIndex = Math.min(offset + length, count);
		}
		for (int i = firstIndex; i < endIndex; i++) {
			String name = accessor.getName(i);
			if (name != null) {
				name = name.replace('\\', '/');
				String key = entryKey(name, accessor.isExternal(i));
				// the first entry of a name wins
				if (!entries.containsKey(key)) {
					entries.put(key, new Integer(i));
				}
			}
		}
	}

	public String[] getTextLines(String entryName, boolean external)
		throws IOException {
		Integer index =
			(Integer) entries.get(
				entryKey(entryName.replace('\\', '/'), external));
		if (index == null) {
			return null;
		}
		InputStream in = accessor.getInputStream(index.intValue());
		if (in == null) {
			throw new IOException(
				new StringBuffer()
					.append("Cannot read archive entry ")
					.append(entryName)
					.toString());
		}
		return readTextLines(in);
	}

	private static String entryKey(String name, boolean external) {
		return new StringBuffer()
			.append(external ? "external:" : "indexed:")
			.append(name)
			.toString();
	}
}
