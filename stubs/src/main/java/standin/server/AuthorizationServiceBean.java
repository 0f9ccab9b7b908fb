// Stand-in for the repository server's AuthorizationService bean: the permissions of the signed-in user, from the access control entries in the store.
package standin.server;

import java.util.EnumSet;
import java.util.Set;

import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.security.TWPermission;

/**
 * The AuthorizationService methods the designer calls; the others are not available. An access
 * control entry (TWAclEntry, unversioned) gives a user the permissions of its bit mask (bit
 * 1 << ordinal for each TWPermission) on an object: the repository, a process app.
 */
public class AuthorizationServiceBean {

    private final StandinServer server;

    AuthorizationServiceBean(StandinServer server) {
        this.server = server;
    }

    /** The entry giving the user the permission and those it implies on the object. */
    static TWAclEntry entry(ID<?> objectId, ID<POType.User> userId, TWPermission permission) {
        int mask = 0;
        for (TWPermission p : TWPermission.impliedSet(permission)) {
            mask |= 1 << p.ordinal();
        }
        TWAclEntry entry = new TWAclEntry();
        entry.setObjectId(objectId);
        entry.setUserId(userId);
        entry.setPermissions(Integer.valueOf(mask));
        return entry;
    }

    /** The permissions the current user has on the object. */
    public Set<TWPermission> getPermissions(ID targetId) {
        ID<POType.User> user = server.userId(server.currentUser());
        Set<TWPermission> found = EnumSet.noneOf(TWPermission.class);
        for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.TWAclEntry)) {
            TWAclEntry entry = (TWAclEntry) po;
            if (user != null && user.equals(entry.getUserId()) && targetId != null && targetId.equals(entry.getObjectId())
                    && entry.getPermissions() != null) {
                for (TWPermission p : TWPermission.values()) {
                    if ((entry.getPermissions().intValue() & (1 << p.ordinal())) != 0) {
                        found.add(p);
                    }
                }
            }
        }
        return found;
    }

    public boolean checkPermission(ID aclId, TWPermission selectedPermission) {
        return getPermissions(aclId).contains(selectedPermission);
    }
}
