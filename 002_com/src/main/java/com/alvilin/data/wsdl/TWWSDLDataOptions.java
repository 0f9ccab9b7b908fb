package com.alvilin.data.wsdl;

import java.io.Serializable;

/**
 * Options for reading a WSDL into a TWWSDLData, passed with the discovery request.
 */
public class TWWSDLDataOptions implements Serializable {
    /**
     * The class declares no options. It is a serializable holder passed with the request.
     */
    private static final long serialVersionUID = 1L;
}
