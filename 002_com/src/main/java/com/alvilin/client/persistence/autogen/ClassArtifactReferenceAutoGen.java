/*
 * Models a persistent link from a TWClass parent to an artifact, held both as a reference and as
 * an artifact id. It also carries a guid, version and last-modified data. Every tracked setter
 * routes through firePropertyChange, which records the property name in changedProperties;
 * toString and isPropertyModified read that set back. Generic callers reach the fields by name
 * through getPropertyNames, getPropertyValue, setPropertyValue and getPropertyValidator. The
 * export and overlay methods move the record to and from a JDOM element, and overlay files
 * incoming version and modification data under the original* fields rather than the live ones. The
 * parent both supplies classId and receives the unlist or remove call when the record is deleted.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.ClassArtifactReference;
import com.alvilin.client.persistence.TWClass;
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

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class ClassArtifactReferenceAutoGen extends AbstractPO<POType.ClassArtifactReference> implements java.io.Serializable, ModificationAwarePO, VersionedPO, POWithGUID
{
  public static final String PROPERTY_CLS_ARTIFACT_REF_ID = "clsArtifactRefId";
  public static final String PROPERTY_CLASS_ID = "classId";
  public static final String PROPERTY_ARTIFACT_REF = "artifactRef";
  public static final String PROPERTY_ARTIFACT_ID = "artifactId";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /**
   * This export tag is "lastModifiedBy", while the matching property constant is named
   * differently, so property names and XML tags cannot be swapped for this field.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
  public static final String TAG_CLS_ARTIFACT_REF_ID = "clsArtifactRefId";
  public static final String TAG_CLASS_ID = "classId";
  public static final String TAG_ARTIFACT_REF = "artifactRef";
  public static final String TAG_ARTIFACT_ID = "artifactId";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * The original* fields are filled by overlay from imported data and written back by export;
   * their setters do not fire property changes, so they never appear in changedProperties.
   */
  protected String originalLastModifiedByUser;

  /**
   * The validators are transient, so they are dropped on serialization; getPropertyValidator
   * rebuilds each one lazily the next time it is asked for.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;

  protected Timestamp originalLastModified;

  protected transient DatePropertyValidator originalLastModifiedValidator;

  protected ID<POType.ClassArtifactReference> clsArtifactRefId;
  protected ID<POType.TWClass> classId;
  protected Reference<POType.Artifact> artifactRef;
  protected ID<POType.Artifact> artifactId;
  /**
   * Each new instance starts with a fresh random UUID string, so a record has a guid before any
   * setter or overlay runs.
   */
  protected String guid = TWUUID.newUUID().toString();

  protected transient StringPropertyValidator guidValidator;

  protected TWUUID versionId;
  protected java.sql.Timestamp lastModified;

  protected transient DatePropertyValidator lastModifiedValidator;

  protected ID<POType.User> lastModifiedByUserId;

  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

  /**
   * This field has package access and no change tracking; its accessors are final, so subclasses
   * cannot alter how it is stored.
   */
  TWUUID versionSummaryId;
  protected TWUUID originalVersionId;
  /**
   * This set stays null until the first property is marked or the modification state is cleared;
   * isPropertyModified treats null as "nothing modified".
   */
  protected java.util.Set<String> changedProperties;
  protected TWClass parent;

  public ClassArtifactReferenceAutoGen()
  {
  }

  public ClassArtifactReferenceAutoGen(TWClass parent)
  {
    this();
    setParent ( parent );
  }

  public TWClass getParent()
  {
    return parent;
  }

  /**
   * Setting the parent also copies the parent's id into classId through the tracked setter, so
   * classId is marked modified. A null parent clears classId.
   */
  public void setParent(TWClass parent)
  {
    this.parent = parent;
    setClassId( parent==null ? null : parent.getId() );
  }

  /**
   * With a parent present, its live id wins over the stored classId, which may be stale if the
   * parent's id changed after it was attached. Without a parent, the stored classId is the
   * fallback.
   */
  public ID<POType.TWClass> getParentId()
  {
    return parent==null ? getClassId() : parent.getId();
  }

  @Override
  public ID<POType.ClassArtifactReference> getId()
  {
    return getClsArtifactRefId();
  }

  public void setId(ID<POType.ClassArtifactReference> newValue)
  {
    setClsArtifactRefId(newValue);
  }

  public void validate(java.util.Collection<ValidationError> validationErrors)
  {
    super.validate(validationErrors);
  }

  public void setVersioningContext(VersioningContext context)
  {
    super.setVersioningContext(context);
  }

  public final com.alvilin.client.persistence.common.POType getPOType()
  {
    return com.alvilin.client.persistence.common.POType.ClassArtifactReference;
  }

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

  /**
   * Only the artifact reference counts as a dependency. The location gets "artifactRef" appended
   * with no separator, so a location of "cls/" yields "cls/artifactRef". Nothing is added when the
   * reference is null.
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
  {
    if (artifactRef!=null)
    {
      PODependency dependency = new PODependency(sourceId, location + "artifactRef" , artifactRef);
      l.add(dependency);
    }
  }

  /**
   * Returns true only when the current artifactRef is a key in the map, in which case it is
   * replaced by the mapped value through the tracked setter. A null reference or an unmatched key
   * leaves the record untouched and returns false.
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    boolean rc = false;

    if (artifactRef!=null)
    {
      // The lookup relies on the map's key equality for Reference, so the same target held in an
      // equal but distinct Reference instance still matches.
      Reference key = (Reference)(artifactRef);
      if (dependencyUpdates.containsKey(key))
      {
        setArtifactRef ( POType.Artifact.cast(dependencyUpdates.get(key)) );
        rc = true;
      }
    }

    return rc;
  }

  /**
   * Validators are created once per property and cached in their fields. Names not listed here go
   * to the superclass. A null propertyName throws NullPointerException at the first equals call.
   */
  @Override
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    if (propertyName.equals(PROPERTY_GUID))
    {
      if (guidValidator==null)
      {
        this.guidValidator = new StringPropertyValidator();
        this.guidValidator.setPropertyName(propertyName);
        this.guidValidator.setModelObject(this);
        // The guid string is limited to 128 characters, and originalLastModifiedByUser further
        // down to 50.
        this.guidValidator.setLength(128);
      }
      return guidValidator;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      if (lastModifiedValidator==null)
      {
        this.lastModifiedValidator = new DatePropertyValidator();
        this.lastModifiedValidator.setPropertyName(propertyName);
        this.lastModifiedValidator.setModelObject(this);
      }
      return lastModifiedValidator;
    }

    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      if (lastModifiedByUserIdValidator==null)
      {
        this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
        this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
        this.lastModifiedByUserIdValidator.setModelObject(this);
      }
      return lastModifiedByUserIdValidator;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      if (originalLastModifiedValidator==null)
      {
        this.originalLastModifiedValidator = new DatePropertyValidator();
        this.originalLastModifiedValidator.setPropertyName(propertyName);
        this.originalLastModifiedValidator.setModelObject(this);
      }
      return originalLastModifiedValidator;
    }

    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
      if (originalLastModifiedByUserValidator==null)
      {
        this.originalLastModifiedByUserValidator = new StringPropertyValidator();
        this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
        this.originalLastModifiedByUserValidator.setModelObject(this);
        this.originalLastModifiedByUserValidator.setLength(50);
      }
      return originalLastModifiedByUserValidator;
    }

    return super.getPropertyValidator(propertyName);
  }

  /**
   * Adds ten names to the collection the superclass returns, including the two original* fields,
   * which toString and toXML leave out.
   */
  public java.util.Collection<String> getPropertyNames()
  {
    java.util.Collection<String> result = super.getPropertyNames();
    result.add ( PROPERTY_CLS_ARTIFACT_REF_ID );
    result.add ( PROPERTY_CLASS_ID );
    result.add ( PROPERTY_ARTIFACT_REF );
    result.add ( PROPERTY_ARTIFACT_ID );
    result.add ( PROPERTY_GUID );
    result.add ( PROPERTY_VERSION_ID );
    result.add ( PROPERTY_LAST_MODIFIED );
    result.add ( PROPERTY_LAST_MODIFIED_BY_USER_ID );
    result.add ( PROPERTY_ORIGINAL_LAST_MODIFIED );
    result.add ( PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER );
    return result;
  }

  /**
   * Matches by exact, case-sensitive name in the order listed. Any unknown name falls through to
   * the superclass.
   */
  public Object getPropertyValue(String propertyName)
  {
    if (propertyName.equals(PROPERTY_CLS_ARTIFACT_REF_ID)) return clsArtifactRefId;
    if (propertyName.equals(PROPERTY_CLASS_ID)) return classId;
    if (propertyName.equals(PROPERTY_ARTIFACT_REF)) return artifactRef;
    if (propertyName.equals(PROPERTY_ARTIFACT_ID)) return artifactId;
    if (propertyName.equals(PROPERTY_GUID)) return guid;
    if (propertyName.equals(PROPERTY_VERSION_ID)) return versionId;
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) return lastModified;
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) return lastModifiedByUserId;
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) return originalLastModified;
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) return originalLastModifiedByUser;
    return super.getPropertyValue(propertyName);
  }

  /**
   * Each known name goes through its tracked setter and returns true, and unknown names are
   * delegated. A value of the wrong runtime type throws ClassCastException. The generic parameter
   * of the ID and Reference casts is unchecked, so an id of another kind is not caught here.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    if (propertyName.equals(PROPERTY_CLS_ARTIFACT_REF_ID))
    {
      setClsArtifactRefId( (ID<POType.ClassArtifactReference>)propertyValue );
      return true;
    }
    if (propertyName.equals(PROPERTY_CLASS_ID))
    {
      setClassId( (ID<POType.TWClass>)propertyValue );
      return true;
    }
    if (propertyName.equals(PROPERTY_ARTIFACT_REF))
    {
      setArtifactRef( (Reference<POType.Artifact>)propertyValue );
      return true;
    }
    if (propertyName.equals(PROPERTY_ARTIFACT_ID))
    {
      setArtifactId( (ID<POType.Artifact>)propertyValue );
      return true;
    }
    if (propertyName.equals(PROPERTY_GUID))
    {
      setGuid( (String)propertyValue );
      return true;
    }
    if (propertyName.equals(PROPERTY_VERSION_ID))
    {
      setVersionId( (TWUUID)propertyValue );
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED))
    {
      setLastModified( (Timestamp)propertyValue );
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID))
    {
      setLastModifiedByUserId( (ID<POType.User>)propertyValue );
      return true;
    }
    // The two original* properties use plain setters, so setting them by name does not mark them
    // modified.
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED))
    {
      setOriginalLastModified((java.sql.Timestamp)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER))
    {
      setOriginalLastModifiedByUser((String)propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  @Override
  public void clearLocalModificationState()
  {
    super.clearLocalModificationState();
    // Replaces the set with a new empty one instead of clearing it, so any holder of the old set
    // keeps the old names.
    this.changedProperties = com.gartaro.langutil.collections.CollectionsFactory.newHashSet();
  }

  @Override
  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    super.firePropertyChange(propName, oldValue, newValue);
    // Listeners are notified first in every case. The property is skipped as modified only when
    // both values are non-null and equal; if either is null it is marked, so setting null over
    // null still counts as a change.
    if (oldValue!=null && newValue!=null && oldValue.equals(newValue)) return;
    setPropertyModified(propName,true);
  }

  /**
   * Passing false removes the name, which lets a caller unmark a single property without clearing
   * the others.
   */
  protected void setPropertyModified(String property, boolean modified)
  {
    if (this.changedProperties==null)
    {
      this.changedProperties = com.gartaro.langutil.collections.CollectionsFactory.newHashSet();
    }
    if (modified) changedProperties.add(property);
    else changedProperties.remove(property);
  }

  public boolean isPropertyModified(String property)
  {
    return this.changedProperties!=null &&
    this.changedProperties.contains(property);
  }

  public void setRecordStateRecursively(int newState)
  {
    super.setRecordStateRecursively(newState);
  }

  /**
   * A record that was never saved is only unlisted from its parent. A stored record is marked
   * removed and handed to the parent's removal path. Both branches need a non-null parent.
   */
  public void remove()
  {
      if(getRecordState() == RECORD_STATE_NEW)
      {
          parent.unlistArtifactReference((ClassArtifactReference)this);
      } else
      {
            setRecordState(RECORD_STATE_REMOVED);
          parent.removeArtifactReference((ClassArtifactReference)this);
      }
  }

  /**
   * After the superclass applies the server updates, classId is copied again from the parent's
   * current id and the record is marked up to date. Without a parent, the record state is left as
   * the superclass set it.
   */
  public void syncWithServer(Map updates)
  {
    super.syncWithServer(updates);
    if (parent!=null)
    {
      setClassId( parent.getId() );
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }

  public ID<POType.ClassArtifactReference> getClsArtifactRefId()
  {
    return this.clsArtifactRefId;
  }

  /**
   * All the setters below share one pattern: store the new value, then fire a change with the old
   * value so it is tracked in changedProperties.
   */
  public void setClsArtifactRefId(ID<POType.ClassArtifactReference> newValue)
  {
    ID oldValue = this.clsArtifactRefId;
    this.clsArtifactRefId = newValue;
    firePropertyChange(PROPERTY_CLS_ARTIFACT_REF_ID, oldValue, newValue);
  }

  public ID<POType.TWClass> getClassId()
  {
    return this.classId;
  }

  public void setClassId(ID<POType.TWClass> newValue)
  {
    ID oldValue = this.classId;
    this.classId = newValue;
    firePropertyChange(PROPERTY_CLASS_ID, oldValue, newValue);
  }

  public Reference<POType.Artifact> getArtifactRef()
  {
    return this.artifactRef;
  }

  public void setArtifactRef(Reference<POType.Artifact> newValue)
  {
    Reference oldValue = this.artifactRef;
    this.artifactRef = newValue;
    firePropertyChange(PROPERTY_ARTIFACT_REF, oldValue, newValue);
  }

  public ID<POType.Artifact> getArtifactId()
  {
    return this.artifactId;
  }

  public void setArtifactId(ID<POType.Artifact> newValue)
  {
    ID oldValue = this.artifactId;
    this.artifactId = newValue;
    firePropertyChange(PROPERTY_ARTIFACT_ID, oldValue, newValue);
  }

  public String getGuid()
  {
    return this.guid;
  }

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

  public java.sql.Timestamp getLastModified()
  {
    return this.lastModified;
  }

  public void setLastModified(java.sql.Timestamp newValue)
  {
    java.sql.Timestamp oldValue = this.lastModified;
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
   * Writes the original last-modified time and user under the lastModified tags, not the live
   * lastModified field, and writes lastModifiedByUserId not at all. Any failure is rethrown as an
   * ExportImportException.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
      element.addContent(ExportImportUtil.exportToElement(TAG_CLS_ARTIFACT_REF_ID, getClsArtifactRefId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_CLASS_ID, getClassId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_ARTIFACT_REF, getArtifactRef()));
      element.addContent(ExportImportUtil.exportToElement(TAG_ARTIFACT_ID, getArtifactId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
    }
    catch (Exception e)
    {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Reads what export writes, but the versionId tag goes into originalVersionId, not versionId,
   * and the lastModified tags fill the original* fields. Any failure is rethrown as an
   * ExportImportException.
   */
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
  {
    try
    {
      setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
      ID<POType.ClassArtifactReference> subPOId =
          ExportImportUtil.getID(POType.ClassArtifactReference, element, TAG_CLS_ARTIFACT_REF_ID);
      // The record keeps its current id when the element carries none, so overlaying onto an
      // existing record does not wipe its key.
      if (subPOId != null)
      {
        setClsArtifactRefId(subPOId);
      }
      // The artifact reference is read from a child element, while the artifact id is read
      // directly by tag. classId is not read at all and stays as the parent set it.
      setArtifactRef(ExportImportUtil.getReference(POType.Artifact,
          ExportImportUtil.getChildElement(element, TAG_ARTIFACT_REF)));
      setArtifactId(ExportImportUtil.getID(POType.Artifact, element, TAG_ARTIFACT_ID));
      // A missing guid tag yields a new random guid. A present tag is taken as its stored string.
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
   * Each field is shown with its modified flag, for example "guid(true) = " followed by the value
   * after the guid setter has run, followed by the superclass's text.
   */
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    buf.append ( "clsArtifactRefId(" + isPropertyModified(PROPERTY_CLS_ARTIFACT_REF_ID) + ") = " + this.clsArtifactRefId );
    buf.append ( ", classId(" + isPropertyModified(PROPERTY_CLASS_ID) + ") = " + this.classId );
    buf.append ( ", artifactRef(" + isPropertyModified(PROPERTY_ARTIFACT_REF) + ") = " + this.artifactRef );
    buf.append ( ", artifactId(" + isPropertyModified(PROPERTY_ARTIFACT_ID) + ") = " + this.artifactId );
    buf.append ( ", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + this.guid );
    buf.append ( ", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + this.versionId );
    buf.append ( ", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified );
    buf.append ( ", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId );
    buf.append (", " + super.toString());
    return buf.toString();
  }

  /**
   * Uses the raw field values and plain names. Unlike export, it writes the live lastModified and
   * lastModifiedByUserId and leaves out the original* fields.
   */
  public void toXML(org.jdom.Element root)
  {
    root.addContent(createElementWithContent("clsArtifactRefId", this.clsArtifactRefId));
    root.addContent(createElementWithContent("classId", this.classId));
    root.addContent(createElementWithContent("artifactRef", this.artifactRef));
    root.addContent(createElementWithContent("artifactId", this.artifactId));
    root.addContent(createElementWithContent("guid", this.guid));
    root.addContent(createElementWithContent("versionId", this.versionId));
    root.addContent(createElementWithContent("lastModified", this.lastModified));
    root.addContent(createElementWithContent("lastModifiedByUserId", this.lastModifiedByUserId));
    super.toXML(root);
  }

    /**
     * The copy has no parent, so classId and clsArtifactRefId stay unset. Each copied value goes
     * through a tracked setter, so the clone reports those properties as modified and starts as a
     * new record.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
      ClassArtifactReference cloning = new ClassArtifactReference(null);

      // The versioning context is copied before any other field is set on the clone.
      cloning.setVersioningContext( getVersioningContext() );

      cloning.setArtifactRef(this.artifactRef);
      cloning.setArtifactId(this.artifactId);
      // a clone must not share the original's guid
      cloning.setGuid( TWUUID.newUUID().toString() );

      cloning.setVersionId(this.versionId);
      cloning.setLastModified(this.lastModified);
      cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
      cloning.setRecordState( RECORD_STATE_NEW );

      return cloning;
    }

    /**
     * A shared, stateless function that maps a record to getParentId, for generic code that groups
     * or looks up records by their parent class id.
     */
    public static final com.gartaro.langutil.templates.UnaryFunction<ClassArtifactReferenceAutoGen, ID<POType.TWClass>, RuntimeException> getParentIdFunction =
        new com.gartaro.langutil.templates.UnaryFunction<ClassArtifactReferenceAutoGen, ID<POType.TWClass>, RuntimeException>()
        {
            @Override
            public ID<POType.TWClass> execute(ClassArtifactReferenceAutoGen po)
            {
                return po.getParentId();
            }
        };}
