/*
 * Reads a WSDL document and its imports through WSDL4J: readWSDL hands this locator to a
 * WSDLReader, which asks getBaseInputSource for the top document and getImportInputSource for each
 * import. Both go through open, which first asks the XMLResourceResolver (built from the WSDL URL
 * and the credentials) and falls back to a plain InputSource of the location. The resolver is
 * consulted while readWSDL runs, so setUseXMLCatalogs must be called before it. latestImportURI is
 * the only state that changes, and it is written on every import.
 */
package com.alvilin.server.eai.soap.wsdl;

import com.alvilin.core.xml.util.XMLResourceResolver;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a WSDL document and the documents it imports, with the credentials of the server that
 * serves them and, when asked, through the XML catalogs.
 */
public class TWWSDLLocator implements WSDLLocator {

    private final URL wsdlURL;

    private final XMLResourceResolver resolver;

    /**
     * Null until the first import is opened, then the resolved location of the latest one.
     */
    private String latestImportURI;

    public TWWSDLLocator(URL wsdlURL, String user, String password) throws URISyntaxException {
        this.wsdlURL = wsdlURL;
        // toURI throws URISyntaxException for a URL that is not a valid URI, and the constructor
        // passes it on.
        this.resolver = new XMLResourceResolver(wsdlURL.toURI(), user, password);
    }

    public void setUseXMLCatalogs(boolean useXMLCatalogs) {
        resolver.setUseXMLCatalogs(useXMLCatalogs);
    }

    /**
     * Reads the WSDL definition with its imports.
     */
    public Definition readWSDL() throws WSDLException {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        // With imports enabled, the reader calls getImportInputSource for every imported document.
        reader.setFeature("javax.wsdl.importDocuments", true);
        return reader.readWSDL(this);
    }

    public InputSource getBaseInputSource() {
        return open(getBaseURI());
    }

    public InputSource getImportInputSource(String parentLocation, String importLocation) {
        String location = importLocation;
        try {
            if (parentLocation != null) {
                location = new URI(parentLocation).resolve(importLocation).toString();
            }
        } catch (URISyntaxException e) {
            // the import location is used as it is
        }
        latestImportURI = location;
        return open(location);
    }

    private InputSource open(String location) {
        try {
            InputSource source = resolver.resolveEntity(null, location);
            if (source == null) {
                source = new InputSource(location);
            }
            // Setting the system id lets relative references inside the document be resolved
            // against its location.
            if (source.getSystemId() == null) {
                source.setSystemId(location);
            }
            return source;
        } catch (SAXException e) {
            // Failures are rethrown unchecked because the WSDLLocator methods declare no checked
            // exceptions.
            throw new IllegalStateException("Cannot read " + location + ": " + e.getMessage(), e);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + location + ": " + e.getMessage(), e);
        }
    }

    public String getBaseURI() {
        return wsdlURL.toString();
    }

    public String getLatestImportURI() {
        return latestImportURI;
    }

    public void close() {
    }
}
