/*
 * Abstract base for a case folder object in the BPD model, holding four Boolean permission flags
 * and two child lists of subfolders and case variable references. The flags can be reached by
 * property name through lookup methods that fall back to the superclass, and each flag gets a
 * lazily created validator. The flags are written to and read from child XML elements. Subclasses
 * supply the child list accessors, the lookups by id and the factory methods for restored
 * children, which the XML visitor path uses to bring the children in line with an element.
 * Validation, visiting, cloning and dependency handling each run the superclass step first where
 * it has one, then recurse into subfolders and then variable references.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.extension.BPDCaseSubFolder;
import com.alvilin.bpd.extension.BPDCaseVariableReference;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Implements Cloneable and overrides clone, which deep-copies the child lists so a copy never
 * shares child objects with its source.
 */
public abstract class BPDCaseFolderImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable{

	private static final long serialVersionUID = -5434526737391571859L;

/**
   *
   * Constructors
   */
  BPDCaseFolderImplAG(BPDObjectIdImpl objectId)
  {
    // The constructor is package-private, so only classes in this package can extend or build this
    // folder.
    super(objectId);
  }

  /**
   * Properties
   */

  protected Boolean allowLocalDoc = Boolean.FALSE;
  /**
   * All four flags start as FALSE, and each FromXML reader also resets its flag to FALSE when its
   * element is absent, so a freshly built folder and one loaded from XML without these elements
   * agree.
   */
  protected Boolean allowExternalDoc = Boolean.FALSE;
  protected Boolean allowSubfoldersCreation = Boolean.FALSE;
  protected Boolean allowExternalFolder = Boolean.FALSE;


  /**
   * Validators
   */
  protected transient BooleanPropertyValidator allowLocalDocValidator;
  /**
   * Transient, so validators are not serialized; after deserialization or cloning they are null
   * and getPropertyValidator recreates them on demand.
   */
  protected transient BooleanPropertyValidator allowExternalDocValidator;
  protected transient BooleanPropertyValidator allowSubfoldersCreationValidator;
  protected transient BooleanPropertyValidator allowExternalFolderValidator;


  /**
   * Returns one cached BooleanPropertyValidator per flag, created on first request and bound to
   * this object and the matching property name; any other name is passed to the superclass.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    TWPropertyValidator validator = null;
    if("allowLocalDoc".equals(propertyName))
    {
      if(allowLocalDocValidator == null)
      {
        allowLocalDocValidator = new BooleanPropertyValidator();
        allowLocalDocValidator.setModelObject(this);
        allowLocalDocValidator.setPropertyName("allowLocalDoc");
      }
      validator = allowLocalDocValidator;
    }
    else if("allowExternalDoc".equals(propertyName))
    {
      if(allowExternalDocValidator == null)
      {
        allowExternalDocValidator = new BooleanPropertyValidator();
        allowExternalDocValidator.setModelObject(this);
        allowExternalDocValidator.setPropertyName("allowExternalDoc");
      }
      validator = allowExternalDocValidator;
    }
    else if("allowSubfoldersCreation".equals(propertyName))
    {
      if(allowSubfoldersCreationValidator == null)
      {
        allowSubfoldersCreationValidator = new BooleanPropertyValidator();
        allowSubfoldersCreationValidator.setModelObject(this);
        allowSubfoldersCreationValidator.setPropertyName("allowSubfoldersCreation");
      }
      validator = allowSubfoldersCreationValidator;
    }
    else if("allowExternalFolder".equals(propertyName))
    {
      if(allowExternalFolderValidator == null)
      {
        allowExternalFolderValidator = new BooleanPropertyValidator();
        allowExternalFolderValidator.setModelObject(this);
        allowExternalFolderValidator.setPropertyName("allowExternalFolder");
      }
      validator = allowExternalFolderValidator;
    }
    // Reached with null only when the name matched none of the four flags, so inherited properties
    // keep their own validators.
    if(validator == null)
    {
      validator = super.getPropertyValidator(propertyName);
    }
    return validator;
  }

  /**
   * Adds the four flag names to the collection the superclass returns, and hands back that same
   * collection.
   */
  public Collection<String> getPropertyNames()
  {
    Collection<String> result = super.getPropertyNames();
    result.add("allowLocalDoc");
    result.add("allowExternalDoc");
    result.add("allowSubfoldersCreation");
    result.add("allowExternalFolder");
    return result;
  }

