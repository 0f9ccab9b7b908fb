package com.alvilin.component.coach;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWHttpClient;
import com.alvilin.core.TWHttpClientBase;
import com.alvilin.core.TWHttpClientFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;
import com.alvilin.utility.WLELoggerUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.jdom.JDOMException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
* This class handles the xsl transform for Coach.
* It uses the configuration settings to determine
* where to read in the Coach IU XSL, and can cache/uncache 
* the xsl based on last modified date.  
* Assumptions: The xsl will never be null
* 
* Supports using either an automatically generated xsl or a user defined one to do coach transformations.
* In the absence of a managed asset reference or a project defaults object reference to an xsl file, the coach designer xsl 
* url from the configuration is used
*/
public class CoachTransformer {

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = CoachTransformer.class.getName();

	private static CoachTransformer coachTransformer = null;

	/**
	 * Lazy creation under the class lock, so all threads share one instance; the cache map below
	 * is safe for concurrent use.
	 */
	public static synchronized CoachTransformer getInstance() {
		if (coachTransformer == null)
			coachTransformer = new CoachTransformer();
		return coachTransformer;
	}

	private CoachTransformer() {
	}

	/**
	 * Keyed by xsl url or asset url; entries are never removed.
	 */
	private Map<String, CachedTemplates> cachedTemplates = new ConcurrentHashMap<String, CachedTemplates>();

	/**
	 * Calls the main transform method without passing in any input parameters
	 * @param xml the xml to use for the transformation
	 * @param coachDesignerXslUrl the location of the COACH DESIGNER Transformer
	 * @return the transformed result
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws JDOMException
	 */
	public String transformWithXsl(String xml, String coachDesignerXslUrl) throws IOException,
			ParserConfigurationException, SAXException, TransformerException, JDOMException {
		return transform(xml, null, coachDesignerXslUrl);
	}

	/**
	 * Performs the actual transform using the coach designer xsl template located at url
	 * @param xml the xml to use for the transformation
	 * @param coachDesignerXslUrl the location of the COACH DESIGNER Transformer
	 * @param parameters the parameters to pass into the transform
	 * @return the transformed result
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws JDOMException
	 */
	public String transform(String xml, Map<String, String> parameters, String coachDesignerXslUrl) throws IOException,
			ParserConfigurationException, SAXException, TransformerException, JDOMException {
		HttpURLConnection con = null;

		TransformerFactory tf = TransformerFactory.newInstance();

		CachedTemplates currentTemplate = cachedTemplates.get(coachDesignerXslUrl);

		if (coachDesignerXslUrl.startsWith("file://")) {
			File f = new File(coachDesignerXslUrl.substring(7));
			StreamSource ss = new StreamSource(f);
			if (currentTemplate == null || f.lastModified() > currentTemplate.getLastModified()) {
				Templates t = tf.newTemplates(ss);
				// The cache time is when the stylesheet was compiled, not the file's own time, so
				// a file edited before that moment but after the last check would not be reloaded;
				// later edits compare against this value.
				long lastModified = System.currentTimeMillis();
				currentTemplate = new CachedTemplates(t, lastModified);
				cachedTemplates.put(coachDesignerXslUrl, currentTemplate);
			}
		} else {
			URL coachDesignerXsl = new URL(coachDesignerXslUrl);
			try {
				con = (HttpURLConnection) coachDesignerXsl.openConnection();
				con.setRequestMethod("GET");

				if (currentTemplate != null) {
					// Sends the stored time as If-Modified-Since so the server can answer 304 and
					// the cached Templates are kept.
					con.setIfModifiedSince(currentTemplate.getLastModified());
				}

				con.connect();

				int responseCode = con.getResponseCode();

				// A 304 with nothing cached cannot happen because the header is only sent when
				// something is cached; any other code, including errors, recompiles from the
				// response body, and getInputStream throws for error statuses.
				if (currentTemplate == null || responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
					StreamSource ss = new StreamSource(con.getInputStream(), coachDesignerXslUrl);
					Templates t = tf.newTemplates(ss);
					// The server's Last-Modified header is stored; when absent it is 0, so the
					// next request asks "modified since epoch" and will usually get a full reload.
					long lastModified = con.getLastModified();
					currentTemplate = new CachedTemplates(t, lastModified);
					cachedTemplates.put(coachDesignerXslUrl, currentTemplate);
				}
			} finally {
				if (con != null)
					con.disconnect();
			}
		}

		return transformInternal(xml, currentTemplate, parameters);
	}

