/*
 * Names a file inside the directory from FileUtils.getHammerheadStorageDirectory; the constructor
 * only builds the File path and creates nothing on disk.
 */
package io.hammerhead.navigator.models;

import io.hammerhead.navigator.utils.FileUtils;

import java.io.File;

public class DownloadedFile {
    File file;
    String fileName;

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadedFile(String fileName) {
        this.fileName = fileName;
        this.file = new File(FileUtils.getHammerheadStorageDirectory(), fileName);
    }
}
