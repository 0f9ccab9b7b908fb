/*
 * Turns XML into model objects through JAXB, caching one JAXBContext per context-path string for
 * the life of the class so the costly context build happens once per key. unmarshal asks the
 * shared instance for a fresh Unmarshaller, which fetches or builds the cached context; each step
 * logs its elapsed milliseconds at FINEST. The cache is a static map, so every caller shares it
 * whichever instance it holds.
 */
package com.alvilin.client.persistence.util;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.logger.WLELoggerConstants;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class JAXBHelper {
    public static final String COPYRIGHT = "(C) Copyright Example Corporation 2015.";
    /**
     * A colon-separated list of package names, the context-path form that
     * JAXBContext.newInstance(String) accepts.
     */
    public static final String PACKAGES = "com.ibm.bpmsdk.model.bpmn20:com.ibm.bpmsdk.model.bpmn20.ibmext:com.ibm.bpmsdk.model.bpmn20.ibmextservice:com.ibm.bpmsdk.model.bpmn20.ibmextauth:com.ibm.bpmsdk.model.uitheme:com.ibm.bpmsdk.model.coach:com.ibm.bpmsdk.model.bpmn20.ibmwleext:com.ibm.bpmsdk.model.bpmn20.ibmcaseext:com.ibm.bpmsdk.model.bpmn20.vocabularyext:com.ibm.bpmsdk.model.bpmn20.bwlextensions:com.ibm.bpmsdk.model.links:com.ibm.bpmsdk.model.tagging"; 
    private static final String CLASS_NAME = JAXBHelper.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);
    
    static {
        // Associate the logger with the WLE log group
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }    
    
    private static JAXBHelper instance = new JAXBHelper();
    /**
     * Keys are the exact strings passed in, so the same packages listed in a different order build
     * and hold a separate context.
     */
    private static Map<String, JAXBContext> JAXBContextMap = new ConcurrentHashMap<String, JAXBContext>();
    
    public static JAXBHelper getInstance(){
        return instance;
    }
    
    public JAXBContext getJAXBContext(String strPackage) throws JAXBException {
        final String METHOD_NAME = "getJAXBContext";
        
        long startTime = System.currentTimeMillis();
        // Lock-free read of a ConcurrentHashMap; the locked re-check below keeps two threads from
        // both building a context for one key.
        JAXBContext jc = JAXBContextMap.get(strPackage);
        if (jc == null) {
            synchronized(JAXBContextMap) {
                jc = JAXBContextMap.get(strPackage);
                if (jc == null) {
                    // If newInstance throws, nothing is stored, so a later call for the same key
                    // tries again.
                    jc = JAXBContext.newInstance(strPackage);                    
                    JAXBContextMap.put(strPackage, jc);
                }
            }
        }
        
        // The timing covers the cache lookup too, so a cache hit logs close to zero.
        long timeSpent = System.currentTimeMillis() - startTime;
        if (logger.isLoggable(Level.FINEST)) {
        	logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Time spent for getJAXBContext: " + timeSpent);
        }
        return jc;
    }
    
    public Unmarshaller getUnmarshaller(String strPackage) throws JAXBException{                              
        final String METHOD_NAME = "getUnmarshaller";
        
        JAXBContext jc = getJAXBContext(strPackage);
        
        long startTime = System.currentTimeMillis();
        
        // A new Unmarshaller is made on each call because JAXB unmarshallers are not thread-safe,
        // while the cached context they come from can be shared.
        Unmarshaller unmarshaller = jc.createUnmarshaller();
        
        long timeSpent = System.currentTimeMillis() - startTime;
        if (logger.isLoggable(Level.FINEST)) {
        	logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Time spent for createUnmarshaller: " + timeSpent);
        }
                        
        return unmarshaller;    
    }
    
    private Marshaller getMarshaller(String packages, String domainName, Map<String, String> customNSPrefixMap) throws JAXBException {
        final String METHOD_NAME = "getMarshaller";
        
        JAXBContext jc = getJAXBContext(packages);
        
        long startTime = System.currentTimeMillis();
        
        Marshaller marshaller = jc.createMarshaller();
        // Output is written as UTF-8 whatever the platform default encoding is.
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
                
        long timeSpent = System.currentTimeMillis() - startTime;
        if (logger.isLoggable(Level.FINEST)) {
        	logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Time spent for createMarshaller: " + timeSpent);
        }
        
        return marshaller;
    }        

    public Object unmarshal(String packages, InputStream in) throws JAXBException {
    	final String METHOD_NAME = "unmarshal";
    	
        // Goes through the singleton, so the context lookup uses the same static cache regardless
        // of which instance this method runs on.
        Unmarshaller unmarshaller = getInstance().getUnmarshaller(packages);
        
        long startTime = System.currentTimeMillis();
        
        Object obj = unmarshaller.unmarshal(in);
        
        long timeSpent = System.currentTimeMillis() - startTime;
        if (logger.isLoggable(Level.FINEST)) {
        	logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Time spent for unmarshaller.unmarshal: " + timeSpent);
        }
        
        // When the root element is returned wrapped, for example for a type without its own
        // root-element mapping, the wrapper is stripped so callers always get the model object
        // itself.
        if (obj instanceof JAXBElement) {
        	obj = ((JAXBElement)obj).getValue();
        }
        
        return obj;
	}
}
