/*
 * Builds web service address strings by joining the configured base URL, the process app short
 * name, an optional snapshot name, the service name and the configured extension. getWSDLURI and
 * getWSTargetNamespace find the process app from the versioning context: through the branch for a
 * tip context, or through the snapshot otherwise. getWSNameSpace does no lookup and uses only the
 * base URL and name. The target namespace uses the project defaults namespace, when one is set and
 * non-empty, in place of the base URL and short name. Any failed lookup is rethrown unchecked as
 * AlraNoRuntimeException, and all logging is guarded at FINE.
 */
package com.alvilin.core;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class for constructing TW BPD Web Service URL and Target namespace
 */
@SuppressWarnings("nls")
public class WSHelper {

   /**
    * Read once when the class loads and appended to every address built here, so later
    * configuration changes to the extension are not picked up.
    */
   private static final String WEB_SERVICES_EXTENTION = TWConfiguration.getInstance().getCommon().getWebservices().getExtention();

   /**
    * Every call on this logger below sits behind an isLoggable(FINE) check, so message strings are
    * only built when FINE logging is on.
    */
   private static final Logger logger = Logger.getLogger(WLELoggerConstants.WEBSVCS_LOGGER, "WLEPIIMessages");

   private static final String CLASS_NAME = WSHelper.class.getName();

