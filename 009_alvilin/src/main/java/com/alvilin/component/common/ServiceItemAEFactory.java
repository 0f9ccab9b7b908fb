/*
 * Maps a component name to a ServiceItemAEFactory. It does this by reflectively instantiating the
 * class named in that component's configuration, then caching the result. getInstance creates a
 * factory once per name and hands setConfig the factory config before any caller gets the factory.
 * Subclasses then build one edit part per process item through createAE.
 */
package com.alvilin.component.common;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;
import com.alvilin.core.config.common.ProcessItemComponentConfig;

import java.util.HashMap;

import org.apache.log4j.Category;

public abstract class ServiceItemAEFactory {

    private static final Category logger = Category.getInstance(ServiceItemAEFactory.class);

    // factories cached by component name
    private static HashMap factories = new HashMap();

    /**
     * Called once, right after reflective creation and before the factory is cached.
     */
    public abstract void setConfig(ProcessItemComponentAEFactoryConfig config);

    public abstract ServiceItemAE createAE(TWProcessItem processItem);


    /**
     * A name that is already cached returns the same factory every time. A failed creation throws
     * before put, so nothing is cached and the next call tries again.
     */
    public static ServiceItemAEFactory getInstance(String componentName) throws AlraNoException
    {
        ServiceItemAEFactory factory = (ServiceItemAEFactory) factories.get(componentName);
        if(factory == null)
        {
            factory = createFactory(componentName);
            factories.put(componentName, factory);
        }
        return factory;
    }

    private static ServiceItemAEFactory createFactory(String componentName) throws AlraNoException
    {
        ProcessItemComponentConfig componentConfig
            = TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponentByName(componentName);

        try {
            // A null componentConfig, or a missing factory entry or class name, fails here inside
            // the try.
            if(componentConfig.getAeUiFactory() == null
               || componentConfig.getAeUiFactory().getClassName() == null) {
                throw new RuntimeException("The Service Component " + componentName + " doesn't define AEFactory");
            }
            // The named class must be on the class path and have a public no-argument constructor
            // for newInstance to work. It must also extend this class, or the cast throws.
            Class factoryClass = Class.forName(componentConfig.getAeUiFactory().getClassName());
            if(logger.isDebugEnabled()) logger.debug("factoryClass = " + factoryClass);

            ServiceItemAEFactory factory = (ServiceItemAEFactory) factoryClass.newInstance();

            factory.setConfig(componentConfig.getAeUiFactory());

            return factory;
        } catch (Exception e)
        {
            // Every failure, including the missing-factory RuntimeException, leaves as a
            // AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
    }



}
