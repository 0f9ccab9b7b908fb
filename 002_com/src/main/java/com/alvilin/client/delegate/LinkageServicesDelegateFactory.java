/*
 * Singleton factory whose newInstance asks the Registry for the implementation registered under
 * LinkageServicesDelegate instead of constructing one.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

/**
 * Factory for LinkageServicesDelegates.
 */
public class LinkageServicesDelegateFactory implements AbstractDelegateFactory<LinkageServicesDelegate> {

    /**
     * Created once at class load; getInstance returns this same object.
     */
    private static final LinkageServicesDelegateFactory instance = new LinkageServicesDelegateFactory();

    public static LinkageServicesDelegateFactory getInstance() {
        return instance;
    }

    public LinkageServicesDelegate newInstance() {
        return Registry.getInstance().getDelegate(LinkageServicesDelegate.class);
    }
}
