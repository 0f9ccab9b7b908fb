/*
 * Remote EJB view for storing and reading BpdDocument records: create, add a version, delete or
 * fetch by document id, and list documents or their versions by an id given as a long.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDDocumentAPIInterface bean.
 */
public interface BPDDocumentAPIInterface extends EJBObject {

    public void createDocument(BpdDocument document) throws RemoteException, AlraNoException;

    /**
     * Ids here are plain long values, not the typed ID used by the other interfaces in this
     * package.
     */
    public void deleteDocumentById(long docId) throws RemoteException, AlraNoException;

    public void createDocumentVersion(BpdDocument document) throws RemoteException, AlraNoException;

    public BpdDocument getDocumentById(long docId) throws RemoteException, AlraNoException;

    public BpdDocument[] getDocumentsByBPDId(long bpdId) throws RemoteException, AlraNoException;

    public BpdDocument[] getDocumentVersionsByBPDId(long parentId) throws RemoteException, AlraNoException;
}
