/*
 * Defines the generated persistent base for a process item: a flat set of item properties plus an
 * owned list of pre/post child objects, tied to a parent TWProcess. Each typed setter records the
 * old value and calls firePropertyChange, which adds the property name to changedProperties unless
 * the old and new values are equal. The string-keyed accessors map each PROPERTY_ name onto these
 * fields so generic code can read, write and validate any property by name. Validation, versioning
 * context, record state, saving, server sync, dependency search, XML export/overlay and cloning
 * are each applied to this object first and then passed down to every child. Children leave the
 * list through unlistProcessItemPrePost or removeProcessItemPrePost; only the second records them,
 * and syncWithServer later marks those recorded children as removed.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemPrePost;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Persistent object: TWProcessItem
 */
public abstract class TWProcessItemAutoGen  extends AbstractPO<POType.ProcessItem> implements Serializable, ModificationAwarePO, NamedPO, VersionedPO, POWithGUID, LocalizablePO {
    /**
     * Property names used as keys by the string-based accessors, the validator lookup, the
     * modification set and the XML element names; most TAG_ constants below have the same text, so
     * renaming one side alone would make export and overlay disagree.
     */
    public static final String PROPERTY_PROCESS_ITEM_ID              = "processItemId";
    public static final String PROPERTY_PROCESS_ID                   = "processId";
    public static final String PROPERTY_NAME                         = "name";
    public static final String PROPERTY_TWCOMPONENT_NAME             = "tWComponentName";
    public static final String PROPERTY_TWCOMPONENT_ID               = "tWComponentId";
    public static final String PROPERTY_IS_LOG_ENABLED               = "isLogEnabled";
    public static final String PROPERTY_IS_TRACE_ENABLED             = "isTraceEnabled";
    public static final String PROPERTY_TRACE_CATEGORY               = "traceCategory";
    public static final String PROPERTY_TRACE_LEVEL                  = "traceLevel";
    public static final String PROPERTY_TRACE_MESSAGE                = "traceMessage";
    public static final String PROPERTY_TRACE_SYMBOL_TABLE           = "traceSymbolTable";
    public static final String PROPERTY_IS_EXECUTION_CONTEXT_TRACED  = "isExecutionContextTraced";
    public static final String PROPERTY_SAVE_EXECUTION_CONTEXT       = "saveExecutionContext";
    public static final String PROPERTY_DOCUMENTATION                = "documentation";
    public static final String PROPERTY_DATA                         = "data";
    public static final String PROPERTY_IS_ERROR_HANDLER_ENABLED     = "isErrorHandlerEnabled";
    public static final String PROPERTY_ERROR_HANDLER_ITEM_ID        = "errorHandlerItemId";
    public static final String PROPERTY_GUID                         = "guid";
    public static final String PROPERTY_VERSION_ID                   = "versionId";
    public static final String PROPERTY_LAST_MODIFIED                = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID     = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID          = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED       = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";


    /**
     * This tag name differs from PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER; export writes the
     * original last-modifying user under it and overlay reads it back from the same tag.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER             = "lastModifiedBy";


    /**
     * Name of the child collection; the element name for each exported child is
     * TAG_PROCESS_ITEM_PRE_POST, which has different text.
     */
    public static final String COLLECTION_PROCESS_ITEM_PRE_POSTS     = "processItemPrePosts";
    public static final String TAG_PROCESS_ITEM_ID                   = "processItemId";
    public static final String TAG_PROCESS_ID                        = "processId";
    public static final String TAG_NAME                              = "name";
    public static final String TAG_TWCOMPONENT_NAME                  = "tWComponentName";
    public static final String TAG_TWCOMPONENT_ID                    = "tWComponentId";
    public static final String TAG_IS_LOG_ENABLED                    = "isLogEnabled";
    public static final String TAG_IS_TRACE_ENABLED                  = "isTraceEnabled";
    public static final String TAG_TRACE_CATEGORY                    = "traceCategory";
    public static final String TAG_TRACE_LEVEL                       = "traceLevel";
    public static final String TAG_TRACE_MESSAGE                     = "traceMessage";
    public static final String TAG_TRACE_SYMBOL_TABLE                = "traceSymbolTable";
    public static final String TAG_IS_EXECUTION_CONTEXT_TRACED       = "isExecutionContextTraced";
    public static final String TAG_SAVE_EXECUTION_CONTEXT            = "saveExecutionContext";
    public static final String TAG_DOCUMENTATION                     = "documentation";
    public static final String TAG_DATA                              = "data";
    public static final String TAG_IS_ERROR_HANDLER_ENABLED          = "isErrorHandlerEnabled";
    public static final String TAG_ERROR_HANDLER_ITEM_ID             = "errorHandlerItemId";
    public static final String TAG_GUID                              = "guid";
    public static final String TAG_VERSION_ID                        = "versionId";
    public static final String TAG_LAST_MODIFIED                     = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID          = "lastModifiedByUserId";
    /**
     * Element name that export wraps around each child and that overlay searches for with
     * getChildren; both sides must use this same constant.
     */
    public static final String TAG_PROCESS_ITEM_PRE_POST             = "processPrePosts";

	/**
	 * Original last-modified values are filled by overlay from imported XML and are written back
	 * out by export; clonePO does not copy them.
	 */
	protected String originalLastModifiedByUser;
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected java.sql.Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * processItemId is what getId and setId read and write; processId is kept in step with the
     * parent by setParent and syncWithServer.
     */
    protected ID<POType.ProcessItem> processItemId;
    protected ID<POType.TWProcess> processId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;

    protected String tWComponentName;
    protected transient StringPropertyValidator tWComponentNameValidator;

    protected ID<POType.Component> tWComponentId;
    protected boolean isLogEnabled;
    protected transient BooleanPropertyValidator isLogEnabledValidator;

    protected boolean isTraceEnabled;
    protected transient BooleanPropertyValidator isTraceEnabledValidator;

    protected String traceCategory;
    protected transient StringPropertyValidator traceCategoryValidator;

    protected BigDecimal traceLevel;
    protected transient BigDecimalPropertyValidator traceLevelValidator;

    protected String traceMessage;
    protected transient StringPropertyValidator traceMessageValidator;

    protected String traceSymbolTable;
    protected transient StringPropertyValidator traceSymbolTableValidator;

