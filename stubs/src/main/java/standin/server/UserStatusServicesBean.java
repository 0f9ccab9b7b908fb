// Stand-in for the repository server's UserStatusServices bean: what the designers connected to it are doing, by branch.
package standin.server;

import java.util.HashMap;
import java.util.Map;

import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.userstatus.ClientActivitySummary;
import com.gartaro.langutil.collections.Pair;

/** The UserStatusServices methods the designer calls; the others are not available. Kept in memory only. */
public class UserStatusServicesBean {

    private final StandinServer server;
    private final Library library;
    private final Map<String, ClientActivitySummary> activities = new HashMap<String, ClientActivitySummary>();

    UserStatusServicesBean(StandinServer server) {
        this.server = server;
        this.library = new Library(server);
    }

    /**
     * Records what the client does (a null summary: the client left) and answers the latest library
     * event of the client's branch and what the clients on that branch do.
     */
    public Pair<EventSequence, Map<String, ClientActivitySummary>> setClientActivityStatus(String clientUUID, ClientActivitySummary activitySummary,
            Map<String, Integer> knownClientSequences, EventSequence knownLibraryEventSequence) throws AlraNoException {
        ID<POType.Branch> branch;
        synchronized (activities) {
            if (activitySummary == null) {
                activities.remove(clientUUID);
                return Pair.create(null, new HashMap<String, ClientActivitySummary>());
            }
            ClientActivitySummary s = activitySummary;
            activities.put(clientUUID, new ClientActivitySummary(clientUUID, s.getSequence(), s.getBranchId(), s.isTip(),
                s.getUserId() != null ? s.getUserId() : server.userId(server.currentUser()), s.getViewingOnlyItems(), s.getEditingItems()));
            branch = s.getBranchId();
        }
        return Pair.create(library.sequence(VersioningContext.forTipOfBranch(branch)), getClientActivitySummaries(branch));
    }

    public Map<String, ClientActivitySummary> getClientActivitySummaries(ID<POType.Branch> branchId) {
        Map<String, ClientActivitySummary> found = new HashMap<String, ClientActivitySummary>();
        synchronized (activities) {
            for (Map.Entry<String, ClientActivitySummary> e : activities.entrySet()) {
                if (e.getValue().getBranchId() != null && e.getValue().getBranchId().equals(branchId)) {
                    found.put(e.getKey(), e.getValue());
                }
            }
        }
        return found;
    }
}
