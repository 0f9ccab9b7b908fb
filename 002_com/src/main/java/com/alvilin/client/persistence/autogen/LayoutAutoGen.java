/*
 * Holds the persistent state of a layout record and owns its ordered list of LayoutParam children,
 * passing validation, versioning context, save preparation, record state, modification checks and
 * server sync from the layout down to each child. Every setter stores the value and calls
 * firePropertyChange, which adds the property name to changedProperties unless the old and new
 * values are non-null and equal; clearLocalModificationState empties that set. The generic
 * getPropertyValue, setPropertyValue and getPropertyValidator dispatch on the property-name string
 * and hand any other name to the superclass. The description text is scanned for managed-asset
 * links, both to report external dependencies and to rewrite them, and export, overlay, toXML and
 * clonePO copy the fields and recurse into the params. Params removed through removeParam wait in
 * removed_params until syncWithServer marks them removed and drops the list.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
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

/**
 * Persistent object base for layouts and their layout parameters.
 */
public abstract class LayoutAutoGen
    extends AbstractLibraryPO<POType.Layout>
    implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
    /**
     * Property names for the dispatch methods below. Those methods compare against identical
     * string literals, not these constants, so changing a constant here does not change dispatch.
     */
    public static final String PROPERTY_LAYOUT_ID = "layoutId";
    public static final String PROPERTY_META_DATA_LABEL = "metaDataLabel";
    public static final String PROPERTY_META_DATA_UI = "metaDataUI";
    public static final String PROPERTY_TYPE = "type";
    public static final String PROPERTY_URL = "url";
    public static final String PROPERTY_DOCUMENT_TYPE = "documentType";
    public static final String PROPERTY_IMAGE_URL = "imageUrl";
    public static final String PROPERTY_LAYOUT_DATA = "layoutData";
    public static final String PROPERTY_FILTER_DISPLAY = "filterDisplay";
    public static final String PROPERTY_FILTER_SCRIPT = "filterScript";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Element and attribute names for export, overlay and toXML. TAG_LAST_MODIFIED holds the
     * original timestamp in export but the live lastModified in toXML. TAG_LAST_MODIFIED_BY_USER
     * carries the original modifier name in export and overlay. TAG_LAST_MODIFIED_BY_USER_ID is
     * written only by toXML.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_LAYOUT_ID = "layoutId";
    public static final String TAG_META_DATA_LABEL = "metaDataLabel";
    public static final String TAG_META_DATA_UI = "metaDataUI";
    public static final String TAG_TYPE = "type";
    public static final String TAG_URL = "url";
    public static final String TAG_DOCUMENT_TYPE = "documentType";
    public static final String TAG_IMAGE_URL = "imageUrl";
    public static final String TAG_LAYOUT_DATA = "layoutData";
    public static final String TAG_FILTER_DISPLAY = "filterDisplay";
    public static final String TAG_FILTER_SCRIPT = "filterScript";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * Name of the child element for each param in export and overlay; toXML writes its children
     * under "param" instead.
     */
    public static final String TAG_LAYOUT_PARAM = "layoutParam";

    /**
     * Modifier name read from an import by overlay and written back under lastModifiedBy by
     * export, so it round-trips separately from lastModifiedByUserId.
     */
    protected String originalLastModifiedByUser;

    /**
     * Validators are transient, so they are not serialized. Each one is created on first request
     * in getPropertyValidator and cached in its field, and a deserialized object rebuilds them the
     * same way when they are next asked for.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    /**
     * Timestamp read from the lastModified tag by overlay and written back under that tag by
     * export. It is kept apart from the live lastModified field.
     */
    protected Timestamp originalLastModified;

    protected transient DatePropertyValidator originalLastModifiedValidator;

    /**
     * Key of the layout. getId and setId read and write it, and getExternalDependencies passes it
     * as the source of every dependency it collects.
     */
    protected ID<POType.Layout> layoutId;

    protected transient BigDecimalPropertyValidator layoutIdValidator;

    protected String metaDataLabel;

    protected transient StringPropertyValidator metaDataLabelValidator;

    protected String metaDataUI;

    protected transient StringPropertyValidator metaDataUIValidator;

    protected String type;

    protected transient StringPropertyValidator typeValidator;

    protected String url;

    protected transient StringPropertyValidator urlValidator;

    protected String documentType;

    protected transient StringPropertyValidator documentTypeValidator;

    protected String imageUrl;

    protected transient StringPropertyValidator imageUrlValidator;

    protected String layoutData;

    protected transient StringPropertyValidator layoutDataValidator;

    /**
     * No validator is built for filterDisplay or filterScript here, so getPropertyValidator hands
     * those names to the superclass.
     */
    protected String filterDisplay;

    protected String filterScript;

    protected String name;

    protected transient StringPropertyValidator nameValidator;

    protected String description;

    protected transient StringPropertyValidator descriptionValidator;

    /**
     * Each new instance starts with a freshly generated GUID. setGuid and overlay may replace it,
     * and clonePO gives the copy a new one instead of copying this value.
     */
    protected String guid = TWUUID.newUUID().toString();

    protected transient StringPropertyValidator guidValidator;

    /**
     * export writes this value, but overlay reads it back into originalVersionId and leaves this
     * field unchanged.
     */
    protected TWUUID versionId;

    protected Timestamp lastModified;

    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<POType.User> lastModifiedByUserId;

    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Identifier of the version summary this record belongs to.
     */
    TWUUID versionSummaryId;

    /**
     * The versionId this Layout object was imported with.
     */
    protected TWUUID originalVersionId;

    /**
     * Live children in insertion order. getParams, addParam or clonePO create the list when it is
     * first needed.
     */
    protected List<LayoutParam> params;

    /**
     * Params taken out through removeParam stay here until syncWithServer marks each one removed
     * and clears the list. addParam(LayoutParam) takes an entry back out of this list if that
     * param is re-added.
     */
    protected List<LayoutParam> removed_params;

    /**
     * Names of properties changed since the last clearLocalModificationState. The set is null
     * until first written, and isPropertyModified treats null as nothing changed.
     */
    protected Set<String> changedProperties;

    @Override
    @SuppressWarnings({"RedundantCast"})
    public ID<POType.Layout> getId()
    {
        // getId returns the layoutId value, so the two stay in step through this accessor.
        return getLayoutId();
    }

    public void setId(ID<POType.Layout> id)
    {
        // Goes through setLayoutId, so changing the id also fires a layoutId property change and
        // can mark layoutId as modified.
        setLayoutId(id);
    }

    @Override
    public void validate(Collection<ValidationError> errorList)
    {
        // The superclass checks run first. Then each param adds its own errors to the same list,
        // so the caller receives one combined collection.
        super.validate(errorList);

        if (getParams() != null)
        {
            for (Iterator iter = getParams().iterator(); iter.hasNext();)
            {
                // Children are handled as TWModelObject, so validate is the only method needed
                // from them here.
                TWModelObject child = (TWModelObject)iter.next();
                child.validate(errorList);
            }
        }
    }

    @Override
    public void setVersioningContext(VersioningContext context)
    {
        // Params present at this moment receive the same context object. A param added later
        // through addParam(LayoutParam) keeps whatever context it already had.
        super.setVersioningContext(context);
        if (getParams() != null)
        {
            for (LayoutParam child : getParams())
            {
                child.setVersioningContext(context);
            }
        }
    }

    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        // Starts the walk with layoutId as the source and an empty location prefix. Params then
        // contribute paths such as "param:P/", and description links contribute
        // "managedAsset:A/attachmentRef".
        internalFindDependencies(layoutId, "", ret);
        return ret;
    }

    /**
     * Get the description of this in rich text format.
     *
     * @return the description in rich text
     */
    @Override
    public String getRichDescription()
    {
        // The same stored description, rendered by the HTML formatter. export writes this form.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Returns the description in the supplied format.
     * @return the formatted description string
     */
    public String getDescription(RichTextFormatter formatter)
    {
        // Passes the raw stored description to the formatter, so the result depends only on the
        // formatter chosen, and a null formatter causes a NullPointerException.
        return formatter.format(description);
    }

    @Override
    public final POType getPOType()
    {
        return POType.Layout;
    }

    /**
     * The accessors are final, so subclasses cannot change how the version summary id is read or
     * written.
     */
    public final TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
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
        this.originalLastModified = orignalLastModified;
    }

    @SuppressWarnings({"unchecked"})
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        if (getParams() != null)
        {
            for (LayoutParam child : getParams())
            {
                // Each child adds its own segment to the caller's location. With location "" and a
                // param whose external id is P, the child receives "param:P/".
                String newlocation = location + "param:" + ID.toExternalString(child.getId()) + "/";
                child.internalFindDependencies(sourceId, newlocation, l);
            }
        }

        // Start of find managed asset dependencies from Description  
        String temp = description;
        // Scans the stored description for managed-asset links. The result maps each asset id to a
        // target branch id, and that branch id may be null.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);

        if (attachments != null && attachments.size() > 0)
        {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                // When a branch is present the reference names both the asset and the branch;
                // otherwise it names only the asset.
                if (targetId != null)
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                else {
                    // No target branch: reference the asset alone
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }

                // This location is built from the asset id alone and ignores the location passed
                // in, so a description link gets the same path however the walk reached it.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                // Each link found becomes one dependency, attributed to the caller's sourceId.
                PODependency dependency = new PODependency(sourceId, newLocation, reference);

                l.add(dependency);
            }
        }
        // End of find managed asset dependencies from Description
    }

    @SuppressWarnings({"unchecked", "RedundantCast", "UnusedDeclaration"})
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // rc becomes true if any param or the description reports a change. Because |= always
        // evaluates its right side, every child is still updated after one of them returns true.
        boolean rc = false;
        if (getParams() != null)
        {
            for (LayoutParam child : getParams())
            {
                rc |= child.updateExternalDependencies(dependencyUpdates);
            }
        }

        // Start of update managed dependencies from Description
        String temp = description;
        // updatedDoc starts as the current text, so when no rewrite happens the final comparison
        // finds no difference.
        String updatedDoc = temp;

        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // Build a subset of dependencyUpdates which only has updates that modify ManagedAsset links
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Keeps only entries whose key is a Reference of type ManagedAsset and whose mapped value
        // is not the same object as the key. The test compares object identity, not equals, so
        // only entries that map a key to that same instance are dropped.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys)
        {
            if (thisKey instanceof Reference &&
                POType.ManagedAsset.equals(((Reference) thisKey).getType()) &&
                (thisKey != dependencyUpdates.get((thisKey))))
            {
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get((thisKey)));
            }
        }
        
        // Update the links
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
        {
            // Find the managed asset links in the description
            attachments = DescriptionDependencyResolver.resolve(temp);
            // The rewrite runs only when the filtered map is non-empty and the description holds
            // at least one asset link. In every other case updatedDoc keeps the original text and
            // the description is left as it is.
            if (attachments != null && !attachments.isEmpty())
            {
                // Update the links with the provided updates
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }
        
        // Compare the updated description and the original and if they differ, replace the original with the updated
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            // The field is written directly, not through setDescription, so no property change
            // fires and no storage formatting is applied. Only the returned true reports the
            // change.
            description = updatedDoc;
            rc = true; // Return true to indicate the description was updated (ie. the links changed)
        }
        // End of update managed dependencies from Description

        return rc;
    }

    protected String getServerSideValidatorClassName()
    {
        // The server validator is named by a string, so this client class has no compile-time link
        // to it.
        return "com.alvilin.server.core.validator.LayoutServerSideValidator";
    }

    @Override
    public TWPropertyValidator getPropertyValidator(String name)
    {
        // Each branch builds its validator once, binds it to the property name and to this object,
        // caches it, and returns the same instance on later calls. Length limits are 255 for the
        // label, UI and URL fields, 64 for type, documentType and name, 4000 for description, 128
        // for guid and 50 for originalLastModifiedByUser. layoutData gets no length limit.
        if (name.equals("layoutId"))
        {
            if (layoutIdValidator == null)
            {
                layoutIdValidator = new BigDecimalPropertyValidator();
                layoutIdValidator.setPropertyName(name);
                layoutIdValidator.setModelObject(this);
            }
            return layoutIdValidator;
        }
        if (name.equals("metaDataLabel"))
        {
            if (metaDataLabelValidator == null)
            {
                metaDataLabelValidator = new StringPropertyValidator();
                metaDataLabelValidator.setPropertyName(name);
                metaDataLabelValidator.setModelObject(this);
                metaDataLabelValidator.setLength(255);
            }
            return metaDataLabelValidator;
        }
        if (name.equals("metaDataUI"))
        {
            if (metaDataUIValidator == null)
            {
                metaDataUIValidator = new StringPropertyValidator();
                metaDataUIValidator.setPropertyName(name);
                metaDataUIValidator.setModelObject(this);
                metaDataUIValidator.setLength(255);
            }
            return metaDataUIValidator;
        }
        if (name.equals("type"))
        {
            if (typeValidator == null)
            {
                typeValidator = new StringPropertyValidator();
                typeValidator.setPropertyName(name);
                typeValidator.setModelObject(this);
                typeValidator.setLength(64);
            }
            return typeValidator;
        }
        if (name.equals("url"))
        {
            if (urlValidator == null)
            {
                urlValidator = new StringPropertyValidator();
                urlValidator.setPropertyName(name);
                urlValidator.setModelObject(this);
                urlValidator.setLength(255);
            }
            return urlValidator;
        }
        if (name.equals("documentType"))
        {
            if (documentTypeValidator == null)
            {
                documentTypeValidator = new StringPropertyValidator();
                documentTypeValidator.setPropertyName(name);
                documentTypeValidator.setModelObject(this);
                documentTypeValidator.setLength(64);
            }
            return documentTypeValidator;
        }
        if (name.equals("imageUrl"))
        {
            if (imageUrlValidator == null)
            {
                imageUrlValidator = new StringPropertyValidator();
                imageUrlValidator.setPropertyName(name);
                imageUrlValidator.setModelObject(this);
                imageUrlValidator.setLength(255);
            }
            return imageUrlValidator;
        }
        if (name.equals("layoutData"))
        {
            if (layoutDataValidator == null)
            {
                layoutDataValidator = new StringPropertyValidator();
                layoutDataValidator.setPropertyName(name);
                layoutDataValidator.setModelObject(this);
            }
            return layoutDataValidator;
        }
        if (name.equals("name"))
        {
            if (nameValidator == null)
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(name);
                nameValidator.setModelObject(this);
                nameValidator.setLength(64);
            }
            return nameValidator;
        }
        if (name.equals("description"))
        {
            if (descriptionValidator == null)
            {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(name);
                descriptionValidator.setModelObject(this);
                descriptionValidator.setLength(4000);
            }
            return descriptionValidator;
        }
        if (name.equals("guid"))
        {
            if (guidValidator == null)
            {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(name);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        // Date and id validators are given no length limit; only the property name and the model
        // object are set.
        if (name.equals("lastModified"))
        {
            if (lastModifiedValidator == null)
            {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(name);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (name.equals("lastModifiedByUserId"))
        {
            if (lastModifiedByUserIdValidator == null)
            {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(name);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (name.equals("originalLastModified"))
        {
            if (originalLastModifiedValidator == null)
            {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(name);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (name.equals("originalLastModifiedByUser"))
        {
            if (originalLastModifiedByUserValidator == null)
            {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(name);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        // Any other name, including filterDisplay, filterScript and versionId, is resolved by the
        // superclass.
        return super.getPropertyValidator(name);
    }

    @Override
    public Collection<String> getPropertyNames()
    {
        // The 18 names are added to the collection returned by the superclass, so that collection
        // must accept additions.
        Collection<String> result = super.getPropertyNames();
        result.add("layoutId"); 
        result.add("metaDataLabel"); 
        result.add("metaDataUI"); 
        result.add("type"); 
        result.add("url"); 
        result.add("documentType"); 
        result.add("imageUrl"); 
        result.add("layoutData"); 
        result.add("filterDisplay"); 
        result.add("filterScript"); 
        result.add("name"); 
        result.add("description"); 
        result.add("guid"); 
        result.add("versionId"); 
        result.add("lastModified"); 
        result.add("lastModifiedByUserId"); 
        result.add("originalLastModified"); 
        result.add("originalLastModifiedByUser"); 

        return result;
    }

    @Override
    public Object getPropertyValue(String name)
    {
        // A chain of exact, case-sensitive comparisons; a null name throws NullPointerException at
        // the first equals. Every value except description is returned as stored.
        if (name.equals("layoutId"))
            return layoutId;
        else if (name.equals("metaDataLabel"))
            return metaDataLabel;
        else if (name.equals("metaDataUI"))
            return metaDataUI;
        else if (name.equals("type"))
            return type;
        else if (name.equals("url"))
            return url;
        else if (name.equals("documentType"))
            return documentType;
        else if (name.equals("imageUrl"))
            return imageUrl;
        else if (name.equals("layoutData"))
            return layoutData;
        else if (name.equals("filterDisplay"))
            return filterDisplay;
        else if (name.equals("filterScript"))
            return filterScript;
        else if (name.equals("name"))
            return this.name;
        else if (name.equals("description"))
        {
            // If we have a NLS value then use that
            String descriptionNL = getPropertyValue(name, LocaleUtils.getCurrentUserLocale() );
            // A localized description for the current user's locale takes priority. Only when that
            // lookup returns null is the stored text returned, unformatted, which differs from
            // getDescription(), since that method applies the plain-text formatter.
            if (descriptionNL != null)
                return descriptionNL;

            // Otherwise use the non-NLS value
            return description;
        }
        else if (name.equals("guid"))
            return guid;
        else if (name.equals("versionId"))
            return versionId;
        else if (name.equals("lastModified"))
            return lastModified;
        else if (name.equals("lastModifiedByUserId"))
            return lastModifiedByUserId;
        else if (name.equals("originalLastModified"))
            return originalLastModified;
        else if (name.equals("originalLastModifiedByUser"))
            return originalLastModifiedByUser;
        return super.getPropertyValue(name);
    }

    @Override
    public String getPropertyValue(String name, Locale locale)
    {
        if (name.equals("description"))
        {
            // Looks up a library string whose key is the external form of this layout's id
            // followed by ".description"; for an id whose external form is L, the key is
            // "L.description". Any other name goes to the superclass.
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        }
        return super.getPropertyValue(name, locale);
    }

    @SuppressWarnings({"RedundantCast"})
    @Override
    public boolean setPropertyValue(String name, Object value)
    {
        // Each recognised name casts the value to the field's type and calls the normal setter, so
        // change tracking applies. A value of the wrong class throws ClassCastException; for
        // ID-typed properties only the raw ID class is checked at run time. A return of true means
        // the name was handled here.
        if (name.equals("layoutId"))
        {
            setLayoutId((ID<POType.Layout>) value);
            return true; 
        }
        else if (name.equals("metaDataLabel"))
        {
            setMetaDataLabel((String) value);
            return true; 
        }
        else if (name.equals("metaDataUI"))
        {
            setMetaDataUI((String) value);
            return true; 
        }
        else if (name.equals("type"))
        {
            setType((String) value);
            return true; 
        }
        else if (name.equals("url"))
        {
            setUrl((String) value);
            return true; 
        }
        else if (name.equals("documentType"))
        {
            setDocumentType((String) value);
            return true; 
        }
        else if (name.equals("imageUrl"))
        {
            setImageUrl((String) value);
            return true; 
        }
        else if (name.equals("layoutData"))
        {
            setLayoutData((String) value);
            return true; 
        }
        else if (name.equals("filterDisplay"))
        {
            setFilterDisplay((String) value);
            return true; 
        }
        else if (name.equals("filterScript"))
        {
            setFilterScript((String) value);
            return true; 
        }
        else if (name.equals("name"))
        {
            setName((String) value);
            return true; 
        }
        else if (name.equals("description"))
        {
            setDescription((String) value);
            return true; 
        }
        else if (name.equals("guid"))
        {
            setGuid((String) value);
            return true; 
        }
        else if (name.equals("versionId"))
        {
            setVersionId((TWUUID) value);
            return true; 
        }
        else if (name.equals("lastModified"))
        {
            setLastModified((Timestamp) value);
            return true; 
        }
        else if (name.equals("lastModifiedByUserId"))
        {
            setLastModifiedByUserId((ID<POType.User>) value);
            return true; 
        }
        else if (name.equals("originalLastModified"))
        {
            setOriginalLastModified((Timestamp) value);
            return true; 
        }
        else if (name.equals("originalLastModifiedByUser"))
        {
            setOriginalLastModifiedByUser((String) value);
            return true; 
        }
        // Names not handled here go to the superclass, and its result is returned.
        return super.setPropertyValue(name, value);
    }

    public boolean isLocallyModified()
    {
        // The layout's own state is checked first. After that, any param that reports a local
        // modification makes the whole layout count as modified; params in removed_params are not
        // checked.
        if (super.isLocallyModified())
        {
            return true;
        }

        for (LayoutParam current : getParams())
        {
            if (current.isLocallyModified())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares this object and its params for saving.
     */
    @Override
    public void prepareSave() {
        // The layout is prepared before its children, and the children are prepared in list order.
        super.prepareSave();
        for (LayoutParam current : getParams())
        {
            current.prepareSave();
        }
    }

    @Override
    public void clearLocalModificationState()
    {
        // Resets the layout first, then each param, and finally replaces changedProperties with a
        // new empty set, so isPropertyModified returns false for every name.
        super.clearLocalModificationState();
        for (LayoutParam current : getParams())
        {
            current.clearLocalModificationState();
        }
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // The superclass is notified on every call. The modified mark is skipped only when both
        // values are non-null and equal. "a" to "a" marks nothing; "a" to "b" and null to "a" mark
        // the property; null to null also marks it, because the equality test is never reached.
        super.firePropertyChange(propName, oldValue, newValue);

        if (oldValue != null && newValue != null)
        {
            if (oldValue.equals(newValue))
            {
                return;
            }
        }

        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified)
    {
        // The set is created on first write, so an object that never changes never allocates one.
        if (changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified)
        {
            changedProperties.add(property);
        }
        else
        {
            // Clearing a flag removes only that name; the set itself is kept.
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property)
    {
        if (changedProperties == null)
        {
            return false;
        }
        return changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        // The superclass applies the state first, then each param receives the same state and
        // passes it on recursively.
        super.setRecordStateRecursively(newState);
        if (getParams() != null)
        {
            for (Iterator iter = getParams().iterator(); iter.hasNext();)
            {
                AbstractPO po = (AbstractPO)iter.next();
                po.setRecordStateRecursively(newState);
            }
        }
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void syncWithServer(Map updates)
    {
        // The superclass and each live param sync against the same updates map before the removed
        // params are processed.
        super.syncWithServer(updates);

        for (LayoutParam current : getParams())
        {
            current.syncWithServer(updates);
        }

        if (removed_params != null)
        {
            for (LayoutParam current : removed_params)
            {
                // Detached params are marked removed only at this point. After the list is
                // dropped, re-adding one of them goes through the removed-state branch of
                // addParam(LayoutParam) and resets it to new.
                current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_params = null;
        }
    }

    public ID<POType.Layout> getLayoutId()
    {
        return layoutId;
    }

    public void setLayoutId(ID<POType.Layout> newValue)
    {
        // Every setter follows this order: capture the old value, store the new one, then fire the
        // change, so listeners and changedProperties see both values.
        ID<POType.Layout> oldValue = layoutId;
        layoutId = newValue;
        firePropertyChange("layoutId", oldValue, newValue);
    }

    public String getMetaDataLabel()
    {
        return metaDataLabel;
    }

    public void setMetaDataLabel(String newValue)
    {
        String oldValue = metaDataLabel;
        metaDataLabel = newValue;
        firePropertyChange("metaDataLabel", oldValue, newValue);
    }

    public String getMetaDataUI()
    {
        return metaDataUI;
    }

    public void setMetaDataUI(String newValue)
    {
        String oldValue = metaDataUI;
        metaDataUI = newValue;
        firePropertyChange("metaDataUI", oldValue, newValue);
    }

    public String getType()
    {
        return type;
    }

    public void setType(String newValue)
    {
        String oldValue = type;
        type = newValue;
        firePropertyChange("type", oldValue, newValue);
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String newValue)
    {
        String oldValue = url;
        url = newValue;
        firePropertyChange("url", oldValue, newValue);
    }

    public String getDocumentType()
    {
        return documentType;
    }

    public void setDocumentType(String newValue)
    {
        String oldValue = documentType;
        documentType = newValue;
        firePropertyChange("documentType", oldValue, newValue);
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String newValue)
    {
        String oldValue = imageUrl;
        imageUrl = newValue;
        firePropertyChange("imageUrl", oldValue, newValue);
    }

    public String getLayoutData()
    {
        return layoutData;
    }

    public void setLayoutData(String newValue)
    {
        String oldValue = layoutData;
        layoutData = newValue;
        firePropertyChange("layoutData", oldValue, newValue);
    }

    public String getFilterDisplay()
    {
        return filterDisplay;
    }

    public void setFilterDisplay(String newValue)
    {
        String oldValue = filterDisplay;
        filterDisplay = newValue;
        firePropertyChange("filterDisplay", oldValue, newValue);
    }

    public String getFilterScript()
    {
        return filterScript;
    }

    public void setFilterScript(String newValue)
    {
        String oldValue = filterScript;
        filterScript = newValue;
        firePropertyChange("filterScript", oldValue, newValue);
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String newValue)
    {
        // The superclass setter runs before the local field is updated and the change is fired, so
        // both receive the same new name.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getDescription()
    {
        // Returns the plain-text rendering, not the stored text. getPropertyValue falls back to
        // the stored field when no localized text exists, and toXML always writes the stored
        // field.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue)
    {
        String oldValue = description;
        // When the inherited loaded flag is set, the incoming text is passed through the storage
        // formatter before it is kept; otherwise it is stored as given. The change event carries
        // the stored result, not the raw argument.
        if (loaded)
        {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            description = newValue;
        }
        firePropertyChange("description", oldValue, description);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String newValue)
    {
        String oldValue = guid;
        guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID newValue)
    {
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue)
    {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange("lastModified", oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue)
    {
        ID<POType.User> oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId", oldValue, newValue);
    }

    public List<LayoutParam> getParams()
    {
        // Never returns null, because the list is created on first access; this is why the loops
        // in this class can iterate it directly.
        if (params == null)
        {
            params = CollectionsFactory.newArrayList();
        }
        return params;
    }

    public List<LayoutParam> getRemovedParams()
    {
        // Returns null when no param has been removed since the last sync.
        return removed_params;
    }

    public LayoutParam addParam()
    {
        // The cast requires the runtime object to be a Layout. The new param is given this layout
        // as its parent before listeners are told about it.
        LayoutParam result = new LayoutParam((Layout) this);
        if(params == null)
            params = CollectionsFactory.newArrayList();

        params.add(result);
        result.setParent((Layout) this);

        // The context is copied from this layout when the param is created, so the new param is
        // versioned together with its parent.
        result.setVersioningContext(((Layout) this).getVersioningContext());

        fireObjectAdded(result);

        return result;
    }

    public LayoutParam addParam(LayoutParam result)
    {
        if(params == null)
            params = CollectionsFactory.newArrayList();

        // A param re-added after removeParam but before a sync is taken out of removed_params and
        // marked modified, so syncWithServer will not mark it removed.
        if(removed_params != null && removed_params.remove(result))
            result.setRecordState(RECORD_STATE_MODIFIED);

        // A param already marked removed, for example by syncWithServer, starts over as new
        // together with its children. Unlike addParam(), this method does not set the versioning
        // context.
        if(result.getRecordState() == RECORD_STATE_REMOVED)
            result.setRecordStateRecursively(RECORD_STATE_NEW);

        params.add(result);
        result.setParent((Layout) this);
        // Listeners hear about the param only after it is in the list and its parent is set.
        fireObjectAdded(result);

        return result;
    }

    public void unlistParam(LayoutParam obj)
    {
        if(params != null)
        {
            // Removes the param without recording it in removed_params, so syncWithServer will not
            // mark it removed; listeners are still notified.
            params.remove(obj);
            fireObjectRemoved(obj);
        }
    }

    public void removeParam(LayoutParam obj)
    {
        if(params != null)
        {
            // Unlike unlistParam, this keeps the param so that the next syncWithServer marks it
            // removed. Nothing happens if the params list has never been created.
            params.remove(obj);
            if(removed_params == null)
                removed_params = new ArrayList<LayoutParam>();

            removed_params.add(obj);
            fireObjectRemoved(obj);
        }
    }

    /**
     * Export this object to the supplied xml element. The context object has information
     * about which objects are exported.
     *
     * @param element the xml element to save this object into
     * @param exportImportContext the export import context and table of contents
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The original timestamp and modifier that overlay read are written under lastModified
            // and lastModifiedBy, not the live lastModified and lastModifiedByUserId. An imported
            // layout therefore exports the history of its source.
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,
                                       getOriginalLastModified()));

            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,
                                       getOriginalLastModifiedByUser()));

            element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_ID,
                                       getLayoutId()));

            element.addContent(ExportImportUtil.exportToElement(TAG_META_DATA_LABEL,
                                       getMetaDataLabel()));

            element.addContent(ExportImportUtil.exportToElement(TAG_META_DATA_UI,
                                       getMetaDataUI()));

            element.addContent(ExportImportUtil.exportToElement(TAG_TYPE,
                                       getType()));

            element.addContent(ExportImportUtil.exportToElement(TAG_URL,
                                       getUrl()));

            element.addContent(ExportImportUtil.exportToElement(TAG_DOCUMENT_TYPE,
                                       getDocumentType()));

            element.addContent(ExportImportUtil.exportToElement(TAG_IMAGE_URL,
                                       getImageUrl()));

            element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_DATA,
                                       getLayoutData()));

            element.addContent(ExportImportUtil.exportToElement(TAG_FILTER_DISPLAY,
                                       getFilterDisplay()));

            element.addContent(ExportImportUtil.exportToElement(TAG_FILTER_SCRIPT,
                                       getFilterScript()));

            // The name is written as an attribute, not as a child element.
            element.setAttribute(ATTR_NAME,
                                            getName());

            // The description is exported in its HTML rendering, not in its stored form.
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION,
                                       getRichDescription()));

            element.addContent(ExportImportUtil.exportToElement(TAG_GUID,
                                       getGuid()));

            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID,
                                       getVersionId()));

            // Each param gets its own layoutParam child, filled by that param's own export, in
            // list order.
            for(LayoutParam current : getParams())
            {
                org.jdom.Element newElement = new org.jdom.Element(TAG_LAYOUT_PARAM);
                current.export(newElement, exportImportContext);
                element.addContent(newElement);
            }

        }
        catch(Exception e)
        {
            // Any exception, including runtime ones, is converted through asExportImportException
            // before it is rethrown.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Initialize this object from the supplied xml element.
     *
     * @param element the xml element that holds information about the old POs
     * @param exportImportContext the export/import context
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            // The exported versionId becomes originalVersionId. The live versionId and layoutId
            // are not set from the element.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setMetaDataLabel(ExportImportUtil.getString(element, TAG_META_DATA_LABEL));
            setMetaDataUI(ExportImportUtil.getString(element, TAG_META_DATA_UI));
            setType(ExportImportUtil.getString(element, TAG_TYPE));
            setUrl(ExportImportUtil.getString(element, TAG_URL));
            setDocumentType(ExportImportUtil.getString(element, TAG_DOCUMENT_TYPE));
            setImageUrl(ExportImportUtil.getString(element, TAG_IMAGE_URL));
            setLayoutData(ExportImportUtil.getString(element, TAG_LAYOUT_DATA));
            setFilterDisplay(ExportImportUtil.getString(element, TAG_FILTER_DISPLAY));
            setFilterScript(ExportImportUtil.getString(element, TAG_FILTER_SCRIPT));
            // The name is read using the same key that export used for its attribute.
            setName(ExportImportUtil.getString(element, ATTR_NAME));
            // Goes through setDescription, so the storage formatting rule also applies to the
            // imported HTML text when the loaded flag is set.
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
            setGuid(ExportImportUtil.getString(element, TAG_GUID));

            // Each layoutParam child creates a new param through addParam(), so imported params
            // are added after any that already exist instead of replacing them.
            for (Element currentElement : (List<Element>) element.getChildren(TAG_LAYOUT_PARAM))
            {
                LayoutParam current = this.addParam();
                current.overlay(currentElement, exportImportContext);
            }
        }
        catch(Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each entry shows the property's modified flag before its value; after setType("form")
        // has changed the type, the entry reads "type(true) = form". The original* fields are left
        // out.
        buf.append("layoutId(" + isPropertyModified("layoutId") + ") = " + layoutId);
        buf.append(", metaDataLabel(" + isPropertyModified("metaDataLabel") + ") = " + metaDataLabel);
        buf.append(", metaDataUI(" + isPropertyModified("metaDataUI") + ") = " + metaDataUI);
        buf.append(", type(" + isPropertyModified("type") + ") = " + type);
        buf.append(", url(" + isPropertyModified("url") + ") = " + url);
        buf.append(", documentType(" + isPropertyModified("documentType") + ") = " + documentType);
        buf.append(", imageUrl(" + isPropertyModified("imageUrl") + ") = " + imageUrl);
        buf.append(", layoutData(" + isPropertyModified("layoutData") + ") = " + layoutData);
        buf.append(", filterDisplay(" + isPropertyModified("filterDisplay") + ") = " + filterDisplay);
        buf.append(", filterScript(" + isPropertyModified("filterScript") + ") = " + filterScript);
        buf.append(", name(" + isPropertyModified("name") + ") = " + name);
        buf.append(", description(" + isPropertyModified("description") + ") = " + description);
        buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
        buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
        buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
        // The superclass's own text comes last.
        buf.append(", " + super.toString());
        return buf.toString();
    }

    @SuppressWarnings({"unchecked"})
    public void toXML(org.jdom.Element root)
    {
        // Writes the stored field values, including the raw description and the live lastModified,
        // then one "param" element per child.
        root.addContent(createElementWithContent(TAG_LAYOUT_ID, layoutId));
        root.addContent(createElementWithContent(TAG_META_DATA_LABEL, metaDataLabel));
        root.addContent(createElementWithContent(TAG_META_DATA_UI, metaDataUI));
        root.addContent(createElementWithContent(TAG_TYPE, type));
        root.addContent(createElementWithContent(TAG_URL, url));
        root.addContent(createElementWithContent(TAG_DOCUMENT_TYPE, documentType));
        root.addContent(createElementWithContent(TAG_IMAGE_URL, imageUrl));
        root.addContent(createElementWithContent(TAG_LAYOUT_DATA, layoutData));
        root.addContent(createElementWithContent(TAG_FILTER_DISPLAY, filterDisplay));
        root.addContent(createElementWithContent(TAG_FILTER_SCRIPT, filterScript));
        root.addContent(createElementWithContent(TAG_NAME, name));
        root.addContent(createElementWithContent(TAG_DESCRIPTION, description));
        root.addContent(createElementWithContent(TAG_GUID, guid));
        root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        for (LayoutParam current : getParams())
        {
            // The child element is attached to root before the param fills it.
            org.jdom.Element newElement = new org.jdom.Element("param");
            root.addContent(newElement);
            current.toXML(newElement);
        }
        // Superclass content is added after all params.
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException
    {
        // Builds the copy through its setters, so each copied property is recorded as changed on
        // the copy. layoutId and the original* fields are not copied.
        Layout cloning = new Layout();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setMetaDataLabel(metaDataLabel);
        cloning.setMetaDataUI(metaDataUI);
        cloning.setType(type);
        cloning.setUrl(url);
        cloning.setDocumentType(documentType);
        cloning.setImageUrl(imageUrl);
        cloning.setLayoutData(layoutData);
        cloning.setFilterDisplay(filterDisplay);
        cloning.setFilterScript(filterScript);
        cloning.setName(name);
        cloning.setDescription(description);
        // The copy receives a new GUID instead of this one.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // Params are deep-cloned and attached by assigning parent directly and adding to the list,
        // not through addParam, so no object-added events fire for them.
        cloning.params = CollectionsFactory.newArrayList();
        for(LayoutParam current : getParams())
        {
            // Each param clones itself, and the cast requires that clonePO return a LayoutParam.
            LayoutParam currentCloning = (LayoutParam) current.clonePO();
            currentCloning.parent = cloning;
            cloning.params.add(currentCloning);
        }
        // The record state is set to new only after all fields and children are in place.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
