/*
 * Holds the settings for a SOAP-based rule connector: server, SOAP port, JMX credentials and a
 * rule path made of rule app and ruleset names and versions. It extends the SOAP connector
 * configuration with property-change events, name-based property access, and JDOM XML load and
 * save. loadFromElement reads what toXML writes, and the passwords pass through decrypt on load
 * and encrypt on save. The service, port and operation name getters are lazy: on first use they
 * try to read the WSDL named by getWsdlURI and take the names from it, and they keep the
 * configured values if that lookup fails.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;

import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * This is a ILOG connector's specific configuration object that should be a model object
 * that represents the configuration of the ILOG connector.
 * 
 */
public class ILOGConnectorConfiguration extends SOAPConnectorConfiguration
{
    /**
     * Fixed serialization id, so serialized instances stay compatible while the class shape is
     * kept the same.
     */
    private static final long serialVersionUID = 3232846087977816580L;

    
    /**
     * The class name is used as the logger name and as the source class in the entering and
     * exiting trace calls of updateToSpecificEndoint.
     */
    private final static String CLASS_NAME = ILOGConnectorConfiguration.class.getName();
    private static final Logger logger = Logger.getLogger( CLASS_NAME );

    
    /**
     * Each name has three uses: it is the key for getPropertyValue and setPropertyValue, the name
     * in property-change events, and the XML element name used by loadFromElement and toXML.
     */
    public static final String PROP_SERVER = "server";
    public static final String PROP_SOAP_PORT = "soapPort";
    public static final String PROP_JMX_USERNAME = "jmxUsername";
    public static final String PROP_JMX_PASSWORD_MODE = "jmxPasswordMode";
    public static final String PROP_JMX_PASSWORD = "jmxPassword";
    public static final String PROP_FREETEXT_JMX_PASSWORD = "freeTextJmxPassword";
    public static final String PROP_RULEAPP_NAME = "ruleAppName";
    public static final String PROP_RULEAPP_VERSION = "ruleAppVersion";
    public static final String PROP_RULESET_NAME = "rulesetName";
    public static final String PROP_RULESET_VERSION = "rulesetVersion";
       
  
    /**
     * Wrapper elements in the XML form: jmxCredentials groups the username, both passwords and the
     * mode, and rulePath groups the four rule app and ruleset values.
     */
    public static final String ELEMENT_JMX_CREDENTIALS = "jmxCredentials";
    public static final String ELEMENT_RULE_PATH = "rulePath";


    private String server;
    private String soapPort;
    private String jmxUsername;
    private String jmxPassword;
    private String freeTextJmxPassword;
    /**
     * Stored as an int in the object but as a decimal string in XML; loadFromElement falls back to
     * 0 when the mode element is missing.
     */
    private int jmxPasswordMode;
    private String ruleAppName;
    private String ruleAppVersion;
    private String rulesetName;
    private String rulesetVersion;

    
    /**
     * Becomes true only after a WSDL lookup returns data. Until then, every call to getPortName,
     * getServiceName or getOperationName tries the lookup again.
     */
    private boolean updateToSpecificEndpoint = false;

    
    /**
     * Sets the server property.
     *
     * @param server The server to set.
     */
    public void setServer( final String server )
    {
        // The old value is captured before the overwrite so the change event carries both values;
        // every setter below follows the same pattern.
        final String old = this.server;
        this.server = server;
        firePropertyChange ( PROP_SERVER, old, server );
    }
    
    /**
     * Gets the server property.
     *
     * @return Returns the server.
     */
    public String getServer()
    {
        return server;
    }

    
    /**
     * Sets the soapPort property.
     *
     * @param soapPort The soapPort to set.
     */
    public void setSoapPort( final String soapPort )
    {
        final String old = this.soapPort;
        this.soapPort = soapPort;
        firePropertyChange ( PROP_SOAP_PORT, old, soapPort );
    }
    