    protected boolean isExecutionContextTraced;
    protected transient BooleanPropertyValidator isExecutionContextTracedValidator;

    protected boolean saveExecutionContext;
    protected transient BooleanPropertyValidator saveExecutionContextValidator;

    protected String documentation;
    protected transient StringPropertyValidator documentationValidator;

    protected String data;
    protected boolean isErrorHandlerEnabled;
    protected transient BooleanPropertyValidator isErrorHandlerEnabledValidator;

    protected ID<POType.ProcessItem> errorHandlerItemId;
    /**
     * Every new instance starts with a freshly generated GUID; overlay and clonePO replace it, and
     * overlay generates a new one when the XML has no guid element.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;

    protected TWUUID versionId;
    protected java.sql.Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Package-private, with a final getter and setter, so subclasses cannot override how the
     * version summary id is read or written.
     */
    TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
    /**
     * Created lazily by getProcessItemPrePosts and by both add methods, so code inside this class
     * may find it null until one of those runs.
     */
    protected List<TWProcessItemPrePost> processItemPrePosts;
    /**
     * Holds children taken out through removeProcessItemPrePost until syncWithServer marks them
     * removed and sets this back to null; a child re-added before then is taken out of the list
     * again.
     */
    protected List<TWProcessItemPrePost> removed_processItemPrePosts;
    /**
     * Names of properties changed since the last clearLocalModificationState; null until the first
     * change, which isPropertyModified treats as no changes.
     */
    protected Set<String> changedProperties;

    /**
     * Live reference to the owning process; remove() calls into it, so remove requires it to be
     * set.
     */
    protected TWProcess parent;

    /**
     * Shared function object that maps an item to getParentId, so callers can look up the parent
     * id of a collection of items without writing their own loop.
     */
    public static final UnaryFunction<TWProcessItemAutoGen, ID<POType.TWProcess>, RuntimeException> getParentIdFunction = new UnaryFunction<TWProcessItemAutoGen, ID<POType.TWProcess>, RuntimeException>() {
        public ID<POType.TWProcess> execute(TWProcessItemAutoGen po) {
            return po.getParentId();
        }
    };

    public TWProcessItemAutoGen() {
    }

    /**
     * Delegates to setParent, so processId is taken from the parent's id as the object is created.
     */
    public TWProcessItemAutoGen(TWProcess parent) {
        this();
        setParent(parent);
    }

    public TWProcess getParent() {
        return parent;
    }

    /**
     * Keeps processId in step with the parent object; passing null clears processId as well as the
     * parent reference.
     */
    public void setParent(TWProcess parent) {
        this.parent = parent;
        setProcessId(parent == null ? (ID<POType.TWProcess>)null : parent.getId());
    }

    /**
     * Prefers the live parent's id and falls back to the stored processId when no parent object is
     * attached, so an item with only its processId still reports a parent id.
     */
    public ID<POType.TWProcess> getParentId() {
        return parent == null ? getProcessId() : parent.getId();
    }

    public ID<POType.ProcessItem> getId() {
         return getProcessItemId();
    }

    public void setId(ID<POType.ProcessItem> newValue) {
         setProcessItemId(newValue);
    }

