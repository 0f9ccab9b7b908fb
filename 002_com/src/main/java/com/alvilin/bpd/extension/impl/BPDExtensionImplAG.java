package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.extension.BPDExtension;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Abstract base for BPD extensions; it adds no properties and forwards persistence, visiting and
 * cloning to BPDExtension.
 */
public abstract class BPDExtensionImplAG 
    extends BPDExtension
    implements Cloneable, Serializable 
{
  /**
   * Package-private, so only classes in this package can subclass it.
   */
  BPDExtensionImplAG (BPDObjectIdImpl id,
                      BpmnBusinessProcessDiagram diagram)
  {
    super (id, diagram);
  }


  /**
   * Copy the properties of this element to the provided XML element.
   * @param element the XML element to store the properties in.
   */
  public void propertiesToXML (Element element)
  {
    super.propertiesToXML (element);
  }

  /**
   * Set the property values on this object from the values in the XML
   * element provided.
   * @param element the XML element to pull the property values from.
   * @throws BpmnException thrown if properties can't be read.
   */
  public void propertiesFromXML (Element element)
     throws BpmnException
  {
    super.propertiesFromXML (element);
  }

  public void visitChildren(BPDVisitor visitor)
    throws BpmnException
  {
    super.visitChildren (visitor);
  }

  public void visitChildren(Element parent, BPDVisitor visitor)
    throws BpmnException
  {
    super.visitChildren (parent, visitor);
    
  }

  public Object clone()
    throws CloneNotSupportedException
  {
    // Shallow copy from the superclass; nothing here needs deep copying.
    return (BPDExtensionImplAG)super.clone ();
  }

  // No property of this class references other objects.
  public void internalFindDependencies (ID sourceId, String reason,
                                        List<PODependency> dependencies)
  {
  }
  
  /**
   * Always returns false, as this class holds no references to remap.
   */
  public boolean updateExternalDependencies (
    Map<Reference, Reference> referenceMap)
  {
    return false;
  }
  
}
