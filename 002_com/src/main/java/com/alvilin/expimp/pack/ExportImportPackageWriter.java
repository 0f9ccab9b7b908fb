package com.alvilin.expimp.pack;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;

import java.io.File;
import java.util.Map;
import java.util.jar.Manifest;

import org.jdom.Element;

/**
 * Writes an export/import package (see ExportImportPackage.createWriter). Close it when done.
 */
public interface ExportImportPackageWriter {

    /**
     * Finishes the package. Any toolkit writer from getToolkitWriter must already be closed.
     */
    void close();

    /**
     * Stores the file under the object at relativePath. A reader opens it with
     * getObjectFileInputStream and the same path.
     */
    void addExternalFile(File file, ID<?> objectId, String relativePath) throws AlraNoException;

    /** Writer of a toolkit package nested in this one; close it before writing anything else. */
    ExportImportPackageWriter getToolkitWriter(VersioningContext toolkitContext) throws AlraNoException;

    void setDescriptor(PackageDescriptor deploymentDescriptor) throws AlraNoException;

    void setManifest(Manifest manifest) throws AlraNoException;

    void setMetadata(Map<ID, Map<String, String>> metadataMap) throws AlraNoException;

    void setObjectXml(ID<?> objectId, Element objectXml) throws AlraNoException;

    /**
     * Takes the object id as a string, for callers that have no typed ID.
     */
    void setObjectXml(String objectId, Element objectXml) throws AlraNoException;
}
