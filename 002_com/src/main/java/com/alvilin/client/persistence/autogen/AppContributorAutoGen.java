/*
 * Base persistent object for an app-contributor record. It holds an id, a type, content, a
 * localizable name, and creator and modification stamps. It also holds a separate pair of
 * "original" last-modified values that are carried through export and import. Every typed setter
 * records the property name in changedProperties through firePropertyChange, and
 * clearLocalModificationState empties that set again. getPropertyValue and setPropertyValue
 * dispatch on the PROPERTY_ constants and hand unknown names to the superclass.
 * getPropertyValidator builds one validator per property on first request and caches it in a
 * transient field.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.annotation.serialization.DefaultValueSafe;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.AppContributor;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * The mixin interfaces are satisfied by the fields and accessors below: name for NamedPO, created
 * stamps for CreationAwarePO, last-modified stamps for ModificationAwarePO, and the NLS lookup in
 * getPropertyValue(String, Locale) for LocalizablePO.
 */
public abstract class AppContributorAutoGen extends AbstractRootPO<POType.AppContributor> implements Serializable,ModificationAwarePO,NamedPO,UnversionedPO,CreationAwarePO,LocalizablePO{

    /**
     * Property-name keys shared by changedProperties, the generic get/set accessors,
     * getPropertyNames, getPropertyValidator and toString, so renaming one changes every lookup
     * that uses it.
     */
    public static final String PROPERTY_APP_CONTRIBUTOR_ID = "appContributorId";
    public static final String PROPERTY_TYPE = "type";
    public static final String PROPERTY_CONTENT = "content";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
    public static final String PROPERTY_CREATED_ON = "createdOn";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * These two names are handled by the generic accessors and listed by getPropertyNames. They
     * are not seeded into changedProperties by the constructor and do not appear in toString or
     * toXML.
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * Element and attribute names for export, overlay and toXML. TAG_LAST_MODIFIED is written by
     * export with the original timestamp but by toXML with the live one. The name is an attribute
     * (ATTR_NAME) in export but a child element (TAG_NAME) in toXML.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_APP_CONTRIBUTOR_ID = "appContributorId";
    public static final String TAG_TYPE = "type";
    public static final String TAG_CONTENT = "content";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_CREATED_BY_USER_ID = "createdByUserId";
    public static final String TAG_CREATED_ON = "createdOn";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

      /**
       * Names of properties changed since the last clearLocalModificationState.
       * setPropertyModified, isPropertyModified and hasPropertiesChanged each tolerate a null set,
       * and setPropertyModified recreates it when needed.
       */
      protected Set<String> changedProperties = new HashSet<String>();

    protected String originalLastModifiedByUser;
    /**
     * Validators are transient, so after Java deserialization they are null and
     * getPropertyValidator builds them again on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

      @DefaultValueSafe
  protected ID<POType.AppContributor> appContributorId;

  
  @DefaultValueSafe
  protected String type;
  protected transient StringPropertyValidator typeValidator;
  
  @DefaultValueSafe
  protected String content;
  protected transient StringPropertyValidator contentValidator;
  
  /**
   * Holds the raw stored name; getPropertyValue(PROPERTY_NAME) prefers the translation for the
   * current user's locale over this value.
   */
  protected String name;
  protected transient StringPropertyValidator nameValidator;
  
  protected ID<POType.User> createdByUserId;
  protected transient BigDecimalPropertyValidator createdByUserIdValidator;
  
  protected Timestamp createdOn;
  protected transient DatePropertyValidator createdOnValidator;
  
  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;
  
  protected ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
  

      /**
       * Seeds all eight stored property names as changed, so a freshly built object reports
       * hasPropertiesChanged() as true until clearLocalModificationState runs. The two
       * original-value properties are not seeded.
       */
      public AppContributorAutoGen()
  {
    super();
        changedProperties.add(PROPERTY_APP_CONTRIBUTOR_ID);
        changedProperties.add(PROPERTY_TYPE);
        changedProperties.add(PROPERTY_CONTENT);
        changedProperties.add(PROPERTY_NAME);
        changedProperties.add(PROPERTY_CREATED_BY_USER_ID);
        changedProperties.add(PROPERTY_CREATED_ON);
        changedProperties.add(PROPERTY_LAST_MODIFIED);
        changedProperties.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
          }
  /**
   * The generic id is the appContributorId field, so setId goes through setAppContributorId and
   * marks that property changed.
   */
  public ID<POType.AppContributor> getId()
  {
      return getAppContributorId();
  }

  public void setId( ID<POType.AppContributor> newValue )
  {
      setAppContributorId(newValue);
  }
  
public void validate(Collection<ValidationError> validationErrors)
  {
    super.validate(validationErrors);
  }

    public void setVersioningContext(VersioningContext context)
  {
    super.setVersioningContext(context);
  }

