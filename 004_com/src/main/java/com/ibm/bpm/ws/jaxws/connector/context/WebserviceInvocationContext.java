/*
 * Holds the settings and per-call state of one web service invocation: the shared input and output
 * converter maps, WSDL style, SOAP binding, message exchange pattern and encoded flag, plus the
 * execution context as input and the SOAP action as output. The request and response contexts each
 * keep a reference to an instance, so a value set here is seen through both. Every member is a
 * plain property with no checks, except that the SOAP binding falls back to a default.
 */
package com.ibm.bpm.ws.jaxws.connector.context;

import com.ibm.bpm.ws.jaxws.connector.MEP;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.server.eai.soap.ser.convert.ConverterMap;

import java.util.logging.Logger;

public class WebserviceInvocationContext 
{
    private static final Logger logger = Logger.getLogger( WebserviceInvocationContext.class.getName() );
    
    // settings
    private ConverterMap sharedInputConverterMap = null;
    private ConverterMap sharedOutputConverterMap = null;
    private String  wsdlStyle = null;
    /**
     * Starts as the SOAP over HTTP transport URI used in WSDL SOAP bindings, so a context that
     * never calls setSoapBinding still reports that binding.
     */
    private String  soapBinding = "http://schemas.xmlsoap.org/wsdl/soap/http";
    private MEP     mep = null;
    private boolean isEncoded = false;
    
    // input
    private ExecutionContext executionContext = null;
    
    // output
    private String soapAction = null;
    
    public String getSoapAction()
    {
        return soapAction;
    }

    public void setSoapAction( String soapAction )
    {
        this.soapAction = soapAction;
    }

    public boolean isEncoded()
    {
        return isEncoded;
    }
    
    public ExecutionContext getExecutionContext()
    {
        return executionContext;
    }

    public void setExecutionContext( ExecutionContext executionContext )
    {
        this.executionContext = executionContext;
    }

    public void setEncoded( boolean isEncoded )
    {
        this.isEncoded = isEncoded;
    }
    
    public MEP getMEP()
    {
        return mep;
    }

    public void setMEP( MEP mep )
    {
        this.mep = mep;
    }

    public ConverterMap getSharedInputConverterMap()
    {
        return sharedInputConverterMap;
    }

    public void setSharedInputConverterMap( ConverterMap sharedInputConverterMap )
    {
        this.sharedInputConverterMap = sharedInputConverterMap;
    }

    public ConverterMap getSharedOutputConverterMap()
    {
        return sharedOutputConverterMap;
    }

    public void setSharedOutputConverterMap( ConverterMap sharedOutputConverterMap )
    {
        this.sharedOutputConverterMap = sharedOutputConverterMap;
    }

    
    public String getWsdlStyle()
    {
        return wsdlStyle;
    }

    public void setWsdlStyle( String wsdlStyle )
    {
        this.wsdlStyle = wsdlStyle;
    }

    public String getSoapBinding()
    {
        // A null passed to setSoapBinding is stored but never returned: the getter answers with
        // the same default URI the field starts with, so callers never get null here.
        if( soapBinding == null )
        {
            return "http://schemas.xmlsoap.org/wsdl/soap/http";
        }
        return soapBinding;
    }

    public void setSoapBinding( String soapBinding )
    {
        this.soapBinding = soapBinding;
    }
}
