/*
 * Declares the document operations of this delegate: create, create a version, update and delete a
 * Document, and look up documents by id, instance, author, version history or property values.
 * Lookups by id return a full Document, and the rest return DocumentShell arrays or lists. The
 * DelegateBean annotation names the JNDI constant and remote interface it is bound to.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;

import java.util.List;
import java.util.Map;

@DelegateBean(
	jndiConstant = "EJB_BPDINSTANCEDOCUMENT_API",
	remoteInterfaceName = "com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")
public interface BPDInstanceDocumentAPIDelegate extends AbstractDelegate
{

	public void createDocument(final Document doc)
	throws AlraNoException;

	public void createDocumentVersion(final Document doc)
	throws AlraNoException;

	public void updateDocument(final Document doc)
	throws AlraNoException;

	public void deleteDocument(final long id)
	throws AlraNoException;

	/**
	 * Single-argument form; the overload below adds the includeContent choice.
	 */
	public Document getDocumentById(final long id)
	throws AlraNoException;

	/**
	 * Overload that lets the caller choose whether the document content is included.
	 */
	public Document getDocumentById(
			final long id,
			final boolean includeContent)
	throws AlraNoException;

	public DocumentShell[] getDocumentsByBPDInstanceId(final long instanceId)
	throws AlraNoException;

	public List<DocumentShell> getDocumentsByInstance(long executionId)
	throws AlraNoException;

	/**
	 * Same lookup as the one-argument form, plus a needAuthorizationCheck flag.
	 */
	public List<DocumentShell> getDocumentsByInstance(long executionId, boolean needAuthorizationCheck)
	throws AlraNoException;

	public DocumentShell[] getDocumentVersionsByBPDInstanceId(final long instanceId)
	throws AlraNoException;

	public List<DocumentShell> getDocumentVersions(long docId)
	throws AlraNoException;

	public List<DocumentShell> getDocumentsByProperties(final long instanceId, final Map<String, String> properties, final boolean findOnlyProcessVariableDocumentSlots, final boolean allVersion)
	throws AlraNoException;

	public List<DocumentShell> getDocumentsByAuthor(final long authorId, final boolean needAuthorizationCheck)
	throws AlraNoException;

}
