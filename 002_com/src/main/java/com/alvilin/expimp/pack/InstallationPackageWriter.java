package com.alvilin.expimp.pack;

import com.alvilin.core.AlraNoException;

import java.io.File;
import java.util.Map;

/**
 * Writes an installation package (see InstallationPackage.createWriter). Close it when done.
 */
public interface InstallationPackageWriter {

    /** Adds the export/import package file. */
    void setExportImportPackage(File file) throws AlraNoException;

    /** Adds the migration instructions: the action per snapshot id. */
    void setMigrationInstruction(Map<String, String> migrationInstructions) throws AlraNoException;

    /**
     * Finishes the package, so set both parts before calling it.
     */
    void close();
}
