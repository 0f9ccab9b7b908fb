package com.alvilin.client.ae.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

/** {@link CoreMessages} encapsulates a globalized representation of any internationalized messages that need
  * to be supported by this application.
  */
public abstract class CoreMessages
{
    private static final Category logger = Category.getInstance( CoreMessages.class );

    /**
     * Subclasses must set this. While it is null every lookup returns the key itself and logs an
     * error.
     */
    protected ResourceBundle resourceBundle;

    protected CoreMessages()
    {
    }

    /**
      * Retrieve a specified string from a resource bundle.
      * If the string value is not found the given name is returned.
      *
      * @param name name of the resource to be loaded
      * @return retrieved string
      */
    public String getString( String name )
    {
        if( resourceBundle == null )
        {
            // hard coded string because we should log that the resource bundle wasn't properly initialized.
            logger.error( "resourceBundle wasn't initialized properly" );
            // shortcut method because we know that resourceBundle is not initialized.
            return name;
        }

        // A missing key falls back to the key itself, so callers always get a non-null string.
        try
        {
            String result = resourceBundle.getString( name );
            if( result == null )
            {
                logger.error( "Resource not found. Resource name: " + name );
                result = name;
            }
            return result;
        }
        catch( MissingResourceException e )
        {
            return name;
        }
    }
}