   /**
    * Builds the WSDL URI of a web service.
    * @param context
    * @param name
    * @return the WSDL URI
    */
   public static String getWSDLURI(VersioningContext context, String name) {
      // The format of the WSDLURI is:
      //  {baseUrl}/{processApp_sName}/{name}{extension}?WSDL
      //
      // For the snapshot case (and only the snapshot case), it takes the form:
      //    {baseUrl}/{processApp_sName}[/{snapshot_sName}]/{name}{extension}?WSDL where [xxx] means optional
      
      final String METHOD_NAME = "getWSDLURI()";
      if (logger.isLoggable(Level.FINE)) {
         logger.entering(CLASS_NAME, METHOD_NAME);
      }      

      // 128 is only the starting capacity; the buffer grows if the address is longer.
      StringBuffer uri = new StringBuffer(128);

      // Unlike the extension, the base URL is read again on each call; when it is null, the
      // address simply begins with the '/' added below.
      String uriPrefix =  TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
      
      if (logger.isLoggable(Level.FINE)) {
         logger.log(Level.FINE, "wsdl uri prefix: " + uriPrefix);    
      }
      
      if (uriPrefix != null) {
         uri.append(uriPrefix);
      }

      // Declared outside the try because the snapshot-segment check further down needs it; it
      // stays null for a tip context.
      Snapshot snapshot = null;
      ID<POType.Project> projectId = null;
      //use projectId to look up Project PO  
      try {
         // A tip context has no snapshot, so the project id comes from the branch; otherwise it
         // comes from the snapshot, looked up with false as the second argument.
         if (context.isTip()) {
            Branch branch = BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
            projectId = branch.getProjectId();
         } else {
            snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId(), false);
            projectId = snapshot.getProjectId(); 
         }
      }
      catch (AlraNoException e) {
         // Checked lookup failures become unchecked, so callers never declare AlraNoException.
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
      
      Project processApp = null;
      
      try {
         processApp = ProjectFactory.getInstance().findByPrimaryKey(projectId);   
         // A missing project is turned into an AlraNoException so the catch below wraps it the
         // same way, instead of failing later on getShortName.
         if (processApp == null) {
            throw new AlraNoException("Couldn't find process app for web service");  
         }
      }
      catch (AlraNoException e) {
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
        
      uri.append('/');
      // The short name is appended as it is, while the snapshot name below is URL-encoded.
      uri.append(processApp.getShortName());
      if (logger.isLoggable(Level.FINE)) {
         logger.fine("context.isTip() : " + context.isTip() + " snapshotName : " + (snapshot != null ? snapshot.getName() : "<snapshot is null>") + " snapshot.getIsDefault() : " + (snapshot != null ? snapshot.getIsDefault() : "<snapshot is null>"));
      }
      // A segment is added only for a non-default snapshot, so a tip context and a default
      // snapshot give the same address form.
      if ((!context.isTip()) && (snapshot != null) && (!snapshot.getIsDefault())) {
         String snapshotName = snapshot.getName();
         
         // A null or empty snapshot name adds no segment and no extra '/'.
         if (snapshotName != null && !"".equals(snapshotName)) {
            if (logger.isLoggable(Level.FINE)) {
               logger.fine("Adding snapshotName to the uri : " + snapshotName);
            }
            
            uri.append('/');
            try {
               // Form encoding, so for example "Release 1" becomes "Release+1".
               uri.append(URLEncoder.encode(snapshotName, "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
               // UTF-8 is a charset every JVM must support, so this branch only satisfies the
               // checked exception the encoder declares.
               throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
         }
      }
      // Example: base B, app "HR", non-default snapshot "S1", name "Svc" and extension E give
      // "B/HR/S1/SvcE?WSDL".
      uri.append('/');
      uri.append(name);
      uri.append(WEB_SERVICES_EXTENTION);
      uri.append("?WSDL");
      
      if (logger.isLoggable(Level.FINE)) {
         logger.fine("uri : " + uri.toString());
      }

      if (logger.isLoggable(Level.FINE)) {
         // Reached only on the normal path; an exception thrown above skips the exiting record.
         logger.exiting(CLASS_NAME, METHOD_NAME);
      }
      
      return uri.toString();
   }

   /**
    * Builds the namespace of a web service from the configured base URL.
    */
   public static String getWSNameSpace(String name) {

      // No context and no lookups: the result is the base URL, '/', the name and the extension,
      // with no app or snapshot segment and no "?WSDL".
      final String METHOD_NAME = "getWSNameSpace()";
      if (logger.isLoggable(Level.FINE)) {
         logger.entering(CLASS_NAME, METHOD_NAME);
      }

      StringBuffer uri = new StringBuffer(128);

      String uriPrefix = TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
      if (uriPrefix != null) {
         uri.append(uriPrefix);
      }
      uri.append("/");
      uri.append(name);
      uri.append(WEB_SERVICES_EXTENTION);

      if (logger.isLoggable(Level.FINE)) {
         logger.fine("uri : " + uri.toString());
      }
      
      if (logger.isLoggable(Level.FINE)) {
         logger.exiting(CLASS_NAME, METHOD_NAME);
      }

      return uri.toString();
   }

   /**
    * Builds the target namespace of a web service.
    * @param context
    * @param name
    * @return the target namespace
    */
   public static String getWSTargetNamespace(VersioningContext context, String name) {
      // The format of the TargetNamespace WebService is:
      // {baseUrl}/{processApp_sName}/{name}{extension}
      // For the snapshot (and only the snapshot case), it takes the form:
      // {baseUrl}/{processApp_sName}/{snapshot_sName}/{name}{extension}
      
      final String METHOD_NAME = "getWSTargetNamespace()";
      if (logger.isLoggable(Level.FINE)) {
         logger.entering(CLASS_NAME, METHOD_NAME);
      }
      
      StringBuffer uri = new StringBuffer(128);
      //retrieve the specified name space from the project defaults
      ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(context);
      // A missing ProjectDefaults is treated the same as having no namespace set.
      String projectSpecifiedNamespace = (projectDefaults != null) ? projectDefaults.getNamespace() : null;
      // Declared outside the if/else so the snapshot check below can read it; it is set only in
      // the else branch.
      Snapshot snapshot = null;
      // When the project namespace is used, no lookup runs and snapshot stays null, so the
      // snapshot segment below is never added; the result is the namespace, '/', the name and the
      // extension.
      if (projectSpecifiedNamespace != null && !projectSpecifiedNamespace.isEmpty()) {
        uri.append(projectSpecifiedNamespace);
      } else {
        String uriPrefix = TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
        if (uriPrefix != null) {
           uri.append(uriPrefix);
        }
  
        ID<POType.Project> projectId = null;
        Project processApp = null;
 
        // Same branch-or-snapshot resolution as getWSDLURI, with the project lookup inside the
        // same try.
        try {
           if (context.isTip()) {
              Branch branch = BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
              projectId = branch.getProjectId();
           } else {
              snapshot = SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId(), false);
              projectId = snapshot.getProjectId(); 
           }
           processApp = ProjectFactory.getInstance().findByPrimaryKey(projectId);   
           if (processApp == null) {
              throw new AlraNoException("Couldn't find process app for web service");  
           }
        }
        catch (AlraNoException e) {
           throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        
        uri.append('/');
        uri.append(processApp.getShortName());  
      }
      
      if (logger.isLoggable(Level.FINE)) {
         logger.fine("context.isTip() : " + context.isTip() + " snapshot.getIsDefault() : " + (snapshot != null ? snapshot.getIsDefault() : "<snapshot is null>"));
      }
      // This is only true when the base-URL branch above ran for a non-tip context.
      if ((!context.isTip()) && (snapshot != null) && (!snapshot.getIsDefault())) {
         String snapshotName = snapshot.getName();
         
         if (snapshotName != null && !"".equals(snapshotName)) {
            if (logger.isLoggable(Level.FINE)) {
               logger.fine("Adding snapshotName to the uri : " + snapshotName);
            }
            
            uri.append('/');
            try {
               uri.append(URLEncoder.encode(snapshotName, "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
               throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
         }
      }
   
      // No "?WSDL" is added, so without a project namespace the result equals the WSDL URI minus
      // its query part.
      uri.append('/');
      uri.append(name);
      uri.append(WEB_SERVICES_EXTENTION);
   
      if (logger.isLoggable(Level.FINE)) {
         logger.fine("uri : " + uri.toString());
      }
           
      if (logger.isLoggable(Level.FINE)) {
         logger.exiting(CLASS_NAME, METHOD_NAME);
      }

      return uri.toString();
   }
}
