package com.ibm.solution.client.contribution;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.logger.WLELoggerConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

/**
 * Reads contribution infos and app resources over REST from each configured contributor, and
 * imports a downloaded contribution package into the local repository.
 */
public class ContributionManager {
	
    private final static String CLASSNAME = ContributionManager.class.getName();
    private final static Logger logger = Logger.getLogger(CLASSNAME);
    
	static {
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	}
	
	private static ContributionManager instance = null;

	private ContributionManager(){
	}
	
	/**
	 * Provides a instance of ContributionManager class. This is a singleton class.
	 * @return result of {@link ContributionManager}.
	 */
	public static ContributionManager getInstance(){
		// Created on the first call. The private constructor makes this the only way to get an
		// instance.
		if (instance == null){
			instance = new ContributionManager();
		}
		return instance;
	}
	
	/**
	 * Gets a list of all the contribution infos.
	 * @return result of List<ContributionInfo>.
	 * @throws AlraNoException.
	 */
	public List<ContributionInfo> getAllContributionInfos() throws AlraNoException {
		return getAllContributionInfos(ContributorUtils.getContributorConnections());
	}

	/**
	 * Gets a list of all the contribution infos.
	 * @param cons input parameter of List<ContributorConnection>.
	 * @return result of List<ContributionInfo>.
	 */
	private List<ContributionInfo> getAllContributionInfos(
			List<ContributorConnection> cons)  {
		final String METHODNAME = "getAllContributionInfos";
	    if (logger.isLoggable(Level.FINE)) {
    		logger.entering(CLASSNAME, METHODNAME, "List<ContributorConnection> cons="+cons);
	    }
		List<ContributionInfo> infos = new ArrayList<ContributionInfo>();
		// A contributor that fails is logged and skipped, so one unreachable server does not empty
		// the whole result. Results keep the order of the connections.
		for (ContributorConnection con : cons){
		    if (logger.isLoggable(Level.FINE)) {
	    		logger.info("contributorConnection"+con);
		    }
		    try {
		    	List<ContributionInfo> subInfos = getContributionInfosByContributor(con);
		    	infos.addAll(subInfos);
		    }catch (AlraNoException ex){
		    	logger.log(Level.WARNING, "App Contributor server " + con.getAppResourcesServer()+" could be offline.");
		    }
		}
	    if (logger.isLoggable(Level.FINE)) {
    		logger.exiting(CLASSNAME, METHODNAME, "infos="+infos);
	    }
		return infos;
	}




	/**
	 * Gets a list of all the contribution infos based on the connection.
	 * @param con input parameter of ContributorConnection.
	 * @return result of List<ContributionInfo>.
	 * @throws AlraNoException.
	 */
	public List<ContributionInfo> getContributionInfosByContributor(ContributorConnection con) throws AlraNoException {
		final String METHODNAME = "getContributionInfosByContributor";
	    if (logger.isLoggable(Level.FINE)) {
    		logger.entering(CLASSNAME, METHODNAME, "con="+con);
	    }
		List<ContributionInfo> infos = new ArrayList<ContributionInfo>();
		String url = con.getProtocol() 
				+ ContributionConstants.URL_SEPARATOR 
				+ con.getContributionServer()
				+ con.getConServerContextRoot()
				+ ContributionConstants.URL_CONTRIBUTIONS_INFO;
	    if (logger.isLoggable(Level.FINE)) {
    		logger.info("url="+url);
	    }
		// The port comes from the part after the colon in the server value; with no colon it is
		// 9080.
		int port = getPortNumber(con.getContributionServer());
		InputStream is = ContributorUtils.makeRestCall(url, con.getProtocol(), port, con.getUserName(), con.getUserPassword());
	    if (logger.isLoggable(Level.FINE)) {
    		logger.info("inputstream="+is);
	    }
		try {
			// Expected shape is {"data":{"contributionInfos":[{id,name,timestamp,type,version}]}}.
			// Timestamp must be a JSON integer read as Long. A value of another type throws
			// ClassCastException, not AlraNoException.
			JSONObject jsonObj = JSONObject.parse(is);
			JSONObject data = (JSONObject) jsonObj.get("data");
			JSONArray jsonArray = (JSONArray) data.get(ContributionConstants.CONTRIBUTION_INFOS);
			for(int i = 0; i < jsonArray.size(); i++) {
			    JSONObject obj = (JSONObject) jsonArray.get(i);
			    ContributionInfo info = new ContributionInfo();
			    
			    info.setId((String) obj.get(ContributionConstants.ID));
			    info.setName((String) obj.get(ContributionConstants.NAME));
			    info.setTimestamp((Long) obj.get(ContributionConstants.TIMESTAMP));
			    info.setType((String) obj.get(ContributionConstants.TYPE));
			    info.setVersion((String) obj.get(ContributionConstants.VERSION));
			    
			    infos.add(info);
			} 
		} catch (IOException ex) {
			// Parse errors are wrapped so callers only handle AlraNoException.
			throw new AlraNoException(ex.getMessage(), ex);
		}
	    if (logger.isLoggable(Level.FINE)) {
    		logger.exiting(CLASSNAME, METHODNAME, "infos="+infos);
	    }
		return infos;
	}


