/*
 * Holds one persistent link between a Report and an Epv reference: its own id, the owning report's
 * id, the Epv reference, a guid, and version and last-modified data. Every setter routes through
 * firePropertyChange, which records the property name in a set. isPropertyModified, toString and
 * clearLocalModificationState read or reset that set. Generic callers reach the same fields by
 * name through getPropertyValue, setPropertyValue and getPropertyValidator. export and overlay
 * move the fields to and from XML elements, and the dependency methods report or rewrite the Epv
 * reference. The parent Report supplies reportId through setParent and syncWithServer, and remove
 * hands the link back to that parent.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportEpvLink;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base for ReportEpvLink; remove casts this to that subclass, and clonePO builds one.
 */
@SuppressWarnings({"unchecked"})
public abstract class ReportEpvLinkAutoGen 
    extends AbstractPO<POType.ReportEpvLink> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID

{
	
	
	// Property names act as keys in the generic accessors, the validators, change tracking,
	// toString and toXML, so renaming one changes all of these at once.
	public static final String PROPERTY_REPORT_EPV_LINK_ID = "reportEpvLinkId";
	public static final String PROPERTY_REPORT_ID = "reportId";
	public static final String PROPERTY_EPV_REF = "epvRef";
	public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    // XML tag names used by export and overlay; the last-modified-by-user tag is "lastModifiedBy",
    // not the property name.
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_REPORT_EPV_LINK_ID = "reportEpvLinkId";
	public static final String TAG_REPORT_ID = "reportId";
	public static final String TAG_EPV_REF = "epvRef";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	


	public ReportEpvLinkAutoGen() { }
	// Setting the parent also sets reportId, and that fires a change, so a link built this way
	// starts with reportId marked modified.
	public ReportEpvLinkAutoGen(Report parent) 
	{
		this();
		setParent(parent);
	}
	
    // clonePO leaves this null, and remove calls the parent without a null check, so a parent must
    // be set before remove is called.
    protected Report parent;
    
	/**Get the parent
	 * @return Report
	 */
	public Report getParent()
	{
		return parent;
	}
	
	/**Set the parent
	 * @param parent
	 */
	public void setParent(Report parent)
	{
		this.parent = parent;
		// Keeps reportId equal to the parent's id; a null parent clears it. Even setParent(null)
		// on a fresh object marks reportId modified, because null-to-null is not treated as
		// unchanged.
		setReportId((parent == null) ? null : parent.getId());
	}
	
    /**
     * Get the parent's id, falling back to the stored report id when no parent is set.
     * @return ID<POType.Report>
     */
    public ID<POType.Report> getParentId()
    {
        return (parent == null) ? getReportId() : parent.getId();
    }
    
	// The generic id is the link id, so setId fires a change on reportEpvLinkId.
	public ID<POType.ReportEpvLink> getId()
	{
		 return getReportEpvLinkId();
	}
	
	public void setId(ID<POType.ReportEpvLink> newValue)
	{
		 setReportEpvLinkId(newValue);
	}
	
    @Override
	public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    // Wraps getParentId as a UnaryFunction so it can be passed as a value; it declares
    // RuntimeException, so callers need not catch a checked exception.
    public static final UnaryFunction<ReportEpvLinkAutoGen, ID<POType.Report>, RuntimeException> getParentIdFunction =
        new UnaryFunction<ReportEpvLinkAutoGen, ID<POType.Report>, RuntimeException>()
        {
            @Override
            public ID<POType.Report> execute(ReportEpvLinkAutoGen po)
            {
                return po.getParentId();
            }
        };

    public final POType getPOType()
    {
        return POType.ReportEpvLink;
    }

    // Has package-private access and appears in no property name list, export or XML output.
    TWUUID versionSummaryId;

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    // Filled by overlay from the versionId tag. Its setter fires no change, so it never shows as
    // modified.
    protected TWUUID originalVersionId;

    public TWUUID getOriginalVersionId()
    {
        return originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
    }

    // The original* fields hold values read by overlay and written back by export. Like
    // originalVersionId, their setters bypass change tracking.
    protected String originalLastModifiedByUser;
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    public String getOriginalLastModifiedByUser()
    {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
    {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    public Timestamp getOriginalLastModified()
    {
        return originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified)
    {
        this.originalLastModified = orignalLastModified;
    }

    /*
     * Dependency support code
     * Description: Find and update references to objects which are
     * included by reference in subsections
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        // A null epvRef adds nothing. Otherwise the location is a plain prefix, so location "r/"
        // gives the dependency path "r/epvRef".
        if (epvRef != null)
        {
            PODependency dependency = new PODependency(sourceId, location + "epvRef", epvRef);
            dependencies.add(dependency);
        }

    }

    // Returns true only when the current epvRef is a key in the map and has been replaced. A null
    // epvRef or a missing key leaves the object unchanged.
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;

        if (epvRef != null)        {
            Reference key = epvRef;
            if (dependencyUpdates.containsKey(key))
            {
                // The replacement goes through setEpvRef, so the swap is marked as a modification.
                setEpvRef(POType.Epv.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }


        return rc;
    }


    /*
     * End of Dependency support code
     */

    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Each branch builds its validator on first request and then reuses it. The caches are
        // transient, so they are rebuilt after deserialization. epvRef and versionId have no
        // branch here and fall through to super.
        if (propertyName.equals(PROPERTY_REPORT_EPV_LINK_ID)) {
            if (reportEpvLinkIdValidator == null) {
                reportEpvLinkIdValidator = new BigDecimalPropertyValidator();
                reportEpvLinkIdValidator.setPropertyName(propertyName);
                reportEpvLinkIdValidator.setModelObject(this);
            }
            return reportEpvLinkIdValidator;
        }

        else if (propertyName.equals(PROPERTY_REPORT_ID)) {
            if (reportIdValidator == null) {
                reportIdValidator = new BigDecimalPropertyValidator();
                reportIdValidator.setPropertyName(propertyName);
                reportIdValidator.setModelObject(this);
            }
            return reportIdValidator;
        }
        

        else if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // guid values are checked against a length of 128.
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        

		else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if (lastModifiedValidator == null) {
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		

        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        

        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }

        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                // The original modifying user name is limited to 50 characters.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }

        return super.getPropertyValidator(propertyName);
    }

    @Override
    public Collection<String> getPropertyNames() {
        // Appends nine names to the collection super returns, so that collection must be mutable.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_REPORT_EPV_LINK_ID);
		result.add(PROPERTY_REPORT_ID);
		result.add(PROPERTY_EPV_REF);
		result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Get property value of property with supplied name.
     * This method is intended for generic data access to
     * a persistent object.
     *
     * @param propertyName
     * @return Object
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {
        // Reads the fields directly rather than through the getters. A name not listed here is
        // passed to super.
        if (propertyName.equals(PROPERTY_REPORT_EPV_LINK_ID)) {
        	return reportEpvLinkId;
        }
        
        else if (propertyName.equals(PROPERTY_REPORT_ID)) {
        	return reportId;
        }
        
        else if (propertyName.equals(PROPERTY_EPV_REF)) {
        	return epvRef;
        }
        
        else if (propertyName.equals(PROPERTY_GUID)) {
        	return guid;
        }
        
        else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        }
        
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			return lastModified;
		}
		
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        }
        
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        }
        
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        }
        
        return super.getPropertyValue(propertyName);
    }

    /**
     * Set property value of property with supplied name.
     * This method is intended for generic data access to
     * a persistent object.
     *
     * @param propertyName
     * @param propertyValue
     * @return true if property set
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // Each branch goes through the matching setter, so changes made by name are tracked like
        // direct calls. The generic ID and Reference casts are unchecked, while a non-String for
        // guid or originalLastModifiedByUser fails at the cast. Unknown names return super's
        // result.
        if (propertyName.equals(PROPERTY_REPORT_EPV_LINK_ID)) {
        	setReportEpvLinkId((ID<POType.ReportEpvLink>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_REPORT_ID)) {
        	setReportId((ID<POType.Report>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_EPV_REF)) {
        	setEpvRef((Reference<POType.Epv>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_GUID)) {
        	setGuid((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			setLastModified((Timestamp) propertyValue);
			return true;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
		    return true;
		}
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
		    setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Replaces the set rather than clearing it, so afterwards isPropertyModified returns false
        // for every property.
        changedProperties = CollectionsFactory.newHashSet();
    }

    // Names of properties changed since the last clear. Null means nothing has been recorded yet.
    protected Set<String> changedProperties;

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // super is notified even when nothing changed. Only the mark is skipped, and only when
        // both values are non-null and equal. For example, setGuid("a") when guid is "a" is not
        // marked, but setEpvRef(null) when epvRef is already null is.
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) 
    {
        // Created lazily, because firePropertyChange can run before clearLocalModificationState
        // has ever set the collection.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }
    
    public boolean isPropertyModified(String property) {
        // A null set means nothing is modified, so no exception occurs before the first change.
        return (changedProperties != null) && (changedProperties.contains(property));
    }

    /**
     * Set an object and its recursive set of children to the new record state.
     * 
     * @param newState
     */
    @Override
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }
    
	// A new, never-persisted link is only unlisted from the parent. Otherwise the state is set to
	// removed before the parent's removeReportEpvLink sees the link.
	public void remove()
	{
        // record state 1: new, not yet persisted
        if (getRecordState() == RECORD_STATE_NEW)
        {
            parent.unlistReportEpvLink((ReportEpvLink)this);
        }
        else
        {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeReportEpvLink((ReportEpvLink)this);
        }
	}
	
    @SuppressWarnings("unchecked")
    @Override
    public void syncWithServer(Map updates) {
        // When a parent exists, the parent's current id is copied into reportId after super's
        // sync, and the link is marked up to date. With no parent, the record state stays as super
        // left it.
        super.syncWithServer(updates);
		if (parent != null) {
			setReportId(parent.getId());
        	setRecordState(RECORD_STATE_UP_TO_DATE);
		}
    }

	public ID<POType.ReportEpvLink> getReportEpvLinkId()
	{
		return reportEpvLinkId;
	}
	
	public void setReportEpvLinkId(ID<POType.ReportEpvLink> newValue)
	{
		// The old value is taken before the overwrite so the change event carries both values; the
		// remaining setters follow the same pattern.
		ID<POType.ReportEpvLink> oldValue = this.reportEpvLinkId;
		this.reportEpvLinkId = newValue;
        firePropertyChange(PROPERTY_REPORT_EPV_LINK_ID, oldValue, newValue);
	}
	
	public ID<POType.Report> getReportId()
	{
		return reportId;
	}
	
	public void setReportId(ID<POType.Report> newValue)
	{
		ID<POType.Report> oldValue = this.reportId;
		this.reportId = newValue;
        firePropertyChange(PROPERTY_REPORT_ID, oldValue, newValue);
	}
	
	public Reference<POType.Epv> getEpvRef()
	{
		return epvRef;
	}
	
	public void setEpvRef(Reference<POType.Epv> newValue)
	{
		Reference<POType.Epv> oldValue = this.epvRef;
		this.epvRef = newValue;
        firePropertyChange(PROPERTY_EPV_REF, oldValue, newValue);
	}
	
	public String getGuid()
	{
		return guid;
	}
	
	public void setGuid(String newValue)
	{
		String oldValue = this.guid;
		this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}
	
    public com.alvilin.core.TWUUID getVersionId()
    {
        return versionId;
    }
    
    public void setVersionId(com.alvilin.core.TWUUID newValue)
    {
        com.alvilin.core.TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }
    
	public Timestamp getLastModified()
	{
		return lastModified;
	}
	
	public void setLastModified(Timestamp newValue)
	{
		Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}
	
	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}
	
	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID<POType.User> oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}
	
	public void export(org.jdom.Element element, ExportImportContext exportImportContext)  throws ExportImportException
	{
		try
		{
			 
			// Writes the original last-modified time and user (as set by overlay) under the
			// lastModified and lastModifiedBy tags, not the current lastModified or
			// lastModifiedByUserId.
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			 
	        
			 
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			 
	        
			element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_EPV_LINK_ID, getReportEpvLinkId()));
			
			// reportId is exported, but overlay never reads it back; on import it comes from the
			// parent instead.
			element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_ID, getReportId()));
			
			element.addContent(ExportImportUtil.exportToElement(TAG_EPV_REF, getEpvRef()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
			 
		}
		catch (Exception e)
		{
			// Any failure, checked or not, leaves as an ExportImportException.
			throw ExportImportException.asExportImportException(e);
		}
	}
	
	public void overlay(org.jdom.Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		try
		{
			 
	        
			// The versionId tag goes into originalVersionId, not versionId, so the current version
			// is not overwritten.
			setOriginalVersionId(ExportImportUtil.getTWUUID(element,TAG_VERSION_ID)); 
			 
	        
			setOriginalLastModified(ExportImportUtil.getTimestamp(element,TAG_LAST_MODIFIED)); 
			 
	        
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element,TAG_LAST_MODIFIED_BY_USER)); 
			 
	        
			 ID<POType.ReportEpvLink> subPOId =ExportImportUtil.getID(POType.ReportEpvLink,element,TAG_REPORT_EPV_LINK_ID);

			// A missing link id tag keeps the existing id instead of clearing it.
			if (subPOId != null)
			{
				setReportEpvLinkId(subPOId);
			}
			
			// Unlike the link id, epvRef is set on every overlay from whatever is read under the
			// epvRef tag.
			setEpvRef(ExportImportUtil.getReference(POType.Epv,ExportImportUtil.getChildElement(element, TAG_EPV_REF)));
			
			// With no guid tag, a fresh random UUID is used, so overlaying the same guid-less
			// element twice yields two different guids.
			if (element.getChild(TAG_GUID) == null)
			{
				setGuid(TWUUID.newUUID().toString());
			}
			else
			{
				setGuid(ExportImportUtil.getString(element,TAG_GUID));
			}

		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}
	


	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		// Each entry shows the property's modified flag, as in "guid(true) = ...". The original*
		// fields are not included.
		buf.append(PROPERTY_REPORT_EPV_LINK_ID    + "(" + isPropertyModified(PROPERTY_REPORT_EPV_LINK_ID)    + ") = " + reportEpvLinkId);
		buf.append(", " + PROPERTY_REPORT_ID    + "(" + isPropertyModified(PROPERTY_REPORT_ID)    + ") = " + reportId);
		buf.append(", " + PROPERTY_EPV_REF    + "(" + isPropertyModified(PROPERTY_EPV_REF)    + ") = " + epvRef);
		buf.append(", " + PROPERTY_GUID    + "(" + isPropertyModified(PROPERTY_GUID)    + ") = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID    + "(" + isPropertyModified(PROPERTY_VERSION_ID)    + ") = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED  + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED)  + ") = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID  + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)  + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

    public void toXML(Element root)
    {
        // Element names are the property names. The fields are written directly and super's
        // content is appended last.
        root.addContent(createElementWithContent(PROPERTY_REPORT_EPV_LINK_ID,reportEpvLinkId));
        root.addContent(createElementWithContent(PROPERTY_REPORT_ID,reportId));
        root.addContent(createElementWithContent(PROPERTY_EPV_REF,epvRef));
        root.addContent(createElementWithContent(PROPERTY_GUID,guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID,versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED,lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID,lastModifiedByUserId));
        super.toXML(root);
    }




    @SuppressWarnings("unchecked")
    public AbstractPO clonePO() throws AlraNoException
    {
        // The clone has no parent, link id or reportId, and it gets a fresh guid. The original*
        // fields are not copied. The copied values go through setters, so they show as modified on
        // the clone.
        ReportEpvLink cloning = new ReportEpvLink(null);
        cloning.setVersioningContext(this.getVersioningContext());
        
        cloning.setEpvRef(this.epvRef);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // clone starts out as a new record
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }    

	protected ID<POType.ReportEpvLink> reportEpvLinkId;
    protected transient BigDecimalPropertyValidator reportEpvLinkIdValidator;
	protected ID<POType.Report> reportId;
    protected transient BigDecimalPropertyValidator reportIdValidator;
	protected Reference<POType.Epv> epvRef;
	// Every instance gets a random guid at construction without a change event, so a new object is
	// never guid-less and its guid does not start out marked modified.
	protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected com.alvilin.core.TWUUID versionId;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

}