  /**
   * Goes through the getters, so a subclass that overrides a getter also changes what name-based
   * reads return.
   */
  public Object getPropertyValue(String propertyName)
  {
    if("allowLocalDoc".equals(propertyName))
    {
      return getAllowLocalDoc();
    }
    else if("allowExternalDoc".equals(propertyName))
    {
      return getAllowExternalDoc();
    }
    else if("allowSubfoldersCreation".equals(propertyName))
    {
      return getAllowSubfoldersCreation();
    }
    else if("allowExternalFolder".equals(propertyName))
    {
      return getAllowExternalFolder();
    }
    return super.getPropertyValue(propertyName);
  }

  /**
   * The cast makes a non-Boolean value throw ClassCastException, while null passes the cast and is
   * stored; returns true for the four flags, otherwise whatever the superclass reports.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    if("allowLocalDoc".equals(propertyName))
    {
      setAllowLocalDoc((Boolean) propertyValue);
      return true;
    }
    else if("allowExternalDoc".equals(propertyName))
    {
      setAllowExternalDoc((Boolean) propertyValue);
      return true;
    }
    else if("allowSubfoldersCreation".equals(propertyName))
    {
      setAllowSubfoldersCreation((Boolean) propertyValue);
      return true;
    }
    else if("allowExternalFolder".equals(propertyName))
    {
      setAllowExternalFolder((Boolean) propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  /**
   * Errors from this object's own checks, from every subfolder and from every variable reference
   * all go into the one collection passed in; a null child list is skipped.
   */
  public void validate(Collection<ValidationError> validationErrors)
  {
    super.validate(validationErrors);
    if(getCaseSubFolders() != null)
    {
      Iterator iter = getCaseSubFolders().iterator();
      while(iter.hasNext())
      {
        TWModelObject child = (TWModelObject) iter.next();
      	child.validate(validationErrors);
      }
    }
    if(getCaseVariableRefs() != null)
    {
      Iterator iter = getCaseVariableRefs().iterator();
      while(iter.hasNext())
      {
        TWModelObject child = (TWModelObject) iter.next();
      	child.validate(validationErrors);
      }
    }
  }


  /**
   * Accessors
   */

  protected abstract List getCaseSubFolders();

  /**
   * Looks up a child by id; both visit methods treat a null result as meaning no such child
   * exists.
   */
  protected abstract BPDCaseSubFolder getCaseSubFolder(BpmnObjectId childId);

  protected abstract List getCaseVariableRefs();

  protected abstract BPDCaseVariableReference getCaseVariableRef(BpmnObjectId childId);

  public Boolean getAllowLocalDoc()
  {
    return allowLocalDoc;
  }

  /**
   * The old value is read before assignment so firePropertyChange gets both values; no equality
   * check is made here, so setting the same value still makes the call.
   */
  public void setAllowLocalDoc(Boolean allowLocalDoc)
  {
    Boolean oldValue = getAllowLocalDoc();
    this.allowLocalDoc = allowLocalDoc;
    firePropertyChange("allowLocalDoc", oldValue, allowLocalDoc);
  }

  public Boolean getAllowExternalDoc()
  {
    return allowExternalDoc;
  }

  public void setAllowExternalDoc(Boolean allowExternalDoc)
  {
    Boolean oldValue = getAllowExternalDoc();
    this.allowExternalDoc = allowExternalDoc;
    firePropertyChange("allowExternalDoc", oldValue, allowExternalDoc);
  }

  public Boolean getAllowSubfoldersCreation()
  {
    return allowSubfoldersCreation;
  }

  public void setAllowSubfoldersCreation(Boolean allowSubfoldersCreation)
  {
    Boolean oldValue = getAllowSubfoldersCreation();
    this.allowSubfoldersCreation = allowSubfoldersCreation;
    firePropertyChange("allowSubfoldersCreation", oldValue, allowSubfoldersCreation);
  }

  public Boolean getAllowExternalFolder()
  {
    return allowExternalFolder;
  }

  public void setAllowExternalFolder(Boolean allowExternalFolder)
  {
    Boolean oldValue = getAllowExternalFolder();
    this.allowExternalFolder = allowExternalFolder;
    firePropertyChange("allowExternalFolder", oldValue, allowExternalFolder);
  }