    /**
     * Gets the soapPort property.
     *
     * @return Returns the soapPort.
     */
    public String getSoapPort()
    {
        return soapPort;
    }

    
    /**
     * Sets the jmxUsername property.
     *
     * @param jmxUsername The jmxUsername to set.
     */
    public void setJmxUsername( final String jmxUsername )
    {
        final String old = this.jmxUsername;
        this.jmxUsername = jmxUsername;
        firePropertyChange ( PROP_JMX_USERNAME, old, jmxUsername );
    }

    /**
     * Gets the jmxUsername property.
     *
     * @return Returns the jmxUsername.
     */
    public String getJmxUsername()
    {
        return jmxUsername;
    }

    /**
     * Sets the jmxPasswordMode property.
     *
     * @param jmxPasswordMode The jmxPasswordMode to set.
     */
    public void setJmxPasswordMode( final int jmxPasswordMode )
    {
        final int old = this.jmxPasswordMode;
        this.jmxPasswordMode = jmxPasswordMode;
        // Both int values are handed to firePropertyChange so listeners see the old and new mode.
        firePropertyChange ( PROP_JMX_PASSWORD_MODE, old, jmxPasswordMode );
    }

    /**
     * Gets the jmxPasswordMode property.
     *
     * @return Returns the jmxPasswordMode.
     */
    public int getJmxPasswordMode()
    {
        return jmxPasswordMode;
    }
    
    /**
     * Sets the jmxPassword property.
     *
     * @param jmxPassword The jmxPassword to set.
     */
    public void setJmxPassword( final String jmxPassword )
    {
        final String old = this.jmxPassword;
        this.jmxPassword = jmxPassword;
        firePropertyChange ( PROP_JMX_PASSWORD, old, jmxPassword );
    }

    /**
     * Gets the jmxPassword property.
     *
     * @return Returns the jmxPassword.
     */
    public String getJmxPassword()
    {
       return jmxPassword;
    }

    /**
     * Sets the freeTextJmxPassword property.
     *
     * @param freeTextPassword The freeTextJmxPassword to set.
     */
    public void setFreeTextJmxPassword( final String freeTextPassword )
    {
        final String old = this.freeTextJmxPassword;
        this.freeTextJmxPassword = freeTextPassword;
        firePropertyChange ( PROP_FREETEXT_JMX_PASSWORD, old, freeTextPassword );
    }

    /**
     * Gets the freeTextJmxPassword property.
     *
     * @return Returns the freeTextJmxPassword.
     */
    public String getFreeTextJmxPassword()
    {
        return freeTextJmxPassword;
    }


    /**
     * Sets the ruleAppName property.
     *
     * @param ruleAppName The ruleAppName to set.
     */
    public void setRuleAppName( final String ruleAppName )
    {
        final String old = this.ruleAppName;
        this.ruleAppName = ruleAppName;
        firePropertyChange ( PROP_RULEAPP_NAME, old, ruleAppName );
    }

    /**
     * Gets the ruleAppName property.
     *
     * @return Returns the ruleAppName.
     */
    public String getRuleAppName()
    {
        return ruleAppName;
    }

    /**
     * Sets the ruleAppVersion property.
     *
     * @param ruleAppVersion The ruleAppVersion to set.
     */
    public void setRuleAppVersion( final String ruleAppVersion )
    {
        final String old = this.ruleAppVersion;
        this.ruleAppVersion = ruleAppVersion;
        firePropertyChange ( PROP_RULEAPP_VERSION, old, ruleAppVersion );
    }
    
    /**
     * Gets the ruleAppVersion property.
     *
     * @return Returns the ruleAppVersion.
     */
    public String getRuleAppVersion()
    {
        return ruleAppVersion;
    }
    
    /**
     * Sets the rulesetName property.
     *
     * @param rulesetName The rulesetName to set.
     */
    public void setRulesetName( final String rulesetName )
    {
        final String old = this.rulesetName;
        this.rulesetName = rulesetName;
        firePropertyChange ( PROP_RULESET_NAME, old, rulesetName );
    }

    /**
     * Gets the rulesetName property.
     *
     * @return Returns the rulesetName.
     */
    public String getRulesetName()
    {
        return rulesetName;
    }
    
