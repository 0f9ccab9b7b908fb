/*
 * Holds the stored state of one configuration option that belongs to a coach view, and exposes it
 * two ways: typed getters and setters, and a string-keyed property API of names, values and
 * validators. Every setter reports the old and new value through firePropertyChange, which fills
 * the changedProperties set that isPropertyModified and toString read until
 * clearLocalModificationState replaces it. An attached parent CoachView supplies coachViewId and
 * takes the option back on remove. The option reports its class link, its process link and any
 * managed assets linked from its description as dependencies, and it rewrites them in place.
 * export and overlay move the fields to and from a JDOM element, and overlay keeps the element's
 * version and last-modified data as the "original" values.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.CoachViewConfigOption;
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
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base holding the field set; remove casts this to CoachViewConfigOption and clonePO
 * creates that type, so instances are expected to be that subclass or remove throws
 * ClassCastException.
 */
public abstract class CoachViewConfigOptionAutoGen extends AbstractPO<POType.CoachViewConfigOption> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO
{
  /**
   * Keys of the string-based property API used by getPropertyNames, getPropertyValue,
   * setPropertyValue and getPropertyValidator; toString checks modification flags with literals
   * equal to these values, so renaming one here also needs the matching literal changed.
   */
  public static final String PROPERTY_COACH_VIEW_CONFIG_OPTION_ID = "coachViewConfigOptionId";
  public static final String PROPERTY_COACH_VIEW_ID = "coachViewId";
  public static final String PROPERTY_IS_LIST = "isList";
  public static final String PROPERTY_PROPERTY_TYPE = "propertyType";
  public static final String PROPERTY_LABEL = "label";
  public static final String PROPERTY_CLASS_ID = "classId";
  public static final String PROPERTY_PROCESS_ID = "processId";
  public static final String PROPERTY_SEQ = "seq";
  public static final String PROPERTY_NAME = "name";
  public static final String PROPERTY_DESCRIPTION = "description";
  public static final String PROPERTY_GROUP_NAME = "groupName";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /**
   * Export tag for the original last-modifying user; its value "lastModifiedBy" differs from the
   * property name, and export and overlay both use this constant, which keeps the two paired.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

  /**
   * Names used by export and overlay; ATTR_NAME and TAG_NAME share the value "name", the first for
   * the attribute export writes and the second for the lookup overlay makes.
   */
  public static final String TAG_COACH_VIEW_CONFIG_OPTION_ID = "coachViewConfigOptionId";
  public static final String TAG_COACH_VIEW_ID = "coachViewId";
  public static final String TAG_IS_LIST = "isList";
  public static final String TAG_PROPERTY_TYPE = "propertyType";
  public static final String TAG_LABEL = "label";
  public static final String TAG_CLASS_ID = "classId";
  public static final String TAG_PROCESS_ID = "processId";
  public static final String TAG_SEQ = "seq";
  public static final String ATTR_NAME = "name";
  public static final String TAG_NAME = "name";
  public static final String TAG_DESCRIPTION = "description";
  public static final String TAG_GROUP_NAME = "groupName";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  /**
   * Last-modifying user as read from an imported element by overlay; export writes it back under
   * TAG_LAST_MODIFIED_BY_USER, and its validator limits it to 50 characters.
   */
  protected String originalLastModifiedByUser;
  /**
   * Validators are transient and built lazily in getPropertyValidator, so after deserialization
   * they are null and are rebuilt on the next request.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;

  /**
   * Timestamp read from the imported element's lastModified tag; export writes this value, not
   * lastModified, under that same tag.
   */
  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;

  /**
   * Own identifier, also exposed as getId and setId; overlay replaces it only when the element
   * carries one.
   */
  protected ID<POType.CoachViewConfigOption> coachViewConfigOptionId;

  /**
   * Stored id of the owning coach view; setParent and syncWithServer overwrite it from the parent,
   * and getParentId falls back to it only when no parent is attached.
   */
  protected ID<POType.CoachView> coachViewId;

  /**
   * Primitive, so it defaults to false and can never be null; setPropertyValue and overlay unbox
   * into it.
   */
  protected boolean isList;
  protected transient BooleanPropertyValidator isListValidator;

  protected String propertyType;
  protected transient StringPropertyValidator propertyTypeValidator;

