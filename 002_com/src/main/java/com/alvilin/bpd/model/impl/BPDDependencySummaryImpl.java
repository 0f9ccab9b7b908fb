/*
 * Holds a dependency summary: a list of artifact references kept by the generated base class.
 * References are added either by createArtifactReference, which assigns a fresh id and builds
 * their name-value pairs, or by createForRestoreArtifactReference with an id taken from persisted
 * XML. They leave through remove, which each artifact reference's own remove() also reaches. Each
 * list change fires an add or remove event.
 */
package com.alvilin.bpd.model.impl;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDDependencySummaryImpl extends BPDDependencySummaryImplAG implements Serializable
{
   // Serialization UID
   private static final long serialVersionUID = -7955837348283385420L;
   
   public final static String ELEMENT_NAME = "dependencySummary";
   
   private static Logger logger = Logger.getLogger(com.alvilin.bpd.model.impl.BPDDependencySummaryImpl.class.getName(), "WLEPIIMessages");
   static
   {
      LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }
   
   private static final String CLASS_NAME = BPDDependencySummaryImpl.class.getName();

   public BPDDependencySummaryImpl(BPDObjectIdImpl id)
   {
      super(id);
   }

   public BPDDependencySummaryImpl()
   {
      // Draws a fresh id from the shared factory, for summaries built in code rather than restored
      // with a known id.
      super(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
   }

   //
   // Begin implementation of BpmnModelObject
   //
   public BpmnBusinessProcessDiagram getDiagram()
   {
      return null;
   }

   public String getElementName()
   {
      return ELEMENT_NAME;
   }

   //
   // end implementation of BpmnModelObject
   //
   
   public List getArtifactReferences()
   {
      // Read-only view of the live list; changes go through the create and remove methods so that
      // events fire.
      return Collections.unmodifiableList(artifactReferences);
   }

   /**
    * Get artifactReference with given bpmnId.
    * 
    * @param bpmnId the id to look for
    *
    * @return this summary's artifactReference with given bpmnId, null if not found.
    */
   protected BPDDependencyArtifactRefImpl getArtifactReference(BpmnObjectId bpmnId)
   {
      // Linear scan comparing ids with equals; returns null when no reference matches.
      Iterator it = getArtifactReferences().iterator();
      while (it.hasNext()) {
         BPDDependencyArtifactRefImpl nvp = (BPDDependencyArtifactRefImpl) it.next();
         if (nvp.getBpmnId().equals(bpmnId)) {
            return nvp;
         }
      }
      return null;
   }
   
   /**
    * Create a new BPDDependencyArtifactRefImpl and add it to this BPDDependencySummaryImpl.
    * @return newly created BPDDependencyArtifactRefImpl
    */
   public BPDDependencyArtifactRefImpl createArtifactReference(String refId, int refType, HashMap<String, String> nameValuePairs) {
      // Each call gets a new id, so calling twice with the same refId yields two separate
      // references.
      BPDObjectIdImpl id = BPDBusinessProcessDiagramFactory.getInstance().getNextId();
      BPDDependencyArtifactRefImpl ref = new BPDDependencyArtifactRefImpl(id, this);
      ref.setRefId(refId);
      // refType is autoboxed to Integer; 0 and 1 match the REF_TYPE constants of the artifact
      // reference.
      ref.setRefType(refType);
      artifactReferences.add(ref);
      // The reference is listed and its add event fires before its pairs exist; each pair then
      // fires its own add event from the reference.
      fireObjectAdded(ref);   
      // Pairs are created in the HashMap's iteration order, not insertion order; an empty map
      // gives a reference without pairs, and a null map throws NullPointerException after the
      // reference is already added.
      for(String name : nameValuePairs.keySet()){
         ref.createNameValuePair(name, nameValuePairs.get(name));
      }
      return ref;
   }  
   
   /**
    * Create artifactReference with given bpmnId during restore from persistence.
    * 
    * @param bpmnId the id of the new artifactReference
    *
    * @return new BPDDependencyArtifactRefImpl with given bpmnId
    */
   protected BPDDependencyArtifactRefImpl createForRestoreArtifactReference(BPDObjectIdImpl bpmnId, Element element)
                                                          throws BpmnException
   {
      String METHOD_NAME = "createForRestoreArtifactReference";
      if (logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreArtifactReference(" + element + ")" );
      }      
      
      BPDDependencyArtifactRefImpl artifactReference = new BPDDependencyArtifactRefImpl(bpmnId, this);
      
      // Adds and fires only when no equal reference is already listed; the new object is returned
      // even when it was not added.
      if (! artifactReferences.contains(artifactReference))
      {
         artifactReferences.add(artifactReference);
         fireObjectAdded(artifactReference);
      }
      return artifactReference;
   }

   /**
    * Returns false and fires nothing when the reference is not in this summary.
    */
   public boolean remove(BPDDependencyArtifactRefImpl artifactReference)
   {
      if (artifactReferences.contains(artifactReference))
      {
         artifactReferences.remove(artifactReference);
         fireObjectRemoved(artifactReference);
         return true;
      }
      else
         return false;
   }

}
