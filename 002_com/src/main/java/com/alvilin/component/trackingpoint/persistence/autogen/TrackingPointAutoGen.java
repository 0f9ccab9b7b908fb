/*
 * Holds the persisted state of a tracking point: its id, a tracking-group reference, two string
 * identifiers, a guid, version and modification data, and an owned list of TrackedVariableUse
 * children. Validation, versioning context, dependency search and rewrite, save preparation,
 * record state, server sync, export, overlay, XML output and cloning each act on this object and
 * also recurse into every child. The setters of the named properties go through
 * firePropertyChange, which records changed names in changedProperties until
 * clearLocalModificationState resets the set. Children removed with removeTrackedVariableUse wait
 * in a pending list until syncWithServer marks them removed.
 */
package com.alvilin.component.trackingpoint.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableUse;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class TrackingPointAutoGen extends TWComponentPOImpl<POType.Component.TrackingPoint> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
	public TrackingPointAutoGen()
	{
	}

	/**
	 * The generic id and trackingPointId are one value, so setId and setTrackingPointId are
	 * interchangeable and both fire a trackingPointId change.
	 */
	public ID<POType.Component.TrackingPoint> getId()
	{
		return getTrackingPointId();
	}

	public void setId(ID<POType.Component.TrackingPoint> newValue)
	{
		setTrackingPointId(newValue);
	}

  /**
   * Errors from this object's own checks (via super) and from every child go into the same
   * caller-supplied collection, parent errors first.
   */
  public void validate(java.util.Collection<com.alvilin.client.persistence.common.ValidationError> validationErrors)
	{
		super.validate(validationErrors);

		if(getTrackedVariableUses() != null)
		{
			java.util.Iterator iterator = getTrackedVariableUses().iterator();

			while(iterator.hasNext())
			{
				com.alvilin.client.persistence.common.TWModelObject child = (com.alvilin.component.trackingpoint.persistence.TrackedVariableUse) iterator.next();
				child.validate(validationErrors);
			}
		}
	}
  
	/**
	 * Children receive the same context object as the parent, so one context governs the whole
	 * tracking point tree.
	 */
	public void setVersioningContext(com.alvilin.client.persistence.common.versioning.VersioningContext context)
	{
		super.setVersioningContext(context);

		if(getTrackedVariableUses() != null)
		{
			for(com.alvilin.component.trackingpoint.persistence.TrackedVariableUse child : getTrackedVariableUses())
			{
				child.setVersioningContext(context);
			}
		}
	}

	/**
	 * Uses this tracking point's id as the source of every dependency found, starting from an
	 * empty location path that the children extend.
	 */
	public List<PODependency> getExternalDependencies()
	{
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(trackingPointId, "", ret);
		return ret;
	}

	/**
	 * Final, so every subclass reports the TrackingPoint type.
	 */
	public final POType getPOType()
	{
		return POType.Component.TrackingPoint;
	}

	final public TWUUID getVersionSummaryId()
	{
		return this.versionSummaryId;
	}

	public final void setVersionSummaryId(TWUUID versionSummaryId)
	{
		this.versionSummaryId = versionSummaryId;
	}

	public TWUUID getOriginalVersionId()
	{
		return this.originalVersionId;
	}

	public void setOriginalVersionId(TWUUID originalVersionId)
	{
		this.originalVersionId = originalVersionId;
	}

	public String getOriginalLastModifiedByUser()
	{
		return this.originalLastModifiedByUser;
	}

	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
	{
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}

	public Timestamp getOriginalLastModified()
	{
		return this.originalLastModified;
	}

	public void setOriginalLastModified(Timestamp orignalLastModified)
	{
		this.originalLastModified = orignalLastModified;
	}

	/**
	 * Appends rather than replaces, so a caller can pass one list through several objects. For a
	 * child whose id has external form X, the child gets location "TrackedVariableUse:X/"; with an
	 * empty starting location this object's group reference is recorded at "trackingGroupRef".
	 * Children are searched before the group reference is added.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
	{
		if(getTrackedVariableUses() != null)
		{
			for(com.alvilin.component.trackingpoint.persistence.TrackedVariableUse child : getTrackedVariableUses())
			{
				// The trailing slash lets the child append its own property name directly,
				// producing paths such as "TrackedVariableUse:X/someProperty".
				String newlocation = location + "TrackedVariableUse:" + ID.toExternalString(child.getId()) + "/";
				child.internalFindDependencies(sourceId, newlocation, l);
			}
		}
		if(trackingGroupRef != null)
		{
			PODependency dependency = new PODependency(sourceId, location + "trackingGroupRef", trackingGroupRef);
			l.add(dependency);
		}
	}

	/**
	 * Returns true if this object or any child replaced at least one reference; an empty map or a
	 * map without matching keys leaves everything untouched and returns false.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		boolean rc = false;
		if(getTrackedVariableUses() != null)
		{
			for(com.alvilin.component.trackingpoint.persistence.TrackedVariableUse child : getTrackedVariableUses())
			{
				// The non-short-circuit |= makes every child process the map even after an earlier
				// child has already reported a change.
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if(trackingGroupRef != null)
		{
			Reference key = trackingGroupRef;
			if(dependencyUpdates.containsKey(key))
			{
				// Goes through the setter so the replacement fires a property change and marks
				// trackingGroupRef as modified.
				setTrackingGroupRef(POType.TrackingGroup.cast(dependencyUpdates.get(key)));
				rc = true;
			}
		}
		return rc;
	}

	/**
	 * Each validator is created on the first request for its property name and cached in a
	 * transient field, so after deserialization it is simply rebuilt on demand. Names not listed
	 * here, including trackingGroupRef and versionId, are answered by the superclass.
	 */
	public com.alvilin.client.persistence.common.validator.TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if(propertyName.equals("trackingPointId"))
		{
			if(trackingPointIdValidator == null)
			{
				trackingPointIdValidator = new BigDecimalPropertyValidator();
				trackingPointIdValidator.setPropertyName(propertyName);
				trackingPointIdValidator.setModelObject(this);
			}
			return trackingPointIdValidator;
		}
		else if(propertyName.equals("externalUniqueId"))
		{
			if(externalUniqueIdValidator == null)
			{
				externalUniqueIdValidator = new StringPropertyValidator();
				externalUniqueIdValidator.setPropertyName(propertyName);
				externalUniqueIdValidator.setModelObject(this);
				// String limits set here are 64 for externalUniqueId and otherTaskId, 128 for guid
				// and 50 for originalLastModifiedByUser.
				externalUniqueIdValidator.setLength(64);
			}
			return externalUniqueIdValidator;
		}
		else if(propertyName.equals("otherTaskId"))
		{
			if(otherTaskIdValidator == null)
			{
				otherTaskIdValidator = new StringPropertyValidator();
				otherTaskIdValidator.setPropertyName(propertyName);
				otherTaskIdValidator.setModelObject(this);
				otherTaskIdValidator.setLength(64);
			}
			return otherTaskIdValidator;
		}
		else if(propertyName.equals("guid"))
		{
			if(guidValidator == null)
			{
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
			return guidValidator;
		}
		else if(propertyName.equals("lastModified"))
		{
			if(lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		else if(propertyName.equals("lastModifiedByUserId"))
		{
			if(lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		else if(propertyName.equals("originalLastModified"))
		{
			if(originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		else if(propertyName.equals("originalLastModifiedByUser"))
		{
			if(originalLastModifiedByUserValidator == null)
			{
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		}
		else
		{
			return super.getPropertyValidator(propertyName);
		}
	}

	/**
	 * Adds to the collection the superclass returns, so that collection must accept additions;
	 * originalVersionId is not among the names added here.
	 */
	public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames();
		result.add("trackingPointId");
		result.add("trackingGroupRef");
		result.add("externalUniqueId");
		result.add("otherTaskId");
		result.add("guid");
		result.add("versionId");
		result.add("lastModified");
		result.add("lastModifiedByUserId");
		result.add("originalLastModified");
		result.add("originalLastModifiedByUser");
		return result;
	}

	/**
	 * Reads the fields directly, so no change event is fired and no modification flag is touched.
	 */
	public Object getPropertyValue(String propertyName)
	{
		if(propertyName.equals("trackingPointId"))
			return trackingPointId;
		else if(propertyName.equals("trackingGroupRef"))
			return trackingGroupRef;
		else if(propertyName.equals("externalUniqueId"))
			return externalUniqueId;
		else if(propertyName.equals("otherTaskId"))
			return otherTaskId;
		else if(propertyName.equals("guid"))
			return guid;
		else if(propertyName.equals("versionId"))
			return versionId;
		else if(propertyName.equals("lastModified"))
			return lastModified;
		else if(propertyName.equals("lastModifiedByUserId"))
			return lastModifiedByUserId;
		else if(propertyName.equals("originalLastModified"))
			return originalLastModified;
		else if(propertyName.equals("originalLastModifiedByUser"))
			return originalLastModifiedByUser;
		else
			return super.getPropertyValue(propertyName);
	}

	/**
	 * Returns true for each name handled here; other names are passed to the superclass, whose
	 * return value is forwarded. A value of the wrong type for a handled name fails the cast with
	 * a ClassCastException before anything is assigned.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if(propertyName.equals("trackingPointId"))
		{
			setTrackingPointId((ID) propertyValue);
			return true;
		}
		else if(propertyName.equals("trackingGroupRef"))
		{
			setTrackingGroupRef((Reference) propertyValue);
			return true;
		}
		else if(propertyName.equals("externalUniqueId"))
		{
			setExternalUniqueId((String) propertyValue);
			return true;
		}
		else if(propertyName.equals("otherTaskId"))
		{
			setOtherTaskId((String) propertyValue);
			return true;
		}
		else if(propertyName.equals("guid"))
		{
			setGuid((String) propertyValue);
			return true;
		}
		else if(propertyName.equals("versionId"))
		{
			setVersionId((TWUUID) propertyValue);
			return true;
		}
		else if(propertyName.equals("lastModified"))
		{
			setLastModified((Timestamp) propertyValue);
			return true;
		}
		else if(propertyName.equals("lastModifiedByUserId"))
		{
			setLastModifiedByUserId((ID) propertyValue);
			return true;
		}
		else if(propertyName.equals("originalLastModified"))
		{
			setOriginalLastModified((Timestamp) propertyValue);
			return true;
		}
		else if(propertyName.equals("originalLastModifiedByUser"))
		{
			setOriginalLastModifiedByUser((String) propertyValue);
			return true;
		}
		else
			return super.setPropertyValue(propertyName, propertyValue);
	}
	
	/**
	 * Stops at the first modified object, checking this object before any child.
	 */
	public boolean isLocallyModified()
	{
		if(super.isLocallyModified())
		{
			return true;
		}
		for(TrackedVariableUse current : getTrackedVariableUses())
		{
			if(current.isLocallyModified())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Prepares this object before its children.
	 */
	public void prepareSave()
	{
		super.prepareSave();
		for(TrackedVariableUse current : getTrackedVariableUses())
		{
			current.prepareSave();
		}
	}

	/**
	 * Children are cleared first, then the property set is replaced by a new empty one, so
	 * isPropertyModified reports false for every name afterwards.
	 */
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		for(TrackedVariableUse current : getTrackedVariableUses())
		{
			current.clearLocalModificationState();
		}
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is always notified, but a name is flagged only when the values differ. For
	 * example, setting guid from "a" to "a" flags nothing, while null to null, null to "a" or "a"
	 * to null all flag guid, because the equality test needs both values non-null.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);
		if ((oldValue != null) && (newValue != null) && oldValue.equals(newValue)) {
			return;
		}
		setPropertyModified(propName, true);
	}

	/**
	 * Creates the set on first use, so it can be called before any property has changed; clearing
	 * a flag that was never set is a no-op.
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		if(changedProperties == null)
		{
			changedProperties = CollectionsFactory.newHashSet();
		}
		if(modified)
		{
			changedProperties.add(property);
		}
		else
		{
			changedProperties.remove(property);
		}
	}

	/**
	 * A null set means nothing has been recorded yet, so every name reports false.
	 */
	public boolean isPropertyModified(String property)
	{
		return (changedProperties != null) && changedProperties.contains(property);
	}

	/**
	 * The new state is applied to this object first, then to every current child; children waiting
	 * in the removed list are not included.
	 */
	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
		if(getTrackedVariableUses() != null)
		{
			java.util.Iterator iterator = getTrackedVariableUses().iterator();

			while(iterator.hasNext())
			{
				com.alvilin.client.persistence.common.AbstractPO po = (com.alvilin.component.trackingpoint.persistence.TrackedVariableUse) iterator.next();
				po.setRecordStateRecursively(newState);
			}
		}
	}

	/**
	 * Updates are passed to the current children first; then every child waiting in the removed
	 * list is marked removed and the list is dropped, so a later sync does not mark them again.
	 */
	public void syncWithServer(Map updates)
	{
		super.syncWithServer(updates);
		for(TrackedVariableUse current : getTrackedVariableUses())
		{
			current.syncWithServer(updates);
		}

		if(removed_TrackedVariableUses != null)
		{
			for(TrackedVariableUse current : removed_TrackedVariableUses)
			{
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_TrackedVariableUses = null;
		}
	}

	public ID<POType.Component.TrackingPoint> getTrackingPointId()
	{
		return trackingPointId;
	}

	public void setTrackingPointId(ID<POType.Component.TrackingPoint> newValue)
	{
		final ID oldValue = trackingPointId;
		this.trackingPointId = newValue;
		firePropertyChange("trackingPointId", oldValue, newValue);
	}
	
	public Reference<POType.TrackingGroup> getTrackingGroupRef()
	{
		return trackingGroupRef;
	}

	public void setTrackingGroupRef(Reference<POType.TrackingGroup> newValue)
	{
		final Reference oldValue = trackingGroupRef;
		this.trackingGroupRef = newValue;
		firePropertyChange("trackingGroupRef", oldValue, newValue);		
	}
		
	public String getExternalUniqueId()
	{
		return externalUniqueId;
	}

	public void setExternalUniqueId(String newValue)
	{
		final String oldValue = externalUniqueId;
		this.externalUniqueId = newValue;
		firePropertyChange("externalUniqueId", oldValue, newValue);
	}
	
	public String getOtherTaskId()
	{
		return otherTaskId;
	}

	public void setOtherTaskId(String newValue)
	{
		final String oldValue = otherTaskId;
		this.otherTaskId = newValue;
		firePropertyChange("otherTaskId", oldValue, newValue);
	}
	
	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String newValue)
	{
		final String oldValue = guid;
		this.guid = newValue;
		firePropertyChange("guid", oldValue, newValue);
	}
	
	public TWUUID getVersionId()
	{
		return versionId;
	}

	public void setVersionId(TWUUID newValue)
	{
		final TWUUID oldValue = versionId;
	 this.versionId = newValue;
	 firePropertyChange("versionId", oldValue, newValue);
	}
	
	public Timestamp getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(Timestamp newValue)
	{
		final Timestamp oldValue = lastModified;
	 this.lastModified = newValue;
	 firePropertyChange("lastModified", oldValue, newValue);
	}
	
	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		final ID oldValue = lastModifiedByUserId;
	 this.lastModifiedByUserId = newValue;
	 firePropertyChange("lastModifiedByUserId", oldValue, newValue);
	}
	
	/**
	 * Creates the list lazily, so this getter never returns null and callers may iterate it
	 * directly.
	 */
	public List<TrackedVariableUse> getTrackedVariableUses()
	{
		if(TrackedVariableUses == null)
		{
			TrackedVariableUses = CollectionsFactory.newArrayList();
		}
		return TrackedVariableUses;
	}

	/**
	 * Unlike the live list, this may return null when nothing has been removed since the last
	 * sync.
	 */
	public List<TrackedVariableUse> getRemovedTrackedVariableUses()
	{
		return removed_TrackedVariableUses;
	}

	/**
	 * This object must be a TrackingPoint instance for the casts below to succeed.
	 */
	@SuppressWarnings("unchecked")
	public TrackedVariableUse addTrackedVariableUse()
	{
		// The new child is appended at the end, gets this object as parent and inherits its
		// versioning context before listeners hear about it.
		TrackedVariableUse result = new TrackedVariableUse((TrackingPoint) this);
		if(this.TrackedVariableUses == null)
		{
			this.TrackedVariableUses = CollectionsFactory.newArrayList();
		}
		this.TrackedVariableUses.add(result);
		result.setParent((TrackingPoint) this);
		result.setVersioningContext(((TrackingPoint) this).getVersioningContext());
		fireObjectAdded(result);
		return result;
	}

	/**
	 * Re-attaches an existing child. If it is still waiting in the removed list, it is taken out
	 * of that list and marked modified so syncWithServer will not mark it removed. If it was
	 * already marked removed, for example after a sync, it and its descendants are reset to new.
	 * No versioning context is assigned here.
	 */
	@SuppressWarnings("unchecked")
	public TrackedVariableUse addTrackedVariableUse(TrackedVariableUse result)
	{
		if(this.TrackedVariableUses == null)
		{
			this.TrackedVariableUses = CollectionsFactory.newArrayList();
		}
		if(removed_TrackedVariableUses != null)
		{
			if(removed_TrackedVariableUses.remove(result))
			{
				result.setRecordState(RECORD_STATE_MODIFIED);
			}
		}
		if(result.getRecordState() == RECORD_STATE_REMOVED)
		{
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		this.TrackedVariableUses.add(result);
		result.setParent((TrackingPoint) this);
		fireObjectAdded(result);
		return result;
	}

	/**
	 * Takes the child out of the list without recording it as removed, so syncWithServer never
	 * marks it removed; removeTrackedVariableUse is the path that does.
	 */
	public void unlistTrackedVariableUse(TrackedVariableUse obj)
	{
		if(this.TrackedVariableUses != null)
		{
			this.TrackedVariableUses.remove(obj);
			this.fireObjectRemoved(obj);
		}
	}

	/**
	 * The child is kept in the removed list until syncWithServer marks it removed, or until
	 * addTrackedVariableUse(TrackedVariableUse) takes it back. Removing a child twice adds it to
	 * the removed list twice.
	 */
	public void removeTrackedVariableUse(TrackedVariableUse obj)
	{
		if(this.TrackedVariableUses != null)
		{
			this.TrackedVariableUses.remove(obj);
			if(removed_TrackedVariableUses == null)
			{
				removed_TrackedVariableUses = new ArrayList();
			}
			removed_TrackedVariableUses.add(obj);
			this.fireObjectRemoved(obj);
		}
	}

	/**
	 * Any failure, including one from a child's export, is rethrown as an ExportImportException.
	 */
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
			// The lastModified and lastModifiedBy tags carry the original modification values, not
			// the current lastModified and lastModifiedByUserId fields.
			element.addContent(ExportImportUtil.exportToElement("lastModified", getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement("lastModifiedBy", getOriginalLastModifiedByUser()));

			element.addContent(ExportImportUtil.exportToElement("trackingPointId", getTrackingPointId()));
			element.addContent(ExportImportUtil.exportToElement("trackingGroupRef", getTrackingGroupRef()));
			element.addContent(ExportImportUtil.exportToElement("externalUniqueId", getExternalUniqueId()));
			element.addContent(ExportImportUtil.exportToElement("otherTaskId", getOtherTaskId()));
			element.addContent(ExportImportUtil.exportToElement("guid", getGuid()));
			element.addContent(ExportImportUtil.exportToElement("versionId", getVersionId()));

			// Each child is written into its own trackedVariableUse element, the same tag that
			// overlay reads back.
			for(com.alvilin.component.trackingpoint.persistence.TrackedVariableUse current : getTrackedVariableUses())
			{
				Element newElement = new Element("trackedVariableUse");
				current.export(newElement, exportImportContext);
				element.addContent(newElement);
			}

		}
		catch(Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Replaces this object's content with what the element holds. The exported versionId is stored
	 * as the original version id, and trackingPointId is not read, so this object keeps its own
	 * id.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
			this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, "versionId"));
			this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, "lastModified"));
			this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, "lastModifiedBy"));

			// The group reference, externalUniqueId and otherTaskId go through their setters and
			// are therefore flagged as modified.
			this.setTrackingGroupRef(ExportImportUtil.getReference(POType.TrackingGroup, ExportImportUtil.getChildElement(element, "trackingGroupRef")));
			this.setExternalUniqueId(ExportImportUtil.getString(element, "externalUniqueId"));
			this.setOtherTaskId(ExportImportUtil.getString(element, "otherTaskId"));
			// Elements without a guid get a freshly generated one
			if(element.getChild("guid") == null)
			{
				this.setGuid(TWUUID.newUUID().toString());
			}
			else
			{
				this.setGuid(ExportImportUtil.getString(element, "guid"));
			}

			// Iterates a copy so the loop does not depend on the live list staying unchanged while
			// each child's remove() runs.
			for(com.alvilin.client.persistence.common.AbstractPO current : CollectionsFactory.newArrayList(getTrackedVariableUses()))
			{
				current.remove();
			}
			// A fresh child is created for each trackedVariableUse element, so the children end up
			// in element order regardless of what existed before.
			for(Element currentElement : (List<Element>) element.getChildren("trackedVariableUse"))
			{
				com.alvilin.component.trackingpoint.persistence.TrackedVariableUse current = addTrackedVariableUse();
				current.overlay(currentElement, exportImportContext);
			}

		}
		catch(Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Each value is printed with its modification flag, for example "guid(true) = ...", followed
	 * by the superclass text.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("trackingPointId(" + isPropertyModified("trackingPointId") + ") = " + this.trackingPointId);
		buf.append(", trackingGroupRef(" + isPropertyModified("trackingGroupRef") + ") = " + this.trackingGroupRef);
		buf.append(", externalUniqueId(" + isPropertyModified("externalUniqueId") + ") = " + this.externalUniqueId);
		buf.append(", otherTaskId(" + isPropertyModified("otherTaskId") + ") = " + this.otherTaskId);
		buf.append(", guid(" + isPropertyModified("guid") + ") = " + this.guid);
		buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + this.versionId);
		buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + this.lastModified);
		buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + this.lastModifiedByUserId);

		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Child elements are named TrackedVariableUse here, with a capital T, unlike the
	 * trackedVariableUse tag that export writes and overlay reads; the superclass content is
	 * appended after the children.
	 */
	public void toXML(Element root)
	{
		root.addContent(createElementWithContent("trackingPointId", this.trackingPointId));
		root.addContent(createElementWithContent("trackingGroupRef", this.trackingGroupRef));
		root.addContent(createElementWithContent("externalUniqueId", this.externalUniqueId));
		root.addContent(createElementWithContent("otherTaskId", this.otherTaskId));
		root.addContent(createElementWithContent("guid", this.guid));
		root.addContent(createElementWithContent("versionId", this.versionId));
		root.addContent(createElementWithContent("lastModified", this.lastModified));
		root.addContent(createElementWithContent("lastModifiedByUserId", this.lastModifiedByUserId));

		for(com.alvilin.component.trackingpoint.persistence.TrackedVariableUse current : getTrackedVariableUses())
		{
			Element newElement = new Element("TrackedVariableUse");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		super.toXML(root);
	}

	/**
	 * The copy gets a new guid, no trackingPointId and the record state NEW. Because its values
	 * are assigned through setters, they are flagged as modified in the copy.
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		TrackingPoint cloning = new TrackingPoint();
		cloning.setVersioningContext(this.getVersioningContext());
		cloning.setTrackingGroupRef(this.trackingGroupRef);
		cloning.setExternalUniqueId(this.externalUniqueId);
		cloning.setOtherTaskId(this.otherTaskId);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(this.versionId);
		cloning.setLastModified(this.lastModified);
		cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
		// The list is assigned directly and each cloned child gets its parent field set without
		// firing an object-added event.
		cloning.TrackedVariableUses = CollectionsFactory.newArrayList();
		for(TrackedVariableUse current : getTrackedVariableUses())
		{
			TrackedVariableUse currentCloning = (TrackedVariableUse) current.clonePO();
			currentCloning.parent = cloning;
			cloning.TrackedVariableUses.add(currentCloning);
		}

		cloning.setRecordState(RECORD_STATE_NEW);

		return cloning;
	}

	public static final String PROPERTY_TRACKING_POINT_ID = "trackingPointId";
	protected ID<POType.Component.TrackingPoint> trackingPointId;
	protected transient BigDecimalPropertyValidator trackingPointIdValidator;
	public static final String PROPERTY_TRACKING_GROUP_REF = "trackingGroupRef";
	protected Reference<POType.TrackingGroup> trackingGroupRef;
	public static final String PROPERTY_EXTERNAL_UNIQUE_ID = "externalUniqueId";
	protected String externalUniqueId;
	protected transient StringPropertyValidator externalUniqueIdValidator;
	public static final String PROPERTY_OTHER_TASK_ID = "otherTaskId";
	protected String otherTaskId;
	protected transient StringPropertyValidator otherTaskIdValidator;
	public static final String PROPERTY_GUID = "guid";
	/**
	 * Each instance starts with a new random guid; overlay replaces it only when the element
	 * carries a guid, and clonePO always generates a fresh one.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	public static final String PROPERTY_VERSION_ID = "versionId";
	protected TWUUID versionId;
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Package-private and excluded from the property-name mapping, so it is reachable only through
	 * its getter and setter.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	protected String originalLastModifiedByUser;
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	protected transient DatePropertyValidator originalLastModifiedValidator;
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

	public static final String TAG_TRACKING_POINT_ID = "trackingPointId";
	public static final String TAG_TRACKING_GROUP_REF = "trackingGroupRef";
	public static final String TAG_EXTERNAL_UNIQUE_ID = "externalUniqueId";
	public static final String TAG_OTHER_TASK_ID = "otherTaskId";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String TAG_TRACKED_VARIABLE_USE = "trackedVariableUse";

	/**
	 * Owned children in insertion order, created lazily by getTrackedVariableUses or the add
	 * methods.
	 */
	protected List<TrackedVariableUse> TrackedVariableUses; 
	/**
	 * Children removed with removeTrackedVariableUse that syncWithServer has not yet marked
	 * removed; null when none are pending.
	 */
	protected List<TrackedVariableUse> removed_TrackedVariableUses; 

	/**
	 * Names of properties changed since the last clearLocalModificationState; null until the first
	 * change is recorded.
	 */
	protected java.util.Set<String> changedProperties;
}
