// Stand-in for the InstallShield MultiPlatform (ISMP) host: file operations offered to beans ("fileService").
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;

public interface FileService {
    boolean isFile(String fileName) throws ServiceException;

    boolean fileExists(String fileName) throws ServiceException;

    /** Fails when the file does not exist or cannot be deleted. */
    void deleteFile(String fileName) throws ServiceException;

    /** Creates the target's folders; keeps an existing target when overwrite is false. */
    void copyFile(String source, String target, boolean overwrite) throws ServiceException;

    void moveFile(String source, String target, boolean overwrite) throws ServiceException;

    String createFileName(String dir, String name) throws ServiceException;

    /** Creates the folder and its parents. */
    void createDirectory(String dirName) throws ServiceException;

    FileAttributes getFileAttributes(String fileName) throws ServiceException;
}
