/*
 * A name-value pair owned by one artifact reference, holding a name and a value string that the
 * generated base class stores as XML and exposes as properties.
 */
package com.alvilin.bpd.model.impl;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Logger;

public class BPDDependencyNameValuePairImpl extends BPDDependencyNameValuePairImplAG implements Serializable
{
   // Serialization UID
   private static final long serialVersionUID = -4341906202710773027L;
   
   public final static String ELEMENT_NAME = "nameValuePair";
   
   private static Logger logger = Logger.getLogger(com.alvilin.bpd.model.impl.BPDDependencyNameValuePairImpl.class.getName(), "WLEPIIMessages");
   static
   {
      LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }
   
   private static final String CLASS_NAME = BPDDependencyNameValuePairImpl.class.getName();

   /**
    * Owning artifact reference; remove() delegates to it, so the pair leaves the owner's list and
    * the owner fires the remove event.
    */
   private BPDDependencyArtifactRefImpl parent;
   
   protected BPDDependencyNameValuePairImpl(BPDObjectIdImpl id, BPDDependencyArtifactRefImpl parent)
   {
      super(id);
      this.parent = parent;
   }
   
   //
   // Begin implementation of BpmnModelObject
   //
   public String getElementName()
   {
      return ELEMENT_NAME;
   }
   
   public BpmnBusinessProcessDiagram getDiagram()
   {
      // Pairs are not linked to a diagram, so this is null.
      return null;
   }

   public void remove()
   {
      parent.remove(this);
   }
  
}
