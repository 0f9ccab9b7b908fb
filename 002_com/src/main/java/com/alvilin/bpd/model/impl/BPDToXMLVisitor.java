/*
 * Builds a JDOM element tree during a BPD walk by moving a cursor element: preVisit appends a
 * child element for each BPDToXML object and descends into it, visit writes that object's
 * properties onto the cursor, and postVisit climbs back to the parent. The pre and post calls must
 * pair up so the cursor ends where it started. Objects that are not BPDToXML are only logged and
 * leave the cursor unchanged.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDToXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Constructs an JDOM document tree out of a BPD.
 */
public class BPDToXMLVisitor implements BPDVisitor
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = BPDExportVisitor.class.getName();

   /**
    * Cursor element; it starts at the constructor's element and moves down and up as objects are
    * entered and left.
    */
   private Element currentElement = null;

   /**
    * Constructs the visitor with the element new elements are added to.
    * @param currentElement
    */
   public BPDToXMLVisitor(Element currentElement)
   {
      this.currentElement = currentElement;
   }

   public void preVisit(String propertyName, Object obj) throws BpmnException
   {
      if (obj instanceof BPDToXML)
      {
         Element newElement = ((BPDToXML) obj).createElement(propertyName);
         currentElement.addContent(newElement);
         currentElement = newElement;
      }
      else
         logger.log(Level.WARNING, "process_server.src_clnt.bpdtoxmlvisitor.previsit", new Object[] {propertyName, obj});
   }

   public void visit(String propertyName, Object obj) throws BpmnException
   {
      if (obj instanceof BPDToXML)
         ((BPDToXML) obj).propertiesToXML(currentElement);
      else
         logger.log(Level.WARNING, "process_server.src_clnt.bpdtoxmlvisitor.visit", new Object[] {propertyName, obj});
   }

   public void postVisit(String propertyName, Object obj) throws BpmnException
   {
      // Undoes the descent made in preVisit for the same object.
      if (obj instanceof BPDToXML)
         currentElement = currentElement.getParentElement();
      else
         logger.log(Level.WARNING, "process_server.src_clnt.bpdtoxmlvisitor.postvisit", new Object[] {propertyName, obj});
   }

   /**
    * Returns the current cursor, which equals the starting element only after every preVisit has
    * been matched by a postVisit.
    */
   public Element getParentElement()
   {
      return currentElement;
   }

   public void setParentElement(Element aParentElement)
   {
      currentElement = aParentElement;
   }
}