  /**
   * Persistence
   */
  public void propertiesToXML(Element element)
  {
    // The superclass properties are written first, then the four flags in a fixed order, matching
    // the order in which propertiesFromXML reads them.
    super.propertiesToXML(element);
    allowLocalDocToXML(element);
    allowExternalDocToXML(element);
    allowSubfoldersCreationToXML(element);
    allowExternalFolderToXML(element);
  }

  protected void allowLocalDocToXML(Element parent)
  {
    Boolean value = getAllowLocalDoc();
    // A null flag writes no element, and reading it back yields FALSE; for example,
    // setAllowLocalDoc(null) followed by a write and a read leaves allowLocalDoc as FALSE, not
    // null.
    if(value != null)
    {
      Element element = new Element("allowLocalDoc");
      XMLHelper.toXML(element, value);
      parent.addContent(element);
    }
  }

  protected void allowExternalDocToXML(Element parent)
  {
    Boolean value = getAllowExternalDoc();
    if(value != null)
    {
      Element element = new Element("allowExternalDoc");
      XMLHelper.toXML(element, value);
      parent.addContent(element);
    }
  }

  protected void allowSubfoldersCreationToXML(Element parent)
  {
    Boolean value = getAllowSubfoldersCreation();
    if(value != null)
    {
      Element element = new Element("allowSubfoldersCreation");
      XMLHelper.toXML(element, value);
      parent.addContent(element);
    }
  }

  protected void allowExternalFolderToXML(Element parent)
  {
    Boolean value = getAllowExternalFolder();
    if(value != null)
    {
      Element element = new Element("allowExternalFolder");
      XMLHelper.toXML(element, value);
      parent.addContent(element);
    }
  }

  public void propertiesFromXML(Element element)
  throws BpmnException
  {
    // The superclass properties are read before the flags, mirroring propertiesToXML.
    super.propertiesFromXML(element);
    allowLocalDocFromXML(element);
    allowExternalDocFromXML(element);
    allowSubfoldersCreationFromXML(element);
    allowExternalFolderFromXML(element);
  }

  protected void allowLocalDocFromXML(Element element)
  throws BpmnException
  {
    Element child = element.getChild("allowLocalDoc");
    if(child != null)
    {
      // Assigns the field directly and not through the setter, so loading from XML fires no
      // property change events.
      allowLocalDoc = XMLHelper.BooleanFromXML(child);
    }
    else
    {
      allowLocalDoc = Boolean.FALSE;
    }
  }

  protected void allowExternalDocFromXML(Element element)
  throws BpmnException
  {
    Element child = element.getChild("allowExternalDoc");
    if(child != null)
    {
      allowExternalDoc = XMLHelper.BooleanFromXML(child);
    }
    else
    {
      allowExternalDoc = Boolean.FALSE;
    }
  }

  protected void allowSubfoldersCreationFromXML(Element element)
  throws BpmnException
  {
    Element child = element.getChild("allowSubfoldersCreation");
    if(child != null)
    {
      allowSubfoldersCreation = XMLHelper.BooleanFromXML(child);
    }
    else
    {
      allowSubfoldersCreation = Boolean.FALSE;
    }
  }

  protected void allowExternalFolderFromXML(Element element)
  throws BpmnException
  {
    Element child = element.getChild("allowExternalFolder");
    if(child != null)
    {
      allowExternalFolder = XMLHelper.BooleanFromXML(child);
    }
    else
    {
      allowExternalFolder = Boolean.FALSE;
    }
  }


  /**
   * Visitor
   */
  public void visitChildren(BPDVisitor visitor)
  throws BpmnException
  {
    // Subfolders are visited before variable references, in list order.
    super.visitChildren(visitor);
    visitCaseSubFolder(visitor);
    visitCaseVariableRef(visitor);
  }


  public void visitChildren(Element element, BPDVisitor visitor)
  throws BpmnException
  {
    super.visitChildren(element, visitor);
    visitCaseSubFolder(element, visitor);
    visitCaseVariableRef(element, visitor);
  }

  // caseSubFolder:
  protected void visitCaseSubFolder(BPDVisitor visitor)
  throws BpmnException
  {
    // Each child is visited under the element name it has in XML, so visitors can tell the two
    // child kinds apart.
    List hosts = getCaseSubFolders();
    for(int i = 0; i < hosts.size(); i++)
    {
      BPDCaseSubFolderImpl host = (BPDCaseSubFolderImpl) hosts.get(i);
      host.accept("caseSubFolder", visitor);
    }
  }

