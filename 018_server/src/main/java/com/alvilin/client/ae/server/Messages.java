/*
 * Exposes localized message strings as static fields, filled from the plugin bundle when the class
 * loads, for authentication errors.
 */
package com.alvilin.client.ae.server;

import org.eclipse.osgi.util.NLS;

public class Messages
   extends NLS
{
   private static final String BUNDLE_NAME = "plugin"; //$NON-NLS-1$

   /**
    * Not instantiable.
    */
   private Messages()
   {
   }

   static
   {
      NLS.initializeMessages( BUNDLE_NAME, Messages.class );
   }

   /**
    * Each field name must match a key in the bundle for NLS to fill it.
    */
   public static String authenticate_failedLogin;
   public static String authenticate_communicationsProblem;
   public static String authenticate_serverSideVersionDifferent;
}
