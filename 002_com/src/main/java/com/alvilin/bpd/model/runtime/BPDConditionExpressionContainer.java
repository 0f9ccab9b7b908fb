package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;

import java.util.List;

/**
 * Holds an ordered list of condition expressions that belong to one diagram.
 */
public interface BPDConditionExpressionContainer
{
   /**
    * The list is raw here; BPDPreconditions narrows it to BPDConditionExpression.
    */
   public List getExpressions();
   public boolean remove(BPDConditionExpression o);

   /**
    * Returns the diagram that contains this expression container.
    *
    * @return the diagram that contains this expression container.
    */
   public BpmnBusinessProcessDiagram getDiagram();
}
