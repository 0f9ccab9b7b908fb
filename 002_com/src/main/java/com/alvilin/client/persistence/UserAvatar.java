/*
 * Persistent user avatar object whose fields come from the generated base class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UserAvatarAutoGen;

public class UserAvatar extends UserAvatarAutoGen {
    private static final long serialVersionUID = -167182777731136L;
}
