// Stand-in for the InstallShield MultiPlatform (ISMP) host: the file service, done with java.io / java.nio on the local disk.
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.StandardCopyOption;

public class LocalFileService implements FileService {
    public boolean isFile(String fileName) throws ServiceException {
        return new File(fileName).isFile();
    }

    public boolean fileExists(String fileName) throws ServiceException {
        return Files.exists(new File(fileName).toPath(), LinkOption.NOFOLLOW_LINKS);
    }

    public void deleteFile(String fileName) throws ServiceException {
        File f = new File(fileName);
        if (!Files.exists(f.toPath(), LinkOption.NOFOLLOW_LINKS)) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "File does not exist: " + f);
        }
        try {
            Files.delete(f.toPath());
        } catch (IOException e) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "Cannot delete " + f + ": " + e, e);
        }
    }

    public void copyFile(String source, String target, boolean overwrite) throws ServiceException {
        transfer(source, target, overwrite, false);
    }

    public void moveFile(String source, String target, boolean overwrite) throws ServiceException {
        transfer(source, target, overwrite, true);
    }

    private void transfer(String source, String target, boolean overwrite, boolean move) throws ServiceException {
        File from = new File(source);
        File to = new File(target);
        if (!from.isFile()) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "Source file does not exist: " + from);
        }
        if (to.exists() && !overwrite) {
            if (move) {
                throw new ServiceException(ServiceException.OPERATION_FAILED, "Target exists: " + to);
            }
            return;
        }
        try {
            File parent = to.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (move) {
                Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.COPY_ATTRIBUTES);
            }
        } catch (IOException e) {
            throw new ServiceException(ServiceException.OPERATION_FAILED,
                    (move ? "Cannot move " : "Cannot copy ") + from + " to " + to + ": " + e, e);
        }
    }

    public String createFileName(String dir, String name) throws ServiceException {
        return new File(dir, name).getPath();
    }

    public void createDirectory(String dirName) throws ServiceException {
        File d = new File(dirName);
        if (!d.isDirectory() && !d.mkdirs()) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "Cannot create directory " + d);
        }
    }

    public FileAttributes getFileAttributes(String fileName) throws ServiceException {
        File f = new File(fileName);
        if (!f.exists()) {
            throw new ServiceException(ServiceException.OPERATION_FAILED, "File does not exist: " + f);
        }
        // In this stub the file's existence is checked, but a default FileAttributes is returned
        // whatever the file, unlike the ISMP file service, which reports that file's own
        // attributes.
        return new FileAttributes();
    }
}
