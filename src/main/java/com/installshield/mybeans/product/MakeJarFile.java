/*
 * Product action that packs one installed file into a single-entry jar in the same install
 * location, optionally with a manifest, and can delete the input afterwards. Install and replace
 * both call createJar, which resolves both names relative to the parent component's absolute
 * install location and streams the input into the jar entry. Uninstall rebuilds the jar path the
 * same way and deletes it when removal is enabled. Build requires non-empty jar and input names
 * and declares the file service that all three run-time paths fetch.
 */
package com.installshield.mybeans.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

public class MakeJarFile extends com.installshield.product.ProductAction {

/**
 * Relative jar path, resolved and then joined to the install location both in createJar and in
 * uninstall, so both compute the same file.
 */
private String archiveJarFile = "";
public String getArchiveJarFile(){
    return this.archiveJarFile;
}
public void setArchiveJarFile(String property){
    this.archiveJarFile = property;
}

/**
 * The resolved relative name is used three ways: joined to the install location to find the file
 * on disk, as the jar entry name, and as the manifest Name.
 */
private String inputFile = "";
public String getInputFile(){
    return this.inputFile;
}
public void setInputFile(String property){
    this.inputFile = property;
}

private boolean generateManifest = false;
public boolean getGenerateManifest(){
    return this.generateManifest;
}
public void setGenerateManifest(boolean property){
    this.generateManifest = property;
}

/**
 * The input is deleted only after the jar has been written and closed.
 */
private boolean deleteInputFile = false;
public boolean getDeleteInputFile(){
    return this.deleteInputFile;
}
public void setDeleteInputFile(boolean property){
    this.deleteInputFile = property;
}

private boolean enableOnReinstalls = false;
public boolean getEnableOnReinstalls(){
    return this.enableOnReinstalls;
}
public void setEnableOnReinstalls(boolean property){
    this.enableOnReinstalls = property;
}

private boolean removeOnUninstall = false;
public boolean getRemoveOnUninstall(){
    return this.removeOnUninstall;
}
public void setRemoveOnUninstall(boolean property){
    this.removeOnUninstall = property;
}

/**
* Performs the success flow for the <code>MakeJarFile</code> product action.
*
* @param support references to the current install for this action
* @exception ProductException if the jar file can not be created
*/
public void install(ProductActionSupport support) throws ProductException {
    try {
        createJar();
    } catch(Exception e){
        throw new ProductException(601,"err", e.toString());
    }
}

public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException {
    try {
        if(getEnableOnReinstalls()){
            createJar();
        }
    } catch(Exception e){
        throw new ProductException(601,"err", e.toString());
    }
}

public void uninstall(ProductActionSupport support) throws ProductException {
    String dirName = null;
    String jarName = null;
    FileService fs = null;

    try {
        // The jar path is computed before the removal flag is checked, so a service failure here
        // is logged as already deleted even when removal is off.
        fs = (FileService) getService("fileService");
        dirName = getParentComponent().getAbsoluteInstallLocation();
        jarName = fs.createFileName(dirName, resolveString(getArchiveJarFile()));

        if(getRemoveOnUninstall()){
            fs.deleteFile(jarName);

            log(new StringBuffer().append(jarName).append(" file deleted").toString());
        }

    } catch (ServiceException se) {
        log(new StringBuffer().append(jarName).append(" file already deleted").toString());
    } catch(Exception e){
        throw new ProductException(601,"err", e.toString());
    }
}

public void build(ProductBuilderSupport support) {
    // The fields start as empty strings, so only an empty value is tested here, not null.
    if(archiveJarFile.equals("")){
        support.logEvent(this, "err", "ArchiveJarFile field can not be null");
        support.setBuildCanceled(true);
    }
    if(inputFile.equals("")){
        support.logEvent(this, "err", "InputFile field can not be null");
        support.setBuildCanceled(true);
    }
    support.putRequiredService("fileService");
}


/**
 * Builds the manifest by parsing text: a main section holding only Manifest-Version, a blank line
 * ending it, then a per-entry section. For input lib/data.txt the text is "Manifest-Version: 1.0",
 * an empty line, then "Name: lib/data.txt".
 */
private Manifest setManifest(String fileName) throws IOException
{
    StringBuffer buf = new StringBuffer();

    buf.append("Manifest-Version: 1.0\n");
    buf.append("\n");
    buf.append(new StringBuffer().append("Name: ").append(fileName).append("\n").toString());
    ByteArrayInputStream bais = new ByteArrayInputStream(buf.toString().getBytes("UTF-8"));
    Manifest manifest = new Manifest(bais);

    return manifest;
}

private void createJar() throws Exception{
    FileInputStream fis = null;
    String fileName = "";
    String jarName = "";
    String dirName = "";
    int len;
    byte[] buffer = new byte[4096];
    JarOutputStream jos = null;
    FileService fs = (FileService) getService("fileService");

    dirName = getParentComponent().getAbsoluteInstallLocation();
    String entryName = resolveString(getInputFile());
    // The entry name keeps its relative form, while fileName is the full path read from disk; for
    // input a/b.txt the entry is a/b.txt and the file read is the service's join of the install
    // location and a/b.txt.
    fileName = fs.createFileName(dirName, entryName);

    jarName = fs.createFileName(dirName, resolveString(getArchiveJarFile()));

    // The input is opened before the try, so a missing input throws before the jar file is created
    // or truncated.
    fis = new FileInputStream(fileName);
    FileOutputStream fos = null;
    try {
        fos = new FileOutputStream(jarName);

        if(getGenerateManifest()){
            Manifest manifest = setManifest(entryName);
            jos = new JarOutputStream(fos, manifest);
        }
        else{
            jos = new JarOutputStream(fos);
        }

        jos.putNextEntry(new ZipEntry(entryName));
        // Copies in 4096-byte blocks until read returns -1; a zero-length input gives an empty
        // entry.
        do {
            len = fis.read(buffer, 0, 4096);
            if(len != -1) jos.write(buffer, 0, len);
        } while(len != -1);
        jos.closeEntry();
    } finally {
        fis.close();
        // Closing the jar stream also closes the file stream beneath it and writes the zip
        // directory; fos is closed on its own only when the JarOutputStream was never created.
        if(jos != null) jos.close();
        else if(fos != null) fos.close();
    }

    // Deletion comes after the finally block, so the input is kept if writing the jar failed.
    if(getDeleteInputFile()){
        fs.deleteFile(fileName);
    }

    log(new StringBuffer().append(jarName).append(" file created").toString());

}

private void log(String mess){
    logEvent(this, "dbg", mess);
}
}
