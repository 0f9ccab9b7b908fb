package com.alvilin.core;

import com.alvilin.analysis.XmlSerializable;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.analysis.TimelineQueryParameters;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Client for a process server over HTTP. Every request goes through the inherited client; each
 * method turns any failure into a AlraNoException.
 */
public class TWHttpClient extends TWHttpClientBase {

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER , "WLEPIIMessages");

	private static Logger deploylogger = Logger.getLogger(WLELoggerConstants.DEPLOY_LOGGER,"WLEPIIMessages");

	private static final String CLASS_NAME = TWHttpClient.class.getName();
	

	/**
	 * creates a TWHttpClient (HTTP based client) connection to a AlraNo
	 * server identified by the provider url. It requires a username (i.e. valid
	 * AlraNo user) and password.
	 * 
	 * @param providerURL
	 *            The AlraNo URL
	 * @param username
	 *            The AlraNo user name.
	 * @param password
	 *            The AlraNo user's password
	 * @throws AlraNoException
	 */
	public TWHttpClient(String providerURL, String username, String password) throws AlraNoException {
		super(providerURL, username, password);
	}

	/**
	 * Returns a Stream that contains the Optimizer data selected by the
	 * given query parameters and filters
	 * 
	 * @param params
	 *            query params
	 * @param filters
	 *            filters to apply
	 * @return a input stream with the requested data
	 * @throws AlraNoException
	 */
	public InputStream getOptimizerData(TimelineQueryParameters params, List<Object> filters) throws AlraNoException {
		final String METHOD_NAME = "getOptimizerData";
		try {
			// create a new PostMethod and create an element with query params and filters
			// send post to server grab results and return IS
			PostMethod post = new PostMethod("/alrano/optimizerdata/default");

			final Element root = new Element("xml");
			XmlSerializable.Helper.addChildElement(root, params, "params");
			XmlSerializable.Helper.addChildList(root, filters, "filters");

			String xmlString = XMLUtilities.getXMLAsString(root, false, false, true);
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getOptimizerData " + xmlString);
			post.addParameter("xml", xmlString);
			
			// Any status other than 200 is an error here. On success the response body stream is
			// returned and the connection is never released in this method, so the caller must
			// read or close the stream.
			int sc = client.executeMethod(post);
			if (sc != HttpStatus.SC_OK) {
				post.releaseConnection();
				throw new AlraNoException("Could not retrieve data, HTTP response code: " + HttpStatus.getStatusText(sc));
			}
			return post.getResponseBodyAsStream();
		} catch (Exception e) {
			throw AlraNoException.asAlraNoException(e);
		}
	}

	/**
	 * create a task, send it to the planned assignee. Does not start/execute
	 * the task.
	 * 
	 * @param processId
	 *            the ID of the process of this task.
	 * @param subject
	 *            the task subject
	 * @param sendTo
	 *            the recipient of the task
	 * @return a task id.
	 * @throws AlraNoException
	 * @deprecated use {@link #createTask(VersioningContext, String, String, Reference)}
	 */
	@Deprecated
	public String createTask(final VersioningContext rootVersioningContext, String subject, String sendTo, ID<POType.TWProcess> processId) throws AlraNoException {
		return createTask(rootVersioningContext, subject, sendTo, Reference.getLocalReference(processId));
	}
	/**
	 * create a task, send it to the planned assignee. Does not start/execute
	 * the task.
	 * 
	 * @param processId
	 *            the reference of the process of this task.
	 * @param subject
	 *            the task subject
	 * @param sendTo
	 *            the recipient of the task
	 * @return a task id.
	 * @throws AlraNoException
	 */
	public String createTask(final VersioningContext rootVersioningContext, String subject, String sendTo, Reference<POType.TWProcess> processId) throws AlraNoException {
		// #0 create a new_task.lsw get method to retrieve the necessary
		// cookies.
		GetMethod getNewTaskPage = new GetMethod("/alrano/tm_new_task.lsw");

		// This GET is sent only so the server sets its session cookies before the POST below. Its
		// body is ignored, but checkStatus still makes a bad status fail the whole call.
		try {
			client.executeMethod(getNewTaskPage);
			checkStatus(getNewTaskPage);
		} catch (Exception e) {
			throw AlraNoException.asAlraNoException(e);

		} finally {
			// The connection is released even on failure, so a later request never waits for this
			// one.
			getNewTaskPage.releaseConnection();
		}

		// #1 create a POST method to create the task
		PostMethod createNewTask = new PostMethod("/alrano/tm_new_task.lsw");

		createNewTask.addRequestHeader("Content-Type", POST_CONTENT_TYPE_HEADER);
		// #2 set the task parameters
		createNewTask.setParameter("zObject", "Task");
		// The context is first turned into a snapshot and then sent in its external string form.
		createNewTask.setParameter("zRootVersioningContext", VersioningContext.toExternalString(VersioningContext.toSnapshot(rootVersioningContext)));
		createNewTask.setParameter("zActivity", "New");
		createNewTask.setParameter("zSave", "1");
		createNewTask.setParameter("zPost", "1");
		createNewTask.setParameter("zFromPage", "tm_new_task.lsw");
		createNewTask.setParameter("zSubject", subject);
		createNewTask.setParameter("zSendTo", sendTo);
		createNewTask.setParameter("zNarrative", subject); // use the subject
		// as narrative
		createNewTask.setParameter("zProcess", Reference.toExternalString(processId));
		createNewTask.setParameter("zForceSend","true");
		createNewTask.setParameter("zOk","Send");
		
		// With Expect: 100-continue off, the parameters go in one request without waiting for an
		// interim reply.
		createNewTask.setUseExpectHeader(false);
		
		try {
			client.executeMethod(createNewTask);
			checkStatus(createNewTask);
			return extractTaskId(createNewTask.getResponseBodyAsString());
		} catch (Exception e) {
			throw AlraNoException.asAlraNoException(e);
		} finally {
			createNewTask.releaseConnection();
		}
	}

	/**
	 * Reads the id of the created task from the XML block in the response page. It fails when the
	 * block is missing or the id text is null. A missing taskCreationResults or idOfFirstTask
	 * child throws a NullPointerException before the null check is reached.
	 */
	private String extractTaskId(String message) throws Exception {
		// #1 trim and skip the spaces...
		message = message.trim();

		// #2 check if contains xml data
		if (!containsXMLData(message)) {
			throw new AlraNoException("Cannot find the AlraNo XML data, response page = " + message);
		}
		String xml = retrieveXMLDataString(message);

		Reader reader = new StringReader(xml);
		SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();

		org.jdom.Document document;
		document = builder.build(reader);
		Element rootElement = document.getRootElement();
		String taskId = rootElement.getChild("taskCreationResults").getChild("idOfFirstTask").getText();

		if (taskId == null) {
			throw new AlraNoException("Cannot retrieve the created taskId, xmlData was: " + xml);
		}
		return taskId;
	}

	/**
	 * Posts a task to a HTTP based client and returns an element object in case
	 * the task returns a data value
	 * 
	 * @param taskId
	 *            task id
	 * @return element object that stores the return data
	 * @throws AlraNoException
	 */
	public Element executeTask(String taskId, HashMap additionalParameters) throws AlraNoException {
		PostMethod runTaskPage = new PostMethod("/alrano/process.lsw");
		runTaskPage.setParameter("zTaskId", taskId);
		// Null values are skipped. zWorkflowState defaults to "1" unless the caller gives a
		// non-null value for it, so the caller's value always wins.
		if (additionalParameters != null) {
			Iterator iterator = additionalParameters.keySet().iterator();
			while (iterator.hasNext()) {
				// Keys must be Strings; any other key type throws ClassCastException.
				String key = (String) iterator.next();
				Object value = additionalParameters.get(key);
				if (value != null) {
					// non-string values are sent in their string form
					if (!(value instanceof String)) {
						value = value.toString();
					}
					runTaskPage.setParameter(key, (String) value);
				}
			}
			if (additionalParameters.get("zWorkflowState") == null) {
				runTaskPage.setParameter("zWorkflowState", "1");
			}
		} else {
			runTaskPage.setParameter("zWorkflowState", "1");
		}
		runTaskPage.setUseExpectHeader(false);
		
		try {
			client.executeMethod(runTaskPage);
			checkStatus(runTaskPage);
			String response = runTaskPage.getResponseBodyAsString();
			
			// follow a 303 redirect for single task launch
			if (runTaskPage.getStatusCode() == HttpStatus.SC_SEE_OTHER && runTaskPage.getResponseHeader("location") != null) {
				GetMethod getRedirectMethod = new GetMethod(runTaskPage.getResponseHeader("location").getValue());
				getRedirectMethod.setFollowRedirects(true);
				try {
					client.executeMethod(getRedirectMethod);
					response = getRedirectMethod.getResponseBodyAsString();
				} finally {
					getRedirectMethod.releaseConnection();
				}
			}
			
			// The result must contain the XML data block, whether it comes from the redirect or
			// from the POST. A plain HTML page is an error.
			if (!containsXMLData(response)) {
				throw new Exception("Cannot find XMLMetaData information in the response. Response = " + response);
			}
			String xml = retrieveXMLDataString(response);
			return XMLUtilities.stringToElement(xml);
		} catch (Exception e) {
			throw AlraNoException.asAlraNoException(e);
		} finally {
			runTaskPage.releaseConnection();
		}
	}

	/**
	 * Method to initiate Snapshot deployment - posts the installation package
	 * along with a snapshot id to be installed on the process server
	 * 
	 * @param snapshotId
	 *            id of the snapshot
	 * @param exportImportPackage
	 *            contains import installation package for the snapshot
	 * @return the server's response stream
	 * @throws AlraNoException
	 */
	public InputStream deploySnapshot(ID<POType.Snapshot> snapshotId, InstallationPackage exportImportPackage) throws AlraNoException {
		final String METHOD_NAME = "deploySnapshot";
		deploylogger.entering(CLASS_NAME, METHOD_NAME);
		if (deploylogger.isLoggable(Level.FINEST)) {
			deploylogger.log(Level.FINEST, "SnapshotId = " + snapshotId);
		}
		try {
			// create a new PostMethod carrying the snapshot id and the package file
			// send post to server and return the response stream
			PostMethod deployPost = new PostMethod("/alrano/importsnapshot/default?deploy=true");

			// The multipart body holds the snapshot id as text and the package file under the part
			// name and file name "import.zip".
			Part[] parts = { new StringPart("snapshot_id", ID.toExternalString(snapshotId)),
					new FilePart("import.zip", new FilePartSource("import.zip", exportImportPackage.getFile())) };
			// set the request entity as the multipart POST content
			deployPost.setRequestEntity(new MultipartRequestEntity(parts, deployPost.getParams()));
			if (deploylogger.isLoggable(Level.FINEST)) {
				if (deployPost != null) {
					deploylogger.log(Level.FINEST, "Request Message for sending installation package to server ...\n" + deployPost.toString());
				}
				deploylogger.log(Level.FINEST, "Sending request to server for snapshot deploy");
			}
			// send the multipart post request
			int sc = client.executeMethod(deployPost);

			if (sc != HttpStatus.SC_OK) {
				// On failure the body is read as a message key. One known key is passed on as it
				// is. Otherwise, when the text holds "CWLLG", the 10 characters starting there
				// become the error code. For example "...CWLLG1234E: x" gives "CWLLG1234E". Fewer
				// than 10 characters after the match throw StringIndexOutOfBoundsException, which
				// the catch below wraps.
				String messageKey = deployPost.getResponseBodyAsString();
				if (deploylogger.isLoggable(Level.FINEST)) {
					deploylogger.log(Level.FINEST, "Sending installation package to server failed!, Error Message ... \n" + HttpStatus.getStatusText(sc) + ", HTTP Code : " + sc);
				}
				AlraNoException ex = new AlraNoException("Could not retrieve data, HTTP response code: " + HttpStatus.getStatusText(sc));
				// check if error returned is one of specific ones, for which details are
				// displayed to the user
				if (("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR").equals(messageKey)) {
					ex.setErrorCodeString(messageKey);
					// check if error message contains an error code and set the errorCodeString in case 
					// things break			
				} else if (messageKey.contains("CWLLG")) {
					int index = messageKey.indexOf("CWLLG");
					ex.setErrorCodeString(messageKey.substring(index,index + 10));
				}
				throw ex;
			}
			if (deploylogger.isLoggable(Level.FINEST)) {
				deploylogger.log(Level.FINEST, "Snapshot installation to process server completed , HTTP Status : " + HttpStatus.getStatusText(sc) + ", HTTP Code : " + sc);
				if (deployPost != null) {
					deploylogger.log(Level.FINEST, "Response Message .." + '\n' + deployPost.toString());
				}
			}
			deploylogger.exiting(CLASS_NAME, METHOD_NAME);
			// As in getOptimizerData, the connection stays open for the returned stream and the
			// caller must close it.
			return deployPost.getResponseBodyAsStream();
		} catch (Exception e) {
			throw AlraNoException.asAlraNoException(e);
		}
	}

	/**
	 * Pretty prints a migration package for easy display/user feedback
	 * 
	 * @param pkg
	 *            migration package as '%'-separated pairs
	 * 
	 * @return one line per pair, or a message if the package is missing or improper
	 */
	public String prettyPrintMigrationPkg(String pkg) {
		// A null pkg throws NullPointerException. Fields are taken as name/value pairs. For
		// example "a%1%b%2" gives "a --- 1\nb --- 2\n". "a" gives "No migration package" and
		// "a%1%b" gives "improper package".
		String temp[] = pkg.split("%");
		String msg = "";

		if (pkg.equals("") || temp.length < 2) {
			msg = "No migration package";
			return msg;
		}
		if (temp.length % 2 != 0) {
			msg += "improper package";
			return msg;
		}

		for (int i = 0; i < temp.length; i++) {
			msg = msg + temp[i] + " --- ";
			// The index moves an extra step inside the loop so that each pass uses two fields. The
			// even-length check above keeps temp[i] in range.
			i = i + 1;
			msg = msg + temp[i] + "\n";
		}
		return msg;
	}

	/**
	 * create a task &amp; execute it in one go.
	 * 
	 * @param processId
	 *            the ID of the process that creates this task
	 * @param subject
	 *            the task subject
	 * @throws AlraNoException
	 * @deprecated use {@link #createTaskAndExecute(VersioningContext, String, Reference)}
	 */
	@Deprecated
	public void createTaskAndExecute(final VersioningContext rootVersioningContext, String subject, ID<POType.TWProcess> processId) throws AlraNoException {
		createTaskAndExecute(rootVersioningContext, subject, Reference.getLocalReference(processId));
	}
	/**
	 * create a task &amp; execute it in one go.
	 * 
	 * @param processId
	 *            the reference of the process that creates this task
	 * @param subject
	 *            the task subject
	 * @throws AlraNoException
	 */
	public void createTaskAndExecute(final VersioningContext rootVersioningContext, String subject, Reference<POType.TWProcess> processId) throws AlraNoException {
		// The task is sent to the client's own user so that the same session can run it right
		// away.
		String taskId = createTask(rootVersioningContext, subject, username, processId);
		executeTask(taskId, null);
	}

	public void executeProcess(BasedReference<POType.TWProcess> processRef) throws AlraNoException {
		final String METHOD_NAME="executeProcess";
		PostMethod runProcessPage = new PostMethod("/alrano/process.lsw");
		// State "5" starts the process by reference with no task; executeTask uses "1" by default.
		runProcessPage.setParameter("zWorkflowState","5");
		runProcessPage.setParameter("zProcessRef", Reference.toExternalString(processRef));
		runProcessPage.setParameter("zBaseContext", VersioningContext.toExternalString(processRef.getBaseContext()));
		runProcessPage.setUseExpectHeader(false);
		try {
			client.executeMethod(runProcessPage);
			checkStatus(runProcessPage);
		} catch (Exception e) {
			throw AlraNoException.asAlraNoException(e);
		} finally {
			runProcessPage.releaseConnection();
		}
	}

}
