/*
 * Eagerly created singleton that loads the service modeler message bundle into the inherited
 * resourceBundle field when the class initializes.
 */
package com.alvilin.client.ae.sm;

import com.alvilin.client.ae.core.CoreMessages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

/** Internationalized Messages for the Service Modeler. **/
public class SMMessages extends CoreMessages
{
    private static final Category logger = Category.getInstance(SMMessages.class);

    private static SMMessages thisInstance = new SMMessages();

    private SMMessages()
    {
        try
        {
            // If the bundle is missing, the error is logged and resourceBundle stays null instead
            // of class initialization failing.
            resourceBundle = ResourceBundle.getBundle("com.alvilin.client.ae.sm.i18n.ServiceModelerMessages");
        }
        catch (MissingResourceException x)
        {
            logger.error("Could not load resource bundle", x);
            resourceBundle = null;
        }        
    }
    
    public static SMMessages getInstance()
    {
        return thisInstance;
    }
}
