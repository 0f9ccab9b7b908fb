package com.alvilin.core.xml.util;

import com.alvilin.core.xml.catalog.XMLCatalogManager;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.net.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.tools.CatalogResolver;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Class that can resolve references using OASIS XML Catalogs.
 */
public class XMLCatalogResolver implements EntityResolver, URIResolver,
        LSResourceResolver, XMLEntityResolver {
    private static Logger logger = Logger.getLogger(
            WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME =
            XMLCatalogResolver.class.getName();

    //~ Fields ---------------------------------------------------------------------------------------------------------

    /** Underlying catalog manager that does actual resolution. */
    private CatalogManager catalogManager;

    /** User name to use for authentication (if needed). */
    private String user;

    /** Password to use for authentication (if needed). */
    private String password;

    /** Default resolution for relative URI */
    private URI defaultBaseURI;

    /**
     * If true, system id are assumed to be literal, that is satisfy URI requirements. If false,
     * system ids are assumed to be expanded, that is that can contain non-URI characters (such
     * as spaces).
     */
    private boolean useLiteralSystemId = true;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Creates an instance of the XMLCatalogResolver class for the given
     * account information.
     *
     * @param user username to use for authentication.
     * @param password password to use for authentication.
     */
    public XMLCatalogResolver(String user, String password) {
        // Uses the shared catalog manager from XMLCatalogManager, so every resolver built this way
        // sees the same catalogs.
        this(XMLCatalogManager.getInstance().getCatalogManager(), user, password);
    }

    /**
     * Creates an instance of the XMLCatalogResolver class that uses the
     * given catalog manager, username and password.
     *
     * @param catalogManager the catalog manager to use.
     * @param user username to use for authentication.
     * @param password password to use for authentication.
     */
    public XMLCatalogResolver(CatalogManager catalogManager, String user,
            String password) {
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME,
                    "XMLCatalogResolver(CatalogManager, String, String)");
        }
        // The password itself is never logged, only a mask or "null", and catalogManager must be
        // non-null when FINE logging is on because toString is called on it.
        if (logger.isLoggable(Level.FINE)) {
            logger.log(
                    Level.FINE,
                    "catalogManager = " + catalogManager.toString()
                            + ", user = " + (user == null ? "null" : user)
                            + ", password = "
                            + (password == null ? "null" : "*******"));
        }

        this.catalogManager = catalogManager;
        this.user = user;
        this.password = password;

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME,
                    "XMLCatalogResolver(CatalogManager, String, String)");
        }
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    /**
     * Get the default base URI used at to resolve relative URI when more information about the base is unavailable.
     * @return the default base URI.
     */
    public URI getDefaultBaseURI() {
        return defaultBaseURI;
    }

    /**
     * Set the default base URI to be used when resolving relative URIs for which additional information is
     * unavailable.
     * @param defaultBaseURI default base URI to be used when resolving relative URIs for which additional information
     * is unavailable.
     */
    public void setDefaultBaseURI(URI defaultBaseURI) {
        this.defaultBaseURI = defaultBaseURI;
    }

    /**
     * Returns whether system ids are assumed to be literal (that is, assumed to satisfy URI requirements) or
     * expanded (that is, might contain non-URI characters such as spaces).
     * @return true if system ids are assumed to be literal or false otherwise.
     */
    public boolean getUseLiteralSystemId() {
        return this.useLiteralSystemId;
    }

    /**
     * Sets whether system ids are assumed to be literal (satisfy URI requirements) or expanded (might contain
     * non-URI characters).
     * @param useLiteralSystemId  if true, system ids are assumed to be literal, that is satisfy URI requirements. If
     *  false, system ids are assumed to be expanded, that is that can contain non-URI characters (such as spaces).
     */
    public void setUseLiteralSystemId(boolean useLiteralSystemId) {
        this.useLiteralSystemId = useLiteralSystemId;
    }

    /**
     * Returns the <code>DOMImplementationLS</code> instance to be used to create input sources. This has to be set
     * before calling <code>resolveResource</code>.
     */
    public DOMImplementationLS getDomImplementationLS() {
        return domImplementationLS;
    }

    /** <code>DOMImplementationLS</code> instance used to create input sources */
    private DOMImplementationLS domImplementationLS;

    /**
     * Sets the <code>DOMImplementationLS</code> to be used to create input sources.
     */
    public void setDomImplementationLS(DOMImplementationLS domImplementationLS) {
        this.domImplementationLS = domImplementationLS;
    }

    /**
     * Resolves a URI and returns a {@link javax.xml.transform.Source} for it.
     *
     * @param href the URI being resolved if base is null, or a relative URI, otherwise, an absolute URI.
     * @param base the base URI or null if href is an absolute URI.
     *
     * @return a {@link javax.xml.transform.Source} corresponding to the URI or null if none could be found.
     */
    @Override
    public Source resolve(String href, String base)
        throws TransformerException {
        // Delegated to the resolver library, which uses the same catalog manager but not the user,
        // password, or system id settings of this class.
        return getCatalogResolver().resolve(href, base);
    }

    /**
     * Resolves a publicId/systemId combination and returns the corresponding
     * SAX input source.
     *
     * @param publicId the public id to resolve or null if none is provided.
     * @param systemId the system id to resolve.
     *
     * @return the corresponding SAX input source.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // Unlike the XNI overload, this path ignores the configured credentials and
        // useLiteralSystemId.
        return getCatalogResolver().resolveEntity(publicId, systemId);
    }

    /**
     * Resolves a {@link org.apache.xerces.xni.XMLResourceIdentifier} and returns
     * the corresponding XNI input source or null if none could be found.
     *
     * @param xri the XMLResourceIdentifier.
     * @return the corresponding XNI input source with the input stream already built or null if none could be found.
     */
    public XMLInputSource resolveEntity(XMLResourceIdentifier xri)
            throws XNIException, IOException {
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "resolveEntity(XMLResourceIdentifier)");
        }
        if (logger.isLoggable(Level.FINE)) {
            logger
                    .log(
                            Level.FINE,
                            "xri = "
                                    + (xri == null ? "null" : xri.toString()));
        }

        String resolvedId = resolveIdentifier(xri);

        if (resolvedId != null) {
            // Copying xri keeps its public id, base and namespace; only the system id is replaced
            // by the resolved one.
            XMLInputSource retval = new XMLInputSource(xri);
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "Setting systemId = "
                        + resolvedId.toString());
            }
            retval.setSystemId(resolvedId);
            // The stream is opened here, with credentials, rather than left to the parser, so an
            // authenticated location can be read; open failures propagate as IOException.
            retval.setByteStream(openStream(new URL(resolvedId)));

            if (logger.isLoggable(Level.FINE)) {
                logger.exiting(CLASS_NAME, "resolveEntity(XMLResourceIdentifier)");
            }
            return retval;
        } else {
            if (logger.isLoggable(Level.FINE)) {
                logger.exiting(CLASS_NAME, "resolveEntity(XMLResourceIdentifier)");
            }
            return null;
        }
    }

    /**
     * Resolves a <code>DOM LSInput</code> and returns the corresponding <code>LSInput</code> or null if none could be
     * found.
     * @param type The type of the resource being resolved. For XML [XML 1.0] resources
     * (i.e. entities), applications must use the value
     * <code>"http://www.w3.org/TR/REC-xml"</code>. For XML Schema [XML
     * Schema Part 1] , applications must use the value
     * <code>"http://www.w3.org/2001/XMLSchema"</code>. Other types of
     * resources are outside the scope of this specification and therefore
     * should recommend an absolute URI in order to use this method.
     * @param namespaceURI The namespace of the resource being resolved, e.g. the target
     * namescape of an <code>&lt;import&gt;</code> element as defined by
     * the XML Schema specification. If no namespace is available for the
     * resource being resolved this parameter is null.
     * @param publicId The public identifier of the external entity being referenced, or
     * <code>null</code> if no public identifier was supplied or if the
     * resource is not an entity.
     * @param systemId The system identifier, a URI reference [IETF RFC 2396] , of the
     * external resource being referenced, or <code>null</code> if no
     * system identifier was supplied.
     * @param baseURI The absolute base URI of the resource being parsed, or <code>null
     * </code>if there is no base URI.
     * @return the associated <code>LSInput</code> or <code>null</code> if none could be found.
     */
    @Override
    public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
        String resolvedId = null;

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME,
                    "resolveResource(String, String, String, String, String)");
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE,
                    "type = " + (type == null ? "null" : type)
                            + ", namespaceURI = "
                            + (namespaceURI == null ? "null" : namespaceURI)
                            + ", publicId = "
                            + (publicId == null ? "null" : publicId)
                            + ", systemId = "
                            + (systemId == null ? "null" : systemId)
                            + ", baseURI = "
                            + (baseURI == null ? "null" : baseURI));
        }

        try {
            // A namespace match wins over public and system ids: they are looked up only when this
            // lookup returns null.
            if (namespaceURI != null) {
                resolvedId = resolveURI(namespaceURI);
            }

            // Only expanded system ids are made absolute here; literal ones go to the catalog as
            // given. A relative id with no baseURI falls back to the default base URI, and if that
            // is also unset resolveURI throws IllegalStateException, which is not caught here.
            if (!getUseLiteralSystemId() && systemId != null) {
                try {
                    URI resolvedSystemURI =
                            resolveURI(new URI(systemId),
                                    baseURI == null ? null : new URI(baseURI));
                    systemId = resolvedSystemURI.toString();
                } catch (URISyntaxException ignored) {
                    // Ignored. We still want to attempt to resolve with the
                    // unchanged system id and the publicId.
                }
            }

            if (resolvedId == null) {
                // With a publicId but no systemId no catalog lookup is made at all, unlike
                // resolveIdentifier, which calls resolvePublic even with a null systemId.
                if (publicId != null && systemId != null) {
                    resolvedId = resolvePublic(publicId, systemId);
                } else if (systemId != null) {
                    resolvedId = resolveSystem(systemId);
                }
            }

            if (resolvedId != null) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE, "Setting publicId = "
                            + (publicId == null ? "null" : publicId)
                            + ", systemId = "
                            + (resolvedId == null ? "null" : resolvedId
                                    .toString()) + ", baseURI = "
                            + (baseURI == null ? "null" : baseURI));
                }

                // domImplementationLS must be set before this point; it is never assigned by the
                // constructors, so an unset value gives a NullPointerException once an id has
                // resolved.
                LSInput retval = domImplementationLS.createLSInput();
                retval.setPublicId(publicId);
                retval.setSystemId(resolvedId);
                retval.setBaseURI(baseURI);
                // The resolved id must be a valid URL; a MalformedURLException is an IOException,
                // so it and any failure to open the stream end in a null result.
                retval.setByteStream(openStream(new URL(resolvedId)));

                if (logger.isLoggable(Level.FINE)) {
                    logger.exiting(CLASS_NAME,
                            "resolveResource(String, String, String, String, String)");
                }
                return retval;
            }
        } catch (IOException ignored) {
            // Ignored. Not much we can do here at this point. Return null.
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME,
                    "resolveResource(String, String, String, String, String)");
        }
        return null;
    }

    /**
     * Resolves a {@link org.apache.xerces.xni.XMLResourceIdentifier} and returns
     * the resulting systemId or null if none could be found.
     *
     * @param xri the XMLResourceIdentifier.
     *
     * @return the resulting systemId or null if none could be found.
     */
    public String resolveIdentifier(XMLResourceIdentifier xri)
            throws IOException, XNIException {
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "resolveIdentifier(XMLResourceIdentifier)");
        }
        if (logger.isLoggable(Level.FINE)) {
            logger
                    .log(
                            Level.FINE,
                            "xri = "
                                    + (xri == null ? "null" : xri.toString()));
        }

        String resolvedId = null;
        // xri is dereferenced without a null check, although the log line above tolerates null.
        String namespace = xri.getNamespace();

        if (namespace != null) {
            resolvedId = resolveURI(namespace);
        }

        if (resolvedId == null) {
            String publicId = xri.getPublicId();
            // With no public id the namespace stands in for it, so a schema import with only a
            // namespace still gets a public lookup after the URI lookup misses.
            if (publicId == null) {
                publicId = namespace;
            }
            // Chosen by useLiteralSystemId: the literal id as written, or the parser's expanded,
            // absolute form.
            String systemId =
                    (getUseLiteralSystemId() ? xri.getLiteralSystemId() : xri
                            .getExpandedSystemId());

            if (publicId != null) {
                resolvedId = resolvePublic(publicId, systemId);
            } else if (systemId != null) {
                resolvedId = resolveSystem(systemId);
            }
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.log(
                    Level.FINE,
                    "resolvedId = "
                            + (resolvedId == null ? "null" : resolvedId.toString()));
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "resolveIdentifier(XMLResourceIdentifier)");
        }
        return resolvedId;
    }

    /**
     * Resolves a publicId/systemId combination and returns the corresponding
     * system id for it.
     *
     * @param publicId the public id to resolve.
     * @param systemId the system id to resolve.
     * @return the system id that corresponds to publicId/systemId or null if none could be found.
     * @exception IOException thrown if there is a problem with an underlying catalog.
     */
    public final String resolvePublic(String publicId, String systemId)
            throws IOException {
        // Catalog lookups return null when no entry matches; the catalog is fetched from the
        // manager on every call.
        return catalogManager.getCatalog().resolvePublic(publicId, systemId);
    }

    /**
     * Resolves a system id and returns the corresponding
     * system id for it.
     *
     * @param systemId the system id to resolve.
     * @return the system id that corresponds to systemId or null if none could be found.
     * @exception IOException thrown if there is a problem with an underlying catalog.
     */
    public final String resolveSystem(String systemId) throws IOException {
        return catalogManager.getCatalog().resolveSystem(
                systemId);
    }

    /**
     * Resolves a URI and returns
     * the corresponding URI or null if none could be found.
     *
     * @param uri the input URI.
     * @return the resulting output URI or null if none could be found.
     * @exception IOException thrown if there is a problem with an underlying catalog.
     */
    public final String resolveURI(String uri) throws IOException {
        return catalogManager.getCatalog().resolveURI(uri);
    }

    /**
     * Resolves an URI argument based on the given base URI.
     * @param uri the URI to resolve
     * @param baseURI the base URI to use to resolve the URI
     * @return the resolved URI.
     */
    private URI resolveURI(URI uri, URI baseURI) {
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, "resolveURI(URI, URI)");
        }

        URI resolvedURI = uri;

        if (!uri.isAbsolute()) {
            if (baseURI == null) {
                baseURI = getDefaultBaseURI();
            }
            // Neither the call's base nor the default base is available, so relative resolution is
            // impossible.
            if (baseURI == null) {
                throw new IllegalStateException(
                        "Can't resolve URI because base URI is no specified: "
                                + uri);
            }
            resolvedURI = baseURI.resolve(uri);
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "resolvedId = " + resolvedURI.toString());
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, "resolveURI(URI, URI)");
        }

        return resolvedURI;
    }

    /**
     * Opens a stream for the given URL, authenticating with the configured
     * user and password if needed.
     *
     * @param url the URL to open in an authenticated fashion, if needed.
     *
     * @return the InputStream.
     *
     * @exception IOException if an error occured during the streams opening.
     */
    protected InputStream openStream(URL url) throws IOException {
        // user and password may be null; how that is handled is left to NetUtils.
        return NetUtils.getInputStream(url, user, password);
    }

    /** Catalog resolver delegate used for some methods. */
    private CatalogResolver catalogResolver;

    /**
     * Gets the catalog resolver delegate.
     *
     * @return the catalog resolver delegate.
     */
    private CatalogResolver getCatalogResolver() {
        // Created lazily on first use and then reused; creation is not synchronized, so concurrent
        // first calls may each build one.
        if (catalogResolver == null) {
            catalogResolver = new CatalogResolver(catalogManager);
        }
        return catalogResolver;
    }

}
