package com.alvilin.utility.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File and directory helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static byte[] readFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Deletes everything inside the directory and keeps the directory. A missing directory is left
     * missing; what cannot be deleted is left in place.
     */
    public static void cleanDirectory(File dir) {
        // listFiles gives null for a missing path, a plain file or an unreadable directory, so
        // each of these is left alone.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }

    private static void delete(File file) {
        // A symbolic link to a directory is deleted as a link, and the contents of its target are
        // not touched.
        if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
            cleanDirectory(file);
        }
        // The result of delete is ignored, so a directory whose contents could not all be removed
        // stays.
        file.delete();
    }

    /**
     * A new, empty directory with a unique name inside the parent directory.
     */
    public static File createTempDir(File parent) throws IOException {
        // The name starts with tmp. The parent must already exist, or an IOException follows.
        return Files.createTempDirectory(parent.toPath(), "tmp").toFile();
    }

    /**
     * Copies the file into the directory under the same name, replacing a file of that name, and
     * returns the copy.
     */
    public static File copyFileToDir(File file, File dir) throws IOException {
        File target = new File(dir, file.getName());
        // COPY_ATTRIBUTES also carries over attributes such as the last-modified time.
        Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.COPY_ATTRIBUTES);
        return target;
    }
}
