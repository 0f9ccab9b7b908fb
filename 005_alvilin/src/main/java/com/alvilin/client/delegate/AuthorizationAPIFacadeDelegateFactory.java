/*
 * Singleton factory whose newInstance returns the AuthorizationAPIFacadeDelegate registered in the
 * Registry, so callers obtain the delegate through one shared factory instance.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class AuthorizationAPIFacadeDelegateFactory implements AbstractDelegateFactory<AuthorizationAPIFacadeDelegate> {

    private static final AuthorizationAPIFacadeDelegateFactory instance = new AuthorizationAPIFacadeDelegateFactory();

    public static AuthorizationAPIFacadeDelegateFactory getInstance() {
        return instance;
    }

    @Override
    public AuthorizationAPIFacadeDelegate newInstance() {
        return Registry.getInstance().getDelegate(AuthorizationAPIFacadeDelegate.class);
    }
}
