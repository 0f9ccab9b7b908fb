/*
 * Gives out the stored-component factory of a named service item component type. getInstance looks
 * the name up in a shared cache. On a miss, createFactory reads the factory class name from the
 * service component configuration and creates that class by reflection, and the result is cached
 * under the name.
 */
package com.alvilin.component.common.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.TWComponentException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.ProcessItemComponentConfig;

import java.util.HashMap;

/**
 * Makes the stored component of one service item component type. The factory class of each type
 * is named in the service component configuration; one factory per type is made and kept.
 */
public abstract class TWComponentPOFactory {

    /**
     * Keyed by component name and touched only inside the synchronized getInstance, so concurrent
     * first requests for one name make a single factory.
     */
    private static final HashMap factories = new HashMap();

    public abstract TWComponentPO createTWComponentPO();

    public abstract POType.Component getPOType();

    public static synchronized TWComponentPOFactory getInstance(String componentName) throws TWComponentException {
        TWComponentPOFactory factory = (TWComponentPOFactory) factories.get(componentName);
        if (factory == null) {
            factory = createFactory(componentName);
            // Cached only after createFactory returns, so a failed creation leaves no entry and
            // the next call for that name tries again.
            factories.put(componentName, factory);
        }
        return factory;
    }

    private static TWComponentPOFactory createFactory(String componentName) throws TWComponentException {
        try {
            ProcessItemComponentConfig componentConfig =
                TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponentByName(componentName);
            if (componentConfig.getPersistenceFactory() == null
                    || componentConfig.getPersistenceFactory().getClassName() == null) {
                // Thrown inside the try, so the catch below wraps it in a TWComponentException, as
                // it does any lookup or reflection failure.
                throw new RuntimeException("The Service Component " + componentName + " doesn't define a persistence factory");
            }
            // The named class needs an accessible no-argument constructor and must extend
            // TWComponentPOFactory; otherwise newInstance or the cast fails and the failure is
            // wrapped below.
            Class factoryClass = Class.forName(componentConfig.getPersistenceFactory().getClassName());
            return (TWComponentPOFactory) factoryClass.newInstance();
        } catch (Exception e) {
            throw new TWComponentException("The persistence factory of the Service Component " + componentName + " could not be made", e);
        }
    }
}