    /**
   * @inheritDoc
   */
    public List<PODependency> getExternalDependencies() {
        // The list is filled by internalFindDependencies with this object's id and an empty
        // location; since that method in this class adds nothing, the result is an empty list
        // unless a subclass overrides it.
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(this.appContributorId, "", ret);
        return ret;
  }

    /**
   * @inheritDoc
   */
    public final POType getPOType() {
        return POType.AppContributor;
  }
  
  /**
   * Returns the value of the originalLastModifiedByUser.
   */
  public String getOriginalLastModifiedByUser()
  {
    return this.originalLastModifiedByUser;
  }
  
  /**
   * Sets the value of the originalLastModifiedByUser.
   */
  public void setOriginalLastModifiedByUser(String newValue)
  {
    this.originalLastModifiedByUser = newValue;
  }
  
  public Timestamp getOriginalLastModified()
  {
    return this.originalLastModified;
  }
  
  /**
   * Sets the value of the originalLastModified.
   */
  public void setOriginalLastModified(Timestamp orignalLastModified)
  {
    this.originalLastModified = orignalLastModified;
  }

    /**
   * @inheritDoc
   */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
}

    /**
     * Returns false, reporting that no reference of this object was rewritten for the given update
     * map.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
      return false;
  }

    /**
     * Each known name gets its validator built once, given the property name and this object, and
     * cached. Length limits are set for type (32), name (64) and original user (50) only.
     * appContributorId has no branch and falls through to the superclass, as do unknown names. A
     * null propertyName throws NullPointerException at the first equals call.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    if (propertyName.equals(PROPERTY_TYPE)) 
    {
      if (typeValidator == null)
      {
        typeValidator = new StringPropertyValidator();
        typeValidator.setPropertyName(propertyName);
        typeValidator.setModelObject(this);
        typeValidator.setLength(32);
      }
      return typeValidator;
    }
    if (propertyName.equals(PROPERTY_CONTENT)) 
    {
      if (contentValidator == null)
      {
        contentValidator = new StringPropertyValidator();
        contentValidator.setPropertyName(propertyName);
        contentValidator.setModelObject(this);
      }
      // No length is set for content, so its validator carries only the property name and model
      // object.
      return contentValidator;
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
    if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) 
    {
      if (createdByUserIdValidator == null)
      {
        createdByUserIdValidator = new BigDecimalPropertyValidator();
        createdByUserIdValidator.setPropertyName(propertyName);
        createdByUserIdValidator.setModelObject(this);
      }
      return createdByUserIdValidator;
    }
    if (propertyName.equals(PROPERTY_CREATED_ON)) 
    {
      if (createdOnValidator == null)
      {
        createdOnValidator = new DatePropertyValidator();
        createdOnValidator.setPropertyName(propertyName);
        createdOnValidator.setModelObject(this);
      }
      return createdOnValidator;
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
     * Appends ten names to the collection returned by the superclass rather than to a copy, so
     * that collection must accept additions.
     */
    public Collection<String> getPropertyNames()
  {
    Collection<String> result = super.getPropertyNames();

    result.add(PROPERTY_APP_CONTRIBUTOR_ID);
    result.add(PROPERTY_TYPE);
    result.add(PROPERTY_CONTENT);
    result.add(PROPERTY_NAME);
    result.add(PROPERTY_CREATED_BY_USER_ID);
    result.add(PROPERTY_CREATED_ON);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
      result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
      return result;
  }
  
  /**
   * Returns field values by name without firing events. The name branch is the only one that
   * consults localized data.
   */
  public Object getPropertyValue(String propertyName)
  {
      
    if (propertyName.equals(PROPERTY_APP_CONTRIBUTOR_ID))
    {
      return this.appContributorId;
    }
    if (propertyName.equals(PROPERTY_TYPE))
    {
      return this.type;
    }
    if (propertyName.equals(PROPERTY_CONTENT))
    {
      return this.content;
    }
    if (propertyName.equals(PROPERTY_NAME))
    {
      // Looks up a translation for the current user's locale. For example, if none exists the
      // lookup yields null and the stored name field is returned instead.
      String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
      if( nameNL != null )
      {
        return nameNL;
      }

      return this.name;
    }
    if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
    {
      return this.createdByUserId;
    }
    if (propertyName.equals(PROPERTY_CREATED_ON))
    {
      return this.createdOn;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      return this.lastModified;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      return this.lastModifiedByUserId;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
        // Reading the "original" last-modified property through this generic accessor returns the
        // field set by setOriginalLastModified, not the live lastModified value.
        return this.originalLastModified;
      }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
        return this.originalLastModifiedByUser;
      } 
    return super.getPropertyValue(propertyName);
  }

    /**
     * Only the name is localized here. Its text is looked up in LibraryNLS under the external
     * string form of this object's id with the key "name"; other properties go to the superclass.
     */
    public String getPropertyValue(String propertyName, Locale locale)
  {
    if( propertyName.equals(PROPERTY_NAME) )
    {
      return LibraryNLS.getProperty(ID.toExternalString(getId()), "name", locale);
    }
    return super.getPropertyValue( propertyName, locale );
  }

      /**
       * Routes each value through the typed setter, so change tracking and events happen as with a
       * direct call. The casts are unchecked, so a value of the wrong type throws
       * ClassCastException. Handled names return true; unknown names return whatever the
       * superclass decides.
       */
      public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
      	
    if (propertyName.equals(PROPERTY_APP_CONTRIBUTOR_ID))
    {
      setAppContributorId((ID<POType.AppContributor>)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_TYPE))
    {
      setType((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_CONTENT))
    {
      setContent((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_NAME))
    {
      setName((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
    {
      setCreatedByUserId((ID<POType.User>)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_CREATED_ON))
    {
      setCreatedOn((Timestamp)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      setLastModified((Timestamp)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      setLastModifiedByUserId((ID<POType.User>)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
        // The original-value setters assign the field without calling firePropertyChange, so these
        // two properties never enter changedProperties through this path.
        setOriginalLastModified((Timestamp)propertyValue);
        return true;
      }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
        setOriginalLastModifiedByUser((String)propertyValue);
        return true;
      } 
    return super.setPropertyValue(propertyName, propertyValue);
  }

    /**
     * The superclass state is cleared first, then the changed set is replaced with a new empty
     * set, so isPropertyModified answers false for every name afterwards.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Clear the changed set
        changedProperties = CollectionsFactory.newHashSet();
  }

    /**
     * Listeners in the superclass are notified on every call, even when the value is unchanged.
     * The property is marked modified unless both values are non-null and equal. For example, "a"
     * to "a" is skipped, "a" to null is marked, and null to null is marked. Marks are never
     * removed here, so setting a value back to its earlier content leaves the flag set.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
    	
    	if( oldValue != null && newValue != null )
    	{
    	  if( oldValue.equals(newValue) )
    	  {
    	    return;
    	  }
    	}
    	setPropertyModified(propName, true);
  }

    /**
     * Recreating a null set before use keeps callers from having to check for null. Passing false
     * removes the name, and removing an absent name is a no-op.
     */
    protected void setPropertyModified(String property, boolean modified) {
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
     * A null set counts as "not modified" rather than throwing.
     */
    public boolean isPropertyModified(String property) {
        return (null != changedProperties) && (changedProperties.contains(property));
  }

    /**
     * True as soon as any name is in the set, including the names the constructor seeds.
     */
    public boolean hasPropertiesChanged() {
        return (null != changedProperties) && (!changedProperties.isEmpty());
  }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
  }


      public ID<POType.AppContributor> getAppContributorId()
  {
    return this.appContributorId;
  }
  
  /**
   * Each setter follows the same order: capture the old value, assign the field, then fire the
   * change. Listeners therefore already see the new value when they read the getter.
   */
  public void setAppContributorId(ID<POType.AppContributor> newValue)
  {
    ID<POType.AppContributor> oldValue = this.appContributorId;
    this.appContributorId = newValue;
    firePropertyChange(PROPERTY_APP_CONTRIBUTOR_ID, oldValue, newValue);
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public void setType(String newValue)
  {
    String oldValue = this.type;
    this.type = newValue;
    firePropertyChange(PROPERTY_TYPE, oldValue, newValue);
  }
  
  public String getContent()
  {
    return this.content;
  }
  
  public void setContent(String newValue)
  {
    String oldValue = this.content;
    this.content = newValue;
    firePropertyChange(PROPERTY_CONTENT, oldValue, newValue);
  }
  
  public String getName()
  {
    return this.name;
  }
  
  /**
   * The superclass receives the name before the local field is assigned and the change for
   * PROPERTY_NAME is fired, so both copies hold the new value once this returns.
   */
  public void setName(String newValue)
  {
    super.setName(newValue);
    String oldValue = this.name;
    this.name = newValue;
    firePropertyChange(PROPERTY_NAME, oldValue, newValue);
  }
  
  public ID<POType.User> getCreatedByUserId()
  {
    return this.createdByUserId;
  }
  
  public void setCreatedByUserId(ID<POType.User> newValue)
  {
    ID<POType.User> oldValue = this.createdByUserId;
    this.createdByUserId = newValue;
    firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
  }
  
  public Timestamp getCreatedOn()
  {
    return this.createdOn;
  }
  
  public void setCreatedOn(Timestamp newValue)
  {
    Timestamp oldValue = this.createdOn;
    this.createdOn = newValue;
    firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
  }
  
  public Timestamp getLastModified()
  {
    return this.lastModified;
  }
  
  /**
   * This is the live modification stamp; it is separate from originalLastModified, which export
   * and overlay use instead.
   */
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
    ID<POType.User> oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = newValue;
    firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
  }
  

    /**
   * @inheritDoc
   */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
  	// The lastModified and lastModifiedBy tags carry the original values, not the live
  	// lastModified and lastModifiedByUserId, and the live pair is not written at all. Any
  	// exception, including one from a null name passed to setAttribute, is wrapped by
  	// ExportImportException.asExportImportException.
  	try{
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED,getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER,getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_APP_CONTRIBUTOR_ID,getAppContributorId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_TYPE,getType()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CONTENT,getContent()));
                        element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_BY_USER_ID,getCreatedByUserId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_ON,getCreatedOn()));
  	} catch (Exception e) {
    	    throw ExportImportException.asExportImportException(e);
  	}
  }

    /**
   * @inheritDoc
   */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
  	// Reads back what export wrote, through the setters, so the live properties are marked
  	// changed. The two original values are restored without change tracking. The appContributorId
  	// element is not read, so the object keeps its current id.
  	try {
            setOriginalLastModified(ExportImportUtil.getTimestamp(element,TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element,TAG_LAST_MODIFIED_BY_USER));
            setType(ExportImportUtil.getString(element,TAG_TYPE));
            setContent(ExportImportUtil.getString(element,TAG_CONTENT));
                        // The name is looked up under ATTR_NAME, matching export, which stores it
                        // as an attribute rather than a child element.
                        setName(ExportImportUtil.getString(element,ATTR_NAME));
            setCreatedByUserId(ExportImportUtil.getID(POType.User,element,TAG_CREATED_BY_USER_ID));
            setCreatedOn(ExportImportUtil.getTimestamp(element,TAG_CREATED_ON));
  	} catch (Exception e) {
    	    throw ExportImportException.asExportImportException(e);
  	}
  }

    /**
     * Each entry shows the property name, its modified flag in parentheses, and its value, e.g.
     * "type(true) = X". The original-value properties are not listed, and the superclass text and
     * the raw changed set are appended.
     */
    public String toString()
  {
    StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_APP_CONTRIBUTOR_ID + "(" + isPropertyModified(PROPERTY_APP_CONTRIBUTOR_ID) +") = " + getAppContributorId());
        buf.append(", " + PROPERTY_TYPE + "(" + isPropertyModified(PROPERTY_TYPE) +") = " + getType());
        buf.append(", " + PROPERTY_CONTENT + "(" + isPropertyModified(PROPERTY_CONTENT) +") = " + getContent());
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) +") = " + getName());
        buf.append(", " + PROPERTY_CREATED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) +") = " + getCreatedByUserId());
        buf.append(", " + PROPERTY_CREATED_ON + "(" + isPropertyModified(PROPERTY_CREATED_ON) +") = " + getCreatedOn());
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) +") = " + getLastModified());
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) +") = " + getLastModifiedByUserId());
        buf.append(", " + super.toString());
    buf.append(", changedProperties: ").append(changedProperties);
    return buf.toString();
  }

    /** 
    * {@inheritDoc}
    */
    public void toXML(Element root)
    {
        // Unlike export, this writes the live lastModified and lastModifiedByUserId and writes the
        // name as a child element. Entries for the superclass are appended after these elements.
        root.addContent(createElementWithContent(TAG_APP_CONTRIBUTOR_ID, getAppContributorId()));
        root.addContent(createElementWithContent(TAG_TYPE, getType()));
        root.addContent(createElementWithContent(TAG_CONTENT, getContent()));
        root.addContent(createElementWithContent(TAG_NAME, getName()));
        root.addContent(createElementWithContent(TAG_CREATED_BY_USER_ID, getCreatedByUserId()));
        root.addContent(createElementWithContent(TAG_CREATED_ON, getCreatedOn()));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED, getLastModified()));
        root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, getLastModifiedByUserId()));
                super.toXML(root);
    }

    /**
     * Clones this object by copying its properties, except the id,
     * into a new object.
     * @throws AlraNoException in case of error.
     */
    public AbstractPO clonePO() throws AlraNoException {
        // The copy shares this object's versioning context and receives every stored property
        // except appContributorId and the two original values. Each copied value goes through a
        // setter, so it is also marked changed on the copy.
        AppContributor cloning = new AppContributor();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setType(getType());
        cloning.setContent(getContent());
        cloning.setName(getName());
        cloning.setCreatedByUserId(getCreatedByUserId());
        cloning.setCreatedOn(getCreatedOn());
        cloning.setLastModified(getLastModified());
        cloning.setLastModifiedByUserId(getLastModifiedByUserId());
        // Only the copy's record state is set to RECORD_STATE_NEW; this object's state is left as
        // it was.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
  }
}