  // factory method to allow subclasses to override creation
  protected abstract BPDCaseSubFolderImpl createForRestoreCaseSubFolder(BPDObjectIdImpl objectId, Element element)
  throws BpmnException;


  // caseSubFolder:
  protected void visitCaseSubFolder(Element element, BPDVisitor visitor)
  throws BpmnException
  {
    // Matches the XML against the current children: ids of existing subfolders are collected, ids
    // found in XML are struck off, and whatever is left afterwards is removed. For example, with
    // existing children A and B and XML holding A and C, A is revisited, C is created through the
    // factory, and B is removed.
    Set existingIds = getIdsOfExistingObjects(getCaseSubFolders());
    List children = element.getChildren("caseSubFolder");
    for(int i = 0; i < children.size(); i++)
    {
      Element child = (Element) children.get(i);
      // The child element becomes the visitor's parent element while that child is visited; the
      // folder's own element is restored after the loop.
      visitor.setParentElement(child);
      BPDObjectIdImpl objectId = getOrCreateObjectId(child);
      BPDCaseSubFolderImpl caseSubFolder = (BPDCaseSubFolderImpl) getCaseSubFolder(objectId);
      if(caseSubFolder != null)
      {
        // Striking the id off before visiting keeps this child out of the removal pass below.
        existingIds.remove(caseSubFolder.getBpmnId());
        caseSubFolder.accept(child,visitor);
      }
      else
      {
        // No child has this id, so the subclass factory builds one from the element and it is
        // visited at once.
        createForRestoreCaseSubFolder(objectId, child).accept(child,visitor);
      }
    }

    // at this point all the existing Ids that are in the xml has been removed
    // via the visit above. any Ids left are ones that should be deleted.
    Iterator iterator = existingIds.iterator();
    while(iterator.hasNext())
    {
      BpmnObjectId objectId = (BpmnObjectId) iterator.next();
      // The id is looked up again and null is checked, since a leftover id may no longer resolve
      // to a child.
      BPDCaseSubFolderImpl bpmnObjectImpl = (BPDCaseSubFolderImpl) getCaseSubFolder(objectId);
      if (bpmnObjectImpl != null)
	  {
      	bpmnObjectImpl.remove();
	  }
    }
    // Restores this folder's element as the parent so later visits, such as the variable reference
    // pass, start from the right context.
    visitor.setParentElement(element);
  }

  // caseVariableRef:
  protected void visitCaseVariableRef(BPDVisitor visitor)
  throws BpmnException
  {
    // Same pattern as the subfolder visit, but uses the variable reference list and the name
    // caseVariableRef.
    List hosts = getCaseVariableRefs();
    for(int i = 0; i < hosts.size(); i++)
    {
      BPDCaseVariableReferenceImpl host = (BPDCaseVariableReferenceImpl) hosts.get(i);
      host.accept("caseVariableRef", visitor);
    }
  }

  // factory method to allow subclasses to override creation
  protected abstract BPDCaseVariableReferenceImpl createForRestoreCaseVariableRef(BPDObjectIdImpl objectId, Element element)
  throws BpmnException;


  // caseVariableRef:
  protected void visitCaseVariableRef(Element element, BPDVisitor visitor)
  throws BpmnException
  {
    // Same reconciliation as visitCaseSubFolder, applied to caseVariableRef elements: matched
    // references are visited, new ones are created through the factory, and references missing
    // from the XML are removed.
    Set existingIds = getIdsOfExistingObjects(getCaseVariableRefs());
    List children = element.getChildren("caseVariableRef");
    for(int i = 0; i < children.size(); i++)
    {
      Element child = (Element) children.get(i);
      visitor.setParentElement(child);
      BPDObjectIdImpl objectId = getOrCreateObjectId(child);
      BPDCaseVariableReferenceImpl caseVariableRef = (BPDCaseVariableReferenceImpl) getCaseVariableRef(objectId);
      if(caseVariableRef != null)
      {
        existingIds.remove(caseVariableRef.getBpmnId());
        caseVariableRef.accept(child,visitor);
      }
      else
      {
        createForRestoreCaseVariableRef(objectId, child).accept(child,visitor);
      }
    }

    // at this point all the existing Ids that are in the xml has been removed
    // via the visit above. any Ids left are ones that should be deleted.
    Iterator iterator = existingIds.iterator();
    while(iterator.hasNext())
    {
      BpmnObjectId objectId = (BpmnObjectId) iterator.next();
      BPDCaseVariableReferenceImpl bpmnObjectImpl = (BPDCaseVariableReferenceImpl) getCaseVariableRef(objectId);
      if (bpmnObjectImpl != null)
	  {
      	bpmnObjectImpl.remove();
	  }
    }
    visitor.setParentElement(element);
  }

