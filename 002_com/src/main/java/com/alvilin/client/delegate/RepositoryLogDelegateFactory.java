/*
 * Singleton factory for RepositoryLogDelegate instances; newInstance does not build one itself but
 * asks the Registry for whatever delegate is registered for that interface.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegateFactory;
import com.alvilin.core.Registry;

public class RepositoryLogDelegateFactory implements AbstractDelegateFactory<RepositoryLogDelegate> {
    private static final RepositoryLogDelegateFactory instance = new RepositoryLogDelegateFactory();

    public static RepositoryLogDelegateFactory getInstance() {
        return instance;
    }

    public RepositoryLogDelegate newInstance() {
        return Registry.getInstance().getDelegate(RepositoryLogDelegate.class);
    }
}
