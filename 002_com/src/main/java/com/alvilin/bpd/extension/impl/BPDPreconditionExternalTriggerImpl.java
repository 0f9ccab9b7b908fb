package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.extension.BPDPreconditionExternalTrigger;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDPreconditionsImpl;

import java.util.List;

import org.jdom.Element;

/**
 * This class is a real concrete BPDPreconditionExternalTrigger.
 */
public class BPDPreconditionExternalTriggerImpl 
    extends BPDPreconditionExternalTriggerImplAG
    implements BPDPreconditionExternalTrigger
{
  private static final long serialVersionUID = 7395613994222578576L;
  public static final String ELEMENT_NAME = "externalTrigger";
  private BPDPreconditionsImpl parent;

  /**
   * The parent must be non-null, since getDiagram and remove call it directly.
   */
  public BPDPreconditionExternalTriggerImpl(BPDObjectIdImpl objectId, 
                                            BPDPreconditionsImpl parent)
  {
    super(objectId);
    this.parent = parent;
  }

  /**
   * Return the XML element name for this object.
   */
  public String getElementName()
  {
    return ELEMENT_NAME;
  }

  /**
   * gets the parent diagram
   */
  public BpmnBusinessProcessDiagram getDiagram()
  {
    return parent.getDiagram();
  }

  /**
   * Remove this object from its parent's underlying data structure.
   */
  public void remove ()
  {
    parent.remove(this);
  }

  protected void triggersToXML(Element element)
  {
    for (String trigger : getTriggers ())
    {
      // Child elements reuse ELEMENT_NAME, so the trigger's own element name also marks each
      // trigger entry.
      Element childElement = new Element (ELEMENT_NAME);
      childElement.setAttribute ("ref", trigger);
      element.addContent (childElement);
    }
  }

  protected void triggersFromXML(Element element)
      throws BpmnException
  {
    // Children are matched by name only; any "externalTrigger" child counts as one trigger.
    List children = element.getChildren (ELEMENT_NAME);
    // The array is sized to the child count before filtering and trimmed afterwards, so a child
    // without "ref" is skipped. For example, three children with the second lacking "ref" give {a,
    // c}.
    String[] triggerIds = 
        new String[children.size ()];
    int count = 0;

    for (int i = 0; i < children.size (); i++)
    {
      Element child = (Element)children.get (i);
      String idString = child.getAttributeValue ("ref");
      
      if (idString != null)
      {
         triggerIds[count++] = idString;
      }
    }
    String[] trimmed = new String[count];
    System.arraycopy (triggerIds, 0, trimmed, 0, count);
    triggerIds = trimmed;
    // Replaces the whole array, firing one property change.
    setTriggers(triggerIds);
  }
}
