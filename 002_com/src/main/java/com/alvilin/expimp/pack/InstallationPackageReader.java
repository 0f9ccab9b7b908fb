package com.alvilin.expimp.pack;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;

import java.util.List;

/**
 * Reads an installation package (see InstallationPackage.createReader). Close it when done.
 */
public interface InstallationPackageReader {

    /**
     * The file from getExportImportPackage outlives close. The caller deletes it.
     */
    void close();

    /** The export/import package inside, copied to a file of its own. */
    ExportImportPackage getExportImportPackage() throws AlraNoException;

    /**
     * Reads the migration instructions written by setMigrationInstruction.
     */
    List<MigrationInstruction> getMigrationInstructions() throws AlraNoException;
}
