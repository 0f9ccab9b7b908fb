/*
 * Accepts a multipart upload of a package zip and either classifies and analyzes it or deploys or
 * imports it. With a part named "upload.zip", service probes the file. If the package descriptor
 * reads cleanly, the file goes to sendResponseForThunderdome, whose analyzeImport walks the root
 * snapshot and its toolkit dependencies. Otherwise the BPMN and pre-7.x handlers decide, and
 * anything else gets "InvalidApp". Without that part, the deploy flag decides whether the
 * "import.zip" part is deployed through WLEInstallSnapshotHelper or imported through the
 * repository delegate. Replies from service go through sendResponse as UTF-8 text, mostly with
 * fields joined by "||" and values passed through escapeOr, while getResults streams a ".results"
 * file from the temp directory.
 */
package com.alvilin.servlet;

import com.ibm.bpm.flm.impl.WLEInstallSnapshotHelper;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.EnvironmentServicesDelegate;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ibmInterchange.BPMNZipFileHandler;
import com.alvilin.expimp.ibmInterchange.PreThunderZipFileHandler;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.xpackage.ArrayOfPackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.servlet.util.MultipartRequest;
import com.alvilin.utility.WLELoggerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

/**
 * All members are static and the fields are loggers and constant strings, so nothing carries over
 * from one request to the next; logger takes errors and deploylogger takes entry, exit and FINEST
 * tracing.
 */
