/*
 * Fetches data from a registry's REST interface over HTTP GET and turns the XML replies into maps
 * of RegistryResource objects or into WSDL Definitions. Each instance request builds its URL as
 * root URL + fixed path prefix + query part and goes through connectAndSubmitRequest, which reads
 * the whole UTF-8 body into a String. The instance keeps username, password and the last built
 * Authenticator as shared state. The credential-taking query methods overwrite these fields and
 * reinstall the Authenticator, so later calls on the same instance reuse them, including the
 * credential-free executePropertyQuery and verifyConnection. The static helpers open their own
 * connections without a per-connection Authenticator, and they log I/O and parse failures and
 * return null instead of throwing.
 */
package com.alvilin.server.eai.wsrr;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.io.IoUtils;
import com.alvilin.utility.net.RequestMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import org.jdom.JDOMException;
import org.xml.sax.InputSource;

/**
 * Not thread-safe as shown: query methods write the credential and authenticator fields that
 * concurrent requests on the same instance read.
 */
public class WebSphereRegistryRestClient {

	/**
	 * Static so the static WSDL helpers at the end of the class can log through the same logger.
	 */
	private static Logger logger = Logger.getLogger(
			WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	private static final String CLASS_NAME = WebSphereRegistryRestClient.class
			.getName();
	

	/**
	 * Concatenated with the path prefixes without inserting a separator, so it must end with "/"
	 * for a prefix such as "Content/" to become its own path segment.
	 */
	private String baseRESTRootURL;
	private String username;
	private String password;
	/**
	 * Stays null until initializeAuthenticator runs with both credential fields non-null. Once
	 * set, it is attached to every connection this instance opens.
	 */
	private Authenticator authenticator;

	private static final String CONTENT_URL = "Content/";
	private static final String METADATA_XMLQUERY_URL = "Metadata/XML/Query/";

	/**
	 * Already carries "?query=/WSRR/", so the document type appended next becomes the first step
	 * of the query path, and return parameters must follow with "&".
	 */
	private static final String PROPERTY_QUERY_URL = "Metadata/XML/PropertyQuery?query=/WSRR/";

	private static final String PARAM_SEPARATOR = "&";
	/**
	 * Together with PARAM_SEPARATOR and RETURN_PARAM_EQUALS, return properties {"name","version"}
	 * produce "&p1=name&p2=version".
	 */
	private static final String RETURN_PARAM_DELIMETER = "p";
	private static final String RETURN_PARAM_EQUALS = "=";
	
	private static final String METADATA_XML_URL = "Metadata/XML/";

	/**
	 * Credentials stay null here, so initializeAuthenticator installs nothing until a
	 * credential-taking method supplies them.
	 */
	public WebSphereRegistryRestClient(final String wsrrBaseRestUrl) {
		this.baseRESTRootURL = wsrrBaseRestUrl;
	}

	/**
	 * Only stores the values. No Authenticator is built until a query method or verifyConnection
	 * calls initializeAuthenticator.
	 */
	public WebSphereRegistryRestClient(String securedRestRootURL,
			String username, String password) {
		this.baseRESTRootURL=securedRestRootURL;
		this.username = username;
		this.password = password;
		
	}

	/**
	 * @return the baseRESTRootURL
	 */
	public String getBaseRESTRootURL() {
		return baseRESTRootURL;
	}

	/**
	 * @param url
	 *            the baseRESTRootURL to set
	 */
	public void setBaseRESTRootURL(final String url) {
		// Affects only URLs built afterwards. The installed authenticator and the credentials are
		// left unchanged.
		this.baseRESTRootURL = url;
	}

	/**
	 * This method will execute the given predefined query stored in WSRR. The
	 * result which is usually an XML response is returned as String.
	 * 
	 * @param query
	 * @return
	 */
	public String executePredefinedQuery(final String query) {
		final String METHOD_NAME = "executePredefinedQuery";
		if (logger.isLoggable(Level.FINEST))
			logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME,
					"Entering method WebSphereRegistryRestClient.executeQuery for query: "
							+ query);
        
		// The query name is appended raw after "Metadata/XML/Query/" without encoding, so the
		// caller must pass a URL-safe value.
		return connectAndSubmitRequest(METADATA_XMLQUERY_URL, query);

	}

