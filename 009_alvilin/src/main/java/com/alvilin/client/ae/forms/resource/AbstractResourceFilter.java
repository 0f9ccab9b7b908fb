/*
 * Tells whether a tree element is a resource of one configured type, and answers both the library
 * filter and the editor filter questions with that one check. An element matches only if it is a
 * TWTreeResourceElement whose resource type string equals the string given to the constructor.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.forms.editor.IEditorExtFilter;
import com.alvilin.client.ae.library.ILibraryExtFilter;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeResourceElement;

import org.apache.log4j.Category;

/**
 * Provides implementation for common editor and library ext filters equality check for resource type
 */
public class AbstractResourceFilter implements ILibraryExtFilter, IEditorExtFilter
{
    private static final Category logger = Category.getInstance( AbstractResourceFilter.class );
    /**
     * Type string compared against each element's getResourceType; set once in the constructor.
     */
    private String resourceType;

    public AbstractResourceFilter(String resourceType)
    {
        this.resourceType = resourceType;
    }

    public boolean doesResourceTypeMatch( TWTreeElement elem )
    {
        // The check keeps the debug message from being built when debug logging is off.
        if (logger.isDebugEnabled())
            logger.debug( "isAlertLayout: is " + elem + " a " + resourceType + "?" );
        // Any element that is not a TWTreeResourceElement, including null, fails the instanceof
        // test and yields false.
        if ( elem instanceof TWTreeResourceElement )
        {
            TWTreeResourceElement resourceElement = (TWTreeResourceElement)elem;
            if ( resourceType.equals( resourceElement.getResourceType() ) )
                return true;
        }
        return false;
    }

    public boolean isLibraryElementForThisTWTreeElement( TWTreeElement elem )
    {
        return doesResourceTypeMatch( elem );
    }

    public boolean isEditorForThisTWTreeElement( TWTreeElement elem )
    {
        return doesResourceTypeMatch( elem );
    }
}
