package com.alvilin.expimp.pack;

import com.alvilin.core.AlraNoException;

import java.io.File;

/**
 * Reads facts out of an installation package file.
 */
public final class InstallationPackageHelper {

    /**
     * Only static methods, so it has no instances.
     */
    private InstallationPackageHelper() {
    }

    /**
     * The external id of the snapshot that the package installs, as named by the descriptor of the
     * export/import package inside it. The extracted copy of that package is deleted again.
     */
    public static String getSnapshotId(File installationPackageFile) throws AlraNoException {
        InstallationPackageReader installReader = new InstallationPackage(installationPackageFile).createReader();
        ExportImportPackage exportImportPackage;
        try {
            // The export/import package is copied to its own file, so it stays readable after the
            // installation reader is closed.
            exportImportPackage = installReader.getExportImportPackage();
        } finally {
            installReader.close();
        }
        // This finally deletes the extracted copy even when reading the descriptor throws.
        try {
            ExportImportPackageReader packageReader = exportImportPackage.createReader();
            try {
                return packageReader.getDescriptor().getTarget().getSnapshot().getId();
            } finally {
                packageReader.close();
            }
        } finally {
            // When delete fails, deleteOnExit removes the copy when the JVM exits.
            if (!exportImportPackage.getFile().delete()) {
                exportImportPackage.getFile().deleteOnExit();
            }
        }
    }
}
