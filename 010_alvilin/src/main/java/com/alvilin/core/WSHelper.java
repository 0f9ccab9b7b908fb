/*
 * Builds web service URLs from the configured base URL. getWSDLURI looks up the snapshot of the
 * versioning context, then that snapshot's project, and joins the project short name, the snapshot
 * name (only when the context is not the tip), the service name, the configured extension and
 * "?WSDL". getWSNameSpace keeps only the base, the name and the extension. Both methods share the
 * extension, which is read once when the class loads.
 */
package com.alvilin.core;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.config.TWConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WSHelper
{
   /**
    * Read once when the class is initialised, so configuration changes made afterwards are not
    * seen here.
    */
   private static final String WEB_SERVICES_EXTENTION =
         TWConfiguration.getInstance().getCommon().getWebservices().getExtention();

   public static String getWSDLURI(VersioningContext context, String name)
   {
      StringBuffer uri = new StringBuffer(128);

      // determine base of uri
      String uriPrefix = TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
      // With no base URL configured, the result starts with "/".
      if  (uriPrefix != null)
         uri.append(uriPrefix);

      // get the process app name
      Snapshot snapshot=null;
      Project processApp=null;

      try
      {
         // A checked lookup failure is rethrown unchecked, so callers need no throws clause.
         snapshot = (Snapshot)SnapshotFactory.getInstance().findByPrimaryKey(context.getSnapshotId());
      }
      catch (AlraNoException e)
      {
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }

      try
      {
         processApp = (Project)ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
         // A missing project is turned into an exception here, so it leaves through the same
         // unchecked wrapping as a failed lookup.
         if (processApp == null)
         {
            throw new AlraNoException ("Couldn't find process app for web service");
         }
      }
      catch (AlraNoException e)
      {
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }

      uri.append('/');
      uri.append(processApp.getShortName());


      // if we aren't the tip, grab the snapshot name
      String snapshotName = snapshot.getName();
      // Example: base B, project short name APP, a non-tip snapshot named "Release 1" and name Svc
      // give B/APP/Release+1/Svc, then the extension and ?WSDL. For the tip, or for an empty
      // snapshot name, that segment is left out.
      if (!context.isTip() && snapshotName != null && !"".equals(snapshotName))
      {
         uri.append('/');
         try
         {
            // Encoding keeps spaces, slashes and other reserved characters in the snapshot name
            // from breaking the path. For example, a space becomes "+".
            uri.append(URLEncoder.encode(snapshotName, "UTF-8"));
         }
         catch (UnsupportedEncodingException e)
         {
            AlraNoRuntimeException.asAlraNoRuntimeException(e);
         }
      }


      uri.append('/');
      uri.append(name);
      uri.append(WEB_SERVICES_EXTENTION);
      uri.append("?WSDL");

      return uri.toString();
   }

   /**
    * Uses the same base, name and extension as the WSDL URI, but adds no project, no snapshot and
    * no query string.
    */
   public static String getWSNameSpace(String name)
   {
      StringBuffer uri = new StringBuffer(128);

      // determine base of uri
      String uriPrefix = TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();
      if  (uriPrefix != null)
         uri.append(uriPrefix);

      uri.append("/");
      uri.append(name);
      uri.append(WEB_SERVICES_EXTENTION);

      return uri.toString();
   }
}
