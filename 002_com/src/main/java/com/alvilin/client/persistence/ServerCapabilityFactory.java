/*
 * Gives out one shared factory for server capability objects: create makes an empty
 * ServerCapability, and findByServerId filters everything findAll returns down to one server's
 * rows.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton factory for the capabilities of servers.
 */
public class ServerCapabilityFactory extends AbstractUnversionedPOFactory<POType.ServerCapability, ServerCapability> {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final ServerCapabilityFactory instance = new ServerCapabilityFactory();

    private ServerCapabilityFactory() {
    }

    public static ServerCapabilityFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.ServerCapability getPOType() {
        return POType.ServerCapability;
    }

    @Override
    public ServerCapability create() {
        return new ServerCapability();
    }

    /** @return the capabilities of the server (an empty list for a server without any) */
    public List<ServerCapability> findByServerId(ID<POType.Server> serverId) throws AlraNoException {
        List<ServerCapability> result = new ArrayList<ServerCapability>();
        // Scans every capability findAll returns, so the cost grows with all capabilities of all
        // servers; serverId must not be null, as equals is called on it, while a capability with a
        // null server id is just skipped.
        for (ServerCapability capability : findAll()) {
            if (serverId.equals(capability.getServerId()))
                result.add(capability);
        }
        return result;
    }
}
