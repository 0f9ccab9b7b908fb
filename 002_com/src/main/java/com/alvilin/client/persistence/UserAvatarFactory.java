/*
 * Singleton factory for user avatars: getInstance returns the one shared instance, both create
 * methods return a new unsaved UserAvatar, and getPOType ties the inherited unversioned
 * persistence operations to the avatar type.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

public class UserAvatarFactory extends AbstractUnversionedPOFactory<POType.UserAvatar, UserAvatar>
{

    static UserAvatarFactory factory = new UserAvatarFactory();
    private UserAvatarFactory()
    {
    }

    public static UserAvatarFactory getInstance()
    {
        return factory;
    }

    /**
     * Creates a new UserAvatar
     * @return A new UserAvatar
     */
    public UserAvatar createUserAvatar()
    {
        return create();
    }

    public UserAvatar create()
    {
        return new UserAvatar();
    }

    @Override
    protected POType.UserAvatar getPOType()
    {
        return POType.UserAvatar;
    }

}
