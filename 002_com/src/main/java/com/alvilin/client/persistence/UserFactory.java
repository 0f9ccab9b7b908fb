/*
 * Singleton factory for the unversioned server users; create() returns a new User with no id or
 * names, and the private constructor leaves the static instance as the only one.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

/**
 * Singleton factory for the users known to the server.
 */
public class UserFactory extends AbstractUnversionedPOFactory<POType.User, User> {

    private static final UserFactory instance = new UserFactory();

    private UserFactory() {
    }

    public static UserFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.User getPOType() {
        return POType.User;
    }

    @Override
    public User create() {
        return new User();
    }
}
