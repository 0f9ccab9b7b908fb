package com.alvilin.core.xml.util;

import com.alvilin.core.xml.catalog.XMLCatalogManager;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.net.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.util.DOMInputSource;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class implements the all the major XML resolver interfaces:
 * EntityResolver, URIResolver, XMLEntityResolver, and LSResourceResolver.
 * Therefore any instance of a XMLResourceResolver can resolve XML resources
 * regardless of which context the reference to the XML resource is defined.
 * <p>
 * It also provides a new interface for resolving resources through a
 * collection of registered XMLResourceIdentifier objects.  These objects can
 * be loaded programmatically, or through XML Catalogs (see XMLCatalogResolver).
 * <p>
 * XMLCatalog support is controlled by setting useXMLCatalogs to true.  When
 * this option is turned on all the resolution request are first delegated to
 * an internal XMLCatalogResolver (see getXMLCatalogResolver)
 * <p>
 * You can also add XMLResourceIdentifier objects programmatically by using
 * the addResource() method.
 * <p>
 * When resolving any of the resources managed by this class, two parameters
 * play an important role: UseLiteralSystemId and DefaultBaseURI.
 * <p>
 *
 */
public class XMLResourceResolver implements
        EntityResolver,
        URIResolver,
        LSResourceResolver,
        XMLEntityResolver {

    /**
     * Messages go through the shared WLE logger, and nearly all tracing here is guarded at FINE so
     * that string building is skipped otherwise.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    /** The class name */
    private static final String CLASS_NAME =
            XMLResourceResolver.class.getName();
    
    /**
     * Username to use to open a resource that requires authentication.
     */
    protected String user;
    
    /**
     * Password to use to open a resource that requires authentication.
     */
    protected String password;

    /** A base URI to resolve all relative URIs */
    private URI defaultBaseURI;
    /** Flag specifying to use the literal system ID for XML resources */
    private boolean useLiteralSystemId = true;

    /** Flag specifying whether to use the XML Catalog Resolver */
    private boolean useXMLCatalogs;

    /** The resolver used to resolve resources through XML Catalogs */
    private XMLCatalogResolver catalogResolver;

    /** DOM implementation used to create new LSInput objects */
    private DOMImplementationLS domImplementationLS;

    /**
     * The registered XMLResourceIdentifier objects mapped to their data.
     */
    private Map<XMLResourceIdentifier, Object> resources;

    /**
     * Constructor is only used be subclass.
     */
    protected XMLResourceResolver() {
    }
    
    /**
     * Constructor requiring an URI that is to be used as a context
     *
     * @param baseURI the default base URI to use when resolving URIs
     * @param user the user name to use for any URL being accessed
     * @param password the password to use for any URL being accessed
     */
    public XMLResourceResolver(
            URI baseURI,
            String user,
            String password) {
        super();
        if( logger.isLoggable( Level.FINE )) {
            logger.entering( CLASS_NAME, "XMLResourceResolver(URI, String, String)");
        }
        if( logger.isLoggable( Level.FINE )) {
            // The password is never written to the log, only masked.
            logger.log( Level.FINE, "URI = " + baseURI.toString()
                                    + ", user = " + (user==null?"null":user)
                                    + ", password = " + (password==null?"null":"*******"));
        }
        // A null base URI is accepted, but then any relative URI without its own base fails in
        // resolveURI.
        this.defaultBaseURI = baseURI;
        this.user = user;
        this.password = password;

        if( logger.isLoggable( Level.FINE )) {
            logger.exiting( CLASS_NAME, "XMLResourceResolver(URI, String, String)");
        }
    }
    
    /**
     * Set the default base URI used to resolve relative URIs.
     *
     * @param uri the default base URI to use when resolving URIs
     */
    public void setDefaultBaseURI(URI uri) {
        this.defaultBaseURI = uri;
    }

    /**
     * Get the default URI used to resolve relative URIs.
     *
     */
    public URI getDefaultBaseURI() {
        return this.defaultBaseURI;
    }
    
    /**
     * Flag indicating whether literal or expanded system IDs are used.  This
     * is useful when determining which system ID to use when resolving
     * resources.
     *
     */
    public boolean getUseLiteralSystemId() {
        return this.useLiteralSystemId;
    }

    /**
     * Set the flag indicating whether to use the literal or expanded system
     * ID.  This property can be optional used as a hint to decide which
     * system ID to use when resolving resources.
     *
     * @param literal Whether to use the literal system ID or not.
     */
    public void setUseLiteralSystemId(boolean literal) {
        this.useLiteralSystemId = literal;
    }

    /**
     * Set the flag indicating whether XML Catalogs should be used to resolve
     * resources references.
     *
     * @param flag Whether to use XML Catalogs or not.
     */
    public void setUseXMLCatalogs(boolean flag) {
        this.useXMLCatalogs = flag;
    }

    /**
     * Get the flag indicating whether XML Catalogs are use to resolve
     * resource references.
     *
     */
    public boolean getUseXMLCatalogs() {
        return this.useXMLCatalogs;
    }

    /**
     * Returns the DOM Level 3 DOMImplementationLS used by this resolver to
     * create LSInput objects
     *
     */
    public DOMImplementationLS getDomImplementationLS() {
        return this.domImplementationLS;
    }

    /**
     * Sets the DOM Level 3 DOMImplementationLS used by this resolver to
     * create LSInput objects
     *
     */
    public void setDomImplementationLS(DOMImplementationLS dls) {
        this.domImplementationLS = dls;
    }

    /**
     * Stores a reference to a resource along with its data.  This method
     * adds an new resource for later retrieval when the resolve() method is
     * called.
     *
     */
    public void addResource(XMLResourceIdentifier xri, Object data) {
        // The map is created on the first registration. Lookups treat a missing map as "nothing
        // registered". Registering an identifier that is already present replaces its data.
        if (this.resources == null) {
            this.resources = new HashMap<XMLResourceIdentifier, Object>();
        }

        this.resources.put(xri, data);
    }

    /**
     * Resolves an XMLResourceIdentifier based on the specified PublicId
     *
     * @return XMLResourceIdentifier  The resolved XMLResourceIdentifier or
     *                                null if one couldn't be found or resolved.
     */
    public XMLResourceIdentifier resolveResourceByPublicId(String publicId) {
        if (this.resources == null) {
            return null;
        }

        XMLResourceIdentifier result = null;

        // HashMap iteration order is unspecified. If several registered identifiers share this
        // public ID, which one is returned is not defined. The argument must be non-null, and the
        // caller checks this.
        for (XMLResourceIdentifier xri : this.resources.keySet()) {
            if (publicId.equals(xri.getPublicId())) {
                result = xri;
                break;
            }
        }

        return result;
    }

    /**
     * Resolves an XMLResourceIdentifier based on the specified Namespace
     *
     * @return XMLResourceIdentifier  The resolved XMLResourceIdentifier or
     *                                null if one couldn't be found or resolved.
     */
    public XMLResourceIdentifier resolveResourceByNamespace(String namespace) {
        if (this.resources == null) {
            return null;
        }

        XMLResourceIdentifier result = null;

        // Same rules as the public-ID lookup. The namespace must be non-null, and if several
        // identifiers match, any one of them may be returned.
        for (XMLResourceIdentifier xri : this.resources.keySet()) {
            if (namespace.equals(xri.getNamespace())) {
                result = xri;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the resource data for a given resource
     */
    public Object getResourceData(XMLResourceIdentifier xri) {
        if (this.resources == null) {
            return null;
        }

        return this.resources.get(xri);
    }

/*================= URIResolver INTERFACE =================*/

    /**
     * This method must be used when resolving resources for XML Document
     * Transformation
     *
     */
    public Source resolve(String href, String base) throws TransformerException {
        Source source = null;
        if( logger.isLoggable( Level.FINE )) {
            logger.entering( CLASS_NAME, "resolve(String, String)");
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.log( Level.FINE, "href = " + (href==null?"null":href)
                                    + ", base = " + (base==null?"null":base));
        }
        // The catalog always gets the first attempt. The location-based fallback below runs only
        // when the catalog returns null.
        if (useXMLCatalogs) {
            source = getXMLCatalogResolver().resolve(href, base);
        }

        if (source == null) {
            // A malformed href surfaces as IllegalArgumentException from URI.create, not as a
            // TransformerException.
            URI uri = URI.create(href);
            URI baseURI = base != null ? URI.create(base) : null;
            URI resolvedURI = resolveURI(uri, baseURI);

            try {
                // The stream is opened with the stored credentials and is not closed here. It
                // belongs to whoever consumes the returned Source.
                source = new StreamSource(openStream(resolvedURI.toURL()));
                if( logger.isLoggable( Level.FINE )) {
                    logger.log( Level.FINE, "Setting systemId = " + resolvedURI.toString());
                }
                source.setSystemId(resolvedURI.toString());
            } catch (IOException ex) {
                throw new TransformerException(ex);
            }

        }
        if( logger.isLoggable( Level.FINE )) {
            logger.exiting( CLASS_NAME, "resolve(String, String)");
        }

        return source;
    }
    
/*================= EntityResolver INTERFACE =================*/

    public InputSource resolveEntity(String publicId, String systemId)
    throws SAXException, IOException {
        if( logger.isLoggable( Level.FINE )) {
            logger.entering( CLASS_NAME, "resolveEntity(String, String)");
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.log( Level.FINE, "publicId = " + (publicId==null?"null":publicId)
                                    + ", systemId = " + (systemId==null?"null":systemId));
        }
        InputSource source = null;
        if (useXMLCatalogs) {
            source = getXMLCatalogResolver().resolveEntity(publicId, systemId);
        }

        // With no catalog match and no system ID, null is returned, which tells the SAX parser to
        // fall back to its own resolution.
        if (source == null && systemId != null) {
            URI uri = URI.create(systemId);
            // SAX supplies no base here, so a relative system ID resolves only against the default
            // base URI.
            URI resolvedURI = resolveURI(uri, null);

            source = new InputSource();
            if( logger.isLoggable( Level.FINE )) {
                logger.log( Level.FINE, "Setting publicId = " + publicId
                                        + ", systemId = " + resolvedURI.toString() 
                                        + ", byteStream = " + resolvedURI.toURL());
            }
            source.setPublicId(publicId);
            source.setSystemId(resolvedURI.toString());
            source.setByteStream(openStream(resolvedURI.toURL()));
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.exiting( CLASS_NAME, "resolveEntity(String, String)");
        }

        return source;
    }


/*================= LSResolver INTERFACE =================*/

    /**
     * This method must be used when resolving resources for XML Schema
     * documents
     *
     */
    public LSInput resolveResource(
            String type,
            String namespaceURI,
            String publicId,
            String systemId,
            String baseURI) {

        LSInput source = null;
        if( logger.isLoggable( Level.FINE )) {
            logger.entering( CLASS_NAME, "resolveResource(String, String, String, String, String)");
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.log( Level.FINE, "type = " + (type==null?"null":type)
                                    + ", namespaceURI = " + (namespaceURI==null?"null":namespaceURI)
                                    + ", publicId = " + (publicId==null?"null":publicId)
                                    + ", systemId = " + (systemId==null?"null":systemId)
                                    + ", baseURI = " + (baseURI==null?"null":baseURI));
        }
        if (useXMLCatalogs) {
            source = getXMLCatalogResolver().resolveResource(
                      type,
                      namespaceURI,
                      publicId,
                      systemId,
                      baseURI);
        }

        if (source == null && systemId != null) {
            URI uri = URI.create(systemId);
            URI resolvedURI = resolveURI(uri, baseURI != null ? URI.create(baseURI) : null);

            try {
                // setDomImplementationLS must have been called before this path is reached.
                source = this.domImplementationLS.createLSInput();
                source.setPublicId(publicId);
                // Unlike the other paths, the LSInput keeps the caller's original system ID and
                // base URI. Only the byte stream comes from the resolved URI.
                source.setSystemId(systemId);
                source.setBaseURI(baseURI);
                if( logger.isLoggable( Level.FINE )) {
                    logger.log( Level.FINE, "byteStream = " + resolvedURI.toURL());
                }
                source.setByteStream(openStream(resolvedURI.toURL()));
            } catch (IOException ex) {
                // LSResourceResolver cannot throw checked exceptions, so an I/O failure is wrapped
                // unchecked.
                throw new RuntimeException(ex);
            }
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.exiting( CLASS_NAME, "resolveResource(String, String, String, String, String)");
        }

        return source;
    }

 /*================= XMLEntityResolver INTERFACE =================*/

    public XMLInputSource resolveEntity(XMLResourceIdentifier xri)
    throws XNIException, IOException {
        XMLInputSource source = null;
        if( logger.isLoggable( Level.FINE )) {
            logger.entering( CLASS_NAME, "resolveEntity(XMLResourceIdentifier)");
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.log( Level.FINE, "xri = " + (xri==null?"null":xri.toString()));
        }
        if (useXMLCatalogs) {
            source = getXMLCatalogResolver().resolveEntity(xri);
        }

        // Lookup order is: catalog first, then a registered resource matching the public ID, then
        // one matching the namespace, and last the system ID.
        if (source == null) {
            XMLResourceIdentifier localXRI = null;

            // xri must be non-null here.
            if (xri.getPublicId() != null) {
                localXRI = resolveResourceByPublicId(xri.getPublicId());
            }

            if ((localXRI == null) && (xri.getNamespace() != null)) {
                localXRI = resolveResourceByNamespace(xri.getNamespace());
            }

            // If the registered data is not an XMLInputSource, Node or String, this yields null
            // and resolution falls through to loading by system ID.
            if (localXRI != null) {
                Object data = getResourceData(localXRI);
                source = getResourceInputSource(localXRI, data);
            }
        }

        if (source == null &&
            (xri.getLiteralSystemId() != null || xri.getExpandedSystemId() != null)) {

            // The flag only chooses which system ID to use. The guard above only ensures that at
            // least one of the two is non-null.
            String systemId = getUseLiteralSystemId() ?
                    xri.getLiteralSystemId() : xri.getExpandedSystemId();

            URI uri = URI.create(systemId);
            URI baseURI = xri.getBaseSystemId() != null ?
                    URI.create(xri.getBaseSystemId()) : null;
            URI resolvedURI = resolveURI(uri, baseURI);

            // Starting from xri keeps its public ID and namespace on the input source, and the
            // system IDs are then replaced with the resolved location.
            source = new XMLInputSource(xri);
            if( logger.isLoggable( Level.FINE )) {
                logger.log( Level.FINE, "Setting systemId = " + resolvedURI.toString()
                                    + ", baseSystemId = " + resolvedURI.toString()
                                    + ", byteStream = " + resolvedURI.toURL());
            }
            source.setSystemId(resolvedURI.toString());
            // The base system ID is set to the resolved location so that relative references
            // inside the loaded entity resolve against where it actually came from.
            source.setBaseSystemId(resolvedURI.toString());

            try {
                source.setByteStream(openStream(resolvedURI.toURL()));
            } catch (IOException ex) {
                throw new XNIException(ex);
            }
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.exiting( CLASS_NAME, "resolveEntity(XMLResourceIdentifier)");
        }

        return source;
    }

    protected URI resolveURI(URI uri, URI baseURI) {
        if( logger.isLoggable( Level.FINE )) {
            logger.entering( CLASS_NAME, "resolveURI(URI, URI)");
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.log( Level.FINE, "uri = " + (uri==null?"null":uri.toString())
                                    + ", baseURI = " + (baseURI==null?"null":baseURI.toString()));
        }
        URI resolvedURI = uri;

        if (!uri.isAbsolute()) {
            if (baseURI == null) {
                baseURI = getDefaultBaseURI();
            }

            if (baseURI == null) {
                throw new IllegalStateException(
                        "Can't resolve URI because base URI is no specified: " + uri);
            }

            resolvedURI = baseURI.resolve(uri);

        }
        if( logger.isLoggable( Level.FINE )) {
            logger.log( Level.FINE, "resolvedURI = " + (resolvedURI==null?"null":resolvedURI.toString()));
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.exiting( CLASS_NAME, "resolveURI(URI, URI)");
        }
        return resolvedURI;
    }

    /**
     * This is the single point through which every resolution path opens a stream, so a subclass
     * can override it to change how resources are fetched. The user and password may be null.
     */
    protected InputStream openStream(URL url) throws IOException {
        return NetUtils.getInputStream(url, this.user, this.password);
    }
    
    /**
     * Checks if a redirect is needed and return the redirected URL
     *
     */
    protected String checkForRedirect(URL url) throws IOException {
        String methodName = "checkForRedirect(URL url)";
        if( logger.isLoggable( Level.FINE )) {
            logger.entering( CLASS_NAME, methodName );
        }
        if( logger.isLoggable( Level.FINE )) {
           logger.log( Level.FINE, "url = " + url.toString());
        }
        // This uses the same credentials as openStream.
        String redirectURL = NetUtils.getRedirectURL(url, this.user, this.password);
        if( logger.isLoggable( Level.FINE )) {
           logger.log( Level.FINE, "redirectURL = " + redirectURL);
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.exiting( CLASS_NAME, methodName);
        }
        return redirectURL;
    }

    /**
     * Returns an InputSource for the specified resource and the data
     * registered for it with the addResource method.
     * The data can be:
     * - an XMLInputSource
     * - a DOM Node
     * - a String with the content of the resource
     */
    protected XMLInputSource getResourceInputSource(XMLResourceIdentifier xri, Object data) {
        XMLInputSource source = null;
        if( logger.isLoggable( Level.FINE )) {
            logger.entering( CLASS_NAME, "getResourceInputSource(XMLResourceIdentifier, Object)");
        }
        if( logger.isLoggable( Level.FINE )) {
            logger.log( Level.FINE, "uri = " + (xri==null?"null":xri.toString())
                                    + ", data = " + (data==null?"null":data.toString()));
        }
        // A registered XMLInputSource is handed back as the very same object on every lookup, with
        // whatever system IDs it already carries.
        if (data instanceof XMLInputSource) {
            source = (XMLInputSource) data;
        } else if (data instanceof Node) {
            source = new DOMInputSource((Node) data);
            source.setPublicId(xri.getPublicId());
            // Here the literal system ID is preferred whenever it is present, regardless of
            // useLiteralSystemId.
            source.setSystemId(xri.getLiteralSystemId() != null ?
                    xri.getLiteralSystemId() : xri.getExpandedSystemId());
            source.setBaseSystemId(xri.getBaseSystemId());
        } else if (data instanceof String) {
            source = new XMLInputSource(xri);
            source.setSystemId(xri.getLiteralSystemId() != null ?
                    xri.getLiteralSystemId() : xri.getExpandedSystemId());
            // String data is the resource content itself, not a location. A new reader is made on
            // each call, so the same resource can be resolved more than once.
            source.setCharacterStream(new StringReader((String) data));
        }

        return source;
    }

    /**
     * Returns the XMLCatalogResolver managed by this XMLResourceResolver.
     * When the useXMLCatalogs property is set to true then the resolution
     * methods in this class first delegate to this catalogResolver
     *
     */
    protected XMLCatalogResolver getXMLCatalogResolver() {
        // The catalog resolver is built once, on first use, and copies the base URI,
        // literal-system-ID flag and DOM implementation at that moment. Calls to the setters after
        // that point do not reach it.
        if (this.catalogResolver == null) {
            this.catalogResolver = new XMLCatalogResolver(
                    XMLCatalogManager.getInstance().getCatalogManager(), this.user, this.password);
            this.catalogResolver.setDefaultBaseURI(this.defaultBaseURI);
            this.catalogResolver.setUseLiteralSystemId(this.useLiteralSystemId);
            this.catalogResolver.setDomImplementationLS(this.domImplementationLS);
        }

        return this.catalogResolver;
    }
}
