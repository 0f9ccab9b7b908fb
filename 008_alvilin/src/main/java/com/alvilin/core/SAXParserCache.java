/*
 * A thread-shared pool of SAX XMLReader instances, guarded by the class lock on both methods.
 * borrowReader hands out an idle reader and builds a Xerces SAXParser by reflection when none is
 * idle. returnReader puts a reader back for reuse. A reader that is never returned is simply not
 * reused, and the pool grows only through returns.
 */
package com.alvilin.core;

import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class SAXParserCache {

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	private static final String CLASS_NAME = SAXParserCache.class.getName();

	/**
	 * Idle readers in order of return: borrowing takes index 0 and returning appends, so the
	 * oldest returned reader is reused first.
	 */
	private static ArrayList readers = new ArrayList();

	private static SAXParserFactory factory = null;

	public static synchronized XMLReader borrowReader() throws AlraNoException
	{
		final String METHOD_NAME = "borrowReader";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "borrowReader() cache holds " + readers.size() );       
		}
		XMLReader r;
		try {
			// A new reader is added and then removed below, so the empty path and the non-empty
			// path both leave through the same removal.
			if (readers.size() == 0) {
				if (factory == null) {
					factory = SAXParserFactory.newInstance();
				}
				// Xerces is loaded by name. If it is absent or cannot be instantiated, the error
				// surfaces as a AlraNoException.
				r = (XMLReader)Class.forName("org.apache.xerces.parsers.SAXParser").newInstance();
				readers.add(r);
				if (logger.isLoggable(Level.FINE)) {
					logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "borrowReader() build a " + r.getClass().getName() );
				}
			}
		}
		catch( FactoryConfigurationError fce ) {
			throw new AlraNoException( "SAXPARSERCACHE_FACTORY_CONFIGURATION_ERROR", fce );
		}
		catch( ClassNotFoundException cnfe ) {
			throw new AlraNoException( "SAXPARSERCACDE_CLASS_NOT_FOUND_EXCEPTION", cnfe );
		}
		catch( InstantiationException ie ) {
			throw new AlraNoException( "SAXPARSERCACDE_INSTANTIATION_EXCEPTION", ie );
		}
		catch( IllegalAccessException iae ) {
			throw new AlraNoException( "SAXPARSERCACDE_ILLEGAL_ACCESS_EXCEPTION", iae );
		}
		r = (XMLReader)readers.remove(0);
		return r; 
	}

	public static synchronized void returnReader(XMLReader r)
	{
		final String METHOD_NAME = "returnReader";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "returnReader() cache holds " + readers.size() );       		
		}
		readers.add(r);        
	}
}
