/*
 * Holds the client-side state of a web service record together with its list of
 * WebServiceOperation children, and keeps the two in step. Setters store a field and then call
 * firePropertyChange, which records the property name in changedProperties so that
 * isPropertyModified, toString and clearLocalModificationState can report or reset it. Lifecycle
 * calls such as validate, setVersioningContext, prepareSave, clearLocalModificationState,
 * setRecordStateRecursively and syncWithServer run the inherited behaviour first and then repeat
 * it on each operation. Operations taken out through removeOperation wait in removed_operations
 * until syncWithServer marks them removed. The same fields can also be read and written by name
 * through the generic property methods, moved to and from JDOM elements by export, overlay and
 * toXML, and copied by clonePO.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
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
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Represents a Web service and its operations.
 */
public abstract class WebServiceAutoGen 
        extends AbstractLibraryPO<POType.WebService> 
        implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {
    
    /**
     * Property names used as keys by getPropertyValidator, getPropertyValue, setPropertyValue and
     * the change tracking in changedProperties; changing a value here changes which name each of
     * those matches.
     */
    public static final String PROPERTY_WEB_SERVICE_ID =         "webServiceId";
    public static final String PROPERTY_IS_PROTECTED =         "isProtected";
    public static final String PROPERTY_TARGET_NAMESPACE_SCHEME =         "targetNamespaceScheme";
    public static final String PROPERTY_TARGET_NAMESPACE =         "targetNamespace";
    public static final String PROPERTY_POLICY_SET =         "policySet";
    public static final String PROPERTY_POLICY_BINDING =         "policyBinding";
    public static final String PROPERTY_NAME =         "name";
    public static final String PROPERTY_DESCRIPTION =         "description";
    public static final String PROPERTY_GUID =         "guid";
    public static final String PROPERTY_VERSION_ID =         "versionId";
    public static final String PROPERTY_LAST_MODIFIED =         "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID =         "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID =         "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED =         "originalLastModified";
	/**
	 * This name has no TAG_ alias below: export and overlay write and read this value under
	 * TAG_LAST_MODIFIED_BY_USER instead.
	 */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER =
		"originalLastModifiedByUser";

    /**
     * XML tag under which export writes and overlay reads originalLastModifiedByUser; unlike the
     * other tags, its value is not also a property name.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER =        "lastModifiedBy";
    /**
     * Each TAG_ or ATTR_ constant reuses its property name string, so the element names that
     * export produces match the names that setPropertyValue accepts.
     */
    public static final String TAG_WEB_SERVICE_ID = PROPERTY_WEB_SERVICE_ID;
    public static final String TAG_IS_PROTECTED = PROPERTY_IS_PROTECTED;
    public static final String TAG_TARGET_NAMESPACE_SCHEME = PROPERTY_TARGET_NAMESPACE_SCHEME;
    public static final String TAG_TARGET_NAMESPACE = PROPERTY_TARGET_NAMESPACE;
    public static final String TAG_POLICY_SET = PROPERTY_POLICY_SET;
    public static final String TAG_POLICY_BINDING = PROPERTY_POLICY_BINDING;
    public static final String ATTR_NAME = PROPERTY_NAME; 
    public static final String TAG_NAME = PROPERTY_NAME; 
    public static final String TAG_DESCRIPTION = PROPERTY_DESCRIPTION; 
    public static final String TAG_GUID = PROPERTY_GUID; 
    public static final String TAG_VERSION_ID = PROPERTY_VERSION_ID; 
    public static final String TAG_LAST_MODIFIED = PROPERTY_LAST_MODIFIED; 
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = PROPERTY_LAST_MODIFIED_BY_USER_ID; 

    /**
     * Element name for each operation child in export and overlay; toXML uses the literal
     * "operation" instead.
     */
    public static final String TAG_WEB_SERVICE_OPERATION =        "webServiceOperation";
    /*
     * Data members
     */

    /**
     * Username of the user who last modified the original version of this object
     */
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient and are created on first request in getPropertyValidator, so they
     * are null after construction and after deserialization and are rebuilt when next requested.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    /**
     * The timestamp when the original version of this object was last modified
     */
    protected java.sql.Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * Identifier of this web service.
     */
    protected com.alvilin.client.persistence.common.ID<POType.WebService> webServiceId;
    protected transient BigDecimalPropertyValidator webServiceIdValidator;

    /**
     * Indicates whether this web service is protected.
     */
    protected boolean isProtected;
    protected transient BooleanPropertyValidator isProtectedValidator;

    /**
     * Scheme used for the WSDL Targetnamespace.
     */
    protected String targetNamespaceScheme;
    protected transient StringPropertyValidator targetNamespaceSchemeValidator;

    /**
     * The targetnamespace as described in the WSDL.
     */
    protected String targetNamespace;
    protected transient StringPropertyValidator targetNamespaceValidator;

    /**
     * The policy set as described in the WSDL.
     */
    protected String policySet;
    protected transient StringPropertyValidator policySetValidator;

    /**
     * The policy binding as described in the WSDL.
     */
    protected String policyBinding;
    protected transient StringPropertyValidator policyBindingValidator;

    /**
     * name of this object
     */
    protected String name;
    protected transient StringPropertyValidator nameValidator;

    /**
     * description string
     */
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    /**
     * globally unique ID
     */
    protected String guid = com.alvilin.core.TWUUID.newUUID().toString();
    /**
     * The guid field above gets a fresh UUID string whenever an instance is created, so every new
     * object, including one made by clonePO, starts with its own value unless setGuid or overlay
     * replaces it.
     */
    protected transient StringPropertyValidator guidValidator;

    /**
     * The version number of the object that was last saved in the database.
     */
    protected com.alvilin.core.TWUUID versionId;

    /**
     * The timestamp when the object was last modified
     */
    protected java.sql.Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;

    /**
     * ID of the user who last modified this object
     */
    protected com.alvilin.client.persistence.common.ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * A summary ID attached to an object that represents the version it is loaded into while versioning is enabled.
     */
    com.alvilin.core.TWUUID versionSummaryId;

    /**
     * Set only through setOriginalVersionId; overlay fills it from the versionId tag of an
     * imported element and leaves versionId itself alone.
     */
    protected com.alvilin.core.TWUUID originalVersionId;

    /**
     * Names of the properties changed since the last clearLocalModificationState() call.
     */
    protected Set<String> changedProperties;



    /*
     * Constructors
     */
    public WebServiceAutoGen() {}




    /*
     * Abstract method implementations
     */
    public com.alvilin.client.persistence.common.ID<POType.WebService> getId() {
        // The generic id of this object is the webServiceId field; setId goes through
        // setWebServiceId, so the change is recorded like any other property change.
        return getWebServiceId();
    }
    public void setId(com.alvilin.client.persistence.common.ID<POType.WebService> newValue) {
        setWebServiceId(newValue);
    }


    /*
     * Public methods
     */
    
    /**
     * Validates this object, including its children.
     *
     * @param validationErrors List of ValidationErrors that have already been generated. Must not be null.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        // The inherited checks run first, and then each operation appends its own errors to the
        // same collection, so the collection ends up holding errors for the whole tree in
        // parent-then-child order.
        super.validate(validationErrors);

        // now validate all children
        
        
        if (getOperations() != null) {
            // getOperations creates an empty list when none exists and so never returns null; the
            // null check always passes, and an empty list simply skips the loop.
            for (java.util.Iterator iterator = getOperations().iterator();
                    iterator.hasNext();) {
                WebServiceOperation child = (WebServiceOperation) iterator.next();
                // validate each child (which auto-validates each child's children)
                child.validate(validationErrors);
            }
        }

        
    }
    
    /**
     * Sets the versioningContext for this object and all child objects.
     *
     * @param versioningContext the versioning context of this POJO.
     */
    public void setVersioningContext( VersioningContext versioningContext) {
        // Children receive the same context object, so after this call the web service and all of
        // its operations share one versioning context.
        super.setVersioningContext(versioningContext);
        
        if (getOperations() != null) {
            for (WebServiceOperation child : getOperations()) {
                child.setVersioningContext(versioningContext);
            }
        }
        
    }
    
    public List<PODependency> getExternalDependencies()
    {
        // The dependency search starts with this web service's own id as the source and an empty
        // location prefix, which the operation branches then extend.
        List<PODependency> ret = com.gartaro.langutil.collections.CollectionsFactory.newArrayList();
        internalFindDependencies(webServiceId, "", ret);
        return ret;
    }


    
    public String getRichDescription()
    {
        // HTML rendering of the stored description; export writes this form, while
        // getDescription() returns the plain-text form.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }
    
    public String getDescription(RichTextFormatter formatter)
    {
        // The raw stored description field goes to the formatter; no localized value is looked up
        // here, unlike in getPropertyValue for the description.
        return formatter.format(description);
    }
    
    
    
    
    

    public final POType getPOType()
    {
        return POType.WebService;
    }
    
    /**
    * Set the summary ID that this item represents in the version.
    * @param versionSummaryId
    */
    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    /**
     * @return The version ID for the version that this object is being loaded into.
     */
     public final TWUUID getVersionSummaryId()
     {
         return versionSummaryId;
     }

    /**
     * overlay fills these three original fields from an imported element, and export writes two of
     * them back; none of their setters fires a change event, so they never appear in
     * changedProperties.
     */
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
        this.originalLastModified = orignalLastModified;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        String newlocation;

        // Each operation reports its dependencies under a location built from the incoming prefix:
        // an empty prefix becomes "operation:" plus the operation's external id plus "/". The
        // sourceId is passed through unchanged.
        if (getOperations() != null) {
            for (WebServiceOperation child : getOperations()) {
                newlocation = location + "operation:" +
                        ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, dependencies);
            }

        }

                // find asset dependencies
        String temp = description;
        // Attachments referenced in the description are found by parsing the raw field; each entry
        // maps an asset id to a branch id that may be null.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                AttachmentReference reference;
                ID<POType.Branch> targetId = attachments.get(assetId);
                // A branch id, when present, is kept in the reference; without one, the
                // two-argument form is used.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // The location of an attachment dependency is built from the asset id alone and
                // does not include the incoming location prefix, so the same string results at any
                // nesting depth.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId)
                        + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                // The map's keys are unique, so each asset contributes one dependency for this
                // description; the list is shared with the operations' entries, and nothing
                // removes duplicates across them.
                dependencies.add(dependency);
            }
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // rc accumulates with OR, so a change in any operation or in the description makes the
        // whole call report true.
        boolean rc = false;

        if (getOperations() != null) {
            for (WebServiceOperation child : getOperations()) {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }

                // handle any updated asset dependencies
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        // The full map has already gone to the operations; for the description, only entries whose
        // key is a Reference of type ManagedAsset are collected.
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys)
        {
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
                // An entry whose value is the very same object as its key is skipped; this is an
                // identity test, not equals.
                if (thisKey != dependencyUpdates.get(thisKey))
                    managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
            }
        }
        // The description is parsed and rewritten only if some asset update applies and the
        // description links at least one asset; otherwise updatedDoc stays equal to the original
        // text.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
        {
            attachments = DescriptionDependencyResolver.resolve(temp);            
            if (attachments != null && !attachments.isEmpty())
            {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // The field is assigned directly rather than through setDescription, so no property change
        // event fires and description is not added to changedProperties, even though rc becomes
        // true.
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            this.description = updatedDoc;
            rc = true;
        }


        return rc;
    }



    

    protected String getServerSideValidatorClassName()
    {
        // Returned as a class name string; nothing in this class references that server-side type
        // directly.
        return "com.alvilin.server.core.validator.WebServiceServerSideValidator";
    }



    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
    
        // Each branch builds its validator once, caches it in the matching transient field and
        // wires in the property name and this object; later calls return the same instance.
        if (propertyName.equals(PROPERTY_WEB_SERVICE_ID)) { 
 
            if (webServiceIdValidator == null) {
                webServiceIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
                webServiceIdValidator.setPropertyName(propertyName);
                webServiceIdValidator.setModelObject(this);
            }
            return webServiceIdValidator;
    
        } else if (propertyName.equals(PROPERTY_IS_PROTECTED)) { 
 
            if (isProtectedValidator == null) {
                isProtectedValidator = new com.alvilin.client.persistence.common.validator.BooleanPropertyValidator();
                isProtectedValidator.setPropertyName(propertyName);
                isProtectedValidator.setModelObject(this);
            }
            return isProtectedValidator;
    
        } else if (propertyName.equals(PROPERTY_TARGET_NAMESPACE_SCHEME)) { 
 
            if (targetNamespaceSchemeValidator == null) {
                targetNamespaceSchemeValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                targetNamespaceSchemeValidator.setPropertyName(propertyName);
                targetNamespaceSchemeValidator.setModelObject(this);
                 // String validators carry a length limit: 256 for the namespace scheme; 512 for
                 // target namespace, policy set and policy binding; 64 for name; 4000 for
                 // description; 128 for guid; and 50 for the original modifier's user name.
                 targetNamespaceSchemeValidator.setLength(256);
            }
            return targetNamespaceSchemeValidator;
    
        } else if (propertyName.equals(PROPERTY_TARGET_NAMESPACE)) { 
 
            if (targetNamespaceValidator == null) {
                targetNamespaceValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                targetNamespaceValidator.setPropertyName(propertyName);
                targetNamespaceValidator.setModelObject(this);
                 targetNamespaceValidator.setLength(512);
            }
            return targetNamespaceValidator;
    
        } else if (propertyName.equals(PROPERTY_POLICY_SET)) { 
 
            if (policySetValidator == null) {
                policySetValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                policySetValidator.setPropertyName(propertyName);
                policySetValidator.setModelObject(this);
                 policySetValidator.setLength(512);
            }
            return policySetValidator;
    
        } else if (propertyName.equals(PROPERTY_POLICY_BINDING)) { 
 
            if (policyBindingValidator == null) {
                policyBindingValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                policyBindingValidator.setPropertyName(propertyName);
                policyBindingValidator.setModelObject(this);
                 policyBindingValidator.setLength(512);
            }
            return policyBindingValidator;
    
        } else if (propertyName.equals(PROPERTY_NAME)) { 
 
            if (nameValidator == null) {
                nameValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                 nameValidator.setLength(64);
            }
            return nameValidator;
    
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) { 
 
            if (descriptionValidator == null) {
                descriptionValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                 descriptionValidator.setLength(4000);
            }
            return descriptionValidator;
    
        } else if (propertyName.equals(PROPERTY_GUID)) { 
 
            if (guidValidator == null) {
                guidValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                 guidValidator.setLength(128);
            }
            return guidValidator;
    
        
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) { 
 
            // No branch exists for versionId, so a request for it falls through to the superclass
            // lookup at the end.
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new com.alvilin.client.persistence.common.validator.DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
    
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) { 
 
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
    
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) { 
 
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new com.alvilin.client.persistence.common.validator.DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
    
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        { 
 
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new com.alvilin.client.persistence.common.validator.StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                 originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
    
        }

        // Any name not matched here, including versionId and unknown names, is passed to the
        // superclass, which decides what to return.
        return super.getPropertyValidator(propertyName);
    }
    
    public java.util.Collection<String> getPropertyNames()
    {
        // The collection from the superclass is extended in place with the 14 names this class
        // handles and is then returned, so it holds both the inherited names and these.
        java.util.Collection<String> result = super.getPropertyNames();

        result.add(PROPERTY_WEB_SERVICE_ID);
        result.add(PROPERTY_IS_PROTECTED);
        result.add(PROPERTY_TARGET_NAMESPACE_SCHEME);
        result.add(PROPERTY_TARGET_NAMESPACE);
        result.add(PROPERTY_POLICY_SET);
        result.add(PROPERTY_POLICY_BINDING);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);

        return result;
    }
    
    public Object getPropertyValue(String propertyName)
    {
        
        // Values come straight from the fields, except for description, which prefers a localized
        // string.
        if(propertyName.equals(PROPERTY_WEB_SERVICE_ID))
        {
            return webServiceId;
        }
        
        else if(propertyName.equals(PROPERTY_IS_PROTECTED))
        {
            // The primitive is boxed, so callers of the generic accessor always get a Boolean
            // object.
            return isProtected ? Boolean.TRUE : Boolean.FALSE;
        }
        
        else if(propertyName.equals(PROPERTY_TARGET_NAMESPACE_SCHEME))
        {
            return targetNamespaceScheme;
        }
        
        else if(propertyName.equals(PROPERTY_TARGET_NAMESPACE))
        {
            return targetNamespace;
        }
        
        else if(propertyName.equals(PROPERTY_POLICY_SET))
        {
            return policySet;
        }
        
        else if(propertyName.equals(PROPERTY_POLICY_BINDING))
        {
            return policyBinding;
        }
        
        else if(propertyName.equals(PROPERTY_NAME))
        {
            return name;
        }
        
        else if(propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // We should expect that the editing locale matches the logged in user locale
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            // A localized description for the current user's locale wins when one exists; the
            // stored field is returned only when that lookup gives null, as for a web service with
            // no catalog entry.
            if (descriptionNL != null) return descriptionNL;

            return description;
        }
        
        else if(propertyName.equals(PROPERTY_GUID))
        {
            return guid;
        }
        
        
        else if(propertyName.equals(PROPERTY_VERSION_ID))
        {
            return versionId;
        }
        
        else if(propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            return lastModified;
        }
        
        else if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            return lastModifiedByUserId;
        }
        
        
        
        else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            return originalLastModified;
        }
        
        else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            return originalLastModifiedByUser;
        }

        

        
        return super.getPropertyValue(propertyName);
    }

    /**
     * It is assumed that the passed locale matches the locale in which values are stored in the database.
     *
     * @param propertyName Name of the property to return
     * @param locale Locale in which stored values are to be returned
     * @return String property value
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // The localized text is looked up under a key made of this object's external id
            // followed by ".description"; other properties go to the superclass with the same
            // locale.
            return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".description", locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        
        // Each recognized name casts the value to the field's type and calls the matching setter,
        // so change events and modification tracking happen as for a direct call; a value of the
        // wrong type fails with ClassCastException.
        if(propertyName.equals(PROPERTY_WEB_SERVICE_ID))
        {
            setWebServiceId((ID<POType.WebService>) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_IS_PROTECTED))
        {
            // The Boolean is unboxed for the primitive setter, so a null value here throws
            // NullPointerException.
            setIsProtected((Boolean) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_TARGET_NAMESPACE_SCHEME))
        {
            setTargetNamespaceScheme((String) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_TARGET_NAMESPACE))
        {
            setTargetNamespace((String) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_POLICY_SET))
        {
            setPolicySet((String) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_POLICY_BINDING))
        {
            setPolicyBinding((String) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_NAME))
        {
            setName((String) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // Goes through setDescription, so once the object is loaded the text is converted to
            // the storage format before it is kept.
            setDescription((String) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_GUID))
        {
            setGuid((String) propertyValue);
            return true;
        }
        
        
        else if(propertyName.equals(PROPERTY_VERSION_ID))
        {
            setVersionId((com.alvilin.core.TWUUID) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_LAST_MODIFIED))
        {
            setLastModified((java.sql.Timestamp) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
        {
            setLastModifiedByUserId((com.alvilin.client.persistence.common.ID<POType.User>) propertyValue);
            return true;
        }
        
        
        
        
        
        else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
        {
            setOriginalLastModified((java.sql.Timestamp) propertyValue);
            return true;
        }
        
        else if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
        {
            setOriginalLastModifiedByUser((java.lang.String) propertyValue);
            return true;
        }

        

        
        // Unrecognized names go to the superclass, and its return value is passed back unchanged.
        return super.setPropertyValue(propertyName, propertyValue);
    }


    /**
     * Returns true if this object or any of its operations has been modified locally.
     */
    public boolean isLocallyModified() {
        // Returns as soon as the inherited check or any single operation reports a change;
        // getOperations needs no null check here because it always returns a list.
        if (super.isLocallyModified()) return true;


                for (WebServiceOperation current : getOperations())
        {
            if (current.isLocallyModified())
                return true;
        }
        
        return false;
    }

    /**
     * Calls prepareSave() on this object and its operations.
     */
    public void prepareSave() {
        // This object's own save preparation runs before that of its operations.
        super.prepareSave();

        


        for (WebServiceOperation current : getOperations())
        {
            current.prepareSave();
        }
    }

    /**
     * Clear the local modification state of this POJO and its children.
     */
    public void clearLocalModificationState() {
        // Children are cleared first, and then changedProperties is replaced with a fresh empty
        // set, so afterwards isPropertyModified reports false for every name.
        super.clearLocalModificationState();

        


        for (WebServiceOperation current : getOperations())
        {
            current.clearLocalModificationState();
        }

        changedProperties = com.gartaro.langutil.collections.CollectionsFactory.newHashSet();
    }

    /**
     * Fires a property change event for the given property and records the
     * property as modified unless the old and new values are equal.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // The event fires even when nothing changed; only the bookkeeping is skipped when both
        // values are non-null and equal.
        super.firePropertyChange(propName, oldValue, newValue);
        // A null on either side always counts as a change: setting a null field to null still
        // marks the property modified, while setting "a" to an equal "a" does not.
        if(oldValue!=null && newValue!=null && oldValue.equals(newValue))
            return;
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified){
        // The set is created lazily, so a fresh object has no set until its first change or its
        // first clearLocalModificationState.
        if ( changedProperties == null){
            changedProperties = com.gartaro.langutil.collections.CollectionsFactory.newHashSet();
        }
        if ( modified ){
            changedProperties.add(property);
        } else{
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property){
        // A null set means nothing has been recorded yet, which reads as unmodified.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        // The new state is applied to this object first and then handed to every operation, and
        // each operation passes it on to its own children.
        super.setRecordStateRecursively(newState);

        

                if (getOperations() != null) {

                    for (java.util.Iterator iterator = getOperations().iterator();
                            iterator.hasNext();) {
                        AbstractPO po = (WebServiceOperation) iterator.next();
                        po.setRecordStateRecursively(newState);
                    }
                }

    }



    /**
     * Synchronizes this object and its operations with the given server updates.
     */
    public void syncWithServer(Map updates)
    {
        // The inherited sync runs first, then each current operation syncs with the same update
        // map.
        super.syncWithServer(updates);

        for(WebServiceOperation current: getOperations())
        {
            current.syncWithServer(updates);
        }

        

        // Operations removed since the last sync are marked RECORD_STATE_REMOVED here, and the
        // pending list is dropped. The record state change from removeOperation therefore takes
        // effect only at this point, and a later addOperation of such an operation no longer finds
        // it in the list.
        if (removed_operations != null)
        {
            for (WebServiceOperation current : removed_operations) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_operations = null;
        }
    }




    /**
     * @return "webserviceId" - webServiceId
     */
    public com.alvilin.client.persistence.common.ID<POType.WebService> getWebServiceId() { return webServiceId; }

    /**
     * @param newValue webServiceId
     */
    public void setWebServiceId(com.alvilin.client.persistence.common.ID<POType.WebService> newValue) {
        com.alvilin.client.persistence.common.ID<POType.WebService> oldValue = webServiceId;
        webServiceId = newValue;
        // The old value is captured before the assignment, so the change event and the modified
        // flag compare the right pair.
        firePropertyChange(PROPERTY_WEB_SERVICE_ID, oldValue, newValue);
    }



    /**
     * @return "is_protected" - isProtected
     */
    public  boolean getIsProtected() { return isProtected; }

    /**
     * @param newValue isProtected
     */
    public void setIsProtected(boolean newValue) {
        // Both values are boxed so that firePropertyChange can compare them with equals; setting
        // the same flag twice does not mark the property modified.
        Boolean oldValue = isProtected;
        isProtected = newValue;
        firePropertyChange(PROPERTY_IS_PROTECTED, oldValue, isProtected);
    }



    /**
     * @return "targetnamespace_scheme" - targetNamespaceScheme
     */
    public String getTargetNamespaceScheme() { return targetNamespaceScheme; }

    /**
     * @param newValue targetNamespaceScheme
     */
    public void setTargetNamespaceScheme(String newValue) {
        String oldValue = targetNamespaceScheme;
        targetNamespaceScheme = newValue;
        firePropertyChange(PROPERTY_TARGET_NAMESPACE_SCHEME, oldValue, newValue);
    }



    /**
     * @return "targetNamespace" - targetNamespace
     */
    public String getTargetNamespace() { return targetNamespace; }

    /**
     * @param newValue targetNamespace
     */
    public void setTargetNamespace(String newValue) {
        String oldValue = targetNamespace;
        targetNamespace = newValue;
        firePropertyChange(PROPERTY_TARGET_NAMESPACE, oldValue, newValue);
    }



    /**
     * @return "PolicySet" - policySet
     */
    public String getPolicySet() { return policySet; }

    /**
     * @param newValue policySet
     */
    public void setPolicySet(String newValue) {
        String oldValue = policySet;
        policySet = newValue;
        firePropertyChange(PROPERTY_POLICY_SET, oldValue, newValue);
    }



    /**
     * @return "PolicyBinding" - policyBinding
     */
    public String getPolicyBinding() { return policyBinding; }

    /**
     * @param newValue policyBinding
     */
    public void setPolicyBinding(String newValue) {
        String oldValue = policyBinding;
        policyBinding = newValue;
        firePropertyChange(PROPERTY_POLICY_BINDING, oldValue, newValue);
    }



    /**
     * @return "name" - name
     */
    public String getName() { return name; }

    /**
     * @param newValue name
     */
    public void setName(String newValue) {
        // The inherited setName is called first; then this class's own copy of name is updated and
        // its change recorded.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }



    /**
     * @return "description" - description
     */
    public String getDescription()
    {
        // Plain-text form of the stored description, produced by the formatter rather than
        // returned raw; toXML and toString still use the raw field.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * @param newValue description
     */
    public void setDescription(String newValue) {
        String oldValue = description;
        // After the object is loaded, incoming text is converted to the storage format; before
        // that, the value is kept exactly as passed in.
        if (loaded)
        {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
            description = newValue;
        }
        // The event reports the stored, possibly reformatted value, so input that formats to the
        // current text is not marked modified.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }



    /**
     * @return globally unique ID
     */
    public String getGuid() { return guid; }

    /**
     * @param newValue globally unique ID
     */
    public void setGuid(String newValue) {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }



    /**
     * @return "version_id" - versionId
     */
    public com.alvilin.core.TWUUID getVersionId() { return versionId; }

    /**
     * @param newValue versionId
     */
    public void setVersionId(com.alvilin.core.TWUUID newValue) {
        com.alvilin.core.TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }



    /**
     * @return "last_modified" - lastModified
     */
    public java.sql.Timestamp getLastModified() { return lastModified; }

    /**
     * @param newValue lastModified
     */
    public void setLastModified(java.sql.Timestamp newValue) {
        java.sql.Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }



    /**
     * @return "last_modified_by_user_id" - lastModifiedByUserId
     */
    public com.alvilin.client.persistence.common.ID<POType.User> getLastModifiedByUserId() { return lastModifiedByUserId; }

    /**
     * @param newValue lastModifiedByUserId
     */
    public void setLastModifiedByUserId(com.alvilin.client.persistence.common.ID<POType.User> newValue) {
        com.alvilin.client.persistence.common.ID<POType.User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }



    /**
     * Dependent objects
     */
    protected List<WebServiceOperation> operations;

    /**
     * @return A List of operations
     */
    public List<WebServiceOperation> getOperations()
    {
        // The list is created on first access, so callers of getOperations never see null and can
        // add to the returned list directly.
        if (operations == null)
        {
            operations = com.gartaro.langutil.collections.CollectionsFactory.newArrayList();
            
        }
        return operations;
    }

        /**
         * Operations taken out by removeOperation wait here until syncWithServer marks them
         * removed; getRemovedOperations returns null while nothing is pending.
         */
        protected List<WebServiceOperation> removed_operations;
        public List<WebServiceOperation> getRemovedOperations()
        {
           return removed_operations;
        }
    /**
     * Add a new operation
     * @return A new operation
     */
    public WebServiceOperation addOperation() {
      // The cast to WebService means this only works on an instance of that subclass; the new
      // operation gets this web service as its parent and shares its versioning context.
      WebServiceOperation result = new WebServiceOperation((WebService) this);

      if (operations == null) operations = com.gartaro.langutil.collections.CollectionsFactory.newArrayList();

      operations.add(result);
      result.setParent((WebService) this);
      
      
      result.setVersioningContext(((WebService) this).getVersioningContext());
      
      // The add event fires only after the operation is in the list and fully wired.
      fireObjectAdded(result);
      return result;
    }

    /**
     * Add an existing operation.
     * @param result The operation to add
     */
    public WebServiceOperation addOperation(WebServiceOperation result)
    {

      if (operations == null) operations = com.gartaro.langutil.collections.CollectionsFactory.newArrayList();

        // An operation taken out by removeOperation but not yet synced is pulled back from the
        // pending list and marked modified. One already in the removed state, for example after
        // syncWithServer, is reset to new together with its children. This form does not change
        // the operation's versioning context.
        if (removed_operations != null && removed_operations.remove(result))
          result.setRecordState(RECORD_STATE_MODIFIED);

        if(result.getRecordState() == RECORD_STATE_REMOVED)
            result.setRecordStateRecursively(RECORD_STATE_NEW);

      operations.add(result);
      result.setParent((WebService) this);
 
 
      fireObjectAdded(result);
     
      return result;
    }


    /**
     * Removes an operations from this object's list
     * @param obj The operations to remove
     */
    public void unlistOperation(WebServiceOperation obj)
    {
        // Takes the operation out of the list without adding it to removed_operations, so
        // syncWithServer will not mark it removed.
        if (operations != null)
        {
            operations.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Removes an existing operation and remembers it as removed until the next syncWithServer().
     * @param obj The operations to be removed
     */
    public void removeOperation(WebServiceOperation obj)
    {
      // If the list was never created, nothing happens and no event fires; otherwise the operation
      // is remembered for the next syncWithServer even if it was not in the list.
      if (operations != null)
      {
          operations.remove(obj);
          if (removed_operations == null)
              removed_operations = new ArrayList<WebServiceOperation>();

          removed_operations.add(obj);
          fireObjectRemoved(obj);
      }
    }

    /*
     * Serialization methods
     *
     */

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {

            // The original last-modified timestamp and user name are written under the
            // lastModified and lastModifiedBy tags, and overlay reads them back into the same
            // original fields.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_WEB_SERVICE_ID, getWebServiceId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_PROTECTED, getIsProtected()));
            element.addContent(ExportImportUtil.exportToElement(TAG_TARGET_NAMESPACE_SCHEME, getTargetNamespaceScheme()));
            element.addContent(ExportImportUtil.exportToElement(TAG_TARGET_NAMESPACE, getTargetNamespace()));
            element.addContent(ExportImportUtil.exportToElement(TAG_POLICY_SET, getPolicySet()));
            element.addContent(ExportImportUtil.exportToElement(TAG_POLICY_BINDING, getPolicyBinding()));
            // The name is written as an attribute of the element rather than as a child, and the
            // description is written in its HTML rich form.
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

            
    
    
        
                // Each operation exports into its own webServiceOperation child, appended after
                // the scalar properties.
                if(getOperations() != null)
                {
                    for(WebServiceOperation current: getOperations())
                    {
                        org.jdom.Element newElement = new Element(TAG_WEB_SERVICE_OPERATION);
                        current.export(newElement, exportImportContext);
                        element.addContent(newElement);
                    }
                }
        
        }
        catch(Exception e)
        {
            // Any failure, checked or runtime, is wrapped as an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(final Element element, ExportImportContext exportImportContext)
        throws ExportImportException
    {
        try
        {

            // The imported versionId becomes originalVersionId and versionId stays unchanged;
            // webServiceId is not read, so the object keeps whatever id it already had.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setIsProtected(ExportImportUtil.getBoolean(element, TAG_IS_PROTECTED));
            setTargetNamespaceScheme(ExportImportUtil.getString(element, TAG_TARGET_NAMESPACE_SCHEME));
            setTargetNamespace(ExportImportUtil.getString(element, TAG_TARGET_NAMESPACE));
            setPolicySet(ExportImportUtil.getString(element, TAG_POLICY_SET));
            setPolicyBinding(ExportImportUtil.getString(element, TAG_POLICY_BINDING));
            // Each value goes through its setter, so imported values are recorded in
            // changedProperties, and the description is converted to the storage format when the
            // object is loaded.
            setName(ExportImportUtil.getString(element, ATTR_NAME));
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setGuid(ExportImportUtil.getString(element, TAG_GUID));
    
    
        
                // Each webServiceOperation child creates a new operation through addOperation(),
                // appended after any existing operations; nothing already in the list is removed
                // or matched.
                java.util.List<Element> currentElements = element.getChildren(TAG_WEB_SERVICE_OPERATION);
                for(java.util.Iterator<Element> iterator = currentElements.iterator(); iterator.hasNext();)
                {
                    Element currentElement = iterator.next();
                    WebServiceOperation current = addOperation();
                    current.overlay(currentElement, exportImportContext);
                }
        
    
        
        }
        catch(Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }



    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each property is printed with its modified flag in parentheses, for example
        // webServiceId(true) when that id was set since the last clear; the original-version
        // fields are not included.
        buf.append("webServiceId(" + isPropertyModified(PROPERTY_WEB_SERVICE_ID) + ") = " + webServiceId);
        
        buf.append(", isProtected(" + isPropertyModified(PROPERTY_IS_PROTECTED) + ") = " + isProtected);
        
        buf.append(", targetNamespaceScheme(" + isPropertyModified(PROPERTY_TARGET_NAMESPACE_SCHEME) + ") = " + targetNamespaceScheme);
        
        buf.append(", targetNamespace(" + isPropertyModified(PROPERTY_TARGET_NAMESPACE) + ") = " + targetNamespace);
        
        buf.append(", policySet(" + isPropertyModified(PROPERTY_POLICY_SET) + ") = " + policySet);
        
        buf.append(", policyBinding(" + isPropertyModified(PROPERTY_POLICY_BINDING) + ") = " + policyBinding);
        
        buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        
        buf.append(", description(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        
        buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        
        buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        
        buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        
        buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        

                        // The superclass description follows this class's fields.
                        buf.append(", " + super.toString());
        return buf.toString();
    }



    /**
     * Writes this object's properties and operations as child elements of the given root.
     *
     * @param root Element to which the child elements are added.
     */
    public void toXML(org.jdom.Element root) {
        // Raw field values are written under their property names, with the description
        // unformatted; operations are nested under elements named "operation", and the superclass
        // adds its content last.
        root.addContent(createElementWithContent(PROPERTY_WEB_SERVICE_ID, webServiceId));
        root.addContent(createElementWithContent(PROPERTY_IS_PROTECTED, isProtected));
        root.addContent(createElementWithContent(PROPERTY_TARGET_NAMESPACE_SCHEME, targetNamespaceScheme));
        root.addContent(createElementWithContent(PROPERTY_TARGET_NAMESPACE, targetNamespace));
        root.addContent(createElementWithContent(PROPERTY_POLICY_SET, policySet));
        root.addContent(createElementWithContent(PROPERTY_POLICY_BINDING, policyBinding));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        

        if(getOperations() != null)
        {
          for(WebServiceOperation current: getOperations())
          {
            // The child element is attached to root before the operation writes into it.
            org.jdom.Element newElement = new Element("operation");
            root.addContent(newElement);
            current.toXML(newElement);
          }
        }
        super.toXML(root);
    }

    /*
     * Cloning methods
     *
     */

    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy is a new WebService that shares this object's versioning context; webServiceId
        // is not copied and a fresh guid is generated, so the clone is a separate record.
        WebService cloning = new WebService();
        cloning.setVersioningContext(this.getVersioningContext());

        cloning.setIsProtected(isProtected);
        cloning.setTargetNamespaceScheme(targetNamespaceScheme);
        cloning.setTargetNamespace(targetNamespace);
        cloning.setPolicySet(policySet);
        cloning.setPolicyBinding(policyBinding);
        cloning.setName(name);
        cloning.setDescription(description);
        cloning.setGuid(com.alvilin.core.TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        

                if (getOperations() != null)
                {
                    // Operations are deep-copied through their own clonePO and attached by setting
                    // parent directly rather than through addOperation, so no add events fire for
                    // them.
                    cloning.operations = com.gartaro.langutil.collections.CollectionsFactory.newArrayList();
                    for(WebServiceOperation current: getOperations())
                    {
                      WebServiceOperation currentCloning =  (WebServiceOperation) current.clonePO();
                      currentCloning.parent = cloning;
                      cloning.operations.add(currentCloning);
                    }
                }

        // The clone is marked new only after all setters have run; those setters have also filled
        // the clone's changedProperties.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


}