  protected String label;
  protected transient StringPropertyValidator labelValidator;

  /**
   * Optional link to a class; when non-null it is reported by internalFindDependencies and can be
   * swapped by updateExternalDependencies, as can the process link below.
   */
  protected Reference<POType.TWClass> classId;

  protected Reference<POType.TWProcess> processId;

  /**
   * Ordering value kept as BigDecimal; its validator gets no length or range here.
   */
  protected BigDecimal seq;
  protected transient BigDecimalPropertyValidator seqValidator;

  protected String name;
  protected transient StringPropertyValidator nameValidator;

  /**
   * Kept in the form produced by setDescription; the getters pass it through a plain-text or HTML
   * formatter, while toXML, toString and the property API fallback use it unformatted.
   */
  protected String description;
  protected transient StringPropertyValidator descriptionValidator;

  protected String groupName;
  protected transient StringPropertyValidator groupNameValidator;

  /**
   * Each new instance starts with a fresh random GUID; overlay keeps an imported one when present,
   * and clonePO issues a new one.
   */
  protected String guid = TWUUID.newUUID().toString();
  protected transient StringPropertyValidator guidValidator;

  /**
   * Changed only through setVersionId or the property API; overlay puts the element's version into
   * originalVersionId instead.
   */
  protected TWUUID versionId;

  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;

  protected ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
  /**
   * Package-private and with no property name, so it is absent from the property API, export and
   * toXML.
   */
  TWUUID versionSummaryId;


  /**
   * Version read from an imported element by overlay; it is not among getPropertyNames.
   */
  protected TWUUID originalVersionId;

  /**
   * Names of properties changed since the last clearLocalModificationState; null until the first
   * change or clear, which isPropertyModified treats as nothing changed.
   */
  protected Set<String> changedProperties;
  /**
   * Owning coach view, or null when detached; remove calls into it without a null check.
   */
  protected CoachView parent;
  /**
   * Stateless adapter exposing getParentId as a UnaryFunction, so it yields the attached parent's
   * id or, for a detached option, the stored coachViewId.
   */
  public final static UnaryFunction<CoachViewConfigOptionAutoGen, ID<POType.CoachView>, RuntimeException> getParentIdFunction = new UnaryFunction<CoachViewConfigOptionAutoGen, ID<POType.CoachView>, RuntimeException>()
  {
    public ID<POType.CoachView> execute(CoachViewConfigOptionAutoGen po)
    {
      return po.getParentId();
    }

  }
    ;

  public CoachViewConfigOptionAutoGen()
  {
  }

  /**
   * Goes through setParent, so coachViewId is filled from the parent and recorded as changed
   * straight away.
   */
  public CoachViewConfigOptionAutoGen(CoachView parent)
  {
    this();
    setParent(parent);
  }

  public CoachView getParent()
  {
    return parent;
  }

  /**
   * Keeps coachViewId in step with the parent: a null parent, or a parent whose id is still null,
   * clears it. Because the id passes through setCoachViewId, the change lands in
   * changedProperties.
   */
  public void setParent(CoachView parent)
  {
    this.parent = parent;
    setCoachViewId(parent == null ? null : parent.getId());
  }

  /**
   * The live parent wins over the stored id; if the parent's id changes, the new value is returned
   * here even before syncWithServer copies it into coachViewId.
   */
  public ID<POType.CoachView> getParentId()
  {
    return parent == null ? getCoachViewId() : parent.getId();
  }

  public ID<POType.CoachViewConfigOption> getId()
  {
    return getCoachViewConfigOptionId();
  }

  public void setId(ID<POType.CoachViewConfigOption> newValue)
  {
    setCoachViewConfigOptionId(newValue);
  }

  /**
   * Adds no checks of its own; validation is left to the superclass, as are setVersioningContext
   * and setRecordStateRecursively below.
   */
  public void validate(Collection<ValidationError> validationErrors)
  {
    super.validate(validationErrors);
  }

  public void setVersioningContext(VersioningContext context)
  {
    super.setVersioningContext(context);
  }

  /**
   * Description rendered by the HTML formatter; export writes this form, whereas getDescription()
   * renders with the plain-text formatter.
   */
  public String getRichDescription()
  {
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
  }

