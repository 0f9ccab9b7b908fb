package com.alvilin.server.eai.soap.wsdl;

import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWWSDLData;

import java.util.Collections;
import java.util.Map;

/**
 * What was read from a WSDL: its services and types, and its local (anonymous) types by their
 * schema component references.
 */
public class TWWSDLMetaDataContext {

    private final TWWSDLData wsdlData;

    private final Map<String, TWTypeData> typesByXSCRef;

    public TWWSDLMetaDataContext(TWWSDLData wsdlData, Map<String, TWTypeData> typesByXSCRef) {
        this.wsdlData = wsdlData;
        // A null map becomes an empty one, so lookups never need a null check.
        this.typesByXSCRef = typesByXSCRef == null ? Collections.<String, TWTypeData>emptyMap() : typesByXSCRef;
    }

    public TWWSDLData getWSDLMetaData() {
        return wsdlData;
    }

    /**
     * The type with the schema component reference, or null.
     */
    public TWTypeData resolveTypeByXSCRef(String xscRef) {
        // A null reference gives null without consulting the map.
        return xscRef == null ? null : typesByXSCRef.get(xscRef);
    }
}
