// Stand-in for the repository server's RepositoryServices bean: process apps, branches, snapshots and favorites.
package standin.server;

import java.util.ArrayList;
import java.util.List;

import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** The RepositoryServices methods the designer calls; the others are not available. */
public class RepositoryServicesBean {

    private final StandinServer server;

    RepositoryServicesBean(StandinServer server) {
        this.server = server;
    }

    /** The repository the process apps are kept in: one per server. */
    public ID<POType.Repository> getRepositoryId() {
        return server.store().repositoryId();
    }

    public void setFavorite(ID<POType.User> userId, ID favoriteId, boolean isFavorite) {
        server.store().setFavorite(userId, favoriteId, isFavorite);
    }

    public boolean isFavorite(ID<POType.User> userId, ID favoriteId) {
        return server.store().favorites(userId).contains(favoriteId);
    }

    public List<UserFavorite> getFavorites(ID<POType.User> userId, List<ID> filterByIds) {
        List<UserFavorite> found = new ArrayList<UserFavorite>();
        for (ID id : server.store().favorites(userId)) {
            if (filterByIds == null || filterByIds.contains(id)) {
                found.add(new UserFavorite(userId, id));
            }
        }
        return found;
    }

    public List<UserFavorite> getFavorites(ID<POType.User> userId) {
        return getFavorites(userId, null);
    }
}
