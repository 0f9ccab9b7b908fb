package com.alvilin.client.ae.resource;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the process app settings forms (environment variables, case connector tab).
 */
public class Messages extends NLS
{
   /**
    * Base name of the messages.properties file in this package and its locale variants.
    */
   private static final String BUNDLE_NAME = "com.alvilin.client.ae.resource.messages"; //$NON-NLS-1$

   private Messages()
   {
   }

   /**
    * Fills the fields below from the bundle; each field is named as its key.
    */
   static
   {
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }

   /**
    * Each field must stay public static, non-final and named exactly as its key for NLS to fill
    * it.
    */
   public static String Table_column_key;
   public static String Table_column_default;
   public static String ICMCaseConnectorImplTab_processAppSettingsLink;
   public static String ICMCaseConnectorImplTabView_build;
}
