/*
 * Supplies one shared factory for UserGroup persistent objects. It builds new empty groups and
 * looks up existing ones by type or by state. Each lookup wraps its criterion in a filter and
 * passes it, with no versioning context, to the inherited psDelegate.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindUserGroupByStateFilter;
import com.alvilin.server.ejb.persistence.FindUserGroupByTypeFilter;

import java.util.List;

public class UserGroupFactory extends AbstractUnversionedPOFactory<POType.UserGroup, UserGroup> {
    /**
     * The JVM initializes this holder class only on the first getInstance call, so the single
     * factory instance is built lazily and only once.
     */
    private static class InstanceHolder {
        private static final UserGroupFactory instaince = new UserGroupFactory();
    }

    public static UserGroupFactory getInstance() {
        return InstanceHolder.instaince;
    }

    private UserGroupFactory() {
    }

    public UserGroup create() {
        return new UserGroup();
    }

    protected POType.UserGroup getPOType() {
        return POType.UserGroup;
    }

    public List<UserGroup> findAllByType(UserGroup.UserGroupType type) throws AlraNoException {
        // A null type fails here with a NullPointerException before any lookup is made.
        FindUserGroupByTypeFilter filter = new FindUserGroupByTypeFilter(type.getDBValue());
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
    }

    public List<UserGroup> findAllByState(int groupState) throws AlraNoException {
        FindUserGroupByStateFilter filter = new FindUserGroupByStateFilter(new Integer(groupState));
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
    }
}