	/**
	 * This method retrieves the asset data (i.e. the XSLT) from the context and reference
	 * in this method if the code is running on the server and then forwards off to the overloaded
	 * method performing the xlst transformation.  Otherwise it goes and gets the asset data using
	 * HTTP, and then passes off to the main transform.
	 * @param xml the xml to use for the transformation
	 * @param context the versioning context for the webmodule or process being rendered
	 * @param ref the reference to the XSL that the process or form has explicitly requested.  Can be null if none.
	 * @return the transformed result
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws JDOMException
	 * @throws AlraNoException
	 */
	public String transform(String xml, VersioningContext context, Reference<POType.ManagedAsset> ref)
			throws IOException, ParserConfigurationException, SAXException, TransformerException, JDOMException,
			AlraNoException {
		return transform(xml, null, context, ref);
	}

	/**
	 * 
	 * @param xml the xml to use for the transformation
	 * @return the transformed result
	 * 
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws JDOMException
	 * @throws AlraNoException
	 */
	public String transform(String xml) throws IOException, ParserConfigurationException, SAXException,
			TransformerException, JDOMException, AlraNoException {
		return transform(xml, null, TWConfiguration.getInstance().getCommon().getCoachDesignerXslUrl());
	}

	/**
	 * Transforms using the xsl referenced by the project defaults of the context, or the
	 * default Coach Designer XSL if there is none.
	 * @param xml the xml to use for the transformation
	 * @param parameters the parameters to pass into the transform
	 * @param context the versioning context for the webmodule or process being rendered
	 * @return the transformed result
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws JDOMException
	 * @throws AlraNoException
	 */
	public String transform(String xml, Map<String, String> parameters, VersioningContext context) throws IOException,
			ParserConfigurationException, SAXException, TransformerException, JDOMException, AlraNoException {
		return transform(xml, parameters, context, null);
	}

	/**
	 * 
	 * @param xml the xml to use for the transformation
	 * @param url the location of the xsl
	 * @return the transformed result
	 * 
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws JDOMException
	 * @throws AlraNoException
	 */
	public String transform(String xml, String url) throws IOException, ParserConfigurationException, SAXException,
			TransformerException, JDOMException, AlraNoException {
		return transform(xml, null, url);
	}