  /**
   * Renders the stored text, so the result depends wholly on the formatter passed in; a null
   * formatter throws NullPointerException.
   */
  public String getDescription(RichTextFormatter formatter)
  {
    return formatter.format(this.description);
  }


  public final POType getPOType()
  {
    return POType.CoachViewConfigOption;
  }

  public final TWUUID getVersionSummaryId()
  {
    return this.versionSummaryId;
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


  /**
   * Appends one dependency per non-null class or process link, then one per managed asset linked
   * from the description. Asset entries ignore the caller's location prefix. An asset paired with
   * a branch yields an AttachmentReference carrying that branch; one without a branch yields a
   * reference with only the asset.
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
  {
    if (classId != null)
    {
      // The property name is appended straight onto the caller's prefix, e.g. a prefix "options/"
      // gives the location "options/classId".
      PODependency dependency = new PODependency(sourceId, location + "classId", classId);
      dependencies.add(dependency);
    }
    if (processId != null)
    {
      PODependency dependency = new PODependency(sourceId, location + "processId", processId);
      dependencies.add(dependency);
    }

    // The resolver reads the stored description as is; a null or empty result adds no attachment
    // entries.
    String temp = description;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);

    if (attachments != null && attachments.size() > 0)
    {
      for (ID<POType.ManagedAsset> assetId : attachments.keySet())
      {

        ID<POType.Branch> targetId = attachments.get(assetId);
        AttachmentReference reference;
        if (targetId != null)
        {
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);

        }
        else
        {
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
        }
        // Asset locations are built from the asset's external id, as "managedAsset:<external
        // id>/attachmentRef".
        String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
        // The attachment reference is cast through Object to fit the Reference parameter of
        // PODependency.
        PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
        dependencies.add(dependency);

      }
    }
  }

  /**
   * Returns true when any link or the description changed. Class and process links are replaced by
   * the value mapped to their current reference, and each replacement goes through its setter, so
   * it is tracked as a modification.
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    boolean rc = false;
    if (classId != null)
    {
      Reference key = classId;

      if (dependencyUpdates.containsKey(key))
      {
        // The mapped value is converted to a class reference before being set; the process branch
        // below does the same with the process type.
        setClassId(POType.TWClass.cast(dependencyUpdates.get(key)));
        rc = true;
      }
    }
    if (processId != null)
    {
      Reference key = processId;

      if (dependencyUpdates.containsKey(key))
      {
        setProcessId(POType.TWProcess.cast(dependencyUpdates.get(key)));
        rc = true;
      }
    }

    // Description links are handled separately. Only managed-asset keys whose mapped value is a
    // different object, compared by identity rather than equals, are collected, so a key mapped to
    // itself causes no rewrite.
    String temp = description;
    String updatedDoc = temp;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
    Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
    Set keys = dependencyUpdates.keySet();
    for (Object thisKey : keys)
    {
      if (thisKey instanceof Reference)
      {

        if (POType.ManagedAsset.equals(((Reference) thisKey).getType()))
        {

          if (thisKey != dependencyUpdates.get(thisKey))
          {
            managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
          }
        }
      }
    }

    // Resolving and rewriting the description is skipped when no asset updates apply or the
    // description links no assets; updateManagedAssetLinks also receives this option.
    if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
    {
      attachments = DescriptionDependencyResolver.resolve(temp);
      if (attachments != null && !attachments.isEmpty())
        updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
    }

    // The description field is written directly, so no property change fires and it is not added
    // to changedProperties; only the return value reports the change.
    if (updatedDoc != null && !updatedDoc.equals(temp))
    {
      description = updatedDoc;
      rc = true;
    }
    return rc;
  }


  /**
   * Returns one validator per property name, built on first request, cached in its transient field
   * and returned again afterwards. Length limits are 64 for propertyType, label, name and
   * groupName, 128 for guid and 50 for the original modifying user; description gets none. Names
   * with no branch here, such as the ids and links, go to the superclass, and a null name throws
   * at the first equals.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    if (propertyName.equals(PROPERTY_IS_LIST))
    {
      if (isListValidator == null)
      {
        isListValidator = new BooleanPropertyValidator();
        isListValidator.setPropertyName(propertyName);

        isListValidator.setModelObject(this);
      }
      return isListValidator;
    }

    if (propertyName.equals(PROPERTY_PROPERTY_TYPE))
    {
      if (propertyTypeValidator == null)
      {
        propertyTypeValidator = new StringPropertyValidator();
        propertyTypeValidator.setPropertyName(propertyName);

        propertyTypeValidator.setModelObject(this);
        propertyTypeValidator.setLength(64);
      }
      return propertyTypeValidator;
    }

    if (propertyName.equals(PROPERTY_LABEL))
    {
      if (labelValidator == null)
      {
        labelValidator = new StringPropertyValidator();
        labelValidator.setPropertyName(propertyName);

        labelValidator.setModelObject(this);
        labelValidator.setLength(64);
      }
      return labelValidator;
    }

    if (propertyName.equals(PROPERTY_SEQ))
    {
      if (seqValidator == null)
      {
        seqValidator = new BigDecimalPropertyValidator();
        seqValidator.setPropertyName(propertyName);

        seqValidator.setModelObject(this);
      }
      return seqValidator;
    }

    if (propertyName.equals(PROPERTY_NAME))
    {
      if (nameValidator == null)
      {
        nameValidator = new StringPropertyValidator();
        nameValidator.setPropertyName(propertyName);

        nameValidator.setModelObject(this);
        nameValidator.setLength(64);
      }
      return nameValidator;
    }

    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      if (descriptionValidator == null)
      {
        descriptionValidator = new StringPropertyValidator();
        descriptionValidator.setPropertyName(propertyName);

        descriptionValidator.setModelObject(this);
      }
      return descriptionValidator;
    }

    if (propertyName.equals(PROPERTY_GROUP_NAME))
    {
      if (groupNameValidator == null)
      {
        groupNameValidator = new StringPropertyValidator();
        groupNameValidator.setPropertyName(propertyName);

        groupNameValidator.setModelObject(this);
        groupNameValidator.setLength(64);
      }
      return groupNameValidator;
    }

    if (propertyName.equals(PROPERTY_GUID))
    {
      if (guidValidator == null)
      {
        guidValidator = new StringPropertyValidator();
        guidValidator.setPropertyName(propertyName);

        guidValidator.setModelObject(this);
        guidValidator.setLength(128);
      }
      return guidValidator;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      if (lastModifiedValidator == null)
      {
        lastModifiedValidator = new DatePropertyValidator();
        lastModifiedValidator.setPropertyName(propertyName);

        lastModifiedValidator.setModelObject(this);
      }
      return lastModifiedValidator;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      if (lastModifiedByUserIdValidator == null)
      {
        lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        lastModifiedByUserIdValidator.setPropertyName(propertyName);

        lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      if (originalLastModifiedValidator == null)
      {
        originalLastModifiedValidator = new DatePropertyValidator();
        originalLastModifiedValidator.setPropertyName(propertyName);

        originalLastModifiedValidator.setModelObject(this);
      }
      return originalLastModifiedValidator;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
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

    return super.getPropertyValidator(propertyName);
  }


  /**
   * Adds each name declared here to the collection the superclass returns, so that collection must
   * accept additions; the result is that same collection, not a copy.
   */
  public Collection<String> getPropertyNames()
  {

    Collection<String> result = super.getPropertyNames();

    result.add(PROPERTY_COACH_VIEW_CONFIG_OPTION_ID);

    result.add(PROPERTY_COACH_VIEW_ID);

    result.add(PROPERTY_IS_LIST);

    result.add(PROPERTY_PROPERTY_TYPE);

    result.add(PROPERTY_LABEL);

    result.add(PROPERTY_CLASS_ID);

    result.add(PROPERTY_PROCESS_ID);

    result.add(PROPERTY_SEQ);

    result.add(PROPERTY_NAME);

    result.add(PROPERTY_DESCRIPTION);

    result.add(PROPERTY_GROUP_NAME);

    result.add(PROPERTY_GUID);

    result.add(PROPERTY_VERSION_ID);

    result.add(PROPERTY_LAST_MODIFIED);

    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);

    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);


