/*
 * Holds the persisted state of a Coach View library item: scalar properties, two managed-asset
 * references and six ordered child collections, each paired with a list of children removed since
 * the last server sync. Properties are reachable both through typed getters and setters and
 * through string keys (getPropertyValue, setPropertyValue, getPropertyValidator). Every typed
 * setter reports through firePropertyChange, which records the property name in changedProperties
 * for modification tracking. Lifecycle operations such as validate, prepareSave, syncWithServer
 * and setRecordStateRecursively call the superclass first and then walk the child collections in
 * one fixed order. Export, overlay and toXML map the object to JDOM elements, the dependency
 * methods collect and rewrite managed-asset references, and clonePO builds a deep copy marked as a
 * new record.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewAMDDependency;
import com.alvilin.client.persistence.CoachViewBindingType;
import com.alvilin.client.persistence.CoachViewConfigOption;
import com.alvilin.client.persistence.CoachViewInlineScript;
import com.alvilin.client.persistence.CoachViewLocalization;
import com.alvilin.client.persistence.CoachViewResource;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * 
 * This is an auto generated class representing the Coach View business object.
 * 
 */
public abstract class CoachViewAutoGen extends AbstractLibraryPO<POType.CoachView> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{

  /**
   * Property keys used by the string-keyed accessors, by getPropertyNames, by toString and as the
   * names stored in changedProperties. Changing a value changes which string setPropertyValue
   * accepts and which name isPropertyModified must be asked for, so callers that pass literal
   * strings would stop matching.
   */
  public static final String PROPERTY_COACH_VIEW_ID = "coachViewId";
  public static final String PROPERTY_IS_TEMPLATE = "isTemplate";
  public static final String PROPERTY_LAYOUT = "layout";
  public static final String PROPERTY_PALETTE_ICON = "paletteIcon";
  public static final String PROPERTY_PREVIEW_IMAGE = "previewImage";
  public static final String PROPERTY_HAS_LABEL = "hasLabel";
  public static final String PROPERTY_LABEL_POSITION = "labelPosition";
  public static final String PROPERTY_NINE_SLICE_X1_COORD = "nineSliceX1Coord";
  public static final String PROPERTY_NINE_SLICE_X2_COORD = "nineSliceX2Coord";
  public static final String PROPERTY_NINE_SLICE_Y1_COORD = "nineSliceY1Coord";
  public static final String PROPERTY_NINE_SLICE_Y2_COORD = "nineSliceY2Coord";
  public static final String PROPERTY_EMIT_BOUNDARY = "emitBoundary";
  public static final String PROPERTY_IS_PROTOTYPE_FUNC = "isPrototypeFunc";
  public static final String PROPERTY_LOAD_JS_FUNCTION = "loadJsFunction";
  public static final String PROPERTY_UNLOAD_JS_FUNCTION = "unloadJsFunction";
  public static final String PROPERTY_VIEW_JS_FUNCTION = "viewJsFunction";
  public static final String PROPERTY_CHANGE_JS_FUNCTION = "changeJsFunction";
  public static final String PROPERTY_COLLABORATION_JS_FUNCTION = "collaborationJsFunction";
  public static final String PROPERTY_NAME = "name";
  public static final String PROPERTY_DESCRIPTION = "description";
  public static final String PROPERTY_VALIDATE_JS_FUNCTION = "validateJsFunction";
  public static final String PROPERTY_USE_URL_BINDING = "useUrlBinding";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  
  
  // original version attribuets
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  /**
   * These keys name the values that overlay stores in the original* fields. getPropertyValidator,
   * getPropertyValue, setPropertyValue and getPropertyNames handle the last-modified pair, but
   * none of them has a branch for the originalVersionId key.
   */
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
  /**
   * export writes the original last-modified user under this tag and overlay reads it back from
   * it. It is separate from TAG_LAST_MODIFIED_BY_USER_ID, which toXML uses for the current user
   * id.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

  /**
   * Names of the six child collections, spelled the same as the list fields that hold them.
   */
  public static final String COLLECTION_BINDING_TYPES = "bindingTypes";
  public static final String COLLECTION_CONFIG_OPTIONS = "configOptions";
  public static final String COLLECTION_RESOURCES = "resources";
  public static final String COLLECTION_INLINE_SCRIPTS = "inlineScripts";
  public static final String COLLECTION_LOCALIZATIONS = "localizations";
  public static final String COLLECTION_AMD_DEPENDENCYS = "amdDependencys";

  /**
   * XML tag names used by export, overlay and toXML; each has the same text as the matching
   * PROPERTY_ key. Changing one changes the element name written, so a document written under the
   * old name would no longer be found by overlay.
   */
  public static final String TAG_COACH_VIEW_ID = "coachViewId";
  public static final String TAG_IS_TEMPLATE = "isTemplate";
  public static final String TAG_LAYOUT = "layout";
  public static final String TAG_PALETTE_ICON = "paletteIcon";
  public static final String TAG_PREVIEW_IMAGE = "previewImage";
  public static final String TAG_HAS_LABEL = "hasLabel";
  public static final String TAG_LABEL_POSITION = "labelPosition";
  public static final String TAG_NINE_SLICE_X1_COORD = "nineSliceX1Coord";
  public static final String TAG_NINE_SLICE_X2_COORD = "nineSliceX2Coord";
  public static final String TAG_NINE_SLICE_Y1_COORD = "nineSliceY1Coord";
  public static final String TAG_NINE_SLICE_Y2_COORD = "nineSliceY2Coord";
  public static final String TAG_EMIT_BOUNDARY = "emitBoundary";
  public static final String TAG_IS_PROTOTYPE_FUNC = "isPrototypeFunc";
  public static final String TAG_LOAD_JS_FUNCTION = "loadJsFunction";
  public static final String TAG_UNLOAD_JS_FUNCTION = "unloadJsFunction";
  public static final String TAG_VIEW_JS_FUNCTION = "viewJsFunction";
  public static final String TAG_CHANGE_JS_FUNCTION = "changeJsFunction";
  public static final String TAG_COLLABORATION_JS_FUNCTION = "collaborationJsFunction";
  /**
   * export puts the name on the element as this attribute. toXML writes a child element named
   * TAG_NAME instead, and overlay reads the TAG_NAME child.
   */
  public static final String ATTR_NAME = "name";
  public static final String TAG_NAME = "name";
  public static final String TAG_DESCRIPTION = "description";
  public static final String TAG_VALIDATE_JS_FUNCTION = "validateJsFunction";
  public static final String TAG_USE_URL_BINDING = "useUrlBinding";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * Each child is written into its own element under one of these tags. internalFindDependencies
   * also uses them as path-segment prefixes when building dependency locations.
   */
  public static final String TAG_BINDING_TYPE = "bindingType";
  public static final String TAG_CONFIG_OPTION = "configOption";
  public static final String TAG_RESOURCE = "resource";
  public static final String TAG_INLINE_SCRIPT = "inlineScript";
  public static final String TAG_LOCALIZATION = "localization";
  public static final String TAG_AMD_DEPENDENCY = "amdDependency";

  // original version attribuets
  protected String originalLastModifiedByUser;
  /**
   * Validator fields are transient, so they are not serialized and come back null after
   * deserialization. getPropertyValidator tests for null and builds a fresh validator on the next
   * request.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;
  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;

  /**
   * getId and setId both use this field. It is the source id for every dependency from
   * getExternalDependencies, and export writes it, but overlay never reads it and clonePO does not
   * copy it.
   */
  protected ID<POType.CoachView> coachViewId;
  protected boolean isTemplate;
  protected transient BooleanPropertyValidator isTemplateValidator;
  protected String layout;
  protected Reference<POType.ManagedAsset> paletteIcon;
  protected Reference<POType.ManagedAsset> previewImage;
  protected boolean hasLabel;
  protected transient BooleanPropertyValidator hasLabelValidator;
  /**
   * Integer properties may be null, unlike the primitive boolean ones. getPropertyValidator checks
   * these numeric slots with a BigDecimalPropertyValidator.
   */
  protected Integer labelPosition;
  protected transient BigDecimalPropertyValidator labelPositionValidator;
  protected Integer nineSliceX1Coord;
  protected transient BigDecimalPropertyValidator nineSliceX1CoordValidator;
  protected Integer nineSliceX2Coord;
  protected transient BigDecimalPropertyValidator nineSliceX2CoordValidator;
  protected Integer nineSliceY1Coord;
  protected transient BigDecimalPropertyValidator nineSliceY1CoordValidator;
  protected Integer nineSliceY2Coord;
  protected transient BigDecimalPropertyValidator nineSliceY2CoordValidator;
  protected boolean emitBoundary;
  protected transient BooleanPropertyValidator emitBoundaryValidator;
  protected boolean isPrototypeFunc;
  protected transient BooleanPropertyValidator isPrototypeFuncValidator;
  protected String loadJsFunction;
  protected transient StringPropertyValidator loadJsFunctionValidator;
  protected String unloadJsFunction;
  protected transient StringPropertyValidator unloadJsFunctionValidator;
  protected String viewJsFunction;
  protected transient StringPropertyValidator viewJsFunctionValidator;
  protected String changeJsFunction;
  protected transient StringPropertyValidator changeJsFunctionValidator;
  protected String collaborationJsFunction;
  protected transient StringPropertyValidator collaborationJsFunctionValidator;
  protected String name;
  protected transient StringPropertyValidator nameValidator;
  protected String description;
  protected transient StringPropertyValidator descriptionValidator;
  protected String validateJsFunction;
  protected transient StringPropertyValidator validateJsFunctionValidator;
  protected boolean useUrlBinding;
  protected transient BooleanPropertyValidator useUrlBindingValidator;
  /**
   * A new UUID string is assigned when each instance is constructed, so an object has a guid
   * before any setter runs. overlay replaces it with the exported value, and clonePO gives the
   * copy a fresh one.
   */
  protected String guid = TWUUID.newUUID().toString();
  protected transient StringPropertyValidator guidValidator;
  /**
   * toXML and export write this value and clonePO copies it. overlay does not set it: the exported
   * version id goes into originalVersionId instead.
   */
  protected TWUUID versionId;
  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;
  protected ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
  // version summary id
  TWUUID versionSummaryId;
  
  // version
  protected TWUUID originalVersionId;

  /**
   * Each live list stays null until a getter or add method creates it. The getX accessors
   * therefore never return null, while getRemovedX returns null until something has been removed.
   */
  protected List<CoachViewBindingType> bindingTypes; // no element is null and items
                                                     // in removed_bindingTypes are not
                                                     // in bindingTypes
  protected List<CoachViewBindingType> removed_bindingTypes; // no element is
                                                             // null

  protected List<CoachViewConfigOption> configOptions; // no element is null and items
                                                       // in removed_configOptions are
                                                       // not in configOptions
  protected List<CoachViewConfigOption> removed_configOptions; // no element
                                                               // is null

  protected List<CoachViewResource> resources; // no element is null and items in
                                               // removed_resources are not in
                                               // resources
  protected List<CoachViewResource> removed_resources; // no element is
                                                       // null

  protected List<CoachViewInlineScript> inlineScripts; // no element is null and items
                                                       // in removed_inlineScripts are
                                                       // not in inlineScripts
  protected List<CoachViewInlineScript> removed_inlineScripts; // no element
                                                               // is null

  protected List<CoachViewLocalization> localizations; // no element is null and items
                                                       // in removed_localizations are
                                                       // not in localizations
  protected List<CoachViewLocalization> removed_localizations; // no element
                                                               // is null

