/*
 * Singleton factory whose newInstance asks the Registry for a RoutingAPIFacadeDelegate on every
 * call; the Registry decides which implementation is returned.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class RoutingAPIFacadeDelegateFactory implements AbstractDelegateFactory<RoutingAPIFacadeDelegate> {

    private final static RoutingAPIFacadeDelegateFactory instance = new RoutingAPIFacadeDelegateFactory();

    public static RoutingAPIFacadeDelegateFactory getInstance() {

        return instance;
    }

    public RoutingAPIFacadeDelegate newInstance() {
        return Registry.getInstance().getDelegate(RoutingAPIFacadeDelegate.class);
    }
}
