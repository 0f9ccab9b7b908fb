/*
 * Persistent model of an InfoPath form library item: it holds the form's URL, template version,
 * data source class reference, name, rich-text description, GUID, version id and modification
 * stamps. Every tracked setter saves the old value, assigns the new one and calls
 * firePropertyChange, which records the property name in changedProperties unless the two values
 * are equal and non-null. Generic callers reach the same fields by name through getPropertyValue,
 * setPropertyValue and getPropertyValidator, which fall back to the superclass for unknown names.
 * export and overlay move the fields to and from XML elements. The dependency methods find and
 * rewrite references held in dataSourceClassRef and in attachment links inside the description.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * The class is abstract. clonePO builds the concrete InfoPathForm, and export and overlay read the
 * tag constants through InfoPathForm.
 */
@SuppressWarnings({ "serial", "unchecked", "rawtypes" })
public abstract class InfoPathFormAutoGen extends AbstractLibraryPO<POType.InfoPathForm> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {
	// These PROPERTY_* keys drive every by-name dispatch in this class and are the entries stored
	// in changedProperties. Changing a value changes which branch matches and what
	// isPropertyModified reports.
	public final static String PROPERTY_INFOPATH_FORM_ID = "infoPathFormId";
	public final static String PROPERTY_URL = "url";
	public final static String PROPERTY_TEMPLATE_VERSION = "templateVersion";
	public final static String PROPERTY_DATA_SOURCE_CLASS_REF = "dataSourceClassRef";
	public final static String PROPERTY_NAME = "name";
	public final static String PROPERTY_DESCRIPTION = "description";
	public final static String PROPERTY_GUID = "guid";
	public final static String PROPERTY_VERSION_ID = "versionId";
	public final static String PROPERTY_LAST_MODIFIED = "lastModified";
	public final static String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	
	// The original* keys name values that overlay reads from imported XML. They are kept apart
	// from the live lastModified, lastModifiedByUserId and versionId fields.
	public final static String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public final static String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public final static String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	
	// The value "lastModifiedBy" differs from TAG_LAST_MODIFIED_BY_USER_ID. export and overlay use
	// this tag for the original user string.
	public final static String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	
	public final static String TAG_INFOPATH_FORM_ID = "infoPathFormId";
	public final static String TAG_URL = "url";
	public final static String TAG_TEMPLATE_VERSION = "templateVersion";
	public final static String TAG_DATA_SOURCE_CLASS_REF = "dataSourceClassRef";
	// ATTR_NAME and TAG_NAME are both "name". export writes the name as an attribute of the
	// element, while overlay asks ExportImportUtil.getString for TAG_NAME.
	public final static String ATTR_NAME = "name";
	public final static String TAG_NAME = "name";
	public final static String TAG_DESCRIPTION = "description";
	public final static String TAG_GUID = "guid";
	public final static String TAG_VERSION_ID = "versionId";
	public final static String TAG_LAST_MODIFIED = "lastModified";
	public final static String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	
	
	
	// All validator fields are transient and are built lazily by getPropertyValidator. After
	// deserialization they are null and are rebuilt on the next request.
	protected String originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	
	// This id is also what getId returns. It is the source id for every dependency that
	// getExternalDependencies reports.
	protected ID<POType.InfoPathForm> infoPathFormId;
	protected transient BigDecimalPropertyValidator infoPathFormIdValidator;

    protected String url;
	protected transient StringPropertyValidator urlValidator;
	protected String templateVersion;
	protected transient StringPropertyValidator templateVersionValidator;
	// dataSourceClassRef has no validator of its own, so getPropertyValidator passes its name on
	// to the superclass.
	protected Reference<POType.TWClass> dataSourceClassRef;

	protected String name;
	protected transient StringPropertyValidator nameValidator;
		
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	// Each new instance starts with a freshly generated GUID. setGuid and overlay replace it, and
	// clonePO always gives the copy a new one.
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;

