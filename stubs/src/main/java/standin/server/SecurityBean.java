// Stand-in for the repository server's Security bean: the signed-in user and what the author may do.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.UserLocalePreferences;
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

    /** The user's locale preference, kept as the system property userLocale/ID; null when the user has none. */
    public UserLocalePreferences getUserLocalePreferences(ID<POType.User> userId) {
        Map<String, String> properties = server.store().systemProperties();
        synchronized (properties) {
            String locale = properties.get("userLocale/" + userId);
            return locale == null ? null : new UserLocalePreferences(locale);
        }
    }
}
