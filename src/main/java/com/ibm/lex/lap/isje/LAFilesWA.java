/*
 * Collects per-locale license agreement (LA_) and license information (LI_) text files from
 * LA_Home at build time. It adds them to the installer, either as indexed archive resources under
 * "lafiles/" or as external resources, and records the index range they occupy as ijarOffset and
 * ijarLength. At install time, once the licenseAccepted value is true, it reopens that range
 * through an IJAR archive handler and concatenates each locale's LA and LI lines. It writes the
 * result into one text file per locale under the destination's license folder, using that locale's
 * encoding. On AIX, when /usr/sbin/inulag exists and product ID and description are non-blank,
 * files are named LA_<locale> and the license is then registered with that command.
 */
package com.ibm.lex.lap.isje;

import com.ibm.lex.lap.archive.ArchiveHandler;
import com.ibm.lex.lap.archive.IJARArchiveHandler;
import com.ibm.lex.lap.lapimport.LAPConstants;
import com.ibm.lex.lap.lapimport.LAStatus;
import com.ibm.lex.lap.lapimport.LocaleManager;
import com.ibm.lex.lap.system.LASystem;
import com.ibm.lex.lap.system.LASystemFactory;
import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.archive.index.ArchiveIndexEntry;
import com.installshield.product.actions.SourceFile;
import com.installshield.util.FileAttributes;
import com.installshield.util.StringResolverUtil;
import com.installshield.util.rex.Rex;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class LAFilesWA extends com.installshield.wizard.WizardAction {



	/**
	 * Bean id assigned to this action in build through setBeanId.
	 */
	public static String BEAN_ID = "lafiles";
	public static String ARCHIVE_FILE = "ijar/lafiles";

	private boolean _cantGetResolver = false;

	/**
	 * Locale, encoding, file name and target path of the locale being written; install overwrites
	 * them on every loop pass, so afterwards they hold the last locale's values.
	 */
	Locale localeKey=null;
	String fileEncoding=null;

	String laFileName=null;
	String laTargetPath=null;


	private byte[] buf = new byte[1024*100];
	/**
	 * Sum of the sizes of the entries added during build; -1 until build runs, and reset to 0
	 * before the first file is added.
	 */
	private long totalBytes = -1;
	/**
	 * Set by build; getIJAREntry returns null while this is false.
	 */
	private boolean building = false;
	/**
	 * Cleared when the file service reports error 305, after which attribute lookups are no longer
	 * attempted.
	 */
	private boolean nativeServicesAvailable = true;

	/**
	 * SourceFile list filled by doLoadLAFiles and walked by build.
	 */
	private java.util.Vector files = new java.util.Vector();

		private static final String SUMMARY_ERROR_MSG = "NOTICE: One or more of the Acme license agreement files were not created properly because the correct JRE was not used.  You may view the Acme license agreement that applies to this product in the language of your choice at http://www.vendor.example/software/sla/sladb.nsf.  This error will not harm the functionality of this product.";


	private static final String copyright_notice = "Licensed Materials - Property of Acme (c) Copyright Acme Corp. YEAR     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Directory searched for the LA_ and LI_ files; resolved through StringResolverUtil inside
	 * doLoadLAFiles.
	 */
	private String LA_Home = "";
	/**
	 * First index position and number of entries written by build, -1 when unset. Example: index
	 * offset 40 before the loop and 52 after gives offset 40 and length 12.
	 */
	private int ijarOffset = -1;
	private int ijarLength = -1;
	private String ProductId;
	private String ProductDescription;
	private String InstallationDirectory;
	/**
	 * Non-null selects external mode, where files go to this location instead of the archive;
	 * build turns an empty string into null.
	 */
	private String ExternalFiles;
	private int ExternalDiskNum = 1;
	/**
	 * Subfolder of the destination that receives the license text files; build sanitizes it.
	 */
	private String TargetLicenseFolderToAppend = "license";


/**
 * Builds LA Files
 * @param support WizardBuilderSupport
 */
	public void build(WizardBuilderSupport support) {

		super.build(support);

		setBeanId(BEAN_ID);

		// Expands the configured product and external-location properties through the builder
		// support before they are used.
		setProductId(StringResolverUtil.resolveString(ProductId, "ProductId", support, this,  getServices()));
		setProductDescription(StringResolverUtil.resolveString(ProductDescription, "ProductDescription", support, this,  getServices()));
		setExternalFiles(StringResolverUtil.resolveString(ExternalFiles, "ExternalFiles", support, this,  getServices()));


		// A null folder name is reset to "license" first, because the replace calls below need a
		// non-null value.
		if (TargetLicenseFolderToAppend==null){
			support.logEvent(this, "msg1", "LAFiles.TargetLicenseFolderToAppend will be set back to license");
			setTargetLicenseFolderToAppend("license");
		}


		// Backspace, space and slash become underscores so the value stays one path segment, e.g.
		// "my lic/en" becomes "my_lic_en"; an empty result falls back to "license".
		setTargetLicenseFolderToAppend(TargetLicenseFolderToAppend.replace('\b','_'));
		setTargetLicenseFolderToAppend(TargetLicenseFolderToAppend.replace(' ','_'));
		setTargetLicenseFolderToAppend(TargetLicenseFolderToAppend.replace('/','_'));
		if (TargetLicenseFolderToAppend.length()==0){
			support.logEvent(this, "msg1", "LAFiles.TargetLicenseFolderToAppend will be set back to license");
			setTargetLicenseFolderToAppend("license");
		}



		// Null means archive mode; an empty string is normalized to null so the loop below and
		// install also treat it as archive mode; any other value selects external mode.
		if(ExternalFiles == null) {

			support.logEvent(this, "msg1", "Begin Adding License Files for WizardAction to Archive");
		}else if(ExternalFiles.length() == 0){

			ExternalFiles = null;
			support.logEvent(this, "msg1", "Begin Adding License Files to Archive");
		}else{

			support.logEvent(this, "msg1", "Begin Adding License Files externally to " + getExternalFiles());
		}



		// Rebuilds files from LA_Home before the loop below reads it.
		this.doLoadLAFiles(support);

		building = true;
		nativeServicesAvailable = true;

		 try {
			// Puts the classes and packages this action needs at install time into the installer.
			support.putClass(SourceFile.class.getName());
			support.putPackage("com.installshield.beans.editors");
			support.putPackage("com.installshield.archive.index");
			support.putPackage("com.installshield.archive");

			totalBytes = 0L;


			// The index offset taken before and after the loop brackets exactly the entries this
			// action adds.
			ijarOffset = support.getCurrentArchiveIndexOffset();

			SourceFile file;
			// Each file goes through buildFile or buildExternalFile according to ExternalFiles;
			// both skip files that are not regular files or do not match the pattern.
			synchronized (files) {
				int size = files.size();

				for(int i=0; i<size; i++) {
					file = (SourceFile)files.elementAt(i);

					//	Determine if External

					if (ExternalFiles==null){
						buildFile(file.getPattern(), file, file.getAttributes(), support, null);
					}else{
						buildExternalFile(file.getPattern(), file, file.getAttributes(), support, null);
					}
				}
			}

			ijarLength = (support.getCurrentArchiveIndexOffset() - ijarOffset);

			// Publishes the recorded range under these two value keys.
			setValue("lafileswaijaroffset", new Integer(ijarOffset));
			setValue("lafileswaijarlength", new Integer(ijarLength));



		 } catch(java.io.IOException e) {
				// An IOException here ends the build step and is only logged; ijarLength is not
				// updated in that case.
				logEvent(this, "err", e);
		 }
		support.logEvent(this, "msg1", "Finished Adding License Files");

	}


/**
 * Adds an LA file to the archive
 * @param pattern String
 * @param file com.installshield.product.actions.SourceFile
 * @param attrs com.installshield.util.FileAttributes
 * @param support com.installshield.wizard.WizardBuilderSupport
 * @param basePath String
 */
	private void buildFile(String pattern, SourceFile file, FileAttributes attrs, WizardBuilderSupport support, String basePath) {

        File f = new File(file.getFileName());
        String fullPath = f.getAbsolutePath();
        java.io.InputStream in = null;
        java.io.OutputStream out = null;

		// Only regular files are added; anything else is logged as an error and skipped.
		if(!f.isFile()) {

				support.logEvent(this, "err", "File does not exist: " + f.getAbsolutePath());
			return;
		}


			try {
					String name = f.getName();

					// A null or blank pattern accepts every file; otherwise the file name must
					// match the Rex pattern, and an invalid pattern is logged as a warning.
					if(pattern == null || pattern.trim().length() == 0 || Rex.matches(name, pattern)) {

						// Fills in attributes through the file service when none were passed.
						attrs = initializeSourceFileForBuild(file, attrs);

						ArchiveIndexEntry entry = null;


						String entryName = null;



							// With a base path, the part of the absolute path after it is used,
							// otherwise just the file name. Example: base "/src" and
							// "/src/a/LA_en" give "/a/LA_en", whose last segment "LA_en" becomes
							// the entry name.
							String nwName = (basePath != null ? fullPath.substring(basePath.length()) : name);
							nwName = nwName.replace(File.separatorChar, '/');


							// Keeps only the last segment when a slash appears after position 0.
							if(nwName.lastIndexOf("/") > 0) {

								entryName = nwName.substring(nwName.lastIndexOf("/") + 1);
							} else {

								entryName = nwName;
							}

							//url-file, contenttype-resource,entryname,attributeobject, monitoredfilesystem_lmodified
						entry = support.putIndexedResource(new java.net.URL("file", "", -1, f.getAbsolutePath()), file.getEntryType(), "lafiles/"+ entryName, attrs, f.lastModified(), new byte[0]);

						totalBytes += entry.size;
					}

			} catch(com.installshield.util.rex.RegExprSyntaxException e) {
				support.logEvent(this, "wrn", "Invalid regular expression: " + e.getMessage());
			} catch(java.io.IOException e) {
				e.printStackTrace();
				support.logEvent(this, "err", e);
			}


	}

	/**
	 * Same selection and naming as buildFile, but the file is placed as an external resource in
	 * the ExternalFiles location on disk ExternalDiskNum, without the "lafiles/" prefix, matching
	 * the bare names install reads in external mode.
	 */
	private void buildExternalFile(String pattern, SourceFile file, FileAttributes attrs, WizardBuilderSupport support, String basePath) {

        File f = new File(file.getFileName());
        String fullPath = f.getAbsolutePath();
        java.io.InputStream in = null;
        java.io.OutputStream out = null;

		if(!f.isFile()) {

				support.logEvent(this, "err", "File does not exist: " + f.getAbsolutePath());
			return;
		}


			try {
					String name = f.getName();

					if(pattern == null || pattern.trim().length() == 0 || Rex.matches(name, pattern)) {

						attrs = initializeSourceFileForBuild(file, attrs);

						ArchiveIndexEntry entry = null;


						String entryName = null;



							String nwName = (basePath != null ? fullPath.substring(basePath.length()) : name);
							nwName = nwName.replace(File.separatorChar, '/');


							if(nwName.lastIndexOf("/") > 0) {

								entryName = nwName.substring(nwName.lastIndexOf("/") + 1);
							} else {

								entryName = nwName;
							}

							//url-file, contenttype-resource,entryname,attributeobject, monitoredfilesystem_lmodified
						entry = support.putExternalResource(new java.net.URL("file", "", -1, f.getAbsolutePath()), file.getEntryType(), entryName, attrs, f.lastModified(), getExternalFiles(), new byte[0], getExternalDiskNum());

						totalBytes += entry.size;
					}

			} catch(com.installshield.util.rex.RegExprSyntaxException e) {
				support.logEvent(this, "wrn", "Invalid regular expression: " + e.getMessage());
			} catch(java.io.IOException e) {
				e.printStackTrace();
				support.logEvent(this, "err", e);
			}


	}




	/**
	 * Creates each missing directory along dirName from the root down and returns the ones it
	 * created, in that order. Example: "/opt/p/license" with only /opt existing creates /opt/p/
	 * then /opt/p/license/ and returns both. A level that fails is logged and the loop goes on
	 * with the next level.
	 */
	private java.io.File[] doCreateDirectory(String dirName, FileService fileService) {


		Vector v = new Vector(1);

		StringTokenizer st = new StringTokenizer(dirName, ""+File.separatorChar);
		// The tokenizer drops a leading separator, so it is restored here to keep absolute paths
		// absolute.
		String currentDir = (dirName.startsWith(""+File.separatorChar) ? ""+File.separatorChar : "");

		while(st.hasMoreTokens()) {
			currentDir += st.nextToken() + File.separatorChar;

			if(!new File(currentDir).exists()) {
				try {
					fileService.createDirectory(currentDir);
					v.addElement(new File(currentDir));
				} catch(com.installshield.wizard.service.ServiceException e) {
					logEvent(this, "err", e);
				}
			}
		}

		File[] files = new File[v.size()];
		for(int i=0; i<files.length; i++) {
			files[i] = (File)v.elementAt(i);
		}
		return(files);
	}


	/**
	 * Collects the LA_ and LI_ files of every supported locale from LA_Home.
	 * A missing LA_ file is logged; a missing LI_ file is skipped silently.
	 */
	public void doLoadLAFiles(ArchiveBuilderSupport support) {

		// Starts a new list, then for each supported locale l looks for LA_<l> and LI_<l> directly
		// in LA_Home, e.g. LA_en_US.
		Locale [] locales = LocaleManager.getSupportedLocales();
		boolean error =false;
		files = new java.util.Vector(1);
		for (int i = 0; i < locales.length; i++) {
			String LAName=new StringBuffer().append("LA_").append(locales[i].toString()).toString();
			String LIName=new StringBuffer().append("LI_").append(locales[i].toString()).toString();

			// LA_Home is resolved through the support and stored back on every pass of the loop.
			this.setLA_Home(StringResolverUtil.resolveString(LA_Home, "LA_Home", support, this,  getServices()));
			File f = new File(new StringBuffer().append(this.getLA_Home()).append(File.separator).append(LAName).toString());

			if (f.exists() && f.isFile()) {
				SourceFile src = new SourceFile(f.toString());
				files.addElement(src);
			}else{
			  error=true;
			  support.logEvent(this, "wrn","Missing "+LAName);
			}
			File f1 = new File(new StringBuffer().append(this.getLA_Home()).append(File.separator).append(LIName).toString());
			if (f1.exists() && f1.isFile()) {
				SourceFile src1 = new SourceFile(f1.toString());
				files.addElement(src1);
			}

		}
		// Reported once after the loop if any LA_ file was missing; the files that were found are
		// still kept.
		if (error) support.logEvent(this, "err","Missing one or more required LA files");
	}


	/*
		doWriteLicense - service, String[] LA text lines, String[] LI text lines, String target path, String character encoding
	*/
	public void doWriteLicense(FileService fs, String[] laText, String[] liText, String inFlName, String fileEncoding) throws java.io.IOException, ServiceException {

		byte[] b = new byte[1024*2];
		int count = 0;
		// Writes all LA lines, then any LI lines, to a temp file in the given encoding, and moves
		// it onto inFlName with overwrite on. No separators are added, so line endings must
		// already be in the text; an encoding or write failure throws before the move is reached.
		String out1 = com.installshield.util.FileUtils.createTempFile();
		File out1F = new File(out1);
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out1F), fileEncoding));

		for(int x=0; x<laText.length; x++) {
			out.write(laText[x].toCharArray());
		}

		// A null liText writes the LA text alone.
		if (liText!=null){
			for(int x=0; x<liText.length; x++) {
				out.write(liText[x].toCharArray());
			}
		}
		out.close();

		fs.moveFile(out1, inFlName, true);
	}

	/**
	 * Returns an ArchiveIndexAccessor object.
	 * @return ArchiveIndexAccessor
	 * @throws IOException
	 * @throws ServiceException
	 */
	final protected com.installshield.archive.index.ArchiveIndexAccessor getDefaultIndexAccessor() throws java.io.IOException, com.installshield.wizard.service.ServiceException {

			return(getArchiveIndexAccessor());
	}

	/**
	 * Returns the index offset and size of the bundle this action is
	 * associated with. The value returned by this bean has the format:
	 * "offset / size", where offset and size are encoded as integers.
	 * @return java.lang.String
	 */
	public String getIJAREntry() {

		// Example: offset 40 and length 12 give "40/12"; before build runs, or while either value
		// is negative, the result is null.
		return(((building && (ijarOffset >= 0) && (ijarLength >= 0)) ? ijarOffset+"/"+ijarLength : null));
	}

	public int getIjarLength() {
		return ijarLength;
	}

	public int getIjarOffset() {
		return ijarOffset;
	}

	public InputStream getInputStream(String fileName){
		InputStream input= null;

			// On any failure to open, null is returned and the exception is only printed.
			try{
				input = new FileInputStream(fileName);

			}
			catch (Exception e){
			e.printStackTrace();
			}

		return (input);

	}

	public String getLA_Home() {
		return LA_Home;
	}

	public String getInstallationDirectory() {
		return InstallationDirectory;
	}

	public String getProductDescription() {
		return ProductDescription;
	}

	public String getProductId() {
		return ProductId;
	}

	public String getExternalFiles() {
		return ExternalFiles;
	}

	public int getExternalDiskNum() {
		return ExternalDiskNum;
	}

	public String getTargetLicenseFolderToAppend() {
		return TargetLicenseFolderToAppend;
	}

	/**
	 * Determines how much disk space is required to install the files ijared the product.
	 * @param pas ProductActionSupport
	 * @return com.installshield.product.RequiredBytesTable
	 * @throws ProductException
	 */
	public com.installshield.product.RequiredBytesTable getRequiredBytes(com.installshield.product.ProductActionSupport pas) throws com.installshield.product.ProductException {

		try {
			com.installshield.product.RequiredBytesTable table = new com.installshield.product.RequiredBytesTable();

			String targetDir = getInstallationDirectory();
			com.installshield.archive.index.ArchiveIndexAccessor accessor = getArchiveIndexAccessor();
			// Adds the size of each index entry in [ijarOffset, ijarOffset+ijarLength) to the
			// installation directory; e.g. offset 40, length 3 sums entries 40, 41 and 42. With
			// both values at -1 the loop does not run.
			int end = (ijarOffset+ijarLength);

			for(int i=ijarOffset; i<end; i++) {
				table.addBytes(targetDir, accessor.getSize(i));
			}
			return(table);
		} catch(java.io.IOException e) {
			// Both IO and service failures are wrapped in ProductException.
			throw(new com.installshield.product.ProductException(e));
		} catch(com.installshield.wizard.service.ServiceException e) {
			throw(new com.installshield.product.ProductException(e));
		}
	}

	/**
	 * Returns the English display name of the locale, cut to 8 characters.
	 * @param l Locale
	 * @return String
	 */
	public String getShortName(Locale l){

		String shortName=null;

		shortName=l.getDisplayName(Locale.ENGLISH).trim();
		String ct=l.getCountry();
		// Names longer than LAPConstants.SHORT_FILE_NAME_LENGTH are cut to that length; install
		// uses this name when the first write of a locale fails.
		if (shortName.length()>LAPConstants.SHORT_FILE_NAME_LENGTH){;
			shortName=shortName.substring(0,LAPConstants.SHORT_FILE_NAME_LENGTH);
		}

		return shortName;
	}

    /**
     * @return long
     */
	public long getTotalBytes() {
		return(totalBytes);
	}








	/**
	 * Reads the file attributes through the file service when none are given.
	 * @return com.installshield.util.FileAttributes
	 * @param attrs com.installshield.util.FileAttributes
	 */
	private FileAttributes initializeSourceFileForBuild(SourceFile file, FileAttributes attrs) throws java.io.IOException {

		// Attributes passed in are kept; once native services are known to be unavailable, null
		// attributes stay null without another lookup.
		if(nativeServicesAvailable && attrs == null) {
			try {
				FileService fs = (FileService)getService("fileService");
				attrs = fs.getFileAttributes(file.getFileName());
			} catch(ServiceException e) {
				// 305: native services are not available
				if(e.getErrorCode() == 305) {
					nativeServicesAvailable = false;
				} else {
					// Any other service error becomes an IOException, which buildFile logs.
					throw(new java.io.IOException(e.getMessage()));
				}
			}
		}
		return(attrs);
	}

	/**
	 * Writes the license files of all locales to the target license folder
	 */
	public void install(){
		Locale l=null;
		String destination = null;
		boolean Fail=false;
		String OS = null;
		OS=System.getProperty("os.name");
		File command = new File("/usr/sbin/inulag");
		boolean toRegister = false;

		try{
			// A null product ID or description throws NullPointerException in this check, which is
			// caught below and leaves registration off.
			if (OS.equalsIgnoreCase("AIX") && command.exists()){
				if ((getProductId()).equals(null)==false && (getProductDescription()).equals(null)==false && getProductId().trim().length()>0 && getProductDescription().trim().length()>0){
					toRegister=true;
				}
				else{
					toRegister = false;
				}
				}
		}
		catch (NullPointerException npe){
			toRegister = false;
		}
		InputStream inputLA = null;
		java.io.OutputStream out=null;

		// In a group install where the license was already accepted, nothing is written; otherwise
		// the stored destination is used. Outside a group install, the installation directory is
		// used and stored in LAStatus, where register reads it.
		if (LAStatus.isGroupInstall()) { //Check to see if the hasAccepted flag was set before
			if (LAStatus.getInstance().hasAccepted()==true){
				System.out.println("Group Install");
				return;
			}else {
				destination = LAStatus.getDestination();
			}

		}
		else {
			destination = getInstallationDirectory();
			LAStatus.setDestination(destination);
		}

		try{
			FileService fs = (FileService)getService("fileService");
			WizardServices wz = getServices();
			ArchiveIndexAccessor accessor = wz.getArchiveIndexAccessor();

			// The handler reads only the index range recorded at build time.
			ArchiveHandler archive = new IJARArchiveHandler(accessor, wz, ijarOffset, ijarLength);

			// The folder is <destination>/<TargetLicenseFolderToAppend>, created along with any
			// missing parents.
			File licenseFile = new File(destination + File.separator + this.getTargetLicenseFolderToAppend());
			if (!licenseFile.exists()) {
				doCreateDirectory(licenseFile.getAbsolutePath(), fs);
			}

			LASystem la2 = LASystemFactory.createLASystem();
			// Get the locales supported in LA
			Enumeration enum1 = la2.getLocaleKeys();

			// One file per locale key reported by the LA system, each written in that locale's
			// encoding.
			while (enum1.hasMoreElements()) {
				localeKey = (Locale) enum1.nextElement();
				fileEncoding = la2.getEncoding(localeKey);

				// Registered installs name files LA_<locale>, the pattern given to inulag in
				// register; otherwise the English language name is used, e.g. "German".
				if (toRegister) {
					laFileName = new StringBuffer().append("LA_").append(localeKey).toString();
				}
				else {
					laFileName = localeKey.getDisplayLanguage(Locale.ENGLISH).trim();
				}
				// Without a country the file is "<name>.txt", with an S prefix for zh on OS/2;
				// with a country it is "<name>_<country>.txt", e.g. de_CH gives German_CH.txt, or
				// a T prefix and no country suffix on OS/2.
				if (localeKey.getCountry().equals("")) {
					if (localeKey.toString().equalsIgnoreCase("zh") && OS.equalsIgnoreCase("os/2")) {
						laTargetPath = new StringBuffer().append(licenseFile).append(File.separator).append("S").append(laFileName).append(".txt").toString();
					}
					else {
						laTargetPath = new StringBuffer().append(licenseFile).append(File.separator).append(laFileName).append(".txt").toString();
					}
				}
				else {
					if (OS.equalsIgnoreCase("os/2")) {
						laTargetPath = new StringBuffer().append(licenseFile).append(File.separator).append("T").append(laFileName).append(".txt").toString();
					}
					else {
						laTargetPath = new StringBuffer().append(licenseFile).append(File.separator).append(laFileName).append("_").append(localeKey.getCountry()).append(".txt").toString();
					}
				}

				int from = 0;
				boolean external = (getExternalFiles() != null);

				String[] laText;
				String[] liText;

				// External mode looks up bare LA_/LI_ names and archive mode the "lafiles/" names,
				// matching how buildExternalFile and buildFile stored them.
				if(external) {
					//	Uses 'archive' object
					laText = archive.getTextLines(new StringBuffer().append("LA_").append(localeKey.toString()).toString(), external);
					liText = archive.getTextLines(new StringBuffer().append("LI_").append(localeKey.toString()).toString(), external);
				}else{
					laText = archive.getTextLines(new StringBuffer().append("lafiles/LA_").append(localeKey.toString()).toString(), external);
					//LI file may not exist
					liText = archive.getTextLines(new StringBuffer().append("lafiles/LI_").append(localeKey.toString()).toString(), external);
				}

				try {
					// If this write fails for any reason it is retried once under the short
					// display name; only failures of the retry are logged.
					doWriteLicense(fs, laText, liText, laTargetPath, fileEncoding);

				}
				catch(Exception e) {
					laTargetPath = new StringBuffer().append(licenseFile).append(File.separator).append(getShortName(localeKey)).append(".txt").toString();
					try {
						doWriteLicense(fs, laText, liText, laTargetPath, fileEncoding);
					}
					catch(java.io.IOException ioe) {
						logEvent(this, "err", ioe);
						Fail = true;
					}
					catch(ServiceException se) {
						logEvent(this, "err", se);
						Fail = true;
					}
				}
			}
			//  If GroupInstall OR the license is to be registered on AIX then set the Status to DONE (9).
			if (LAStatus.isGroupInstall() || toRegister) {
				LAStatus laStatus = LAStatus.getInstance();
				laStatus.setStatus(9);

				try {
					// A failed store is only logged as a warning and does not stop registration.
					laStatus.storeStatus();

				}catch(java.io.IOException ioe) {
					logEvent(this, "wrn", "Could not set Status in LAP Status file for group installation");

				}
			}

			// Registration runs only after every locale file has been attempted.
			if (toRegister){
					register();
			}
			return;

		}
		catch(java.io.IOException ioe) {
			// IO or service failures during setup or in the locale loop end the install step and
			// are logged.
			logEvent(this, "err", ioe);
			Fail=true;
		}
		catch(com.installshield.wizard.service.ServiceException se) {
			logEvent(this, "err", se);
			Fail=true;
		}
		finally {

		}
		return;
	}

	private void register (){

 		  // The -f argument is <destination>/<folder>/LA_%l.txt, the naming install uses when
 		  // registering. exec starts the process without waiting for it, and any failure to start
 		  // is reported only on standard output.
 		  String[] install_cmds = new String[] {"/usr/sbin/inulag", "-r", "-n",
                                          LAStatus.getDestination(),
                                          "-p", getProductId(),
                                          "-d", getProductDescription(),
                                          "-f", LAStatus.getDestination()+File.separator+getTargetLicenseFolderToAppend()+File.separator+"LA"+"_"+"%l"+".txt"};
          try {
              Runtime.getRuntime().exec(install_cmds);
        	}catch (IOException e) {
                 System.out.println("License could not be registered");
          	} catch(Exception e){
                 System.out.println("License could not be registered");
                }
			return;
		}

	   public void setIJAREntry(String ijarEntry) {

		// Parses "offset/length", e.g. "40/12" sets 40 and 12; input without exactly two parts
		// leaves both values unchanged, and a non-numeric part sets both to -1.
		java.util.StringTokenizer st = new java.util.StringTokenizer(ijarEntry, "/");
		if(st.countTokens() == 2) {
			try {
				ijarOffset = Integer.parseInt(st.nextToken());
				ijarLength = Integer.parseInt(st.nextToken());
			} catch(java.lang.NumberFormatException e) {
				ijarOffset = -1;
				ijarLength = -1;
			}
		}
	  }

	public void setIjarLength(int i) {
		ijarLength = i;
	}

	public void setIjarOffset(int i) {
		ijarOffset = i;
	}


	public void	setLA_Home(String rc) {
		LA_Home = rc;
	}

	public void setInstallationDirectory(String rc) {
		InstallationDirectory = rc;
	}

	public void setProductDescription(String rc) {
		ProductDescription = rc;
	}

	public void setProductId(String rc) {
		ProductId = rc;
	}

	public void setExternalFiles(String rc) {
		ExternalFiles = rc;
	}

	public void setExternalDiskNum(int rc) {
		ExternalDiskNum = rc;
	}

	public void setTargetLicenseFolderToAppend(String rc) {
					 TargetLicenseFolderToAppend = rc;
	}

	/**
	 * @param newTotalBytes long
	 */
	public void setTotalBytes(long newTotalBytes) {
		totalBytes = newTotalBytes;
	}

	private void unregister(String launcherPath) {

				System.out.println("Unregistering");

				try {
					// Runs inulag -u for the launcher path and product ID; a failure to start it
					// is only printed.
					String[] uninstall_cmd = new String[] {"/usr/sbin/inulag", "-u", "-s", launcherPath, "-p", getProductId()};

					Runtime.getRuntime().exec(uninstall_cmd);

	  			} catch (IOException e) {
					System.out.println("License could not be unregistered");
	  			}
		}

	//Executes this WizardAction
	public void execute(com.installshield.wizard.WizardBeanEvent evt) {

		// Resolved first because install reads the installation directory.
		setInstallationDirectory(StringResolverUtil.resolveString(InstallationDirectory, "InstallationDirectory", this, this,  getServices()));

		// install runs only when the licenseAccepted value parses as true, ignoring case; any
		// other value, null included, logs an error and writes nothing.
		Boolean arg = new Boolean((String)getServices().getValue("licenseAccepted"));

		if (arg == null) {
			logEvent(this, "err", "License not accepted.");

		}else {
			if (arg.booleanValue() == false) {
				logEvent(this, "err", "License not accepted.");

			}else {
				install();
			}
		}
	}



	protected static final String defaultIJARName = "ijar/default";
}