    return result;
  }


  /**
   * Returns the field for each known name, boxing isList to Boolean.TRUE or FALSE. Unknown names
   * are passed to the superclass.
   */
  public Object getPropertyValue(String propertyName)
  {

    if (propertyName.equals(PROPERTY_COACH_VIEW_CONFIG_OPTION_ID))
    {
      return coachViewConfigOptionId;
    }

    if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
    {
      return coachViewId;
    }

    if (propertyName.equals(PROPERTY_IS_LIST))
    {
      return (isList ? Boolean.TRUE : Boolean.FALSE);
    }

    if (propertyName.equals(PROPERTY_PROPERTY_TYPE))
    {
      return propertyType;
    }

    if (propertyName.equals(PROPERTY_LABEL))
    {
      return label;
    }

    if (propertyName.equals(PROPERTY_CLASS_ID))
    {
      return classId;
    }

    if (propertyName.equals(PROPERTY_PROCESS_ID))
    {
      return processId;
    }

    if (propertyName.equals(PROPERTY_SEQ))
    {
      return seq;
    }

    // A localized name for the current user's locale takes precedence; the stored field is
    // returned only when the lookup yields null.
    if (propertyName.equals(PROPERTY_NAME))
    {
      String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (nameNL != null)
        return nameNL;

      return name;
    }

    // The fallback returns the stored description unformatted, not the plain-text form
    // getDescription() produces.
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (descriptionNL != null)
        return descriptionNL;

      return description;
    }

    if (propertyName.equals(PROPERTY_GROUP_NAME))
    {
      return groupName;
    }

    if (propertyName.equals(PROPERTY_GUID))
    {
      return guid;
    }

    if (propertyName.equals(PROPERTY_VERSION_ID))
    {
      return versionId;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      return lastModified;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      return lastModifiedByUserId;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      return originalLastModified;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
      return originalLastModifiedByUser;
    }

    return super.getPropertyValue(propertyName);
  }


  /**
   * Looks up localized text under a key made of this option's external id plus ".name" or
   * ".description"; e.g. an option whose external id is X uses "X.name". Other properties go to
   * the superclass.
   */
  public String getPropertyValue(String propertyName, Locale locale)
  {
    if (propertyName.equals(PROPERTY_NAME))
    {
      return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".name", locale);
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      return LibraryNLS.getString(ID.toExternalString(this.getId()) + ".description", locale);
    }
    return super.getPropertyValue(propertyName, locale);
  }


  /**
   * Routes each known name to its typed setter, so changes are tracked exactly as with direct
   * setter calls, and returns true; unknown names go to the superclass. A value of the wrong class
   * throws ClassCastException, and null for isList throws NullPointerException on unboxing.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    if (propertyName.equals(PROPERTY_COACH_VIEW_CONFIG_OPTION_ID))
    {
      setCoachViewConfigOptionId((ID<POType.CoachViewConfigOption>) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_COACH_VIEW_ID))
    {
      setCoachViewId((ID<POType.CoachView>) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_IS_LIST))
    {
      setIsList(((Boolean) propertyValue).booleanValue());
      return true;
    }

    if (propertyName.equals(PROPERTY_PROPERTY_TYPE))
    {
      setPropertyType((String) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_LABEL))
    {
      setLabel((String) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_CLASS_ID))
    {
      setClassId((Reference<POType.TWClass>) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_PROCESS_ID))
    {
      setProcessId((Reference<POType.TWProcess>) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_SEQ))
    {
      setSeq((BigDecimal) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_NAME))
    {
      setName((String) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      setDescription((String) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_GROUP_NAME))
    {
      setGroupName((String) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_GUID))
    {
      setGuid((String) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_VERSION_ID))
    {
      setVersionId((TWUUID) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      setLastModified((Timestamp) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      setLastModifiedByUserId((ID<POType.User>) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      setOriginalLastModified((Timestamp) propertyValue);
      return true;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
      setOriginalLastModifiedByUser((String) propertyValue);
      return true;
    }

    return super.setPropertyValue(propertyName, propertyValue);
  }


  /**
   * Runs the superclass reset first, then replaces the set with a new empty one.
   */
  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Notifies through the superclass first, then marks the property changed unless old and new are
   * both non-null and equal. E.g. setLabel("A") over "A" marks nothing, while "A" to null, or null
   * to null, marks label as modified.
   */
  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    super.firePropertyChange(propName, oldValue, newValue);
    if ((oldValue != null && newValue != null && oldValue.equals(newValue)))
      return;

    setPropertyModified(propName, true);
  }

  /**
   * Creates the set lazily, so marking works even before clearLocalModificationState has run;
   * passing false removes the name.
   */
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

  public boolean isPropertyModified(String property)
  {
    return (changedProperties != null && changedProperties.contains(property));
  }

  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);

  }


  /**
   * An option still in RECORD_STATE_NEW is only unlisted from its parent. A stored one is first
   * set to RECORD_STATE_REMOVED and then handed to the parent's removeConfigOption, so the parent
   * already sees the removed state. An attached parent is required.
   */
  public void remove()
  {

    if (this.getRecordState() == RECORD_STATE_NEW)
    {
      this.parent.unlistConfigOption((CoachViewConfigOption) this);
    }
    else
    {
      this.setRecordState(RECORD_STATE_REMOVED);
      this.parent.removeConfigOption((CoachViewConfigOption) this);
    }
  }

  /**
   * After the superclass applies the updates, an attached option copies the parent's current id
   * into coachViewId and is marked up to date; a detached option keeps whatever state the
   * superclass left.
   */
  public void syncWithServer(Map updates)
  {
    super.syncWithServer(updates);
    if (parent != null)
    {
      setCoachViewId(parent.getId());
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }


  public ID<POType.CoachViewConfigOption> getCoachViewConfigOptionId()
  {
    return this.coachViewConfigOptionId;
  }


  /**
   * Like every setter here, it assigns first and then reports old and new values, so listeners and
   * change tracking see the new state.
   */
  public void setCoachViewConfigOptionId(ID<POType.CoachViewConfigOption> newValue)
  {
    ID oldValue = this.coachViewConfigOptionId;
    this.coachViewConfigOptionId = newValue;
    firePropertyChange(PROPERTY_COACH_VIEW_CONFIG_OPTION_ID, oldValue, newValue);

  }


  public ID<POType.CoachView> getCoachViewId()
  {
    return this.coachViewId;
  }


  public void setCoachViewId(ID<POType.CoachView> newValue)
  {
    ID oldValue = this.coachViewId;
    this.coachViewId = newValue;
    firePropertyChange(PROPERTY_COACH_VIEW_ID, oldValue, newValue);

  }


  public boolean getIsList()
  {
    return this.isList;
  }


  /**
   * The old value is boxed so firePropertyChange can compare with equals; setting the same boolean
   * again is therefore not marked as a change.
   */
  public void setIsList(boolean newValue)
  {
    Boolean oldValue = this.isList;
    this.isList = newValue;
    firePropertyChange(PROPERTY_IS_LIST, oldValue, this.isList);

  }


  public String getPropertyType()
  {
    return this.propertyType;
  }


  public void setPropertyType(String newValue)
  {
    String oldValue = this.propertyType;
    this.propertyType = newValue;
    firePropertyChange(PROPERTY_PROPERTY_TYPE, oldValue, newValue);

  }


  public String getLabel()
  {
    return this.label;
  }


  public void setLabel(String newValue)
  {
    String oldValue = this.label;
    this.label = newValue;
    firePropertyChange(PROPERTY_LABEL, oldValue, newValue);

  }


  public Reference<POType.TWClass> getClassId()
  {
    return this.classId;
  }


  public void setClassId(Reference<POType.TWClass> newValue)
  {
    Reference oldValue = this.classId;
    this.classId = newValue;
    firePropertyChange(PROPERTY_CLASS_ID, oldValue, newValue);

  }


  public Reference<POType.TWProcess> getProcessId()
  {
    return this.processId;
  }


  public void setProcessId(Reference<POType.TWProcess> newValue)
  {
    Reference oldValue = this.processId;
    this.processId = newValue;
    firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);

  }


  public BigDecimal getSeq()
  {
    return this.seq;
  }


  public void setSeq(BigDecimal newValue)
  {
    BigDecimal oldValue = this.seq;
    this.seq = newValue;
    firePropertyChange(PROPERTY_SEQ, oldValue, newValue);

  }


  public String getName()
  {
    return this.name;
  }


  public void setName(String newValue)
  {
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);

  }


  /**
   * Renders the stored text with the plain-text formatter, so the result can differ from the raw
   * field.
   */
  public String getDescription()
  {
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
  }


  /**
   * When the inherited loaded flag is set, the text is normalized by the STORAGE formatter before
   * it is stored; otherwise it is kept as given. The event carries the stored form, so an input
   * whose stored form equals the current non-null text is not marked as changed.
   */
  public void setDescription(String newValue)
  {
    String oldValue = this.description;
    if (loaded)
      this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
    else
      this.description = newValue;
    firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);

  }


  public String getGroupName()
  {
    return this.groupName;
  }


  public void setGroupName(String newValue)
  {
    String oldValue = this.groupName;
    this.groupName = newValue;
    firePropertyChange(PROPERTY_GROUP_NAME, oldValue, newValue);

  }


  public String getGuid()
  {
    return this.guid;
  }


  /**
   * Accepts any string, null included; the 128-character limit applies only through the validator.
   */
  public void setGuid(String newValue)
  {
    String oldValue = this.guid;
    this.guid = newValue;
    firePropertyChange(PROPERTY_GUID, oldValue, newValue);

  }


  public TWUUID getVersionId()
  {
    return this.versionId;
  }


  public void setVersionId(TWUUID newValue)
  {
    TWUUID oldValue = this.versionId;
    this.versionId = newValue;
    firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);

  }


  public Timestamp getLastModified()
  {
    return this.lastModified;
  }


  public void setLastModified(Timestamp newValue)
  {
    Timestamp oldValue = this.lastModified;
    this.lastModified = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);

  }


  public ID<POType.User> getLastModifiedByUserId()
  {
    return this.lastModifiedByUserId;
  }


  public void setLastModifiedByUserId(ID<POType.User> newValue)
  {
    ID oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);

  }



  /**
   * Writes child elements in a fixed order. lastModified and lastModifiedBy carry the original
   * values from an earlier overlay, not lastModified and lastModifiedByUserId, which are never
   * written. Any exception is rethrown as ExportImportException.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));

      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

      element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_CONFIG_OPTION_ID, getCoachViewConfigOptionId()));

      element.addContent(ExportImportUtil.exportToElement(TAG_COACH_VIEW_ID, getCoachViewId()));

      element.addContent(ExportImportUtil.exportToElement(TAG_IS_LIST, getIsList()));

      element.addContent(ExportImportUtil.exportToElement(TAG_PROPERTY_TYPE, getPropertyType()));

      element.addContent(ExportImportUtil.exportToElement(TAG_LABEL, getLabel()));

      element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_ID, getClassId()));

      element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_ID, getProcessId()));

      element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
      // The name goes on the element itself as an attribute rather than as a child element.
      element.setAttribute(ATTR_NAME, getName());

      // Description is exported in its HTML rendering, not in stored form.
      element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));

      element.addContent(ExportImportUtil.exportToElement(TAG_GROUP_NAME, getGroupName()));

      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));

      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

    }
    catch (Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Fills this option from an exported element: the element's version and last-modified data
   * become the original values, while versionId, lastModified, lastModifiedByUserId and
   * coachViewId are left alone. Fields set through setters follow the usual change-tracking rule.
   */
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));

      setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));

      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

      // The id is taken from the element only when present, so an element without one keeps this
      // option's current id.
      ID<POType.CoachViewConfigOption> subPOId = ExportImportUtil.getID(POType.CoachViewConfigOption, element, TAG_COACH_VIEW_CONFIG_OPTION_ID);
      if (subPOId != null)
      {
        setCoachViewConfigOptionId(subPOId);
      }

      setIsList(ExportImportUtil.getBoolean(element, TAG_IS_LIST));

      setPropertyType(ExportImportUtil.getString(element, TAG_PROPERTY_TYPE));

      setLabel(ExportImportUtil.getString(element, TAG_LABEL));

      setClassId(ExportImportUtil.getReference(POType.TWClass, ExportImportUtil.getChildElement(element, TAG_CLASS_ID)));

      setProcessId(ExportImportUtil.getReference(POType.TWProcess, ExportImportUtil.getChildElement(element, TAG_PROCESS_ID)));

      setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));

      setName(ExportImportUtil.getString(element, TAG_NAME));

      // Goes through setDescription, so the imported text is normalized to storage form when the
      // loaded flag is set.
      setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));

      setGroupName(ExportImportUtil.getString(element, TAG_GROUP_NAME));

      // A missing guid element produces a brand-new GUID instead of keeping the one this instance
      // already has.
      if (element.getChild(TAG_GUID) == null)
      {
        setGuid(TWUUID.newUUID().toString());
      }
      else
      {
        setGuid(ExportImportUtil.getString(element, TAG_GUID));
      }
    }
    catch (Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Builds a one-line dump in which each field shows its modified flag in parentheses, e.g.
   * "label(true) = A" after setLabel("A") on a fresh option, followed by the superclass text. The
   * original values are not included.
   */
  public String toString()
  {
    StringBuilder buf = new StringBuilder();

    buf.append("coachViewConfigOptionId(" + isPropertyModified("coachViewConfigOptionId") + ") = " + this.coachViewConfigOptionId);
    buf.append(", coachViewId(" + isPropertyModified("coachViewId") + ") = " + this.coachViewId);
    buf.append(", isList(" + isPropertyModified("isList") + ") = " + this.isList);
    buf.append(", propertyType(" + isPropertyModified("propertyType") + ") = " + this.propertyType);
    buf.append(", label(" + isPropertyModified("label") + ") = " + this.label);
    buf.append(", classId(" + isPropertyModified("classId") + ") = " + this.classId);
    buf.append(", processId(" + isPropertyModified("processId") + ") = " + this.processId);
    buf.append(", seq(" + isPropertyModified("seq") + ") = " + this.seq);
    buf.append(", name(" + isPropertyModified("name") + ") = " + this.name);
    buf.append(", description(" + isPropertyModified("description") + ") = " + this.description);
    buf.append(", groupName(" + isPropertyModified("groupName") + ") = " + this.groupName);
    buf.append(", guid(" + isPropertyModified("guid") + ") = " + this.guid);
    buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + this.versionId);
    buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + this.lastModified);
    buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + this.lastModifiedByUserId);

    buf.append(", " + super.toString());
    return buf.toString();
  }


  /**
   * Appends one element per field, named by its PROPERTY_ constant and holding the raw field
   * value, so description appears in stored form. The superclass adds its content last; the
   * original values and versionSummaryId are not written.
   */
  public void toXML(Element root)
  {
    root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_CONFIG_OPTION_ID, this.coachViewConfigOptionId));
    root.addContent(createElementWithContent(PROPERTY_COACH_VIEW_ID, this.coachViewId));
    root.addContent(createElementWithContent(PROPERTY_IS_LIST, this.isList));
    root.addContent(createElementWithContent(PROPERTY_PROPERTY_TYPE, this.propertyType));
    root.addContent(createElementWithContent(PROPERTY_LABEL, this.label));
    root.addContent(createElementWithContent(PROPERTY_CLASS_ID, this.classId));
    root.addContent(createElementWithContent(PROPERTY_PROCESS_ID, this.processId));
    root.addContent(createElementWithContent(PROPERTY_SEQ, this.seq));
    root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
    root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, this.description));
    root.addContent(createElementWithContent(PROPERTY_GROUP_NAME, this.groupName));
    root.addContent(createElementWithContent(PROPERTY_GUID, this.guid));
    root.addContent(createElementWithContent(PROPERTY_VERSION_ID, this.versionId));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));

    super.toXML(root);
  }

  /**
   * Builds a detached copy, constructed with a null parent and given no own id, that shares the
   * versioning context and the same link and value objects. Copying through setters records the
   * fields as changed on the clone, except where old and new are equal, e.g. isList false over its
   * default false. Description is re-normalized if the clone's loaded flag is set.
   */
  public AbstractPO clonePO() throws AlraNoException
  {
    CoachViewConfigOption cloning = new CoachViewConfigOption(null);
    cloning.setVersioningContext(getVersioningContext());


    cloning.setIsList(isList);

    cloning.setPropertyType(propertyType);

    cloning.setLabel(label);

    cloning.setClassId(classId);

    cloning.setProcessId(processId);

    cloning.setSeq(seq);

    cloning.setName(name);

    cloning.setDescription(description);

    cloning.setGroupName(groupName);

    // The clone never reuses this option's GUID.
    cloning.setGuid(TWUUID.newUUID().toString());

    cloning.setVersionId(versionId);

    cloning.setLastModified(lastModified);

    cloning.setLastModifiedByUserId(lastModifiedByUserId);

    // Set after all copying, so NEW is the state the clone ends in, and a later remove on it only
    // unlists it from a parent.
    cloning.setRecordState(RECORD_STATE_NEW);


    return cloning;
  }

}
