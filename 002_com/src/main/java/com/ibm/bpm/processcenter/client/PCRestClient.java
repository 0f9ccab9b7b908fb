/*
 * Builds Apache Wink REST resources aimed at a remote server, with one authentication handler
 * chosen from the URL scheme and a flag. Every overload ends in the five-argument getResource, and
 * the registration-ID overloads first look up the stored server URL. setBasicAuthData reads
 * credentials from the deployment-environment admin authentication alias. They are kept in static
 * fields shared by every caller and by the form-login handler. Each returned resource carries the
 * REMOTE_PC_CALL header and fixed connect and read timeouts.
 */
package com.ibm.bpm.processcenter.client;

import com.ibm.bpm.config.model.simpleType.RoleType;
import com.alvilin.processinstaller.client.ProcessInstallerUtilities;
import com.ibm.bpm.processcenter.registration.PCRegistrationException;
import com.ibm.ffdc.Manager;
import com.ibm.ws.security.auth.j2c.WSDefaultPrincipalMapping;
import com.ibm.ws.security.cred.AuthDataCredential;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.PCRegistration;
import com.alvilin.client.persistence.PCRegistrationFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.net.URI;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Application;

import org.apache.wink.client.ClientConfig;
import org.apache.wink.client.ClientRequest;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;
import org.apache.wink.client.handlers.AbstractAuthSecurityHandler;
import org.apache.wink.client.handlers.BasicAuthSecurityHandler;
import org.apache.wink.client.handlers.ClientHandler;
import org.apache.wink.client.handlers.HandlerContext;
import org.apache.wink.client.handlers.LtpaAuthSecurityHandler;

public class PCRestClient {
  
  public static final String COPYRIGHT = "Copyright IBM Corporation 2011.";
  /** Static class logger */
  private final static Logger log = Logger.getLogger(PCRestClient.class.getName());
  
  /**
   * Header name put on every resource that getResource returns, with the value TRUE.
   */
  public final static String REMOTE_PC_CALL = "_REMOTE_PC_CALL_";
  
  private static String CLASSNAME = PCRestClient.class.getName();

  private static Logger logger = Logger.getLogger("ProcessCenterSharing");

  public final static String defaultContextRoot = "/rest/bpm/wle";
  
  /**
   * Shared by all threads and calls, and filled on first need by setBasicAuthData. Nothing in this
   * class clears them, so a credential change is not picked up while both stay non-empty.
   */
  private static String username = null;
  private static String password = null;
  
  /**
   * Logs in through the form-login endpoint by rewriting the request URI. It appends
   * /j_security_check with the URL-encoded static username and password and a fixed CSRFToken
   * parameter, then passes the request down the chain. It reads the static fields at request time,
   * so getResource must have loaded them first.
   */
  static class JavaFormSecurityHandler extends AbstractAuthSecurityHandler implements ClientHandler {
    
    public ClientResponse handle(ClientRequest request,
        HandlerContext context) throws Exception {
      request.setURI(new URI(request.getURI().toString() + "/j_security_check?j_username="+URLEncoder.encode(username, "UTF-8")+"&j_password="+URLEncoder.encode(password, "UTF-8")+"&"+"CSRFToken"+"="+"CSRFToken.InternalClient"));
      return context.doChain(request);
    }
  }

  public static Resource getResource(ID<POType.PCRegistration> regId, String resourcePath) throws PCRegistrationException {
    return getResource(regId, defaultContextRoot, resourcePath);
  }

  /**
   * Resolves the registration's stored URL; a lookup failure is logged through FFDC and rethrown
   * as PCRegistrationException.
   */
  public static Resource getResource(ID<POType.PCRegistration> regId, String contextRoot, String resourcePath) throws PCRegistrationException {
    try {
      PCRegistration registration = PCRegistrationFactory.getInstance().findByPrimaryKey(regId);
      return getResource(registration.getPcUrl(), contextRoot, resourcePath);    
    }  catch (AlraNoException e) {
        Manager.Ffdc.log(e, (Object) regId, "setBasicAuthData", "3");
        throw new PCRegistrationException(e);
    }      
  }

  public static Resource getResource(String url, String resourcePath) {
    return getResource(url, defaultContextRoot, resourcePath);
  }

  /**
   * Follows redirects, and uses basic rather than form authentication for URLs that do not start
   * with https.
   */
  public static Resource getResource(String url, String contextRoot, String resourcePath) {
    return getResource(url, contextRoot, resourcePath, true, false);
  }  

