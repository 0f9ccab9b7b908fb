package com.alvilin.expimp.ibmInterchange;

import com.alvilin.expimp.ExportImportZipFile;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Recognizes an export of the releases before 7.0: a zip holding the process definitions XML.
 */
public class PreThunderZipFileHandler {

    private final File file;

    public PreThunderZipFileHandler(File file) {
        this.file = file;
    }

    /**
     * True when the file is a zip with a process definitions entry; a file that is no zip, or
     * cannot be read, is not supported.
     */
    public boolean hasSupportedContent() {
        // A null, missing or directory path is rejected without opening it.
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            ZipFile zip = new ZipFile(file);
            try {
                // Only the entry's presence, under its exact name, is checked; its content is not
                // read.
                return zip.getEntry(ExportImportZipFile.PROCESS_DEFINITIONS_FILE_NAME) != null;
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            // A file that is no zip throws ZipException and so yields false.
            return false;
        }
    }
}