  /**
   * Clone
   */
  public Object clone()
  throws CloneNotSupportedException
  {
    // Validators are cleared so the copy creates its own on demand, bound to itself and not to the
    // source object.
    BPDCaseFolderImplAG clone = (BPDCaseFolderImplAG) super.clone();
    clone.allowLocalDocValidator = null;
    clone.allowExternalDocValidator = null;
    clone.allowSubfoldersCreationValidator = null;
    clone.allowExternalFolderValidator = null;

    ArrayList clonedCaseSubFolder = new ArrayList();
    // Each child is cloned one by one into a new list, and the copy's field then points at that
    // list, so changes to children of the copy do not reach the source.
    for(int i = 0; i < clone.caseSubFolders.size(); i++)
    {
      clonedCaseSubFolder.add( ((BPDBeanPropertiesImpl) clone.caseSubFolders.get(i)).clone());
    }
    clone.caseSubFolders = clonedCaseSubFolder;

    ArrayList clonedCaseVariableRef = new ArrayList();
    for(int i = 0; i < clone.caseVariableRefs.size(); i++)
    {
      // Variable references are deep-copied the same way as subfolders.
      clonedCaseVariableRef.add( ((BPDBeanPropertiesImpl) clone.caseVariableRefs.get(i)).clone());
    }
    clone.caseVariableRefs = clonedCaseVariableRef;

    return clone;
  }


  /**
   * Children
   */

  protected ArrayList caseSubFolders = new ArrayList();
  /**
   * Both child lists start empty, so the iterations elsewhere work on a folder with no children.
   */
  protected ArrayList caseVariableRefs = new ArrayList();


  /**
   * Dependencies
   */

  public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
  {
    // Each child gets a location made by appending its kind and object id to the given location;
    // for example, location "L/" and a subfolder whose object id prints as 7 give
    // "L/caseSubFolder:7/", which is handed on to that child.
    Iterator iter = getCaseSubFolders().iterator();
    while(iter.hasNext())
    {
      BPDCaseSubFolderImpl caseSubFolder = (BPDCaseSubFolderImpl) iter.next();
      String newlocation =
        location +
        "caseSubFolder:" +
        caseSubFolder.getBpmnId().getObjectId() +
        "/";
      caseSubFolder.internalFindDependencies(sourceId, newlocation, dependencies);
    }

    // Variable references are searched after subfolders, so their dependencies come later in the
    // shared list.
    iter = getCaseVariableRefs().iterator();
    while(iter.hasNext())
    {
      BPDCaseVariableReferenceImpl caseVariableRef = (BPDCaseVariableReferenceImpl) iter.next();
      String newlocation =
        location +
        "caseVariableRef:" +
        caseVariableRef.getBpmnId().getObjectId() +
        "/";
      caseVariableRef.internalFindDependencies(sourceId, newlocation, dependencies);
    }

  }

  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    // The non-short-circuit |= means every child is updated even after one returns true; the
    // result is true when any child reports a change.
    boolean rc = false;
    Iterator iter = getCaseSubFolders().iterator();
    while(iter.hasNext())
    {
      BPDCaseSubFolderImpl caseSubFolder = (BPDCaseSubFolderImpl) iter.next();
      rc |= caseSubFolder.updateExternalDependencies(dependencyUpdates);
    }

    iter = getCaseVariableRefs().iterator();
    while(iter.hasNext())
    {
      BPDCaseVariableReferenceImpl caseVariableRef = (BPDCaseVariableReferenceImpl) iter.next();
      rc |= caseVariableRef.updateExternalDependencies(dependencyUpdates);
    }

    return rc;
  }
}