	protected TWUUID versionId;
	
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	
	// versionSummaryId has package access and no property key, so it is never change-tracked,
	// validated, exported or cloned.
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
	
    public InfoPathFormAutoGen() {
    	super();
    }
    
    // getId and setId go through the infoPathFormId accessors, so setting the id fires a change
    // for PROPERTY_INFOPATH_FORM_ID.
    public ID<POType.InfoPathForm> getId() {
    	return getInfoPathFormId();
    }
    
    public void setId(ID<POType.InfoPathForm> newValue) {
    	setInfoPathFormId(newValue);
    }
    
    public void validate(Collection<ValidationError> validationErrors) {
    	super.validate(validationErrors);
    }
    
    
   	public void setVersioningContext(VersioningContext context) {
   		super.setVersioningContext(context);
   	}

	// Collects into a fresh list, using this form's own id as the source and an empty location
	// prefix. The class reference therefore appears at location "dataSourceClassRef".
	public List<PODependency> getExternalDependencies() {
    		List<PODependency> ret = CollectionsFactory.newArrayList();
            internalFindDependencies(infoPathFormId, "", ret);
            return ret;
    	}

    	// Formats the stored description as HTML. getDescription() gives the PLAIN_TEXT form of
    	// the same field, and export uses this rich form.
    	public String getRichDescription() {
            return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));    		
    	}
		// The formatter runs on the raw field on every call. Nothing is cached.
		public String getDescription(RichTextFormatter formatter) {
    		return formatter.format(description);
    	}

    public final POType getPOType() {
        return (POType) POType.InfoPathForm;
    }

    final public TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    final public void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }
    
    // The original* accessors assign directly without firePropertyChange, so changes to them never
    // show up in isPropertyModified.
    public TWUUID getOriginalVersionId() { return originalVersionId; }
    public void setOriginalVersionId(TWUUID originalVersionId) { this.originalVersionId = originalVersionId; }

	public String getOriginalLastModifiedByUser() { return originalLastModifiedByUser; }
	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) { this.originalLastModifiedByUser = originalLastModifiedByUser; }

	public Timestamp getOriginalLastModified() { return originalLastModified; }
	public void setOriginalLastModified(Timestamp orignalLastModified) { this.originalLastModified = orignalLastModified; }


	// Appends to the given list and does not clear it. The location prefix is joined directly:
	// location "" gives "dataSourceClassRef", and location "a/" gives "a/dataSourceClassRef".
	// Attachment entries ignore the location argument.
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l ) {

		// find all the dependencies related to the fields of this class that are
		// of type POReference

		if (this.dataSourceClassRef != null) {
			PODependency dependency = new PODependency(sourceId, location //$NON-NLS-1$
					+ "dataSourceClassRef", this.dataSourceClassRef); //$NON-NLS-1$
			l.add(dependency);
		}
		
        // find attachment dependencies from the Description field
    	String temp = this.description;
    	
    	
    	
    	// The resolver scans the description for attachment links and maps each managed asset id
    	// to a branch id, which the loop below allows to be null.
    	Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
    	
        if(attachments != null && attachments.size() > 0) {
        	for(ID<POType.ManagedAsset> assetId : attachments.keySet()) {
        		AttachmentReference reference = null;
        		ID<POType.Branch> targetId = attachments.get(assetId);
        		// When a branch id is present, the reference carries it. Otherwise the
        		// two-argument constructor builds a reference with no branch.
        		if(targetId != null) {
        			reference = new AttachmentReference(
        					DependencyPath.EMPTY_PATH, assetId, targetId);
        		} else {
        			reference = new AttachmentReference(
        					DependencyPath.EMPTY_PATH, assetId);
        		}
        		
        		// For an asset whose external string is "A1", the location becomes
        		// "managedAsset:A1/attachmentRef", with one entry per distinct asset id.
        		String newLocation = "managedAsset:"
        				+ ID.toExternalString(assetId) + "/attachmentRef";
        		PODependency dependency = new PODependency(sourceId, newLocation,
        				reference);
                l.add(dependency);
        	}
        }
 	}

 	// Returns true if either the data source class reference or the description text was changed
 	// by the given old-to-new reference map.
 	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates ) {
 		
 		boolean rc = false;

		if (this.dataSourceClassRef != null) {
			Reference key = this.dataSourceClassRef;
			// The map is looked up with the current reference as key. The replacement is narrowed
			// through POType.TWClass.cast and stored through the setter, so the change is tracked.
			if (dependencyUpdates.containsKey(key)) {
				this.setDataSourceClassRef(POType.TWClass
						.cast(dependencyUpdates.get(key)));
				rc = true;
			}
		}
		
		// update attachment dependencies from the description field
		String temp = this.description;
		String updatedDoc = temp;
		
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
    	
    	// Keeps only ManagedAsset-typed keys. Entries whose value is the very same object as the
    	// key are skipped by the identity test, but equal yet distinct objects are kept.
    	Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
    	Set keys = dependencyUpdates.keySet();
    	for(Object thisKey : keys) {
    		if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
    			if (thisKey != dependencyUpdates.get(thisKey)) {
    				managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
    			}
    		}
    	}
    		
    	// The description is parsed only when there are asset updates, and it is rewritten only if
    	// it actually contains attachment links.
    	if(managedFileDependencyUpdates !=null && !managedFileDependencyUpdates.isEmpty()) { 		
    		attachments = DescriptionDependencyResolver.resolve(temp);
    		if(attachments != null && !attachments.isEmpty()) {
    			updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
    		}
    	}
    	
    	// The field is assigned directly, bypassing setDescription. No change event fires and no
    	// STORAGE formatting runs, so the change is reported only through the return value.
    	if (updatedDoc != null && !updatedDoc.equals(temp)) {
    		this.description = updatedDoc;
    		rc = true;    		
    	}

 		return rc;
 	}

 	
	// The validator class is named by a string, not a class literal.
	protected String getServerSideValidatorClassName() {
		return "com.alvilin.server.core.validator.InfoPathFormServerSideValidator";
	}
    	
	// Each known property gets one validator, created on first request and cached, so later calls
	// return the same instance. Length limits set here are: url 1024, templateVersion 32, name 64,
	// description 4000, guid 128 and originalLastModifiedByUser 50. Other names, including
	// dataSourceClassRef and versionId, go to the superclass. A null name throws on equals.
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		if (propertyName.equals(PROPERTY_INFOPATH_FORM_ID)) {
			if (infoPathFormIdValidator == null) {
				infoPathFormIdValidator = new BigDecimalPropertyValidator();
				infoPathFormIdValidator.setPropertyName(propertyName);
				infoPathFormIdValidator.setModelObject(this);
			}
			return this.infoPathFormIdValidator;
	    } else if (propertyName.equals(PROPERTY_URL)) {
			if (urlValidator == null) {
				urlValidator = new StringPropertyValidator();
				urlValidator.setPropertyName(propertyName);
				urlValidator.setModelObject(this);
				urlValidator.setLength(1024);
			}
			return this.urlValidator;
	    } else if (propertyName.equals(PROPERTY_TEMPLATE_VERSION)) {
			if (templateVersionValidator == null) {
				templateVersionValidator = new StringPropertyValidator();
				templateVersionValidator.setPropertyName(propertyName);
				templateVersionValidator.setModelObject(this);
				templateVersionValidator.setLength(32);
			}
			return this.templateVersionValidator;
	    	
		} else if (propertyName.equals(PROPERTY_NAME)) {
			if (nameValidator == null) {
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(64);
			}
			return this.nameValidator;
		} else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			if (descriptionValidator == null) {
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
				descriptionValidator.setLength(4000);
			}
			return this.descriptionValidator;
		}else if (propertyName.equals(PROPERTY_GUID)) {
			if (guidValidator == null) {
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
			return this.guidValidator;
		}
		
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if (lastModifiedValidator == null) {
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}
	    	return this.lastModifiedValidator;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if (lastModifiedByUserIdValidator == null) {
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
	    	return this.lastModifiedByUserIdValidator;
		} 

		
		else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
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

		} else 
    		return super.getPropertyValidator(propertyName);		
	}


    // Appends twelve property names to the collection the superclass returns and returns that same
    // collection.
    public Collection<String> getPropertyNames() {
    	Collection<String> result = super.getPropertyNames();
		result.add( PROPERTY_INFOPATH_FORM_ID );
		result.add( PROPERTY_URL );
		result.add( PROPERTY_TEMPLATE_VERSION );
		result.add( PROPERTY_DATA_SOURCE_CLASS_REF );
		result.add( PROPERTY_NAME );
		result.add( PROPERTY_DESCRIPTION );
		result.add( PROPERTY_GUID );
		result.add( PROPERTY_VERSION_ID );
		result.add( PROPERTY_LAST_MODIFIED );
		result.add( PROPERTY_LAST_MODIFIED_BY_USER_ID );
		result.add( PROPERTY_ORIGINAL_LAST_MODIFIED );
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
    	}
    
    // Returns the field for each known name and asks the superclass otherwise. A null name throws
    // on equals.
    public Object getPropertyValue(String propertyName) {
		if (propertyName.equals(PROPERTY_INFOPATH_FORM_ID)) {
			return this.infoPathFormId;
	    } else  if (propertyName.equals(PROPERTY_URL)) {
			return this.url;
	    } else  if (propertyName.equals(PROPERTY_TEMPLATE_VERSION)) {
			return this.templateVersion;
	    } else if (propertyName.equals(PROPERTY_DATA_SOURCE_CLASS_REF)) {
			return this.dataSourceClassRef;
		}  else if (propertyName.equals(PROPERTY_NAME)) {
			return this.name;
	    } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
	    	// The description is first looked up as localized text for the current user's locale.
	    	// Only when that lookup returns null does the raw stored field come back, not the
	    	// plain-text form that getDescription gives.
	    	String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
	    	if ( descriptionNL != null ) {
	    		return descriptionNL;
	    	}
	    	else {
	    		return this.description;
	    	}
	    } else if (propertyName.equals(PROPERTY_GUID)) {
			return this.guid;
	    } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
			return this.versionId;
	    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			return this.lastModified;
	    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return this.lastModifiedByUserId;
	    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			return this.originalLastModified;
	    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			return this.originalLastModifiedByUser;


	    } else 
    		return super.getPropertyValue(propertyName);
    }

				// The NLS key is the form's external id followed by ".description". An id whose
				// external string is "F1" reads the key "F1.description" for the given locale.
				public String getPropertyValue(String propertyName, Locale locale) {
					if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			            return LibraryNLS.getString(  ID.toExternalString( getId() ) + ".description", locale);
			        } else {
				    return super.getPropertyValue(propertyName, locale);
			}
		}

    // Each known name casts the value to the field's type and calls its setter, so the change is
    // tracked. A value of the wrong type throws ClassCastException, and null passes through. Known
    // names always return true; unknown names return whatever the superclass returns.
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_INFOPATH_FORM_ID)) {
			this.setInfoPathFormId((ID<POType.InfoPathForm>) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_URL)) {
				this.setUrl((String) propertyValue);
				return true;
		}else if (propertyName.equals(PROPERTY_TEMPLATE_VERSION)) {
					this.setTemplateVersion((String) propertyValue);
					return true;
		} else if (propertyName.equals(PROPERTY_DATA_SOURCE_CLASS_REF)) {
				this.setDataSourceClassRef((Reference<POType.TWClass>) propertyValue);
				return true;
		} else if (propertyName.equals(PROPERTY_NAME)) {
			this.setName((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			this.setDescription((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_GUID)) {
			this.setGuid((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_VERSION_ID)) {
			this.setVersionId((TWUUID) propertyValue);
			return true;
				} else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
					this.setLastModified((java.sql.Timestamp) propertyValue);
					return true;
				} else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
					this.setLastModifiedByUserId((ID<POType.User>) propertyValue);
					return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			this.setOriginalLastModified((java.sql.Timestamp) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			this.setOriginalLastModifiedByUser((String) propertyValue);
			return true;


		} else 
    		return super.setPropertyValue(propertyName, propertyValue);
    }

	// Holds the names changed since the last clearLocalModificationState. It may stay null until
	// the first change or clear, and isPropertyModified treats null as no changes.
	protected Set<String> changedProperties;

	// Lets the superclass reset first, then replaces the set with a new empty one instead of
	// clearing the old one.
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	// The superclass is notified for every call, even when nothing changed. Marking is skipped
	// only when both values are non-null and equal. Setting url from "a" to "a" marks nothing, but
	// setting it from null to null still marks it modified.
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
			return;
		}
		setPropertyModified(propName, true);
	}

	// Creates the set on demand so that marking works before any clear has run.
	protected void setPropertyModified(String property, boolean modified) {
		if(changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
		if(modified)
			changedProperties.add(property);
		else
			changedProperties.remove(property);
	}

	public boolean isPropertyModified(String property) {
		return (changedProperties != null && changedProperties.contains(property));
	}

	
	public void setRecordStateRecursively(int newState) {
	    super.setRecordStateRecursively(newState);
	}

public ID<POType.InfoPathForm> getInfoPathFormId() {
	return this.infoPathFormId;
}
// Each setter saves the old value before assigning, because firePropertyChange compares the old
// value with the new one to decide whether to mark the property.
public void setInfoPathFormId(ID<POType.InfoPathForm> newValue) {
	ID oldValue = this.infoPathFormId;
	this.infoPathFormId = newValue;
	firePropertyChange(PROPERTY_INFOPATH_FORM_ID, oldValue, newValue);
}

public String getUrl() {
	return this.url;
}
public void setUrl(String newValue) {
	String oldValue = this.url;
	this.url = newValue;
	firePropertyChange(PROPERTY_URL, oldValue, newValue);
}

public String getTemplateVersion() {
	return this.templateVersion;
}
public void setTemplateVersion(String newValue) {
	String oldValue = this.templateVersion;
	this.templateVersion = newValue;
	firePropertyChange(PROPERTY_TEMPLATE_VERSION, oldValue, newValue);
}

public Reference<POType.TWClass> getDataSourceClassRef() {
    return this.dataSourceClassRef;
}
public void setDataSourceClassRef(Reference<POType.TWClass> newValue) {
	Reference oldValue = this.dataSourceClassRef;
	this.dataSourceClassRef = newValue;
	firePropertyChange(PROPERTY_DATA_SOURCE_CLASS_REF, oldValue, newValue);
}
   	public String getName() {
		return this.name;
	}
	// The superclass receives the name first. Then this class keeps its own copy, which getName
	// returns, and fires the change under PROPERTY_NAME.
	public void setName(String newValue) {
		super.setName(newValue);
		String oldValue = this.name;
		this.name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}
	// Returns the plain-text rendering of the stored description, not the raw field.
	public String getDescription() {
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}
	// When the inherited loaded flag is set, input is first converted by the STORAGE formatter.
	// Otherwise it is stored as given.
	public void setDescription(String newValue) {
		String oldValue = this.description;
		
		
		if (loaded) {
			this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		} else {
			this.description = newValue;
		}
		
		// The event compares the old value with the stored value after formatting, so input that
		// formats to the current stored text does not mark the property modified.
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
	}
		public String getGuid() {
		return this.guid;
	}
	public void setGuid(String newValue) {
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

public  TWUUID getVersionId() {
	return this.versionId;
}
public void setVersionId(TWUUID newValue) {
	TWUUID oldValue = this.versionId;
	this.versionId = newValue;
	firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
}

public Timestamp getLastModified() {
	return this.lastModified;
}
public void setLastModified(Timestamp newValue) {
	Timestamp oldValue = this.lastModified;
	this.lastModified = newValue;
	firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
}
public ID<POType.User> getLastModifiedByUserId() {
	return this.lastModifiedByUserId;
}
public void setLastModifiedByUserId(ID<POType.User> newValue) {
	ID oldValue = this.lastModifiedByUserId;
	this.lastModifiedByUserId = newValue;
	firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
}

// Writes the child elements in a fixed order. The lastModified and lastModifiedBy tags carry the
// original* values, not the live lastModifiedByUserId or lastModified fields. The name goes out as
// an attribute and the description in its HTML rich form. Any exception is wrapped in
// ExportImportException.
public void export(Element element,  ExportImportContext exportImportContext)
			throws ExportImportException {
	try {
		element.addContent(ExportImportUtil.exportToElement(InfoPathForm.TAG_LAST_MODIFIED, this.getOriginalLastModified())); 
		element.addContent(ExportImportUtil.exportToElement(InfoPathForm.TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));

		element.addContent(ExportImportUtil.exportToElement(InfoPathForm.TAG_INFOPATH_FORM_ID,  this.getInfoPathFormId()));
		element.addContent(ExportImportUtil.exportToElement(InfoPathForm.TAG_URL,  this.getUrl()));
        element.addContent(ExportImportUtil.exportToElement(InfoPathForm.TAG_TEMPLATE_VERSION,  this.getTemplateVersion()));
		element.addContent(ExportImportUtil.exportToElement(InfoPathForm.TAG_DATA_SOURCE_CLASS_REF,  this.getDataSourceClassRef()));
		element.setAttribute(InfoPathForm.ATTR_NAME, this.getName());
		element.addContent(ExportImportUtil.exportToElement(InfoPathForm.TAG_DESCRIPTION,  this.getRichDescription()));

		element.addContent(ExportImportUtil.exportToElement(InfoPathForm.TAG_GUID,  this.getGuid()));
		element.addContent(ExportImportUtil.exportToElement(InfoPathForm.TAG_VERSION_ID, this.getVersionId()));

	} catch (Exception e) {
		throw ExportImportException.asExportImportException(e);
	}

}

	// The versionId tag is read into originalVersionId, not versionId, and the form id is not read
	// at all, so the current id is kept. The tracked setters below mark each overlaid field
	// modified. If a read fails, the fields set before it keep their new values and the error is
	// wrapped.
	public void overlay( Element element, ExportImportContext exportImportContext)
			throws ExportImportException {
		try {
			this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, InfoPathForm.TAG_VERSION_ID));
			this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, InfoPathForm.TAG_LAST_MODIFIED));
			this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, InfoPathForm.TAG_LAST_MODIFIED_BY_USER));

			this.setUrl(ExportImportUtil.getString(element, InfoPathForm.TAG_URL));
	        this.setTemplateVersion(ExportImportUtil.getString(element, InfoPathForm.TAG_TEMPLATE_VERSION));
			// The child element found under the data source tag is turned into a TWClass
			// reference.
			this.setDataSourceClassRef(ExportImportUtil.getReference(POType.TWClass, ExportImportUtil.getChildElement(element, InfoPathForm.TAG_DATA_SOURCE_CLASS_REF)));
			this.setName(ExportImportUtil.getString(element, InfoPathForm.TAG_NAME));
			// Goes through setDescription, so the imported text is STORAGE-formatted when loaded
			// is set.
			this.setDescription(ExportImportUtil.getString(element, InfoPathForm.TAG_DESCRIPTION));
			this.setGuid(ExportImportUtil.getString(element, InfoPathForm.TAG_GUID));
			} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	
	    // Each entry shows the key, its modified flag and the raw value, for example "url(false) =
	    // null". The original* fields are not listed, and the superclass text is appended at the
	    // end.
	    public String toString() {
        StringBuilder buf = new StringBuilder();
        	buf.append(PROPERTY_INFOPATH_FORM_ID+"("+this.isPropertyModified(PROPERTY_INFOPATH_FORM_ID)+") = "+infoPathFormId );
	buf.append(", "+PROPERTY_URL+"("+this.isPropertyModified(PROPERTY_URL)+") = "+url );
		buf.append(", "+PROPERTY_TEMPLATE_VERSION+"("+this.isPropertyModified(PROPERTY_TEMPLATE_VERSION)+") = "+templateVersion );
	buf.append(", "+PROPERTY_DATA_SOURCE_CLASS_REF+"("+this.isPropertyModified(PROPERTY_DATA_SOURCE_CLASS_REF)+") = "+dataSourceClassRef );
		buf.append(", "+PROPERTY_NAME+"("+this.isPropertyModified(PROPERTY_NAME)+") = "+name );
		buf.append(", "+PROPERTY_DESCRIPTION+"("+this.isPropertyModified(PROPERTY_DESCRIPTION)+") = "+description );
	buf.append(", "+PROPERTY_GUID+"("+this.isPropertyModified(PROPERTY_GUID)+") = "+guid );
	buf.append(", "+PROPERTY_VERSION_ID+"("+this.isPropertyModified(PROPERTY_VERSION_ID)+") = "+versionId );
	buf.append(", "+PROPERTY_LAST_MODIFIED+"("+this.isPropertyModified(PROPERTY_LAST_MODIFIED)+") = "+lastModified );
	buf.append(", "+PROPERTY_LAST_MODIFIED_BY_USER_ID+"("+this.isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID)+") = "+lastModifiedByUserId );

        	
        buf.append(", "+super.toString());

        return buf.toString();
    }

