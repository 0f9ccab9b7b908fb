/*
 * Base for diagram extensions. It passes a BPMN object ID to the bean-properties superclass and
 * holds a replaceable reference to its owning diagram. Subclasses must supply removal and copying
 * into another extension.
 */
package com.alvilin.bpd.extension;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;

public abstract class BPDExtension extends BPDBeanPropertiesWithIdImpl
{

   private static final long serialVersionUID = -4449023912681100619L;
   private BpmnBusinessProcessDiagram diagram;

   public BPDExtension(BpmnObjectId bpmnId, BpmnBusinessProcessDiagram diagram)
   {
      super(bpmnId);
      this.diagram = diagram;
   }

   public BpmnBusinessProcessDiagram getDiagram()
   {
      return diagram;
   }

   public abstract void remove();
   public abstract void doCopyTo(BPDExtension target);

   public void setDiagram(BpmnBusinessProcessDiagram diagram)
   {
      this.diagram = diagram;
   }

}