  protected List<CoachViewAMDDependency> amdDependencys; // no element is null and items
                                                         // in removed_amdDependencys are
                                                         // not in amdDependencys
  protected List<CoachViewAMDDependency> removed_amdDependencys; // no element
                                                                 // is null

  protected Set<String> changedProperties;
  
  /**
   * Delegates to the coachViewId accessors, so getId/setId and getCoachViewId/setCoachViewId share
   * one slot, and both setters fire a PROPERTY_COACH_VIEW_ID change.
   */
  @Override
  public ID<POType.CoachView> getId()
  {
    return getCoachViewId();
  }

  public void setId(ID<POType.CoachView> newValue)
  {
    setCoachViewId(newValue);
  }

  /**
   * The superclass checks come first, then every child in list order, taking bindingTypes,
   * configOptions, resources, inlineScripts, localizations and amdDependencys in turn. Every error
   * is appended to the caller's collection and nothing is returned, so the caller inspects the
   * collection afterwards.
   */
  @Override
  public void validate(Collection<ValidationError> validationErrors)
  {
    super.validate( validationErrors );
    if (getBindingTypes() != null)
    {
      Iterator i = getBindingTypes().iterator();
      while (i.hasNext())
      {
        // The raw iterator's element is cast to the concrete child type. An element of any other
        // class would make this throw ClassCastException before its validate runs.
        TWModelObject child = (CoachViewBindingType) i.next();
        child.validate(validationErrors);
      }
    }
    
    if (getConfigOptions() != null)
    {
      Iterator i = getConfigOptions().iterator();
      while (i.hasNext())
      {
        TWModelObject child = (CoachViewConfigOption) i.next();
        child.validate(validationErrors);
      }
    }
    
    if (getResources() != null)
    {
      Iterator i = getResources().iterator();
      while (i.hasNext())
      {
        TWModelObject child = (CoachViewResource) i.next();
        child.validate(validationErrors);
      }
    }
    
    if (getInlineScripts() != null)
    {
      Iterator i = getInlineScripts().iterator();
      while (i.hasNext())
      {
        TWModelObject child = (CoachViewInlineScript) i.next();
        child.validate(validationErrors);
      }
    }
    
    if (getLocalizations() != null)
    {
      Iterator i = getLocalizations().iterator();
      while (i.hasNext())
      {
        TWModelObject child = (CoachViewLocalization) i.next();
        child.validate(validationErrors);
      }
    }
    
    if (getAmdDependencys() != null)
    {
      Iterator i = getAmdDependencys().iterator();
      while (i.hasNext())
      {
        TWModelObject child = (CoachViewAMDDependency) i.next();
        child.validate(validationErrors);
      }
    }
    
  }

  /**
   * Pushes the context down to the children present now. A child created later by a no-argument
   * addX() picks up the context from getVersioningContext at that moment instead.
   */
  @Override
  public void setVersioningContext(VersioningContext context)
  {
    super.setVersioningContext(context);
    if (getBindingTypes() != null)
    {
      for (CoachViewBindingType child: getBindingTypes())
        child.setVersioningContext(context);
    }
    if (getConfigOptions() != null)
    {
      for (CoachViewConfigOption child: getConfigOptions())
        child.setVersioningContext(context);
    }
    if (getResources() != null)
    {
      for (CoachViewResource child: getResources())
        child.setVersioningContext(context);
    }
    if (getInlineScripts() != null)
    {
      for (CoachViewInlineScript child: getInlineScripts())
        child.setVersioningContext(context);
    }
    if (getLocalizations() != null)
    {
      for (CoachViewLocalization child: getLocalizations())
        child.setVersioningContext(context);
    }
    if (getAmdDependencys() != null)
    {
      for (CoachViewAMDDependency child: getAmdDependencys())
        child.setVersioningContext(context);
    }
    
  }

  /**
   * Starts the recursive walk with an empty location and this object's coachViewId field (null if
   * unset) as the source of every dependency. The new list receives child dependencies first, then
   * the palette icon, the preview image and any description attachments.
   */
  public List<PODependency> getExternalDependencies()
  {
    ID sourceId = this.coachViewId;
    List<PODependency> ret = CollectionsFactory.newArrayList();
    internalFindDependencies(sourceId, "", ret);
    return ret;
  }

