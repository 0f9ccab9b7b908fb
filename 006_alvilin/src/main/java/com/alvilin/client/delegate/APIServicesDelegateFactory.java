/*
 * Hands out APIServicesDelegate objects through one shared factory instance, and each newInstance
 * call asks the Registry singleton for the delegate registered under the APIServicesDelegate
 * interface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class APIServicesDelegateFactory implements AbstractDelegateFactory<APIServicesDelegate> {
    private static final APIServicesDelegateFactory instance = new APIServicesDelegateFactory();

    public static APIServicesDelegateFactory getInstance() {
        return instance;
    }

    public APIServicesDelegate newInstance() {
        return Registry.getInstance().getDelegate(APIServicesDelegate.class);
    }

}
