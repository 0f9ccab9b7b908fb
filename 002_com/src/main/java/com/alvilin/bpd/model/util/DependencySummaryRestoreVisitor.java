package com.alvilin.bpd.model.util;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFromXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * Implementation of BPDVisitor to re-hydrate a BPDDependencySummary from XML
 */
public class DependencySummaryRestoreVisitor implements BPDVisitor
{
   private Element currentElement;

   // a HashMap to be passed in to elements so they can register updates once their
   // objectids have been matched with an object of the same kind in the process app
   private HashMap updates = new HashMap();

   public DependencySummaryRestoreVisitor(Element currentElement)
   {
      this.currentElement = currentElement;
   }

   public Map getUpdates()
   {
      return updates;
   }

   public void preVisit(String key, Object o) throws com.alvilin.bpd.model.bpmn.BpmnException
   {
   }

   /**
    * Only objects that implement BPDFromXML are filled in, and always from the element currently
    * set as parent; every other object is skipped.
    */
   public void visit(String elementName, Object o) throws com.alvilin.bpd.model.bpmn.BpmnException
   {
      if (o instanceof BPDFromXML)
      {
         ((BPDFromXML)o).propertiesFromXML(currentElement);
      }
   }

   public void postVisit(String key, Object o) throws BpmnException
   {
   }

   public Element getParentElement()
   {
      return currentElement;
   }

   /**
    * The traversal moves this element as it descends, so each visit reads the element that matches
    * its own level.
    */
   public void setParentElement(Element newElement)
   {
      currentElement = newElement;
   }

   /**
    * Merges updates into the shared map; a later entry with the same key replaces an earlier one.
    */
   public void recordUpdates(Map _updates)
   {
      updates.putAll(_updates);
   }
}
