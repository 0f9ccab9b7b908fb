/*
 * Singleton factory for IC objects. It makes them either locally, with an optional generated GUID,
 * or on the server from a connector reference. The server-built IC is bound to the requested
 * versioning context before it is returned.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.GUID;

public class ICFactory extends AbstractLibraryPOFactory<POType.IC, IC> {

    private static final ICFactory instance = new ICFactory();

    public static ICFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.IC getPOType() {
        return POType.IC;
    }

    @Override
    public IC create() {
        // The plain create always generates a GUID.
        return createIC(true);
    }

    public IC createIC() {
        return create();
    }

    public IC createIC(boolean generateGuid) {
        IC po = new IC();
        // With false, the GUID stays unset and must be set before the object is used.
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }

    /**
     * The server builds the integration component from the methods that the connector offers.
     */
    public IC createIC(VersioningContext context, Reference<POType.Connector> connectorRef) throws AlraNoException {
        // Each call makes a new client services delegate, and the server's AlraNoException reaches
        // the caller unchanged.
        IC ic = ClientServicesDelegateFactory.getInstance().newInstance().createIC(context, connectorRef);
        // A null result is passed through. Otherwise the IC is set to the context it was asked
        // for, whatever context it came back with.
        if (ic != null)
            ic.setVersioningContext(context);
        return ic;
    }
}