    /**
     * Sets the rulesetVersion property.
     *
     * @param rulesetVersion The rulesetVersion to set.
     */
    public void setRulesetVersion( final String rulesetVersion )
    {
        final String old = this.rulesetVersion;
        this.rulesetVersion = rulesetVersion;
        firePropertyChange ( PROP_RULESET_VERSION, old, rulesetVersion );
    }

    /**
     * Gets the rulesetVersion property.
     *
     * @return Returns the rulesetVersion.
     */
    public String getRulesetVersion()
    {
        return rulesetVersion;
    }
    
    public Collection<String> getPropertyNames(){
        // Starts from the superclass names and appends the ten names of this class, so callers
        // that list properties get the inherited ones first.
        final Collection<String> propertyNames = super.getPropertyNames();
        
        propertyNames.add( PROP_SERVER );
        propertyNames.add( PROP_SOAP_PORT );
        propertyNames.add( PROP_JMX_USERNAME );
        propertyNames.add( PROP_JMX_PASSWORD_MODE );
        propertyNames.add( PROP_JMX_PASSWORD );
        propertyNames.add( PROP_FREETEXT_JMX_PASSWORD );
        propertyNames.add( PROP_RULEAPP_NAME );
        propertyNames.add( PROP_RULEAPP_VERSION );
        propertyNames.add( PROP_RULESET_NAME );
        propertyNames.add( PROP_RULESET_VERSION );
        
        return propertyNames;
    }
    
    /**
     * Checks names one by one, and the first match wins. The password mode comes back as a boxed
     * Integer; any other name goes to the superclass.
     */
    public Object getPropertyValue( final String propertyName ){
        if( PROP_SERVER.equals( propertyName ) ){
            return getServer();
        }
        else if( PROP_SOAP_PORT.equals( propertyName ) ){
            return getSoapPort();
        }
        else if( PROP_JMX_USERNAME.equals( propertyName ) ){
            return getJmxUsername();
        }
        else if( PROP_JMX_PASSWORD_MODE.equals( propertyName ) ){
        	return getJmxPasswordMode();
        }
        else if( PROP_JMX_PASSWORD.equals( propertyName ) ){
        	return getJmxPassword();
        }
        else if( PROP_FREETEXT_JMX_PASSWORD.equals( propertyName ) ){
        	return getFreeTextJmxPassword();
        }
        else if( PROP_RULEAPP_NAME.equals( propertyName ) ){
            return getRuleAppName();
        }
        else if( PROP_RULEAPP_VERSION.equals( propertyName ) ){
            return getRuleAppVersion();
        }
        else if( PROP_RULESET_NAME.equals( propertyName ) ){
            return getRulesetName();
        }
        else if( PROP_RULESET_VERSION.equals( propertyName ) ){
            return getRulesetVersion();
        }
            
        return super.getPropertyValue( propertyName );
    }

    /**
     * Returns whether some class in the hierarchy handled the name.
     */
    public boolean setPropertyValue( final String propertyName, final Object propertyValue )
    {
        boolean handled = false;
 
        // Only server, soapPort, jmxUsername and jmxPassword are set at this level. Every other
        // name is passed to super, and its result is returned. A value that is not a String makes
        // the cast throw ClassCastException.
        if( PROP_SERVER.equals( propertyName ) ){
            setServer( (String)propertyValue );
            handled = true;
        }
        else if( PROP_SOAP_PORT.equals( propertyName ) ){
            setSoapPort( (String)propertyValue );
            handled = true;
        }
        else if( PROP_JMX_USERNAME.equals( propertyName ) ){
            setJmxUsername( (String)propertyValue );
            handled = true;
        }
        else if( PROP_JMX_PASSWORD.equals( propertyName ) ){
            setJmxPassword( (String) propertyValue );
            handled = true;
        }
        
        else{
            handled = super.setPropertyValue( propertyName, propertyValue );
        }
       
        return handled;
    }
    
