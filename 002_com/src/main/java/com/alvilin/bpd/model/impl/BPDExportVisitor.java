/*
 * Builds a JDOM element tree while a BPD model is walked. preVisit creates a child element for the
 * object and moves into it, visit writes the object's content into the current element, and
 * postVisit moves back to the parent. Flow components and connections export themselves with the
 * export context, and other BPDToXML objects write their properties. The currentElement cursor is
 * shared across calls, so each preVisit for one of these types needs a matching postVisit.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDToXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

import org.jdom.Element;

public class BPDExportVisitor implements BPDVisitor
{
    private static Logger logger = Logger.getLogger(
        WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private final static String CLASS_NAME = BPDExportVisitor.class.getName();
    /**
     * Cursor into the tree being built; it starts at the element given to the constructor and
     * moves down and up with the visit calls.
     */
    private Element currentElement;
    private ExportImportContext exportImportContext;

    public BPDExportVisitor(Element currentElement, ExportImportContext exportImportContext)
    {
        this.currentElement = currentElement;
        this.exportImportContext = exportImportContext;
    }

    @Override public void preVisit(String propertyName, Object obj)
        throws BpmnException
    {
        // All three branches do the same thing, and the first two also cast to BPDToXML; objects
        // of none of these types get no element, and postVisit leaves the cursor alone for them
        // too.
        if(obj instanceof BPDFlowComponentModel)
        {
            Element newElement = ((BPDToXML) obj).createElement(propertyName);
            currentElement.addContent(newElement);
            currentElement = newElement;
        }
        else if(obj instanceof BPDConnectionModel)
        {
            Element newElement = ((BPDToXML) obj).createElement(propertyName);
            currentElement.addContent(newElement);
            currentElement = newElement;
        }
        else if(obj instanceof BPDToXML)
        {
            Element newElement = ((BPDToXML) obj).createElement(propertyName);
            currentElement.addContent(newElement);
            currentElement = newElement;
        }
    }

    @Override public void visit(String propertyName, Object obj)
        throws BpmnException
    {
        if(obj instanceof BPDFlowComponentModel)
        {
            try
            {
                ((BPDFlowComponentModel) obj).export(this.currentElement, exportImportContext);
            }
            catch (ExportImportException e)
            {
                // Wraps the export failure in BpmnException, the only checked exception the
                // visitor methods declare.
                throw new BpmnException("WRAPPED_EXCEPTION", e);
            }
        }
        else if(obj instanceof BPDConnectionModel)
        {
            try
            {
                ((BPDConnectionModel) obj).export(currentElement, exportImportContext);
            }
            catch (ExportImportException e)
            {
                throw new BpmnException("WRAPPED_EXCEPTION", e);
            }
        }
        else if(obj instanceof BPDToXML)
        {
            ((BPDToXML) obj).propertiesToXML(currentElement);
        }
    }

    @Override public void postVisit(String propertyName, Object obj)
        throws BpmnException
    {
        if(obj instanceof BPDFlowComponentModel)
        {
            // Moves the cursor back up, undoing the descent made in preVisit for the same object.
            currentElement = currentElement.getParentElement();
        }
        else if(obj instanceof BPDConnectionModel)
        {
            this.currentElement = currentElement.getParentElement();
        }
        else if(obj instanceof BPDToXML)
        {
            currentElement = currentElement.getParentElement();
        }
    }

    /**
     * Returns the current cursor, which is the constructor's element again only after balanced pre
     * and post visits.
     */
    @Override public Element getParentElement()
    {
        return currentElement;
    }

    @Override public void setParentElement(Element element)
    {
        this.currentElement = element;
    }
}
