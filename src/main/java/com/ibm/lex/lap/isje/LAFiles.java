/*
 * Packs per-locale license text files into an installer at build time, then writes them out as
 * encoded .txt files at install time and removes them at uninstall time. During build,
 * doLoadLAFiles collects LA_<locale> files and optional LI_<locale> files from LA_Home. Each one
 * is added either to the archive index under "lafiles/" or as an external resource, and the index
 * offset and entry count are kept in ijarOffset/ijarLength. During install, after the
 * licenseAccepted system property is checked, an IJARArchiveHandler over that same index range
 * reads each locale's lines back. Each locale is written to the license folder, and every created
 * file and directory is recorded in an InstalledFiles index stored as an uninstaller resource.
 * Uninstall replays that index to delete files and empty directories, and calls the inulag command
 * to register on install (AIX only) and unregister on uninstall when a status.dat path was
 * recorded.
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
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.actions.SourceFile;
import com.installshield.util.FileAttributes;
import com.installshield.util.FileUtils;
import com.installshield.util.StringResolverUtil;
import com.installshield.util.rex.RegExprSyntaxException;
import com.installshield.util.rex.Rex;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipException;

public class LAFiles extends ProductAction {

    /**
     * Set as the bean id in build; install stores its record index as the uninstaller resource
     * "<beanId>/installed", and uninstall reads it back under the same name.
     */
    public static String BEAN_ID = "lafiles";

    /**
     * Archive resource name that build asks the builder to leave out of the uninstaller; a failure
     * there is only logged.
     */
    public static String ARCHIVE_FILE = "ijar/lafiles";

    
    /**
     * Record of created files and directories: opened for writing in install, reopened for reading
     * in uninstall, and closed in each method's finally block.
     */
    private InstalledFiles installed = null;

    private boolean _cantGetResolver = false;

    /**
     * These four fields hold the current locale's state in install's loop and are overwritten on
     * every iteration.
     */
    Locale localeKey = null;

    String fileEncoding = null;

    String laFileName = null;

    String laTargetPath = null;

    private byte[] buf = new byte[100 * 1024];

    /**
     * Sum of the sizes of the archive entries added during build; -1 until build resets it to 0
     * before the first file.
     */
    private long totalBytes = -1;

    /**
     * Set only after doLoadLAFiles in build, so getIJAREntry returns null on an instance that has
     * not been built.
     */
    private boolean building = false;

    /**
     * Cleared when the file service reports error 305, which stops initializeSourceFileForBuild
     * from asking for native attributes; build sets it back to true on each run.
     */
    private boolean nativeServicesAvailable = true;

    /**
     * SourceFile list replaced by doLoadLAFiles, in locale order, with each LA_ file followed by
     * its LI_ file when that exists.
     */
    private Vector files = new Vector();

    /**
     * Logged once as a warning at the end of install when the direct-write fallback failed with
     * IOException for at least one locale.
     */
    private static final String SUMMARY_ERROR_MSG = "NOTICE: One or more of the Acme license agreement files were not created properly because the correct JRE was not used.  You may view the Acme license agreement that applies to this product in the language of your choice at http://licenses.example/sla.  This error will not harm the functionality of this product.";

    private static final String copyright_notice = "Licensed Materials - Property of Acme "
            + "(c) Copyright Acme Corp. " + "YEAR" + "     All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * Directory searched for LA_ and LI_ files; doLoadLAFiles re-resolves it through
     * StringResolverUtil on each locale.
     */
    private String LA_Home = "";

    /**
     * Index of the first archive entry added by build; -1 means unset, and with ijarLength it
     * bounds the entries that install reads and getRequiredBytes sizes.
     */
    private int ijarOffset = -1;

    /**
     * Number of index entries added by build, not bytes; for example, an offset of 40 and a length
     * of 3 cover entries 40, 41 and 42.
     */
    private int ijarLength = -1;

    private String ProductId;

    private String ProductDescription;

    private String ExternalFiles;

    /**
     * Disk number passed to putExternalResource when ExternalFiles is set.
     */
    private int ExternalDiskNum = 1;

    /**
     * Single folder name appended to the install location; build replaces separators and blanks
     * and falls back to "license".
     */
    private String TargetLicenseFolderToAppend = "license";

    protected static final String defaultIJARName = "ijar/default";

    public void build(ProductBuilderSupport bld) {
        super.build(bld);

        this.setBeanId(BEAN_ID);


        // Each property is resolved against the builder's variables, and the result replaces the
        // configured value before any of it is used.
        setProductId(StringResolverUtil.resolveString(ProductId, "ProductId", bld, this, getServices()));
        setProductDescription(StringResolverUtil.resolveString(ProductDescription, "ProductDescription", bld, this,
                getServices()));
        setExternalFiles(StringResolverUtil.resolveString(ExternalFiles, "ExternalFiles", bld, this, getServices()));
        setTargetLicenseFolderToAppend(StringResolverUtil.resolveString(TargetLicenseFolderToAppend,
                "TargetLicenseFolderToAppend", bld, this, getServices()));

        // A null folder name falls back to "license" before the replace calls below, which would
        // otherwise throw NullPointerException.
        if (TargetLicenseFolderToAppend == null) {
            bld.logEvent(this, "msg1", "LAFiles.TargetLicenseFolderToAppend will be set back to license");
            setTargetLicenseFolderToAppend("license");
        }

        // Replace backspace, space and slash with underscore in the folder name
        setTargetLicenseFolderToAppend(TargetLicenseFolderToAppend.replace('\b', '_'));
        // Example: "My Licenses/en" becomes "My_Licenses_en", so a forward slash cannot add a path
        // level under the install location.
        setTargetLicenseFolderToAppend(TargetLicenseFolderToAppend.replace(' ', '_'));
        setTargetLicenseFolderToAppend(TargetLicenseFolderToAppend.replace('/', '_'));

        // The replacements keep the length the same, so only a configured empty string reaches
        // this fallback.
        if (TargetLicenseFolderToAppend.length() == 0) {
            bld.logEvent(this, "msg1", "LAFiles.TargetLicenseFolderToAppend will be set back to license");
            setTargetLicenseFolderToAppend("license");
        }

        // An empty ExternalFiles is turned into null here, so buildFile and install's null checks
        // treat it as embedded mode.
        if (ExternalFiles == null) {
            bld.logEvent(this, "msg1", "Begin Adding License Files to Archive");
        } else {
            if (ExternalFiles.length() == 0) {
                ExternalFiles = null;
                bld.logEvent(this, "msg1", "Begin Adding License Files to Archive");
            } else {
                bld.logEvent(this, "msg1", "Begin Adding License Files externally to " + getExternalFiles());

            }
        }
        // Refills files before the loop below reads it, so the list always reflects LA_Home as it
        // is at this build.
        doLoadLAFiles(bld);

        building = true;
        nativeServicesAvailable = true;
        try {
            // Bundles the classes install and uninstall need, including both inner classes by
            // their binary names.
            bld.putClass(SourceFile.class.getName());

            bld.putClass("com.installshield.beans.editors.DirectoryNameEditor");
            bld.putClass("com.ibm.lex.lap.isje.LAFiles$InstalledFile");
            bld.putClass("com.ibm.lex.lap.isje.LAFiles$InstalledFiles");

            bld.putPackage("com.installshield.beans.editors");
            bld.putPackage("com.installshield.archive.index");
            bld.putPackage("com.installshield.archive");

            totalBytes = 0L;
            // Reading the index offset before and after the loop gives the entry count; for
            // example, 40 before and 43 after three files gives ijarLength 3.
            ijarOffset = bld.getCurrentArchiveIndexOffset();
            synchronized (files) {
                int len = files.size();
                for (int i = 0; i < len; i++) {
                    SourceFile source = (SourceFile) files.elementAt(i);
                    // Every source goes the same way in one build: into the archive index, or all
                    // to the external resource named by ExternalFiles.
                    if (ExternalFiles == null) {
                        this.buildFile(source.getPattern(), source, source.getAttributes(), bld, null);
                    } else {
                        this.buildExternalFile(source.getPattern(), source, source.getAttributes(), bld, null);
                    }
                }
            }

            // If the loop throws IOException, this line is skipped and ijarLength keeps its
            // earlier value.
            ijarLength = bld.getCurrentArchiveIndexOffset() - ijarOffset;
            try {
                bld.excludeUninstallerResource(ARCHIVE_FILE);
            } catch (Exception e) {

                bld.logEvent(this, "msg1", "LAFiles IJAR could not be excluded from uninstaller");

            }
        } catch (IOException ioe) {

            // An IOException from putClass or putPackage stops all later steps except the final
            // log message.
            logEvent(this, "err", ioe);

        }
        bld.logEvent(this, "msg1", "Finished Adding License Files");

    }

    /**
     * Build a single file
     * 
     * @param pattern
     *            regular expression the file name must match
     * @param result
     *            SourceFile for the found File or Directory
     * @param sourceAttributes
     *            attributes
     * @param bld
     *            ISJE Builder Support
     * @param rootDir
     *            base directory
     */
    private void buildFile(String pattern, SourceFile result, FileAttributes sourceAttributes,
            ProductBuilderSupport bld, String rootDir) {
        File f = new File(result.getFileName());
        String fileName = f.getAbsolutePath();
        InputStream in = null;
        Object target = null;
        // Missing paths and directories are only logged; build carries on with the remaining
        // sources.
        if (f.isFile()) {
            try {
                String relFilename = f.getName();
                // A null or blank pattern matches every file; a pattern is matched against the
                // simple file name only.
                if (pattern == null || pattern.trim().length() == 0 || Rex.matches(relFilename, pattern)) {
                    // We have a file match !
                    FileAttributes attribs = initializeSourceFileForBuild(result, sourceAttributes);
                    InputStream inputStream = null;
                    String targetPath = null;
                    // The calls in build pass a null rootDir, so the simple name is used as it is.
                    if (rootDir != null) {
                        relFilename = fileName.substring(rootDir.length());
                    } else {
                        relFilename = relFilename.toString();

                    }
                    relFilename = relFilename.replace(File.separatorChar, '/');

                    // Keeps only the text after the last slash: "a/b/LA_en" gives "LA_en", while
                    // "/LA_en" (slash at index 0) is kept whole.
                    if (relFilename.lastIndexOf("/") > 0) {
                        targetPath = relFilename.substring((relFilename.lastIndexOf("/") + 1));
                    } else {
                        targetPath = relFilename;
                    }

                    // The "lafiles/" prefix must match the "lafiles/LA_<locale>" and
                    // "lafiles/LI_<locale>" names that install asks the archive handler for.
                    ArchiveIndexEntry entry = bld.putIndexedResource(new URL("file", "", -1, f.getAbsolutePath()),
                            result.getEntryType(), "lafiles/" + targetPath, attribs, f.lastModified(), new byte[0]);

                    // bytes added to archive = bytes added to ijar
                    totalBytes += entry.size;

                }
            } catch (RegExprSyntaxException rse) {
                bld.logEvent(this, "wrn", "Invalid regular expression: " + rse.getMessage());
            } catch (IOException ioe) {
                ioe.printStackTrace();
                bld.logEvent(this, "err", ioe);
            }
        } else {
            bld.logEvent(this, "err", "File does not exist: " + f.getAbsolutePath());
        }
    }

    /**
     * Build a single file as an external resource
     * 
     * @param pattern
     *            regular expression the file name must match
     * @param result
     *            SourceFile for the found File or Directory
     * @param sourceAttributes
     *            attributes
     * @param bld
     *            ISJE Builder Support
     * @param rootDir
     *            base directory
     */
    private void buildExternalFile(String pattern, SourceFile result, FileAttributes sourceAttributes,
            ProductBuilderSupport bld, String rootDir) {
        File f = new File(result.getFileName());
        String fileName = f.getAbsolutePath();
        InputStream in = null;
        Object target = null;
        // Same flow as buildFile; only the archive call below differs.
        if (f.isFile()) {
            try {
                String relFilename = f.getName();
                if (pattern == null || pattern.trim().length() == 0 || Rex.matches(relFilename, pattern)) {
                    // We have a file match !
                    FileAttributes attribs = initializeSourceFileForBuild(result, sourceAttributes);
                    InputStream inputStream = null;
                    String targetPath = null;
                    if (rootDir != null) {
                        relFilename = fileName.substring(rootDir.length());
                    } else {
                        relFilename = relFilename.toString();

                    }
                    relFilename = relFilename.replace(File.separatorChar, '/');

                    if (relFilename.lastIndexOf("/") > 0) {
                        targetPath = relFilename.substring((relFilename.lastIndexOf("/") + 1));
                    } else {
                        targetPath = relFilename;
                    }

                    // Stored under the bare file name, with no "lafiles/" prefix, which matches
                    // install's lookup of "LA_<locale>" when external files are set.
                    ArchiveIndexEntry entry = bld.putExternalResource(new URL("file", "", -1, f.getAbsolutePath()),
                            result.getEntryType(), targetPath, attribs, f.lastModified(), this.getExternalFiles(),
                            new byte[0], this.getExternalDiskNum());

                    // bytes added to archive = bytes added to ijar
                    totalBytes += entry.size;

                }
            } catch (RegExprSyntaxException rse) {
                bld.logEvent(this, "wrn", "Invalid regular expression: " + rse.getMessage());
            } catch (IOException ioe) {
                ioe.printStackTrace();
                bld.logEvent(this, "err", ioe);
            }
        } else {
            bld.logEvent(this, "err", "File does not exist: " + f.getAbsolutePath());
        }
    }

    /**
     * Builds every prefix of dest, creates the missing ones through the file service, and returns
     * only those it created, parent first. Example: "/opt/app/license" with only /opt existing
     * creates and returns "/opt/app/" and "/opt/app/license/".
     */
    private File[] doCreateDirectory(String dest, FileService srv) {
        // Create the directories if needed
        Vector dirs = new Vector(1);
        StringTokenizer st = new StringTokenizer(dest, "" + File.separatorChar);
        // A leading separator is kept, because StringTokenizer drops it and the prefixes would
        // otherwise become relative paths.
        String dirPath = dest.startsWith("" + File.separatorChar) ? "" + File.separatorChar : "";
        while (st.hasMoreTokens()) {
            dirPath += st.nextToken() + File.separatorChar;
            File f = new File(dirPath);
            if (!f.exists()) {
                try {
                    srv.createDirectory(dirPath);
                    dirs.addElement(new File(dirPath));
                } catch (ServiceException exc) {
                    // A directory that cannot be created is logged and left out of the result;
                    // later prefixes are still tried.
                    logEvent(this, "err", exc);
                }
            }

        }
        File[] dirArray = new File[dirs.size()];
        for (int i = 0; i < dirArray.length; i++) {
            dirArray[i] = (File) (dirs.elementAt(i));
        }
        return dirArray;
    }

    /**
     * Take care of LAFile Loading.
     */
    public void doLoadLAFiles(ArchiveBuilderSupport bld) {
        Locale locales[] = LocaleManager.getSupportedLocales();
        String laName;
        String liName;
        File laFile;
        File liFile;
        boolean fileMissing = false;

        files = new Vector(1);
        for (int x = 0; x < locales.length; x++) {
            laName = "LA_" + locales[x].toString();
            liName = "LI_" + locales[x].toString();
            setLA_Home(StringResolverUtil.resolveString(LA_Home, "LA_Home", bld, this, getServices()));
            laFile = new File(getLA_Home() + File.separator + laName);
            if (laFile.exists() && laFile.isFile()) {
                SourceFile lafile = new SourceFile(laFile.toString());
                files.addElement(lafile);
            } else {
                fileMissing = true;
                bld.logEvent(this, "wrn", "Missing " + laName);
            }
            liFile = new File(getLA_Home() + File.separator + liName);
            if (liFile.exists() && liFile.isFile()) {
                SourceFile lifile = new SourceFile(liFile.toString());
                files.addElement(lifile);
            }
        }
        // One summary error is logged after the loop however many LA_ files were missing; build
        // does not stop.
        if (fileMissing == true) {
            bld.logEvent(this, "err", "Missing one or more required LA files");
        }
    }

    /**
     * Writes the LA lines, then the LI lines if any, to a temporary file in the given encoding,
     * then moves that file onto target through the file service. No separators are added between
     * elements. A null LALines throws NullPointerException, and an unknown encoding throws from
     * the writer.
     */
    public void doWriteLicense(FileService srv, String[] LALines, String[] LILines, String target, String enc)
            throws IOException, ServiceException {

        logEvent(this, "dbg", "LAFiles.doWriteLicense.Target=" + target);

        byte[] buffy = new byte[2048];
        int bytesin = 0;

        // The target is only touched by the final move, so a failure while writing leaves any
        // existing target unchanged.
        String tempFile = FileUtils.createTempFile();
        logEvent(this, "dbg", "LAFiles.doWriteLicense.tempFile=" + tempFile);

        File fout = new File(tempFile);
        BufferedWriter outfile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fout), enc));
        logEvent(this, "dbg", "LAFiles.doWriteLicense.encoding=" + enc);

        // write the LA to a file
        for (int i = 0; i < LALines.length; i++) {
            outfile.write(LALines[i].toCharArray());
        }

        // write the LI to the file
        if (LILines != null) {
            for (int i = 0; i < LILines.length; i++) {
                outfile.write(LILines[i].toCharArray());
            }
        }

        // we are done!
        outfile.close();
        srv.moveFile(tempFile, target, true);
        logEvent(this, "dbg", "LAFiles.doWriteLicense.tempFile moved");
    }

    /**
     * Same content as doWriteLicense, but written straight to target with java.io and no file
     * service or temporary file; install uses it as the fallback.
     */
    public void doWriteLicenseDirectly(String[] LALines, String[] LILines, String target, String enc)
            throws IOException {

        logEvent(this, "dbg", "LAFiles.doWriteLicenseDirectly.Target=" + target);

        byte[] buffy = new byte[2048];
        int bytesin = 0;

        BufferedWriter outfile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(target)), enc));
        logEvent(this, "dbg", "LAFiles.doWriteLicense.encoding=" + enc);

        // write the LA to a file
        for (int i = 0; i < LALines.length; i++) {
            outfile.write(LALines[i].toCharArray());
        }

        // write the LI to the file
        if (LILines != null) {
            for (int i = 0; i < LILines.length; i++) {
                outfile.write(LILines[i].toCharArray());
            }
        }

        // we are done!
        outfile.close();
        logEvent(this, "dbg", "LAFiles.doWriteLicenseDirectly.Done");

    }

    protected final ArchiveIndexAccessor getDefaultIndexAccessor() throws IOException, ServiceException {
        return this.getArchiveIndexAccessor();
    }

    /**
     * Encodes the index range as "offset/length", for example "40/3", which setIJAREntry parses
     * back; null unless build has run and both values are non-negative.
     */
    public String getIJAREntry() {
        if (building && ijarOffset >= 0 && ijarLength >= 0)
            return String.valueOf(ijarOffset) + "/" + String.valueOf(ijarLength);
        else
            return null;
    }

    /**
     * Returns the ijarLength.
     * 
     * @return int
     */
    public int getIjarLength() {
        return ijarLength;
    }

    /**
     * Returns the ijarOffset.
     * 
     * @return int
     */
    public int getIjarOffset() {
        return ijarOffset;
    }

    /**
     * Any failure to open, including a missing file, prints the stack trace and returns null.
     */
    public InputStream getInputStream(String file) {
        try {
            return new FileInputStream(file);
        } catch (Exception ioe) {
            ioe.printStackTrace();
            return null;
        }

    }

    public String getLA_Home() {
        return LA_Home;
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
     * Adds the size of each index entry in [ijarOffset, ijarOffset + ijarLength) against the
     * install location. When both values are -1, the total is -2 and the loop does not run, so the
     * table stays empty.
     */
    public RequiredBytesTable getRequiredBytes(ProductActionSupport psupport) throws ProductException {
        try {
            RequiredBytesTable table = new RequiredBytesTable();

            String rootDir = this.getProductTree().getInstallLocation(this);

            ArchiveIndexAccessor indexAccessor = this.getArchiveIndexAccessor();

            int total = ijarOffset + ijarLength;

            for (int i = ijarOffset; i < total; i++) {
                table.addBytes(rootDir, indexAccessor.getSize(i));
            }

            return table;
        } catch (java.io.IOException e) {
            throw new ProductException(e);
        } catch (ServiceException e) {
            throw new ProductException(e);
        }
    }

    /**
     * Uses the full English display name, which includes the country, cut to
     * SHORT_FILE_NAME_LENGTH characters. Install uses it as the fallback name when writing under
     * the normal name throws.
     */
    public String getShortName(Locale locale) {
        String language = locale.getDisplayName(Locale.ENGLISH).trim();
        String country = locale.getCountry();
        if (language.length() > LAPConstants.SHORT_FILE_NAME_LENGTH) {
            language = language.substring(0, LAPConstants.SHORT_FILE_NAME_LENGTH);
        }
        return language;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Explicit attributes are returned unchanged; otherwise they are asked from the native file
     * service. Error 305 disables native lookups for the rest of the build and returns null; any
     * other service error is rethrown as IOException.
     */
    private FileAttributes initializeSourceFileForBuild(SourceFile source, FileAttributes attributes)
            throws IOException {
        if (nativeServicesAvailable && attributes == null) {
            try {
                return ((FileService) getService("fileService")).getFileAttributes(source.getFileName());
            } catch (ServiceException ex) {
                // native file services are not available
                if (ex.getErrorCode() == 305) {
                    nativeServicesAvailable = false;
                } else {
                    throw new java.io.IOException(ex.getMessage());
                }
            }
        }

        return attributes;
    }

    public void install(ProductActionSupport bpi) throws ProductException {
        FileService srv = null;
        WizardServices services = null;
        String targetAE = null;
        boolean badness = false;
        boolean jreError = false;

        int p = bpi.getOperationState();

        // Nothing is written unless the licenseAccepted system property equals "TRUE", ignoring
        // case; a missing or different value throws ProductException 601.
        String str = System.getProperty("licenseAccepted");
        if (str == null) {
            throw new ProductException(601, "License not accepted");
        }
        if (!str.equalsIgnoreCase("TRUE")) {

            throw new ProductException(601, "License not accepted");
        }
        // register it with AE
        String os = System.getProperty("os.name");
        boolean register = false;
        File fotherchecker = new File("/usr/sbin/inulag");
        try {
            // Registration needs AIX, the inulag command, and a non-blank product id and
            // description. A null id or description throws NullPointerException, which is caught
            // below and leaves register false.
            if (os.equalsIgnoreCase("AIX") && fotherchecker.exists() && !this.getProductId().equals(null)
                    && !this.getProductDescription().equals(null) && this.getProductId().trim().length() > 0
                    && this.getProductDescription().trim().length() > 0) {

                register = true;
            }
        }
        catch (NullPointerException npe) {
            register = false;
        }

        String currentTargetPath = null;

        String rootDir;
        // A group install whose license was already accepted returns before writing anything.
        // Otherwise it reuses the stored destination, while a single install stores its own
        // location for register() to read.
        if (LAStatus.isGroupInstall()) {
            if (LAStatus.getInstance().hasAccepted()) {
                logEvent(this, "dbg", "LAFiles.doWriteLicense.install group already accepted");
                return;
            }

            rootDir = LAStatus.getDestination();

        } else {

            // Need to find the target directory into which the License files
            // are to be extracted.
            rootDir = this.getProductTree().getInstallLocation(this);
            LAStatus.setDestination(rootDir);

        }

        try {
            srv = (FileService) getService("fileService");
            services = this.getServices();
            ArchiveIndexAccessor indexAccessor = services.getArchiveIndexAccessor();

            // The handler is limited to the index range recorded at build time, so only this
            // action's entries are read.
            ArchiveHandler uninstallIndex = new IJARArchiveHandler(indexAccessor, services, ijarOffset, ijarLength);

            installed = new InstalledFiles();

            // The record index is published under "<beanId>/installed", the name uninstall reads
            // when this instance has no index of its own.
            bpi.putUninstallerResource(installed.getIndexFileName(), getBeanId() + "/installed");

            File target = new File(rootDir + File.separator + this.getTargetLicenseFolderToAppend());
            logEvent(this, "dbg", "LAFiles.install.destDir=" + target);
            // Directories created here are recorded only for non-group installs; an existing
            // folder is recorded in every case, and uninstall removes it only if it ends up empty.
            if (!target.exists()) {
                logEvent(this, "dbg", "LAFiles.install.destDir does not exist");
                File[] dirs = doCreateDirectory(target.getAbsolutePath(), srv);
                for (int i = 0; i < dirs.length; i++) {
                    if (!LAStatus.isGroupInstall()) {
                        installed.add(dirs[i].getAbsolutePath(), -1);
                    }
                }
            } else {
                logEvent(this, "dbg", "LAFiles.install.destDir already exists");
                installed.add(target.getAbsolutePath(), -1);
            }

            LASystem laSystem = LASystemFactory.createLASystem();

            Enumeration e = laSystem.getLocaleKeys();

            while (e.hasMoreElements()) {
                localeKey = (Locale) e.nextElement();
                fileEncoding = laSystem.getEncoding(localeKey);
                // With registration, the base name is "LA_<locale>", matching register's "LA_%l"
                // pattern; otherwise it is the English language name, such as "French".
                if (register)
                    laFileName = "LA_" + localeKey;
                else
                    laFileName = ((localeKey.getDisplayLanguage(Locale.ENGLISH)).trim());

                // Without a country, the result is "<target>/French.txt", or "SChinese.txt" for zh
                // on OS/2. With a country, OS/2 prefixes "T", and other systems append the
                // country, as in "French_FR.txt".
                if (localeKey.getCountry().equals("")) {

                    if (localeKey.toString().equalsIgnoreCase("zh") && os.equalsIgnoreCase("os/2")) {
                        // Then we are going to target Simplified Chinese for
                        // the language pack.
                        laTargetPath = target + File.separator + "S" + laFileName + ".txt";
                    } else {
                        laTargetPath = target + File.separator + laFileName + ".txt";
                    }

                } else {
                    if (os.equalsIgnoreCase("os/2")) {
                        laTargetPath = target + File.separator + "T" + laFileName + ".txt";
                    } else {
                        laTargetPath = target + File.separator + laFileName + "_" + localeKey.getCountry() + ".txt";
                    }
                }
                String[] LANames = null;
                String[] LINames = null;
                boolean externalFiles = false;
                int externalFlag = 0;
                // External entries were stored under bare names by buildExternalFile, while
                // embedded ones carry buildFile's "lafiles/" prefix.
                if (this.getExternalFiles() != null) {
                    externalFiles = true;
                }

                if (externalFiles == true) {
                    externalFlag = 1;
                    logEvent(this, "dbg", "LAFiles.install.using external Files");
                    LANames = uninstallIndex.getTextLines("LA_" + localeKey.toString(), externalFiles);
                    LINames = uninstallIndex.getTextLines("LI_" + localeKey.toString(), externalFiles);
                } else {
                    logEvent(this, "dbg", "LAFiles.install.using internal Files");
                    LANames = uninstallIndex.getTextLines("lafiles/LA_" + localeKey.toString(), externalFiles);
                    LINames = uninstallIndex.getTextLines("lafiles/LI_" + localeKey.toString(), externalFiles);
                }
                try {

                    // If we are not doing a group install, must
                    // insert a new item to the uninstall array
                    if (!LAStatus.isGroupInstall()) {
                        installed.add(laTargetPath, -1);
                    }
                    logEvent(this, "dbg", "LAFiles.install.writing license");
                    doWriteLicense(srv, LANames, LINames, laTargetPath, fileEncoding);
                }
                catch (Exception roe) {
                    // Any failure retries once with the short name and a direct write. The first
                    // path stays recorded, and a second IOException sets jreError and moves on to
                    // the next locale.
                    logEvent(this, "dbg", "LAFiles.install.doWriteLicense failed 1-" + roe.getMessage());
                    // copy failed for some unknown reason. try again with
                    // different filename.
                    laTargetPath = target + File.separator + getShortName(localeKey) + ".txt";
                    try {
                        // If we are not doing a group install, must insert a
                        // new item to the uninstall array
                        if (!LAStatus.isGroupInstall()) {
                            installed.add(laTargetPath, -1);
                        }
                        doWriteLicenseDirectly(LANames, LINames, laTargetPath, fileEncoding);
                    }
                    catch (IOException roe2) {
                        logEvent(this, "dbg",
                                "LAFiles.install.doWriteLicenseDirectly failed 2 IOException-" + roe2.getMessage());
                        logEvent(this, "err", roe2);
                        jreError = true;
                    }
                }
            }

            // At the end of the installed loop, we set the flag...
            // If it is a group install, have to set a flag to tell
            // AE it is safe to launch from this location because we
            // have licenses there
            // If it was not a group install, we still have to register
            // if we are on AIX.
            // AE needs to check the status to know that it is
            // ok to run. Otherwise for AIX it will complain

            if (LAStatus.isGroupInstall() || register) {
                LAStatus status = LAStatus.getInstance();
                status.setStatus(9);

                try {
                    status.storeStatus();
                }
                catch (IOException ioe) {
                    logEvent(this, "wrn",
                            "Could not set Status in LAP Status file for group installation");
                }
            }

            if (register) {
                register();
                // If we are not doing a group install, must insert a
                // new item to the uninstall array
                if (!LAStatus.isGroupInstall()) {

                    try {
                        // Recording status.dat is what makes uninstall call unregister later.
                        installed.add(rootDir + File.separator + this.getTargetLicenseFolderToAppend()
                                + File.separator + "status.dat", -1);
                    }
                    catch (IOException e1) {
                        System.out.println("Uninstall will not be able to delete Status.dat");
                    }
                }
            }

            if (jreError == true) {
                bpi.logEvent(this, "wrn", SUMMARY_ERROR_MSG);

            }

        }
        catch (IOException e) {
            // Product bean exceptions should be logged
            logEvent(this, "err", e);
            // IOException or ServiceException stops the remaining locales; it is only logged and
            // is never rethrown as ProductException.
            badness = true;
        }
        catch (ServiceException e) {
            logEvent(this, "err", e);
            badness = true;
        }
        finally {
            if (installed != null) {
                try {
                    // close writes the end marker that InstalledFiles.read relies on to stop;
                    // without it, reading would reach the end of the stream and throw.
                    installed.close();
                }
                catch (IOException e) {
                    ;
                    ;
                }
            }

        }
    }

    /**
     * Runs inulag with the stored destination, product id, description and the "LA_%l.txt" file
     * pattern under the license folder. It does not wait for the process or check its exit code,
     * and a launch failure is only printed.
     */
    private void register() {
        // now execute the system registration
        String cmd = new String("/usr/sbin/inulag -r -n " + LAStatus.getDestination() + " -p " + this.getProductId()
                + " -d " + this.getProductDescription());
        cmd += (" -f " + LAStatus.getDestination() + File.separator + this.getTargetLicenseFolderToAppend()
                + File.separator + "LA" + "_" + "%l" + ".txt");
        try {
            Runtime.getRuntime().exec(cmd);
        }
        catch (java.io.IOException e) {
            System.out.println("License could not be registered");
        }
        catch (Exception e) {
            System.out.println("License could not be registered");
        }

    }

    /**
     * Parses "offset/length", such as "40/3". A token count other than two leaves both fields
     * unchanged, and a non-numeric token sets both to -1.
     */
    public void setIJAREntry(String s) {
        StringTokenizer tok = new StringTokenizer(s, "/");
        if (tok.countTokens() == 2) {
            try {
                ijarOffset = Integer.parseInt(tok.nextToken());
                ijarLength = Integer.parseInt(tok.nextToken());
            }
            catch (NumberFormatException ex) {
                ijarOffset = -1;
                ijarLength = -1;
            }
        }
    }

    /**
     * Sets the ijarLength.
     * 
     * @param ijarLength
     *            The ijarLength to set
     */
    public void setIjarLength(int ijarLength) {
        this.ijarLength = ijarLength;
    }

    /**
     * Sets the ijarOffset.
     * 
     * @param ijarOffset
     *            The ijarOffset to set
     */
    public void setIjarOffset(int ijarOffset) {
        this.ijarOffset = ijarOffset;
    }

    public void setLA_Home(String value) {
        LA_Home = value;
    }

    public void setProductDescription(String value) {
        ProductDescription = value;
    }

    public void setProductId(String value) {
        ProductId = value;
    }

    public void setExternalFiles(String value) {
        ExternalFiles = value;
    }

    public void setExternalDiskNum(int value) {
        ExternalDiskNum = value;
    }

    public void setTargetLicenseFolderToAppend(String value) {
        TargetLicenseFolderToAppend = value;
    }

    public void setTotalBytes(long value) {
        totalBytes = value;
    }

    public void uninstall(ProductActionSupport bpi) {

        boolean purge = false;
        boolean badness = false;
        boolean register = false;

        Vector dirs = new Vector();
        try {
            purge = getProductTree().getRemoveOption(this);

            // In the same session, the temporary index written by install is reopened for reading;
            // otherwise the stored uninstaller resource is used, and if it cannot be read,
            // uninstall returns silently.
            if (installed != null) {
                installed = new InstalledFiles(new URL("file", "", -1, installed.getIndexFileName()));

            } else if (installed == null) {
                try {
                    installed = new InstalledFiles(getResource(getBeanId() + "/installed"));
                } catch (ZipException ze) {
                    return;
                } catch (IOException ioe) {
                    return;
                }
            }

            String statusFileName = new String("");

            InstalledFile file = null;

            // Reads records until the end marker. Directories are kept for later, files are
            // deleted at once, and a name ending in "status.dat" is remembered for unregistering.
            for (file = installed.read(); file != null; file = installed.read()) {
                File f = new File(file.fileName);
                if (f.isDirectory()) {
                    dirs.addElement(f);
                } else {
                    if (f.getName().endsWith("status.dat")) {
                        register = true;
                        statusFileName = f.getAbsolutePath();
                    }

                    f.delete();
                    if (f != null && f.exists()) {
                        logEvent(this, "wrn", "Could Not Delete:" + f.getAbsolutePath());
                    }

                }

            }

            if (register) {
                unregister(statusFileName);

            }

            File current;
            boolean found = true;

            // Repeats passes until one deletes nothing, so children go before their parents in any
            // order. Example: [/a, /a/b] deletes /a/b in the first pass, /a in the second, and
            // stops after the third.
            while (found) {
                found = false;
                for (int i = 0; i < dirs.size(); i++) {
                    current = (File) (dirs.elementAt(i));
                    if (current != null && current.delete()) {
                        found = true;
                        dirs.setElementAt(null, i);
                    }
                }

            }
            // Whatever is left here was still not empty, or could not be deleted, after the last
            // pass.
            for (int i = 0; i < dirs.size(); i++) {
                current = (File) (dirs.elementAt(i));
                if (current != null) {
                    logEvent(this, "wrn", "Could not delete directory " + current.getAbsolutePath());
                }
            }

        } catch (IOException ioe) {
            logEvent(this, "err", ioe);
            badness = true;
        } finally {
            if (installed != null) {
                try {
                    installed.close();
                } catch (IOException ioe) {
                }
            }
        }

        // Only an IOException while reading or replaying the index leads to this error log.
        if (badness)

        {

            bpi.logEvent(this, "err", "LAFiles.uninstallError");

        }
    }

    /**
     * Runs inulag with the recorded status file path and the product id, without waiting for the
     * result; a launch failure is only printed.
     */
    private void unregister(String sParFile) {
        System.out.println("Unregistering");
        try {
            String cmd = new String("/usr/sbin/inulag -u -s " + sParFile + " -p " + this.getProductId());
            Runtime.getRuntime().exec(cmd);
        }
        catch (java.io.IOException e) {
            System.out.println("License could not be unregistered");
        }

    }

    /**
     * One record from the install index; every add call in install passes -1 as lastModified.
     */
    class InstalledFile {

        final String fileName;

        final long lastModified;

        InstalledFile(String fileName, long lastModified) {
            this.fileName = fileName;
            this.lastModified = lastModified;
        }
    }

    /**
     * Each record is written as a marker byte 0, the name in modified UTF-8, and a long, and the
     * index ends with byte -128. An instance either only writes (no-argument constructor, to a new
     * temporary file) or only reads (URL constructor); calling the other operation throws Error.
     */
    class InstalledFiles {
        private final int READ = 1, WRITE = 2;

        private final byte EOF = -128;

        private int mode;

        private String indexFileName;

        private DataOutputStream out;

        private DataInputStream in;

        InstalledFiles() throws IOException {
            mode = WRITE;
            indexFileName = com.installshield.util.FileUtils.createTempFile();
            java.io.FileOutputStream out = new java.io.FileOutputStream(indexFileName);
            this.out = new DataOutputStream(out);
        }

        InstalledFiles(URL url) throws IOException {
            mode = READ;

            in = new DataInputStream(url.openStream());
        }

        InstalledFile read() throws IOException {

            if (mode != READ) {
                throw new java.lang.Error();
            }

            // Any byte other than the end marker is taken as the start of a record.
            byte b = in.readByte();
            if (b == EOF) {
                return null;
            } else {
                String fileName = in.readUTF();
                long lastModified = in.readLong();
                return new InstalledFile(fileName, lastModified);
            }

        }

        String getIndexFileName() {
            return indexFileName;
        }

        void add(String fileName, long lastModified) throws IOException {
            if (mode != WRITE) {
                throw new java.lang.Error();
            }
            out.writeByte(0);
            out.writeUTF(fileName);
            out.writeLong(lastModified);
        }

        void close() throws IOException {
            // In write mode, close appends the end marker before closing, so an index that is
            // never closed cannot be read to its end.
            if (mode == WRITE) {
                out.writeByte(EOF);
                out.flush();
                out.close();
            } else if (mode == READ) {
                in.close();
            } else {
                throw new java.lang.Error();
            }
        }
    } // End class InstalledFiles
}