  /**
   * Converts the stored description with the HTML formatter; export writes the description in this
   * form.
   */
  @Override
  public String getRichDescription()
  {
    return getDescription( RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML) );
  }

  /**
   * Applies the given formatter to the raw stored field rather than to any localized text, so the
   * result depends on the form setDescription stored.
   */
  public String getDescription( RichTextFormatter formatter )
  {
    return formatter.format(description);
  }

  /**
   * Declared final, so subclasses cannot report a different type.
   */
  @Override
  public final POType getPOType()
  {
    return POType.CoachView;
  }

  /**
   * ID of the summary version corresponding to this object.
   */
  public final TWUUID getVersionSummaryId()
  {
    return versionSummaryId;
  }

  /**
   * @param versionSummaryId ID of this summary version.
   */
  public final void setVersionSummaryId(TWUUID versionSummaryId)
  {
    this.versionSummaryId = versionSummaryId;
  }

  /**
   * Returns the VID of the version represented by the Object.
   */
  public TWUUID getOriginalVersionId()
  {
    return originalVersionId;
  }

  /**
   * The original* setters assign their fields directly without firePropertyChange, so they neither
   * notify listeners nor mark the property modified.
   */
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

      /**
       * location is the path prefix of the current object. Each child extends it with its tag, a
       * colon, its external id and a slash before recursing, and its dependencies are appended to
       * the shared list. For example, with location "" a config option child recurses with
       * "configOption:" + ID.toExternalString(child id) + "/".
       */
      public void internalFindDependencies( ID sourceId, String location, List<PODependency> dependencies )
      {
        
        if (getBindingTypes() != null)
        {
          for (CoachViewBindingType child: getBindingTypes())
          {
            String newlocation = location + TAG_BINDING_TYPE + ":" +ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, dependencies);
          }
        }
        
        if (getConfigOptions() != null)
        {
          for (CoachViewConfigOption child: getConfigOptions())
          {
            String newlocation = location + TAG_CONFIG_OPTION + ":" +ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, dependencies);
          }
        }
        
        if (getResources() != null)
        {
          for (CoachViewResource child: getResources())
          {
            String newlocation = location + TAG_RESOURCE + ":" +ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, dependencies);
          }
        }
        
        if (getInlineScripts() != null)
        {
          for (CoachViewInlineScript child: getInlineScripts())
          {
            String newlocation = location + TAG_INLINE_SCRIPT + ":" +ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, dependencies);
          }
        }
        
        if (getLocalizations() != null)
        {
          for (CoachViewLocalization child: getLocalizations())
          {
            String newlocation = location + TAG_LOCALIZATION + ":" +ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, dependencies);
          }
        }
        
        if (getAmdDependencys() != null)
        {
          for (CoachViewAMDDependency child: getAmdDependencys())
          {
            String newlocation = location + TAG_AMD_DEPENDENCY + ":" +ID.toExternalString(child.getId()) + "/";
            child.internalFindDependencies(sourceId, newlocation, dependencies);
          }
        }
        
        // Null references add no dependency. A set reference is recorded at the current location
        // plus the tag, for example "paletteIcon" when location is "".
        if (paletteIcon != null)
        {
          PODependency dependency = new PODependency(sourceId, location + TAG_PALETTE_ICON, paletteIcon);
          dependencies.add(dependency);
        }
        if (previewImage != null)
        {
          PODependency dependency = new PODependency(sourceId, location + TAG_PREVIEW_IMAGE, previewImage);
          dependencies.add(dependency);
        }
        {
          
            // Parses the stored form of the description (the field itself, not the plain-text
            // getDescription), because that is the form the resolver reads attachment links from.
            String temp = description;
   
          // The resolver maps each referenced asset to an optional branch. A null or empty result
          // means there are no attachment dependencies.
          Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
          if (attachments != null && attachments.size() > 0)
          {                // make attachment reference for each attachment in the document
            for (ID<POType.ManagedAsset> assetId: attachments.keySet())
            {
              ID<POType.Branch> targetId = attachments.get(assetId);
              AttachmentReference reference;
              // When a branch is known the reference records it as a third argument; otherwise
              // only the asset id is given.
              if(targetId != null)
                reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
              else
                reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
              // This location is not prefixed with the incoming location. It is built only from
              // the asset's external id, as "managedAsset:" + id + "/attachmentRef".
              String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/" + "attachmentRef";
              PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
              dependencies.add(dependency);
            }
          }
        }
      }
    
      /**
       * Returns true when any child, reference or the description changed. Children are combined
       * with |= rather than ||, so every child is updated even after an earlier one has reported a
       * change; with || the later children would be skipped.
       */
      public boolean updateExternalDependencies( Map<Reference, Reference> dependencyUpdates )
      {
        boolean changed = false;
        if (getBindingTypes() != null)
        {
          for (CoachViewBindingType child: getBindingTypes())
            changed |= child.updateExternalDependencies(dependencyUpdates);
        }
        if (getConfigOptions() != null)
        {
          for (CoachViewConfigOption child: getConfigOptions())
            changed |= child.updateExternalDependencies(dependencyUpdates);
        }
        if (getResources() != null)
        {
          for (CoachViewResource child: getResources())
            changed |= child.updateExternalDependencies(dependencyUpdates);
        }
        if (getInlineScripts() != null)
        {
          for (CoachViewInlineScript child: getInlineScripts())
            changed |= child.updateExternalDependencies(dependencyUpdates);
        }
        if (getLocalizations() != null)
        {
          for (CoachViewLocalization child: getLocalizations())
            changed |= child.updateExternalDependencies(dependencyUpdates);
        }
        if (getAmdDependencys() != null)
        {
          for (CoachViewAMDDependency child: getAmdDependencys())
            changed |= child.updateExternalDependencies(dependencyUpdates);
        }
        // When the map has an entry for the current reference, the mapped value is cast to a
        // managed-asset reference and stored through the setter, which also fires a change and
        // marks the property modified.
        if (paletteIcon != null)
        {              // WARNING: assumes no forward references in dependencyUpdates
          Reference key = paletteIcon;
          if (dependencyUpdates.containsKey(key))
          {
            setPaletteIcon( POType.ManagedAsset.cast(dependencyUpdates.get(key)) );
            changed = true;
          }
        }
        if (previewImage != null)
        {              // WARNING: assumes no forward references in dependencyUpdates
          Reference key = previewImage;
          if (dependencyUpdates.containsKey(key))
          {
            setPreviewImage( POType.ManagedAsset.cast(dependencyUpdates.get(key)) );
            changed = true;
          }
        }
        {
            {
          
          String temp = description;
          String updatedDoc = temp;
          
          Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
          Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
          // Keeps only entries whose key is a managed-asset Reference and whose value is a
          // different object (an identity test), so an entry mapping a reference to itself does
          // not cause a rewrite.
          Set keys = dependencyUpdates.keySet();
          for (Object thisKey : keys)
          {
            if(thisKey instanceof Reference
                && POType.ManagedAsset.equals(((Reference)thisKey).getType())
                && thisKey != dependencyUpdates.get(thisKey))
              managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
          }
          // The description is parsed only when there is at least one asset update, and links are
          // rewritten only when the parse finds attachments.
          if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty() )
          {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty())
            {
              updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
          }
          // A rewritten text is assigned straight to the field, bypassing setDescription. No
          // change event fires and the description is not added to changedProperties, but the
          // method still reports true.
          if (updatedDoc != null && !updatedDoc.equals(temp) )
          {
            description = updatedDoc;
            changed = true;
          }
          
        }
        }
        return changed;
      }
    
  /**
   * Builds one validator per property on first request, binds it to the property name and this
   * object, and caches it in the transient field so later calls return the same instance. Names
   * without a branch here, such as coachViewId, layout, both references and versionId, go to the
   * superclass.
   */
  @Override
  public TWPropertyValidator getPropertyValidator( String propertyName )
  {
    
    if ( propertyName.equals(PROPERTY_IS_TEMPLATE) )
    {
      if (isTemplateValidator == null)
      {
        isTemplateValidator = new BooleanPropertyValidator();
        isTemplateValidator.setPropertyName( propertyName );
        isTemplateValidator.setModelObject( this );
      }
      return isTemplateValidator;
    }
    
    if ( propertyName.equals(PROPERTY_HAS_LABEL) )
    {
      if (hasLabelValidator == null)
      {
        hasLabelValidator = new BooleanPropertyValidator();
        hasLabelValidator.setPropertyName( propertyName );
        hasLabelValidator.setModelObject( this );
      }
      return hasLabelValidator;
    }
    
    if ( propertyName.equals(PROPERTY_LABEL_POSITION) )
    {
      if (labelPositionValidator == null)
      {
        labelPositionValidator = new BigDecimalPropertyValidator();
        labelPositionValidator.setPropertyName( propertyName );
        labelPositionValidator.setModelObject( this );
      }
      return labelPositionValidator;
    }
    
    if ( propertyName.equals(PROPERTY_NINE_SLICE_X1_COORD) )
    {
      if (nineSliceX1CoordValidator == null)
      {
        nineSliceX1CoordValidator = new BigDecimalPropertyValidator();
        nineSliceX1CoordValidator.setPropertyName( propertyName );
        nineSliceX1CoordValidator.setModelObject( this );
      }
      return nineSliceX1CoordValidator;
    }
    
    if ( propertyName.equals(PROPERTY_NINE_SLICE_X2_COORD) )
    {
      if (nineSliceX2CoordValidator == null)
      {
        nineSliceX2CoordValidator = new BigDecimalPropertyValidator();
        nineSliceX2CoordValidator.setPropertyName( propertyName );
        nineSliceX2CoordValidator.setModelObject( this );
      }
      return nineSliceX2CoordValidator;
    }
    
    if ( propertyName.equals(PROPERTY_NINE_SLICE_Y1_COORD) )
    {
      if (nineSliceY1CoordValidator == null)
      {
        nineSliceY1CoordValidator = new BigDecimalPropertyValidator();
        nineSliceY1CoordValidator.setPropertyName( propertyName );
        nineSliceY1CoordValidator.setModelObject( this );
      }
      return nineSliceY1CoordValidator;
    }
    
    if ( propertyName.equals(PROPERTY_NINE_SLICE_Y2_COORD) )
    {
      if (nineSliceY2CoordValidator == null)
      {
        nineSliceY2CoordValidator = new BigDecimalPropertyValidator();
        nineSliceY2CoordValidator.setPropertyName( propertyName );
        nineSliceY2CoordValidator.setModelObject( this );
      }
      return nineSliceY2CoordValidator;
    }
    
    if ( propertyName.equals(PROPERTY_EMIT_BOUNDARY) )
    {
      if (emitBoundaryValidator == null)
      {
        emitBoundaryValidator = new BooleanPropertyValidator();
        emitBoundaryValidator.setPropertyName( propertyName );
        emitBoundaryValidator.setModelObject( this );
      }
      return emitBoundaryValidator;
    }
    
    if ( propertyName.equals(PROPERTY_IS_PROTOTYPE_FUNC) )
    {
      if (isPrototypeFuncValidator == null)
      {
        isPrototypeFuncValidator = new BooleanPropertyValidator();
        isPrototypeFuncValidator.setPropertyName( propertyName );
        isPrototypeFuncValidator.setModelObject( this );
      }
      return isPrototypeFuncValidator;
    }
    
    if ( propertyName.equals(PROPERTY_LOAD_JS_FUNCTION) )
    {
      if (loadJsFunctionValidator == null)
      {
        loadJsFunctionValidator = new StringPropertyValidator();
        loadJsFunctionValidator.setPropertyName( propertyName );
        loadJsFunctionValidator.setModelObject( this );
      }
      return loadJsFunctionValidator;
    }
    
    if ( propertyName.equals(PROPERTY_UNLOAD_JS_FUNCTION) )
    {
      if (unloadJsFunctionValidator == null)
      {
        unloadJsFunctionValidator = new StringPropertyValidator();
        unloadJsFunctionValidator.setPropertyName( propertyName );
        unloadJsFunctionValidator.setModelObject( this );
      }
      return unloadJsFunctionValidator;
    }
    
    if ( propertyName.equals(PROPERTY_VIEW_JS_FUNCTION) )
    {
      if (viewJsFunctionValidator == null)
      {
        viewJsFunctionValidator = new StringPropertyValidator();
        viewJsFunctionValidator.setPropertyName( propertyName );
        viewJsFunctionValidator.setModelObject( this );
      }
      return viewJsFunctionValidator;
    }
    
    if ( propertyName.equals(PROPERTY_CHANGE_JS_FUNCTION) )
    {
      if (changeJsFunctionValidator == null)
      {
        changeJsFunctionValidator = new StringPropertyValidator();
        changeJsFunctionValidator.setPropertyName( propertyName );
        changeJsFunctionValidator.setModelObject( this );
      }
      return changeJsFunctionValidator;
    }
    
    if ( propertyName.equals(PROPERTY_COLLABORATION_JS_FUNCTION) )
    {
      if (collaborationJsFunctionValidator == null)
      {
        collaborationJsFunctionValidator = new StringPropertyValidator();
        collaborationJsFunctionValidator.setPropertyName( propertyName );
        collaborationJsFunctionValidator.setModelObject( this );
      }
      return collaborationJsFunctionValidator;
    }
    
    if ( propertyName.equals(PROPERTY_NAME) )
    {
      if (nameValidator == null)
      {
        nameValidator = new StringPropertyValidator();
        nameValidator.setPropertyName( propertyName );
        nameValidator.setModelObject( this );
        // Limits the name to 64 through the validator's length setting. guid is limited to 128 and
        // the original last-modified user to 50 further down.
        nameValidator.setLength( 64 );
      }
      return nameValidator;
    }
    
    if ( propertyName.equals(PROPERTY_DESCRIPTION) )
    {
      if (descriptionValidator == null)
      {
        descriptionValidator = new StringPropertyValidator();
        descriptionValidator.setPropertyName( propertyName );
        descriptionValidator.setModelObject( this );
      }
      return descriptionValidator;
    }
    
    if ( propertyName.equals(PROPERTY_VALIDATE_JS_FUNCTION) )
    {
      if (validateJsFunctionValidator == null)
      {
        validateJsFunctionValidator = new StringPropertyValidator();
        validateJsFunctionValidator.setPropertyName( propertyName );
        validateJsFunctionValidator.setModelObject( this );
      }
      return validateJsFunctionValidator;
    }
    
    if ( propertyName.equals(PROPERTY_USE_URL_BINDING) )
    {
      if (useUrlBindingValidator == null)
      {
        useUrlBindingValidator = new BooleanPropertyValidator();
        useUrlBindingValidator.setPropertyName( propertyName );
        useUrlBindingValidator.setModelObject( this );
      }
      return useUrlBindingValidator;
    }
    
    if ( propertyName.equals(PROPERTY_GUID) )
    {
      if (guidValidator == null)
      {
        guidValidator = new StringPropertyValidator();
        guidValidator.setPropertyName( propertyName );
        guidValidator.setModelObject( this );
        guidValidator.setLength( 128 );
      }
      return guidValidator;
    }
    
    if ( propertyName.equals(PROPERTY_LAST_MODIFIED) )
    {
      if (lastModifiedValidator == null)
      {
        lastModifiedValidator = new DatePropertyValidator();
        lastModifiedValidator.setPropertyName( propertyName );
        lastModifiedValidator.setModelObject( this );
      }
      return lastModifiedValidator;
    }
    
    if ( propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID) )
    {
      if (lastModifiedByUserIdValidator == null)
      {
        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        lastModifiedByUserIdValidator.setPropertyName( propertyName );
        lastModifiedByUserIdValidator.setModelObject( this );
      }
      return lastModifiedByUserIdValidator;
    }
    
    // validators for original version attributes
    if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED) )
    {
      if (originalLastModifiedValidator == null)
      {
        originalLastModifiedValidator = new DatePropertyValidator();
        originalLastModifiedValidator.setPropertyName( propertyName );
        originalLastModifiedValidator.setModelObject( this );
      }
      return originalLastModifiedValidator;
    }
    
    if ( propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER) )
    {
      if (originalLastModifiedByUserValidator == null)
      {
        originalLastModifiedByUserValidator = new StringPropertyValidator();
        originalLastModifiedByUserValidator.setPropertyName( propertyName );
        originalLastModifiedByUserValidator.setModelObject( this );
        originalLastModifiedByUserValidator.setLength( 50 );
      }
      return originalLastModifiedByUserValidator;
    }
    
    return super.getPropertyValidator( propertyName );
  }

  @Override
  public Collection<String> getPropertyNames( )
  {
    // Extends the superclass's collection in place. It adds this class's 26 property names in
    // declaration order and then the two original last-modified keys; PROPERTY_ORIGINAL_VERSION_ID
    // is not added.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_COACH_VIEW_ID);
    result.add(PROPERTY_IS_TEMPLATE);
    result.add(PROPERTY_LAYOUT);
    result.add(PROPERTY_PALETTE_ICON);
    result.add(PROPERTY_PREVIEW_IMAGE);
    result.add(PROPERTY_HAS_LABEL);
    result.add(PROPERTY_LABEL_POSITION);
    result.add(PROPERTY_NINE_SLICE_X1_COORD);
    result.add(PROPERTY_NINE_SLICE_X2_COORD);
    result.add(PROPERTY_NINE_SLICE_Y1_COORD);
    result.add(PROPERTY_NINE_SLICE_Y2_COORD);
    result.add(PROPERTY_EMIT_BOUNDARY);
    result.add(PROPERTY_IS_PROTOTYPE_FUNC);
    result.add(PROPERTY_LOAD_JS_FUNCTION);
    result.add(PROPERTY_UNLOAD_JS_FUNCTION);
    result.add(PROPERTY_VIEW_JS_FUNCTION);
    result.add(PROPERTY_CHANGE_JS_FUNCTION);
    result.add(PROPERTY_COLLABORATION_JS_FUNCTION);
    result.add(PROPERTY_NAME);
    result.add(PROPERTY_DESCRIPTION);
    result.add(PROPERTY_VALIDATE_JS_FUNCTION);
    result.add(PROPERTY_USE_URL_BINDING);
    result.add(PROPERTY_GUID);
    result.add(PROPERTY_VERSION_ID);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    
    // add original version attributes
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);

    return result;
  }

  /**
   * Returns the field value, boxing booleans into Boolean.TRUE or Boolean.FALSE. Name and
   * description first try a localized value, and unknown names go to the superclass.
   */
  @Override
  public Object getPropertyValue( String propertyName )
  {
    if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
      return coachViewId;
    if (propertyName.equals(PROPERTY_IS_TEMPLATE))
      return isTemplate ? Boolean.TRUE : Boolean.FALSE;
    if (propertyName.equals(PROPERTY_LAYOUT))
      return layout;
    if (propertyName.equals(PROPERTY_PALETTE_ICON))
      return paletteIcon;
    if (propertyName.equals(PROPERTY_PREVIEW_IMAGE))
      return previewImage;
    if (propertyName.equals(PROPERTY_HAS_LABEL))
      return hasLabel ? Boolean.TRUE : Boolean.FALSE;
    if (propertyName.equals(PROPERTY_LABEL_POSITION))
      return labelPosition;
    if (propertyName.equals(PROPERTY_NINE_SLICE_X1_COORD))
      return nineSliceX1Coord;
    if (propertyName.equals(PROPERTY_NINE_SLICE_X2_COORD))
      return nineSliceX2Coord;
    if (propertyName.equals(PROPERTY_NINE_SLICE_Y1_COORD))
      return nineSliceY1Coord;
    if (propertyName.equals(PROPERTY_NINE_SLICE_Y2_COORD))
      return nineSliceY2Coord;
    if (propertyName.equals(PROPERTY_EMIT_BOUNDARY))
      return emitBoundary ? Boolean.TRUE : Boolean.FALSE;
    if (propertyName.equals(PROPERTY_IS_PROTOTYPE_FUNC))
      return isPrototypeFunc ? Boolean.TRUE : Boolean.FALSE;
    if (propertyName.equals(PROPERTY_LOAD_JS_FUNCTION))
      return loadJsFunction;
    if (propertyName.equals(PROPERTY_UNLOAD_JS_FUNCTION))
      return unloadJsFunction;
    if (propertyName.equals(PROPERTY_VIEW_JS_FUNCTION))
      return viewJsFunction;
    if (propertyName.equals(PROPERTY_CHANGE_JS_FUNCTION))
      return changeJsFunction;
    if (propertyName.equals(PROPERTY_COLLABORATION_JS_FUNCTION))
      return collaborationJsFunction;
    if (propertyName.equals(PROPERTY_NAME))
    {
        // Looks up a translation for the current user's locale; a non-null result wins. For
        // example, with no NLS entry the lookup yields null and the raw name field is returned.
        String nameNL = getPropertyValue( propertyName, LocaleUtils.getCurrentUserLocale() );
        if( nameNL != null )
          return nameNL;
      return name;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
        // The same fallback applies to the description, but the value returned is the localized
        // text or the stored form, not the plain-text conversion that getDescription() gives.
        String descriptionNL = getPropertyValue( propertyName, LocaleUtils.getCurrentUserLocale() );
        if( descriptionNL != null )
          return descriptionNL;
      return description;
    }
    if (propertyName.equals(PROPERTY_VALIDATE_JS_FUNCTION))
      return validateJsFunction;
    if (propertyName.equals(PROPERTY_USE_URL_BINDING))
      return useUrlBinding ? Boolean.TRUE : Boolean.FALSE;
    if (propertyName.equals(PROPERTY_GUID))
      return guid;
    if (propertyName.equals(PROPERTY_VERSION_ID))
      return versionId;
    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
      return lastModified;
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
      return lastModifiedByUserId;

    // accessors for original version ids
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
      return originalLastModified;
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
      return originalLastModifiedByUser;

    return super.getPropertyValue( propertyName );
  }

  /**
   * Builds the NLS key from the external form of getId() followed by ".name" or ".description" and
   * looks it up for the given locale. Other property names go to the superclass.
   */
  @Override
  public String getPropertyValue( String propertyName, Locale locale )
  {
    if (propertyName.equals(PROPERTY_NAME))
      return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
    if (propertyName.equals(PROPERTY_DESCRIPTION))
      return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
    return super.getPropertyValue( propertyName, locale );
  }

  /**
   * Routes each known name to its typed setter, so change events and modification marks happen as
   * for a direct call, and returns true. A value of the wrong type throws ClassCastException, and
   * null for a boolean property throws NullPointerException at booleanValue(). Unknown names
   * return whatever the superclass returns.
   */
  @Override
  public boolean setPropertyValue( String propertyName, Object propertyValue )
  {
    
    if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
    {
      setCoachViewId((ID)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_IS_TEMPLATE))
    {
      setIsTemplate(((Boolean)propertyValue).booleanValue());
      return true;
    }
    if (propertyName.equals(PROPERTY_LAYOUT))
    {
      setLayout((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_PALETTE_ICON))
    {
      setPaletteIcon((Reference)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_PREVIEW_IMAGE))
    {
      setPreviewImage((Reference)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_HAS_LABEL))
    {
      setHasLabel(((Boolean)propertyValue).booleanValue());
      return true;
    }
    if (propertyName.equals(PROPERTY_LABEL_POSITION))
    {
      setLabelPosition((Integer)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_NINE_SLICE_X1_COORD))
    {
      setNineSliceX1Coord((Integer)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_NINE_SLICE_X2_COORD))
    {
      setNineSliceX2Coord((Integer)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_NINE_SLICE_Y1_COORD))
    {
      setNineSliceY1Coord((Integer)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_NINE_SLICE_Y2_COORD))
    {
      setNineSliceY2Coord((Integer)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_EMIT_BOUNDARY))
    {
      setEmitBoundary(((Boolean)propertyValue).booleanValue());
      return true;
    }
    if (propertyName.equals(PROPERTY_IS_PROTOTYPE_FUNC))
    {
      setIsPrototypeFunc(((Boolean)propertyValue).booleanValue());
      return true;
    }
    if (propertyName.equals(PROPERTY_LOAD_JS_FUNCTION))
    {
      setLoadJsFunction((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_UNLOAD_JS_FUNCTION))
    {
      setUnloadJsFunction((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_VIEW_JS_FUNCTION))
    {
      setViewJsFunction((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_CHANGE_JS_FUNCTION))
    {
      setChangeJsFunction((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_COLLABORATION_JS_FUNCTION))
    {
      setCollaborationJsFunction((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_NAME))
    {
      setName((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      setDescription((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_VALIDATE_JS_FUNCTION))
    {
      setValidateJsFunction((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_USE_URL_BINDING))
    {
      setUseUrlBinding(((Boolean)propertyValue).booleanValue());
      return true;
    }
    if (propertyName.equals(PROPERTY_GUID))
    {
      setGuid((String)propertyValue);
      return true;
    }
    // versionId can be set by key here even though getPropertyValidator has no validator for it.
    if (propertyName.equals(PROPERTY_VERSION_ID))
    {
      setVersionId((TWUUID)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      setLastModified((Timestamp)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      setLastModifiedByUserId((ID)propertyValue);
      return true;
    }

    // accessors for original version attributes
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      setOriginalLastModified((Timestamp)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
      setOriginalLastModifiedByUser((String)propertyValue);
      return true;
    }
    return super.setPropertyValue( propertyName, propertyValue );
  }

  /**
   * True as soon as the superclass or any child reports local changes, checking the collections in
   * the fixed order and stopping at the first hit. The getters create empty lists, so the loops
   * never meet null.
   */
  @Override
  public boolean isLocallyModified()
  {
    if (super.isLocallyModified())
      return true;

    for (CoachViewBindingType current: getBindingTypes())
    {
      if (current.isLocallyModified())
        return true;
    }
    for (CoachViewConfigOption current: getConfigOptions())
    {
      if (current.isLocallyModified())
        return true;
    }
    for (CoachViewResource current: getResources())
    {
      if (current.isLocallyModified())
        return true;
    }
    for (CoachViewInlineScript current: getInlineScripts())
    {
      if (current.isLocallyModified())
        return true;
    }
    for (CoachViewLocalization current: getLocalizations())
    {
      if (current.isLocallyModified())
        return true;
    }
    for (CoachViewAMDDependency current: getAmdDependencys())
    {
      if (current.isLocallyModified())
        return true;
    }
    
    return false;
  }

  /**
   * Superclass first, then every child of every collection; unlike isLocallyModified there is no
   * early exit.
   */
  @Override
  public void prepareSave()
  {
    super.prepareSave();
    for (CoachViewBindingType current: getBindingTypes())
    {
      current.prepareSave();
    }
    
    for (CoachViewConfigOption current: getConfigOptions())
    {
      current.prepareSave();
    }
    
    for (CoachViewResource current: getResources())
    {
      current.prepareSave();
    }
    
    for (CoachViewInlineScript current: getInlineScripts())
    {
      current.prepareSave();
    }
    
    for (CoachViewLocalization current: getLocalizations())
    {
      current.prepareSave();
    }
    
    for (CoachViewAMDDependency current: getAmdDependencys())
    {
      current.prepareSave();
    }
    
  }

  /**
   * Clears every child and then replaces changedProperties with a new empty set, so
   * isPropertyModified returns false for every name afterwards. The removed_ lists are left as
   * they are.
   */
  @Override
  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();
    for (CoachViewBindingType current: getBindingTypes())
    {
      current.clearLocalModificationState();
    }
    for (CoachViewConfigOption current: getConfigOptions())
    {
      current.clearLocalModificationState();
    }
    for (CoachViewResource current: getResources())
    {
      current.clearLocalModificationState();
    }
    for (CoachViewInlineScript current: getInlineScripts())
    {
      current.clearLocalModificationState();
    }
    for (CoachViewLocalization current: getLocalizations())
    {
      current.clearLocalModificationState();
    }
    for (CoachViewAMDDependency current: getAmdDependencys())
    {
      current.clearLocalModificationState();
    }
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * The superclass is notified before anything else. The property is then marked modified unless
   * both values are non-null and equal. For example, setLayout("a") when layout is already "a"
   * leaves no mark, while setLayout(null) over null does mark it, because the null test fails
   * before equals is reached.
   */
  @Override
  protected void firePropertyChange(java.lang.String propName, java.lang.Object oldValue, java.lang.Object newValue)
  {
    super.firePropertyChange( propName, oldValue, newValue );

    if( oldValue != null  && newValue != null && oldValue.equals(newValue)) return;
    setPropertyModified( propName, true );
  }

  /**
   * Creates the set on first use. Passing false removes the name, so a property can be unmarked
   * without clearing the others.
   */
  protected void setPropertyModified( String property, boolean modified )
  {
    if( changedProperties == null )
      changedProperties = CollectionsFactory.newHashSet();
    if( modified )
      changedProperties.add( property );
    else
      changedProperties.remove( (Object)property );
  }

  /**
   * False when nothing has been recorded yet, including when the set was never created.
   */
  public boolean isPropertyModified( String property )
  {
    return changedProperties != null && changedProperties.contains( property );
  }

  /**
   * Applies the new state to this object through the superclass, then recursively to every child,
   * so a whole subtree can be reset to one state, as addX(existing) does with RECORD_STATE_NEW.
   */
  @Override
  public void setRecordStateRecursively( int newState )
  {
    super.setRecordStateRecursively( newState );
    if (getBindingTypes() != null)
    {
      Iterator i = getBindingTypes().iterator();
      while (i.hasNext())
      {
        AbstractPO po = (CoachViewBindingType) i.next();
        po.setRecordStateRecursively(newState);
      }
    }
    
    if (getConfigOptions() != null)
    {
      Iterator i = getConfigOptions().iterator();
      while (i.hasNext())
      {
        AbstractPO po = (CoachViewConfigOption) i.next();
        po.setRecordStateRecursively(newState);
      }
    }
    
    if (getResources() != null)
    {
      Iterator i = getResources().iterator();
      while (i.hasNext())
      {
        AbstractPO po = (CoachViewResource) i.next();
        po.setRecordStateRecursively(newState);
      }
    }
    
    if (getInlineScripts() != null)
    {
      Iterator i = getInlineScripts().iterator();
      while (i.hasNext())
      {
        AbstractPO po = (CoachViewInlineScript) i.next();
        po.setRecordStateRecursively(newState);
      }
    }
    
    if (getLocalizations() != null)
    {
      Iterator i = getLocalizations().iterator();
      while (i.hasNext())
      {
        AbstractPO po = (CoachViewLocalization) i.next();
        po.setRecordStateRecursively(newState);
      }
    }
    
    if (getAmdDependencys() != null)
    {
      Iterator i = getAmdDependencys().iterator();
      while (i.hasNext())
      {
        AbstractPO po = (CoachViewAMDDependency) i.next();
        po.setRecordStateRecursively(newState);
      }
    }
    
  }

  @Override
  public void syncWithServer( Map updates )
  {
    // The superclass syncs first. Then, for each collection in turn, the live children receive the
    // same updates map, and every pending removal is marked RECORD_STATE_REMOVED. Removed children
    // do not receive the updates map.
    super.syncWithServer( updates );

          for (CoachViewBindingType current: getBindingTypes())
          {
            current.syncWithServer(updates);
          }
        
          if(removed_bindingTypes != null)
          {
            for (CoachViewBindingType current: removed_bindingTypes)
            {
              current.setRecordState(RECORD_STATE_REMOVED);
            }
            // Dropping the list after marking means a second sync does not repeat the removals,
            // and getRemovedBindingTypes returns null again.
            removed_bindingTypes = null;
          }
        
          for (CoachViewConfigOption current: getConfigOptions())
          {
            current.syncWithServer(updates);
          }
        
          if(removed_configOptions != null)
          {
            for (CoachViewConfigOption current: removed_configOptions)
            {
              current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_configOptions = null;
          }
        
          for (CoachViewResource current: getResources())
          {
            current.syncWithServer(updates);
          }
        
          if(removed_resources != null)
          {
            for (CoachViewResource current: removed_resources)
            {
              current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_resources = null;
          }
        
          for (CoachViewInlineScript current: getInlineScripts())
          {
            current.syncWithServer(updates);
          }
        
          if(removed_inlineScripts != null)
          {
            for (CoachViewInlineScript current: removed_inlineScripts)
            {
              current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_inlineScripts = null;
          }
        
          for (CoachViewLocalization current: getLocalizations())
          {
            current.syncWithServer(updates);
          }
        
          if(removed_localizations != null)
          {
            for (CoachViewLocalization current: removed_localizations)
            {
              current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_localizations = null;
          }
        
          for (CoachViewAMDDependency current: getAmdDependencys())
          {
            current.syncWithServer(updates);
          }
        
          if(removed_amdDependencys != null)
          {
            for (CoachViewAMDDependency current: removed_amdDependencys)
            {
              current.setRecordState(RECORD_STATE_REMOVED);
            }
            removed_amdDependencys = null;
          }
        
  }

    public ID<POType.CoachView> getCoachViewId()
    {
      return coachViewId;
    }

    /**
     * Fires with the previous id, so listeners see both values and firePropertyChange can decide
     * whether to mark the id modified.
     */
    public void setCoachViewId( ID<POType.CoachView> newValue )
    {
      ID oldValue = coachViewId;
      this.coachViewId = newValue;
      firePropertyChange(PROPERTY_COACH_VIEW_ID, oldValue, newValue);
    }

    public boolean getIsTemplate()
    {
      return isTemplate;
    }

    /**
     * Both old and new values are boxed before firing, so equal booleans compare equal and nothing
     * is marked. For example, setIsTemplate(false) on a false template records nothing, while
     * setIsTemplate(true) records PROPERTY_IS_TEMPLATE.
     */
    public void setIsTemplate( boolean newValue )
    {
      Boolean oldValue = isTemplate;
      this.isTemplate = newValue;
      firePropertyChange(PROPERTY_IS_TEMPLATE, oldValue, Boolean.valueOf(isTemplate));
    }

    public String getLayout()
    {
      return layout;
    }

    public void setLayout( String newValue )
    {
      String oldValue = layout;
      this.layout = newValue;
      firePropertyChange(PROPERTY_LAYOUT, oldValue, newValue);
    }

    public Reference<POType.ManagedAsset> getPaletteIcon()
    {
      return paletteIcon;
    }

    /**
     * Stores the given Reference object itself, not a copy. updateExternalDependencies and overlay
     * both go through this setter, so their changes are tracked.
     */
    public void setPaletteIcon( Reference<POType.ManagedAsset> newValue )
    {
      Reference oldValue = paletteIcon;
      this.paletteIcon = newValue;
      firePropertyChange(PROPERTY_PALETTE_ICON, oldValue, newValue);
    }

    public Reference<POType.ManagedAsset> getPreviewImage()
    {
      return previewImage;
    }

    public void setPreviewImage( Reference<POType.ManagedAsset> newValue )
    {
      Reference oldValue = previewImage;
      this.previewImage = newValue;
      firePropertyChange(PROPERTY_PREVIEW_IMAGE, oldValue, newValue);
    }

    public boolean getHasLabel()
    {
      return hasLabel;
    }

    public void setHasLabel( boolean newValue )
    {
      Boolean oldValue = hasLabel;
      this.hasLabel = newValue;
      firePropertyChange(PROPERTY_HAS_LABEL, oldValue, Boolean.valueOf(hasLabel));
    }

    public Integer getLabelPosition()
    {
      return labelPosition;
    }

    /**
     * null is accepted. Setting null over null still marks the property modified, because
     * firePropertyChange only skips the mark when both values are non-null and equal.
     */
    public void setLabelPosition( Integer newValue )
    {
      Integer oldValue = labelPosition;
      this.labelPosition = newValue;
      firePropertyChange(PROPERTY_LABEL_POSITION, oldValue, newValue);
    }

    public Integer getNineSliceX1Coord()
    {
      return nineSliceX1Coord;
    }

    public void setNineSliceX1Coord( Integer newValue )
    {
      Integer oldValue = nineSliceX1Coord;
      this.nineSliceX1Coord = newValue;
      firePropertyChange(PROPERTY_NINE_SLICE_X1_COORD, oldValue, newValue);
    }

    public Integer getNineSliceX2Coord()
    {
      return nineSliceX2Coord;
    }

    public void setNineSliceX2Coord( Integer newValue )
    {
      Integer oldValue = nineSliceX2Coord;
      this.nineSliceX2Coord = newValue;
      firePropertyChange(PROPERTY_NINE_SLICE_X2_COORD, oldValue, newValue);
    }

    public Integer getNineSliceY1Coord()
    {
      return nineSliceY1Coord;
    }

    public void setNineSliceY1Coord( Integer newValue )
    {
      Integer oldValue = nineSliceY1Coord;
      this.nineSliceY1Coord = newValue;
      firePropertyChange(PROPERTY_NINE_SLICE_Y1_COORD, oldValue, newValue);
    }

    public Integer getNineSliceY2Coord()
    {
      return nineSliceY2Coord;
    }

    public void setNineSliceY2Coord( Integer newValue )
    {
      Integer oldValue = nineSliceY2Coord;
      this.nineSliceY2Coord = newValue;
      firePropertyChange(PROPERTY_NINE_SLICE_Y2_COORD, oldValue, newValue);
    }

    public boolean getEmitBoundary()
    {
      return emitBoundary;
    }

    public void setEmitBoundary( boolean newValue )
    {
      Boolean oldValue = emitBoundary;
      this.emitBoundary = newValue;
      firePropertyChange(PROPERTY_EMIT_BOUNDARY, oldValue, Boolean.valueOf(emitBoundary));
    }

    public boolean getIsPrototypeFunc()
    {
      return isPrototypeFunc;
    }

    public void setIsPrototypeFunc( boolean newValue )
    {
      Boolean oldValue = isPrototypeFunc;
      this.isPrototypeFunc = newValue;
      firePropertyChange(PROPERTY_IS_PROTOTYPE_FUNC, oldValue, Boolean.valueOf(isPrototypeFunc));
    }

    public String getLoadJsFunction()
    {
      return loadJsFunction;
    }

    public void setLoadJsFunction( String newValue )
    {
      String oldValue = loadJsFunction;
      this.loadJsFunction = newValue;
      firePropertyChange(PROPERTY_LOAD_JS_FUNCTION, oldValue, newValue);
    }

    public String getUnloadJsFunction()
    {
      return unloadJsFunction;
    }

    public void setUnloadJsFunction( String newValue )
    {
      String oldValue = unloadJsFunction;
      this.unloadJsFunction = newValue;
      firePropertyChange(PROPERTY_UNLOAD_JS_FUNCTION, oldValue, newValue);
    }

    public String getViewJsFunction()
    {
      return viewJsFunction;
    }

    public void setViewJsFunction( String newValue )
    {
      String oldValue = viewJsFunction;
      this.viewJsFunction = newValue;
      firePropertyChange(PROPERTY_VIEW_JS_FUNCTION, oldValue, newValue);
    }

    public String getChangeJsFunction()
    {
      return changeJsFunction;
    }

    public void setChangeJsFunction( String newValue )
    {
      String oldValue = changeJsFunction;
      this.changeJsFunction = newValue;
      firePropertyChange(PROPERTY_CHANGE_JS_FUNCTION, oldValue, newValue);
    }

    public String getCollaborationJsFunction()
    {
      return collaborationJsFunction;
    }

    public void setCollaborationJsFunction( String newValue )
    {
      String oldValue = collaborationJsFunction;
      this.collaborationJsFunction = newValue;
      firePropertyChange(PROPERTY_COLLABORATION_JS_FUNCTION, oldValue, newValue);
    }

    @Override
    public String getName()
    {
      return name;
    }

    @Override
    public void setName( String newValue )
    {
      // The superclass setName runs first; then this class's field is replaced and a change fires
      // with this class's previous value.
      super.setName( newValue );
      String oldValue = name;
      this.name = newValue;
      firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    /**
     * Returns the stored form converted to plain text, which differs from
     * getPropertyValue(PROPERTY_DESCRIPTION), whose result is the stored or localized text.
     */
    public String getDescription()
    {
      return getDescription( RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT) );
    }

    /**
     * When the inherited loaded flag is set, input is converted to the STORAGE form before it is
     * kept; otherwise it is stored as given. The change event carries the stored value, so the
     * equality check compares stored forms rather than the raw argument.
     */
    public void setDescription( String newValue )
    {
      String oldValue = description;
      if (loaded)
      {
        this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
      }
      else
      {
        this.description = newValue;
      }
      firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public String getValidateJsFunction()
    {
      return validateJsFunction;
    }

    public void setValidateJsFunction( String newValue )
    {
      String oldValue = validateJsFunction;
      this.validateJsFunction = newValue;
      firePropertyChange(PROPERTY_VALIDATE_JS_FUNCTION, oldValue, newValue);
    }

    public boolean getUseUrlBinding()
    {
      return useUrlBinding;
    }

    public void setUseUrlBinding( boolean newValue )
    {
      Boolean oldValue = useUrlBinding;
      this.useUrlBinding = newValue;
      firePropertyChange(PROPERTY_USE_URL_BINDING, oldValue, Boolean.valueOf(useUrlBinding));
    }

    @Override
    public String getGuid()
    {
      return guid;
    }

    /**
     * No check is done here; the 128-character limit lives only in the guid validator that
     * getPropertyValidator returns.
     */
    public void setGuid( String newValue )
    {
      String oldValue = guid;
      this.guid = newValue;
      firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId()
    {
      return versionId;
    }

    public void setVersionId( TWUUID newValue )
    {
      TWUUID oldValue = versionId;
      this.versionId = newValue;
      firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified()
    {
      return lastModified;
    }

    public void setLastModified( Timestamp newValue )
    {
      Timestamp oldValue = lastModified;
      this.lastModified = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
      return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId( ID<POType.User> newValue )
    {
      ID oldValue = lastModifiedByUserId;
      this.lastModifiedByUserId = newValue;
      firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Creates the list on first access, so callers never receive null. The returned list is the
     * live one, so adding or removing through it directly skips the events, the parent link and
     * the removed-list bookkeeping that the add and remove methods perform.
     */
    public List<CoachViewBindingType> getBindingTypes()
    {
      if(bindingTypes==null)
        bindingTypes = CollectionsFactory.newArrayList();
      return bindingTypes;
    }
    /**
     * null until removeBindingType first records something, and null again after syncWithServer
     * has processed the removals.
     */
    public List<CoachViewBindingType> getRemovedBindingTypes()
    {
      return removed_bindingTypes;
    }

    /**
     * Creates a child bound to this object, appends it, sets its parent and the current versioning
     * context, then fires the add event. The casts to CoachView require this object's runtime
     * class to be CoachView.
     */
    public CoachViewBindingType addBindingType()
    {
      // placement is at end of list
      CoachViewBindingType result = new CoachViewBindingType( (CoachView)this );
      if (bindingTypes == null) bindingTypes = CollectionsFactory.newArrayList();
      bindingTypes.add (result);
      result.setParent( (CoachView)this );
      result.setVersioningContext( ((CoachView) this).getVersioningContext());
      fireObjectAdded( result );
      return result;
    }

    /**
     * Re-attaches an existing child. A child still waiting in the removed list is taken out of it
     * and marked MODIFIED, and the second test then no longer matches. A child already marked
     * REMOVED by a sync is reset recursively to NEW. Nothing checks for duplicates, so adding the
     * same child twice lists it twice.
     */
    public CoachViewBindingType addBindingType( CoachViewBindingType result )
    {
      if (bindingTypes == null)
        bindingTypes = CollectionsFactory.newArrayList();
      if ( removed_bindingTypes != null && removed_bindingTypes.remove( result ) )
          result.setRecordState( RECORD_STATE_MODIFIED );
      if ( result.getRecordState() == RECORD_STATE_REMOVED )
          result.setRecordStateRecursively( RECORD_STATE_NEW );
      bindingTypes.add( result );
      result.setParent( (CoachView)this );
      fireObjectAdded( result );
      return result;
    }

    /**
     * Takes the child out of the live list and fires the removal event without recording it in the
     * removed list, so syncWithServer will not mark it removed.
     */
    public void unlistBindingType( CoachViewBindingType obj )
    {
      if (this.bindingTypes == null)
        return;
      this.bindingTypes.remove ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Records the child so that the next syncWithServer marks it RECORD_STATE_REMOVED. If the live
     * list was never created the method returns without recording anything.
     */
    public void removeBindingType( CoachViewBindingType obj )
    {
      if (this.bindingTypes == null)
        return;
      this.bindingTypes.remove ( obj );
      if (this.removed_bindingTypes == null)
        removed_bindingTypes = new ArrayList<CoachViewBindingType>();
      this.removed_bindingTypes.add ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Lazily created like the binding types. The returned list is live, and changing it directly
     * bypasses the event and removal bookkeeping.
     */
    public List<CoachViewConfigOption> getConfigOptions()
    {
      if(configOptions==null)
        configOptions = CollectionsFactory.newArrayList();
      return configOptions;
    }
    public List<CoachViewConfigOption> getRemovedConfigOptions()
    {
      return removed_configOptions;
    }

    /**
     * Same steps as addBindingType(): the new option goes to the end of the list, gets this as its
     * parent and the current versioning context, and the add event fires.
     */
    public CoachViewConfigOption addConfigOption()
    {
      // placement is at end of list
      CoachViewConfigOption result = new CoachViewConfigOption( (CoachView)this );
      if (configOptions == null) configOptions = CollectionsFactory.newArrayList();
      configOptions.add (result);
      result.setParent( (CoachView)this );
      result.setVersioningContext( ((CoachView) this).getVersioningContext());
      fireObjectAdded( result );
      return result;
    }

    /**
     * Restores an option pending removal as MODIFIED, or resets one already synced as removed to
     * NEW, before appending it and setting the parent.
     */
    public CoachViewConfigOption addConfigOption( CoachViewConfigOption result )
    {
      if (configOptions == null)
        configOptions = CollectionsFactory.newArrayList();
      if ( removed_configOptions != null && removed_configOptions.remove( result ) )
          result.setRecordState( RECORD_STATE_MODIFIED );
      if ( result.getRecordState() == RECORD_STATE_REMOVED )
          result.setRecordStateRecursively( RECORD_STATE_NEW );
      configOptions.add( result );
      result.setParent( (CoachView)this );
      fireObjectAdded( result );
      return result;
    }

    /**
     * Detaches the option without scheduling a removal for the next sync.
     */
    public void unlistConfigOption( CoachViewConfigOption obj )
    {
      if (this.configOptions == null)
        return;
      this.configOptions.remove ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Schedules the option for RECORD_STATE_REMOVED on the next sync; nothing happens when the
     * list was never created.
     */
    public void removeConfigOption( CoachViewConfigOption obj )
    {
      if (this.configOptions == null)
        return;
      this.configOptions.remove ( obj );
      if (this.removed_configOptions == null)
        removed_configOptions = new ArrayList<CoachViewConfigOption>();
      this.removed_configOptions.add ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Returns the live resource list, creating it empty on first use.
     */
    public List<CoachViewResource> getResources()
    {
      if(resources==null)
        resources = CollectionsFactory.newArrayList();
      return resources;
    }
    public List<CoachViewResource> getRemovedResources()
    {
      return removed_resources;
    }

    /**
     * Appends a new resource child with parent and versioning context set, then fires the add
     * event.
     */
    public CoachViewResource addResource()
    {
      // placement is at end of list
      CoachViewResource result = new CoachViewResource( (CoachView)this );
      if (resources == null) resources = CollectionsFactory.newArrayList();
      resources.add (result);
      result.setParent( (CoachView)this );
      result.setVersioningContext( ((CoachView) this).getVersioningContext());
      fireObjectAdded( result );
      return result;
    }

    /**
     * An argument found in removed_resources becomes MODIFIED. One whose state is already REMOVED
     * is reset to NEW with its subtree, so saving re-creates it.
     */
    public CoachViewResource addResource( CoachViewResource result )
    {
      if (resources == null)
        resources = CollectionsFactory.newArrayList();
      if ( removed_resources != null && removed_resources.remove( result ) )
          result.setRecordState( RECORD_STATE_MODIFIED );
      if ( result.getRecordState() == RECORD_STATE_REMOVED )
          result.setRecordStateRecursively( RECORD_STATE_NEW );
      resources.add( result );
      result.setParent( (CoachView)this );
      fireObjectAdded( result );
      return result;
    }

    /**
     * The resource leaves the live list only; removed_resources is not touched.
     */
    public void unlistResource( CoachViewResource obj )
    {
      if (this.resources == null)
        return;
      this.resources.remove ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Moves the resource from the live list into removed_resources so the next sync can mark it
     * removed.
     */
    public void removeResource( CoachViewResource obj )
    {
      if (this.resources == null)
        return;
      this.resources.remove ( obj );
      if (this.removed_resources == null)
        removed_resources = new ArrayList<CoachViewResource>();
      this.removed_resources.add ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Returns the live inline-script list, creating it empty on first use.
     */
    public List<CoachViewInlineScript> getInlineScripts()
    {
      if(inlineScripts==null)
        inlineScripts = CollectionsFactory.newArrayList();
      return inlineScripts;
    }
    public List<CoachViewInlineScript> getRemovedInlineScripts()
    {
      return removed_inlineScripts;
    }

    /**
     * Builds the inline script with this as owner, appends it, and fires the add event after
     * parent and context are set.
     */
    public CoachViewInlineScript addInlineScript()
    {
      // placement is at end of list
      CoachViewInlineScript result = new CoachViewInlineScript( (CoachView)this );
      if (inlineScripts == null) inlineScripts = CollectionsFactory.newArrayList();
      inlineScripts.add (result);
      result.setParent( (CoachView)this );
      result.setVersioningContext( ((CoachView) this).getVersioningContext());
      fireObjectAdded( result );
      return result;
    }

    /**
     * The same restore rules as the other addX(existing) methods: a pending removal becomes
     * MODIFIED, a synced removal becomes NEW.
     */
    public CoachViewInlineScript addInlineScript( CoachViewInlineScript result )
    {
      if (inlineScripts == null)
        inlineScripts = CollectionsFactory.newArrayList();
      if ( removed_inlineScripts != null && removed_inlineScripts.remove( result ) )
          result.setRecordState( RECORD_STATE_MODIFIED );
      if ( result.getRecordState() == RECORD_STATE_REMOVED )
          result.setRecordStateRecursively( RECORD_STATE_NEW );
      inlineScripts.add( result );
      result.setParent( (CoachView)this );
      fireObjectAdded( result );
      return result;
    }

    /**
     * Detaches without recording, so the script is neither synced nor marked removed by this
     * object.
     */
    public void unlistInlineScript( CoachViewInlineScript obj )
    {
      if (this.inlineScripts == null)
        return;
      this.inlineScripts.remove ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Records the script for removal at the next syncWithServer.
     */
    public void removeInlineScript( CoachViewInlineScript obj )
    {
      if (this.inlineScripts == null)
        return;
      this.inlineScripts.remove ( obj );
      if (this.removed_inlineScripts == null)
        removed_inlineScripts = new ArrayList<CoachViewInlineScript>();
      this.removed_inlineScripts.add ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Returns the live localization list, creating it empty on first use.
     */
    public List<CoachViewLocalization> getLocalizations()
    {
      if(localizations==null)
        localizations = CollectionsFactory.newArrayList();
      return localizations;
    }
    public List<CoachViewLocalization> getRemovedLocalizations()
    {
      return removed_localizations;
    }

    /**
     * Appends a new localization child with parent, versioning context and add event, as for the
     * other collections.
     */
    public CoachViewLocalization addLocalization()
    {
      // placement is at end of list
      CoachViewLocalization result = new CoachViewLocalization( (CoachView)this );
      if (localizations == null) localizations = CollectionsFactory.newArrayList();
      localizations.add (result);
      result.setParent( (CoachView)this );
      result.setVersioningContext( ((CoachView) this).getVersioningContext());
      fireObjectAdded( result );
      return result;
    }

    /**
     * Restores a localization pending removal as MODIFIED, or resets one synced as removed to NEW,
     * then appends it and fires the add event.
     */
    public CoachViewLocalization addLocalization( CoachViewLocalization result )
    {
      if (localizations == null)
        localizations = CollectionsFactory.newArrayList();
      if ( removed_localizations != null && removed_localizations.remove( result ) )
          result.setRecordState( RECORD_STATE_MODIFIED );
      if ( result.getRecordState() == RECORD_STATE_REMOVED )
          result.setRecordStateRecursively( RECORD_STATE_NEW );
      localizations.add( result );
      result.setParent( (CoachView)this );
      fireObjectAdded( result );
      return result;
    }

    /**
     * Drops the localization from the live list without scheduling a removal.
     */
    public void unlistLocalization( CoachViewLocalization obj )
    {
      if (this.localizations == null)
        return;
      this.localizations.remove ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Adds the localization to removed_localizations, which syncWithServer drains.
     */
    public void removeLocalization( CoachViewLocalization obj )
    {
      if (this.localizations == null)
        return;
      this.localizations.remove ( obj );
      if (this.removed_localizations == null)
        removed_localizations = new ArrayList<CoachViewLocalization>();
      this.removed_localizations.add ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Returns the live AMD dependency list, creating it empty on first use.
     */
    public List<CoachViewAMDDependency> getAmdDependencys()
    {
      if(amdDependencys==null)
        amdDependencys = CollectionsFactory.newArrayList();
      return amdDependencys;
    }
    public List<CoachViewAMDDependency> getRemovedAmdDependencys()
    {
      return removed_amdDependencys;
    }

    /**
     * Creates the dependency child, appends it, links parent and versioning context, and fires the
     * add event.
     */
    public CoachViewAMDDependency addAmdDependency()
    {
      // placement is at end of list
      CoachViewAMDDependency result = new CoachViewAMDDependency( (CoachView)this );
      if (amdDependencys == null) amdDependencys = CollectionsFactory.newArrayList();
      amdDependencys.add (result);
      result.setParent( (CoachView)this );
      result.setVersioningContext( ((CoachView) this).getVersioningContext());
      fireObjectAdded( result );
      return result;
    }

    /**
     * Clears a pending removal (state MODIFIED) or revives a synced removal (state NEW) before
     * appending.
     */
    public CoachViewAMDDependency addAmdDependency( CoachViewAMDDependency result )
    {
      if (amdDependencys == null)
        amdDependencys = CollectionsFactory.newArrayList();
      if ( removed_amdDependencys != null && removed_amdDependencys.remove( result ) )
          result.setRecordState( RECORD_STATE_MODIFIED );
      if ( result.getRecordState() == RECORD_STATE_REMOVED )
          result.setRecordStateRecursively( RECORD_STATE_NEW );
      amdDependencys.add( result );
      result.setParent( (CoachView)this );
      fireObjectAdded( result );
      return result;
    }

    /**
     * Detaches without recording; the next sync does not see this child.
     */
    public void unlistAmdDependency( CoachViewAMDDependency obj )
    {
      if (this.amdDependencys == null)
        return;
      this.amdDependencys.remove ( obj );
      fireObjectRemoved( obj );
    }

    /**
     * Schedules the dependency to be marked removed on the next syncWithServer.
     */
    public void removeAmdDependency( CoachViewAMDDependency obj )
    {
      if (this.amdDependencys == null)
        return;
      this.amdDependencys.remove ( obj );
      if (this.removed_amdDependencys == null)
        removed_amdDependencys = new ArrayList<CoachViewAMDDependency>();
      this.removed_amdDependencys.add ( obj );
      fireObjectRemoved( obj );
    }

  /**
   * Writes the original last-modified values under the lastModified and lastModifiedBy tags first;
   * the current lastModified and lastModifiedByUserId are not exported. Properties follow, the
   * name goes on as an attribute, the description is written in its HTML form, and each child gets
   * its own element in list order. Any exception is rethrown as an ExportImportException.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
      {
        
        element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_ID, getCoachViewId()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_IS_TEMPLATE, getIsTemplate()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT, getLayout()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_PALETTE_ICON, getPaletteIcon()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_PREVIEW_IMAGE, getPreviewImage()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_HAS_LABEL, getHasLabel()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_LABEL_POSITION, getLabelPosition()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_NINE_SLICE_X1_COORD, getNineSliceX1Coord()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_NINE_SLICE_X2_COORD, getNineSliceX2Coord()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_NINE_SLICE_Y1_COORD, getNineSliceY1Coord()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_NINE_SLICE_Y2_COORD, getNineSliceY2Coord()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_EMIT_BOUNDARY, getEmitBoundary()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_IS_PROTOTYPE_FUNC, getIsPrototypeFunc()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_LOAD_JS_FUNCTION, getLoadJsFunction()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_UNLOAD_JS_FUNCTION, getUnloadJsFunction()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_VIEW_JS_FUNCTION, getViewJsFunction()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_CHANGE_JS_FUNCTION, getChangeJsFunction()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_COLLABORATION_JS_FUNCTION, getCollaborationJsFunction()));
        
          element.setAttribute(ATTR_NAME, getName());
        
        element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_VALIDATE_JS_FUNCTION, getValidateJsFunction()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_USE_URL_BINDING, getUseUrlBinding()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
        
        element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        
        // Each child exports into a fresh element that is attached to this element after the child
        // has filled it.
        for (CoachViewBindingType current : getBindingTypes())
        {
          Element newElement = new Element(TAG_BINDING_TYPE);
          current.export(newElement, exportImportContext);
          element.addContent(newElement);
        }
        
        for (CoachViewConfigOption current : getConfigOptions())
        {
          Element newElement = new Element(TAG_CONFIG_OPTION);
          current.export(newElement, exportImportContext);
          element.addContent(newElement);
        }
        
        for (CoachViewResource current : getResources())
        {
          Element newElement = new Element(TAG_RESOURCE);
          current.export(newElement, exportImportContext);
          element.addContent(newElement);
        }
        
        for (CoachViewInlineScript current : getInlineScripts())
        {
          Element newElement = new Element(TAG_INLINE_SCRIPT);
          current.export(newElement, exportImportContext);
          element.addContent(newElement);
        }
        
        for (CoachViewLocalization current : getLocalizations())
        {
          Element newElement = new Element(TAG_LOCALIZATION);
          current.export(newElement, exportImportContext);
          element.addContent(newElement);
        }
        
        for (CoachViewAMDDependency current : getAmdDependencys())
        {
          Element newElement = new Element(TAG_AMD_DEPENDENCY);
          current.export(newElement, exportImportContext);
          element.addContent(newElement);
        }
        
      }
    }
    catch (Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * The exported version id and last-modified pair are stored in the original* fields, not in
   * versionId or lastModified. The other values pass through the typed setters, so they fire
   * events and are marked modified. coachViewId is not read. Any exception is rethrown as an
   * ExportImportException.
   */
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      // overlay the base version data
      setOriginalVersionId(ExportImportUtil.getTWUUID( element, TAG_VERSION_ID ));
      setOriginalLastModified(ExportImportUtil.getTimestamp( element, TAG_LAST_MODIFIED ));
      setOriginalLastModifiedByUser(ExportImportUtil.getString( element, TAG_LAST_MODIFIED_BY_USER ));
       {
        
        setIsTemplate(ExportImportUtil.getBoolean( element, TAG_IS_TEMPLATE ));
        
        setLayout(ExportImportUtil.getString( element, TAG_LAYOUT ));
        
        setPaletteIcon(ExportImportUtil.getReference(POType.ManagedAsset, ExportImportUtil.getChildElement( element, TAG_PALETTE_ICON)));
        
        setPreviewImage(ExportImportUtil.getReference(POType.ManagedAsset, ExportImportUtil.getChildElement( element, TAG_PREVIEW_IMAGE)));
        
        setHasLabel(ExportImportUtil.getBoolean( element, TAG_HAS_LABEL ));
        
        setLabelPosition(ExportImportUtil.getInteger( element, TAG_LABEL_POSITION ));
        
        setNineSliceX1Coord(ExportImportUtil.getInteger( element, TAG_NINE_SLICE_X1_COORD ));
        
        setNineSliceX2Coord(ExportImportUtil.getInteger( element, TAG_NINE_SLICE_X2_COORD ));
        
        setNineSliceY1Coord(ExportImportUtil.getInteger( element, TAG_NINE_SLICE_Y1_COORD ));
        
        setNineSliceY2Coord(ExportImportUtil.getInteger( element, TAG_NINE_SLICE_Y2_COORD ));
        
        setEmitBoundary(ExportImportUtil.getBoolean( element, TAG_EMIT_BOUNDARY ));
        
        setIsPrototypeFunc(ExportImportUtil.getBoolean( element, TAG_IS_PROTOTYPE_FUNC ));
        
        setLoadJsFunction(ExportImportUtil.getString( element, TAG_LOAD_JS_FUNCTION ));
        
        setUnloadJsFunction(ExportImportUtil.getString( element, TAG_UNLOAD_JS_FUNCTION ));
        
        setViewJsFunction(ExportImportUtil.getString( element, TAG_VIEW_JS_FUNCTION ));
        
        setChangeJsFunction(ExportImportUtil.getString( element, TAG_CHANGE_JS_FUNCTION ));
        
        setCollaborationJsFunction(ExportImportUtil.getString( element, TAG_COLLABORATION_JS_FUNCTION ));
        
          // Reads the name from a child element named TAG_NAME, not from the ATTR_NAME attribute.
          setName(ExportImportUtil.getString( element, TAG_NAME ));
        
        // Goes through setDescription, so the text is converted to the STORAGE form when the
        // loaded flag is set.
        setDescription(ExportImportUtil.getString( element, TAG_DESCRIPTION ));
        
        setValidateJsFunction(ExportImportUtil.getString( element, TAG_VALIDATE_JS_FUNCTION ));
        
        setUseUrlBinding(ExportImportUtil.getBoolean( element, TAG_USE_URL_BINDING ));
        
        // Replaces the guid generated at construction with the exported one.
        setGuid(ExportImportUtil.getString( element, TAG_GUID ));
        
          // Every matching child element becomes a new child appended to whatever is already in
          // the list, each with this object as parent, and then overlays its element. Overlaying
          // twice therefore duplicates the children.
          List<Element> childElements = element.getChildren( TAG_BINDING_TYPE );
          for (Element currentElement: childElements)
          {
            CoachViewBindingType current = this.addBindingType();
            current.overlay(currentElement, exportImportContext);
          }
        
          childElements = element.getChildren( TAG_CONFIG_OPTION );
          for (Element currentElement: childElements)
          {
            CoachViewConfigOption current = this.addConfigOption();
            current.overlay(currentElement, exportImportContext);
          }
        
          childElements = element.getChildren( TAG_RESOURCE );
          for (Element currentElement: childElements)
          {
            CoachViewResource current = this.addResource();
            current.overlay(currentElement, exportImportContext);
          }
        
          childElements = element.getChildren( TAG_INLINE_SCRIPT );
          for (Element currentElement: childElements)
          {
            CoachViewInlineScript current = this.addInlineScript();
            current.overlay(currentElement, exportImportContext);
          }
        
          childElements = element.getChildren( TAG_LOCALIZATION );
          for (Element currentElement: childElements)
          {
            CoachViewLocalization current = this.addLocalization();
            current.overlay(currentElement, exportImportContext);
          }
        
          childElements = element.getChildren( TAG_AMD_DEPENDENCY );
          for (Element currentElement: childElements)
          {
            CoachViewAMDDependency current = this.addAmdDependency();
            current.overlay(currentElement, exportImportContext);
          }
        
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
    // Formats each property as name(modified flag) = value, joined with ", ", then appends the
    // superclass text. For example, an unset, untouched layout prints as "layout(false) = null";
    // the description appears in its stored form.
    StringBuilder buf = new StringBuilder();
    buf.append( PROPERTY_COACH_VIEW_ID + "(" + isPropertyModified(PROPERTY_COACH_VIEW_ID) + ") = " +  coachViewId );
    buf.append( ", " + PROPERTY_IS_TEMPLATE + "(" + isPropertyModified(PROPERTY_IS_TEMPLATE) + ") = " +  isTemplate );
    buf.append( ", " + PROPERTY_LAYOUT + "(" + isPropertyModified(PROPERTY_LAYOUT) + ") = " +  layout );
    buf.append( ", " + PROPERTY_PALETTE_ICON + "(" + isPropertyModified(PROPERTY_PALETTE_ICON) + ") = " +  paletteIcon );
    buf.append( ", " + PROPERTY_PREVIEW_IMAGE + "(" + isPropertyModified(PROPERTY_PREVIEW_IMAGE) + ") = " +  previewImage );
    buf.append( ", " + PROPERTY_HAS_LABEL + "(" + isPropertyModified(PROPERTY_HAS_LABEL) + ") = " +  hasLabel );
    buf.append( ", " + PROPERTY_LABEL_POSITION + "(" + isPropertyModified(PROPERTY_LABEL_POSITION) + ") = " +  labelPosition );
    buf.append( ", " + PROPERTY_NINE_SLICE_X1_COORD + "(" + isPropertyModified(PROPERTY_NINE_SLICE_X1_COORD) + ") = " +  nineSliceX1Coord );
    buf.append( ", " + PROPERTY_NINE_SLICE_X2_COORD + "(" + isPropertyModified(PROPERTY_NINE_SLICE_X2_COORD) + ") = " +  nineSliceX2Coord );
    buf.append( ", " + PROPERTY_NINE_SLICE_Y1_COORD + "(" + isPropertyModified(PROPERTY_NINE_SLICE_Y1_COORD) + ") = " +  nineSliceY1Coord );
    buf.append( ", " + PROPERTY_NINE_SLICE_Y2_COORD + "(" + isPropertyModified(PROPERTY_NINE_SLICE_Y2_COORD) + ") = " +  nineSliceY2Coord );
    buf.append( ", " + PROPERTY_EMIT_BOUNDARY + "(" + isPropertyModified(PROPERTY_EMIT_BOUNDARY) + ") = " +  emitBoundary );
    buf.append( ", " + PROPERTY_IS_PROTOTYPE_FUNC + "(" + isPropertyModified(PROPERTY_IS_PROTOTYPE_FUNC) + ") = " +  isPrototypeFunc );
    buf.append( ", " + PROPERTY_LOAD_JS_FUNCTION + "(" + isPropertyModified(PROPERTY_LOAD_JS_FUNCTION) + ") = " +  loadJsFunction );
    buf.append( ", " + PROPERTY_UNLOAD_JS_FUNCTION + "(" + isPropertyModified(PROPERTY_UNLOAD_JS_FUNCTION) + ") = " +  unloadJsFunction );
    buf.append( ", " + PROPERTY_VIEW_JS_FUNCTION + "(" + isPropertyModified(PROPERTY_VIEW_JS_FUNCTION) + ") = " +  viewJsFunction );
    buf.append( ", " + PROPERTY_CHANGE_JS_FUNCTION + "(" + isPropertyModified(PROPERTY_CHANGE_JS_FUNCTION) + ") = " +  changeJsFunction );
    buf.append( ", " + PROPERTY_COLLABORATION_JS_FUNCTION + "(" + isPropertyModified(PROPERTY_COLLABORATION_JS_FUNCTION) + ") = " +  collaborationJsFunction );
    buf.append( ", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " +  name );
    buf.append( ", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " +  description );
    buf.append( ", " + PROPERTY_VALIDATE_JS_FUNCTION + "(" + isPropertyModified(PROPERTY_VALIDATE_JS_FUNCTION) + ") = " +  validateJsFunction );
    buf.append( ", " + PROPERTY_USE_URL_BINDING + "(" + isPropertyModified(PROPERTY_USE_URL_BINDING) + ") = " +  useUrlBinding );
    buf.append( ", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " +  guid );
    buf.append( ", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " +  versionId );
    buf.append( ", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " +  lastModified );
    buf.append( ", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " +  lastModifiedByUserId );
    buf.append(", " + super.toString());
    return buf.toString();
  }

  @Override
  public void toXML( Element root )
  {
    // Writes the raw fields, including the stored description and the current lastModified and
    // user id, unlike export.
    root.addContent( createElementWithContent( TAG_COACH_VIEW_ID, coachViewId ) );
    root.addContent( createElementWithContent( TAG_IS_TEMPLATE, isTemplate ) );
    root.addContent( createElementWithContent( TAG_LAYOUT, layout ) );
    root.addContent( createElementWithContent( TAG_PALETTE_ICON, paletteIcon ) );
    root.addContent( createElementWithContent( TAG_PREVIEW_IMAGE, previewImage ) );
    root.addContent( createElementWithContent( TAG_HAS_LABEL, hasLabel ) );
    root.addContent( createElementWithContent( TAG_LABEL_POSITION, labelPosition ) );
    root.addContent( createElementWithContent( TAG_NINE_SLICE_X1_COORD, nineSliceX1Coord ) );
    root.addContent( createElementWithContent( TAG_NINE_SLICE_X2_COORD, nineSliceX2Coord ) );
    root.addContent( createElementWithContent( TAG_NINE_SLICE_Y1_COORD, nineSliceY1Coord ) );
    root.addContent( createElementWithContent( TAG_NINE_SLICE_Y2_COORD, nineSliceY2Coord ) );
    root.addContent( createElementWithContent( TAG_EMIT_BOUNDARY, emitBoundary ) );
    root.addContent( createElementWithContent( TAG_IS_PROTOTYPE_FUNC, isPrototypeFunc ) );
    root.addContent( createElementWithContent( TAG_LOAD_JS_FUNCTION, loadJsFunction ) );
    root.addContent( createElementWithContent( TAG_UNLOAD_JS_FUNCTION, unloadJsFunction ) );
    root.addContent( createElementWithContent( TAG_VIEW_JS_FUNCTION, viewJsFunction ) );
    root.addContent( createElementWithContent( TAG_CHANGE_JS_FUNCTION, changeJsFunction ) );
    root.addContent( createElementWithContent( TAG_COLLABORATION_JS_FUNCTION, collaborationJsFunction ) );
    root.addContent( createElementWithContent( TAG_NAME, name ) );
    root.addContent( createElementWithContent( TAG_DESCRIPTION, description ) );
    root.addContent( createElementWithContent( TAG_VALIDATE_JS_FUNCTION, validateJsFunction ) );
    root.addContent( createElementWithContent( TAG_USE_URL_BINDING, useUrlBinding ) );
    root.addContent( createElementWithContent( TAG_GUID, guid ) );
    root.addContent( createElementWithContent( TAG_VERSION_ID, versionId ) );
    root.addContent( createElementWithContent( TAG_LAST_MODIFIED, lastModified ) );
    root.addContent( createElementWithContent( TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId ) );
    // Each child element is attached to root before the child fills it. super.toXML runs last, so
    // the superclass's elements follow all of this class's.
    for (CoachViewBindingType current : getBindingTypes() )
    {
      Element newElement = new Element( TAG_BINDING_TYPE );
      root.addContent( newElement );
      current.toXML(newElement);
    }
    for (CoachViewConfigOption current : getConfigOptions() )
    {
      Element newElement = new Element( TAG_CONFIG_OPTION );
      root.addContent( newElement );
      current.toXML(newElement);
    }
    for (CoachViewResource current : getResources() )
    {
      Element newElement = new Element( TAG_RESOURCE );
      root.addContent( newElement );
      current.toXML(newElement);
    }
    for (CoachViewInlineScript current : getInlineScripts() )
    {
      Element newElement = new Element( TAG_INLINE_SCRIPT );
      root.addContent( newElement );
      current.toXML(newElement);
    }
    for (CoachViewLocalization current : getLocalizations() )
    {
      Element newElement = new Element( TAG_LOCALIZATION );
      root.addContent( newElement );
      current.toXML(newElement);
    }
    for (CoachViewAMDDependency current : getAmdDependencys() )
    {
      Element newElement = new Element( TAG_AMD_DEPENDENCY );
      root.addContent( newElement );
      current.toXML(newElement);
    }
    super.toXML( root );
  }

  /**
   * Builds a new CoachView that shares the versioning context and copies values through the
   * setters, so the copy's changedProperties can record them. The same Reference objects are
   * assigned rather than copies. coachViewId is not copied, so the copy has no id, and it gets a
   * new guid.
   */
  public AbstractPO clonePO() throws AlraNoException
  {
    CoachView cloning = new CoachView();
    cloning.setVersioningContext( getVersioningContext() );
    cloning.setIsTemplate(isTemplate);
    cloning.setLayout(layout);
    cloning.setPaletteIcon(paletteIcon);
    cloning.setPreviewImage(previewImage);
    cloning.setHasLabel(hasLabel);
    cloning.setLabelPosition(labelPosition);
    cloning.setNineSliceX1Coord(nineSliceX1Coord);
    cloning.setNineSliceX2Coord(nineSliceX2Coord);
    cloning.setNineSliceY1Coord(nineSliceY1Coord);
    cloning.setNineSliceY2Coord(nineSliceY2Coord);
    cloning.setEmitBoundary(emitBoundary);
    cloning.setIsPrototypeFunc(isPrototypeFunc);
    cloning.setLoadJsFunction(loadJsFunction);
    cloning.setUnloadJsFunction(unloadJsFunction);
    cloning.setViewJsFunction(viewJsFunction);
    cloning.setChangeJsFunction(changeJsFunction);
    cloning.setCollaborationJsFunction(collaborationJsFunction);
    // setName also runs the superclass setName on the copy, as any direct call would.
    cloning.setName(name);
    // The stored description goes through setDescription again, so it is converted to the STORAGE
    // form if the copy's loaded flag is set.
    cloning.setDescription(description);
    cloning.setValidateJsFunction(validateJsFunction);
    cloning.setUseUrlBinding(useUrlBinding);
    cloning.setGuid(com.alvilin.core.TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);
    // Each child is cloned and its parent field is set directly instead of going through addX, so
    // no add events fire and this code sets no versioning context on the cloned children. The
    // removed_ lists are not copied.
    cloning.bindingTypes = CollectionsFactory.newArrayList();
    for (CoachViewBindingType current : getBindingTypes())
    {
      CoachViewBindingType currentCloning = (CoachViewBindingType) current.clonePO();
      currentCloning.parent = cloning;
      cloning.bindingTypes.add( currentCloning );
    }
    cloning.configOptions = CollectionsFactory.newArrayList();
    for (CoachViewConfigOption current : getConfigOptions())
    {
      CoachViewConfigOption currentCloning = (CoachViewConfigOption) current.clonePO();
      currentCloning.parent = cloning;
      cloning.configOptions.add( currentCloning );
    }
    cloning.resources = CollectionsFactory.newArrayList();
    for (CoachViewResource current : getResources())
    {
      CoachViewResource currentCloning = (CoachViewResource) current.clonePO();
      currentCloning.parent = cloning;
      cloning.resources.add( currentCloning );
    }
    cloning.inlineScripts = CollectionsFactory.newArrayList();
    for (CoachViewInlineScript current : getInlineScripts())
    {
      CoachViewInlineScript currentCloning = (CoachViewInlineScript) current.clonePO();
      currentCloning.parent = cloning;
      cloning.inlineScripts.add( currentCloning );
    }
    cloning.localizations = CollectionsFactory.newArrayList();
    for (CoachViewLocalization current : getLocalizations())
    {
      CoachViewLocalization currentCloning = (CoachViewLocalization) current.clonePO();
      currentCloning.parent = cloning;
      cloning.localizations.add( currentCloning );
    }
    cloning.amdDependencys = CollectionsFactory.newArrayList();
    for (CoachViewAMDDependency current : getAmdDependencys())
    {
      CoachViewAMDDependency currentCloning = (CoachViewAMDDependency) current.clonePO();
      currentCloning.parent = cloning;
      cloning.amdDependencys.add( currentCloning );
    }
    
    // Set last, after all setters and children, so the copy is treated as a new record whatever
    // state the copied values produced.
    cloning.setRecordState( RECORD_STATE_NEW );
    
    return cloning;
  }
}