	/**
	 * Gets the application resources of all the contributor connections.
	 * @return all application resources for a list of AppResource.
	 * @throws AlraNoException.
	 */
	public List<AppResource> getAllAppResources() throws AlraNoException {
		final String METHODNAME = "getAllAppResources";
	    if (logger.isLoggable(Level.FINE)) {
    		logger.entering(CLASSNAME, METHODNAME);
	    }
		List<ContributorConnection> cons = ContributorUtils.getContributorConnections();
		List<AppResource> units = new ArrayList<AppResource>();
		// Same skip-on-failure rule as for contribution infos: one offline server only drops its
		// own resources.
		for (ContributorConnection con : cons){
		    if (logger.isLoggable(Level.FINE)) {
	    		logger.info("appContributorConnection"+con);
		    }
		    try {
		    	List<AppResource> subUnits = getAppResourcesByContributor(con);
		    	units.addAll(subUnits);
		    }catch (AlraNoException ex){
		    	logger.log(Level.WARNING, "App Contributor server " + con.getAppResourcesServer()+" could be offline.");
		    }
		}
	    if (logger.isLoggable(Level.FINE)) {
    		logger.exiting(CLASSNAME, METHODNAME, "units="+units);
	    }
		return units;
	}
	
	/**
	 * Gets all the application resource based on the connection.
	 * @param con input parameter of ContributorConnection.
	 * @return result of list of {@link AppResource}
	 * @throws AlraNoException.
	 */
	public List<AppResource> getAppResourcesByContributor(ContributorConnection con)
			throws AlraNoException {
		final String METHODNAME = "getAppResourcesByContributor";
	    if (logger.isLoggable(Level.FINE)) {
    		logger.entering(CLASSNAME, METHODNAME, "con="+con);
	    }
		
		List<AppResource> units = new ArrayList<AppResource>();
		String url = con.getProtocol() 
				+ ContributionConstants.URL_SEPARATOR 
				+ con.getAppResourcesServer()
				+ con.getAppResServerContextRoot()
				+ ContributionConstants.URL_CONTRIBUTIONS_APP_RESOURCE;
	    if (logger.isLoggable(Level.FINE)) {
    		logger.info("url="+url);
	    }

		int port = getPortNumber(con.getAppResourcesServer());
		InputStream is = ContributorUtils.makeRestCall(url, con.getProtocol(), port, con.getUserName(), con.getUserPassword());

	    if (logger.isLoggable(Level.FINE)) {
    		logger.info("inputstream="+is);
	    }
		
		try {
			JSONObject jsonObj = JSONObject.parse(is);
			JSONObject data = (JSONObject) jsonObj.get("data");
			// Expected shape is {"data":{"appResources":[{id,displayName,appResourceItems}]}}.
			JSONArray jsonArray = (JSONArray) data.get(ContributionConstants.APP_RESOURCES);
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);
				AppResource unit = new AppResource();
				unit.setId((String) obj.get(ContributionConstants.ID));
				unit.setDisplayName((String) obj.get(ContributionConstants.DISPLAY_NAME));

				// Only one level of items is read. A missing or empty array leaves the unit's
				// items unset rather than an empty array.
				JSONArray items = (JSONArray) obj.get(ContributionConstants.APP_RESOURCE_ITEMS);
				if (items != null && !items.isEmpty()){
					AppResource[] appItems = new AppResource[items.size()];
					for (int j=0; j<items.size(); j++){
						JSONObject item = (JSONObject) items.get(j);
						AppResource subItem = new AppResource();
						subItem.setId((String) item.get(ContributionConstants.ID));
						subItem.setDisplayName((String) item.get(ContributionConstants.DISPLAY_NAME));
						appItems[j] = subItem;
					}
					unit.setAppResourceItems(appItems);
				}
				units.add(unit);
			}			
			
		} catch (IOException ex) {
			throw new AlraNoException(ex.getMessage(), ex);
		}
		
	    if (logger.isLoggable(Level.FINE)) {
    		logger.exiting(CLASSNAME, METHODNAME, "units="+units);
	    }
		return units;
	}
	
	/**
	 * Gets contribution file content based on the connection from another WLE installation and returns InputStream object.
	 * @param con input parameter of ContributorConnection.
	 * @param id input parameter for contribution Id.
	 * @param version input parameter for contribution version.
	 * @return result of InputStream.
	 * @throws AlraNoException.
	 */
	private InputStream getContributionContent(ContributorConnection con, String id, String version) throws AlraNoException{
		final String METHODNAME = "getContributionContent";
		 if (logger.isLoggable(Level.FINE)) {
    		logger.entering(CLASSNAME, METHODNAME, "con="+con+", id="+id+", version="+version);
	    }
		String url = con.getProtocol() 
				+ ContributionConstants.URL_SEPARATOR 
				+ con.getContributionServer()
				+ con.getConServerContextRoot()
				+ ContributionConstants.URL_CONTRIBUTIONS_PREFIX
				+ id
				+ "/download";
		// Version is optional. When it is null or empty the download URL has no query string.
		if (version != null && !version.isEmpty())
				url += ("?version=" + version);
		int port = getPortNumber(con.getContributionServer());
		InputStream is = ContributorUtils.makeRestCall(url, con.getProtocol(), port, con.getUserName(), con.getUserPassword());
	    if (logger.isLoggable(Level.FINE)) {
    		logger.exiting(CLASSNAME, METHODNAME, "is="+is);
	    }
		return is;
	}

	
	/**
	 * Implements the contribution import functionality.
	 * @param con input parameter of ContributorConnection.
	 * @param id input parameter for contribution Id.
	 * @param version input parameter for contribution version.
	 * @throws AlraNoException.
	 */
	public void importContribution(ContributorConnection con, String id, String version) throws AlraNoException {
		final String METHODNAME = "importContribution";
	    if (logger.isLoggable(Level.FINE)) {
    		logger.entering(CLASSNAME, METHODNAME, "con="+con+", id="+id+", version="+version);
	    }
		File tempFile = null;
		try {
			InputStream is = getContributionContent(con, id, version);
			// The package is staged in a temporary .twx file because ExportImportPackage is built
			// from a File.
			tempFile = File.createTempFile("ContributionToImport", ".twx");
		    if (logger.isLoggable(Level.FINE)) {
	    		logger.info("tempFile="+tempFile);
		    }
			FileOutputStream os = new FileOutputStream(tempFile);
			try {
				IOUtils.copy(is, os);
			} finally {
				os.close();
			}
			ExportImportPackage pa = new ExportImportPackage(tempFile);
			
			getRepositoryServicesDelegate().importPackage(pa, true);
	    } catch (Exception ex) {
			throw new AlraNoException(ex.getMessage(), ex);
		} finally {
			if (tempFile != null) {
				// The temporary file is removed only when the JVM exits, not when this call
				// returns.
				tempFile.deleteOnExit();

			}
		}
	    if (logger.isLoggable(Level.FINE)) {
    		logger.exiting(CLASSNAME, METHODNAME);
	    }
	}

	/**
	 * Gets the RepositoryServicesDelegate instance.
	 * @return result of {@link RepositoryServicesDelegate}.
	 */
	private RepositoryServicesDelegate getRepositoryServicesDelegate() {
		// A new delegate is requested on every call.
		return RepositoryServicesDelegateFactory.getInstance().newInstance();
	}

	
	/**
	 * Gets port number based on the url string parameter.
	 * @param url input parameter.
	 * @return result of int.
	 */
	private int getPortNumber(String url) {
		// 9080 is used when the value has no colon. For example, "host:9443" gives 9443.
		// Everything after the first colon must be digits, otherwise Integer.parseInt throws
		// NumberFormatException.
		int port = 9080;
		if (url != null && url.indexOf(ContributionConstants.COLON) >= 0) {
			String portStr = url.substring(url.indexOf(ContributionConstants.COLON) + 1);
			port = Integer.parseInt(portStr);
		}
		return port;
	}


}
