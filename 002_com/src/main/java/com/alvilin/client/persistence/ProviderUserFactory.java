/*
 * Singleton factory for provider users that creates new instances and finds one by name, ignoring
 * case.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByNameCaseInsensitiveFilter;

import java.util.List;

/**
 * <p>ProviderUserFactory class.</p>
 *
 *
 */
public class ProviderUserFactory extends AbstractUnversionedPOFactory<POType.ProviderUser, ProviderUser> {

    static ProviderUserFactory factory = new ProviderUserFactory();

    /**
     * Private, so instances can be made only inside this class, as the static field does.
     */
    private ProviderUserFactory() {
    }

    /**
     * <p>getInstance.</p>
     *
     * @return a {@link com.alvilin.client.persistence.ProviderUserFactory} object.
     */
    public static ProviderUserFactory getInstance() {
        return factory;
    }

    /** {@inheritDoc} */
    @Override
    protected POType.ProviderUser getPOType() {
        return POType.ProviderUser;
    }

    /** {@inheritDoc} */
    @Override
    public ProviderUser create() {
        return new ProviderUser();
    }

    /** {@inheritDoc} */
    @Override
    public ProviderUser findByName(String name) throws AlraNoException {
        // Overrides the inherited name lookup with a case-insensitive filter, so a name stored in
        // mixed case matches the same name given in lower case.
        List<ProviderUser> objs = psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByNameCaseInsensitiveFilter(name));
        // Returns the first match, or null when nothing matches; if several case variants exist,
        // only the first one the delegate returns is used.
        return (objs != null && !objs.isEmpty()) ? objs.get(0) : null;
    }


}
