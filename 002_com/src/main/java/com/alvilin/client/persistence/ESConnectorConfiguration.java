package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.utility.WLELoggerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Element;

/**
 * Connector configuration for the External Service connector.
 * 
 */
public class ESConnectorConfiguration extends ConnectorConfiguration
{
    /**
     * The COPYRIGHT string.
     */
    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2016, 2019.\n\n";
	
    /**
     * The serial version UID.
     */
    final private static long serialVersionUID = 449851289264570743L;

    /**
     * The name of this class.
     */
    private static final String CLASS_NAME = ESConnectorConfiguration.class.getName();

    /**
     * The logger we use for messages relating to external services.
     */
    private static Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

    /**
     * Registers the logger with the external service group once, when the class is first loaded,
     * so every instance shares that grouping.
     */
    static
    {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.EXTERNAL_SERVICE_LOGGER);
    }

    /**
     * The name of the external service to connect to.
     */
    private QName externalServiceName;

    /**
     * The name of the operation the activity invokes on the external service.
     */
    private String operationName;

    /**
     * The programmatic name of the operation referenced by the task
     */
    private String operationReference;
    
	/**
	 * The connector parameters that carry API keys.
	 */
    private List<ConnectorParameter> apiKeyParameters;
    
    /**
     * The JavaBean property name of the externalServiceName property.
     */
    public static final String PROP_EXTERNAL_SERVICE_NAME = "externalServiceName"; //$NON-NLS-1$

    /**
     * The JavaBean property name of the operationName property.
     */
    public static final String PROP_OPERATION_NAME = "operationName"; //$NON-NLS-1$

    /**
     * The JavaBean property name of the operationReference property.
     */
    public static final String PROP_OPERATION_REFERENCE = "operationRef"; //$NON-NLS-1$

    /**
     * The JavaBean property name of the {@link #apiKeyParameters}.
     */
    public static final String PROP_API_KEY_PARAMS = "apiKeyParameters"; //$NON-NLS-1$
    
    // Reference to the external service
    private Reference<POType.TWProcess> externalServiceReference;
    
    /**
     * Returns the name of the external service the activity should connect to.
     * 
     * @return the service name.
     */
    public QName getExternalServiceName()
    {
        return externalServiceName;
    }

    /**
     * Sets the name of the external service the activity should connect to.
     * 
     * @param externalServiceName
     *            the service name.
     */
    public void setExternalServiceName(String externalServiceName)
    {
        // The old value is captured as a string because listeners receive the string form,
        // matching the string passed in as the new value.
        final String old = this.externalServiceName != null ? this.externalServiceName.toString() : null;
        // QName.valueOf parses "{namespace}local" into its parts; a plain "name" gives a QName
        // with an empty namespace.
        this.externalServiceName = QName.valueOf(externalServiceName);
        firePropertyChange(PROP_EXTERNAL_SERVICE_NAME, old, externalServiceName);
    }

    /**
     * Returns the name of the external service operation the activity should invoke.
     * 
     * @return the operation name.
     */
    public String getOperationName()
    {
        return operationName;
    }

    /**
     * Sets the the name of the external service operation the activity should invoke.
     * 
     * @param operationName
     *            the operation name.
     */
    public void setOperationName(String operationName)
    {
        final String old = this.operationName;
        this.operationName = operationName;
        firePropertyChange(PROP_OPERATION_NAME, old, operationName);
    }

    /**
     * Returns the programmatic name of the operation referenced by the task
     * 
     * @return the operation reference.
     */
    public String getOperationReference()
    {
        return operationReference;
    }

    /**
     * Sets the programmatic name of the operation referenced by the task
     * 
     * @param operationRef
     *            the operation reference.
     */
    public void setOperationReference(String operationRef)
    {
        final String old = this.operationReference;
        this.operationReference = operationRef;
        firePropertyChange(PROP_OPERATION_REFERENCE, old, operationRef);
    }

    /**
     * Gets the list of ConnectorParameters for the apiKeyParameters property.
     * @return A List of ConnectorParameter objects.
     */
    public List<ConnectorParameter> getApiKeyParameters()
    {
    	return apiKeyParameters;
    }

    /**
     * Sets the apiKeyParameter property
     * @param newParameters The new list.
     */
    public void setApiKeyParameters(List<ConnectorParameter> newParameters)
    {
    	setApiKeyParameters(newParameters, true);
    }
    
    /**
     * Sets the apikeyParameter property.
     * @param newParameters The list of parameters to set.
     * @param sendEvent If true, send an event when setting the new values.
     */
    public void setApiKeyParameters( List<ConnectorParameter> newParameters, boolean sendEvent)
    {
    	// Removal events for the current list go out before the new list is stored, so listeners
    	// see the old parameters leave and then the new ones arrive.
    	removeAllApiKeyParameters(sendEvent);
    	// The caller's list is stored as given, so later changes to it by the caller show up here
    	// without events.
    	apiKeyParameters = newParameters;
        if ( newParameters != null ) {
            for(final Iterator<ConnectorParameter> paramIter = newParameters.iterator(); paramIter.hasNext();)
            {
                final ConnectorParameter connectorParameter = paramIter.next();
                if (sendEvent)
                	fireObjectAdded(connectorParameter);
            }
        }
    }
    /**
     * Adds a ConnectorParameter to the apiKeyParameters property
     * @param value The ConnectorParameter to add.
     */
    public void addApiKeyParameter( ConnectorParameter value)
    {
    	// The list is created lazily on the first add, because it stays null after a clear or when
    	// none were ever loaded.
    	if (apiKeyParameters == null)
    	{
    		apiKeyParameters = new ArrayList<ConnectorParameter>();
    	}
		apiKeyParameters.add(value);
    	fireObjectAdded(value);
    }
    
    /**
     * Removes a ConnectorParameter from the apiKeyParameters property
     * @param value The ConnectorParameter to remove.
     * @return boolean indicating the success or failure of the operation.
     */
    public boolean removeApiKeyParameter( ConnectorParameter value)
    {
    	boolean success = false;
    	// The remove-event fires only when the value was actually present; a null list or a
    	// missing value returns false with no event.
    	if (apiKeyParameters != null && apiKeyParameters.remove(value))
    	{
            fireObjectRemoved(value);
            success = true;
    	}
		return success;
    }
    
    /**
     * Removes all the ConnectorParameters from the apiKeyParameters property
     */
    public void removeAllApiKeyParameters()
    {
    	removeAllApiKeyParameters(true);
    }
    
    /**
     * Removes all the ConnectorParameters from the apiKeyParameters property
     */
    public void removeAllApiKeyParameters(boolean sendEvent)
    {
    	if (apiKeyParameters != null) 
    	{
            // One removal event fires per parameter when sendEvent is true, and the field is then
            // reset to null rather than emptied.
            for(final Iterator<ConnectorParameter> paramIter = apiKeyParameters.iterator(); paramIter.hasNext();)
            {
                final ConnectorParameter connectorParameter = paramIter.next();
                if (sendEvent)
                	fireObjectRemoved(connectorParameter);
            }
            // After this the getter returns null, not an empty list, and toXML writes no
            // apiKeyParameters element.
            apiKeyParameters = null;
    	}
    }
    
    /**
     * Returns the set of property names on this configuration.
     *
     * @return the set of property names.
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        // This adds to the collection returned by the superclass, so that collection must be
        // mutable.
        final Collection<String> propertyNames = super.getPropertyNames();
        propertyNames.add( PROP_EXTERNAL_SERVICE_NAME);
        propertyNames.add( PROP_OPERATION_NAME);
        propertyNames.add( PROP_OPERATION_REFERENCE);
        propertyNames.add( PROP_API_KEY_PARAMS);
        return propertyNames;
    }

    /**
     * Returns the value of the named property.
     *
     * @param propertyName the name of the property.
     * @return the value of the named property.
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (PROP_EXTERNAL_SERVICE_NAME.equals(propertyName))
        {
            return getExternalServiceName();
        }
        if (PROP_OPERATION_NAME.equals(propertyName))
        {
            return getOperationName();
        }
        if (PROP_OPERATION_REFERENCE.equals(propertyName))
        {
            return getOperationReference();
        }
        if (PROP_API_KEY_PARAMS.equals(propertyName))
        {
            return getApiKeyParameters();
        }

        // Unrecognised names fall through to the superclass so its inherited properties stay
        // reachable.
        return super.getPropertyValue(propertyName);
    }

    /**
     * Loads the configuration from the specified Element.
     *
     * @param element the element to load from.
     */
    @Override
    protected void loadFromElement(Element element)
    {
        // The superclass reads its own children first; the fields below are overwritten only when
        // their element is present, so a missing element keeps any earlier value.
        super.loadFromElement(element);

        final Element externalServiceNameElement = element.getChild("externalServiceName"); //$NON-NLS-1$
        if (externalServiceNameElement != null)
        {
            externalServiceName = QName.valueOf(externalServiceNameElement.getText());
        }

        final Element operationNameElement = element.getChild("operationName"); //$NON-NLS-1$
        if (operationNameElement != null)
        {
            operationName = operationNameElement.getText();
        }

        final Element operationReferenceElement = element.getChild("operationRef"); //$NON-NLS-1$
        if (operationReferenceElement != null)
        {
            operationReference = operationReferenceElement.getText();
        }
        
        final Element externalServiceRefEl = element.getChild("externalServiceRef");
        // An empty reference string is skipped so that fromExternalString is never handed a blank
        // value.
        if (externalServiceRefEl != null && externalServiceRefEl.getText() != null && !externalServiceRefEl.getText().isEmpty() )
        {
            externalServiceReference = Reference.fromExternalString( externalServiceRefEl.getText());

        }
        
        final Element efsParameters = element.getChild(PROP_API_KEY_PARAMS);
        if (efsParameters != null)
        {
            // Every child of the apiKeyParameters element is read as a parameter whatever its tag
            // name; an empty element gives an empty list rather than null.
            apiKeyParameters = new ArrayList<ConnectorParameter>();
            for(final Iterator iterator = efsParameters.getChildren().iterator(); iterator.hasNext();)
            {
            	final Element currentElement = (Element) iterator.next();
            	apiKeyParameters.add(deserializeConnectorParameter(currentElement));
            }
        }        
    }


    /**
     * Returns the XML element corresponding to this configuration.
     *
     * @return the corresponding XML element.
     * @throws AlraNoException on failure.
     */
    @Override
    public Element toXML() throws AlraNoException
    {
        final Element result = super.toXML();
        
        if (externalServiceName != null)
            result.addContent(newElement("externalServiceName", externalServiceName.toString())); //$NON-NLS-1$

        // Empty names are left out, so on reload a name that was "" comes back unchanged from
        // before instead of being set to "".
        if (operationName != null && !"".equals(operationName))
            result.addContent(newElement("operationName", operationName)); //$NON-NLS-1$

        if (operationReference != null && !"".equals(operationReference))
            result.addContent(newElement("operationRef", operationReference)); //$NON-NLS-1$

        if (externalServiceReference != null)
        {
            final Element externalServiceRefEl = new Element("externalServiceRef");
            externalServiceRefEl.setText(Reference.toExternalString(externalServiceReference));
            result.addContent(externalServiceRefEl);
        }
        
        // An empty but non-null list still writes an empty element, which reloads as an empty list
        // and so keeps the difference from null.
        if (apiKeyParameters != null)
        {
        	final Element efsParameters = new Element(PROP_API_KEY_PARAMS);
        	result.addContent(efsParameters);
        	
        	for (Iterator<ConnectorParameter> iterator = apiKeyParameters.iterator(); iterator.hasNext();)
        	{
        		
        		final ConnectorParameter current = iterator.next();
        		efsParameters.addContent(serializeConnectorParameter(current));
        		
        	}
        }
        return result;
    }

    /**
     * Creates a new named element with the specified text value.
     *
     * @param name the name of the element.
     * @param value the value.
     * @return an Element with the specified name and value set.
     */
    protected Element newElement(String name, String value)
    {
        Element element = new Element(name);
        element.setText(value);
        return element;
    }

	public Reference<POType.TWProcess> getExternalServiceReference()
	{
		return externalServiceReference;
	}

	public void setExternalServiceReference(Reference<POType.TWProcess> externalServiceRef)
	{
		this.externalServiceReference = externalServiceRef;
	}

    /**
     * Returns the xml representation of this connector configuration as a String.
     *
     * @return the xml representation of this connector configuration as a String.
     * @throws AlraNoException on failure.
     */
    public String toXMLString() throws AlraNoException
    {
        return XMLUtilities.getXMLAsString(toXML());
    }

    /**
     * {@inheritDoc ConnectorConfiguration#toString()}.
     *
     * @return the xml representation.
     */
    @Override
    public String toString()
    {
        try
        {
            // The three flags select the pretty-printed form used for display; toXMLString uses
            // the default form.
            return XMLUtilities.getXMLAsString(toXML(), true, true, true);
        }
        catch (AlraNoException e)
        {
        	WLELoggerUtils.logError(logger, "GET_XML_AS_STRING_FAIL", new Object[0], e); //$NON-NLS-1$
        }
        // Returns null instead of throwing when serialising fails; the failure is only logged.
        return null;
    }

}