  /**
   * Get rest client resource URI object
   * 
   * @param url
   * @param contextRoot  context root of remote server
   * @param resourcePath
   * @param follow_redirects
   * @param useJavaFormAuthentication if true, use java form based authentication to login
   * @return resource url 
   */
  public static Resource getResource(String url, String contextRoot, String resourcePath, boolean follow_redirects, boolean useJavaFormAuthentication) {

    String sourceMethod = "getResource";

    // Exactly one of these becomes non-null below, and that one is the only handler placed in the
    // config.
    LtpaAuthSecurityHandler ltpaHandler = null;
    BasicAuthSecurityHandler basicHandler = null;
    JavaFormSecurityHandler  javaFormHandler = null;

    // based on url, decide whether basic authentication or LTPA authentication is used
    if (url.startsWith("https")) {
      // The prefix check is case-sensitive. Credentials are loaded on this branch too, so a
      // missing alias fails here for every scheme.
      ltpaHandler = new LtpaAuthSecurityHandler();
      setBasicAuthData();
    } else {
      if (!useJavaFormAuthentication) {
        basicHandler = new BasicAuthSecurityHandler();
        setBasicAuthData();

        if (logger.isLoggable (Level.FINEST)) {
          // Only whether a password is present is logged, never its value.
          String pswd = password == null || password.isEmpty() ? "null" : "notnull"; 
          logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "username="+username+" password="+pswd);
        }

        basicHandler.setUserName(username);
        basicHandler.setPassword(password);
      } else {
        // This handler takes its credentials from the static fields when a request runs, not when
        // it is built.
        javaFormHandler = new JavaFormSecurityHandler();
        setBasicAuthData();
      }
    }  

    if (logger.isLoggable (Level.FINEST)) {
      logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "basicHandler=" + basicHandler);
      logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "ltpaHandler=" + ltpaHandler);
    }
    
    PCRestApp app = new PCRestApp();

    /*
     * Setup ClientConfig for the client.
     */
    ClientConfig config = new ClientConfig();
    config.applications(new Application[] { app });

    /** 
     * Connection timeout to client request is 3 minutes and read timeout is 10 minutes. 
     */
    config.connectTimeout(180000); //3 minutes
    config.readTimeout(600000);   //10 minutes
    // LTPA is checked first to match the branch above, so at most one handler is installed.
    if (ltpaHandler != null){
      config.handlers(new ClientHandler[] { ltpaHandler });  
    } else if (basicHandler != null) {
      config.handlers(new ClientHandler[] { basicHandler });  
    } else if (javaFormHandler != null) {
      config.handlers(new ClientHandler[] { javaFormHandler });  
    }
    config.followRedirects(follow_redirects);

    RestClient client = new RestClient(config);
    // The context root is appended as given, but the resource path gets a leading slash if it
    // lacks one. For example, base U with context /rest/bpm/wle and path system gives
    // U/rest/bpm/wle/system. A null context root or path adds nothing.
    if(contextRoot != null) {
      url += contextRoot;
    }
    if (resourcePath != null) {
      url += (resourcePath.startsWith("/") ? resourcePath : "/" + resourcePath);
    }
    if (logger.isLoggable (Level.FINEST)) {
      logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "url=" + url);
    }
    Resource resource = client.resource(url);
    resource.header(REMOTE_PC_CALL, "TRUE");

    return resource;
  }
  
  /**
   * Loads credentials only when either static field is null or empty; otherwise it returns at
   * once. It maps the DeAdmin role to its alias, reads that alias's credential and accepts it only
   * when its status is 0. Any other outcome throws PCConnectRuntimeException with the status
   * appended to the message. That status is 99 when no credential came back, or the credential's
   * own nonzero status.
   */
  private static void setBasicAuthData() {
    if (username == null || username.isEmpty() || password == null || password.isEmpty() ) {
      int status = 99;
      try {
        String deAdminAliasName = ProcessInstallerUtilities.getAuthenticationAliasName( RoleType.DeAdmin.getDisplayName() );
        
        if (log.isLoggable(Level.FINEST)) {
          log.logp(Level.FINEST, CLASSNAME, "setBasicAuthData", "Mapped alias name: deAdminAliasName:" + deAdminAliasName);
        }
        
        @SuppressWarnings("deprecation")
        AuthDataCredential authDC = WSDefaultPrincipalMapping.getAuthData( deAdminAliasName);
    
        if (authDC != null) {
          status = authDC.getStatus();
          if (status == 0) {
            username = authDC.getUserName();
            password = authDC.getPassword();
            logger.logp(Level.FINEST, CLASSNAME, "setBasicAuthData", "Using BPMAdmin_Auth_Alias");
            return;
          }
        }
      } catch (Exception e) {
        // Any exception from the lookup is logged and wrapped; the status in the message is
        // whatever had been reached, 99 if the credential was never read.
        logger.log(Level.SEVERE, "setBasicAuthData: " + e.getMessage(), e);
        Manager.Ffdc.log(e, (Object) CLASSNAME, "setBasicAuthData", "1");
        
        // missing user name and password, cannot proceed
        throw new PCConnectRuntimeException(UIMessages.getMessage("failed.to.read.bpm.admin.auth.alias") + status, e);
        
      }
      // no usable credentials were found for the alias, cannot proceed
      throw new PCConnectRuntimeException(UIMessages.getMessage("failed.to.read.bpm.admin.auth.alias") + status);
    }
  }

  /**
   * Returns the shared cached value, which stays null until a getResource call has loaded it.
   */
  public static String getUsername() {
    return username;
  }

  public static String getPassword() {
    return password;
  }

}
