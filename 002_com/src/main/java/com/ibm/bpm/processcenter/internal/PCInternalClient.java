/*
 * Queries a remote server's internal web app for endpoint URLs and context roots, and caches the
 * answers per remote URL. getPCInternalUrl first asks the server's repository service for that
 * app's base URL; getEndPointURL and getAllRemoteContextRoots then append their servlet paths to
 * it. The caches are static and shared by every instance, keyed by the remote URL each instance
 * holds. removeRemoteHostCacheInfo drops both entries for a URL. A non-200 reply raises
 * AlraNoException with the response message, and client transport errors become PCConnectException
 * carrying the remote URL.
 */
package com.ibm.bpm.processcenter.internal;

import com.ibm.bpm.processcenter.client.PCConnectException;
import com.ibm.bpm.processcenter.client.PCRestClient;
import com.ibm.ffdc.Manager;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.ClientRuntimeException;
import org.apache.wink.client.Resource;

public class PCInternalClient {
  
  public static final String COPYRIGHT = "Copyright IBM Corporation 2013.";

  private static String CLASSNAME = PCInternalClient.class.getName();

  private static Logger logger = Logger.getLogger("ProcessCenterSharing");
  
  private static final String INTERNAL_SERVLET_PATH = "/repository.internal/com.alvilin.repository.Repository/getProcessCenterInternalUrl";
  private static final String ENDPOINT_SERVLET_PATH = "/endpointUrl"; 
  private static final String CTX_ROOT_SERVLET_PATH = "/contextRoots";
  private static final String PC_INTERNAL_WAR_NAME = "process-center-internal.war";
  
  /**
   * The outer key is the remote URL. The inner key is a web app name, or PC_INTERNAL_WAR_NAME for
   * the internal base URL, so both kinds of value share one inner map.
   */
  private static final Map<String,Map<String,String>> endPointURLsMap = Collections.synchronizedMap(new HashMap<String,Map<String,String>>());
  /**
   * Maps each remote URL to the full web-app-to-context-root map returned by its server.
   */
  private static final Map<String,Map<String,String>> remoteContextRootsMap = Collections.synchronizedMap(new HashMap<String,Map<String,String>>());

  private String remotePCUrl;

  private PCInternalClient(String pcurl) {
    this.remotePCUrl = pcurl;
  }
  
  /**
   * Creates a new instance on each call; only the static caches carry state between instances.
   */
  public static PCInternalClient getInstance(String pcurl) {
    return new PCInternalClient(pcurl);
  }

