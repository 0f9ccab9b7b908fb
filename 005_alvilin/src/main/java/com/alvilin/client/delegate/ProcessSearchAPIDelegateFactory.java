/*
 * Singleton factory that hands out ProcessSearchAPIDelegate objects obtained from the Registry,
 * which alone decides the implementation.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class ProcessSearchAPIDelegateFactory implements AbstractDelegateFactory<ProcessSearchAPIDelegate> {

    private final static ProcessSearchAPIDelegateFactory instance = new ProcessSearchAPIDelegateFactory();

    public static ProcessSearchAPIDelegateFactory getInstance() {

        return instance;
    }

    public ProcessSearchAPIDelegate newInstance() {
        // The Registry is asked again on each call; this factory keeps no cache.
        return Registry.getInstance().getDelegate(ProcessSearchAPIDelegate.class);
    }
}