	private CachedTemplates getTemplatesFromAssetDataHttp1(TransformerFactory tf, String assetUrl)
			throws AlraNoException, TransformerConfigurationException {
		TWHttpClient httpClient = new TWHttpClient(assetUrl, ServiceLocator.getDefaultUser(),
				ServiceLocator.getDefaultPassword());
		httpClient.login();
		HttpClient client = httpClient.getHttpClient();
		
		// Perform the hit to the server using the authenticated client
		GetMethod getMethod = new GetMethod(assetUrl);
		InputStream is = null;
		try {
			int rc = client.executeMethod(getMethod);

			// Only 200 is accepted; redirects and 304 are treated as failures.
			if (rc != 200) {
				logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_RECEIVED_BAD_STATUS_SVR_REQ",
						new Object[] { rc, assetUrl });
				throw new AlraNoException("Received bad status " + rc
						+ " on server request to retrieve managed asset with reference: " + assetUrl);
			}

			is = getMethod.getResponseBodyAsStream();

			// The listener turns recoverable stylesheet errors into exceptions, so a bad
			// stylesheet fails here instead of producing a partial Templates.
			tf.setErrorListener(new TransformerErrorListener(logger));
			return new CachedTemplates(tf.newTemplates(new StreamSource(is, assetUrl)), System.currentTimeMillis());

		} catch (HttpException e) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_TRYING_CONTACT_SVR",
					new Object[] { assetUrl, e }, e);
			throw new AlraNoException("Caught exception trying to contact server", e);
		} catch (IOException e) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_TRYING_READ_RSP",
					new Object[] { assetUrl, e }, e);
			throw new AlraNoException("Caught exception trying to read server response", e);
		} finally {
			// Releasing the method returns the connection to the HttpClient pool; the stream close
			// afterwards only suppresses any error it raises.
			getMethod.releaseConnection();
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private CachedTemplates getTemplatesFromAssetDataHttp(TransformerFactory tf, String assetUrl)
			throws AlraNoException, TransformerConfigurationException {
		// Outside the authoring environment a fresh client logs in with the default user; in
		// authoring the pooled client from the factory is used and released in the finally block.
		if (!TWEnvironment.isAuthoringEnvironment())
			return getTemplatesFromAssetDataHttp1(tf, assetUrl);

		TWHttpClientBase httpClient = TWHttpClientFactory.getInstance()
				.getTWHttpClient(ServiceLocator.getDefaultInstance());
		// Perform the hit to the server using the authenticated client
		GetMethod getMethod = new GetMethod(assetUrl);
		InputStream is = null;
		try {
			// Passing false here and to executeMethod must match how the pooled client was
			// obtained; the meaning of the flag is defined by the factory.
			TWHttpClientFactory.getInstance().resetCookiesIfExists(httpClient, getMethod, false);
			Pair<Integer, InputStream> rc = TWHttpClientFactory.getInstance().executeMethod(httpClient,
					getMethod, false);
			int statCode = rc.getFirst();

			if (statCode != 200) {
				logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_RECEIVED_BAD_STATUS_SVR_REQ",
						new Object[] { statCode, assetUrl });
				throw new AlraNoException("Received bad status " + statCode
						+ " on server request to retrieve managed asset with reference: " + assetUrl);
			}

			is = rc.getSecond();

			tf.setErrorListener(new TransformerErrorListener(logger));
			return new CachedTemplates(tf.newTemplates(new StreamSource(is, assetUrl)), System.currentTimeMillis());

		} catch (HttpException e) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_TRYING_CONTACT_SVR",
					new Object[] { assetUrl, e }, e);
			throw new AlraNoException("Caught exception trying to contact server", e);
		} catch (IOException e) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXCEP_TRYING_READ_RSP",
					new Object[] { assetUrl, e }, e);
			throw new AlraNoException("Caught exception trying to read server response", e);
		} finally {
			getMethod.releaseConnection();
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			TWHttpClientFactory.getInstance().release(httpClient);
		}
	}

	private CachedTemplates getTemplatesFromAssetDataLocal(TransformerFactory tf, VersioningContext pcontext,
			Reference<POType.ManagedAsset> assetRef) throws AlraNoException, TransformerConfigurationException {
		ManagedAsset ma = ManagedAssetFactory.getInstance().findByPrimaryKey(pcontext, assetRef);
		VersioningContext context = pcontext;
		// A non-local reference points into another project, so its asset data must be read in the
		// context of the dependency the path leads to.
		if (!Reference.isLocal(assetRef)) {
			ProjectDependency dep = null;
			// Each dependency of the path is looked up in the context the previous one leads to.
			for (ID<POType.ProjectDependency> depId : assetRef.getDependencyPath()) {
				dep = ProjectDependencyFactory.getInstance().findByPrimaryKey(context, depId);
				context = dep.getTarget();
			}
		}
		ManagedAsset.AssetData ad = RepositoryServicesDelegateFactory.getInstance().newInstance().getAssetData(context,
				ma.getName(), ManagedAsset.getAssetTypeForString(ma.getAssetTypeCode()));
		String ssid = ID.toExternalString(context.getSnapshotId());
		// A missing asset is an error; an empty one only logs a warning and is still compiled,
		// which will fail in newTemplates.
		if (ad == null) {
			logger.log(Level.SEVERE, "CANT_RETRIEVE_ASSET", new Object[] { ma.getName(), ssid });
			throw new AlraNoException("Couldn't retrieve the requested asset: " + ma.getName());
		} else if (ad.getLength() == 0) {
			logger.log(Level.WARNING, "REQUEST_ASSET_IN_SNAPSHOT_IS_EMPTY", new Object[] {
					ma.getName(), ssid });
		}

		// The timestamp is informational here; entries cached through a reference are never
		// refreshed in this class.
		return new CachedTemplates(tf.newTemplates(new StreamSource(ad.getStream())), System.currentTimeMillis());
	}

	/**
	 * Transforms using the referenced xsl; without a reference, the project defaults xsl,
	 * the system Coach Designer XSL or finally the configured coach designer xsl url is used.
	 *
	 * @param xml the xml to use for the transformation
	 * @param parameters the parameters to pass into the transform
	 * @param context the versioning context for the webmodule or process being rendered
	 * @param pref the reference to the XSL that the process or form has explicitly requested.  Can be null if none.
	 * @return the transformed result
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws TransformerException
	 * @throws JDOMException
	 * @throws AlraNoException
	 */
	public String transform(String xml, Map<String, String> parameters, VersioningContext context,
			Reference<POType.ManagedAsset> pref) throws IOException, ParserConfigurationException, SAXException,
			TransformerException, JDOMException, AlraNoException {
		String assetUrl = null;

		Reference<POType.ManagedAsset> ref = pref;
		// Without an explicit reference the order is: project defaults xsl, then the system
		// "CoachDesigner.xsl", then the configured url.
		if (ref == null) {
			// The project defaults object may contain the reference to the xsl to use
			ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(context);
			if (projectDefaults != null)
				ref = projectDefaults.getDefaultXslRef();

			// Use the default Coach Designer XSL from the repository
			if (ref == null)
				ref = ReferenceHelper.findSystemDataByName(context, POType.ManagedAsset, "CoachDesigner.xsl");
		}
		// If we have a reference, then get it
		if (ref != null) {

			// The asset url is also the cache key, so the same asset under different snapshots
			// must yield different urls to avoid sharing a compiled stylesheet.
			assetUrl = ManagedAssetsClientAPI.getAssetUrl(!TWEnvironment.isServer(), context, ref);

			TransformerFactory tf = TransformerFactory.newInstance();
			CachedTemplates currentTemplate = cachedTemplates.get(assetUrl);
			// Once cached, the entry is reused for the life of this singleton with no modification
			// check, unlike the url based path.
			if (currentTemplate == null) {
				// If we are running on the server, then just create a new transformer
				// using the asset data from the server context
				if (TWEnvironment.isServer()) {
					currentTemplate = getTemplatesFromAssetDataLocal(tf, context, ref);
				} else {
					currentTemplate = getTemplatesFromAssetDataHttp(tf, assetUrl);
				}
				cachedTemplates.put(assetUrl, currentTemplate);
			}
			return transformInternal(xml, currentTemplate, parameters);
		} else {
			String coachDesignerXslUrl = TWConfiguration.getInstance().getCommon().getCoachDesignerXslUrl();
			return transform(xml, parameters, coachDesignerXslUrl);
		}
	}

	private String transformInternal(String xml, CachedTemplates ct, Map<String, String> parameters)
			throws ParserConfigurationException, SAXException, TransformerException {
		// A new Transformer per call because Transformer is not thread safe, while the compiled
		// Templates are shareable.
		Transformer transformer = ct.getTemplates().newTransformer();

		InputSource is1 = new InputSource(new BufferedReader(new StringReader(xml)));

		// A SAXSource with an explicitly configured reader is used so the features set in
		// getXMLReader apply to the input xml.
		SAXSource source = new SAXSource(getXMLReader(), is1);

		StringWriter sw = new StringWriter();

		StreamResult result = new StreamResult(new BufferedWriter(sw));

		// Null parameters means no stylesheet parameters; each entry is set by name, and a later
		// set of the same name replaces the earlier.
		if (parameters != null) {
			for (Map.Entry<String, String> ent : parameters.entrySet()) {
				transformer.setParameter(ent.getKey(), ent.getValue());
			}
		}

		transformer.transform(source, result);
		// sw.toString() will contains escaped chars, so, need unescape back to be able to parse string as json...
		return sw.toString().replaceAll("#&gt;", "#>");
	}

	private XMLReader getXMLReader() throws ParserConfigurationException, SAXException {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setFeature("http://xml.org/sax/features/namespaces", true);
		// With namespace-prefixes on, xmlns attributes are reported to the transformer as
		// attributes, which some stylesheets rely on.
		reader.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
		// Do not resolve external entities in the input xml
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return reader;
	}

	/**
	 * Holds a compiled stylesheet and the time used for its freshness check.
	 */
	private static class CachedTemplates {
		private final Templates templates;
		private final long lastModified;

		public CachedTemplates(Templates templates, long lastModified) {
			this.templates = templates;
			this.lastModified = lastModified;
		}

		public CachedTemplates(CachedTemplates templates) {
			this.templates = templates.getTemplates();
			this.lastModified = templates.getLastModified();
		}

		public Templates getTemplates() {
			return templates;
		}

		public long getLastModified() {
			return lastModified;
		}
	}

	private class TransformerErrorListener implements ErrorListener {

		private Logger l;

		public TransformerErrorListener(Logger l) {
			this.l = l;
		}

		@Override
		public void warning(TransformerException exception) {
			l.log(Level.WARNING, exception.getMessage(), exception);
		}

		@Override
		public void error(TransformerException exception) throws TransformerException {
			throw exception;
		}

		@Override
		public void fatalError(TransformerException exception) throws TransformerException {
			throw exception;
		}
	}
}