    protected void loadFromElement( final Element element )
    {        
        // The superclass reads its own fields first; after that, this level adds its children from
        // the same element.
        super.loadFromElement( element );
        
        // Unlike the optional elements below, server is read with no null check, so the element
        // must contain a server child. If it does not, getChild returns null and getText throws.
        server = element.getChild( PROP_SERVER ).getText();
        
        final Element soapPortElement = element.getChild( PROP_SOAP_PORT );
        // When soapPort is absent, the field keeps whatever value it already had.
        if( soapPortElement != null ){
            soapPort =  soapPortElement.getText();
        }
        
        
        final Element jmxCredentialsElement = element.getChild( ELEMENT_JMX_CREDENTIALS );
        // The credentials block is optional; if it is missing, all four JMX fields keep their
        // current values.
        if( jmxCredentialsElement != null ){
            jmxUsername = getTextChild( jmxCredentialsElement, PROP_JMX_USERNAME );
            // Stored values are passed through decrypt, matching the encrypt calls in toXML, so a
            // save followed by a load gives back the same plain values.
            jmxPassword = decrypt( getTextChild( jmxCredentialsElement, PROP_JMX_PASSWORD ) );
            freeTextJmxPassword = decrypt( getTextChild( jmxCredentialsElement, PROP_FREETEXT_JMX_PASSWORD ) );
            
            String passwordMode = getTextChild( jmxCredentialsElement, PROP_JMX_PASSWORD_MODE );
            // A missing mode reads as "0". For example, "2" becomes 2, while text that is not a
            // number makes Integer.valueOf throw NumberFormatException.
            passwordMode = passwordMode == null ? "0" : passwordMode;
            
            jmxPasswordMode = Integer.valueOf( passwordMode );
        }
        
        final Element rulePathElement = element.getChild( ELEMENT_RULE_PATH );
        // The rule path is optional as well; each of its four values is read independently through
        // getTextChild.
        if( rulePathElement != null ){
            ruleAppName = getTextChild( rulePathElement, PROP_RULEAPP_NAME );
            ruleAppVersion = getTextChild( rulePathElement, PROP_RULEAPP_VERSION );
            rulesetName = getTextChild( rulePathElement, PROP_RULESET_NAME );
            rulesetVersion = getTextChild( rulePathElement, PROP_RULESET_VERSION );
        }
        
    }
    
    public Element toXML() throws AlraNoException{
        // Children are added after those of the superclass, in this order: server, soapPort,
        // jmxCredentials, rulePath. loadFromElement reads them by name, not by position.
        final Element result = super.toXML();
        
        result.addContent( newElement( PROP_SERVER, server ) );
        result.addContent( newElement( PROP_SOAP_PORT, soapPort ) );
        
        // The credentials and rule path wrappers are always written, even when their fields are
        // unset, so a saved configuration always contains both groups.
        final Element jmxCredentialsElement = new Element ( ELEMENT_JMX_CREDENTIALS );
        
        addTextChild( jmxCredentialsElement, PROP_JMX_USERNAME, jmxUsername );
        // Both password fields are encrypted before they go into the element; loadFromElement
        // decrypts them again.
        addTextChild( jmxCredentialsElement, PROP_JMX_PASSWORD, encrypt( jmxPassword ) );
        addTextChild( jmxCredentialsElement, PROP_FREETEXT_JMX_PASSWORD, encrypt( freeTextJmxPassword ) );
        // The mode is written as its decimal string, for example 2 becomes "2", which is the form
        // loadFromElement parses back.
        addTextChild( jmxCredentialsElement, PROP_JMX_PASSWORD_MODE, String.valueOf( jmxPasswordMode ) );
        result.addContent( jmxCredentialsElement );
        
        
        final Element rulePathElement = new Element ( ELEMENT_RULE_PATH );
        addTextChild( rulePathElement, PROP_RULEAPP_NAME, ruleAppName );
        addTextChild( rulePathElement, PROP_RULEAPP_VERSION, ruleAppVersion );
        addTextChild( rulePathElement, PROP_RULESET_NAME, rulesetName );
        addTextChild( rulePathElement, PROP_RULESET_VERSION, rulesetVersion );
        result.addContent( rulePathElement );
        
        return result;
    }
    
    public String toXMLString() throws AlraNoException{
        // The root built by toXML is renamed to "config" before it is turned into a string;
        // setName returns the same element, which allows the chained call.
        return XMLUtilities.getXMLAsString( toXML().setName( "config" ) );
    }
    
