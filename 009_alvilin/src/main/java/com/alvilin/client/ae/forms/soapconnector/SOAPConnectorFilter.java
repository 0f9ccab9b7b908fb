/*
 * Recognises SOAP connector tree elements for both the library and editor extension points. Both
 * interface methods delegate to isSOAPConnector, which accepts only a TWTreeConnectorElement whose
 * connector type string equals the SOAP type constant.
 */
package com.alvilin.client.ae.forms.soapconnector;

import com.alvilin.client.ae.forms.editor.IEditorExtFilter;
import com.alvilin.client.ae.library.ILibraryExtFilter;
import com.alvilin.client.delegate.common.TWTreeConnectorElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ConnectorDef;

import org.apache.log4j.Category;

/**
 * This implementation identifies SOAP Connector.
 */
public class SOAPConnectorFilter implements ILibraryExtFilter, IEditorExtFilter
{
    private static final Category logger =
            Category.getInstance(SOAPConnectorFilter.class);
    /**
     * Computed once; calling equals on this constant means a null connector type simply fails the
     * match.
     */
    private static final String SOAP_CONNECTOR_TYPE =
            ConnectorDef.CONNECTOR_TYPE_SOAP.toString();


    public boolean isSOAPConnector(TWTreeElement element)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("isSOAPConnector: is " + element + " a SOAP connector?");
        }
        // Upcasting to Object first lets the instanceof check and cast compile regardless of how
        // the two declared types relate.
        if ((Object)element instanceof TWTreeConnectorElement)
        {
            TWTreeConnectorElement connelement = (TWTreeConnectorElement)(Object)element;
            if (SOAP_CONNECTOR_TYPE.equals(connelement.getConnectorType()))
            {
                return true;
            }
        }
        return false;
    }

    public boolean isLibraryElementForThisTWTreeElement(TWTreeElement element)
    {
        return isSOAPConnector(element);
    }

    public boolean isEditorForThisTWTreeElement(TWTreeElement element)
    {
        return isSOAPConnector(element);
    }
}
