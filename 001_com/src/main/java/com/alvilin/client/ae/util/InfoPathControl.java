/*
 * Launches an external form launcher for a task on Windows. A helper class is looked up by
 * reflection once, when the class loads. startTask uses it to read the launcher path from one of
 * two registry keys, fetches launch data from the office services delegate, builds a quoted
 * command line and runs the launcher through the same helper. A missing helper, an unregistered
 * path or a launcher failure shows an install dialog, while an exception is only logged.
 */
package com.alvilin.client.ae.util;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.OfficeServicesDelegateFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.office.InfoPathLaunchData;
import com.alvilin.utility.ThunderdomeMarker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;

public class InfoPathControl {

    private static final String ALRANO_FOR_OFFICE_KEY = "SOFTWARE\\Lombardi\\Alrano for Office 2003\\";
    private static final String LOMBARDI_FOR_OFFICE_KEY = "SOFTWARE\\Lombardi\\Lombardi for Office 2003\\";
    private static final String INFOPATH_LAUNCHER_PATH = "InfoPathFormLauncherPath";

    private static Logger logger = Logger.getLogger(InfoPathControl.class);

	/**
	 * All three stay null when the lookup fails; startTask checks each of them before any
	 * reflective call, so the getter and runner methods below can assume they are set.
	 */
	private static final Class<?>		WIN32_HELPER_CLASS;
	private static final Method			WIN32_GET_METHOD;
	private static final Method			WIN32_RUN_METHOD;
	
	// the Win32 helper is looked up reflectively since it is only present on Windows
	static {
		// Locals collect the results so each static final field is assigned exactly once after the
		// try, whether or not the lookup throws.
		Class<?>	clazz		= null;
		Method		getMethod	= null;
		Method		runMethod	= null;
		try {
			clazz		= Class.forName("com.alvilin.client.ae.util.Win32Helper");
			getMethod	= clazz.getDeclaredMethod("getLocalKeyValue",	new Class<?>[] { String.class, String.class });
			runMethod	= clazz.getDeclaredMethod("runProcess",			new Class<?>[] { String.class, String.class });
		}
		catch (Throwable t) {
			// Catching Throwable also covers linkage errors, not just a missing class or method,
			// so class initialization always completes and the failure is only logged.
			logger.warn("The 'Win32Helper' class is not available in this environment.", t);
		}
		
		WIN32_HELPER_CLASS	= clazz;
		WIN32_GET_METHOD	= getMethod;
		WIN32_RUN_METHOD	= runMethod;
	}
	
	
	public static void startTask(BigDecimal taskId, String userName, String password,
			Reference<POType.InfoPathForm> formId) {
		if ((WIN32_HELPER_CLASS == null) || (WIN32_GET_METHOD == null) || (WIN32_RUN_METHOD == null)) {
            displayErrorDialog();
            return;
		}
		
		try {
			boolean ipLauncherFound = false;
            // The second key is read only when the first yields null or an empty string; both are
            // treated as not found.
            String ipLauncherPath = getInfoPathLauncher(ALRANO_FOR_OFFICE_KEY);
            if (ipLauncherPath != null && ipLauncherPath.length() > 0) {
                ipLauncherFound = true;
            } else {
                ipLauncherPath = getInfoPathLauncher(LOMBARDI_FOR_OFFICE_KEY);
                if (ipLauncherPath != null && ipLauncherPath.length() > 0) {
                    ipLauncherFound = true;
                }
            }
            if (ipLauncherFound) {
				ClientInfo clientInfo = new ClientInfo();
				clientInfo.setAcceptsTimeZone(false);
				Locale defaultLocale = Locale.getDefault();
				clientInfo.setLocale(defaultLocale);
				TimeZone timezone = TimeZone.getDefault();
				clientInfo.setTimeZone(timezone);
                ThunderdomeMarker.todo ("THU-5394");

                InfoPathLaunchData data = OfficeServicesDelegateFactory.getInstance().newInstance()
                        .getInfoPathLaunchData(taskId, Reference.getTargetId(formId), clientInfo);
                String server = AlraNoLibraryModel.getDebugServerNode().
                        getTWConfiguration().getAuthoringEnvironment().getWebapiPrefix();
                server = server.substring(0, server.indexOf("/webapi"));

                // The task id is numeric and passed bare; every other value goes through
                // quoteArgument so spaces and quotes survive command-line parsing.
                String args = "-taskId " + taskId.toString();
                args = args + " -template " + quoteArgument(data.getFormTemplate().getUrl());
				args = args + " -username " + quoteArgument(userName);
				args = args + " -password " + quoteArgument(password);
				args = args + " -server " + quoteArgument(server);
				
				// If Server supplies inline data, write it out to a temp file,
				// and pass the temp file to InfoPathFormLauncher with the -data option.
				if (data.getXmlData() != null) {
					// The file is deleted only when the JVM exits, so it stays available for the
					// separately started launcher to read.
					File f = File.createTempFile("tmp", "tmp");
					f.deleteOnExit();
					FileWriter fw = new FileWriter(f.getPath());
					BufferedWriter bw = new BufferedWriter(fw);
					bw.write(data.getXmlData());
					bw.close();
					args = args + " -data " + quoteArgument(f.getPath());
				}

				// A false result from the helper ends in the same install dialog as a missing
				// launcher path.
				if (!runInfoPathLauncher(ipLauncherPath, args)) {
					displayErrorDialog();
				}
			}
            else {
                displayErrorDialog();
            }
		} catch (Exception e) {
			// Failures from the delegate, the server prefix or the temp file reach here and are
			// logged only; the user gets no dialog.
			logger.error("Error launching form.", e);
		}
	}

	private static void displayErrorDialog() {
		MessageDialog.openInformation(
			null, 
			"Alrano for Office 2003 not installed",
			"You will need to install Alrano for Office 2003 in order to launch the InfoPath form in this task."
		);
	}
	
	/**
	 * Static invocation (null target) of the helper's getter with the key and the fixed value
	 * name; the result is cast to String, so a missing value comes back as null.
	 */
	private static String getInfoPathLauncher(String registryKey) throws Exception {
		return (String) WIN32_GET_METHOD.invoke(null, (Object[]) new String[] { registryKey, INFOPATH_LAUNCHER_PATH });
	}
	
	/**
	 * Quotes per Windows argument rules: backslashes before a quote are doubled plus one, others
	 * kept, trailing ones doubled. For a\"b, the backslash is counted (1), then the quote gets
	 * 1*2+1 = 3 backslashes, giving "a\\\"b"; for C:\d\ the final one is doubled to "C:\d\\". A
	 * null value becomes the text null.
	 */
	private static String quoteArgument(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("\"");
		int backslashes = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\') {
				backslashes++;
				continue;
			}
			int count = (c == '"') ? backslashes * 2 + 1 : backslashes;
			for (int j = 0; j < count; j++) {
				sb.append('\\');
			}
			sb.append(c);
			backslashes = 0;
		}
		for (int j = 0; j < backslashes * 2; j++) {
			sb.append('\\');
		}
		return sb.append('"').toString();
	}

	/**
	 * Static invocation of the helper's runProcess with path and argument string; its Boolean
	 * result tells startTask whether to show the dialog.
	 */
	private static boolean runInfoPathLauncher(String path, String args) throws Exception {
		return ((Boolean) WIN32_RUN_METHOD.invoke(null, (Object[]) new String[] { path, args })).booleanValue();
	}

}
