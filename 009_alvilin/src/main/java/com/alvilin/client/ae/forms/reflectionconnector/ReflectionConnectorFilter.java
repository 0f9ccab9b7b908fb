/*
 * Decides whether a tree element is a reflection connector. The library lookup and the editor
 * lookup both answer with that same test, so they always claim the same elements.
 */
package com.alvilin.client.ae.forms.reflectionconnector;

import com.alvilin.client.ae.forms.editor.IEditorExtFilter;
import com.alvilin.client.ae.library.ILibraryExtFilter;
import com.alvilin.client.delegate.common.TWTreeConnectorElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ConnectorDef;

import org.apache.log4j.Category;

public class ReflectionConnectorFilter implements ILibraryExtFilter, IEditorExtFilter
{
    private static final Category logger = Category.getInstance(ReflectionConnectorFilter.class);
    private static final String REFLECTION_CONNECTOR_TYPE = ConnectorDef.CONNECTOR_TYPE_REFLECTION.toString();

    public boolean isReflectionConnector(TWTreeElement element)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("isReflectionConnector: is " + element + " a reflection connector?");
        }
        // Any element that is not a connector element, null included, fails the instanceof check
        // and yields false.
        if (element instanceof TWTreeConnectorElement)
        {
            TWTreeConnectorElement connelement = (TWTreeConnectorElement) element;
            // The constant is the receiver of equals, so a null connector type gives false instead
            // of throwing.
            if (REFLECTION_CONNECTOR_TYPE.equals(connelement.getConnectorType()))
            {
                return true;
            }
        }
        return false;
    }

    public boolean isLibraryElementForThisTWTreeElement(TWTreeElement element)
    {
        return isReflectionConnector(element);
    }

    public boolean isEditorForThisTWTreeElement(TWTreeElement element)
    {
        return isReflectionConnector(element);
    }
}
