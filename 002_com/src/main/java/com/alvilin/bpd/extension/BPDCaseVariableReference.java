package com.alvilin.bpd.extension;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;

/**
 * A representation of a case variable reference definition, that specifies a BPM 
 * diagram variable to be used in a case context
 */
public interface BPDCaseVariableReference
{
   /**
    * Diagram variable this reference points at, which BPDExtensionHelper.findVariable can resolve
    * from a reference id.
    */
   BPDLocalVariable getVariable();

   /**
    * remove this case variable reference from the case folder
    */
   void remove();
   
   /**
    * Retrieve a unique identifier for the case variable reference within this BPMN 
    * diagram extension.
    * 
    * @return a unique, internal id for the diagram element.
    */
   BpmnObjectId getBpmnId();
}