public class ImportSnapshotServletImpl
{
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static Logger deploylogger = Logger.getLogger(WLELoggerConstants.DEPLOY_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = ImportSnapshotServletImpl.class.getName();


    private final static String ERROR_SNAPSHOT_ALREADY_PRESENT = "Error: The import was not performed because the snapshot being imported is already present on this server.";
    private final static String ERROR_IMPORT_FAILED = "Error: Import did not complete successfully because of an unexpected error.";
    private final static String ERROR_DEPLOY_FAILED = "Error: Deploy did not complete successfully because of an unexpected error.";
    private final static String ERROR_ANALYZING_IMPORT_FAILED = "Error: Analyzing the import did not complete successfully.  See server logs for more information.";
    private final static String ERROR_UNKNOWN = "Error: Import did not complete successfully because of an unexpected error.";
    public static final String DEFAULT_URL = "/importsnapshot/default";
    /**
     * The download name sent by getResults is always "results.txt", whatever file was requested.
     */
    private final static String ATTACHMENT_SETTING = "attachment;filename=\"results.txt\"";
    private final static String UTF_8 = "UTF-8";

    
    
/**
 * The deploy flag is consulted only when the request has no "upload.zip" part; in that case it
 * chooses between deploying and importing the "import.zip" part.
 */
public static void service(HttpServletRequest request, HttpServletResponse response, boolean deploy) throws ServletException, IOException
{
	// Never reassigned, so the final success response in the "import.zip" path has an empty body.
	String returnInfo = "";
	// Parses the whole request body up front; file parts are then fetched by part name through
	// getFileData and form fields through getParameter.
	MultipartRequest multipartRequest = new MultipartRequest(request.getInputStream(), request.getContentType(), request.getContentLength());

	final String METHOD_NAME = "service";

	
	deploylogger.entering( CLASS_NAME, METHOD_NAME);
	// A null here means the request has no "upload.zip" part, which switches to the
	// deploy-or-import path below.
	MultipartRequest.FileData importFileData = multipartRequest.getFileData("upload.zip");
	if (importFileData != null)
	{	

		if (deploylogger.isLoggable(Level.FINEST)) { deploylogger.log(Level.FINEST, "Upload only mode for importing deployment package");}


		File file = importFileData.getFile();
		
		if (deploylogger.isLoggable(Level.FINEST) && file !=null) { deploylogger.log(Level.FINEST, "Snapshot Installation Package File : " + file.getName()); }

		ExportImportPackage archive = new ExportImportPackage(file);
		ExportImportPackageReader reader = null;
		// Declared outside the try blocks because both finally blocks read them; hasBPMNContent
		// becomes true only in the catch path.
		boolean hasBPMNContent = false;
		boolean hasPreThunderContent = false;

		// The outer try only maps a AlraNoException from the 7.x analysis to a 500 response;
		// the inner try decides the package kind. A package whose descriptor reads without error
		// is treated as 7.x; any exception while reading it drops into the BPMN and pre-7.x checks
		// instead.
		try {
		try {

			if (deploylogger.isLoggable(Level.FINEST)) { deploylogger.log(Level.FINEST, "Checking contents of Snapshot deplyment package");}

			// Any exception from creating the reader or reading the descriptor, not only a format
			// error, routes the file to the BPMN and pre-7.x probes.
			reader = archive.createReader();
			PackageDescriptor descriptor = reader.getDescriptor();

			if (deploylogger.isLoggable(Level.FINEST) && descriptor != null) { deploylogger.log(Level.FINEST, "Snapshot package content descriptor : " + descriptor.toString());}

		} catch (Exception e) {

			// Both probes run on the same file and BPMN is tested first, so a file that both
			// accept is answered as BPMN.
			BPMNZipFileHandler bpmnCheck = new BPMNZipFileHandler(file);
			PreThunderZipFileHandler preThunderCheck=new PreThunderZipFileHandler(file);
			hasBPMNContent = bpmnCheck.hasSupportedContent();
			hasPreThunderContent = preThunderCheck.hasSupportedContent();

			if (hasBPMNContent){

				if(deploylogger.isLoggable(Level.FINEST))deploylogger.log(Level.FINEST, "Snapshot deployment package has BPMN Content");

				// The client-side file name, not the temp file name, is passed so the default
				// project name follows what the user uploaded.
				sendResponseForBPMN(response, file, importFileData.getOriginalFilename());
				return;

			}else if (hasPreThunderContent) {

				if(deploylogger.isLoggable(Level.FINEST))deploylogger.log(Level.FINEST, "Snapshot deplyment package has Pre Thunder Content");
				sendResponseForPreThunderdome(response, file);
				return;

			} else {

				if(deploylogger.isLoggable(Level.FINEST))deploylogger.log(Level.FINEST, "Snapshot deplyment package has Invalid Content");

				//manually delete temp file
				File tempSystemFolder = new java.io.File(System.getProperty("java.io.tmpdir"));
				// Removes the upload's own folder when it sits in a subfolder of the temp
				// directory, and only the file when it sits directly in it, so the temp root
				// itself is never deleted: with tmpdir "/tmp", "/tmp/u1/upload.zip" deletes
				// "/tmp/u1", while "/tmp/upload.zip" deletes just that file.
				File fileParentFolder = file.getParentFile();
				if (fileParentFolder != null && !tempSystemFolder.getCanonicalPath().equals(fileParentFolder.getCanonicalPath())) {
					FileUtils.deleteQuietly(fileParentFolder);
				} else {
					file.delete();
				}
				sendResponseForInvalidFormat(response);
				return;
			}

		} finally {
			// On the 7.x path this reader is closed before analysis starts;
			// sendResponseForThunderdome opens its own reader from the same archive.
			if (reader!=null){ reader.close(); }
			// sendResponseForBPMN has already copied the upload into the default temp directory,
			// so deleting the original and then its parent folder leaves the copy alone;
			// File.delete removes a folder only when it is empty.
			if (hasBPMNContent && file != null) { File fileParentFolder = file.getParentFile();file.delete();if (fileParentFolder != null) fileParentFolder.delete(); }
		}
			// Reached only when the descriptor was read without an exception, since every branch
			// of the catch returns.
			sendResponseForThunderdome(response, file, archive);
			return;
		
		} catch (AlraNoException e) {

			// Reached when sendResponseForThunderdome, the one call in this try declared to throw
			// AlraNoException, fails outside analyzeImport's own handler, for example while
			// creating its reader.
			sendResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ERROR_IMPORT_FAILED + " Details: " + e.getMessage());

			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_EXC_WHEN_UPLOADING_IMPORT", new Object[]{e}, e);

		} finally{

			// Runs after every exit from the outer try, including the early returns of the BPMN,
			// pre-7.x and invalid branches.
			if (reader != null) reader.close();
			if (hasBPMNContent && file != null) file.delete();
		}	
	
	} // end of upload.zip


	else
	{	// There is no part named "upload.zip".
		// Use the part named "import.zip" to deploy or import the package.
	    
		if(deploylogger.isLoggable(Level.FINEST))  deploylogger.log(Level.FINEST, "Regular 7.x Import mode for importing deployment package");

		// The "import.zip" part supplies the package for both the deploy and the import branch.
		importFileData = multipartRequest.getFileData("import.zip");
		
		if(deploylogger.isLoggable(Level.FINEST) && importFileData != null) deploylogger.log(Level.FINEST, "File Imported for deploy ..."+ "\n" + importFileData.getFile().getPath() + "\\" + importFileData.getFile().getName() );
		
		if (deploy) {
			try {				
			
			File processAppInstallPackage = importFileData.getFile();
			// These values come from form fields in the multipart body, read through
			// multipartRequest rather than the servlet request.
			String snapshotId = multipartRequest.getParameter("snapshot_id");

			String deployOfflineStr = multipartRequest.getParameter("deploy_offline");
			boolean deployOffline = false;
			// An absent field leaves the flag false; Boolean.parseBoolean gives true only for
			// "true" in any letter case, so "yes" or "1" also give false. skip_deployed below
			// follows the same rule.
			if (deployOfflineStr != null) {
				deployOffline = Boolean.parseBoolean(deployOfflineStr);
				if(deploylogger.isLoggable(Level.FINEST)) deploylogger.log(Level.FINEST, "deployOffline =  " + deployOffline);
			}

			if (deploylogger.isLoggable(Level.FINEST)) {
				deploylogger.log(Level.FINEST, "SnapshotId = " + snapshotId);
				deploylogger.log(Level.FINEST, "Desired installation state : " + multipartRequest.getParameter("desired_installation_state"));
			}

			String skipDeployedStr = multipartRequest.getParameter("skip_deployed");
			boolean skipDeployed = false;
			if (skipDeployedStr != null) {
				skipDeployed = Boolean.parseBoolean(skipDeployedStr);
			}
			// desired_installation_state is passed through as the raw field value without parsing.
			WLEInstallSnapshotHelper.deploySnapshot(processAppInstallPackage, snapshotId,
					multipartRequest.getParameter("desired_installation_state"),
					deployOffline, skipDeployed);

			} catch (Exception e) {

				// check for common errors
				String message = "";
				String errorCode = "";

				// The error code is taken from the exception itself, or failing that from a
				// AlraNoException directly wrapping it, one level deep only.
				if (e instanceof AlraNoException) {
					errorCode = ((AlraNoException)e).getErrorCodeString();
					//try to see if the cause is a team works exception
					if ( errorCode == null || "".equals(errorCode) ) {
						Throwable cause = e.getCause();
						if (cause instanceof AlraNoException) {
							errorCode = ((AlraNoException)cause).getErrorCodeString();
						}
					}
				}

				// For this one code the body is just the code string; every other failure gets the
				// generic deploy message followed by the exception message.
				if ("PROCESS_SERVER_SRC_CLNT_SNAPSHOT_ALREADY_PRESENT_ON_SRVR".equals(errorCode)) {
					message = errorCode;
				} else {
					message = ERROR_DEPLOY_FAILED + " Details: " + e.getMessage();
				}
				sendResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message);

				WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERROR_DEPLOY_FAILED", new Object[]{importFileData.getFile(), e.getMessage()}, e);

				// The return skips the success response at the end, but the finally block below
				// still runs first and removes the uploaded file.
				return;
			}
			finally {

				//make sure to delete temp file
				File processAppInstallPackage = importFileData.getFile();
				// A plain string prefix test on the absolute path limits cleanup to files under
				// the temp directory; inside it, the folder-or-file rule from the invalid-upload
				// branch applies, so the temp root is never deleted.
				if (processAppInstallPackage.getAbsolutePath().startsWith(System.getProperty("java.io.tmpdir"))) {
					File parentFolder = processAppInstallPackage.getParentFile();
					File tempSystemFolder = new java.io.File(System.getProperty("java.io.tmpdir"));

					if(!tempSystemFolder.getCanonicalPath().equals(parentFolder.getCanonicalPath())) {
						FileUtils.deleteQuietly(parentFolder);
					} else {
						// A failed delete is deferred to JVM exit through deleteOnExit.
						boolean deleted = processAppInstallPackage.delete();
						if (!deleted) processAppInstallPackage.deleteOnExit();
					}
				}
			}

		}
		else {

			try {
				if(deploylogger.isLoggable(Level.FINEST)) deploylogger.log(Level.FINEST, "Importing package...");

				// Errors from the import become a 500 carrying the exception message; on success
				// control falls through to the empty 200 response.
				RepositoryServicesDelegateFactory.getInstance().newInstance().
						importPackage(new ExportImportPackage(importFileData.getFile()), false);

			} catch (Exception e) {

				sendResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ERROR_IMPORT_FAILED + " Details: " + e.getMessage());

				WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_ERROR_IMPORT_FAILED", new Object[]{importFileData.getFile(), e.getMessage()}, e);

				return;
			}

		}