  /**
   * The cache key ignores both scenario arguments. After the first successful lookup for a web
   * app, later calls return that value whatever scenarios they pass.
   */
  public String getEndPointURL(String wappName, String specificScenario, String defaultScenario) throws AlraNoException {
    
    if (endPointURLsMap.get(remotePCUrl) != null && endPointURLsMap.get(remotePCUrl).get(wappName) != null) {
      return endPointURLsMap.get(remotePCUrl).get(wappName);
    }

    String sourceMethod = "getEndPointUrl";
    
    try {
      // Scenario parameters are added only when non-null. For web app W with only default scenario
      // D, this gives the base URL plus /endpointUrl?webAppName=W&defaultScenario=D.
      String url = getPCInternalUrl() + ENDPOINT_SERVLET_PATH + "?webAppName=" + wappName;
      if (specificScenario != null) {
        url += "&specificScenario=" + specificScenario;
      }
      if (defaultScenario != null) {
        url += "&defaultScenario=" + defaultScenario;
      }
      // An empty context root and a null resource path make getResource use this URL unchanged.
      Resource resource = PCRestClient.getResource(url, "", null, true, false);
      resource.contentType(MediaType.TEXT_PLAIN);

      ClientResponse response = resource.get(); 

      if (Response.Status.OK.getStatusCode() != response.getStatusCode()) {
        throw new AlraNoException(response.getMessage());
      }

      String endpointUrl = response.getEntity(String.class);
      if (logger.isLoggable (Level.FINEST)) {
        logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "endpoint URL " + endpointUrl);
      }
      // Locking the synchronized wrapper makes create-if-absent plus put one step. Without it, two
      // threads could each install a fresh inner map and one entry would be lost.
      synchronized (endPointURLsMap) {
        if (endPointURLsMap.get(remotePCUrl) == null) {
          endPointURLsMap.put(remotePCUrl, Collections.synchronizedMap(new HashMap<String,String>()));
        }
        endPointURLsMap.get(remotePCUrl).put(wappName, endpointUrl);
      }

      return endpointUrl;
    }
    catch (ClientRuntimeException e) {
      Manager.Ffdc.log(e, (Object) this, sourceMethod, "148");
      PCConnectException ce = new PCConnectException("Connection error for process center url " + remotePCUrl, e);
      ce.setUrl(remotePCUrl);
      throw ce;
    }
  }

  /**
   * Returns null when the server lists no context root for wappName.
   */
  public String getRemoteContextRoot(String wappName) throws AlraNoException {
    Map<String,String> allRemoteContextRoots = getAllRemoteContextRoots();
    
    return allRemoteContextRoots.get(wappName);
  }

  public Map<String,String> getAllRemoteContextRoots() throws AlraNoException {
    // The cached map object itself is returned, so all callers for one remote URL share the same
    // instance.
    if (remoteContextRootsMap.containsKey(remotePCUrl)) {
      return remoteContextRootsMap.get(remotePCUrl);
    }

    String sourceMethod = "getAllRemoteContextRoots";
    
    try {
      String url = getPCInternalUrl() + CTX_ROOT_SERVLET_PATH;
      Resource resource = PCRestClient.getResource(url, "", null, true, false);
      resource.contentType(MediaType.APPLICATION_JSON);

      ClientResponse response = resource.get(); 

      if (Response.Status.OK.getStatusCode() != response.getStatusCode()) {
        throw new AlraNoException(response.getMessage());
      }

      // The JSON body is read as a map and stored in the cache as the same object that is
      // returned.
      Map<String,String> contextRoots = (Map<String,String>)response.getEntity(Map.class);
      if (logger.isLoggable (Level.FINEST)) {
        logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "contextroots " + contextRoots);
      }

      remoteContextRootsMap.put(remotePCUrl, contextRoots);

      return contextRoots;
    }
    catch (ClientRuntimeException e) {
      Manager.Ffdc.log(e, (Object) this, sourceMethod, "96");
      PCConnectException ce = new PCConnectException("Connection error for process center url " + remotePCUrl, e);
      ce.setUrl(remotePCUrl);
      throw ce;
    }
  }


  /**
   * Every other lookup in this class builds on this base URL. It is cached under
   * PC_INTERNAL_WAR_NAME in the same per-server map as the endpoint URLs.
   */
  private String getPCInternalUrl() throws AlraNoException {
    if (endPointURLsMap.containsKey(remotePCUrl) && endPointURLsMap.get(remotePCUrl).containsKey(PC_INTERNAL_WAR_NAME)) {
      return endPointURLsMap.get(remotePCUrl).get(PC_INTERNAL_WAR_NAME);
    }
    
    String sourceMethod = "getPCInternalUrl";
    
    try {
      boolean follow_redirects = true;
      boolean useJavaFormLogin = false;
      // INTERNAL_SERVLET_PATH is passed as the context root with no resource path, so it is
      // appended directly to the remote URL.
      Resource resource = PCRestClient.getResource(remotePCUrl, INTERNAL_SERVLET_PATH, null, follow_redirects, useJavaFormLogin);
      resource.contentType(MediaType.TEXT_PLAIN);
      ClientResponse response = resource.get();

      if (Response.Status.OK.getStatusCode() != response.getStatusCode()) {
        throw new AlraNoException(response.getMessage());
      }

      String url = response.getEntity(String.class);
      synchronized (endPointURLsMap) {
        if (endPointURLsMap.get(remotePCUrl) == null) {
          endPointURLsMap.put(remotePCUrl, Collections.synchronizedMap(new HashMap<String,String>()));
        }
        endPointURLsMap.get(remotePCUrl).put(PC_INTERNAL_WAR_NAME, url);
      }
      
      return url;
    }
    catch (ClientRuntimeException e) {
      Manager.Ffdc.log(e, (Object) this, sourceMethod, "180");
      PCConnectException ce = new PCConnectException("Connection error for process center url " + remotePCUrl, e);
      ce.setUrl(remotePCUrl);
      throw ce;
    }
  }

  /**
   * Forgets both cached entries for pcUrl, so the next lookups for that URL query the server
   * again; other URLs keep their entries.
   */
  public static void removeRemoteHostCacheInfo(String pcUrl) {
    endPointURLsMap.remove(pcUrl);
    remoteContextRootsMap.remove(pcUrl);
  }

}
