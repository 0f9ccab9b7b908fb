/*
 * Shared string constants for an OSLC client: HTTP header names and media types, XML namespace
 * URIs, RDF/XML element and attribute local names, and provider-type keys. The parsing classes in
 * this package find an element or attribute by pairing one of these local names with one of these
 * namespaces, e.g. getChildElement(el, "label", OSLC_CORE_NS).
 */
package com.alvilin.client.oslc;

/**
 * Constants
 */
public interface Constants {
	// HTTP Header Constants
	public static final String PROVIDER_NAME_HEADER = "providerName";
	public static final String ACCEPT = "Accept";
	public static final String RDF_XML = "application/rdf+xml";
	public static final String COMPACT_XML = "application/x-oslc-compact+xml";
	public static final String OSLC_CORE_VERSION = "OSLC-Core-Version";
	public static final String OSLC_20 = "2.0";
	public static final String ACCEPT_LANGUAGE = "Accept-Language";	
	
	// Namespaces
	public static final String DC_NS = "http://purl.org/dc/terms/";
	/**
	 * RDFParsingUtil compares namespaces by exact URI through Namespace.getNamespace, so the
	 * trailing "#" or "/" is part of each value and must not change.
	 */
	public static final String RDF_NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	public static final String OSLC_CORE_NS = "http://open-services.net/ns/core#";
	public static final String OSLC_DISC_NS = "http://open-services.net/xmlns/discovery/1.0/";
	/**
	 * SelectionDialogDescriptor reads its "default" attribute in this namespace and accepts "true"
	 * or "T" in any case.
	 */
	public static final String OSLC_CM_NS = "http://open-services.net/xmlns/cm/1.0/";
	public static final String OSLC_QM_NS = "http://open-services.net/xmlns/qm/1.0/";
	public static final String OSLC_RM_NS = "http://open-services.net/xmlns/rm/1.0/";
	public static final String OSLC_AM_NS = "http://open-services.net/xmlns/am/1.0/";
	public static final String OSLC_AM2_NS = "http://open-services.net/ns/am#";	
	public static final String OSLC_SCM_NS = "http://open-services.net/xmlns/scm/1.0/";
	
	/**
	 * ProviderDescriptor sets its publisher to JAZZ when a consumerRegistry child in this
	 * namespace is present.
	 */
	public static final String JAZZP_NS = "http://jazz.net/xmlns/prod/jazz/process/1.0/";

	
	// XML element names
	public static final String SERVICE_PROVIDER_CATALOG = "ServiceProviderCatalog";
	/**
	 * In RDF/XML, capitalised names are typed nodes and lower-case ones are the properties that
	 * wrap them, hence the pairs below.
	 */
	public static final String SERVICE_PROVIDER = "ServiceProvider";
	public static final String SERVICE_PROVIDER_WRAPPER = "serviceProvider";
	public static final String SERVICE_DESCRIPTOR = "ServiceDescriptor";	
	public static final String SELECTION_DIALOG = "SelectionDialog";
	public static final String SELECTION_DIALOG_WRAPPER = "selectionDialog";
	public static final String SERVICE = "Service";
	public static final String DIALOG = "Dialog";	
	public static final String SMALL_PREVIEW = "smallPreview";
	public static final String DEFAULT = "default";
	public static final String USAGE = "usage";
	/**
	 * Local names of rdf:resource and rdf:about; they are looked up together with RDF_NS.
	 */
	public static final String RESOURCE = "resource";
	public static final String ABOUT = "about";
	public static final String RDF = "RDF";	
	
	// Other Constants
	public static final String DOMAIN = "domain";
	public static final String CM_PROVIDER = "cmServiceProviders";
	public static final String QM_PROVIDER = "qmServiceProviders";
	public static final String RM_PROVIDER = "rmServiceProviders";
	public static final String AM_PROVIDER = "amServiceProviders";
	public static final String SCM_PROVIDER = "scmServiceProviders";
	/**
	 * Equals OSLC_CORE_NS followed by DEFAULT; a dialog whose usage resource matches it counts as
	 * default when it has no CM default attribute.
	 */
	public static final String DEFAULT_USAGE = "http://open-services.net/ns/core#default";
}
