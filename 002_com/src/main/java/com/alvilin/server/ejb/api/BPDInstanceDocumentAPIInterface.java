package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * APIs for dealing with BPDInstance documents.
 *
 */
public interface BPDInstanceDocumentAPIInterface extends EJBObject
{
  /**
   * Create a new document on a BPDInstance.
   *
   * @param document document to create
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  void createDocument(Document document) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Create a new version of a document.
   *
   * @param document document to be created.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  void createDocumentVersion(Document document) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Update an existing document on a BPDInstance.
   *
   * @param document document to update
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  void updateDocument(Document document) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Delete a BPDInstance document.
   *
   * @param documentId id of document to delete
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  void deleteDocument(long documentId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Get a BPDInstance document by ID.
   *
   * @param documentId id of document to retrieve
   * @return Newest version of the document requested.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  Document getDocumentById(long documentId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Get a BPDInstance document by ID.
   *
   * @param documentId ID of the document to retrieve
   * @param getContent whether or not to also pull the document content out of the database
   * @return Newest version of the document requested. If getContent is true return type will be Document, otherwise this method returns a document with the content contentNotRetrieved property set.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  Document getDocumentById(long documentId, boolean getContent) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Get a list of DocumentShells that correspond to a given BPDInstance.
   *
   * @param bpdInstanceId instance id to to use to search on.
   * @return List of all DocumentShells related to the branch.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  DocumentShell[] getDocumentsByBPDInstanceId(long bpdInstanceId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Get a list of DocumentShells for a BPDInstance.
   *
   * @param bpdInstanceId bpd instance id to search with.
   * @return the list of documents associated with this branch.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  List<DocumentShell> getDocumentsByInstance(long bpdInstanceId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Get a list of DocumentShells for a BPDInstance.
   *
   * @param bpdInstanceId id of branch to search on.
   * @param retriveContent true to retrieve content too. If true the method will return Document types. Otherwise it
   * will return objects of type DocumentShell.
   * @return List of documents for the specified branch.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  List<DocumentShell> getDocumentsByInstance(long bpdInstanceId, boolean retriveContent) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Get a list of DocumentShells for all the document versions of a specified BPDInstance.
   *
   * @param bpdInstanceId bpdInstanceId to search on.
   * @return array of all document versions in a particular bpdInstanceId
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  DocumentShell[] getDocumentVersionsByBPDInstanceId(long bpdInstanceId) throws RemoteException, AlraNoException, AlraNoException;

    /**
   * Gets a list of DocumentShells for all the versions of a specified document.
   *
   * @param documentId documentId to search on.
   * @return List of versions of particular document.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  List<DocumentShell> getDocumentVersions(long documentId) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Retrieve a DocumentShell by property.
   *
   * @param bpdInstanceId bpdInstanceId to search on.
   * @param properties properties map to search with.
   * @param getContent whether to retrieve document content. Returned objects will be Document or DocumentShell
   * depending on this parameter.
   * @param newestOnly whether to return documents that match all the criteria in submitted properties from the same
   * document family or just the newest versions of documents.
   * @return List containing the documents that match the criteria.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  List<DocumentShell> getDocumentsByProperties(long bpdInstanceId, Map<String, String> properties, boolean getContent, boolean newestOnly) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * Get all of the documents that a particular user submitted, where authorId is the user id.
   *
   * @param authorId authorId to search on.
   * @param includeBPDInstanceDocs whether to check branches.
   * @return List of documents by author.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  List<DocumentShell> getDocumentsByAuthor(long authorId, boolean includeBPDInstanceDocs) throws RemoteException, AlraNoException, AlraNoException;
}
