// Stand-in for the repository server's Security bean: the signed-in user and what the author may do.
package standin.server;

import java.util.ArrayList;
import java.util.List;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.UserPreference;

/** The Security methods the designer calls; the others are not available. */
public class SecurityBean {

    private final StandinServer server;

    SecurityBean(StandinServer server) {
        this.server = server;
    }

    public ID<POType.User> getCurrentUserId(UserPreference pref) {
        return server.userId(server.currentUser());
    }

    public String getCurrentUserName(UserPreference pref) {
        return server.currentUser();
    }

    /** The stand-in has no user groups. */
    public List<UserGroup> listCurrentUserGroupMemberships(UserPreference pref) {
        return new ArrayList<UserGroup>();
    }
}