		// Reached after a deploy or import that did not throw, and answers 200 with an empty body.
		sendResponse(response, HttpServletResponse.SC_OK, returnInfo);

		} 
}



private static void sendResponseForInvalidFormat(HttpServletResponse response) throws ServletException, IOException
{
	// An invalid format is reported with status 200, so callers can tell it apart only by the
	// "InvalidApp" body.
	String returnInfo = "InvalidApp" ;
		if(deploylogger.isLoggable(Level.FINEST)) deploylogger.log(Level.FINEST, "Servlet response for InvalidFormat ..."+ "\n" + returnInfo );
		sendResponse(response, HttpServletResponse.SC_OK, returnInfo );  
}


/**
 * Streams the ".results" file named by the "file" parameter from the
 * temp directory to the client as an attachment.
 */
public static void getResults(HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
{
	final String METHOD_NAME = "getResults";

	deploylogger.entering( CLASS_NAME, METHOD_NAME);

	
	String fileName = request.getParameter("file");

	if (fileName != null)
	{
		// getName keeps only the last path element, so the lookup stays in the temp directory:
		// "a/b/run1" becomes "run1.results".
		fileName = new File(fileName).getName() + ".results";
		String tempDir = System.getProperty("java.io.tmpdir");
		File file = new File(tempDir, fileName);

		if (!file.exists())
		{
			logger.log(Level.SEVERE,"Unable to return file. It does not exist. File: " + file.getAbsolutePath());
			// A missing file is signalled by throwing FileNotFoundException to the container
			// instead of writing a response.
			throw new FileNotFoundException("Could not find file: " + fileName);
		}


		response.setContentType("text/plain");
		response.setCharacterEncoding(UTF_8);
		// Content-Length is the file's byte size and is set only when that fits in an int; larger
		// files are sent without it.
		if(file.length() <= Integer.MAX_VALUE) response.setContentLength((int)file.length());
		response.setHeader("Content-disposition", ATTACHMENT_SETTING);

		Reader reader = new InputStreamReader(new FileInputStream(file), UTF_8);
		PrintWriter writer = response.getWriter();

		int length = 0;
		// Copies in chunks of up to 1024 characters until read returns -1 at end of file.
		char[] buf = new char[1024];
		while ((length = reader.read(buf)) != -1) writer.write(buf, 0, length);

		writer.flush();
		reader.close();
	}
	deploylogger.exiting(CLASS_NAME, METHOD_NAME);
}

/*
 * Analyzes a 7.x package and responds with the path of a copy of the upload
 * followed by the analysis result.
 */
static void sendResponseForThunderdome(HttpServletResponse response, File file, ExportImportPackage archive )throws AlraNoException, IOException
{
	final String METHOD_NAME = "sendResponseForThunderdome";
	deploylogger.entering(CLASS_NAME, METHOD_NAME);
	// A fresh reader is needed because the one in service was closed in its finally block;
	// analyzeImport closes this reader and every toolkit reader it hands out.
	ExportImportPackageReader reader = archive.createReader();
	String analysis = analyzeImport(reader, response);

	File destinationFolder = file.getParentFile();
	// The copy gets a generated name beginning with "upload" in the upload's own folder and the
	// original is deleted, so the returned path names the only remaining copy.
	File tmpFile = File.createTempFile("upload", ".zip", destinationFolder);

	FileUtils.copyFile(file,tmpFile);
	// No separator joins the parts: for a copy at "/tmp/d/upload123.zip" and a successful
	// analysis, the body starts "7.X/tmp/d/upload123.zip|projectExist||...", because the analysis
	// text begins with "|projectExist".
	String returnInfo = "7.X"+ tmpFile.getPath() + analysis;
	FileUtils.deleteQuietly(file);

	if(deploylogger.isLoggable(Level.FINEST)) deploylogger.log(Level.FINEST, "Servlet response for sendResponseForThunderdome ..."+ "\n" + returnInfo );
	sendResponse(response, HttpServletResponse.SC_OK, returnInfo); 

	deploylogger.exiting(CLASS_NAME, METHOD_NAME);

	return ;


}

// responds with the path of a copy of the upload for pre-7.x content
static void sendResponseForPreThunderdome(HttpServletResponse response, File file) throws IOException
{
   	final String METHOD_NAME = "sendResponseForPreThunderdome";
   	deploylogger.entering(CLASS_NAME, METHOD_NAME);

	File destinationFolder = file.getParentFile();
	File tmpFile = File.createTempFile("upload.", ".zip", destinationFolder);

	FileUtils.copyFile(file,tmpFile);
	// Same layout as the 7.x reply but with no analysis text: "6.X" followed directly by the
	// copy's path.
	String returnInfo = "6.X"+ tmpFile.getPath();
	FileUtils.deleteQuietly(file);

	if(deploylogger.isLoggable(Level.FINEST)) deploylogger.log(Level.FINEST, "Servlet response for sendResponseForPreThunderdome ..."+ "\n" + returnInfo );
	sendResponse(response, HttpServletResponse.SC_OK, returnInfo); 
	deploylogger.exiting(CLASS_NAME, METHOD_NAME);
	return ;
	
}


/**
 * Replaces each "|" with "/|", so an escaped value never holds two adjacent pipes: "a|b" becomes
 * "a/|b" and "a||b" becomes "a/|/|b". The pattern is a regex, hence the escaped pipe, while "/|"
 * in the replacement is literal.
 */
private static String escapeOr(String s)
{
	return s.replaceAll("\\|", "/|");
}

/*
 * Responds with the path of a copy of the BPMN upload, whether the server is
 * advanced, and the default project name and acronym.
 */
static void sendResponseForBPMN(HttpServletResponse response, File file, String originalFileName) throws IOException
{
	final String METHOD_NAME = "sendResponseForBPMN";
	deploylogger.entering(CLASS_NAME, METHOD_NAME);

	// Unlike the 7.x and pre-7.x replies, this copy goes to the default temp directory rather than
	// the upload's folder, which lets service delete the upload's folder afterwards.
	File tmpFile = File.createTempFile("upload.", ".zip");
	FileUtils.copyFile(file,tmpFile);

	StringBuilder responseInfo = new StringBuilder();
	responseInfo.append("BPMN2");
	responseInfo.append(escapeOr(tmpFile.getPath()));
	responseInfo.append("||");
	// Appended as "true" or "false", not as the T/F flags that analyzeImport uses.
	responseInfo.append(isAdvancedServer());
	responseInfo.append("||");

	// Backslashes become slashes so a Windows client path still yields the bare file name:
	// "C:\work\Order Flow.zip" gives the file name "Order Flow.zip" and then the root name "Order
	// Flow".
	String nameAndAcronym = generateDefaultNameAndAcronym(new File(originalFileName.replaceAll("\\\\", "/"))); //name is derived from the original upload file name

	responseInfo.append(nameAndAcronym);

	FileUtils.deleteQuietly(file);

	if(deploylogger.isLoggable(Level.FINEST)) deploylogger.log(Level.FINEST, "Servlet response for BPMNContent ..."+ "\n" + responseInfo );

	sendResponse(response, HttpServletResponse.SC_OK,responseInfo.toString()); 
	

	deploylogger.exiting(CLASS_NAME, METHOD_NAME);
	return ;
	
}

/*
 * Builds "name||acronym" from the file name without its extension.
 */
static String generateDefaultNameAndAcronym(File file)
{
	final String METHOD_NAME = "generateDefaultNameAndAcronym";
	deploylogger.entering(CLASS_NAME, METHOD_NAME);

	// Escaping happens before the extension is cut, and lastIndexOf finds the last dot, so
	// "a.b.zip" gives "a.b" and a name with no dot is kept whole.
	String rootName=escapeOr( file.getName());
	String nameAndAcronym = null;
    int extensionIndex = rootName.lastIndexOf(".");
    if (extensionIndex >= 0) rootName= rootName.substring(0, extensionIndex);
    nameAndAcronym=rootName+"||";

	try {
		// If the acronym call fails, the result keeps just the trailing separator, e.g. "Order
		// Flow||".
		nameAndAcronym += escapeOr(RepositoryServicesDelegateFactory.getInstance().newInstance().makeShortNameFromProjectName(rootName));
	} catch (AlraNoException twe) {
		logger.log(Level.SEVERE, "Failed to create acronym for project named: " + rootName);
	}
	
	if(deploylogger.isLoggable(Level.FINEST)) deploylogger.log(Level.FINEST, "NANE_AND_ACRONYM ", nameAndAcronym );


	deploylogger.exiting(CLASS_NAME, METHOD_NAME);
	return nameAndAcronym;
}

static Boolean isAdvancedServer()
{
	final String METHOD_NAME = "isAdvancedServer";
	deploylogger.entering(CLASS_NAME, METHOD_NAME);

	 // Starts as FALSE, so a failed capability lookup reports a non-advanced server.
	 Boolean isAdvanced = Boolean.FALSE;

	try
     {
       EnvironmentServicesDelegate envServicesDelegate = EnvironmentServicesDelegateFactory.getInstance().newInstance();
       EnvironmentType.Capability capability = envServicesDelegate.getCapability();
       // Only the Advanced and AdvancedMonitor capabilities count as advanced.
       if (capability == EnvironmentType.Capability.Advanced || capability == EnvironmentType.Capability.AdvancedMonitor) 
       { 
      	 isAdvanced = Boolean.TRUE;
       }
    	  
     } catch(AlraNoException twe)
     {
        logger.log(Level.SEVERE,"ERROR_GETTING_CAPABILITY");
     }

	deploylogger.exiting(CLASS_NAME, METHOD_NAME);
	return isAdvanced;
}

/*
 * Formats a "%"-separated list of pairs, one pair per line.
 */
private static String prettyPrintMigrationPkg(String pkg)
{
	// Input is split on "%"; String.split drops trailing empty strings, so "a%b%" yields two
	// pieces.
	String[] temp = pkg.split("%");
	String msg = "";
	// An empty input splits into one piece, so both tests lead to the same message.
	if (pkg.equals("") || temp.length < 2)
		msg = "No migration package\n";
	else {
		// Pieces must pair up: "a%b%c%d" prints "a b" and "c d" on separate lines, while "a%b%c"
		// gives "Improper Package".
		if (temp.length % 2 != 0)
			msg += "Improper Package\n";
		else {
			for (int i = 0; i < temp.length; i++) {
				msg += (temp[i] + " ");
				// The ++i makes each loop pass consume a pair, and the even-count check above
				// keeps the index in range.
				msg += (temp[++i] + "\n");
			}
		}
	}
	return msg;
}

/**
 * Sends a response to the client with a given status code and message.
 */
private static void sendResponse(HttpServletResponse response, int statusCode, String message) throws IOException
{

	final String METHOD_NAME = "sendResponse";
	deploylogger.entering(CLASS_NAME, METHOD_NAME);

	
	// Send result back...
	response.setStatus(statusCode);
	response.setContentType("text/plain");
	// The encoding is set before getWriter is called, since a writer already obtained keeps its
	// earlier encoding.
	response.setCharacterEncoding(UTF_8);
	response.setHeader("X-Content-Type-Options", "nosniff");
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Cache-control", "no-cache");
	// The length counts UTF-8 bytes, not characters: "é" counts as 2.
	response.setContentLength(message.getBytes(UTF_8).length);
	response.getWriter().print(message);

	deploylogger.exiting(CLASS_NAME, METHOD_NAME);
}


/**
 * Builds the analysis text: project and branch fields as alternating keys and T/F values, then one
 * snapshot entry for the root followed by one for each toolkit reached through dependencies. On
 * AlraNoException it sends a 500 itself and returns whatever text was built so far.
 */
private static String analyzeImport(ExportImportPackageReader reader, HttpServletResponse response) throws IOException {

	StringBuilder importResult = new StringBuilder();

	try {

		//Project info
		PackageDescriptor descriptor = reader.getDescriptor();
		
		// The root project, branch and snapshot IDs come from the descriptor target. A missing
		// target or ID part throws a runtime exception that the AlraNoException handler below
		// does not catch.
		ID<POType.Project> rootProjectId = POType.Project.cast(ID.fromExternalString(descriptor.getTarget().getProject().getId()));
		// findQuietlyByPrimaryKey reports an unknown project with null rather than an exception,
		// and that null picks the branch below.
		Project project = ProjectFactory.getInstance().findQuietlyByPrimaryKey(rootProjectId,true);

		if (project==null){ //This project doesn't exist
			// For an unknown project the branch lookups are skipped and every flag is F; only the
			// branch name from the descriptor is reported.
			importResult.append("|projectExist||F||branchingEabled||F");
			importResult.append("||branchExist||F||" + escapeOr(descriptor.getTarget().getBranch().getName()));
			//No project with this name, so no duplicated tracks
			importResult.append("||duplicatedTrackName||F");
		} else {
			importResult.append("|projectExist||T");

			// Check if branching is enabled
			if ( project.getIsBranchingEnabled()){
				importResult.append("||branchingEabled||T");
			} else {
				importResult.append("||branchingEabled||F");
			}

			//Check if track exists
			ID<POType.Branch> rootBranchId = POType.Branch.cast(ID.fromExternalString(descriptor.getTarget().getBranch().getId()));
			// An unknown branch ID triggers a lookup by name within the same project, and a hit is
			// reported as a duplicated track name.
			Branch branch = BranchFactory.getInstance().findQuietlyByPrimaryKey(rootBranchId,true);

			if (branch == null) {//the track doesnt exist, check for duplicated track names
				
                importResult.append("||branchExist||F||");
				String branchName = escapeOr(descriptor.getTarget().getBranch().getName());
				importResult.append(branchName);


                //Project exist.
                // check for duplicated track name based on the provided name.
                branch = BranchFactory.getInstance().findByBranchNameProjectId(
                        rootProjectId, branchName);


                importResult.append("||duplicatedTrackName||");

                if (branch != null) {//Track name duplicated.
                    importResult.append("T");
                } else {//This track name does not exist, no duplicates.
                    importResult.append("F");
                }
            } else {// This track exists. No duplicated tracks in this scenario.
				importResult.append("||branchExist||T||");
				importResult.append(escapeOr(descriptor.getTarget().getBranch().getName()));
				importResult.append("||duplicatedTrackName||F");
			}  
		}

		// Snapshot info
		ID<POType.Snapshot> rootSnapshotId = POType.Snapshot.cast(ID.fromExternalString(descriptor.getTarget().getSnapshot().getId()));
		Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(rootSnapshotId);

		// The root entry is always marked non-toolkit, and it is new only when its snapshot ID is
		// not found on the server.
		String isNew = "||T";
		String isToolkit = "||F";

		if(snapshot != null) { //if snapshot is not null, then this snpashot is already in the system
			isNew = "||F";
		}

		// Each snapshot entry has five fields, each preceded by "||": new flag, toolkit flag,
		// project name, short name and snapshot name, e.g. "||T||F||Order App||OA||v1".
		importResult.append(isNew + isToolkit + "||" + escapeOr(descriptor.getTarget().getProject().getName()) + "||" + escapeOr(descriptor.getTarget().getProject().getShortName()) +
				"||" + escapeOr(descriptor.getTarget().getSnapshot().getName()));
			
		// Breadth-first walk: readers are taken from the front of the queue, and each toolkit
		// reader found is appended so that its own dependencies are examined later.
		LinkedList<ExportImportPackageReader> zips = CollectionsFactory.newLinkedList();
		zips.add(reader);
		// Each toolkit ID is queued only on its first sighting, so each toolkit appears once in
		// the result and dependency cycles still end.
		LinkedHashSet<ID<POType.Snapshot>> dependencyIdSet = new LinkedHashSet<ID<POType.Snapshot>>();//remember toolkit snapshot ids so we dont process toolkits more than once
		while (zips.size() != 0){ 
			ExportImportPackageReader currentZip = zips.remove(0);
			PackageDescriptor currentDescriptor = currentZip.getDescriptor();
			ArrayOfPackageDependency dependencies = currentDescriptor.getDependencies();
			if (dependencies != null && currentDescriptor.getDependencies().sizeOfDependencyArray() != 0) {
				for (PackageDependency dependency : dependencies.getDependencyList()) {

					String shortName = dependency.getProject().getShortName();
					// Dependencies on these four project short names are left out of the result
					// entirely.
					if ("TWSYS".equals(shortName) || "SYSC".equals(shortName) || "SYSCM".equals(shortName) || "SYSD".equals(shortName)) continue;

					ID<POType.Snapshot> toolkitSnapshotId = POType.Snapshot.cast(ID.fromExternalString(dependency.getSnapshot().getId()));
					if (toolkitSnapshotId.equals(rootSnapshotId)) continue; // Do not inspect root snapshot twice.
                    if (dependencyIdSet.add(toolkitSnapshotId)){//toolkit is not in the set, add it
                        boolean foundTk = false;
                        try {
                            // Toolkit readers are always requested from the root reader, even for
                            // dependencies of a nested toolkit; an AlraNoException means the
                            // toolkit is not in the package, and it is then listed with new flag
                            // F.
                            zips.add(reader.getToolkitReader(toolkitSnapshotId));
                            foundTk = true;
                        } catch (AlraNoException ex) {

                        }
                        if (foundTk) {
                            // A toolkit shipped in the package is marked new only when its
                            // snapshot ID is unknown on the server.
                            Snapshot toolkitSnapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(toolkitSnapshotId);
                            if (toolkitSnapshot != null) { //if snapshot is not null, then this snpashot is already in the system
                                isNew = "||F";
                                isToolkit = "||T";

                                importResult.append(isNew + isToolkit + "||" + escapeOr(dependency.getProject().getName()) + "||" +
                                        escapeOr(dependency.getProject().getShortName()) + "||" + escapeOr(dependency.getSnapshot().getName()));
                            } else {

                                isNew = "||T";
                                isToolkit = "||T";

                                importResult.append(isNew + isToolkit + "||" + escapeOr(dependency.getProject().getName()) + "||" + escapeOr(dependency.getProject().getShortName())
                                        + "||" + escapeOr(dependency.getSnapshot().getName()));
                            }
                        } else {
                            //toolkit is not included in the package
                            isNew = "||F";
                            isToolkit = "||T";

                            importResult.append(isNew + isToolkit + "||" + escapeOr(dependency.getProject().getName()) + "||" +
                                    escapeOr(dependency.getProject().getShortName()) + "||" + escapeOr(dependency.getSnapshot().getName()));
                        }

                    }
				}
			}
            // Each reader is closed once its dependencies have been read, the root reader included
            // on the first pass.
            currentZip.close();
		}
	} catch (AlraNoException e) {

		// The caller still receives the partial result text after this 500 response.
		sendResponse(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, ERROR_ANALYZING_IMPORT_FAILED + " Details: " + e.getMessage());

		WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_EXC_WHEN_ANALYZE_IMPORT", new Object[]{e}, e);
	} finally{
        if (reader!=null){
             try {
                 // Closes every toolkit reader the root reader created, ignoring a failure to list
                 // them, and then closes the root reader.
                 for (ExportImportPackageReader expImpPackageReader : reader.getAllToolkitReaders()) {
                     if (expImpPackageReader != null)
                         expImpPackageReader.close();
                 }
             } catch (AlraNoException e) {
                 //Best effort close. Ignore exception
             }
             reader.close();
        }
	}
	return importResult.toString();
}
}