    /**
     * Builds a single element with the given name and text content; used for the two top-level
     * values.
     */
    private Element newElement( final String name, final String value )
    {
        final Element element = new Element( name );
        element.setText( value );
        
        return element;
    }
    
    
    
        

    /**
     * The first call tries to fill the WSDL-derived names; later calls return the stored portName
     * once a lookup has succeeded.
     */
    public String getPortName()
    {
        if( !updateToSpecificEndpoint ){
            updateToSpecificEndoint();
        }
        
        return portName;
    }
    
    
    /**
     * Uses the same lazy WSDL lookup as getPortName; it returns the configured serviceName when no
     * WSDL data could be read.
     */
    public String getServiceName()
    {
        if( !updateToSpecificEndpoint ){
            updateToSpecificEndoint();
        }
        
        return serviceName;
    }

    
    
    /**
     * Uses the same lazy lookup; after a successful read, the operation name is the last one found
     * in the WSDL.
     */
    public String getOperationName()
    {
        if( !updateToSpecificEndpoint ){
            updateToSpecificEndoint();
        }
        
        return operationName;
    }

    /**
     * Replaces the service, port and operation names with values from the WSDL document. If the
     * URI is unusable or reading fails, it leaves them unchanged.
     */
    private void updateToSpecificEndoint(){
        final String methodName = "updateToSpecificEndpoint()";
        if( logger.isLoggable( Level.FINE ) )
        {
            // Entry and exit are traced only when FINE logging is on, so the check avoids building
            // log records otherwise.
            logger.entering( CLASS_NAME, methodName );
        }
        
        // Stays null unless the fetch below completes, and that null decides whether any names are
        // changed.
        TWWSDLData wsdlData = null;
        try{
            final String uri = getWsdlURI();
            if( logger.isLoggable( Level.FINE ) ){
                logger.log( Level.FINE, "uri = " + uri );
            }
            
            // only try and get the WSDL data if there is 
            // an uri to get the data and there are no attributes to this string
            if( uri != null && uri.length() > 0 && !uri.contains( "<#" ) ){
                // A new delegate is taken from the factory for each lookup, and the three extra
                // arguments are passed as null.
                wsdlData = ClientServicesDelegateFactory.getInstance().newInstance().
                    getWSDLData( getWsdlURI(), null, null, null );
            }
        }
        catch( Exception e )
        {
            // Any failure is only logged at FINE, and the method carries on with wsdlData still
            // null. The flag therefore stays false, and the next getter call tries again.
            if( logger.isLoggable( Level.FINE ) )
            {
                logger.log( Level.FINE, "Error getting WSDL data, using values in the config", e );
            }
        }
        
        if( wsdlData != null ){
            final List<TWServiceData> serviceList =  wsdlData.getServices();
            // Names are overwritten on every pass, so the result is the last service, the last
            // port of the last service that has ports, and the last operation of the last port
            // that has operations. For example, take services A and B, where B has no ports: the
            // service name is B, and the port name comes from A.
            for( final TWServiceData service : serviceList ){
                if( logger.isLoggable( Level.FINE ) ){ 
                    logger.log( Level.FINE, "service name = " + service.getName().toString() );
                }
                setServiceName( service.getName().toString() );
                
                final List<TWPortData> portList = service.getPorts();
                
                for( final TWPortData port : portList ){
                    if( logger.isLoggable( Level.FINE ) ){
                        logger.log( Level.FINE, "port name = " + port.getName().toString() );
                    }
                    setPortName(port.getName().toString() );
                    
                    final List<TWOperationData> operationList = port.getOperations();
                    for( final TWOperationData operation : operationList ){
                        if( logger.isLoggable( Level.FINE ) ){
                            logger.log( Level.FINE, "operation name = " + operation.getName().toString() );
                        }
                        setOperationName( operation.getName().toString() );
                    }
                }
            }
            
            // Set whenever data was read, even if it listed no services, so later getter calls
            // skip the lookup and return the current names.
            updateToSpecificEndpoint = true;
        }
        
        if( logger.isLoggable( Level.FINE ) ){
            logger.exiting( CLASS_NAME, methodName );
        }
        
    }

}