    /**
     * Validates this object's own properties through super, then appends each child's errors to
     * the same collection, so one call collects the errors of the whole subtree.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getProcessItemPrePosts() != null) {
            for (Iterator iterator = getProcessItemPrePosts().iterator(); iterator.hasNext();) {
                TWModelObject child = (TWModelObject) iterator.next();
                child.validate(validationErrors);
            }
        }
    }

    /**
     * Passes the same context to every current child; children added later receive it only through
     * the no-argument addProcessItemPrePost.
     */
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
        if (getProcessItemPrePosts() != null) {
            for (TWProcessItemPrePost child : getProcessItemPrePosts()) {
                child.setVersioningContext(context);
            }
        }
    }

    /**
     * Formats the stored documentation with the HTML formatter; export writes this form rather
     * than the plain-text form.
     */
    public String getRichDocumentation() {
        return getDocumentation(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * All documentation getters go through this method; the field itself holds whatever
     * setDocumentation stored, which is formatter output only when the loaded flag was set.
     */
    public String getDocumentation(RichTextFormatter formatter) {
        return formatter.format(this.documentation);
    }

    public final POType getPOType() {
        return POType.ProcessItem;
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
    public java.sql.Timestamp getOriginalLastModified() {
        return originalLastModified;
    }
    public void setOriginalLastModified(java.sql.Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }
    // add all sub defined references to this list.
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        String newlocation;
        // Children are searched first, each under a location extended from the caller's; for
        // example location "a/" becomes "a/processItemPrePost:" plus the child's external id and
        // "/".
        if (getProcessItemPrePosts() != null) {
            for (TWProcessItemPrePost child : getProcessItemPrePosts()) {
                newlocation = location + "processItemPrePost:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, l);
            }
        }
        String temp = documentation;// get Description
        // The resolver scans the documentation text for attachment links and returns asset id to
        // branch id; a null or empty result skips the attachment step.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp); //get attachment refernces in the description
        if (!(attachments == null || attachments.size() <=0)){
            for (ID<POType.ManagedAsset> assetId: attachments.keySet()){
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // A reference with a branch target is built only when the resolver supplied a
                // branch for that asset; otherwise the reference carries the asset alone.
                if (targetId != null) {
                          reference = new AttachmentReference(DependencyPath.EMPTY_PATH,assetId,targetId);
                }
                else {
                      reference = new AttachmentReference(DependencyPath.EMPTY_PATH,assetId);
                }
                // Attachment locations are built from the asset id alone and do not include the
                // caller's location prefix, unlike the child locations above.
                String newLocation =
                    "managedAsset:"+ID.toExternalString(assetId)+"/attachmentRef";
                PODependency dependency = new PODependency(sourceId,newLocation,reference);
                l.add(dependency);
            }
        }

    	}



     /**
      * Applies reference updates to every child and to links inside this item's documentation;
      * returns true when any child reported a change or the documentation text changed.
      */
     public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates){
            boolean rc = false;
                if (getProcessItemPrePosts() != null) {
                            for (TWProcessItemPrePost child : getProcessItemPrePosts()) {
                                // The non-short-circuit | makes sure every child is updated even
                                // after one has already returned true.
                                rc = rc | child.updateExternalDependencies(dependencyUpdates);
                            }
                        }
            String temp = documentation;// get Description
                String updatedDoc = temp;
                Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
                Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        //Get the updated managed file references from the dependency updates map and override managedFileDependencyUpdates from the update map.
                    Set keys = dependencyUpdates.keySet();
                    // Keeps only entries whose key is a Reference of type ManagedAsset, because
                    // documentation rewriting deals only with managed asset links.
                    for (Object thisKey : keys) {
                        if (thisKey instanceof Reference) {
                            if (POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
                                // An entry whose value is the very same object as its key is left
                                // out of the map handed to the rewriter.
                                if (!(thisKey == dependencyUpdates.get(thisKey))) {
                                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
                                }
                            }
                        }
                    }
                // The documentation is rewritten only when there is at least one asset update and
                // it actually contains attachment links.
                if (!(managedFileDependencyUpdates == null || managedFileDependencyUpdates.isEmpty())){
                                    attachments = DescriptionDependencyResolver.resolve(temp); //get attachment refernces in the description
                                    if (!(attachments == null || attachments.isEmpty())){
                                          updatedDoc =  DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
                                }
                }
                // The field is assigned directly, so no property change is fired, the property is
                // not marked as modified, and the storage formatter used by setDocumentation is
                // not applied.
                if (!(updatedDoc == null ) && !updatedDoc.equals(temp)){
                    this.documentation = updatedDoc;
                    rc = true;

                }

            return rc;
        }
    // --------------------- GETTER / SETTER METHODS ---------------------

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Validators are created on first request, cached in transient fields and returned again
        // afterward; after deserialization the transient fields start out null and are rebuilt
        // here.
        if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // String validators carry a length limit; name allows 64, the component name 80,
                // the trace category 255, the trace symbol table 4, the guid 128 and the original
                // last-modifying user 50.
                nameValidator.setLength(64);
            }
            return nameValidator;
        }
        if (propertyName.equals(PROPERTY_TWCOMPONENT_NAME)) {
            if (tWComponentNameValidator == null) {
                tWComponentNameValidator = new StringPropertyValidator();
                tWComponentNameValidator.setPropertyName(propertyName);
                tWComponentNameValidator.setModelObject(this);
                tWComponentNameValidator.setLength(80);
            }
            return tWComponentNameValidator;
        }
        if (propertyName.equals(PROPERTY_IS_LOG_ENABLED)) {
            if (isLogEnabledValidator == null) {
                isLogEnabledValidator = new BooleanPropertyValidator();
                isLogEnabledValidator.setPropertyName(propertyName);
                isLogEnabledValidator.setModelObject(this);
            }
            return isLogEnabledValidator;
        }
        if (propertyName.equals(PROPERTY_IS_TRACE_ENABLED)) {
            if (isTraceEnabledValidator == null) {
                isTraceEnabledValidator = new BooleanPropertyValidator();
                isTraceEnabledValidator.setPropertyName(propertyName);
                isTraceEnabledValidator.setModelObject(this);
            }
            return isTraceEnabledValidator;
        }
        if (propertyName.equals(PROPERTY_TRACE_CATEGORY)) {
            if (traceCategoryValidator == null) {
                traceCategoryValidator = new StringPropertyValidator();
                traceCategoryValidator.setPropertyName(propertyName);
                traceCategoryValidator.setModelObject(this);
                traceCategoryValidator.setLength(255);
            }
            return traceCategoryValidator;
        }
        if (propertyName.equals(PROPERTY_TRACE_LEVEL)) {
            if (traceLevelValidator == null) {
                traceLevelValidator = new BigDecimalPropertyValidator();
                traceLevelValidator.setPropertyName(propertyName);
                traceLevelValidator.setModelObject(this);
            }
            return traceLevelValidator;
        }
        if (propertyName.equals(PROPERTY_TRACE_MESSAGE)) {
            if (traceMessageValidator == null) {
                traceMessageValidator = new StringPropertyValidator();
                traceMessageValidator.setPropertyName(propertyName);
                traceMessageValidator.setModelObject(this);
            }
            return traceMessageValidator;
        }
        if (propertyName.equals(PROPERTY_TRACE_SYMBOL_TABLE)) {
            if (traceSymbolTableValidator == null) {
                traceSymbolTableValidator = new StringPropertyValidator();
                traceSymbolTableValidator.setPropertyName(propertyName);
                traceSymbolTableValidator.setModelObject(this);
                // Trace symbol table values are validated against a length of 4.
                traceSymbolTableValidator.setLength(4);
            }
            return traceSymbolTableValidator;
        }
        if (propertyName.equals(PROPERTY_IS_EXECUTION_CONTEXT_TRACED)) {
            if (isExecutionContextTracedValidator == null) {
                isExecutionContextTracedValidator = new BooleanPropertyValidator();
                isExecutionContextTracedValidator.setPropertyName(propertyName);
                isExecutionContextTracedValidator.setModelObject(this);
            }
            return isExecutionContextTracedValidator;
        }
        if (propertyName.equals(PROPERTY_SAVE_EXECUTION_CONTEXT)) {
            if (saveExecutionContextValidator == null) {
                saveExecutionContextValidator = new BooleanPropertyValidator();
                saveExecutionContextValidator.setPropertyName(propertyName);
                saveExecutionContextValidator.setModelObject(this);
            }
            return saveExecutionContextValidator;
        }
        if (propertyName.equals(PROPERTY_DOCUMENTATION)) {
            if (documentationValidator == null) {
                documentationValidator = new StringPropertyValidator();
                documentationValidator.setPropertyName(propertyName);
                documentationValidator.setModelObject(this);
            }
            return documentationValidator;
        }
        if (propertyName.equals(PROPERTY_IS_ERROR_HANDLER_ENABLED)) {
            if (isErrorHandlerEnabledValidator == null) {
                isErrorHandlerEnabledValidator = new BooleanPropertyValidator();
                isErrorHandlerEnabledValidator.setPropertyName(propertyName);
                isErrorHandlerEnabledValidator.setModelObject(this);
            }
            return isErrorHandlerEnabledValidator;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
		// The two original-value properties get validators here even though getPropertyValue and
		// setPropertyValue are the only other places that handle them by name.
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
		{
			if (originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}

		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
		{
			if (originalLastModifiedByUserValidator == null)
			{
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(propertyName);
				originalLastModifiedByUserValidator.setModelObject(this);
				originalLastModifiedByUserValidator.setLength(50);

			}
			return originalLastModifiedByUserValidator;
		}

        // Names not matched above fall through to super; that includes the id-typed properties,
        // data and versionId, which get no validator here.
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends this class's 23 property names to the collection super returns, so that collection
     * must accept additions.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_PROCESS_ITEM_ID);
        result.add(PROPERTY_PROCESS_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_TWCOMPONENT_NAME);
        result.add(PROPERTY_TWCOMPONENT_ID);
        result.add(PROPERTY_IS_LOG_ENABLED);
        result.add(PROPERTY_IS_TRACE_ENABLED);
        result.add(PROPERTY_TRACE_CATEGORY);
        result.add(PROPERTY_TRACE_LEVEL);
        result.add(PROPERTY_TRACE_MESSAGE);
        result.add(PROPERTY_TRACE_SYMBOL_TABLE);
        result.add(PROPERTY_IS_EXECUTION_CONTEXT_TRACED);
        result.add(PROPERTY_SAVE_EXECUTION_CONTEXT);
        result.add(PROPERTY_DOCUMENTATION);
        result.add(PROPERTY_DATA);
        result.add(PROPERTY_IS_ERROR_HANDLER_ENABLED);
        result.add(PROPERTY_ERROR_HANDLER_ITEM_ID);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /**
     * Boolean properties come back boxed as Boolean.TRUE or Boolean.FALSE, and unknown names are
     * passed on to super.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_PROCESS_ITEM_ID))
            return processItemId;
        else if (propertyName.equals(PROPERTY_PROCESS_ID))
            return processId;
        else if (propertyName.equals(PROPERTY_NAME))
            return name;
        else if (propertyName.equals(PROPERTY_TWCOMPONENT_NAME))
            return tWComponentName;
        else if (propertyName.equals(PROPERTY_TWCOMPONENT_ID))
            return tWComponentId;
        else if (propertyName.equals(PROPERTY_IS_LOG_ENABLED))
            return isLogEnabled ? Boolean.TRUE : Boolean.FALSE;
        else if (propertyName.equals(PROPERTY_IS_TRACE_ENABLED))
            return isTraceEnabled ? Boolean.TRUE : Boolean.FALSE;
        else if (propertyName.equals(PROPERTY_TRACE_CATEGORY))
            return traceCategory;
        else if (propertyName.equals(PROPERTY_TRACE_LEVEL))
            return traceLevel;
        else if (propertyName.equals(PROPERTY_TRACE_MESSAGE))
            return traceMessage;
        else if (propertyName.equals(PROPERTY_TRACE_SYMBOL_TABLE))
            return traceSymbolTable;
        else if (propertyName.equals(PROPERTY_IS_EXECUTION_CONTEXT_TRACED))
            return isExecutionContextTraced ? Boolean.TRUE : Boolean.FALSE;
        else if (propertyName.equals(PROPERTY_SAVE_EXECUTION_CONTEXT))
            return saveExecutionContext ? Boolean.TRUE : Boolean.FALSE;
        else if (propertyName.equals(PROPERTY_DOCUMENTATION)) {
            // Documentation first tries the localized text for the current user's locale; only
            // when that lookup returns null does it return the stored field, unformatted, unlike
            // getDocumentation() which applies the plain-text formatter.
            String documentationNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (documentationNL != null) {
                return documentationNL;
            }
            else {
                return documentation;
            }
        }
        else if (propertyName.equals(PROPERTY_DATA))
            return data;
        else if (propertyName.equals(PROPERTY_IS_ERROR_HANDLER_ENABLED))
            return isErrorHandlerEnabled ? Boolean.TRUE : Boolean.FALSE;
        else if (propertyName.equals(PROPERTY_ERROR_HANDLER_ITEM_ID))
            return errorHandlerItemId;
        else if (propertyName.equals(PROPERTY_GUID))
            return guid;
        else if (propertyName.equals(PROPERTY_VERSION_ID))
            return versionId;
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED))
            return lastModified;
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
            return lastModifiedByUserId;
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
            return originalLastModified;
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
            return originalLastModifiedByUser;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Only documentation is localized here; the lookup key is the item's external id, a dot and
     * "documentation", so an item whose id changes no longer finds its earlier localized text.
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals(PROPERTY_DOCUMENTATION)) {
			return LibraryNLS.getString(ID.toExternalString(getId()) + '.' + PROPERTY_DOCUMENTATION, locale);
        }
        else {
            return super.getPropertyValue(propertyName, locale);
        }
    }

    /**
     * Returns true for every name handled here; each branch casts the value and goes through the
     * typed setter, so the property change is fired and the property marked modified.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_PROCESS_ITEM_ID)) {
            setProcessItemId((ID<POType.ProcessItem>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_PROCESS_ID)) {
            setProcessId((ID<POType.TWProcess>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_TWCOMPONENT_NAME)) {
            setTWComponentName((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_TWCOMPONENT_ID)) {
            setTWComponentId((ID<POType.Component>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_IS_LOG_ENABLED)) {
            // The value is unboxed into a boolean setter, so a null value throws
            // NullPointerException and a value of another type throws ClassCastException; the same
            // holds for every boolean property below.
            setIsLogEnabled((Boolean)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_IS_TRACE_ENABLED)) {
            setIsTraceEnabled((Boolean)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_TRACE_CATEGORY)) {
            setTraceCategory((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_TRACE_LEVEL)) {
            setTraceLevel((BigDecimal)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_TRACE_MESSAGE)) {
            setTraceMessage((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_TRACE_SYMBOL_TABLE)) {
            setTraceSymbolTable((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_IS_EXECUTION_CONTEXT_TRACED)) {
            setIsExecutionContextTraced((Boolean)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_SAVE_EXECUTION_CONTEXT)) {
            setSaveExecutionContext((Boolean)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_DOCUMENTATION)) {
            setDocumentation((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_DATA)) {
            setData((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_IS_ERROR_HANDLER_ENABLED)) {
            setIsErrorHandlerEnabled((Boolean)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ERROR_HANDLER_ITEM_ID)) {
            setErrorHandlerItemId((ID<POType.ProcessItem>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((java.sql.Timestamp)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((java.sql.Timestamp)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        }
        // Names not handled here go to super, whose return value tells the caller whether the name
        // was recognized.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Reports true when this object is modified according to super or any child reports local
     * modification; the child list is never null because getProcessItemPrePosts creates it.
     */
    public boolean isLocallyModified() {
        if (super.isLocallyModified()) {
            return true;
        }
        for (TWProcessItemPrePost current : getProcessItemPrePosts()) {
            if (current.isLocallyModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the fields in this object and its children to prepare for a save.
     */
    public void prepareSave() {
        // Prepares this object through super before each child, so children are prepared after
        // their parent.
        super.prepareSave();
        for (TWProcessItemPrePost current : getProcessItemPrePosts()) {
            current.prepareSave();
        }
    }

    /**
     * This method clears the local modification state after the
     * changes have been saved.
     */
    public void clearLocalModificationState() {
        // After clearing this object and its children, a fresh empty set replaces
        // changedProperties, so every isPropertyModified returns false until the next change.
        super.clearLocalModificationState();
        for (TWProcessItemPrePost current : getProcessItemPrePosts()) {
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The change is always passed to super, but marking is skipped when both values are non-null
     * and equal; for example setName("A") when name is already "A" leaves name unmarked, while
     * setting null over null still marks it because the null check fails.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if ((oldValue != null) && (newValue != null) && oldValue.equals(newValue)) return;
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use; passing false removes the name, so a property can be unmarked
     * without clearing the whole set.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    /**
     * A null set means nothing has been marked since creation or since the last clear.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null
                && changedProperties.contains(property);
    }


    /**
     * Applies the state to this object through super and then to each child, so a whole subtree
     * can be moved to one state, as addProcessItemPrePost does when it resets a removed child to
     * new.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        if (getProcessItemPrePosts() != null) {
            for (Iterator iterator = getProcessItemPrePosts().iterator(); iterator.hasNext(); ) {
                AbstractPO po = (AbstractPO) iterator.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    /**
     * An item that was never saved is just dropped from the parent's list; a saved item is marked
     * removed and handed to the parent's remove method, which can track it. A parent must be
     * attached in both cases.
     */
    public void remove() {
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistProcessItem((TWProcessItem) this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeProcessItem((TWProcessItem) this);
        }
    }

    /**
     * Syncs this object and its children with the server updates and
     * resets the record state when a parent is set.
     */
    public void syncWithServer(Map updates) {
        // After super applies the updates, processId is re-read from the attached parent and the
        // record is marked up to date; without a parent the record state is left as super set it.
        super.syncWithServer(updates);
        if (parent != null) {
            setProcessId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
        for (TWProcessItemPrePost current : getProcessItemPrePosts()) {
            current.syncWithServer(updates);
        }
        // Children recorded by removeProcessItemPrePost are marked removed only here, after the
        // live children were synced, and the record list is dropped so the same removals are not
        // applied twice.
        if (removed_processItemPrePosts != null) {
            for (TWProcessItemPrePost current : removed_processItemPrePosts) {
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            // Clear the list after it's done.
            removed_processItemPrePosts = null;
        }
    }

    public ID<POType.ProcessItem> getProcessItemId() {
		return processItemId;
    }

    /**
     * Every object setter follows this pattern: keep the old value, store the new one, then fire
     * the change with both so firePropertyChange can decide whether to mark the property.
     */
    public void setProcessItemId(ID<POType.ProcessItem> newValue) {
        ID<POType.ProcessItem> oldValue = this.processItemId;
        this.processItemId = newValue;
        firePropertyChange(PROPERTY_PROCESS_ITEM_ID, oldValue, this.processItemId);
    }

    public ID<POType.TWProcess> getProcessId() {
		return processId;
    }

    public void setProcessId(ID<POType.TWProcess> newValue) {
        ID<POType.TWProcess> oldValue = this.processId;
        this.processId = newValue;
        firePropertyChange(PROPERTY_PROCESS_ID, oldValue, this.processId);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, this.name);
    }

    public String getTWComponentName() {
        return tWComponentName;
    }

    public void setTWComponentName(String newValue) {
        String oldValue = this.tWComponentName;
        this.tWComponentName = newValue;
        firePropertyChange(PROPERTY_TWCOMPONENT_NAME, oldValue, this.tWComponentName);
    }

    public ID<POType.Component> getTWComponentId() {
		return tWComponentId;
    }

    public void setTWComponentId(ID<POType.Component> newValue) {
        ID<POType.Component> oldValue = this.tWComponentId;
        this.tWComponentId = newValue;
        firePropertyChange(PROPERTY_TWCOMPONENT_ID, oldValue, this.tWComponentId);
    }

    public boolean getIsLogEnabled() {
        return isLogEnabled;
    }

    /**
     * Both values are boxed to Boolean before firing so the equality test in firePropertyChange
     * works; setting true over true leaves the property unmarked.
     */
    public void setIsLogEnabled(boolean newValue) {
        Boolean oldValue = this.isLogEnabled? Boolean.TRUE : Boolean.FALSE;
        this.isLogEnabled = newValue;
        firePropertyChange(PROPERTY_IS_LOG_ENABLED, oldValue, this.isLogEnabled? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean getIsTraceEnabled() {
        return isTraceEnabled;
    }

    public void setIsTraceEnabled(boolean newValue) {
        Boolean oldValue = this.isTraceEnabled? Boolean.TRUE : Boolean.FALSE;
        this.isTraceEnabled = newValue;
        firePropertyChange(PROPERTY_IS_TRACE_ENABLED, oldValue, this.isTraceEnabled? Boolean.TRUE : Boolean.FALSE);
    }

    public String getTraceCategory() {
        return traceCategory;
    }

    public void setTraceCategory(String newValue) {
        String oldValue = this.traceCategory;
        this.traceCategory = newValue;
        firePropertyChange(PROPERTY_TRACE_CATEGORY, oldValue, this.traceCategory);
    }

    public BigDecimal getTraceLevel() {
        return traceLevel;
    }

    public void setTraceLevel(BigDecimal newValue) {
        BigDecimal oldValue = this.traceLevel;
        this.traceLevel = newValue;
        firePropertyChange(PROPERTY_TRACE_LEVEL, oldValue, this.traceLevel);
    }

    public String getTraceMessage() {
        return traceMessage;
    }

    public void setTraceMessage(String newValue) {
        String oldValue = this.traceMessage;
        this.traceMessage = newValue;
        firePropertyChange(PROPERTY_TRACE_MESSAGE, oldValue, this.traceMessage);
    }

    public String getTraceSymbolTable() {
        return traceSymbolTable;
    }

    public void setTraceSymbolTable(String newValue) {
        String oldValue = this.traceSymbolTable;
        this.traceSymbolTable = newValue;
        firePropertyChange(PROPERTY_TRACE_SYMBOL_TABLE, oldValue, this.traceSymbolTable);
    }

    public boolean getIsExecutionContextTraced() {
        return isExecutionContextTraced;
    }

    public void setIsExecutionContextTraced(boolean newValue) {
        Boolean oldValue = this.isExecutionContextTraced? Boolean.TRUE : Boolean.FALSE;
        this.isExecutionContextTraced = newValue;
        firePropertyChange(PROPERTY_IS_EXECUTION_CONTEXT_TRACED, oldValue, this.isExecutionContextTraced? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean getSaveExecutionContext() {
        return saveExecutionContext;
    }

    public void setSaveExecutionContext(boolean newValue) {
        Boolean oldValue = this.saveExecutionContext? Boolean.TRUE : Boolean.FALSE;
        this.saveExecutionContext = newValue;
        firePropertyChange(PROPERTY_SAVE_EXECUTION_CONTEXT, oldValue, this.saveExecutionContext? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Returns the stored documentation passed through the plain-text formatter, not the raw stored
     * form.
     */
    public String getDocumentation() {
        return getDocumentation(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDocumentation(String newValue) {
        String oldValue = this.documentation;
		// While the loaded flag is set, input passes through the storage formatter before it is
		// stored; otherwise the value is stored as given. The change event always carries the
		// stored form.
		if(loaded) {
			this.documentation  = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		}
		else {
			this.documentation  = newValue;
		}
        firePropertyChange(PROPERTY_DOCUMENTATION, oldValue, this.documentation);
    }

    public String getData() {
        return data;
    }

    public void setData(String newValue) {
        String oldValue = this.data;
        this.data = newValue;
        firePropertyChange(PROPERTY_DATA, oldValue, this.data);
    }

    public boolean getIsErrorHandlerEnabled() {
        return isErrorHandlerEnabled;
    }

    public void setIsErrorHandlerEnabled(boolean newValue) {
        Boolean oldValue = this.isErrorHandlerEnabled? Boolean.TRUE : Boolean.FALSE;
        this.isErrorHandlerEnabled = newValue;
        firePropertyChange(PROPERTY_IS_ERROR_HANDLER_ENABLED, oldValue, this.isErrorHandlerEnabled? Boolean.TRUE : Boolean.FALSE);
    }

    public ID<POType.ProcessItem> getErrorHandlerItemId() {
		return errorHandlerItemId;
    }

    public void setErrorHandlerItemId(ID<POType.ProcessItem> newValue) {
        ID<POType.ProcessItem> oldValue = this.errorHandlerItemId;
        this.errorHandlerItemId = newValue;
        firePropertyChange(PROPERTY_ERROR_HANDLER_ITEM_ID, oldValue, this.errorHandlerItemId);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, this.guid);
    }

    public TWUUID getVersionId() {
		return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, this.versionId);
    }

    public java.sql.Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(java.sql.Timestamp newValue) {
        java.sql.Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, this.lastModified);
    }

    public ID<POType.User> getLastModifiedByUserId() {
		return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, this.lastModifiedByUserId);
    }

    /**
     * Never returns null: the list is created empty on first access and the same live list is
     * returned every time, so callers that modify it change this object's children.
     */
    public List<TWProcessItemPrePost> getProcessItemPrePosts() {
        if( processItemPrePosts == null ) {
            processItemPrePosts = CollectionsFactory.newArrayList();
        }
        return processItemPrePosts;
    }

    /**
     * May return null when no child has been removed since the last syncWithServer.
     */
    public List<TWProcessItemPrePost> getRemovedProcessItemPrePosts() {
        return removed_processItemPrePosts;
    }

    /**
     * Creates a child bound to this item, sets its parent again, gives it this item's versioning
     * context and fires an added event; overlay relies on this to build children from XML.
     */
    public TWProcessItemPrePost addProcessItemPrePost() {
        TWProcessItemPrePost result = new TWProcessItemPrePost((TWProcessItem) this);
        if (processItemPrePosts == null) {
            processItemPrePosts = CollectionsFactory.newArrayList();
        }
        processItemPrePosts.add(result);
        result.setParent((TWProcessItem) this);
        result.setVersioningContext(((TWProcessItem) this).getVersioningContext());
        fireObjectAdded(result);
        return result;
    }

    /**
     * Re-adding an object that is still in the removed list takes it out of that list and marks it
     * modified, so the next sync will not mark it removed.
     */
    public TWProcessItemPrePost addProcessItemPrePost(TWProcessItemPrePost result) {
        if (processItemPrePosts == null) {
            processItemPrePosts = CollectionsFactory.newArrayList();
        }
        if (removed_processItemPrePosts != null) {
            // An object added back after removal is no longer tracked as removed.
            if (removed_processItemPrePosts.remove(result)) {
                result.setRecordState(RECORD_STATE_MODIFIED);
            }
        }
        // An object still in the removed state, for example one already marked removed by an
        // earlier sync, is reset to new together with all its children so it is saved again.
        if (result.getRecordState() == RECORD_STATE_REMOVED) {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        processItemPrePosts.add(result);
        result.setParent((TWProcessItem) this);
        fireObjectAdded(result);
        return result;
    }

    /**
     * Drops the child and fires a removal event without recording it, so syncWithServer never
     * marks it removed; used for children that were never saved.
     */
    public void unlistProcessItemPrePost(TWProcessItemPrePost obj) {
        if (processItemPrePosts != null) {
            processItemPrePosts.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Drops the child and records it in the removed list so syncWithServer can mark it removed;
     * nothing happens when the child list has not been created yet.
     */
    public void removeProcessItemPrePost(TWProcessItemPrePost obj) {
        if (processItemPrePosts != null) {
            processItemPrePosts.remove(obj);
            if (removed_processItemPrePosts == null) {
                removed_processItemPrePosts = new ArrayList<TWProcessItemPrePost>();
            }
            removed_processItemPrePosts.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Writes the original last-modified date and user first, then the item's properties and one
     * wrapped element per child; data, lastModifiedByUserId and the current lastModified are not
     * written.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // export the original last modified date and user
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, this.getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, this.getOriginalLastModifiedByUser()));

            // Property elements are named with PROPERTY_ constants while overlay reads TAG_
            // constants; they have the same text for every property written here.
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_PROCESS_ITEM_ID, getProcessItemId()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_PROCESS_ID, getProcessId()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_NAME, getName()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_TWCOMPONENT_NAME, getTWComponentName()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_TWCOMPONENT_ID, getTWComponentId()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_IS_LOG_ENABLED, getIsLogEnabled()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_IS_TRACE_ENABLED, getIsTraceEnabled()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_TRACE_CATEGORY, getTraceCategory()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_TRACE_LEVEL, getTraceLevel()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_TRACE_MESSAGE, getTraceMessage()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_TRACE_SYMBOL_TABLE, getTraceSymbolTable()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_IS_EXECUTION_CONTEXT_TRACED, getIsExecutionContextTraced()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_SAVE_EXECUTION_CONTEXT, getSaveExecutionContext()));
            // Documentation is exported in its HTML rich form, and overlay passes it back through
            // setDocumentation.
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_DOCUMENTATION, getRichDocumentation()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_IS_ERROR_HANDLER_ENABLED, getIsErrorHandlerEnabled()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_ERROR_HANDLER_ITEM_ID, getErrorHandlerItemId()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_VERSION_ID, getVersionId()));
            // Each child is exported into its own element named TAG_PROCESS_ITEM_PRE_POST, in list
            // order.
            for (TWProcessItemPrePost current : getProcessItemPrePosts()) {
                Element newElement = new Element(TAG_PROCESS_ITEM_PRE_POST);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }
        } catch (Exception e) {
            // Any failure, including runtime errors from a property or a child, reaches callers as
            // an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Replaces this item's state with the values in the element. The exported versionId and
     * last-modified data become the original values, and processId is left unchanged so the item
     * stays bound to its current parent.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // keep the imported version, last modified date and user as the original values
            this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element,TAG_LAST_MODIFIED_BY_USER));

            // The item id is replaced only when the element carries one, so overlaying XML without
            // an id keeps the existing id.
            ID subPOId = ExportImportUtil.getID(POType.ProcessItem, element, TAG_PROCESS_ITEM_ID);
            if (subPOId != null) setProcessItemId(subPOId);
            setName(ExportImportUtil.getString(element, TAG_NAME));
            setTWComponentName(ExportImportUtil.getString(element, TAG_TWCOMPONENT_NAME));
            setTWComponentId(ExportImportUtil.getID(POType.Component, element, TAG_TWCOMPONENT_ID));
            setIsLogEnabled(ExportImportUtil.getBoolean(element, TAG_IS_LOG_ENABLED));
            setIsTraceEnabled(ExportImportUtil.getBoolean(element, TAG_IS_TRACE_ENABLED));
            setTraceCategory(ExportImportUtil.getString(element, TAG_TRACE_CATEGORY));
            setTraceLevel(ExportImportUtil.getBigDecimal(element, TAG_TRACE_LEVEL));
            setTraceMessage(ExportImportUtil.getString(element, TAG_TRACE_MESSAGE));
            setTraceSymbolTable(ExportImportUtil.getString(element, TAG_TRACE_SYMBOL_TABLE));
            setIsExecutionContextTraced(ExportImportUtil.getBoolean(element, TAG_IS_EXECUTION_CONTEXT_TRACED));
            setSaveExecutionContext(ExportImportUtil.getBoolean(element, TAG_SAVE_EXECUTION_CONTEXT));
            setDocumentation(ExportImportUtil.getString(element, TAG_DOCUMENTATION));
            setIsErrorHandlerEnabled(ExportImportUtil.getBoolean(element, TAG_IS_ERROR_HANDLER_ENABLED));
            setErrorHandlerItemId(ExportImportUtil.getID(POType.ProcessItem, element,  TAG_ERROR_HANDLER_ITEM_ID));
			// Import the guid or create a new one if it doesn't exist
			if (element.getChild(TAG_GUID) == null){
				setGuid(com.alvilin.core.TWUUID.newUUID().toString());
			}else{
				setGuid(ExportImportUtil.getString(element, TAG_GUID));
			}
            // Clear out the current set.  This will remove the entire set from the
            // original objects and then add the overlayed ones later.
            for (TWProcessItemPrePost current : CollectionsFactory.newArrayList(getProcessItemPrePosts())) {
                // remove() runs on each child of a copied list, so the loop stays valid even if a
                // child's removal changes the live list; saved children end up tracked as removed
                // and new ones are simply dropped.
                current.remove();
            }
            // Each child element gets a new child from addProcessItemPrePost, which already has
            // its parent and versioning context, before that child overlays itself.
            for (Element currentElement : (java.util.List<Element>) element.getChildren(TAG_PROCESS_ITEM_PRE_POST)) {
                TWProcessItemPrePost current = addProcessItemPrePost();
                current.overlay(currentElement, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Lists each property as name(modified flag) = value, for example "name(true) = Invoice, ..."
     * after setName("Invoice"), followed by super's text; the original-value properties are not
     * included.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_PROCESS_ITEM_ID + "(" + isPropertyModified(PROPERTY_PROCESS_ITEM_ID) + ") = " + this.processItemId);
        buf.append(", " + PROPERTY_PROCESS_ID + "(" + isPropertyModified(PROPERTY_PROCESS_ID) + ") = " + this.processId);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
        buf.append(", " + PROPERTY_TWCOMPONENT_NAME + "(" + isPropertyModified(PROPERTY_TWCOMPONENT_NAME) + ") = " + this.tWComponentName);
        buf.append(", " + PROPERTY_TWCOMPONENT_ID + "(" + isPropertyModified(PROPERTY_TWCOMPONENT_ID) + ") = " + this.tWComponentId);
        buf.append(", " + PROPERTY_IS_LOG_ENABLED + "(" + isPropertyModified(PROPERTY_IS_LOG_ENABLED) + ") = " + this.isLogEnabled);
        buf.append(", " + PROPERTY_IS_TRACE_ENABLED + "(" + isPropertyModified(PROPERTY_IS_TRACE_ENABLED) + ") = " + this.isTraceEnabled);
        buf.append(", " + PROPERTY_TRACE_CATEGORY + "(" + isPropertyModified(PROPERTY_TRACE_CATEGORY) + ") = " + this.traceCategory);
        buf.append(", " + PROPERTY_TRACE_LEVEL + "(" + isPropertyModified(PROPERTY_TRACE_LEVEL) + ") = " + this.traceLevel);
        buf.append(", " + PROPERTY_TRACE_MESSAGE + "(" + isPropertyModified(PROPERTY_TRACE_MESSAGE) + ") = " + this.traceMessage);
        buf.append(", " + PROPERTY_TRACE_SYMBOL_TABLE + "(" + isPropertyModified(PROPERTY_TRACE_SYMBOL_TABLE) + ") = " + this.traceSymbolTable);
        buf.append(", " + PROPERTY_IS_EXECUTION_CONTEXT_TRACED + "(" + isPropertyModified(PROPERTY_IS_EXECUTION_CONTEXT_TRACED) + ") = " + this.isExecutionContextTraced);
        buf.append(", " + PROPERTY_SAVE_EXECUTION_CONTEXT + "(" + isPropertyModified(PROPERTY_SAVE_EXECUTION_CONTEXT) + ") = " + this.saveExecutionContext);
        buf.append(", " + PROPERTY_DOCUMENTATION + "(" + isPropertyModified(PROPERTY_DOCUMENTATION) + ") = " + this.documentation);
        buf.append(", " + PROPERTY_DATA + "(" + isPropertyModified(PROPERTY_DATA) + ") = " + this.data);
        buf.append(", " + PROPERTY_IS_ERROR_HANDLER_ENABLED + "(" + isPropertyModified(PROPERTY_IS_ERROR_HANDLER_ENABLED) + ") = " + this.isErrorHandlerEnabled);
        buf.append(", " + PROPERTY_ERROR_HANDLER_ITEM_ID + "(" + isPropertyModified(PROPERTY_ERROR_HANDLER_ITEM_ID) + ") = " + this.errorHandlerItemId);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Writes every stored property, including data and the current lastModified, with booleans as
     * Boolean objects, then each child in its own element, and finally super's content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_PROCESS_ITEM_ID, this.processItemId));
        root.addContent(createElementWithContent(PROPERTY_PROCESS_ID, this.processId));
        root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
        root.addContent(createElementWithContent(PROPERTY_TWCOMPONENT_NAME, this.tWComponentName));
        root.addContent(createElementWithContent(PROPERTY_TWCOMPONENT_ID, this.tWComponentId));
        root.addContent(createElementWithContent(PROPERTY_IS_LOG_ENABLED, this.isLogEnabled? Boolean.TRUE : Boolean.FALSE));
        root.addContent(createElementWithContent(PROPERTY_IS_TRACE_ENABLED, this.isTraceEnabled? Boolean.TRUE : Boolean.FALSE));
        root.addContent(createElementWithContent(PROPERTY_TRACE_CATEGORY, this.traceCategory));
        root.addContent(createElementWithContent(PROPERTY_TRACE_LEVEL, this.traceLevel));
        root.addContent(createElementWithContent(PROPERTY_TRACE_MESSAGE, this.traceMessage));
        root.addContent(createElementWithContent(PROPERTY_TRACE_SYMBOL_TABLE, this.traceSymbolTable));
        root.addContent(createElementWithContent(PROPERTY_IS_EXECUTION_CONTEXT_TRACED, this.isExecutionContextTraced? Boolean.TRUE : Boolean.FALSE));
        root.addContent(createElementWithContent(PROPERTY_SAVE_EXECUTION_CONTEXT, this.saveExecutionContext? Boolean.TRUE : Boolean.FALSE));
        root.addContent(createElementWithContent(PROPERTY_DOCUMENTATION, this.documentation));
        root.addContent(createElementWithContent(PROPERTY_DATA, this.data));
        root.addContent(createElementWithContent(PROPERTY_IS_ERROR_HANDLER_ENABLED, this.isErrorHandlerEnabled? Boolean.TRUE : Boolean.FALSE));
        root.addContent(createElementWithContent(PROPERTY_ERROR_HANDLER_ITEM_ID, this.errorHandlerItemId));
        root.addContent(createElementWithContent(PROPERTY_GUID, this.guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, this.versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
        for (TWProcessItemPrePost current : getProcessItemPrePosts()) {
            // Child elements here are named processItemPrePost, while export names them with
            // TAG_PROCESS_ITEM_PRE_POST; code reading either format must look for the matching
            // name.
            Element newElement = new Element("processItemPrePost");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        super.toXML(root);
    }

    /**
     * Builds a parentless copy that shares this item's versioning context. Each value goes through
     * its setter, so the copy's firePropertyChange marks those properties as changed; the item id,
     * process id and original values are not copied.
     */
    public AbstractPO clonePO() throws AlraNoException {
        TWProcessItem cloning = new TWProcessItem(null);
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setTWComponentName(this.tWComponentName);
        cloning.setTWComponentId(this.tWComponentId);
        cloning.setIsLogEnabled(this.isLogEnabled);
        cloning.setIsTraceEnabled(this.isTraceEnabled);
        cloning.setTraceCategory(this.traceCategory);
        cloning.setTraceLevel(this.traceLevel);
        cloning.setTraceMessage(this.traceMessage);
        cloning.setTraceSymbolTable(this.traceSymbolTable);
        cloning.setIsExecutionContextTraced(this.isExecutionContextTraced);
        cloning.setSaveExecutionContext(this.saveExecutionContext);
        cloning.setDocumentation(this.documentation);
        cloning.setData(this.data);
        cloning.setIsErrorHandlerEnabled(this.isErrorHandlerEnabled);
        cloning.setErrorHandlerItemId(this.errorHandlerItemId);
		// The clone always gets a new GUID rather than sharing this item's.
		cloning.setGuid(com.alvilin.core.TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // The clone's child list is built directly from cloned children whose parent field is set
        // to the clone, so no added events are fired for them.
        cloning.processItemPrePosts = CollectionsFactory.newArrayList();
        for (TWProcessItemPrePost current : getProcessItemPrePosts()) {
            TWProcessItemPrePost currentCloning = (TWProcessItemPrePost) current.clonePO();
            currentCloning.parent = cloning;
            cloning.processItemPrePosts.add(currentCloning);
        }
        // The clone is marked new so it is saved as a separate record.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
