/*
 * Holds one report datasource record, with its name, script, rich-text description, layout
 * reference, version and audit fields, and three lists of child link records, under a parent
 * Report. Each setter records the changed property so that modification checks, saves and toString
 * can see what moved. Validation, versioning context, dependency search, dependency rewriting,
 * record-state changes, save preparation and server sync all apply to this object first and then
 * recurse into every child in all three lists. Removed children are kept in separate lists until
 * syncWithServer marks them removed. export and overlay write and read the record as JDOM
 * elements, toXML writes a raw field dump, and clonePO builds a detached copy with a new guid.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceICLink;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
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
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class ReportDatasourceAutoGen extends AbstractPO<POType.ReportDatasource> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

	public static final String PROPERTY_REPORT_DATASOURCE_ID = "reportDatasourceId";
	public static final String PROPERTY_REPORT_ID = "reportId";
	public static final String PROPERTY_LAYOUT_REF = "layoutRef";
	public static final String PROPERTY_SCRIPT = "script";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_REPORT_DATASOURCE_ID = "reportDatasourceId";
	public static final String TAG_REPORT_ID = "reportId";
	public static final String TAG_LAYOUT_REF = "layoutRef";
	public static final String TAG_SCRIPT = "script";
	public static final String ATTR_NAME = "name";
	public static final String TAG_NAME = "name";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String TAG_REPORT_DATASOURCE_SERVICE_LINK = "ReportDatasourceServiceLink";
	public static final String TAG_REPORT_DATASOURCE_IC_LINK = "ReportDatasourceICLink";
	public static final String TAG_REPORT_DATASOURCE_LAYOUT_LINK = "ReportDatasourceLayoutLink";
	/**
	 * Audit values taken from an imported element by overlay and written back out by export. They
	 * are kept apart from the live lastModified and lastModifiedByUserId fields, so importing
	 * never overwrites the current audit data.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * Validator fields are transient and start null, so getPropertyValidator builds them on first
	 * request and again after deserialization.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.ReportDatasource> reportDatasourceId;
	protected transient BigDecimalPropertyValidator reportDatasourceIdValidator;
	protected ID<POType.Report> reportId;
	protected transient BigDecimalPropertyValidator reportIdValidator;
	protected Reference<POType.Layout> layoutRef;
	protected String script;
	protected transient StringPropertyValidator scriptValidator;
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	/**
	 * Each new instance gets a fresh random guid at construction. overlay replaces it with the
	 * imported value when one is present, and clonePO always gives the copy a new one.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Package-private with no property-change event, so setting it never marks the record modified
	 * and it does not appear in getPropertyNames.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
	/**
	 * Child lists are created on demand by their getters and add methods. Code inside this class
	 * can therefore loop over the getters without a null check, though the fields themselves may
	 * still be null.
	 */
	protected List<ReportDatasourceServiceLink> reportDatasourceServiceLinks;
	/**
	 * Children taken out through a remove method wait here until syncWithServer marks each one
	 * RECORD_STATE_REMOVED and drops the list. Adding a child back takes it out of this list
	 * again.
	 */
	protected List<ReportDatasourceServiceLink> removed_reportDatasourceServiceLinks;
	protected List<ReportDatasourceICLink> reportDatasourceICLinks;
	protected List<ReportDatasourceICLink> removed_reportDatasourceICLinks;
	protected List<ReportDatasourceLayoutLink> reportDatasourceLayoutLinks;
	protected List<ReportDatasourceLayoutLink> removed_reportDatasourceLayoutLinks;
	/**
	 * Names of properties changed since the last clearLocalModificationState. The set is created
	 * on the first change and replaced by an empty set when cleared.
	 */
	protected Set<String> changedProperties;
	/**
	 * The in-memory parent. When it is null, the stored reportId stands in for it.
	 */
	protected Report parent;
    /**
     * Shared function that maps a datasource to its parent report id through getParentId, so the
     * id is found even when only reportId is known.
     */
    public static final UnaryFunction<ReportDatasourceAutoGen, ID<POType.Report>, RuntimeException> getParentIdFunction = new UnaryFunction<ReportDatasourceAutoGen, ID<POType.Report>, RuntimeException>() {
        public ID<POType.Report> execute(ReportDatasourceAutoGen po) {
            return po.getParentId();
        }
    };
	
	public ReportDatasourceAutoGen() {
		// empty ctor
	}
	
	/**
	 * Goes through setParent, so reportId is filled from the parent at once, and that change is
	 * recorded as a modified property.
	 */
	public ReportDatasourceAutoGen(Report parent) {
		this();
		setParent(parent);
	}

	public Report getParent() {
		return parent;
	}

	/**
	 * Keeps reportId in step with the parent. Passing null clears both fields, and each call fires
	 * a reportId property change.
	 */
	public void setParent(Report parent) {
		this.parent = parent;
		setReportId(parent == null ? null : parent.getId());
	}
	
    /**
     * Prefers the live parent's id and falls back to the stored reportId for a datasource loaded
     * without its parent object.
     */
    public ID<POType.Report> getParentId() {
        return parent == null ? getReportId() : parent.getId();
    }
	
	/**
	 * The object id is the reportDatasourceId property, so setId fires the same property change as
	 * setReportDatasourceId.
	 */
	public ID<POType.ReportDatasource> getId() {
		return getReportDatasourceId();
	}
	
	public void setId(ID<POType.ReportDatasource> newValue) {
		setReportDatasourceId(newValue);
	}
	
	/**
	 * Runs the inherited checks first and then lets each child in the service, IC and layout lists
	 * add its own errors to the same collection. The result is one flat list covering the whole
	 * subtree.
	 */
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
		if (getReportDatasourceServiceLinks() != null) {
			for (Iterator iterator = getReportDatasourceServiceLinks().iterator(); iterator.hasNext();) {
				
				TWModelObject child = (TWModelObject) ((ReportDatasourceServiceLink) iterator.next());
				
				child.validate(validationErrors);
			}
		}
		if (getReportDatasourceICLinks() != null) {
			for (Iterator iterator = getReportDatasourceICLinks().iterator(); iterator.hasNext();) {
				
				TWModelObject child = (TWModelObject) ((ReportDatasourceICLink) iterator.next());
				
				child.validate(validationErrors);
			}
		}
		if (getReportDatasourceLayoutLinks() != null) {
			for (Iterator iterator = getReportDatasourceLayoutLinks().iterator(); iterator.hasNext();) {
				
				TWModelObject child = (TWModelObject) ((ReportDatasourceLayoutLink) iterator.next());
				
				child.validate(validationErrors);
			}
		}
	}
	
	/**
	 * Passes the same context down to every existing child. Children added later with the
	 * no-argument add methods copy the context themselves, but the add overloads that take an
	 * existing object do not.
	 */
	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
		if (getReportDatasourceServiceLinks() != null) {
			for (Iterator iterator = getReportDatasourceServiceLinks().iterator(); iterator.hasNext();) {
				
				ReportDatasourceServiceLink child = (ReportDatasourceServiceLink) iterator.next();
				child.setVersioningContext(context);
			}
		}
		if (getReportDatasourceICLinks() != null) {
			for (Iterator iterator = getReportDatasourceICLinks().iterator(); iterator.hasNext();) {
				
				ReportDatasourceICLink child = (ReportDatasourceICLink) iterator.next();
				child.setVersioningContext(context);
			}
		}
		if (getReportDatasourceLayoutLinks() != null) {
			for (Iterator iterator = getReportDatasourceLayoutLinks().iterator(); iterator.hasNext();) {
				
				ReportDatasourceLayoutLink child = (ReportDatasourceLayoutLink) iterator.next();
				child.setVersioningContext(context);
			}
		}
	}

	/**
	 * HTML rendering of the stored markup, used by export. getDescription() gives the plain-text
	 * form instead.
	 */
	public String getRichDescription() {
		return this.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}
    
    /**
     * This returns a rich text version of the description. The provided formatter is used to translate the internal
     * markup to the desired format.
     */
    public String getDescription(RichTextFormatter formatter)
    {
        // Passes the raw stored description through the given formatter. What a null description
        // yields is up to the formatter.
        return formatter.format(description);
    }

	public final POType getPOType() {
		return POType.ReportDatasource;
	}
    
    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }
    
    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }
    
    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }
    
    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }
    
    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

	/**
	 * Appends to l every reference held by this subtree. Each child gets a location extended with
	 * its kind and external id plus a slash, so a location of "a/" becomes
	 * "a/reportDatasourceServiceLink:<external id>/" for a service link. Children are visited
	 * first, then layoutRef, then the attachments in the description.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
		
		if (getReportDatasourceServiceLinks() != null) {
			for (Iterator iterator=getReportDatasourceServiceLinks().iterator(); iterator.hasNext(); ) {
				
				ReportDatasourceServiceLink child = (ReportDatasourceServiceLink) iterator.next();
				String newlocation = location + "reportDatasourceServiceLink:" + ID.toExternalString(child.getId()) + "/";	
				child.internalFindDependencies(sourceId, newlocation, l);
				
			}
		}
		if (getReportDatasourceICLinks() != null) {
			for (Iterator iterator=getReportDatasourceICLinks().iterator(); iterator.hasNext(); ) {
				
				ReportDatasourceICLink child = (ReportDatasourceICLink) iterator.next();
				String newlocation = location + "reportDatasourceICLink:" + ID.toExternalString(child.getId()) + "/";	
				child.internalFindDependencies(sourceId, newlocation, l);
				
			}
		}
		if (getReportDatasourceLayoutLinks() != null) {
			for (Iterator iterator=getReportDatasourceLayoutLinks().iterator(); iterator.hasNext(); ) {
				
				ReportDatasourceLayoutLink child = (ReportDatasourceLayoutLink) iterator.next();
				String newlocation = location + "reportDatasourceLayoutLink:" + ID.toExternalString(child.getId()) + "/";	
				child.internalFindDependencies(sourceId, newlocation, l);
				
			}
		}
		// A null layoutRef adds no dependency. Otherwise its path is the incoming location
		// followed by "layoutRef".
		if (layoutRef != null) {
			PODependency dependency = new PODependency(sourceId, location + "layoutRef", layoutRef);
			l.add(dependency);
		}
		String temp = description;
		// Asset links found in the description markup, keyed by asset id and mapped to a branch id
		// that may be null.
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
		if (attachments != null && attachments.size() > 0) {
			for (Iterator<ID<POType.ManagedAsset>> iterator=attachments.keySet().iterator(); iterator.hasNext(); ) {
				ID<POType.ManagedAsset> assetId = iterator.next();
				ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference = null;
				if (targetId != null)
					{
                    // When the link names a branch, the reference records it. Otherwise the
                    // reference carries only the asset id.
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                    }
				else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                    }
				// Attachment locations are built from the asset id alone and do not start with the
				// incoming location prefix, unlike the child and layoutRef paths above.
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
				l.add(dependency);
			}
		}
	}
	
	/**
	 * Applies an old-to-new reference map across the subtree and returns true if anything changed.
	 * Children are updated first and their results are ORed together. Then layoutRef is swapped
	 * when it is a key in the map, and last the managed-asset links inside the description are
	 * rewritten.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean rc = false;
		if (getReportDatasourceServiceLinks() != null) {
			for (Iterator iterator = getReportDatasourceServiceLinks().iterator(); iterator.hasNext();) {
				
				ReportDatasourceServiceLink child = (ReportDatasourceServiceLink) iterator.next();
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (getReportDatasourceICLinks() != null) {
			for (Iterator iterator = getReportDatasourceICLinks().iterator(); iterator.hasNext();) {
				
				ReportDatasourceICLink child = (ReportDatasourceICLink) iterator.next();
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (getReportDatasourceLayoutLinks() != null) {
			for (Iterator iterator = getReportDatasourceLayoutLinks().iterator(); iterator.hasNext();) {
				
				ReportDatasourceLayoutLink child = (ReportDatasourceLayoutLink) iterator.next();
				rc |= child.updateExternalDependencies(dependencyUpdates);
			}
		}
		if (layoutRef != null) {
			Reference key = layoutRef;
			if (dependencyUpdates.containsKey(key)) {
				// The replacement is cast to a layout reference and set through the setter, so the
				// change is recorded as a modified property.
				setLayoutRef(POType.Layout.cast(dependencyUpdates.get(key)));
				rc = true;
			}
		}
		String temp = description;
		String updatedDoc = temp;
		
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

	    // collect the updates that change a ManagedAsset reference:
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        Set keys = dependencyUpdates.keySet();
        // Keeps only entries whose key is a managed-asset Reference and whose value is a different
        // object from the key. An entry that maps a key to the very same object is skipped.
        for (Object thisKey : keys) {
        	if ((thisKey instanceof Reference) && POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
        		if (thisKey != dependencyUpdates.get(thisKey)) {
        			managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
        		}
        	}
        }
		// The description is parsed only when a managed-asset update exists. It is rewritten only
		// when the parse finds at least one attachment, so a description without asset links is
		// left untouched.
		if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
			attachments = DescriptionDependencyResolver.resolve(temp);
			if (attachments != null && !attachments.isEmpty()) {
				// Rewrite the attachment links in the description with the targets supplied in the updates
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}
		// Assigns the field directly, so no property change fires and the description is not
		// marked modified. The change still counts in the return value. For example, a description
		// linking one asset whose id appears in the map comes back as a different string, and the
		// method returns true.
		if (updatedDoc != null && !updatedDoc.equals(temp)) {
            description = updatedDoc;
            rc = true;
		}
		return rc;
	}

	/**
	 * Returns one cached validator per known property, building and binding it to this object on
	 * first use. String validators for name, description, guid and originalLastModifiedByUser get
	 * maximum lengths of 64, 4000, 128 and 50. Names not matched here, including layoutRef and
	 * versionId, go to the superclass.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		
		if (propertyName.equals("reportDatasourceId")) {
			if (reportDatasourceIdValidator == null) {
				reportDatasourceIdValidator = new BigDecimalPropertyValidator();
				reportDatasourceIdValidator.setPropertyName(propertyName);
				reportDatasourceIdValidator.setModelObject(this);
			
			}
			return reportDatasourceIdValidator;
		
		} else if (propertyName.equals("reportId")) {
			if (reportIdValidator == null) {
				reportIdValidator = new BigDecimalPropertyValidator();
				reportIdValidator.setPropertyName(propertyName);
				reportIdValidator.setModelObject(this);
			
			}
			return reportIdValidator;
		
		} else if (propertyName.equals("script")) {
			if (scriptValidator == null) {
				scriptValidator = new StringPropertyValidator();
				scriptValidator.setPropertyName(propertyName);
				scriptValidator.setModelObject(this);
			
			}
			return scriptValidator;
		
		} else if (propertyName.equals("name")) {
			if (nameValidator == null) {
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(64);
			}
			return nameValidator;
		
		} else if (propertyName.equals("description")) {
			if (descriptionValidator == null) {
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
				descriptionValidator.setLength(4000);
			}
			return descriptionValidator;
		
		} else if (propertyName.equals("guid")) {
			if (guidValidator == null) {
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
			return guidValidator;
		
		} else if (propertyName.equals("lastModified")) {
			if (lastModifiedValidator == null) {
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		
		} else if (propertyName.equals("lastModifiedByUserId")) {
			if (lastModifiedByUserIdValidator == null) {
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			
			}
			return lastModifiedByUserIdValidator;
		
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
		    if (originalLastModifiedValidator == null) {
		        originalLastModifiedValidator = new DatePropertyValidator();
		        originalLastModifiedValidator.setPropertyName(propertyName);
		        originalLastModifiedValidator.setModelObject(this);
		    }
		    return originalLastModifiedValidator;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
		    if (originalLastModifiedByUserValidator == null) {
		        originalLastModifiedByUserValidator = new StringPropertyValidator();
		        originalLastModifiedByUserValidator.setPropertyName(propertyName);
		        originalLastModifiedByUserValidator.setModelObject(this);
		        originalLastModifiedByUserValidator.setLength(50);
		    }
		    return originalLastModifiedByUserValidator;
		}
		return super.getPropertyValidator(propertyName);
	}

	/**
	 * Adds this class's property names to the collection the superclass returns, so the caller
	 * gets inherited and local names together.
	 */
	public Collection<String> getPropertyNames() {
		Collection<String> result = super.getPropertyNames();
		
		
		result.add("reportDatasourceId");
		result.add("reportId");
		result.add("layoutRef");
		result.add("script");
		result.add("name");
		result.add("description");
		result.add("guid");
		result.add("versionId");
		result.add("lastModified");
		result.add("lastModifiedByUserId");
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	
	
	/**
	 * Reads a field by property name. For description, the localized text for the current user's
	 * locale wins when LibraryNLS has one, and otherwise the raw stored markup is returned, not
	 * the plain-text form that getDescription() gives.
	 */
	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals("reportDatasourceId")) {
			return reportDatasourceId;
		} else if (propertyName.equals("reportId")) {
			return reportId;
		} else if (propertyName.equals("layoutRef")) {
			return layoutRef;
		} else if (propertyName.equals("script")) {
			return script;
		} else if (propertyName.equals("name")) {
			return name;
		} else if (propertyName.equals("description")) {
			String descriptionNL = this.getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if (descriptionNL != null)
			{
				return descriptionNL;
			}
			return description;
		} else if (propertyName.equals("guid")) {
			return guid;
		} else if (propertyName.equals("versionId")) {
			return versionId;
		} else if (propertyName.equals("lastModified")) {
			return lastModified;
		} else if (propertyName.equals("lastModifiedByUserId")) {
			return lastModifiedByUserId;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
		}
		return super.getPropertyValue(propertyName);
	}
	
    /**
     * Only description is localized here. Its lookup key is the external form of this object's id
     * followed by ".description".
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals("description")) {
            return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".description", locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

	/**
	 * Routes each known name through its setter, so the change is recorded and, for description,
	 * reformatted. The casts are unchecked, so a value of the wrong type throws
	 * ClassCastException. It returns true when the name is handled here and otherwise leaves the
	 * answer to the superclass.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals("reportDatasourceId")) {
			setReportDatasourceId((ID<POType.ReportDatasource>) propertyValue);
			return true;
		} else if (propertyName.equals("reportId")) {
			setReportId((ID<POType.Report>) propertyValue);
			return true;
		} else if (propertyName.equals("layoutRef")) {
			setLayoutRef((Reference<POType.Layout>) propertyValue);
			return true;
		} else if (propertyName.equals("script")) {
			setScript((String) propertyValue);
			return true;
		} else if (propertyName.equals("name")) {
			setName((String) propertyValue);
			return true;
		} else if (propertyName.equals("description")) {
			setDescription((String) propertyValue);
			return true;
		} else if (propertyName.equals("guid")) {
			setGuid((String) propertyValue);
			return true;
		} else if (propertyName.equals("versionId")) {
			setVersionId((TWUUID) propertyValue);
			return true;
		} else if (propertyName.equals("lastModified")) {
			setLastModified((Timestamp) propertyValue);
			return true;
		} else if (propertyName.equals("lastModifiedByUserId")) {
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
		    setOriginalLastModified((Timestamp) propertyValue);
		    return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
		    setOriginalLastModifiedByUser((String) propertyValue);
		    return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	/**
	 * True as soon as the inherited check or any single child reports a change. The child lists
	 * are checked in order and the first hit stops the search.
	 */
	public boolean isLocallyModified() {
		// check the attributes of this object.
		if (super.isLocallyModified())
			return true;
		
		// check child objects.
		for (ReportDatasourceServiceLink current : this.getReportDatasourceServiceLinks())
		{
			if (current.isLocallyModified())
				return true;
		}
		
		for (ReportDatasourceICLink current : this.getReportDatasourceICLinks())
		{
			if (current.isLocallyModified())
				return true;
		}
		
		for (ReportDatasourceLayoutLink current : this.getReportDatasourceLayoutLinks())
		{
			if (current.isLocallyModified())
				return true;
		}
		return false;
	}
	
	/**
	 * Prepares this record before any child, going in service, IC, then layout order.
	 */
	public void prepareSave(){
	    super.prepareSave();
		// pre-process children.
		for (ReportDatasourceServiceLink current : this.getReportDatasourceServiceLinks())
		{
			current.prepareSave();
		}
		
		for (ReportDatasourceICLink current : this.getReportDatasourceICLinks())
		{
			current.prepareSave();
		}
		
		for (ReportDatasourceLayoutLink current : this.getReportDatasourceLayoutLinks())
		{
			current.prepareSave();
		}
	}
	
	
	/**
	 * Clears the inherited and child state first, then replaces the changed-property set. After
	 * this call, isPropertyModified is false for every name.
	 */
	public void clearLocalModificationState() {
		
		super.clearLocalModificationState();
		// clear state on children.
		for (ReportDatasourceServiceLink current : this.getReportDatasourceServiceLinks())
		{
			current.clearLocalModificationState();
		}
		for (ReportDatasourceICLink current : this.getReportDatasourceICLinks())
		{
			current.clearLocalModificationState();
		}
		for (ReportDatasourceLayoutLink current : this.getReportDatasourceLayoutLinks())
		{
			current.clearLocalModificationState();
		}
		changedProperties = CollectionsFactory.newHashSet();
	}	

	/**
	 * The inherited event fires every time. The property is marked modified unless both values are
	 * non-null and equal, so a change from null to null still marks it. Setting a name of "A" over
	 * "A" does not.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName,oldValue, newValue);
		if (oldValue != null && newValue != null ) {
			if (oldValue.equals(newValue))  {
					return; // an unchanged value is not marked modified.
			}
		}		
		setPropertyModified(propName, true);
	}
	

	/**
	 * Passing false removes the name from the set. A name that was never marked is simply ignored.
	 */
	protected void setPropertyModified(String property, boolean modified) {
		if (this.changedProperties == null) {
			this.changedProperties = CollectionsFactory.newHashSet();
		}
		if (modified) {
			this.changedProperties.add(property);
		} else {
			this.changedProperties.remove(property);
		}
	}
	
	public boolean isPropertyModified(String property) {
		return this.changedProperties != null && this.changedProperties.contains(property);
	}
	
	/**
	 * Applies the new state to this record and then to every child's own subtree.
	 */
	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
		if (this.getReportDatasourceServiceLinks() != null) {
			for (Iterator iterator = this.getReportDatasourceServiceLinks().iterator(); iterator.hasNext() ;) {
				
				AbstractPO po = (AbstractPO) ((ReportDatasourceServiceLink) iterator.next());
				po.setRecordStateRecursively(newState);
			}
		}
		if (this.getReportDatasourceICLinks() != null) {
			for (Iterator iterator = this.getReportDatasourceICLinks().iterator(); iterator.hasNext() ;) {
				
				AbstractPO po = (AbstractPO) ((ReportDatasourceICLink) iterator.next());
				po.setRecordStateRecursively(newState);
			}
		}
		if (this.getReportDatasourceLayoutLinks() != null) {
			for (Iterator iterator = this.getReportDatasourceLayoutLinks().iterator(); iterator.hasNext() ;) {
				
				AbstractPO po = (AbstractPO) ((ReportDatasourceLayoutLink) iterator.next());
				po.setRecordStateRecursively(newState);
			}
		}
	}
	/**
	 * A record never saved is just dropped from the parent's list. A saved one is marked removed
	 * and handed to the parent's remove method. Either way, the parent must be set.
	 */
	public void remove() {
	    if (this.getRecordState() == RECORD_STATE_NEW) {
	        parent.unlistReportDatasource((ReportDatasource)this);
	    } else {
			this.setRecordState(RECORD_STATE_REMOVED);
			parent.removeReportDatasource((ReportDatasource) this);
			}
	}
	/**
	 * Syncs inherited state first. With a parent present, it copies the parent's id into reportId
	 * and marks the record up to date. Each live child is synced next. Each child in a removed
	 * list is marked RECORD_STATE_REMOVED, and that list is dropped, so the removal is reported
	 * only once.
	 */
	public void syncWithServer(Map updates) {
		super.syncWithServer(updates);
		if (parent != null) {
			setReportId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
		for (ReportDatasourceServiceLink current : this.getReportDatasourceServiceLinks()) {
			current.syncWithServer(updates);
			}
		if (removed_reportDatasourceServiceLinks != null) {
			for (ReportDatasourceServiceLink current : this.removed_reportDatasourceServiceLinks) {
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_reportDatasourceServiceLinks = null;
		}
		for (ReportDatasourceICLink current : this.getReportDatasourceICLinks()) {
			current.syncWithServer(updates);
			}
		if (removed_reportDatasourceICLinks != null) {
			for (ReportDatasourceICLink current : this.removed_reportDatasourceICLinks) {
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_reportDatasourceICLinks = null;
		}
		for (ReportDatasourceLayoutLink current : this.getReportDatasourceLayoutLinks()) {
			current.syncWithServer(updates);
			}
		if (removed_reportDatasourceLayoutLinks != null) {
			for (ReportDatasourceLayoutLink current : this.removed_reportDatasourceLayoutLinks) {
				current.setRecordState(RECORD_STATE_REMOVED);
			}
			removed_reportDatasourceLayoutLinks = null;
		}
	}

	public ID<POType.ReportDatasource> getReportDatasourceId() {
		return reportDatasourceId;
	}
	
	/**
	 * Each setter stores the new value before firing, so listeners that read the field see the new
	 * value. firePropertyChange then decides whether to mark the property modified.
	 */
	public void setReportDatasourceId(ID<POType.ReportDatasource> newValue) {
		ID<POType.ReportDatasource> oldValue = reportDatasourceId;
		reportDatasourceId = newValue;
		firePropertyChange("reportDatasourceId", oldValue, newValue);
	}

	public ID<POType.Report> getReportId() {
		return reportId;
	}
	
	public void setReportId(ID<POType.Report> newValue) {
		ID<POType.Report> oldValue = reportId;
		reportId = newValue;
		firePropertyChange("reportId", oldValue, newValue);
	}

	public Reference<POType.Layout> getLayoutRef() {
		return layoutRef;
	}
	
	public void setLayoutRef(Reference<POType.Layout> newValue) {
		Reference<POType.Layout> oldValue = layoutRef;
		layoutRef = newValue;
		firePropertyChange("layoutRef", oldValue, newValue);
	}

	public String getScript() {
		return script;
	}
	
	public void setScript(String newValue) {
		String oldValue = script;
		script = newValue;
		firePropertyChange("script", oldValue, newValue);
	}

	public String getName() {
		return name;
	}
	
	public void setName(String newValue) {
		String oldValue = name;
		name = newValue;
		firePropertyChange("name", oldValue, newValue);
	}

	public String getDescription() {
		return this.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}
	
	/**
	 * When the inherited loaded flag is set, the input is first converted by the storage
	 * formatter. Otherwise it is stored as given. The event carries the stored form, so equality
	 * is judged on that form.
	 */
	public void setDescription(String newValue) {
		String oldValue = description;
		if (loaded) {
			description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		} else {
			description = newValue;
		}
		firePropertyChange("description", oldValue, description);
	}

	public String getGuid() {
		return guid;
	}
	
	public void setGuid(String newValue) {
		String oldValue = guid;
		guid = newValue;
		firePropertyChange("guid", oldValue, newValue);
	}

	public TWUUID getVersionId() {
		return versionId;
	}
	
	public void setVersionId(TWUUID newValue) {
		TWUUID oldValue = versionId;
		versionId = newValue;
		firePropertyChange("versionId", oldValue, newValue);
	}

	public Timestamp getLastModified() {
		return lastModified;
	}
	
	public void setLastModified(Timestamp newValue) {
		Timestamp oldValue = lastModified;
		lastModified = newValue;
		firePropertyChange("lastModified", oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId() {
		return lastModifiedByUserId;
	}
	
	public void setLastModifiedByUserId(ID<POType.User> newValue) {
		ID<POType.User> oldValue = lastModifiedByUserId;
		lastModifiedByUserId = newValue;
		firePropertyChange("lastModifiedByUserId", oldValue, newValue);
	}

	/**
	 * Never returns null, and the list returned is the live backing list.
	 */
	public List<ReportDatasourceServiceLink> getReportDatasourceServiceLinks() {
		if (reportDatasourceServiceLinks == null) {
			reportDatasourceServiceLinks = CollectionsFactory.newArrayList();
		}
		return reportDatasourceServiceLinks;
	}
	
	/**
	 * May return null when nothing has been removed since the last sync.
	 */
	public List<ReportDatasourceServiceLink> getRemovedReportDatasourceServiceLinks() {
		return removed_reportDatasourceServiceLinks;
	}
	/**
	 * Creates a child already bound to this datasource and sharing its versioning context, appends
	 * it, and fires an added event.
	 */
	public ReportDatasourceServiceLink addReportDatasourceServiceLink() {
		ReportDatasourceServiceLink result = new ReportDatasourceServiceLink((ReportDatasource) this);
		if (reportDatasourceServiceLinks == null) {
			reportDatasourceServiceLinks = CollectionsFactory.newArrayList();
		}
		reportDatasourceServiceLinks.add(result);
		result.setParent((ReportDatasource) this);
		result.setVersioningContext(((ReportDatasource) this).getVersioningContext());
		fireObjectAdded(result);
		return result; 
	}
	/**
	 * Re-attaches an existing child. If it was waiting in the removed list, it is taken out and
	 * marked modified. If it still carries the removed state without being in that list, it and
	 * its subtree are set to new. It is then appended with this as parent, but its versioning
	 * context is left as it was.
	 */
	public ReportDatasourceServiceLink addReportDatasourceServiceLink(ReportDatasourceServiceLink result) {
		if (reportDatasourceServiceLinks == null) {
			reportDatasourceServiceLinks = CollectionsFactory.newArrayList();
		}
		if (removed_reportDatasourceServiceLinks != null) {
			if (removed_reportDatasourceServiceLinks.remove(result)) {
				result.setRecordState(RECORD_STATE_MODIFIED);
			}
		}
		if (result.getRecordState() == RECORD_STATE_REMOVED) {
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		reportDatasourceServiceLinks.add(result);
		result.setParent((ReportDatasource) this);
		fireObjectAdded(result);
		return result; 
	}
	
	/**
	 * Drops the child from the list without adding it to the removed list, so a later sync does
	 * not mark it removed. This is the path remove() uses for children that were never saved.
	 */
	public void unlistReportDatasourceServiceLink(ReportDatasourceServiceLink obj){
		if (reportDatasourceServiceLinks != null) {
			reportDatasourceServiceLinks.remove(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Moves the child from the live list to the removed list so syncWithServer can mark it
	 * RECORD_STATE_REMOVED. Nothing happens while the live list is still null.
	 */
	public void removeReportDatasourceServiceLink(ReportDatasourceServiceLink obj){
		if (reportDatasourceServiceLinks != null) {
			reportDatasourceServiceLinks.remove(obj);
			if (removed_reportDatasourceServiceLinks == null) {
				removed_reportDatasourceServiceLinks = new ArrayList<ReportDatasourceServiceLink>();
			}
			removed_reportDatasourceServiceLinks.add(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Never returns null, and the list returned is the live backing list.
	 */
	public List<ReportDatasourceICLink> getReportDatasourceICLinks() {
		if (reportDatasourceICLinks == null) {
			reportDatasourceICLinks = CollectionsFactory.newArrayList();
		}
		return reportDatasourceICLinks;
	}
	
	/**
	 * May return null when nothing has been removed since the last sync.
	 */
	public List<ReportDatasourceICLink> getRemovedReportDatasourceICLinks() {
		return removed_reportDatasourceICLinks;
	}
	/**
	 * Creates a child already bound to this datasource and sharing its versioning context, appends
	 * it, and fires an added event.
	 */
	public ReportDatasourceICLink addReportDatasourceICLink() {
		ReportDatasourceICLink result = new ReportDatasourceICLink((ReportDatasource) this);
		if (reportDatasourceICLinks == null) {
			reportDatasourceICLinks = CollectionsFactory.newArrayList();
		}
		reportDatasourceICLinks.add(result);
		result.setParent((ReportDatasource) this);
		result.setVersioningContext(((ReportDatasource) this).getVersioningContext());
		fireObjectAdded(result);
		return result; 
	}
	/**
	 * Same re-attach rules as the service-link overload: it leaves the removed list marked
	 * modified, or the removed state becomes new, and it is appended with this as parent.
	 */
	public ReportDatasourceICLink addReportDatasourceICLink(ReportDatasourceICLink result) {
		if (reportDatasourceICLinks == null) {
			reportDatasourceICLinks = CollectionsFactory.newArrayList();
		}
		if (removed_reportDatasourceICLinks != null) {
			if (removed_reportDatasourceICLinks.remove(result)) {
				result.setRecordState(RECORD_STATE_MODIFIED);
			}
		}
		if (result.getRecordState() == RECORD_STATE_REMOVED) {
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		reportDatasourceICLinks.add(result);
		result.setParent((ReportDatasource) this);
		fireObjectAdded(result);
		return result; 
	}
	
	/**
	 * Drops the child from the list without adding it to the removed list, so a later sync does
	 * not mark it removed.
	 */
	public void unlistReportDatasourceICLink(ReportDatasourceICLink obj){
		if (reportDatasourceICLinks != null) {
			reportDatasourceICLinks.remove(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Moves the child from the live list to the removed list for the next sync. Nothing happens
	 * while the live list is still null.
	 */
	public void removeReportDatasourceICLink(ReportDatasourceICLink obj){
		if (reportDatasourceICLinks != null) {
			reportDatasourceICLinks.remove(obj);
			if (removed_reportDatasourceICLinks == null) {
				removed_reportDatasourceICLinks = new ArrayList<ReportDatasourceICLink>();
			}
			removed_reportDatasourceICLinks.add(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Never returns null, and the list returned is the live backing list.
	 */
	public List<ReportDatasourceLayoutLink> getReportDatasourceLayoutLinks() {
		if (reportDatasourceLayoutLinks == null) {
			reportDatasourceLayoutLinks = CollectionsFactory.newArrayList();
		}
		return reportDatasourceLayoutLinks;
	}
	
	/**
	 * May return null when nothing has been removed since the last sync.
	 */
	public List<ReportDatasourceLayoutLink> getRemovedReportDatasourceLayoutLinks() {
		return removed_reportDatasourceLayoutLinks;
	}
	/**
	 * Creates a child already bound to this datasource and sharing its versioning context, appends
	 * it, and fires an added event.
	 */
	public ReportDatasourceLayoutLink addReportDatasourceLayoutLink() {
		ReportDatasourceLayoutLink result = new ReportDatasourceLayoutLink((ReportDatasource) this);
		if (reportDatasourceLayoutLinks == null) {
			reportDatasourceLayoutLinks = CollectionsFactory.newArrayList();
		}
		reportDatasourceLayoutLinks.add(result);
		result.setParent((ReportDatasource) this);
		result.setVersioningContext(((ReportDatasource) this).getVersioningContext());
		fireObjectAdded(result);
		return result; 
	}
	/**
	 * Same re-attach rules as the other overloads: it leaves the removed list marked modified, or
	 * the removed state becomes new, and it is appended with this as parent.
	 */
	public ReportDatasourceLayoutLink addReportDatasourceLayoutLink(ReportDatasourceLayoutLink result) {
		if (reportDatasourceLayoutLinks == null) {
			reportDatasourceLayoutLinks = CollectionsFactory.newArrayList();
		}
		if (removed_reportDatasourceLayoutLinks != null) {
			if (removed_reportDatasourceLayoutLinks.remove(result)) {
				result.setRecordState(RECORD_STATE_MODIFIED);
			}
		}
		if (result.getRecordState() == RECORD_STATE_REMOVED) {
			result.setRecordStateRecursively(RECORD_STATE_NEW);
		}
		reportDatasourceLayoutLinks.add(result);
		result.setParent((ReportDatasource) this);
		fireObjectAdded(result);
		return result; 
	}
	
	/**
	 * Drops the child from the list without adding it to the removed list, so a later sync does
	 * not mark it removed.
	 */
	public void unlistReportDatasourceLayoutLink(ReportDatasourceLayoutLink obj){
		if (reportDatasourceLayoutLinks != null) {
			reportDatasourceLayoutLinks.remove(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Moves the child from the live list to the removed list for the next sync. Nothing happens
	 * while the live list is still null.
	 */
	public void removeReportDatasourceLayoutLink(ReportDatasourceLayoutLink obj){
		if (reportDatasourceLayoutLinks != null) {
			reportDatasourceLayoutLinks.remove(obj);
			if (removed_reportDatasourceLayoutLinks == null) {
				removed_reportDatasourceLayoutLinks = new ArrayList<ReportDatasourceLayoutLink>();
			}
			removed_reportDatasourceLayoutLinks.add(obj);
			fireObjectRemoved(obj);
		}
	}

	/**
	 * Writes the record into element. The original audit values go under the lastModified and
	 * lastModifiedBy tags that overlay reads back into the original* fields. Name is written as an
	 * attribute and description as HTML. Each child then becomes its own tagged sub-element, in
	 * service, IC, then layout order. Any failure is rethrown as ExportImportException.
	 */
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		try {
			
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_DATASOURCE_ID, getReportDatasourceId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_ID, getReportId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_REF, getLayoutRef()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SCRIPT, getScript()));
			element.setAttribute(ATTR_NAME, getName());
			element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
			for (ReportDatasourceServiceLink current : this.getReportDatasourceServiceLinks()) {
				Element newElement = new Element(TAG_REPORT_DATASOURCE_SERVICE_LINK);
				current.export(newElement, exportImportContext);
				element.addContent(newElement); 
			}
			for (ReportDatasourceICLink current : this.getReportDatasourceICLinks()) {
				Element newElement = new Element(TAG_REPORT_DATASOURCE_IC_LINK);
				current.export(newElement, exportImportContext);
				element.addContent(newElement); 
			}
			for (ReportDatasourceLayoutLink current : this.getReportDatasourceLayoutLinks()) {
				Element newElement = new Element(TAG_REPORT_DATASOURCE_LAYOUT_LINK);
				current.export(newElement, exportImportContext);
				element.addContent(newElement); 
			}
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Reads an exported element into this object through the setters, so each value read counts as
	 * a change. Children found in the element are appended to the existing lists, not put in their
	 * place. Any failure is rethrown as ExportImportException.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		try {
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			// The id is applied only when the element has one, so an object that already has an id
			// keeps it when the element lacks it.
			ID<POType.ReportDatasource> subPOId = ExportImportUtil.getID(POType.ReportDatasource, element, TAG_REPORT_DATASOURCE_ID);
			if (subPOId != null)
			    setReportDatasourceId(subPOId);
			setLayoutRef(ExportImportUtil.getReference(POType.Layout, ExportImportUtil.getChildElement(element, TAG_LAYOUT_REF)));
			setScript(ExportImportUtil.getString(element, TAG_SCRIPT));
			setName(ExportImportUtil.getString(element, ATTR_NAME));
			// Goes through setDescription, so once the object is loaded the imported HTML is
			// converted by the storage formatter.
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
			// a missing guid gets a fresh one
			if(element.getChild(TAG_GUID) == null)
			{
				setGuid(TWUUID.newUUID().toString());	
			}
			else
			{
				setGuid(ExportImportUtil.getString(element, TAG_GUID));
			}	
			// Each child is made through the no-argument add method, so it gets this parent and
			// versioning context before overlay fills it.
			for (Element currentElement : (List<Element>) element.getChildren(TAG_REPORT_DATASOURCE_SERVICE_LINK)) {
				ReportDatasourceServiceLink current = this.addReportDatasourceServiceLink();
				current.overlay(currentElement, exportImportContext);
			}
			for (Element currentElement : (List<Element>) element.getChildren(TAG_REPORT_DATASOURCE_IC_LINK)) {
				ReportDatasourceICLink current = this.addReportDatasourceICLink();
				current.overlay(currentElement, exportImportContext);
			}
			for (Element currentElement : (List<Element>) element.getChildren(TAG_REPORT_DATASOURCE_LAYOUT_LINK)) {
				ReportDatasourceLayoutLink current = this.addReportDatasourceLayoutLink();
				current.overlay(currentElement, exportImportContext);
			}
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}
	
	/**
	 * Each field shows its modified flag in parentheses, for example "name(true) = X", followed by
	 * the superclass string.
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("reportDatasourceId" + "(" + isPropertyModified("reportDatasourceId") + ") = " + reportDatasourceId);
		buf.append(", reportId" + "(" + isPropertyModified("reportId") + ") = " + reportId);
		buf.append(", layoutRef" + "(" + isPropertyModified("layoutRef") + ") = " + layoutRef);
		buf.append(", script" + "(" + isPropertyModified("script") + ") = " + script);
		buf.append(", name" + "(" + isPropertyModified("name") + ") = " + name);
		buf.append(", description" + "(" + isPropertyModified("description") + ") = " + description);
		buf.append(", guid" + "(" + isPropertyModified("guid") + ") = " + guid);
		buf.append(", versionId" + "(" + isPropertyModified("versionId") + ") = " + versionId);
		buf.append(", lastModified" + "(" + isPropertyModified("lastModified") + ") = " + lastModified);
		buf.append(", lastModifiedByUserId" + "(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());		
		return buf.toString();
	}

	/**
	 * Dumps the raw fields, including description as stored markup, then each child as a
	 * lower-case-named element. Each child element is attached to root before the child fills it,
	 * and the inherited fields come last.
	 */
	public void toXML(Element root) {
		root.addContent(createElementWithContent("reportDatasourceId", reportDatasourceId));	
		root.addContent(createElementWithContent("reportId", reportId));	
		root.addContent(createElementWithContent("layoutRef", layoutRef));	
		root.addContent(createElementWithContent("script", script));	
		root.addContent(createElementWithContent("name", name));	
		root.addContent(createElementWithContent("description", description));	
		root.addContent(createElementWithContent("guid", guid));	
		root.addContent(createElementWithContent("versionId", versionId));	
		root.addContent(createElementWithContent("lastModified", lastModified));	
		root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));	
		for (ReportDatasourceServiceLink current : this.getReportDatasourceServiceLinks()) {
			Element newElement = new Element("reportDatasourceServiceLink");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		for (ReportDatasourceICLink current : this.getReportDatasourceICLinks()) {
			Element newElement = new Element("reportDatasourceICLink");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		for (ReportDatasourceLayoutLink current : this.getReportDatasourceLayoutLinks()) {
			Element newElement = new Element("reportDatasourceLayoutLink");
			root.addContent(newElement);
			current.toXML(newElement);
		}
		super.toXML(root);		
	}
	
	/**
	 * Builds a new datasource with no parent and no ids, a fresh guid, and the same versioning
	 * context and content fields. Each child is deep-cloned and pointed at the copy through its
	 * parent field directly, so no property-change event fires for that link. The copy is marked
	 * new so it saves as a separate record.
	 */
	public com.alvilin.client.persistence.common.AbstractPO clonePO() throws AlraNoException {
		ReportDatasource cloning = new ReportDatasource(null);
		cloning.setVersioningContext(this.getVersioningContext());
		cloning.setLayoutRef(layoutRef);
		cloning.setScript(script);
		cloning.setName(name);
		// Passes through setDescription, so when the copy is loaded the stored markup goes through
		// the storage formatter a second time.
		cloning.setDescription(description);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.reportDatasourceServiceLinks = CollectionsFactory.newArrayList();
		for (ReportDatasourceServiceLink current : this.getReportDatasourceServiceLinks()) {
			ReportDatasourceServiceLink currentCloning = (ReportDatasourceServiceLink) current.clonePO();
			currentCloning.parent = cloning;
			cloning.reportDatasourceServiceLinks.add(currentCloning);
		}
		cloning.reportDatasourceICLinks = CollectionsFactory.newArrayList();
		for (ReportDatasourceICLink current : this.getReportDatasourceICLinks()) {
			ReportDatasourceICLink currentCloning = (ReportDatasourceICLink) current.clonePO();
			currentCloning.parent = cloning;
			cloning.reportDatasourceICLinks.add(currentCloning);
		}
		cloning.reportDatasourceLayoutLinks = CollectionsFactory.newArrayList();
		for (ReportDatasourceLayoutLink current : this.getReportDatasourceLayoutLinks()) {
			ReportDatasourceLayoutLink currentCloning = (ReportDatasourceLayoutLink) current.clonePO();
			currentCloning.parent = cloning;
			cloning.reportDatasourceLayoutLinks.add(currentCloning);
		}
		cloning.setRecordState(RECORD_STATE_NEW);		
		return cloning;
	}

}
