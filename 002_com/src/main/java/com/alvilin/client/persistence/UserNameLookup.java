/*
 * Cached lookup of user login names by user id. serverLookup fetches the user through UserFactory
 * and answers with the user name, or with null when no user has that id.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.cache.FIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * Caches the names of users by id; null when the user is not found.
 */
public class UserNameLookup extends FIFOCachedServerResultWithLookaside<ID<POType.User>, String> {

    public UserNameLookup() {
        // The default capacity is 256; the base also receives the cache name "UserName".
        this(256);
    }

    public UserNameLookup(int capacity) {
        super("UserName", capacity);
    }

    @Override
    public String serverLookup(ID<POType.User> userId) {
        try {
            // A null result from findQuietlyByPrimaryKey becomes a null name. The checked
            // AlraNoException is rethrown unchecked because serverLookup declares no checked
            // exception.
            User user = UserFactory.getInstance().findQuietlyByPrimaryKey(userId);
            return user == null ? null : user.getUserName();
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