	/**
	 * This method will constructs the Full RESTful URL using baseRESTRootURL
	 * and given bsrURI and executes the URL to get the content and returns it
	 * as a String.
	 * 
	 * @param bsrURI
	 * @return
	 */
	public String getContent(String bsrURI) {

		// For bsrURI "abc", the request goes to root + "Content/abc", the same URL that
		// constructContentURL builds.
		return connectAndSubmitRequest(CONTENT_URL, bsrURI);
	}

	/**
	 * Single entry point for instance GET requests. Because getInputStream throws IOException on
	 * HTTP error statuses, and every catch rethrows unchecked, callers receive either the body
	 * text or an AlraNoRuntimeException.
	 */
	private String connectAndSubmitRequest(final String requestURLPrefix,
			final String requestParameter) {
		final String METHOD_NAME = "connectAndSubmitRequest";
		// No separator or encoding is added here, so each caller is responsible for the exact form
		// of the prefix and the parameter.
		final String fullURL = baseRESTRootURL + requestURLPrefix
				+ requestParameter;
		String result = null;
		URL wsrrURL = null;
		HttpURLConnection httpConnection = null;
		InputStream inputStream = null;
		InputStreamReader inputReader = null;

		try {
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
						"Executing query: \n" + fullURL);
			wsrrURL = new URL(fullURL);
			httpConnection = (HttpURLConnection) wsrrURL.openConnection();
			// A per-connection Authenticator is used for this connection instead of the JVM-wide
			// default.
			if (authenticator != null) httpConnection.setAuthenticator(authenticator);
			httpConnection.setRequestMethod(RequestMethod.GET.name());
			httpConnection.connect();
			inputStream = httpConnection.getInputStream();
			// Decodes as UTF-8 whatever charset the response headers declare.
			inputReader = new InputStreamReader(inputStream, "UTF-8");
			result = IoUtils.readAll(inputReader);

		} catch (MalformedURLException e) {
			WLELoggerUtils.logError(logger,
					"PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", new Object[] {
							fullURL, e.getMessage() }, e);
			throw new AlraNoRuntimeException(
					"Failed to query WSRR please check server connection or query string",
					e);
		} catch (ProtocolException e) {
			WLELoggerUtils.logError(logger,
					"PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", new Object[] {
							fullURL, e.getMessage() }, e);
			throw new AlraNoRuntimeException(
					"Failed to query WSRR please check server connection or query string",
					e);
		} catch (IOException e) {
			WLELoggerUtils.logError(logger,
					"PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", new Object[] {
							fullURL, e.getMessage() }, e);
			throw new AlraNoRuntimeException(
					"Failed to query WSRR please check server connection or query string",
					e);
		} finally {
			// Runs on success and on failure. Close errors are swallowed, so they neither replace
			// the exception being thrown nor discard an already read result.
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {

				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}
			}
			// Releases the underlying connection after each request, so no connection is reused
			// across calls.
			if (httpConnection != null)
				httpConnection.disconnect();
		}
		return result;
	}

	/**
	 * Add other parameters as need
	 * 
	 * @param propertyName
	 * @param propertyValue
	 * @param returnProperties
	 * @param isWildCard
	 * @param documentType
	 * @return
	 */
	public Map<String, RegistryResource> executePropertyQuery(
			final String propertyName, final String propertyValue,
			final String[] returnProperties, final boolean isWildCard,
			String documentType) {
		/**
		 * array of parameters to return... looks like we can pass multiple
		 * returns as
		 * propertyQuery?query=/WSRR/Service&p1=business&p2=endpoint
		 * 
		 * [@name="name"]
		 * ?query=/WSRR/Service&p1=endpoint[@hostname="valueHostName"] or
		 * [matches(@name, 'NameToDisplay')]
		 * ?query=/WSRR/Service&p1=endpoint[@hostname="valueHostName"]
		 */
		return executePropertyQuery(this.username, this.password, propertyName, propertyValue,
				returnProperties, isWildCard, documentType);

	}

	/**
	 * Add other parameters as need
	 * 
	 * @param user
	 * @param userPassword
	 * @param propertyName
	 * @param propertyValue
	 * @param returnProperties
	 * @param isWildCard
	 * @param documentType
	 * @return
	 */

	public Map<String, RegistryResource> searchAndRetrieveWSDLResource(
			final String user, final String userPassword,
			final String propertyName, final String propertyValue,
			final String[] returnProperties, final boolean isWildCard,
			String documentType) {
		// Does three kinds of request: one property query that finds services, then, for each
		// service found, a relationship lookup and a metadata fetch of its WSDL document. The
		// returned map comes from the WSDL documents' builder, not from the services query.
		final String METHOD_NAME = "searchAndRetrieveWSDLResource";

		if (logger.isLoggable(Level.FINEST))
			logger.logp(
					Level.FINEST,
					CLASS_NAME,
					METHOD_NAME,
					"Entering method searchAndRetrieveFullResource for query");

		// Storing the arguments makes them stick: later credential-free calls on this instance use
		// them too.
		this.username = user;
		this.password = userPassword;

		initializeAuthenticator(this.username, this.password);

		StringBuffer fullQuery = new StringBuffer(100);
		// documentType follows "/WSRR/" directly, for example "WSDLService", and selects the kind
		// of object being queried.
		fullQuery.append(documentType);
		final String propertyQuery = constructPropertyQuery(propertyName,
				propertyValue, isWildCard);

		fullQuery.append(propertyQuery);

		/**
		 * array of parameters to return... looks like we can pass multiple
		 * returns as
		 * PropertyQuery?query=/WSRR/Service&p1=endpoint[@hostname="valueHostName"]&p2=name&p3=version
		 * or
		 * PropertyQuery?query=/WSRR/Service&p1=endpoint[matches(@hostname, 'valueHostName')]&p2=name
		 * &p3=version
		 */
		for (int i = 0; i < returnProperties.length; i++) {
			// With returnProperties {"name","version"} this appends "&p1=name&p2=version". An
			// empty array adds nothing, and a null array fails on its length.
			fullQuery
					.append(PARAM_SEPARATOR)
					.append(RETURN_PARAM_DELIMETER).append(i + 1)
					.append(RETURN_PARAM_EQUALS).append(returnProperties[i]);
		}

		// Example: type "WSDLService", name "name", value "Orders", no wildcard, returns {"name"}
		// gives root +
		// "Metadata/XML/PropertyQuery?query=/WSRR/WSDLService%5B%40name%3D%27Orders%27%5D&p1=name".
		final String result = connectAndSubmitRequest(PROPERTY_QUERY_URL,
				fullQuery.toString());
		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Query Result: "
					+ result);

		// connectAndSubmitRequest throws on I/O errors, so this catches only a null body returned
		// by IoUtils.readAll.
		if (result == null) {
			throw new AlraNoRuntimeException(
					"Failed to query WSRR please check server connection or query string");
		}

		RegistryResourceBuilder wsdlServiceResourceBuilder = new RegistryResourceBuilder(
				result);

		// A parse failure is logged and not rethrown, so processing continues with whatever
		// getRegistryResources then returns.
		try {
			wsdlServiceResourceBuilder.loadResources();
		} catch (JDOMException e) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_PARSE_WSSR_RES_XML",
					new Object[] { e, result }, e);

		}

		/**
		 * Get the registryResources for the WSDL Service results. For these
		 * results, get the registry resource for WSDL document
		 */

		final Map<String, RegistryResource> resultResources = wsdlServiceResourceBuilder
				.getRegistryResources();

		/**
		 * Builder collecting the registry resources of the WSDL documents
		 */
		RegistryResourceBuilder wsdlResourceBuilder = new RegistryResourceBuilder();

		// Each service costs two more requests, so N services found lead to 2N follow-up calls
		// after the first query.
		for (String key : resultResources.keySet()) {

			RegistryResource wsdlServiceRegistryResource = resultResources
					.get(key);
			String wsdlServiceBsrURI = wsdlServiceRegistryResource.getBsrURI();
			// Asks for the service's "document" relationship, which gives the bsrURI of the WSDL
			// document that defines it. The result is null if the reply cannot be parsed or the
			// relationship is absent.
			String wsdlDocumentBsrURI = getRelationshipTargetURI(
					wsdlServiceBsrURI, "document");
			if (logger.isLoggable(Level.FINE))
				logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
						"WSDL Document bsrURI " + wsdlDocumentBsrURI
								+ " for service "
								+ wsdlServiceRegistryResource.getWsdlServiceName()
								+ " with bsrURI " + wsdlServiceBsrURI);

			// Fetched through "Metadata/XML/", not "Content/", so this is the document's registry
			// metadata rather than the WSDL text.
			String wsdlResourceContent = executeXMLQuery(wsdlDocumentBsrURI);
			// One builder is reused for every service, and its XML content is replaced before each
			// load.
			wsdlResourceBuilder.setResourceXMLContent(wsdlResourceContent);
			try {
				wsdlResourceBuilder.loadResources();
				RegistryResource wsdlRegistryResource = wsdlResourceBuilder
						.getRegistryResource(wsdlDocumentBsrURI);
				
				/**
				 * Built WSDL Service name from resource with format
				 * {namespace}local name (the resource name is used when the
				 * service name is not set)
				 */
				
				String nameSpace = wsdlRegistryResource.getNamespace();
				// A null namespace becomes empty, so the name still has the "{}" prefix, for
				// example "{}Orders".
				if(nameSpace==null)
					nameSpace="";
				// The service's own WSDL service name wins, and its resource name is used only
				// when that is null.
				String wsdlServiceLocalName = wsdlServiceRegistryResource.getWsdlServiceName()==null?wsdlServiceRegistryResource.getName():
					wsdlServiceRegistryResource.getWsdlServiceName();
				
				// Namespace "urn:x" and local name "Orders" give "{urn:x}Orders", which is stored
				// on the document resource, not on the service resource.
				String wsdlServiceName = "{"+ nameSpace +"}"+ wsdlServiceLocalName;
				wsdlRegistryResource.setWsdlServiceName(wsdlServiceName);

			} catch (JDOMException e) {
				WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_PARSE_WSSR_RES_XML",
						new Object[] { e, wsdlResourceContent }, e);

			}

		}

		return wsdlResourceBuilder.getRegistryResources();

	}

	private void initializeAuthenticator(String user, String userPassword) {
		// The JDK caches credentials per Authenticator of a connection: this client's connections
		// get the fresh Authenticator, so a new user/password pair is asked for again instead of
		// the old one being replayed. The default Authenticator is JVM-wide, so it affects every
		// HttpURLConnection in the process, not just this client.
		// The check reads the fields, not the parameters; every caller stores the parameters into
		// the fields first or passes the fields themselves. When either value is null the previous
		// Authenticators stay installed.
		if (this.username != null && this.password != null) {
			WSRRAuthenticator auth = new WSRRAuthenticator(this.username, this.password);
			Authenticator.setDefault(auth);
			authenticator = auth;
		}

	}

	/**
	 * Builds the same query as searchAndRetrieveWSDLResource but returns the property query's
	 * resources directly, without relationship or document lookups. Its result is not checked for
	 * null before it is parsed.
	 */
	public Map<String, RegistryResource> executePropertyQuery(
			final String user, final String userPassword,
			final String propertyName, final String propertyValue,
			final String[] returnProperties, final boolean isWildCard,
			String documentType) {
		final String METHOD_NAME = "returnProperties";

		this.username = user;
		this.password = userPassword;
		
		// As in searchAndRetrieveWSDLResource, the arguments are stored first, so the
		// Authenticator is built from them.
		initializeAuthenticator(this.username, this.password);

		StringBuffer fullQuery = new StringBuffer(100);
		fullQuery.append(documentType);
		final String propertyQuery = constructPropertyQuery(propertyName,
				propertyValue, isWildCard);

		fullQuery.append(propertyQuery);

		/**
		 * array of parameters to return... looks like we can pass multiple
		 * returns as
		 * propertyQuery?query=/WSRR/Service&p1=business&p2=endpoint
		 * [@name="name"]
		 * ?query=/WSRR/Service&p1=endpoint[@hostname="valueHostName"] or
		 * [matches(@name, 'NameToDisplay')]
		 * ?query=/WSRR/Service&p1=endpoint[@hostname="valueHostName"]
		 */
		for (int i = 0; i < returnProperties.length; i++) {
			fullQuery
					.append(PARAM_SEPARATOR)
					.append(RETURN_PARAM_DELIMETER).append(i + 1)
					.append(RETURN_PARAM_EQUALS).append(returnProperties[i]);
		}

		final String result = connectAndSubmitRequest(PROPERTY_QUERY_URL,
				fullQuery.toString());
		if (logger.isLoggable(Level.FINE))
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Query Result: "
					+ result);
		RegistryResourceBuilder resourceBuilder = new RegistryResourceBuilder(
				result);

		try {
			// A parse error is logged only, so the caller receives whatever the builder holds
			// instead of an exception.
			resourceBuilder.loadResources();
		} catch (JDOMException e) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_PARSE_WSSR_RES_XML",
					new Object[] { e, result }, e);

		}

		return resourceBuilder.getRegistryResources();

	}

	private String constructPropertyQuery(final String propertyName,
			final String propertyValue, final boolean wildCard) {

		final String wildCardPrefix = "[matches(@";
		final String wildCardSuffix = ")]";
		final String valueSeparatorPrefix = ", '";
		final String valueHolder = "'";

		final String propertyQueryPrefix = "[@";
		final String propertyQuerySuffix = "]";

		StringBuffer propertyQueryBuffer = new StringBuffer();
		String propertyQuery = null;
		// The wildcard form uses matches(): "[matches(@name, 'Ord.*')]", where the value is passed
		// as a pattern, not compared literally.
		if (wildCard) {

			propertyQueryBuffer.append(wildCardPrefix).append(propertyName)
					.append(valueSeparatorPrefix).append(propertyValue)
					.append(valueHolder).append(wildCardSuffix);
			propertyQuery = propertyQueryBuffer.toString();

		} else {

			propertyQueryBuffer.append(propertyQueryPrefix)
					.append(propertyName).append("=").append(valueHolder)
					.append(propertyValue).append(valueHolder)
					.append(propertyQuerySuffix);
		}
		try {
			// URLEncoder turns spaces into "+" and the comma into "%2C", so the wildcard example
			// becomes "%5Bmatches%28%40name%2C+%27Ord.*%27%29%5D".
			propertyQuery = URLEncoder.encode(propertyQueryBuffer.toString(),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERROR_ENCODING_URL",
					new Object[] { propertyQueryBuffer.toString(), e }, e);
		}
		return propertyQuery;
	}

	/**
	 * This method verify the connection to the WSRR server
	 * 
	 * @throws Exception
	 */
	public void verifyConnection() throws Exception {

		URL wsrrURL = null;
		HttpURLConnection httpConnection = null;

		try {
			// Requests the root URL itself, with no prefix or query, so it checks only that the
			// server can be reached.
			wsrrURL = new URL(baseRESTRootURL);
			// Uses the stored fields, so after the single-URL constructor it connects without
			// credentials.
			initializeAuthenticator(this.username, this.password);
			httpConnection = (HttpURLConnection) wsrrURL.openConnection();
			if (authenticator != null) httpConnection.setAuthenticator(authenticator);
			httpConnection.setRequestMethod(RequestMethod.GET.name());
			// Succeeds when connect() returns. The response body and status are not read, and the
			// connection is not disconnected here.
			httpConnection.connect();

		} catch (Exception e) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_FAILED_CONN_TO_WSRR",
					new Object[] { wsrrURL, e }, e);
			// A NullPointerException, such as from a null base URL, is turned into a checked
			// AlraNoException; any other failure is rethrown as is.
			if (e instanceof NullPointerException) {
				throw new AlraNoException(
						"Could not establish a connection to server.");
			}
			throw e;
		} 

	}

	/**
	 * Answers every authentication challenge with the same credentials, whatever the host, realm
	 * or scheme asking.
	 */
	private static class WSRRAuthenticator extends Authenticator {
		private String username;
		private String password;

		public WSRRAuthenticator(final String username, final String password) {
			this.username = username;
			this.password = password;
		}

		/**
		 * override the getPasswordAuthentication method
		 * 
		 * @return new PasswordAuthentication object
		 * 
		 */
		@Override
		public java.net.PasswordAuthentication getPasswordAuthentication() {
			// A null password would fail here, but initializeAuthenticator constructs this class
			// only when both fields are non-null.
			return new PasswordAuthentication(this.username,
					this.password.toCharArray());
		}
	}

	/**
	 * Queries "<bsrURI>/relationships/<name>" under "Metadata/XML/", for example
	 * "abc/relationships/document". Each null along the way (failed parse, no resource, no
	 * matching relationship) yields a null target.
	 */
	public String getRelationshipTargetURI(String currentDocumentBsrURI,
			String relationshipPropertyName) {
		final String METHOD_NAME = "getRelationshipTargetURI";
		final String relationshipQuery = currentDocumentBsrURI
				+ "/relationships/" + relationshipPropertyName;
		final String result = connectAndSubmitRequest(METADATA_XML_URL,
				relationshipQuery);
		RegistryResourceBuilder resourceBuilder = new RegistryResourceBuilder(
				result);
		RegistryResource relationshipResource = null;
		try {
			relationshipResource = resourceBuilder
					.loadRelationship(currentDocumentBsrURI);
		} catch (JDOMException e) {
			WLELoggerUtils.logError(logger,
					"PROCESS_SERVER_SRC_CLNT_ERR_PARSE_WSSR_RES_XML",
					new Object[] { e, result }, e);

		}

		RegistryResource.Relationship relationship = null;
		// loadRelationship may leave this null after a logged parse error, and that case is
		// guarded here.
		if (relationshipResource != null) {
			relationship = relationshipResource
					.getRelationship(relationshipPropertyName);
		}
		String targetBsrURI = null;
		if (relationship != null) {
			targetBsrURI = relationship.getTargetBsrURI();
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
					"returning Relationship TargetBsrURI: " + targetBsrURI);
		}
		return targetBsrURI;
	}

	/**
	 * Returns the raw metadata XML of one registry object. Parsing is left to the caller.
	 */
	public String executeXMLQuery(String currentDocumentBsrURI) {

		return connectAndSubmitRequest(METADATA_XML_URL,
				currentDocumentBsrURI);
	}
	
	/**
	 * Static counterpart of getContent's URL building, usable without an instance. It has the same
	 * requirement that restRootURL end with "/".
	 */
	public static String constructContentURL(String restRootURL, String bsrURI){
		return restRootURL + CONTENT_URL + bsrURI;
	}
	
	/**
	 * Downloads the content URL with getWSDLContent and parses it with WSDL4J. The result is null
	 * if the download fails or the text does not parse.
	 */
	public static Definition getWSDLData(String completeContentURI){
		
		String result = getWSDLContent(completeContentURI);

		
		Definition definition = null;
		// Skips parsing when the download returned null.
		if (result != null) {
			try {


				StringReader reader = new StringReader(result);

				InputSource source = new InputSource(reader);

				WSDLFactory factory = WSDLFactory.newInstance();
				WSDLReader wsdlReader = factory.newWSDLReader();
				// The null first argument means no document base URI is given to the reader.
				definition = wsdlReader.readWSDL(null, source);

			} catch (WSDLException e) {
							
				WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_BLD_WSLD_DATA", new Object[]{completeContentURI, e.getMessage()}, e);
				
				// Both catch paths return before definition is assigned, so any failure yields
				// null.
				return definition;
			}

			catch (Exception e) {

				
				WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_BLD_WSLD_DATA", new Object[]{completeContentURI, e.getMessage()}, e);

				return definition;
			}
		}
		
		
		
		
		
		
		return definition;
		
	}
	
    /**
     * Static GET of a full URL that returns the UTF-8 body, or null after logging a malformed URL
     * or an I/O failure.
     */
    public static String getWSDLContent(String completeContentURI) {
    	final String METHOD_NAME = "getWSDLContent";
    	
        String result = null;
        final String fullURL = completeContentURI;
        URL wsrrURL = null;
        HttpURLConnection httpConnection = null;
        InputStream inputStream = null;
        InputStreamReader inputReader= null;
       
        try {
        	 if(logger.isLoggable(Level.FINE)) logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Executing query: \n" + fullURL);
        	 wsrrURL = new URL(fullURL);
             // No per-connection Authenticator is set, so any authentication comes from the
             // JVM-wide default, which initializeAuthenticator may have installed.
             httpConnection = (HttpURLConnection) wsrrURL.openConnection();
             httpConnection.setRequestMethod(RequestMethod.GET.name());
             httpConnection.connect();
             inputStream = httpConnection.getInputStream();
             inputReader = new InputStreamReader(inputStream,"UTF-8");
             result = IoUtils.readAll(inputReader);
           
        }
        catch(MalformedURLException e) { 
            // Unlike connectAndSubmitRequest, these branches only log, so an HTTP error status
            // becomes a null result rather than an exception.
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", new Object[]{fullURL, e.getMessage()}, e);
            
        } catch (ProtocolException e) { 
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", new Object[]{fullURL, e.getMessage()}, e);
               
        } catch (IOException e) { 
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERR_EXEC_REQ", new Object[]{fullURL, e.getMessage()}, e);
           
        }
        finally {
        	// Same cleanup as connectAndSubmitRequest: close errors are ignored and the connection
        	// is always disconnected.
        	if(inputReader != null)
            {
            	try{ inputReader.close(); }catch(IOException e){}
            }
            if(inputStream != null) 
            {
            	try{ inputStream.close();}catch(IOException e){}
            }
            if(httpConnection != null)
                httpConnection.disconnect();
        }
        return result;
    }	


}
