/*
 * Keeps one model factory per connection type name and builds each one on first request from the
 * common BPD component configuration. getInstance looks the name up in a static map. On a miss,
 * createFactory finds the connection's configuration, loads the named factory class by reflection,
 * makes an instance with its no-argument constructor and hands it the model configuration; only
 * then is the factory stored. Every failure along the way reaches the caller as a
 * BPDComponentException, and because nothing is stored on failure, the next call for that type
 * tries again.
 */
package com.alvilin.bpd.component.connection.common.model;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.BPDConnectionConfig;
import com.alvilin.core.config.common.BPDConnectionModelConfig;

import java.util.HashMap;

/**
 * Builds the models of one connection type. The factory class of each type is named in the
 * connection configuration; one factory per type is made and kept.
 */
public abstract class BPDConnectionModelFactory
{
    /**
     * Keyed by connection type name. It is read and written only inside the synchronized
     * getInstance, so concurrent first requests for one type build a single factory.
     */
    private static HashMap factories = new HashMap();

    public abstract void setConfig(BPDConnectionModelConfig config) throws BPDComponentException;

    public abstract BPDConnectionModel createModel() throws BPDComponentException;

    public static synchronized BPDConnectionModelFactory getInstance(String connectionType) throws BPDComponentException
    {
        BPDConnectionModelFactory factory = (BPDConnectionModelFactory) factories.get(connectionType);
        if (factory == null)
        {
            // If createFactory throws, the exception leaves before the put, so a failed type is
            // never cached.
            factory = createFactory(connectionType);
            factories.put(connectionType, factory);
        }
        return factory;
    }

    private static BPDConnectionModelFactory createFactory(String connectionType) throws BPDComponentException
    {
        try
        {
            BPDConnectionConfig connectionConfig =
                TWConfiguration.getInstance().getCommon().getBpdComponents().findConnectionByName(connectionType);
            // A connection with no model or no factory class is raised as a RuntimeException, so
            // the catch below wraps it like any other failure.
            if (connectionConfig.getModel() == null || connectionConfig.getModel().getFactoryClass() == null)
            {
                throw new RuntimeException("The BPD Connection " + connectionType + " doesn't define ModelFactory");
            }
            Class factoryClass = Class.forName(connectionConfig.getModel().getFactoryClass());
            BPDConnectionModelFactory factory = (BPDConnectionModelFactory) factoryClass.newInstance();
            // The configuration is handed over before the factory is returned and cached, so
            // callers never get an unconfigured factory.
            factory.setConfig(connectionConfig.getModel());
            return factory;
        }
        catch (Exception e)
        {
            // Reflection errors, configuration lookup errors and the missing-factory case all
            // leave as a BPDComponentException carrying the original cause.
            throw new BPDComponentException(e);
        }
    }
}
