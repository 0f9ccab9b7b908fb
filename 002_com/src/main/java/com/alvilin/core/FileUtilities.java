package com.alvilin.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File system helpers.
 */
public final class FileUtilities {

    private FileUtilities() {
    }

    /**
     * Copies source to dest, replacing dest if it exists.
     */
    public static void copyFile(File source, File dest) throws IOException {
        // Without REPLACE_EXISTING, Files.copy would fail when dest exists. A missing source
        // throws NoSuchFileException.
        Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
