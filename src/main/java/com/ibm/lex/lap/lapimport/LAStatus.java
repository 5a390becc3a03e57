package com.ibm.lex.lap.lapimport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The license acceptance status of an installation.  The status is kept in
 * the file LAPConstants.STATUS_FILE_NAME of the license folder
 * (LAPConstants.LA_EXPORT_DIRECTORY) under the destination folder, as the
 * property LAPConstants.STATUS_PROPERTY.  For a group install the
 * destination is the shared folder, so that a later install into the same
 * shared folder finds the license accepted.
 */
public class LAStatus {

	/**
	 * The status stored once the license files of an accepted license
	 * have been installed.
	 */
	private static final int STATUS_INSTALLED = 9;

	private static final int STATUS_UNKNOWN = -1;

	private static LAStatus instance = null;

	private static boolean groupInstall = false;

	private static String destination = null;

	private int status = STATUS_UNKNOWN;

	private LAStatus() {
	}

	/**
	 * @return the status of this installation
	 */
	public static synchronized LAStatus getInstance() {
		if (instance == null) {
			instance = new LAStatus();
		}
		return instance;
	}

	/**
	 * @return true when the license files go to a shared (group) folder
	 */
	public static synchronized boolean isGroupInstall() {
		return groupInstall;
	}

	/**
	 * @param group true when the license files go to a shared (group) folder
	 */
	public static synchronized void setGroupInstall(boolean group) {
		groupInstall = group;
	}

	/**
	 * @return the destination folder of the license files, or null
	 */
	public static synchronized String getDestination() {
		return destination;
	}

	/**
	 * Sets the destination folder.  The status is read again from the
	 * status file of the new destination when it is next needed.
	 * @param dest the destination folder
	 */
	public static synchronized void setDestination(String dest) {
		destination = dest;
		if (instance != null) {
			instance.status = STATUS_UNKNOWN;
		}
	}

	/**
	 * @return true when the license files of an accepted license have been
	 * installed into the destination folder, in this run or an earlier one
	 */
	public synchronized boolean hasAccepted() {
		if (status == STATUS_UNKNOWN) {
			loadStatus();
		}
		return status == STATUS_INSTALLED;
	}

	/**
	 * @param value the new status (9: the license files are installed)
	 */
	public synchronized void setStatus(int value) {
		status = value;
	}

	/**
	 * Writes the status into the status file of the destination folder.
	 * @throws IOException when the file cannot be written
	 */
	public synchronized void storeStatus() throws IOException {
		File file = getStatusFile();
		file.getParentFile().mkdirs();
		Properties props = new Properties();
		props.setProperty(LAPConstants.STATUS_PROPERTY, String.valueOf(status));
		OutputStream out = new FileOutputStream(file);
		try {
			props.store(out, "License acceptance status");
		} finally {
			out.close();
		}
	}

	private void loadStatus() {
		File file = getStatusFile();
		if (!file.isFile()) {
			return;
		}
		Properties props = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
			status = Integer.parseInt(props.getProperty(LAPConstants.STATUS_PROPERTY));
		} catch (IOException e) {
			System.out.println(
				new StringBuffer()
					.append("License status could not be read: ")
					.append(e.getMessage())
					.toString());
		}
	}

	private static File getStatusFile() {
		return new File(
			new File(getDestination(), LAPConstants.LA_EXPORT_DIRECTORY),
			LAPConstants.STATUS_FILE_NAME);
	}
}
