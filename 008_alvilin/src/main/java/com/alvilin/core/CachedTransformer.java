/*
 * Compiles an XSL stylesheet once into Templates with Xalan's SAXTransformerFactory, then hands
 * out a new TransformerHandler from those templates on each getTransformer call. The File
 * constructor records the file's last-modified time for callers to compare. The InputStream
 * constructor goes through init, which also installs a resolver that loads xsl imports and
 * includes from the classpath under a configured prefix. Compile failures are logged with the
 * source and rethrown unchanged. Subclasses can use the protected no-argument constructor, call
 * init themselves and override getNewUriResolver.
 */
package com.alvilin.core;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.processor.TransformerFactoryImpl;

/**
 * CachedTransformer contains a cached version of the xsl stylesheet so
 * that it does not have to recreate templates for each transformation.
 */
public class CachedTransformer {
    private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = CachedTransformer.class.getName();
    Templates templates;
    SAXTransformerFactory factory;
    long lastModified;

    public CachedTransformer(File file) throws TransformerConfigurationException {
        final String METHOD_NAME = "CachedTransformer";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "CachedTransformer(" + file + ")");
        }

        // Captured before compiling; the stream path never sets it, so it stays 0 there.
        this.lastModified = file.lastModified();

        // Xalan's implementation is a SAXTransformerFactory, which provides newTransformerHandler.
        factory = new TransformerFactoryImpl();

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "SAXTransformerFactory is a " + factory.getClass().getName());
        }
        // We only need to load the xsl stylesheet to create the templates
        // once.
        try {
            // No URI resolver is installed on this path, so imports are resolved by the factory's
            // default handling relative to the file.
            templates = factory.newTemplates(new StreamSource(file));
            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Template created. ClassName = " + templates.getClass().getName());
            }
        } catch (TransformerConfigurationException tce) {
            WLELoggerUtils.logError(logger, "core.exception", new Object[]{file, tce}, tce);
            throw tce;
        } catch (RuntimeException re) {
            WLELoggerUtils.logError(logger, "core.RuntimeException", new Object[]{file, re}, re);
            throw re;
        } catch (Error e) {
            WLELoggerUtils.logError(logger, "core.CachedTransformerError", new Object[]{file, e}, e);
            throw e;
        }
    }

    /**
     * Leaves factory and templates null; a subclass must call init before getTransformer.
     */
    protected CachedTransformer() {
	}

    public CachedTransformer(InputStream is) throws TransformerConfigurationException {

        final String METHOD_NAME = "CachedTransformer";

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "CachedTransformer(" + is + ")");
        }

        init(is);
    }

    protected void init(InputStream is) throws TransformerConfigurationException {
        final String METHOD_NAME = "init";

        factory = new TransformerFactoryImpl();

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "SAXTransformerFactory is a " + factory.getClass().getName());
        }

        // The resolver must be set before newTemplates, because imports and includes are resolved
        // while the stylesheet compiles.
        factory.setURIResolver(getNewUriResolver());

        // We only need to load the xsl stylesheet to create the templates
        // once.
        try {
            templates = factory.newTemplates(new StreamSource(is));

            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Template created. ClassName = " + templates.getClass().getName());
            }
        } catch (TransformerConfigurationException tce) {
            WLELoggerUtils.logError(logger, "core.exception", new Object[]{is, tce}, tce);
            throw tce;
        } catch (RuntimeException re) {
            WLELoggerUtils.logError(logger, "core.RuntimeException", new Object[]{is, re}, re);
            throw re;
        } catch (Error e) {
            WLELoggerUtils.logError(logger, "core.CachedTransformerError", new Object[]{is, e}, e);
            throw e;
        }
    }

    /**
     * Under JAXP, shared Templates can be reused, while each returned handler serves a single
     * transformation.
     */
    public TransformerHandler getTransformer() throws AlraNoException {
        final String METHOD_NAME = "getTransformer";
        try {
            TransformerHandler result = factory.newTransformerHandler(templates);
            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "TransformerHandler created. ClassName = " + result.getClass().getName());
            }
            return result;
        } catch (TransformerConfigurationException tce) {
            // A configuration failure is wrapped in AlraNoException under a fixed message key.
            throw new AlraNoException("CACHED_TRANSFORMER_TRANSFORMER_CONFIGURATION_EXCEPTION", tce);
        }
    }

    public long getLastModified()
    {
        return lastModified;
    }

    /**
     * Hook called from init; a subclass overrides it to change how imports and includes are found.
     */
    protected URIResolver getNewUriResolver() {
        return new DefaultTWResolver();
    }

    protected class DefaultTWResolver implements URIResolver {

        /**
         * Resolve xsl imports and xsl includes.
         */
        public Source resolve(String href, String base) throws TransformerException {
            final String METHOD_NAME = "resolve";
            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "resolve(" + href + "," + base + ")");
            }

            String xslPrefix = null;
            try {
                // The prefix is read from configuration on every resolve call; any failure logs a
                // warning and falls back to an empty prefix.
                xslPrefix = TWConfiguration.getInstance().getServer().getTransformations().getXslDefaultLocation();
            } catch (Exception e) {
                logger.log(Level.WARNING, "core.noDefaultLocation", new Object[]{e});
                xslPrefix = "";	// no prefix
            }
            // Plain concatenation, e.g. prefix "xsl/" and href "common.xsl" give "xsl/common.xsl".
            String prependedHref = xslPrefix + href;
            // load the stylesheet through the current thread's context ClassLoader
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // Looked up through the current thread's context class loader; a missing resource
            // yields null, which is passed into the StreamSource as is.
            InputStream is = loader.getResourceAsStream(prependedHref);
            return new StreamSource(is);
        }
    }
}
