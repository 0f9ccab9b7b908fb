// Stand-in for the repository server's Security bean: the signed-in user, what the author may do, and the users and groups a picker lists.
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.alvilin.client.common.ListResult;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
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

    /** The groups of the users file that list the current user. */
    public List<UserGroup> listCurrentUserGroupMemberships(UserPreference pref) {
        List<UserGroup> found = new ArrayList<UserGroup>();
        for (UserGroup group : listGroupsWithFilter(null, 0)) {
            if (server.groups().get(group.getGroupName()).contains(server.currentUser())) {
                found.add(group);
            }
        }
        return found;
    }

    /** The user of the users file with the id, as listUsersWithFilter gives it. */
    public UserInfo getUserInformation(ID<POType.User> userId, UserPreference pref) throws AlraNoException {
        String user = server.userName(userId);
        if (user == null) {
            throw new AlraNoException("No user " + userId);
        }
        return new UserInfo(userId, user, user);
    }

    public ListResult<UserInfo> listUsersWithFilter(String filter) {
        return listUsersWithFilter(filter, 0);
    }

    /** The users of the users file whose names match the filter (see matches), at most limit of them (0: all). */
    public ListResult<UserInfo> listUsersWithFilter(String filter, int limit) {
        ListResult<UserInfo> found = new ListResult<UserInfo>();
        for (String user : server.userNames()) {
            if (matches(filter, user) && (limit <= 0 || found.size() < limit)) {
                found.add(new UserInfo(server.userId(user), user, user));
            }
        }
        return found;
    }

    public ListResult<UserGroup> listGroupsWithFilter(String filter) {
        return listGroupsWithFilter(filter, 0);
    }

    /**
     * The groups of the users file whose names match the filter, at most limit of them (0: all); a
     * group's id is its position among the sorted group names, from 1.
     */
    public ListResult<UserGroup> listGroupsWithFilter(String filter, int limit) {
        ListResult<UserGroup> found = new ListResult<UserGroup>();
        int position = 0;
        for (String name : server.groups().keySet()) {
            position++;
            if (matches(filter, name) && (limit <= 0 || found.size() < limit)) {
                UserGroup group = new UserGroup();
                group.setId(ID.get(POType.UserGroup, BigDecimal.valueOf(position)));
                group.setGroupName(name);
                group.setName(name);
                group.setDisplayName(name);
                group.setGroupType(UserGroup.UserGroupType.INTERNAL.getDBValue());
                found.add(group);
            }
        }
        return found;
    }

    /**
     * A name matches a filter that it starts with, ignoring case, where % in the filter stands for
     * any characters (as in a LIKE pattern); a null or empty filter matches every name.
     */
    static boolean matches(String filter, String name) {
        if (name == null) {
            return false;
        }
        StringBuilder pattern = new StringBuilder();
        for (String part : (filter == null ? "" : filter).split("%", -1)) {
            pattern.append(pattern.length() == 0 ? "" : ".*").append(Pattern.quote(part));
        }
        return Pattern.compile(pattern + ".*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(name).matches();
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
