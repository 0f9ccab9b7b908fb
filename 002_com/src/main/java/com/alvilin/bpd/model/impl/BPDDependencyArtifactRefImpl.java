/*
 * Represents one artifact reference inside a dependency summary: a reference id and a reference
 * type, inherited with their XML, validation and cloning from the generated base class, plus an
 * owned list of name-value pairs. Pairs enter the list through createNameValuePair when built in
 * code, or through createForRestoreNameValuePair when the base class restores them from XML. They
 * leave it through remove, and every list change fires an add or remove event. When dependencies
 * are remapped, the reference id is rewritten if the map holds it.
 */
package com.alvilin.bpd.model.impl;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDDependencyArtifactRefImpl extends BPDDependencyArtifactRefImplAG implements Serializable
{
   // Serialization UID
   private static final long serialVersionUID = -4341906202710773027L;
   
   /**
    * Name of the XML element this object is stored under, returned by getElementName.
    */
   public final static String ELEMENT_NAME = "artifactReference";
   
   /**
    * Values for refType; the base class initialises refType to 0, so a new reference has
    * REF_TYPE_CASE_PROPERTY until setRefType is called.
    */
   public static final int REF_TYPE_CASE_PROPERTY = 0;
   public static final int REF_TYPE_BPMN_REF = 1;

   // name value pair keys
   public static final String KEY_MIME_TYPE = "mimeType";
   /**
    * Keys used as pair names; createNameValuePair does not check names, so any string may be
    * stored.
    */
   public static final String KEY_EXTERNAL_ID = "externalId";
   public static final String KEY_EXTERNAL_OPERATIONID = "operationId";

   public static final String VALUE_MIME_TYPE_XSD = "xsd";
   public static final String VALUE_MIME_TYPE_WSDL = "wsdl";
   public static final String VALUE_MIME_TYPE_SWAGGER = "swagger"; 

   public static final String VALUE_MIME_TYPE_PROCESS = "process";
   public static final String VALUE_MIME_TYPE_SERVICE = "service";
   public static final String VALUE_MIME_TYPE_ITEM = "item";
   public static final String VALUE_MIME_TYPE_MSG = "msg";
   public static final String VALUE_MIME_TYPE_SCHEMA = "schema";
   public static final String VALUE_MIME_TYPE_EA = "externalActivity";
   public static final String VALUE_MIME_TYPE_INLINE_USER_TASK = "inlineUserTask";
   
   private static Logger logger = Logger.getLogger(com.alvilin.bpd.model.impl.BPDDependencyArtifactRefImpl.class.getName(), "WLEPIIMessages");
   static
   {
      LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }
   
   private static final String CLASS_NAME = BPDDependencyArtifactRefImpl.class.getName();

   /**
    * Owning summary; remove() delegates to it, so it must be non-null for removal to work.
    */
   private final BPDDependencySummaryImpl parent;
   
   protected BPDDependencyArtifactRefImpl(BPDObjectIdImpl id, BPDDependencySummaryImpl parent)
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
      return null;
   }

   public List getNameValuePairs()
   {
      // Read-only view over the live list: callers see later changes but cannot make them, so all
      // changes go through the create and remove methods that fire events.
      return Collections.unmodifiableList(nameValuePairs);
   }

   /**
    * Get nameValuePair with given bpmnId.
    * 
    * @param bpmnId the id to look for
    *
    * @return this artifact reference's nameValuePair with given bpmnId, null if not found.
    */
   protected BPDDependencyNameValuePairImpl getNameValuePair(BpmnObjectId bpmnId)
   {
      // Linear scan comparing ids with equals; the base class's restore uses it to decide whether
      // an XML child updates an existing pair or needs a new one.
      Iterator it = getNameValuePairs().iterator();
      while (it.hasNext()) {
         BPDDependencyNameValuePairImpl nvp = (BPDDependencyNameValuePairImpl) it.next();
         if (nvp.getBpmnId().equals(bpmnId)) {
            return nvp;
         }
      }
      return null;
   }

   /**
    * Create nameValuePair with given bpmnId during restore from persistence.
    * 
    * @param bpmnId the id of the new nameValuePair
    *
    * @return new nameValuePair of this artifact reference with given bpmnId
    */
   protected BPDDependencyNameValuePairImpl createForRestoreNameValuePair (BPDObjectIdImpl bpmnId, Element element)
                                                          throws BpmnException
   {
      String METHOD_NAME = "createForRestoreNameValuePair";
      if (logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreNameValuePair(" + element + ")" );
      }      
      
      // The id comes from the persisted XML rather than the factory, and the element is only
      // logged; name and value stay null here.
      BPDDependencyNameValuePairImpl nvp = new BPDDependencyNameValuePairImpl(bpmnId, this);
      
      // Adds only when no equal pair is already listed, so the event fires at most once; the new
      // object is returned either way.
      if (! nameValuePairs.contains(nvp))
      {
         nameValuePairs.add(nvp);
         fireObjectAdded(nvp);
      }
      return nvp;
   }

   /**
    * Create a new nameValuePair and add it to this BPDDependencyArtifactRefImpl.
    * @return newly created BPDDependencyNameValuePairImpl
    */
   public BPDDependencyNameValuePairImpl createNameValuePair(String name, String value)
   {
      // A fresh id is drawn for every call, so a second pair with an existing name is added as a
      // duplicate rather than replacing the first.
      BPDObjectIdImpl id = BPDBusinessProcessDiagramFactory.getInstance().getNextId();
      BPDDependencyNameValuePairImpl nvp = new BPDDependencyNameValuePairImpl(id, this);
      nvp.setName(name);
      nvp.setValue(value);
      nameValuePairs.add(nvp);
      fireObjectAdded(nvp);
      return nvp;
   }

   public void remove()
   {
      parent.remove(this);
   }

   public boolean remove(BPDDependencyNameValuePairImpl nameValuePair)
   {
      // Returns false and fires nothing when the pair is not in this list, for example when it was
      // already removed.
      if (nameValuePairs.contains(nameValuePair))
      {
         nameValuePairs.remove(nameValuePair);
         fireObjectRemoved(nameValuePair);
         return true;
      }
      else
         return false;
   }
   
   @SuppressWarnings("unchecked")
   @Override
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      boolean rc= false;
      
      // The base class first lets each pair update; results are ORed, so any change makes the call
      // return true.
      rc |= super.updateExternalDependencies(dependencyUpdates);
      
      if (refId!=null) 
      {
         // refId is stored as an external string and is parsed to a Reference to look it up as a
         // key.
         Reference key = Reference.fromExternalString(refId);
         if (dependencyUpdates.containsKey(key))
         {
            Reference ref = dependencyUpdates.get(key);
            // Example: if refId parses to reference A and the map holds A to B, refId becomes B's
            // external string, a refId change event fires and true is returned; with no entry for
            // A, refId is kept.
            setRefId(Reference.toExternalString(ref));
            rc = true;
         }
      }
      
      return rc;
   }

}