// Writes the raw fields under their property names, so the description appears in stored form, not
// HTML. The superclass content follows.
public void toXML(Element root) {
			root.addContent(createElementWithContent(PROPERTY_INFOPATH_FORM_ID, infoPathFormId));
			root.addContent(createElementWithContent(PROPERTY_URL, url));
	        root.addContent(createElementWithContent(PROPERTY_TEMPLATE_VERSION, templateVersion));
	root.addContent(createElementWithContent(PROPERTY_DATA_SOURCE_CLASS_REF, dataSourceClassRef));
		root.addContent(createElementWithContent(PROPERTY_NAME, name));
		root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
	root.addContent(createElementWithContent(PROPERTY_GUID, guid));
	root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
	root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
	root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		
        super.toXML(root);
}

 // The copy gets the same versioning context, the field values and a fresh GUID, and its record
 // state is set to new. infoPathFormId, the original* fields and versionSummaryId are not copied.
 // The data source reference object is shared. Since the copy is filled through its setters, its
 // fields are marked modified, and its description is STORAGE-formatted only if the copy's own
 // loaded flag is set.
 public AbstractPO clonePO() throws AlraNoException {
	 InfoPathForm cloning = new InfoPathForm();
	 cloning.setVersioningContext(this.getVersioningContext());
		cloning.setUrl(this.url);
	cloning.setTemplateVersion(this.templateVersion);
		cloning.setDataSourceClassRef(this.dataSourceClassRef);
	cloning.setName(this.name);
		cloning.setDescription(this.description);
	cloning.setGuid(TWUUID.newUUID().toString());
	cloning.setVersionId(this.versionId);
	cloning.setLastModified(this.lastModified);
	cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
	cloning.setRecordState(RECORD_STATE_NEW);
	return cloning;
	}
	
}
