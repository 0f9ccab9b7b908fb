package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.autogen.BPMEventPOAutoGen;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.SAXBuilderPool;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Persistence object for a BPM event; the parsed form of the additionalData XML is cached in a
 * transient field.
 */
public class BPMEventPO extends BPMEventPOAutoGen {

    public static final String COPYRIGHT =
      "\n\n(C) Copyright IBM Corporation 2013, 2015.\n\n"; //$NON-NLS-1$

    /**
    * Generated serial version UID
    */
    private static final long serialVersionUID = 2621974668367646946L;

   private static final String CLASS_NAME = BPMEventPO.class.getName();
   private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages"); //$NON-NLS-1$
   static
   {
      LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }
    
    /**
     * Common types of BPMEventPO
     */
    public static final Integer START_TYPE = Integer.valueOf(0);
    public static final Integer INTERMEDIATE_TYPE = Integer.valueOf(1);
    public static final Integer END_TYPE = Integer.valueOf(2);
    public static final Integer DOCUMENT_TYPE = Integer.valueOf(0);
    public static final Integer CONTENT_EVENT = Integer.valueOf(1);
    
    /**
     * Transient, so a deserialized copy starts with null and parses again on first use;
     * setAdditionalData clears it as well.
     */
    private transient BPDBeanPropertiesImpl bpmEventData = null;
    
     
    /**
     * Parses the XML document describing the BPMEventPO's data
     * if necessary and returns the bpmEventData object and
     * caches it until the additionalData field is changed.
     *
     * @param bpd The bpd to load data for
     * @return the bpmEventData object, or null if there is no additional data
     * @throws BpmnException 
     */
    public BPDBeanPropertiesImpl getBpmEventData(BpmnBusinessProcessDiagram bpd) throws BpmnException
    {
        final String METHOD_NAME = "getBpmEventData"; //$NON-NLS-1$
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, bpd);
        }
        
        // A cached result is returned as is, even when a different bpd is passed than the one used
        // to build it.
        BPDBeanPropertiesImpl returnValue = bpmEventData;
        
        // check if bpmEventData needs to be parsed
        if (returnValue == null)
        {
            String addData = this.getAdditionalData();
            // Null or empty additional data returns null and caches nothing.
            if (addData != null && addData.length() > 0)
            {
               // Trimmed because leading whitespace before an XML declaration makes the parser
               // fail.
               StringReader sr = new StringReader(addData.trim());
               if (logger.isLoggable(Level.FINE)) {
                  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "sr=" + sr); //$NON-NLS-1$
               }
               
               SAXBuilder sb = SAXBuilderPool.getSaxBuilder();
               try
               {
                   Document doc = sb.build(sr);
                   Element rootElement = doc.getRootElement();
                   // The builder goes back to the pool as soon as the document is built; it is not
                   // needed for the conversion below.
                   SAXBuilderPool.returnSaxBuilder(sb);
                   // Make sure the SAXBuilder in the finally block doesn't return the SAXBuilder twice.
                   sb = null;
                   
                   if (logger.isLoggable(Level.FINE)) {
                      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "rootElement=" + rootElement); //$NON-NLS-1$
                   }
                   
                   // Now let's convert the XML to an impl object
                   returnValue = XMLHelper.bpmEventDataFromXML(rootElement, this, bpd);
                   bpmEventData = returnValue;
               }
               catch(Exception ioe)
               {
                  // Parse and conversion failures alike are wrapped in BpmnException, and the
                  // cache is left empty so the next call tries again.
                  throw new BpmnException(ioe);
               }
               finally
               {
                  if (sb != null)
                  {
                     // Only reached when parsing failed before the builder was returned
                     SAXBuilderPool.returnSaxBuilder(sb);
                  }
               }
            }
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME, returnValue);
        }
        return returnValue;
    }
    
    
    @Override
    public void setAdditionalData(String newValue)
    {
        // Cache is cleared before the new value is stored, so the next getBpmEventData call parses
        // the new XML.
        this.bpmEventData = null;
        super.setAdditionalData(newValue);
    }
}
