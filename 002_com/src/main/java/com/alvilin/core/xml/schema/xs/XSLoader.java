/*
 * Loads XML Schema documents with a single Xerces XMLSchemaLoader and combines the resulting
 * grammars into one XSModel. Callers may set an entity resolver and a warning handler before
 * calling load. Both of these, along with the feature set fixed at construction, are pushed into
 * the loader at the start of every load. Errors and fatal errors from the parser are rethrown by
 * the inner proxy handler and surface as XSException, so one bad source fails the whole load,
 * while warnings are collected for getWarnings. getAnnotations is a stateless helper that fetches
 * the annotations of many schema component kinds.
 */
package com.alvilin.core.xml.schema.xs;

import com.ibm.bpm.delegate.WLEXSModelImpl;
import com.alvilin.logger.WLELoggerConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLErrorHandler;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParseException;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeGroupDefinition;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSFacet;
import org.apache.xerces.xs.XSIDCDefinition;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSModelGroupDefinition;
import org.apache.xerces.xs.XSMultiValueFacet;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSWildcard;

public class XSLoader {
    private static Logger logger = Logger.getLogger(
            WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    /**
     * Source-class name passed to the logger's entering and exiting records of load and
     * loadGrammar.
     */
    private static final String CLASS_NAME = XSLoader.class.getName();
    
    /**
     * Xerces feature enabled by default on every instance; load fails if the loader still reports
     * it disabled after setting it.
     */
    public static final String GENERATE_SYNTHETIC_ANNOTATIONS_FEATURE = "http://apache.org/xml/features/generate-synthetic-annotations";

    private XMLEntityResolver entityResolver;
    private XMLErrorHandler errorHandler;
    /**
     * This proxy, not the caller's handler, is what the loader receives; it owns the warning list
     * and forwards warnings to errorHandler.
     */
    private ErrorHandlerProxy errorHandlerProxy;
    /**
     * Created once and reused by every load call, so all loads on one instance go through the same
     * loader object.
     */
    private XMLSchemaLoader loader;
    /**
     * Features switched on before each load; being a set, adding the default feature again has no
     * effect.
     */
    private Set<String> features;
    
    public XSLoader() {
        features = new HashSet<String>();
        this.errorHandlerProxy = new ErrorHandlerProxy();
        this.loader = new XMLSchemaLoader();
        features.add(GENERATE_SYNTHETIC_ANNOTATIONS_FEATURE);
    }
    /**
     * Starts from the default feature set and adds the given ones; the argument must be non-null
     * because HashSet.addAll throws on null.
     */
    public XSLoader(Set<String> additionalFeatures) {
        this();
        features.addAll(additionalFeatures);
    }
    
    /**
     * Only stored here; the loader receives it at the next load call, so a change between loads
     * takes effect on the following one.
     */
    public void setEntityResolver(XMLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }
    
    public XMLEntityResolver getEntityResolver() {
        return entityResolver;
    }

    public XMLErrorHandler getErrorHandler() {
        return errorHandler;
    }
    
    /**
     * This handler receives only warnings, through the proxy; errors and fatal errors never reach
     * it because the proxy rethrows them first.
     */
    public void setErrorHandler(XMLErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
    
    public XSModel load(Collection<XMLInputSource> sources) throws XSException {
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "load(Collection)");                		
        }
        if (logger.isLoggable(Level.FINE)) {
            for (XMLInputSource is : sources) {
                logger.log(Level.FINE, "sources =" + is.toString());
            }
        }
        // Features are reapplied on every call; with the default set plus one added feature, two
        // setFeature calls run, each checked by getFeature.
        for(String feature : features) {
            loader.setFeature(feature, true);
            if (!loader.getFeature(feature)) {
                throw new XSException("XML Schema Loader configuration error, couldn't enable '"
                        + feature + "' feature.");
            }
        }
        loader.setEntityResolver(entityResolver);
        // Installing the proxy is what makes errors abort the load and warnings get recorded.
        loader.setErrorHandler(errorHandlerProxy);
        int length = sources.size();
        // An empty collection still yields a model, built over a zero-length grammar array, rather
        // than null; features and handlers have already been set on the loader.
        if (length == 0) {
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "length == 0, sending back empty model");
            }
            SchemaGrammar[] gs = new SchemaGrammar[0];
            return new WLEXSModelImpl(gs);
        }
        
        // One grammar per source, stored in iteration order: for three sources, gs[0], gs[1] and
        // gs[2] match the first, second and third items from the iterator. A failing source throws
        // out of the loop, so no partial model is returned.
        SchemaGrammar[] gs = new SchemaGrammar[length];
        Iterator<XMLInputSource> sourcesIter = sources.iterator();
        for (int i = 0; i < length; ++i) {
            XMLInputSource source = sourcesIter.next();
            gs[i] = loadGrammar(loader, source);
        }
        XSModel xsModel = new WLEXSModelImpl(gs);
        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "load(Collection)");
        }
        return xsModel; 
    }
    
    private SchemaGrammar loadGrammar(XMLSchemaLoader loader, XMLInputSource source) 
    throws XSException {
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "loadGrammar(XMLSchemaLoader, XMLInputSource)");
        }
        try {
            if (logger.isLoggable(Level.FINE)) { 
                logger.exiting(CLASS_NAME, "loadGrammar(XMLSchemaLoader, XMLInputSource)");
            }
            return ( SchemaGrammar) loader.loadGrammar(source);
        }
        catch (XMLParseException ex) {
            throw new XSException(ex.toString(), ex);
        }
        catch (IOException ex) {
            throw new XSException(ex.toString(), ex);
        }
    }
        
    /**
     * Returns the proxy's own list, which grows across load calls on this instance and is not
     * cleared here.
     */
    public Collection<XSException> getWarnings() {
        return errorHandlerProxy.getWarnings();
    }
    
    /**
     * Each listed component kind declares its own getAnnotations, with no shared interface, which
     * is why the code uses an instanceof chain; any other kind, or null, gives null.
     */
    public static XSObjectList getAnnotations(XSObject comp) {
        if (comp instanceof XSComplexTypeDefinition) {
            return ((XSComplexTypeDefinition) comp).getAnnotations();
        } else if (comp instanceof XSSimpleTypeDefinition) {
            return ((XSSimpleTypeDefinition) comp).getAnnotations();
        } else if (comp instanceof XSElementDeclaration) {
            return ((XSElementDeclaration) comp).getAnnotations();
        } else if (comp instanceof XSAttributeDeclaration) {
            return ((XSAttributeDeclaration) comp).getAnnotations();
        } else if (comp instanceof XSAttributeGroupDefinition) {
            return ((XSAttributeGroupDefinition) comp).getAnnotations();
        } else if (comp instanceof XSAttributeUse) {
            return ((XSAttributeUse) comp).getAnnotations();
        } else if (comp instanceof XSWildcard) {
            return ((XSWildcard) comp).getAnnotations();
        } else if (comp instanceof XSModelGroup) {
            return ((XSModelGroup) comp).getAnnotations();
        } else if (comp instanceof XSModelGroupDefinition) {
            return ((XSModelGroupDefinition) comp).getAnnotations();
        } else if (comp instanceof XSIDCDefinition) {
            return ((XSIDCDefinition) comp).getAnnotations();
        } else if (comp instanceof XSFacet) {
            return ((XSFacet) comp).getAnnotations();
        } else if (comp instanceof XSMultiValueFacet) {
            return ((XSMultiValueFacet) comp).getAnnotations();
        } else if (comp instanceof XSParticle) {
            return ((XSParticle) comp).getAnnotations();
        } else {
            return null;
        }
    }
    
    /**
     * Every error and fatal error aborts the parse by rethrowing the exception. A warning is
     * recorded and forwarded to the user's handler, if one is set, and the parse goes on.
     */
    private class ErrorHandlerProxy implements XMLErrorHandler {
        /**
         * Filled only by warning; each entry wraps the parse exception's message and keeps that
         * exception as its cause.
         */
        private List<XSException> warnings = new ArrayList<XSException>();
        
        public List<XSException> getWarnings() {
            return warnings;
        }
        public void error(String domain, String key,
                XMLParseException exception) throws XNIException {
            throw exception;
        }
        public void fatalError(String domain, String key,
                XMLParseException exception) throws XNIException {
            throw exception;
        }
        public void warning(String domain, String key,
                XMLParseException exception) throws XNIException {
            XSException warning = new XSException(exception.getMessage(), exception);
            warnings.add(warning);
            if (errorHandler != null) {
                errorHandler.warning(domain, key, exception);
            }
        }
    }
}
