/*
 * Declares operations on a remote document store reached through an ICIConnectionInfo: running a
 * query, fetching one document, reading the properties of an item class and uploading a file.
 * Every call also takes a VersioningContext and a reference to a process, and may throw
 * BusinessDelegateException or AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;
import java.util.List;
import java.util.Map;

public interface RemoteDocumentAPIDelegate extends AbstractDelegate {

    /**
     * Selection properties and search criteria travel as plain strings. The query yields
     * RemoteDocumentShell objects, whereas retrieveDocument yields a full RemoteDocument for one
     * handle.
     */
    public List<RemoteDocumentShell> executeQuery(ICIConnectionInfo connectionInfo, String itemClass, RemoteDocumentHandle parentFolderHandle, String selectionProperties, String searchPropertyCriteria, VersioningContext context, BasedReference<POType.TWProcess> processRef, int maxResultSize) throws BusinessDelegateException, AlraNoException;

    public RemoteDocument retrieveDocument(ICIConnectionInfo connectionInfo, RemoteDocumentHandle handle, VersioningContext context, BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException, AlraNoException;

    public List<RemoteDocumentProperty> getClassProperties(ICIConnectionInfo connectionInfo, String itemClassName, VersioningContext context, BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException, AlraNoException;

    /**
     * File content goes as a byte array with its file name and MIME type, and properties go as a
     * map of string to string; the call returns a RemoteDocumentHandle.
     */
    public RemoteDocumentHandle uploadDocument(ICIConnectionInfo connectionInfo, String itemClassName, String name, RemoteDocumentHandle parentFolderHandle, Map<String, String> properties, byte[] fileData, String fileName, String mimeType, VersioningContext context, BasedReference<POType.TWProcess> processRef) throws BusinessDelegateException, AlraNoException;
}
