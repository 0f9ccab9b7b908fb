/*
 * Represents a reference to a document type that writes itself under the element name
 * "documentTypeRef". It gets its diagram either from a diagram passed at construction or by
 * looking it up lazily from a persisted event object. Constructors without an id take the next id
 * from the diagram factory singleton.
 */
package com.alvilin.bpd.extension.impl;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.extension.BPDDocumentTypeReference;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.BPMEventPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BPDDocumentTypeReferenceImpl extends BPDDocumentTypeReferenceImplAG implements BPDDocumentTypeReference {
   private static Logger logger = Logger.getLogger(BPDDocumentTypeReferenceImpl.class.getName(),
         "WLEPIIMessages"); //$NON-NLS-1$
   static {
      LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }
   /**
    * Only set by the persisted-event constructors; getDiagram uses it when no diagram is cached.
    */
   private BPMEventPO po;
   private BpmnBusinessProcessDiagram diagram;
   private static final long serialVersionUID = 2574582418827854854L;
   private final static String CLASS_NAME = BPDDocumentTypeReferenceImpl.class.getName();

   /**
    * The id comes from the factory singleton, so each instance built this way gets a new id.
    */
   public BPDDocumentTypeReferenceImpl(BpmnBusinessProcessDiagram diagram) {
      this(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), diagram);
   }

   public BPDDocumentTypeReferenceImpl(BPDObjectIdImpl id, BpmnBusinessProcessDiagram diagram) {
      super(id);
      this.diagram = diagram;
   }

   public BPDDocumentTypeReferenceImpl(BPMEventPO po) {
      this(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), po);
   }

   public BPDDocumentTypeReferenceImpl(BPDObjectIdImpl id, BPMEventPO po) {
      super(id);
      this.po = po;
   }

   public String getElementName() {
      return "documentTypeRef"; //$NON-NLS-1$
   }

   public BpmnBusinessProcessDiagram getDiagram() {
      String METHOD_NAME = "getDiagram"; //$NON-NLS-1$

      // A lookup happens only when no diagram is cached and po exists, using its versioning
      // context and BPD id. A failure is logged as a warning and null is returned, and the lookup
      // is tried again on the next call.
      if (diagram == null && po != null) {
         try {
            diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(po.getVersioningContext(),
               po.getBpdId());

         } catch (AlraNoException e) {
            logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
         }
      }
      return diagram;
   }

}
