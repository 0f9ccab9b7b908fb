/*
 * Defines the abstract persistent base for a subprocess component. It holds identity, version and
 * modification metadata, a reference to an attached process, and an owned list of parameter
 * mappings. Every typed setter captures the old value, assigns the new one and calls
 * firePropertyChange, which records the property name in changedProperties until
 * clearLocalModificationState resets it. Most lifecycle calls (validation, versioning context,
 * record state, save preparation, server sync, dependency search and update) run the superclass
 * step first and then cascade to each parameter mapping. Removed mappings wait in
 * removed_parameterMappings until syncWithServer marks them removed. XML export, overlay and toXML
 * write the scalar fields as child elements followed by one element per mapping, and clonePO
 * builds a fresh SubProcess with a new guid and cloned mappings.
 */
package com.alvilin.component.subprocess.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * SubProcess Persistent Object Super Class
 */
@SuppressWarnings(
{
    "serial", "unchecked"
})
public abstract class SubProcessAutoGen extends TWComponentPOImpl<POType.Component.SubProcess> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
    // Property keys used by getPropertyValue, setPropertyValue, getPropertyNames and change
    // tracking. PROPERTY_ORIGINAL_VERSION_ID is defined here but is not listed by getPropertyNames
    // and is not dispatched by the property accessors.
    public static final String PROPERTY_SUBPROCESS_ID                   = "subProcessId";
    public static final String PROPERTY_ATTACHED_PROCESS_REF            = "attachedProcessRef";
    public static final String PROPERTY_GUID                            = "guid";
    public static final String PROPERTY_VERSION_ID                      = "versionId";
    public static final String PROPERTY_LAST_MODIFIED                   = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID        = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID             = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED          = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER  = "originalLastModifiedByUser";

    // Element names used by toXML. Export and overlay use string literals with the same text, and
    // there "lastModifiedBy" carries the original last-modified-by user string rather than the
    // user id.
    public static final String TAG_LAST_MODIFIED_BY_USER      = "lastModifiedBy";
    public static final String TAG_SUBPROCESS_ID              = "subProcessId";
    public static final String TAG_ATTACHED_PROCESS_REF       = "attachedProcessRef";
    public static final String TAG_GUID                       = "guid";
    public static final String TAG_VERSION_ID                 = "versionId";
    public static final String TAG_LAST_MODIFIED              = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID   = "lastModifiedByUserId";
    public static final String TAG_PARAMETER_MAPPING          = "parameterMapping";

    // The original* fields hold metadata that overlay reads from an imported element and that
    // export writes back out. They are kept apart from the live lastModified fields that the
    // setters maintain.
    protected String originalLastModifiedByUser;
    // Validators are transient and built on demand by getPropertyValidator, so after
    // deserialization they are null and are recreated on the first request.
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.Component.SubProcess> subProcessId;
    protected transient BigDecimalPropertyValidator subProcessIdValidator;
    protected Reference<POType.TWProcess> attachedProcessRef;
    // Every new instance starts with a random guid. Overlay, when the element has no guid, and
    // clonePO both replace it with another random value.
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    // Mappings owned by this subprocess. The field may stay null until getParameterMappings or one
    // of the add methods creates the list.
    protected List<ParameterMapping> parameterMappings;
    // Mappings taken out through removeParameterMapping and held so that syncWithServer can mark
    // them removed. The field is null whenever nothing is pending.
    protected List<ParameterMapping> removed_parameterMappings;
    // Names of properties changed since the last clearLocalModificationState. It is created on
    // demand by setPropertyModified and is null before the first change.
    protected Set<String> changedProperties;

	// The generic id is subProcessId, so setId goes through setSubProcessId and also marks
	// PROPERTY_SUBPROCESS_ID as modified.
	public ID<POType.Component.SubProcess> getId(){
        return getSubProcessId();
    }

    public void setId(ID<POType.Component.SubProcess> newValue){
        setSubProcessId(newValue);
    }

    // The superclass checks this object's own properties first, then each mapping appends its
    // errors to the same collection, so one call gathers errors for the whole tree.
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
        if (getParameterMappings() != null)
        {
            Iterator iterator = getParameterMappings().iterator();
            while (iterator.hasNext())
            {
                TWModelObject child = (TWModelObject)iterator.next();
                child.validate(validationErrors);
            }
        }
    }

    @Override
    public void setVersioningContext(VersioningContext context)
    {
        // Existing mappings receive the new context after this object. A mapping created by the
        // no-argument addParameterMapping copies the context at creation, whereas
        // addParameterMapping(ParameterMapping) leaves the added mapping's context unchanged.
        super.setVersioningContext(context);
        if (getParameterMappings() != null)
        {
            for (ParameterMapping child : getParameterMappings())
            {
                child.setVersioningContext(context);
            }
        }
    }

  // Gathers dependencies with subProcessId as the source and an empty location prefix, so each
  // reported path is relative to this object: a child's path starts with "parameterMapping:<id>/"
  // and the process link is reported as "attachedProcessRef".
  public List<PODependency> getExternalDependencies()
  {
    List<PODependency> ret = CollectionsFactory.newArrayList();
    internalFindDependencies(subProcessId, "", ret);
    return ret;
  }

  public final POType getPOType()
  {
    return POType.Component.SubProcess;
  }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID id) {
        versionSummaryId = id;
    }

    public TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
    }

    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified)
    {
        originalLastModified = orignalLastModified;
    }

    @Override
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        // Each child extends the location with "parameterMapping:", the child's external id string
        // and a slash. A mapping whose external id string is "7" therefore reports its
        // dependencies under "parameterMapping:7/".
        if (getParameterMappings() != null)
        {
            for (ParameterMapping child : getParameterMappings())
            {
                String newlocation = location + "parameterMapping:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, l);
            }
        }
        // A dependency on the attached process is added only when the reference is non-null; with
        // no reference only the mappings contribute.
        if (attachedProcessRef != null)
        {
            PODependency dependency = new PODependency(sourceId, location + "attachedProcessRef", attachedProcessRef);
            l.add(dependency);
        }
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // rc starts false and is ORed with each child's result, so a single changed mapping makes
        // it true.
        boolean rc = false;
        if (getParameterMappings() != null)
        {
            for (ParameterMapping child : getParameterMappings())
            {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }
        if (attachedProcessRef != null)
        {
            // The current reference is the lookup key. When the map holds a replacement, the
            // subclass hook applies it and its return value is assigned to rc.
            Reference key = attachedProcessRef;
            if (dependencyUpdates.containsKey(key))
            {
                rc = updateDependencyAttachedProcessRef(dependencyUpdates, dependencyUpdates.get(key));
            }
        }
        return rc;
    }

    // Returns one cached validator per property handled here, created on the first request and
    // bound to this object. guid is limited to 128 characters and originalLastModifiedByUser to
    // 50; any other name falls through to the superclass.
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals("subProcessId"))
        {
            if (subProcessIdValidator == null)
            {
                subProcessIdValidator = new BigDecimalPropertyValidator();
                subProcessIdValidator.setPropertyName(propertyName);
                subProcessIdValidator.setModelObject(SubProcessAutoGen.this);
            }
            return subProcessIdValidator;
        }
        if (propertyName.equals("guid"))
        {
            if (guidValidator == null)
            {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(SubProcessAutoGen.this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        if (propertyName.equals("lastModified"))
        {
            if (lastModifiedValidator == null)
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(SubProcessAutoGen.this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals("lastModifiedByUserId"))
        {
            if (lastModifiedByUserIdValidator == null)
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(SubProcessAutoGen.this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals("originalLastModified"))
        {
            if (originalLastModifiedValidator == null)
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(SubProcessAutoGen.this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals("originalLastModifiedByUser"))
        {
            if (originalLastModifiedByUserValidator == null)
            {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(SubProcessAutoGen.this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }
    // Appends this class's property names to the collection returned by the superclass.
    // versionSummaryId and originalVersionId are not included.
    public Collection<String> getPropertyNames()
    {
       Collection<String> result = super.getPropertyNames();
       result.add(SubProcessAutoGen.PROPERTY_SUBPROCESS_ID);
       result.add(SubProcessAutoGen.PROPERTY_ATTACHED_PROCESS_REF);
       result.add(SubProcessAutoGen.PROPERTY_GUID);
       result.add(SubProcessAutoGen.PROPERTY_VERSION_ID);
       result.add(SubProcessAutoGen.PROPERTY_LAST_MODIFIED);
       result.add(SubProcessAutoGen.PROPERTY_LAST_MODIFIED_BY_USER_ID);
       result.add(SubProcessAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED);
       result.add(SubProcessAutoGen.PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
       return result;
    }
	// Returns the raw field for a known name without any copy or conversion; an unknown name is
	// passed to the superclass.
	public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_SUBPROCESS_ID)) {
            return subProcessId;
        }
        if (propertyName.equals(PROPERTY_ATTACHED_PROCESS_REF)) {
            return attachedProcessRef;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        }

		return super.getPropertyValue(propertyName);
	}
	// Dispatches to the typed setter so that change events fire and the modified flag is set. A
	// value of the wrong type raises ClassCastException. Returns true for every name handled here,
	// otherwise whatever the superclass returns.
	public boolean setPropertyValue(String propertyName, Object propertyValue){
        if (propertyName.equals(PROPERTY_SUBPROCESS_ID)) {
            setSubProcessId((ID)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ATTACHED_PROCESS_REF)) {
            setAttachedProcessRef((Reference)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        }

		return super.setPropertyValue(propertyName, propertyValue);
	}

    // True if this object or any mapping is locally modified. getParameterMappings creates an
    // empty list when needed, so the loop never iterates over null.
    public boolean isLocallyModified()
    {
        if (super.isLocallyModified())
            return true;
        Iterator iterator = getParameterMappings().iterator();
        while (iterator.hasNext())
        {
            ParameterMapping current = (ParameterMapping) iterator.next();
            if (current.isLocallyModified()) {
				return true;
			}
        }
        return false;
    }

    // The superclass prepares this object before each mapping is prepared in list order.
    public void prepareSave()
    {
        super.prepareSave();
        Iterator iterator = getParameterMappings().iterator();
        while (iterator.hasNext())
        {
            ParameterMapping current = (ParameterMapping) iterator.next();
            current.prepareSave();
        }
    }

    // Clears each mapping's state and replaces changedProperties with a new empty set, so
    // isPropertyModified returns false for every property afterward.
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        Iterator iterator = getParameterMappings().iterator();
        while (iterator.hasNext())
        {
            ParameterMapping current = (ParameterMapping) iterator.next();
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        // A property counts as modified when either value is null or the values differ by equals.
        // For example, setting guid from "a" to "a" fires the event but is not recorded, while
        // null to null is recorded because the null checks come first.
        if ((oldValue == null) || (newValue == null) || (!oldValue.equals(newValue)))
            setPropertyModified(propName, true);
    }

    // Creates the set on first use. Passing false removes the name, which lets callers unmark a
    // single property.
    protected void setPropertyModified(String property, boolean modified)
    {
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        if (modified)
        {
            changedProperties.add(property);
        }
        else
        {
            changedProperties.remove(property);
        }
    }

    // Returns false until some property has been marked, because the set starts out null.
    public boolean isPropertyModified(String property)
    {
        if (changedProperties == null)
            return false;
        return changedProperties.contains(property);
    }

    // Applies the state to this object through the superclass, then to every mapping and,
    // recursively, to their children.
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
        if (getParameterMappings() != null)
        {
            Iterator iterator = getParameterMappings().iterator();
            while (iterator.hasNext())
            {
                AbstractPO po = (AbstractPO)iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    // Mappings are synced before the pending removals are handled. Each pending mapping is then
    // set to RECORD_STATE_REMOVED and the list is dropped, so a later sync does not mark them
    // again.
    public void syncWithServer(Map updates)
    {
        super.syncWithServer(updates);
        Iterator iterator = getParameterMappings().iterator();
        while (iterator.hasNext())
        {
            ParameterMapping current = (ParameterMapping) iterator.next();
            current.syncWithServer(updates);
        }
        if (removed_parameterMappings != null)
        {
            Iterator iter = removed_parameterMappings.iterator();
            while (iter.hasNext()) {
                ((ParameterMapping) iter.next()).setRecordState(RECORD_STATE_REMOVED);
            }

            removed_parameterMappings = null;
        }
    }
    public ID<POType.Component.SubProcess> getSubProcessId()
    {
        return subProcessId;
    }
    // Setter pattern shared by every property: capture the old value, assign the new one, then
    // fire the event. The field already holds the new value when listeners run.
    public void setSubProcessId(ID<POType.Component.SubProcess> newValue)
    {
        ID oldValue = subProcessId;

        subProcessId = newValue;
        firePropertyChange(PROPERTY_SUBPROCESS_ID, oldValue, newValue);
    }
    public Reference<POType.TWProcess> getAttachedProcessRef()
    {
        return attachedProcessRef;
    }
    public void setAttachedProcessRef(Reference<POType.TWProcess> newValue)
    {
        Reference oldValue = attachedProcessRef;

        attachedProcessRef = newValue;
        firePropertyChange(PROPERTY_ATTACHED_PROCESS_REF, oldValue, newValue);
    }
    // Hook that updateExternalDependencies calls with the replacement reference looked up in the
    // map; its boolean result becomes that method's return value.
    protected abstract boolean updateDependencyAttachedProcessRef(Map<Reference, Reference> dependencyUpdates, Reference attachedProcessRef);
    public String getGuid()
    {
        return guid;
    }
    public void setGuid(String newValue)
    {
        String oldValue = guid;

        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }
    public TWUUID getVersionId()
    {
        return versionId;
    }
    public void setVersionId(TWUUID newValue)
    {
        TWUUID oldValue = versionId;

        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }
    public Timestamp getLastModified()
    {
        return lastModified;
    }
    public void setLastModified(Timestamp newValue)
    {
        Timestamp oldValue = lastModified;

        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }
    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }
    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID oldValue = lastModifiedByUserId;

        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }
    // Creates an empty list on first access so callers never get null. The list returned is the
    // live one, so editing it directly skips the add and remove events.
    public List<ParameterMapping> getParameterMappings()
    {
        if (parameterMappings == null)
        {
            parameterMappings = CollectionsFactory.newArrayList();
        }
        return parameterMappings;
    }

    // May return null when no removals are pending.
    public List<ParameterMapping> getRemovedParameterMappings()
    {
        return removed_parameterMappings;
    }

    // Creates a mapping owned by this object, appends it, sets its parent and copies this object's
    // versioning context before firing the added event. The casts require the runtime object to be
    // a SubProcess.
    public ParameterMapping addParameterMapping()
    {
        ParameterMapping result = new ParameterMapping((SubProcess)this);
        if (parameterMappings == null)
        {
            parameterMappings = CollectionsFactory.newArrayList();
        }
        parameterMappings.add(result);
        result.setParent((SubProcess)this);
        result.setVersioningContext(((SubProcess)this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    // Re-adding a mapping that is pending removal takes it out of the pending list and marks it
    // modified. A mapping still in the removed state is reset, together with its descendants, to
    // new. The list does not check for duplicates, so adding the same mapping twice lists it
    // twice.
    public ParameterMapping addParameterMapping(ParameterMapping result)
    {
        if (parameterMappings == null)
        {
            parameterMappings = CollectionsFactory.newArrayList();
        }
        if (removed_parameterMappings != null)
        {
            if (removed_parameterMappings.remove(result))
            {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }
        if (result.getRecordState() == RECORD_STATE_REMOVED)
        {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        parameterMappings.add(result);
        result.setParent((SubProcess)this);
        fireObjectAdded(result);
        return result;
    }

    // Drops the mapping without recording it as pending removal, so syncWithServer will not mark
    // it removed. The removed event fires whenever the list exists, even if obj was not in it.
    public void unlistParameterMapping(ParameterMapping obj)
    {
        if (parameterMappings != null)
        {
            parameterMappings.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    // Moves the mapping from the live list to the pending-removal list, which is created on first
    // use. Nothing happens if the live list has never been created.
    public void removeParameterMapping(ParameterMapping obj)
    {
        if (parameterMappings != null)
        {
            parameterMappings.remove(obj);
            if (removed_parameterMappings == null)
            {
                this.removed_parameterMappings = new ArrayList();
            }
            removed_parameterMappings.add(obj);
            fireObjectRemoved(obj);
        }
    }

    //========================================================
    // XML Import / Export Helpers
    //========================================================

    public void export(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The original* values are written under lastModified and lastModifiedBy, so an
            // overlay followed by an export reproduces the imported metadata rather than the local
            // timestamps.
            element.addContent(ExportImportUtil.exportToElement("lastModified", getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement("lastModifiedBy", getOriginalLastModifiedByUser()));

            element.addContent(ExportImportUtil.exportToElement("subProcessId", getSubProcessId()));
            element.addContent(ExportImportUtil.exportToElement("attachedProcessRef", getAttachedProcessRef()));
            element.addContent(ExportImportUtil.exportToElement("guid", getGuid()));
            element.addContent(ExportImportUtil.exportToElement("versionId", getVersionId()));

            // Each mapping is exported into its own new parameterMapping element, which is then
            // attached. Any exception, including one from a mapping, is wrapped as an
            // ExportImportException.
            Iterator iterator = getParameterMappings().iterator();
            while (iterator.hasNext())
            {
                ParameterMapping current = (ParameterMapping) iterator.next();
                org.jdom.Element newElement = new org.jdom.Element("parameterMapping");
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // Version and modification metadata go into the original* fields, not into versionId
            // or lastModified. subProcessId is not read from the element.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, "versionId"));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, "lastModified"));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, "lastModifiedBy"));

            this.setAttachedProcessRef(ExportImportUtil.getReference(POType.TWProcess, ExportImportUtil.getChildElement(element, "attachedProcessRef")));
            // When the element has no guid child, the object gets a fresh random guid instead of
            // keeping its current one.
            if (element.getChild("guid") == null)
            {
                this.setGuid(TWUUID.newUUID().toString());
            }
            else
            {
                this.setGuid(ExportImportUtil.getString(element, "guid"));
            }
            // Iterates over a copy so the loop is unaffected by any change remove() makes to the
            // live list. All existing mappings are discarded before the imported ones are added.
            Iterator iterator = CollectionsFactory.newArrayList(getParameterMappings()).iterator();
            while (iterator.hasNext())
            {
                ParameterMapping current = ((ParameterMapping)iterator.next());
                current.remove();
            }
            // Each parameterMapping child element becomes a new mapping, created through
            // addParameterMapping() so it gets this object's parent and context, and is then
            // filled by its own overlay.
            for (org.jdom.Element currentElement : (List<org.jdom.Element>) element.getChildren("parameterMapping"))
            {
                ParameterMapping current = this.addParameterMapping();
                current.overlay(currentElement, exportImportContext);
            }
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    @Override
    public String toString()
    {
        // Prints each field with its modified flag, for example "guid(true) = ...", followed by
        // the superclass text. The original* fields are left out.
        StringBuilder buf = new StringBuilder();

        buf.append("subProcessId(" + isPropertyModified("subProcessId") + ") = " + subProcessId);
        buf.append(", attachedProcessRef(" + isPropertyModified("attachedProcessRef") + ") = " + attachedProcessRef);
        buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
        buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
        buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }
    public void toXML(org.jdom.Element root)
    {
        // Unlike export, this writes the live lastModified and lastModifiedByUserId values rather
        // than the original* ones.
        root.addContent(createElementWithContent(TAG_SUBPROCESS_ID, subProcessId));
        root.addContent(createElementWithContent(TAG_ATTACHED_PROCESS_REF, attachedProcessRef));
        root.addContent(createElementWithContent(TAG_GUID, guid));
        root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));

        // Each mapping element is attached to root before it is filled. The superclass content is
        // appended after all mappings.
        Iterator iterator = getParameterMappings().iterator();
        while (iterator.hasNext())
        {
            ParameterMapping current = (ParameterMapping) iterator.next();
            org.jdom.Element newElement = new org.jdom.Element(TAG_PARAMETER_MAPPING);
            root.addContent(newElement);
            current.toXML(newElement);
        }

        super.toXML(root);
    }
    //========================================================
    // Clone Helpers
    //========================================================

    public AbstractPO clonePO() throws AlraNoException
    {
        // The clone shares this object's versioning context and gets a new random guid. It copies
        // versionId and the modification metadata by reference but does not copy subProcessId.
        // Because the setters are used, the clone's changedProperties records each property set
        // here.
        SubProcess cloning = new com.alvilin.component.subprocess.persistence.SubProcess();
        cloning.setVersioningContext(getVersioningContext());

        cloning.setAttachedProcessRef(attachedProcessRef);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // Assigns the new list directly instead of calling addParameterMapping, so no added events
        // fire for the cloned mappings and each clone's parent is set explicitly.
        cloning.parameterMappings = CollectionsFactory.newArrayList();
        Iterator iterator = getParameterMappings().iterator();

        while (iterator.hasNext())
        {
            ParameterMapping current = (ParameterMapping) iterator.next();
            ParameterMapping currentCloning = (ParameterMapping)current.clonePO();
            currentCloning.setParent(cloning);
            cloning.parameterMappings.add(currentCloning);
        }

        // Marked new so the clone is treated as a record not yet persisted, independent of the
        // source object's state.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
