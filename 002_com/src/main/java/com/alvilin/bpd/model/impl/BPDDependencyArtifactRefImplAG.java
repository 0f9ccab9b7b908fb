package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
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
 * Auto-generated implementation class for the BPDDependencyArtifactRef bean
 *
 */
public abstract class BPDDependencyArtifactRefImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    /**
     * refId - ID of a reference to an artifact within snapshot 
     */
    protected java.lang.String refId = null;

    /**
     * refType - Type of the referenced artifact. See the REF_TYPE_* constants of BPDDependencyArtifactRefImpl.
     */
    protected java.lang.Integer refType = Integer.valueOf(0);

    /**
     * nameValuePair - name value pair used to hold additional data
     */
    protected ArrayList nameValuePairs = new ArrayList();

    protected transient StringPropertyValidator refIdValidator;
    protected transient IntegerPropertyValidator refTypeValidator;

    /**
     * Constructs a new BPDDependencyArtifactRefImplAG with a known id
     *
     * @param id a BpmnObjectId
     */
    BPDDependencyArtifactRefImplAG(BPDObjectIdImpl id)
    {        super(id);
    }

    /**
     * Returns the appropriate PropertyValidator for the specified property name.
     * <p>
     * <b>Note:</b> For enumerated properties, the PropertyValidator will not
     * limit valid property values to only the enumerated values, but rather
     * by the property's type (which is probably String).
     * </p>
     *
     * @param propertyName the property name for which to return a PropertyValidator
     * @return an appropriate PropertyValidator for the specified property name
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
      // Validators are created lazily and cached; they are transient, so after deserialization
      // they are rebuilt on first use.
      TWPropertyValidator validator = null;

      if ("refId".equals(propertyName))
      {
        if (refIdValidator == null)
        {
          refIdValidator = new StringPropertyValidator();
          refIdValidator.setModelObject(this);
          refIdValidator.setPropertyName("refId");
        }
        validator = refIdValidator;
      }
      else if ("refType".equals(propertyName))
      {
        if (refTypeValidator == null)
        {
          refTypeValidator = new IntegerPropertyValidator();
          refTypeValidator.setModelObject(this);
          refTypeValidator.setPropertyName("refType");
        }
        validator = refTypeValidator;
      }

      if (validator == null) {
         validator = super.getPropertyValidator(propertyName);
      }
      return(validator);
    }

    /**
     * Returns a Collection of property names.
     *
     * @return a Collection of property names
     */
    @Override
    public java.util.Collection<String> getPropertyNames()
    {
        // Adds to the collection returned by the superclass, so that collection must be
        // modifiable.
        Collection<String> result = super.getPropertyNames();

        result.add("refId");
        result.add("refType");

        return(result);
    }

    /**
     * Returns the value of the specified property.
     *
     * For Java primitive types the methods return the primitive's wrapper type.
     *
     * @param propertyName the property name to return
     * @return the value of the specified property
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {
      if ("refId".equals(propertyName))
      {
        return getRefId();
      }
      else if ("refType".equals(propertyName))
      {
        return getRefType();
      }

      return super.getPropertyValue(propertyName);
    }

    /**
     * Set the value of the specified property
     *
     * This method is defined to return a boolean so that subclasses can
     * return TRUE for commands that alter the object's state, such as
     * delete() and create().
     *
     * @param propertyName the property name to set
     * @param propertyValue the value of the property
     * @return TRUE if command alters the object's state, else FALSE
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
      if ("refId".equals(propertyName))
      {
        // An unchecked cast; a value that is not a String throws ClassCastException.
        setRefId((String)propertyValue);
        return (true);
      }
      if ("refType".equals(propertyName))
      {
        // A value that is not an Integer throws ClassCastException.
        setRefType((Integer)propertyValue);
        return (true);
      }

      return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Validates this object and all children of this object.
     * This method validates for known consistency errors; this method does not
     * throw exceptions.
     * <p>
     * This method populates the collection, one error per entry.
     * </p>
     *
     * @param validationErrors a Collection of ValidationErrors produced by this method
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
      super.validate(validationErrors);

      // Each child validates itself and adds its own errors to the same collection.
      if (getNameValuePairs()!=null) {
         Iterator iter = getNameValuePairs().iterator();
         while(iter.hasNext()) {
            TWModelObject child = (TWModelObject) iter.next();
            child.validate(validationErrors);
         }
      }
    }

    /**
     * Get refId - ID of a reference to an artifact within snapshot
     *
     * @return the value of refId
     */
    public java.lang.String getRefId()
    {
        return refId;
    }

    /**
     * Set refId - ID of a reference to an artifact within snapshot
     *
     * @param refId the new value of refId
     */
    public void setRefId(java.lang.String refId)
    {
        java.lang.String oldValue = getRefId();
        this.refId = refId;
        // Fires even when the old and new values are the same; any filtering is left to
        // firePropertyChange.
        firePropertyChange("refId", oldValue, refId);
    }

    /**
     * Get refType - Type of the referenced artifact.
     *
     * @return the value of refType
     */
    public java.lang.Integer getRefType()
    {
        return refType;
    }

    /**
     * Set refType - Type of the referenced artifact.
     *
     * @param refType the new value of refType
     */
    public void setRefType(java.lang.Integer refType)
    {
        java.lang.Integer oldValue = getRefType();
        this.refType = refType;
        firePropertyChange("refType", oldValue, refType);
    }

    protected abstract List getNameValuePairs();

    protected abstract BPDDependencyNameValuePairImpl getNameValuePair(BpmnObjectId bpmnId);

    /**
     * Creates the XML representation for all properties for this class.
     *
     * Subclasses should override this method to call the superclass
     * and then add properties that they provide.
     *
     * @param element the parent element
     */
    @Override
    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);

        refIdToXML(element);

        refTypeToXML(element);

    }

    /**
     * Creates the XML representation for the refId property.
     *
     * Subclasses can override this method instead of propertiesToXML if the
     * property's XML representation is different than the element name.
     *
     * @param parent the parent element for the refId property
     */
    protected void refIdToXML(Element parent)
    {
        // Get the refId value
        java.lang.String value = getRefId();
        // A null refId writes no element, so on read the field keeps its current value rather than
        // becoming null.
        if (value == null)
        {
          return;
        }

        // Create the element that represents this property
        Element element = new Element("refId");


        XMLHelper.toXML(element, value);
        parent.addContent(element);
    }

    /**
     * Creates the XML representation for the refType property.
     *
     * Subclasses can override this method instead of propertiesToXML if the
     * property's XML representation is different than the element name.
     *
     * @param parent the parent element for the refType property
     */
    protected void refTypeToXML(Element parent)
    {
        // Get the refType value
        java.lang.Integer value = getRefType();
        // refType defaults to 0, so this element is usually written; it is skipped only after
        // refType is set to null.
        if (value == null)
        {
          return;
        }

        // Create the element that represents this property
        Element element = new Element("refType");


        XMLHelper.toXML(element, value);
        parent.addContent(element);
    }

    /**
     * Sets the properties for this object from the XML representation contained
     * in the specified element.
     *
     * This method does not set, modify, or delete children; see visitChildren
     * methods.
     *
     * Subclasses should override this method to call the superclass
     * and then parse properties that they handle.
     *
     * @param element an element that contains this object's properties.
     */
    @Override
    public void propertiesFromXML(Element element)
                           throws BpmnException
    {
        super.propertiesFromXML(element);

        refIdFromXML(element);

        refTypeFromXML(element);

    }

    /**
     * Sets the refId property for this object from the element.
     *
     * Subclasses can override this method instead of propertiesFromXML if the
     * property's XML representation is different than the element name.
     *
     * This method does not set, modify, or delete children; see visitChildren
     * methods.
     *
     * @param element the parent element for the refId property
     */
    protected void refIdFromXML(Element element)
                          throws BpmnException
    {
        Element child = element.getChild("refId");
        if (child != null)
        {
          // Assigns the field directly, so unlike setRefId no property-change event fires during
          // restore.
          refId = XMLHelper.stringFromXML(child);
        }
    }

    /**
     * Sets the refType property for this object from the element.
     *
     * Subclasses can override this method instead of propertiesFromXML if the
     * property's XML representation is different than the element name.
     *
     * This method does not set, modify, or delete children; see visitChildren
     * methods.
     *
     * @param element the parent element for the refType property
     */
    protected void refTypeFromXML(Element element)
                          throws BpmnException
    {
        Element child = element.getChild("refType");
        if (child != null)
        {
          // Direct assignment; when the element is absent, the earlier value, 0 by default, stays.
          refType = XMLHelper.integerFromXML(child);
        }
    }

    /**
     * Traverses this object's children with the given visitor.
     *
     * @param visitor the visitor responsible for processing the children.
     */
    @Override
    public void visitChildren(BPDVisitor visitor)
                       throws BpmnException
    {
        super.visitChildren(visitor);

        visitNameValuePair(visitor);
    }

    @Override
    public void visitChildren(Element element, BPDVisitor visitor)
                       throws BpmnException
    {
        super.visitChildren(element, visitor);

        // Reconciles the child pairs against the XML, keeping instances whose ids match.
        visitNameValuePair(element, visitor);
    }

    /**
     * Traverses the BpmnObjectImpl objects to visit nameValuePair.
     *
     * @param visitor a BPDVisitor
     */
    protected void visitNameValuePair(BPDVisitor visitor)
                               throws BpmnException
    {
        // Traverse the root object's nameValuePairs
        List hosts = getNameValuePairs();
        for (int i=0; i<hosts.size(); i++)
        {
          BPDDependencyNameValuePairImpl host = (BPDDependencyNameValuePairImpl)hosts.get(i);


          // Accept the visitor now
          host.accept("nameValuePair", visitor);
        }
    }

    protected abstract BPDDependencyNameValuePairImpl createForRestoreNameValuePair (BPDObjectIdImpl bpmnId, Element element)
                                                           throws BpmnException;

    /**
     * Traverses element to visit the nameValuePair objects.
     *
     * @param element the parent element within which to search for children
     * @param visitor the visitor responsible for processing the children
     */
    protected void visitNameValuePair(Element element, BPDVisitor visitor)
                               throws BpmnException
    {
        // Get the existing children
        Set existingIds = getIdsOfExistingObjects(getNameValuePairs());

        List children = element.getChildren("nameValuePair");
        for (int i=0; i<children.size(); i++)
        {
          Element child = (Element)children.get(i);

          // Set the visitor's parent element
          visitor.setParentElement(child);

          // Get the object ID
          BPDObjectIdImpl objectId = getOrCreateObjectId(child);

          // Check for existing element
          BPDDependencyNameValuePairImpl nameValuePair = getNameValuePair(objectId);

          // A pair whose id matches an XML child is reused in place and taken out of the removal
          // set.
          if (nameValuePair != null)
          {
            // Recycle this child
            existingIds.remove(nameValuePair.getBpmnId());

            // Visit this child
            nameValuePair.accept(child, visitor);
          }
          else
          {
            // Create a new element
            BPDDependencyNameValuePairImpl created = createForRestoreNameValuePair(objectId, child);

            // Visit this new instance
            created.accept(child, visitor);
          }
        }

        // Existing ids no longer present in the
        // element have been deleted, so remove them.
        Iterator iterator = existingIds.iterator();
        // Ids that no XML child matched are removed; for example, with stored pairs 1, 2 and 3 and
        // XML holding 1 and 3, pair 2 is removed and an event fires.
        while (iterator.hasNext())
        {
          BpmnObjectId objectId = (BpmnObjectId)iterator.next();
          BPDDependencyNameValuePairImpl bpmnObjectImpl = getNameValuePair(objectId);
          if (bpmnObjectImpl != null)
          {
            bpmnObjectImpl.remove();
          }
        }

        // Restore the visitor's parent element
        visitor.setParentElement(element);
    }

    /**
     * Creates a copy of this object whose nameValuePairs are cloned as well.
     *
     * @return a copy of the object
     */
    @Override
    public Object clone()
                 throws CloneNotSupportedException
    {
        // super.clone copies references only, so the pair list is replaced with clones to avoid
        // sharing pairs with the original; the cloned pairs still point to the original parent.
        BPDDependencyArtifactRefImplAG clone = (BPDDependencyArtifactRefImplAG)super.clone();
        clone.refIdValidator = null;
        clone.refTypeValidator = null;
        // clone nameValuePair.

        ArrayList clonedNameValuePair = new ArrayList();
        for (int i=0; i<clone.nameValuePairs.size(); i++)
        {
            clonedNameValuePair.add(((BPDBeanPropertiesImpl)clone.nameValuePairs.get(i)).clone());
        }
        clone.nameValuePairs = clonedNameValuePair;

        return clone;
    }

    public void internalFindDependencies(ID sourceId, java.lang.String location, List<PODependency> l)
    {
      Iterator iter = getNameValuePairs().iterator();
      while(iter.hasNext()) {
        BPDDependencyNameValuePairImpl o = (BPDDependencyNameValuePairImpl)iter.next();
        // Builds the path for each child, e.g. a prefix "p/" and pair id 7 give
        // "p/nameValuePair:7/".
        String newlocation = location + "nameValuePair:"+o.getBpmnId().getObjectId() + "/";
        o.internalFindDependencies(sourceId, newlocation, l);
      }
    }
    
    @SuppressWarnings("unchecked")
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
       boolean rc = false;
       Iterator iter = getNameValuePairs().iterator();
       while (iter.hasNext())
       {
          BPDDependencyNameValuePairImpl o = (BPDDependencyNameValuePairImpl) iter.next();

          // Uses |= so every pair is visited and any single change makes the result true.
          rc |= o.updateExternalDependencies(dependencyUpdates);
       }

       return rc;
    }

}
