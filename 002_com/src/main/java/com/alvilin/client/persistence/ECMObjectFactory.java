/*
 * Builds, finds and saves ECMObject records. The typed create methods each fill an ECMObject for
 * one object type (BPM document, document reference, folder reference or BPM managed folder) and
 * return it unsaved. The find methods pass a filter object to the inherited psDelegate without
 * versioning, and the single-result finders return the first match or null. Both save overloads
 * stamp audit fields before calling the base save, so objects from the create methods get their
 * creation stamps only once they are saved through this factory.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdAndObjectTypeAndPermissionsFilter;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdFilter;
import com.alvilin.server.ejb.persistence.FindByNullParentIdAndBpdInstanceIdFilter;
import com.alvilin.server.ejb.persistence.FindByObjectTypeAndEventSourceAndObjectIdFilter;
import com.alvilin.server.ejb.persistence.FindByParentIdAndAuthoredObjectIdsFilter;
import com.alvilin.server.ejb.persistence.FindByParentIdAndObjectTypeAndServerNameAndObjectIdFilter;
import com.alvilin.server.ejb.persistence.FindByParentIdAndObjectTypesAndNameFilter;
import com.alvilin.server.ejb.persistence.FindByParentIdAndObjectTypesFilter;
import com.alvilin.server.ejb.persistence.FindByParentIdAndServerNameAndVersionSeriesIdFilter;
import com.alvilin.server.ejb.persistence.FindByParentIdFilter;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

public class ECMObjectFactory extends AbstractUnversionedPOFactory<POType.ECMObject, ECMObject> {

	public static final String COPYRIGHT= "\n\n" +
	"(C) Copyright IBM Corporation 2015.\n\n";

	/**
	 * Throws IllegalArgumentException naming argName; the create methods run all their checks
	 * before building anything, so a rejected call produces no half-filled object.
	 */
	private static void checkNotNull(Object arg, String argName) {
		if(arg==null) {
			throw new IllegalArgumentException("The value of the argument '"+argName+"' must not be null");
		}
	}
	
	/**
	 * Created eagerly with the no-argument constructor; getInstance returns this same object on
	 * every call.
	 */
	private static final ECMObjectFactory INSTANCE = new ECMObjectFactory();
	public static ECMObjectFactory getInstance(){return INSTANCE;}
	
	/**
	 * Passes true to the base factory, the same flag the delegate-taking constructor passes.
	 */
	public ECMObjectFactory() {
		super(true);
	}
	
	/**
	 * Hands client_ to the base class along with the same true flag; the find methods query
	 * through whichever delegate the base class keeps as psDelegate.
	 */
	public ECMObjectFactory(PersistenceServicesDelegate client_) {
		super(client_, true);
	}

	/**
	 * Generic creation is refused because an ECMObject needs an object type and type-specific
	 * fields; use the typed create methods below.
	 */
	@Override
	public ECMObject create() {
		throw new UnsupportedOperationException("Use one of the object type specific methods.");
	}
	
	/**
	 * Takes the parent id and BPD instance id from the parent. A null parent fails here; a parent
	 * whose id is null fails in the next overload as "parentId".
	 */
	public ECMObject createBPMDocumentReference(ECMObject parent_, String name_, String eventSourceID_, String contentID_, String versionSeriesID_, long bpmDocumentId_, long bpmParentDocumentId_) {
		checkNotNull(parent_, "parent");
		return createBPMDocumentReference(parent_.getId(), parent_.getBpdInstanceId(), name_, eventSourceID_, contentID_, versionSeriesID_, bpmDocumentId_, bpmParentDocumentId_ );
	}
	
	/**
	 * Builds a BPM_DOCUMENT record with a fixed server name and object type id. eventSourceID_ may
	 * be null; a null contentID_ is reported under the name "documentID".
	 */
	public ECMObject createBPMDocumentReference(ID<POType.ECMObject> parentId_, ID<POType.BPDInstance> bpdInstanceId_, String name_, String eventSourceID_, String contentID_, String versionSeriesID_, long bpmDocumentId_, long bpmParentDocumentId_) {
		checkNotNull(parentId_,    "parentId");
		checkNotNull(bpdInstanceId_, "bpdInstanceId");
		checkNotNull(name_,          "name");
		checkNotNull(contentID_,       "documentID");
		checkNotNull(versionSeriesID_, "versionSeriesID");
		
		ECMObject ecm_object = new ECMObject();
		ecm_object.setObjectTypeNumeric(ECMObject.ObjectType.BPM_DOCUMENT.getValue());
		ecm_object.setBpdInstanceId(bpdInstanceId_);
		ecm_object.setParentId(parentId_);
		ecm_object.setObjectName(name_);
		ecm_object.setServerName("EMBEDDED_ECM_SERVER");
		ecm_object.setEventSourceId(eventSourceID_);
		// The content id becomes the object id, the field that the object-id finders match on.
		ecm_object.setObjectId(contentID_);
		ecm_object.setObjectTypeId("IBM_BPM_Document");
		ecm_object.setVersionSeriesId(versionSeriesID_);
		ecm_object.setBpmdocId(bpmDocumentId_);
		ecm_object.setBpmdocParentId(bpmParentDocumentId_);
		return ecm_object;
	}

	/**
	 * Builds a DOCUMENT_REFERENCE under an existing parent whose id must be set. The BPD instance
	 * id is copied from the parent without a null check, and versionSeriesID_ may be null.
	 */
	public ECMObject createDocumentReference(ECMObject parent_, String name_, String serverName_, String eventSourceID_, String documentID_, String versionSeriesID_, String objectTypeID_) {
		checkNotNull(parent_,          "parent");
		checkNotNull(parent_.getId(),  "parent.id");
		checkNotNull(name_,           "name");
		checkNotNull(serverName_,     "serverName");
		checkNotNull(eventSourceID_,  "eventSourceID");
		checkNotNull(documentID_,     "documentID");
		checkNotNull(objectTypeID_,   "objectTypeID");
		
		ECMObject ecmObject = new ECMObject();
		ecmObject.setObjectTypeNumeric(ECMObject.ObjectType.DOCUMENT_REFERENCE.getValue());
		ecmObject.setBpdInstanceId(parent_.getBpdInstanceId());
		ecmObject.setParentId(parent_.getId());
		ecmObject.setObjectName(name_);
		ecmObject.setServerName(serverName_);
		ecmObject.setEventSourceId(eventSourceID_);
		ecmObject.setObjectId(documentID_);
		ecmObject.setObjectTypeId(objectTypeID_);
		ecmObject.setVersionSeriesId(versionSeriesID_);
		return ecmObject;
	}
	
	/**
	 * A null parent is allowed and yields null parent and BPD instance ids, so the folder
	 * reference has no parent.
	 */
	public ECMObject createFolderReference(ECMObject parent_, String name_, String serverName_, String eventSourceID_, String folderID_, String objectTypeID_, String authored_object_id_) {
		ID<POType.ECMObject> parentId = parent_==null ? null : parent_.getId();
		ID<POType.BPDInstance> bpdInstanceId = parent_==null ? null : parent_.getBpdInstanceId();
		return createFolderReference(parentId, bpdInstanceId, name_, serverName_, eventSourceID_, folderID_, objectTypeID_, authored_object_id_);
	}
	
	/**
	 * Builds a FOLDER_REFERENCE. Parent id, BPD instance id and authored object id may all be
	 * null, and no version series id is set.
	 */
	public ECMObject createFolderReference(ID<POType.ECMObject> parentId_, ID<POType.BPDInstance> bpdInstanceId_, String name_, String serverName_, String eventSourceID_, String folderID_, String objectTypeID_, String authored_object_id_) {
		checkNotNull(name_,          "name");
		checkNotNull(serverName_,     "serverName");
		checkNotNull(eventSourceID_,  "eventSourceID");
		checkNotNull(folderID_,       "folderID");
		checkNotNull(objectTypeID_,   "objectTypeID");
		
		ECMObject ecmObject = new ECMObject();
		ecmObject.setObjectTypeNumeric(ECMObject.ObjectType.FOLDER_REFERENCE.getValue());
		ecmObject.setBpdInstanceId(bpdInstanceId_);
		ecmObject.setParentId(parentId_);
		ecmObject.setObjectName(name_);
		ecmObject.setServerName(serverName_);
		ecmObject.setEventSourceId(eventSourceID_);
		ecmObject.setObjectId(folderID_);
		ecmObject.setObjectTypeId(objectTypeID_);
		ecmObject.setAuthoredObjectId(authored_object_id_);
		return ecmObject;
	}

	/**
	 * Builds the top folder of a BPD instance. It never sets a parent id, which is what
	 * findRootOfBpdInstance looks for (null parent id plus BPD instance id). Each boolean flag is
	 * stored as 1 or 0; for example allowDocumentReferences_ = true gives AllowDocRef 1.
	 */
	public ECMObject createRootBPMManagedFolder(ID<POType.BPDInstance> bpdInstanceID, boolean allowDocumentReferences_, boolean allowFolderReferences_, boolean allowLocalDocuments_, boolean allowSubFolders_, String authoredObjectId_) {
		checkNotNull(bpdInstanceID, "bpdInstanceID");
		checkNotNull(authoredObjectId_, "authoredObjectId");
	
		ECMObject ecmObject = new ECMObject();
		ecmObject.setObjectTypeNumeric(ECMObject.ObjectType.BPM_MANAGED_FOLDER.getValue());
		ecmObject.setBpdInstanceId(bpdInstanceID);
		// The folder name is the external string form of the BPD instance id, so each instance's
		// root folder gets its own name.
		ecmObject.setObjectName(ID.toExternalString(bpdInstanceID));
		ecmObject.setAllowDocRef(allowDocumentReferences_ ? 1 : 0);
		ecmObject.setAllowFolderRef(allowFolderReferences_ ? 1 : 0);
		ecmObject.setAllowLocalDoc(allowLocalDocuments_ ? 1 : 0);
		ecmObject.setAllowSubFolder(allowSubFolders_ ? 1 : 0);
		ecmObject.setAuthoredObjectId(authoredObjectId_);
		return ecmObject;
	}

	/**
	 * Unlike the root variant, this one does not check authoredObjectId_. With a null parent, both
	 * the BPD instance id and the parent id stay unset.
	 */
	public ECMObject createSubBPMManagedFolder(ECMObject parent_, String name_, boolean allowDocumentReferences_, boolean allowFolderReferences_, boolean allowLocalDocuments_, boolean allowSubFolders_, String authoredObjectId_) {
		checkNotNull(name_, "name");

		ECMObject ecmObject = new ECMObject();
		ecmObject.setObjectTypeNumeric(ECMObject.ObjectType.BPM_MANAGED_FOLDER.getValue());
		
		if( parent_ != null ) {
			ecmObject.setBpdInstanceId(parent_.getBpdInstanceId());
			ecmObject.setParentId(parent_.getId());
		}
		
		ecmObject.setObjectName(name_);
		ecmObject.setAllowDocRef(allowDocumentReferences_ ? 1 : 0);
		ecmObject.setAllowFolderRef(allowFolderReferences_ ? 1 : 0);
		ecmObject.setAllowLocalDoc(allowLocalDocuments_ ? 1 : 0);
		ecmObject.setAllowSubFolder(allowSubFolders_ ? 1 : 0);
		ecmObject.setAuthoredObjectId(authoredObjectId_);
		return ecmObject;		
	}
	
	/**
	 * Returns every ECMObject whose parent id matches, possibly an empty list.
	 */
	public List<ECMObject> findByParentID(ID<POType.ECMObject> parentID)
	throws AlraNoException {
		return psDelegate.findByFilter(VersioningContext.none(),(POType)getPOType(), new FindByParentIdFilter(parentID));
	}
	
	/**
	 * If no object matches, the result is null. If several match, only the first in delegate order
	 * is returned.
	 */
	public ECMObject findRootOfBpdInstance(ID<POType.BPDInstance> bpdInstanceID) throws AlraNoException {
		List<ECMObject> r = psDelegate.findByFilter(VersioningContext.none(), (POType)getPOType(), new FindByNullParentIdAndBpdInstanceIdFilter(bpdInstanceID));
		if(r.isEmpty()) return null;
		return r.get(0);
	}
	
	/**
	 * The server name is passed as the filter's second argument; the result is the first match or
	 * null.
	 */
	public ECMObject findByTypeServerNameObjectId(ECMObject.ObjectType objectType, String serverName_, String objectID_)
	throws AlraNoException {
		List<ECMObject> r = psDelegate.findByFilter(VersioningContext.none(), (POType)getPOType(), new FindByObjectTypeAndEventSourceAndObjectIdFilter(objectType, serverName_, objectID_));
		if(r.isEmpty()) return null;
		return r.get(0);
	}
	
	public List<ECMObject> findByBpdInstanceId(ID<POType.BPDInstance> bpdInstanceID) throws AlraNoException {
		return psDelegate.findByFilter(VersioningContext.none(), (POType)getPOType(), new FindByBpdInstanceIdFilter(bpdInstanceID));
	}
	
	/**
	 * allowLocalDocuments is a boxed Boolean and is passed to the filter unchanged, null included.
	 */
	public List<ECMObject> findByBpdInstanceIdAndObjectTypePermissions(ID<POType.BPDInstance> bpdInstanceID, ECMObject.ObjectType objectType, Boolean allowLocalDocuments) throws AlraNoException {
		return psDelegate.findByFilter(VersioningContext.none(), (POType)getPOType(), new FindByBpdInstanceIdAndObjectTypeAndPermissionsFilter(bpdInstanceID, objectType, allowLocalDocuments ) );
	}
	
	/**
	 * Returns the first child of the given parent matching type, server name and object id, or
	 * null.
	 */
	public ECMObject findByParentIDTypeServerNameObjectId(ID<POType.ECMObject> parentID, ECMObject.ObjectType objectType_, String serverName_, String objectID_) throws AlraNoException {
		List<ECMObject> r = psDelegate.findByFilter(VersioningContext.none(), (POType)getPOType(), new FindByParentIdAndObjectTypeAndServerNameAndObjectIdFilter(parentID, objectType_, serverName_, objectID_));
		if(r.isEmpty()) return null;
		return r.get(0);
	}
	
	/**
	 * Looks up a child by server name and version series id, so it can find a document reference
	 * whatever its current object id; the result is the first match or null.
	 */
	public ECMObject findByParentIDServerNameVersionSeriesId(ID<POType.ECMObject> parentID, String serverName_, String versionSeriesId_) throws AlraNoException {
		List<ECMObject> r = psDelegate.findByFilter(VersioningContext.none(), (POType)getPOType(), new FindByParentIdAndServerNameAndVersionSeriesIdFilter(parentID, serverName_, versionSeriesId_));
		if(r.isEmpty()) return null;
		return r.get(0);
	}
	
	/**
	 * objectTypes_ lets one lookup cover several types, for example a name clash check across
	 * folders and documents; the result is the first match or null.
	 */
	public ECMObject findByParentIDTypesName(ID<POType.ECMObject> parentID, Collection<ECMObject.ObjectType> objectTypes_, String objectName_) throws AlraNoException {
		List<ECMObject> r = psDelegate.findByFilter(VersioningContext.none(), (POType)getPOType(),
				new FindByParentIdAndObjectTypesAndNameFilter(parentID, objectTypes_, objectName_));		
		if(r.isEmpty()) return null;
		return r.get(0);
	}
	
	public List<ECMObject> findByParentIDTypes(ID<POType.ECMObject> parentID, Collection<ECMObject.ObjectType> objectTypes_) throws AlraNoException {
		return psDelegate.findByFilter(VersioningContext.none(), (POType)getPOType(), new FindByParentIdAndObjectTypesFilter(parentID, objectTypes_));
	}
	
	/**
	 * Returns the children of the parent whose authored object id is in the given collection.
	 */
	public List<ECMObject> findByParentIDAuthoredObjectIDs(ID<POType.ECMObject> parentID, Collection<String> authored_object_ids_) throws AlraNoException {
		return psDelegate.findByFilter(VersioningContext.none(), (POType)getPOType(), new FindByParentIdAndAuthoredObjectIdsFilter(parentID, authored_object_ids_));
	}
	
	/**
	 * Tells the base class and every finder above which persistent type the queries and saves
	 * concern.
	 */
	@Override
	protected POType.ECMObject getPOType() {
		return POType.ECMObject;
	}

	@Override
	public void save(ECMObject po_) throws AlraNoException {
		Timestamp curTime = UtilityAllCore.getCurrentTimestamp();
		ID<POType.User> curUser = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
		
		// Only an object with no creation time gets creation stamps, so saving it again keeps its
		// original creator and time.
		if( po_.getCreatedOn() == null ) {
			po_.setCreatedOn(curTime);
			po_.setCreatedByUserId(curUser);
		}
		
		// Last-modified stamps are overwritten on every save, before the base save writes the
		// object.
		po_.setLastModified(curTime);
		po_.setLastModifiedByUserId(curUser);
		
		super.save(po_);
	}

	@Override
	public void save(List<ECMObject> pos) throws AlraNoException {
		Timestamp curTime = UtilityAllCore.getCurrentTimestamp();
		ID<POType.User> curUser = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
		
		for (ECMObject po_ : pos) {
			if( po_.getCreatedOn() == null ) {
				po_.setCreatedOn(curTime);
				po_.setCreatedByUserId(curUser);
			}
			
			po_.setLastModified(curTime);
			po_.setLastModifiedByUserId(curUser);			
		}
		
		super.save(pos);
	}
}
