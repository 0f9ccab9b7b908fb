/*
 * Declares the client calls on BPD documents: creating one or a new version, deleting or reading
 * one by id, and listing documents or versions for a BPD. Catching AlraNoException also catches
 * BusinessDelegateException, which extends it.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;

public interface BPDDocumentAPIDelegate extends AbstractDelegate {

    public void createDocument(BpdDocument document) throws BusinessDelegateException, AlraNoException;

    public void deleteDocumentById(long docId) throws BusinessDelegateException, AlraNoException;

    public void createDocumentVersion(BpdDocument document) throws BusinessDelegateException, AlraNoException;

    public BpdDocument getDocumentById(long docId) throws BusinessDelegateException, AlraNoException;

    public BpdDocument[] getDocumentsByBPDId(long bpdId) throws BusinessDelegateException, AlraNoException;

    /**
     * Its argument is named parentId, while getDocumentsByBPDId names its argument bpdId.
     */
    public BpdDocument[] getDocumentVersionsByBPDId(long parentId) throws BusinessDelegateException, AlraNoException;
}
