/*
 * Base persistence object for an event subscription type that holds an ID, a name and a rich-text
 * description, and exposes them through typed getters and setters and through a string-keyed
 * property API. Every setter ends in firePropertyChange, which records the property name in
 * changedProperties, and clearLocalModificationState empties that set again. The description is
 * scanned for managed-asset attachment links, which are reported as dependencies and rewritten
 * when asset references are remapped. Name and description reads through getPropertyValue prefer a
 * localized string keyed by the ID and fall back to the stored fields.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EventSubscriptionType;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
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
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * EventSubscriptionType PO
 */
public abstract class EventSubscriptionTypeAutoGen extends AbstractRootPO<POType.EventSubscriptionType> implements Serializable,
    NamedPO, DescribedPO, UnversionedPO, LocalizablePO
{

  /**
   * These constants are the keys for validators, getPropertyValue, setPropertyValue, change
   * tracking and toString, and they are also the XML element names.
   */
  public static final String PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID = "eventSubscriptionTypeId";
  public static final String PROPERTY_NAME = "name";
  public static final String PROPERTY_DESCRIPTION = "description";

  protected ID<POType.EventSubscriptionType> eventSubscriptionTypeId;

  /**
   * Validators are transient and built lazily in getPropertyValidator, so after deserialization
   * they are null and get rebuilt on the next request.
   */
  protected transient BigDecimalPropertyValidator eventSubscriptionTypeIdValidator;

  protected String name;

  protected transient StringPropertyValidator nameValidator;

  protected String description;

  protected transient StringPropertyValidator descriptionValidator;

  /**
   * Stays null until the first tracked change or clearLocalModificationState; isPropertyModified
   * treats null as no property modified.
   */
  protected Set<String> changedProperties;

  @Override
  public ID<POType.EventSubscriptionType> getId()
  {
    return getEventSubscriptionTypeId();
  }

  public void setId(ID<POType.EventSubscriptionType> newValue)
  {
    setEventSubscriptionTypeId(newValue);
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

  /**
   * Passes this object's own ID as the dependency source; the empty location is not used by
   * internalFindDependencies, which builds a location per asset.
   */
  public List<PODependency> getExternalDependencies()
  {
    List<PODependency> ret = CollectionsFactory.newArrayList();
    internalFindDependencies(this.eventSubscriptionTypeId, "", ret);
    return ret;
  }

  public String getRichDescription()
  {
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
  }

  public String getDescription(RichTextFormatter formatter)
  {
    return formatter.format(this.description);
  }

  public final POType getPOType()
  {
    return POType.EventSubscriptionType;
  }

  /**
   * Each managed asset linked in the description yields one PODependency, with a location such as
   * "managedAsset:" + the asset's external ID + "/attachmentRef". No dependencies are added when
   * the resolver returns null or an empty map.
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
  {
    String temp = this.description;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
    if (attachments != null && attachments.size() > 0)
    {
      for (ID<POType.ManagedAsset> assetId : attachments.keySet())
      {
        AttachmentReference reference;
        ID<POType.Branch> targetId = attachments.get(assetId);
        // A null branch in the resolved map means the link names no branch, so the two-argument
        // reference is built instead.
        if (targetId != null)
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
        else
          reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
        String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
        PODependency dependency = new PODependency(sourceId, newLocation, reference);
        l.add(dependency);
      }
    }
  }

  /**
   * Returns true only when the description text actually changed. The new text is assigned to the
   * field directly, so no property change fires, the property is not marked modified and the
   * storage formatter is not applied. For example, a map {A -> B} where the description links
   * asset A has that link rewritten to B and returns true.
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    boolean rc = false;
    String temp = this.description;
    String updatedDoc = temp;
    Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
    Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
    Set keys = dependencyUpdates.keySet();
    for (Iterator iKeys = keys.iterator(); iKeys.hasNext();)
    {
      Object thisKey = iKeys.next();
      if (thisKey instanceof Reference)
      {
        // Keeps only managed-asset keys. The != test compares identity, so an entry that maps a
        // key to the very same instance is skipped, while an equal but distinct instance is kept.
        if (POType.ManagedAsset.equals(((Reference) thisKey).getType()) && thisKey != dependencyUpdates.get(thisKey))
        {
          managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
        }
      }
    }
    // Parsing and rewriting are skipped when no managed-asset update applies or the description
    // has no attachment links, leaving updatedDoc equal to the old text so the method returns
    // false.
    if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
    {
      attachments = DescriptionDependencyResolver.resolve(temp);
      if (attachments != null && !attachments.isEmpty())
      {
        updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
      }
    }
    // If the resolver returns null, the description is left as it was and false is returned.
    if (updatedDoc != null)
    {
      if (!updatedDoc.equals(temp))
      {
        this.description = updatedDoc;
        rc = true;
      }
    }
    return rc;
  }

  /**
   * This method is used to initialize the property validators of the entity
   */
  @Override
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    // propertyName must not be null, since equals is called on it. Each validator is created once
    // and cached with its name and model object. Only name gets a length limit of 64, and any
    // other property name is handled by the superclass.
    if (propertyName.equals(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID))
    {
      if (eventSubscriptionTypeIdValidator == null)
      {
        eventSubscriptionTypeIdValidator = new BigDecimalPropertyValidator();
        eventSubscriptionTypeIdValidator.setPropertyName(propertyName);
        eventSubscriptionTypeIdValidator.setModelObject(this);
      }
      return eventSubscriptionTypeIdValidator;
    }
    else if (propertyName.equals(PROPERTY_NAME))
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
    else if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      if (descriptionValidator == null)
      {
        descriptionValidator = new StringPropertyValidator();
        descriptionValidator.setPropertyName(propertyName);
        descriptionValidator.setModelObject(this);
      }
      return descriptionValidator;
    }
    else
    {
      return super.getPropertyValidator(propertyName);
    }
  }

  /**
   * Get the collection of property names applicable to this POJO class
   * 
   * @return The collection of property names
   */
  @Override
  public Collection<String> getPropertyNames()
  {
    // Adds this class's three names to the collection returned by the superclass.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID);
    result.add(PROPERTY_NAME);
    result.add(PROPERTY_DESCRIPTION);
    return result;
  }

  /**
   * Get the value of a specified property
   * 
   * @param propertyName
   *          The property name
   * @return The property value
   */
  @Override
  public Object getPropertyValue(String propertyName)
  {
    if (propertyName.equals(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID))
    {
      // The ID is returned raw, with no locale lookup.
      return eventSubscriptionTypeId;
    }
    if (propertyName.equals(PROPERTY_NAME))
    {
      // A localized value for the current user's locale wins, and the stored field is used only
      // when the lookup gives null.
      String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (nameNL != null)
      {
        return nameNL;
      }
      return this.name;
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if (descriptionNL != null)
      {
        return descriptionNL;
      }
      return this.description;
    }
    else
    {
      return super.getPropertyValue(propertyName);
    }
  }

  /**
   * Get the value of a specified property for a given locale if available
   * 
   * @param propertyName
   *          The property name
   * @param locale
   *          The locale to be used
   * @return The property value in the specified locale. Returns null if not available.
   */
  @Override
  public String getPropertyValue(String propertyName, Locale locale)
  {
    if (propertyName.equals(PROPERTY_NAME))
    {
      // The lookup key is the ID's external string plus a suffix, so an ID whose external string
      // is X looks up "X.name" or "X.description".
      return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
    }
    if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
    }

    // Names other than name and description are passed to the superclass.
    return super.getPropertyValue(propertyName, locale);
  }

  /**
   * Set the value of a specified property to a specified value
   * 
   * @param propertyName
   *          The property name
   * @param propertyValue
   *          The property value
   * @return true if successful, false otherwise
   */
  @Override
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    if (propertyName.equals(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID))
    {
      // These casts throw ClassCastException for a value of the wrong type. For a known name, true
      // is returned whether or not the value changed.
      setEventSubscriptionTypeId((ID<POType.EventSubscriptionType>) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_NAME))
    {
      setName((String) propertyValue);
      return true;
    }
    else if (propertyName.equals(PROPERTY_DESCRIPTION))
    {
      setDescription((String) propertyValue);
      return true;
    }
    else
    {
      return super.setPropertyValue(propertyName, propertyValue);
    }
  }

  @Override
  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();
    // After this, every property reports unmodified until its next setter call.
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Overridden to track which properties have been modified.
   */
  @Override
  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    // The superclass is always notified, even for equal values. Tracking is skipped only when both
    // values are non-null and equal, so setting "A" over "A" is not marked, while setting null
    // over null or "A" over null is marked.
    super.firePropertyChange(propName, oldValue, newValue);

    // Skip the change in property state if the old and new values are the same
    if (oldValue != null && newValue != null && oldValue.equals(newValue))
    {
      return;
    }

    setPropertyModified(propName, true);
  }

  /**
   * Set the modified state of a specified property
   * 
   * @param property
   *          The name of the specified property
   * @param modified
   *          Modified state of the specified property, true=modified; false=unmodified
   */
  protected void setPropertyModified(String property, boolean modified)
  {
    // Creates the set here so a change can be tracked before clearLocalModificationState has ever
    // run.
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
      changedProperties.remove(property);
    }
  }

  /**
   * Get the modified state of a specified property
   * 
   * @param property
   *          The name of the specified property
   * @return Modified state of the specified property, true if modified; false if unmodified
   */
  public boolean isPropertyModified(String property)
  {
    return (changedProperties != null) && changedProperties.contains(property);
  }

  @Override
  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);
  }

  /**
   * EventSubscriptionTypeId
   * 
   * @return the EventSubscriptionTypeId
   */
  public ID<POType.EventSubscriptionType> getEventSubscriptionTypeId()
  {
    return this.eventSubscriptionTypeId;
  }

  /**
   * EventSubscriptionTypeId
   * 
   * @param newValue
   *          The value to set eventSubscriptionTypeId to
   */
  public void setEventSubscriptionTypeId(ID<POType.EventSubscriptionType> newValue)
  {
    ID<POType.EventSubscriptionType> oldValue = this.eventSubscriptionTypeId;
    this.eventSubscriptionTypeId = newValue;
    firePropertyChange(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID, oldValue, newValue);
  }

  /**
   * Name given to the event
   * 
   * @return the Name
   */
  @Override
  public String getName()
  {
    return this.name;
  }

  /**
   * Name given to the event
   * 
   * @param newValue
   *          The value to set name to
   */
  @Override
  public void setName(String newValue)
  {
    // The superclass setter runs first; after that the local field is stored and the change is
    // fired.
    super.setName(newValue);
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }

  /**
   * description of the event
   * 
   * @return the Description
   */
  public String getDescription()
  {
    // Returns the stored text run through the plain-text formatter, while getRichDescription uses
    // the HTML formatter on the same field. toXML and clonePO use the raw field instead.
    return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
  }

  /**
   * description of the event
   * 
   * @param newValue
   *          The value to set description to
   */
  public void setDescription(String newValue)
  {
    String oldValue = this.description;

    // Once the object is loaded, incoming text is normalized by the storage formatter. Before
    // that, the value is stored unchanged.
    if (loaded)
    {
      this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE)
          .format(newValue);
    }
    else
    {
      this.description = newValue;
    }

    // The event carries the stored, possibly formatted, value rather than newValue, and that is
    // also what the equality check in firePropertyChange compares.
    firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
  }

  /**
   * Return a String representation of this object
   * 
   * @return String representation of this object
   */
  @Override
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    // Each property is shown with its modified flag, for example "name(true) = Foo", and the
    // superclass's text follows.
    buf.append(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID + "(" + isPropertyModified(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID) + ") = "
        + this.eventSubscriptionTypeId);
    buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
    buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  @Override
  public void toXML(Element root)
  {
    // The raw field values are written under their property names, and then the superclass adds
    // its own elements.
    root.addContent(createElementWithContent(PROPERTY_EVENT_SUBSCRIPTION_TYPE_ID, eventSubscriptionTypeId));
    root.addContent(createElementWithContent(PROPERTY_NAME, name));
    root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
    super.toXML(root);
  }

  public AbstractPO clonePO() throws AlraNoException
  {
    // Only the name and description are copied, not the ID, and the clone is marked as a new
    // record. The versioning context is set to the object returned by this one's getter. Because
    // the values go through the setters while the clone's fields are still null, a non-null name
    // or description is marked modified on the clone.
    EventSubscriptionType cloning = new EventSubscriptionType();
    cloning.setVersioningContext(getVersioningContext());
    cloning.setName(name);
    cloning.setDescription(description);
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }

}
