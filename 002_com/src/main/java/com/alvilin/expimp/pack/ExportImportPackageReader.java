package com.alvilin.expimp.pack;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import org.jdom.Element;

/**
 * Reads an export/import package (see ExportImportPackage.createReader). Close it when done.
 */
public interface ExportImportPackageReader {

    /**
     * Releases the reader. Close it in a finally block, as InstallationPackageHelper does, so a
     * failed read does not leave it open.
     */
    void close();

    /** The package descriptor, or the one that replaced it. */
    PackageDescriptor getDescriptor() throws AlraNoException;

    /**
     * From then on, getDescriptor returns the given descriptor instead of the one stored in the
     * package.
     */
    void replaceDescriptor(PackageDescriptor transformedDescriptor);

    boolean isCoachTransformRequired();

    Manifest getManifest() throws AlraNoException;

    /** Metadata (tags, attributes, ...) per object id, each kind under its fixed key. */
    Map<ID, Map<String, String>> getMetadata() throws AlraNoException;

    /** Adds a tag to an object for the given snapshot, in memory only. */
    void generateNewTag(ID<?> objectId, String tagName, String snapshotId);

    /**
     * The path is the one the writer's addExternalFile was given as relativePath for the same
     * object.
     */
    InputStream getObjectFileInputStream(ID<?> objectId, String path) throws AlraNoException;

    /**
     * The size of the file that getObjectFileInputStream opens for the same object and path.
     */
    long getObjectFileSize(ID<?> objectId, String path) throws AlraNoException;

    Element getObjectXml(ID<?> objectId) throws AlraNoException;

    /**
     * Takes the object id as a string, for callers that have no typed ID.
     */
    Element getObjectXml(String objectId) throws AlraNoException;

    void replaceObjectXml(ID<?> objectId, Element transformed);

    /** Reader of the toolkit package of the given snapshot, nested in this package. */
    ExportImportPackageReader getToolkitReader(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    /** Readers of the nested toolkits not yet on the server, dependencies before dependents. */
    List<ExportImportPackageReader> getAllToolkitReaders() throws AlraNoException;
}
