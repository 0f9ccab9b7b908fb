package com.alvilin.component.common.persistence;

/**
 * The base of the component factories: each names the component type it makes, as the service
 * component configuration names it.
 */
public abstract class TWComponentPOFactoryImpl extends TWComponentPOFactory {

    /**
     * The name under which the service component configuration lists this factory's component
     * type.
     */
    protected abstract String getComponentName();
}
