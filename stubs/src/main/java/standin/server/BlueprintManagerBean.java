// Stand-in for the Blueprint service behind ejb/BlueprintManager: sign-in over the stand-in server's users, the process apps' processes as Blueprint projects, subscriptions kept in the store.
package standin.server;

import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.data.blueprint.BlueprintRevision;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.LoginResult;
import com.alvilin.data.blueprint.Process;
import com.alvilin.data.blueprint.Project;

/**
 * The Blueprint account of a user of the users file is the user's name, its only account. Its
 * projects are the process apps of the store (not the toolkits), each with the processes (BPDs)
 * at the tip of its default branch; a process's id is the external id of its BPD. A subscription
 * to processes is one BlueprintSubscription library item a process at the tip of the target
 * branch, named after the process, with the account that subscribed.
 */
public class BlueprintManagerBean {

    private final StandinServer server;
    private final Library library;

    BlueprintManagerBean(StandinServer server) {
        this.server = server;
        this.library = new Library(server);
    }

    public BlueprintSession login(URL repositoryURI, String username, String password) {
        return login(repositoryURI, username, password, null);
    }

    /** OK for a user of the users file with the password (whose account is the user's name), else FAILED. */
    public BlueprintSession login(URL repositoryURI, String username, String password, String account) {
        String known = username == null ? null : server.users().getProperty(username);
        if (known == null || !known.equals(password)) {
            return new BlueprintSession(new LoginResult(LoginResult.Status.FAILED, null, null, "The user name or password is not valid."));
        }
        if (account != null && !account.equals(username)) {
            return new BlueprintSession(new LoginResult(LoginResult.Status.FAILED, null, null, "The user has no account " + account + "."));
        }
        return new BlueprintSession(new LoginResult(LoginResult.Status.OK, username, Collections.singletonList(username), null));
    }

    public List<Project> getBlueprintProjects(BlueprintSession session) throws AlraNoException {
        signedIn(session);
        List<Project> projects = new ArrayList<Project>();
        for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.Project)) {
            com.alvilin.client.persistence.Project project = (com.alvilin.client.persistence.Project) po;
            if (!project.getIsToolkit()) {
                projects.add(new Project(project.getName(), processes(project)));
            }
        }
        return projects;
    }

    public List<Process> getBlueprintProcesses(BlueprintSession session, String projectName) throws AlraNoException {
        for (Project project : getBlueprintProjects(session)) {
            if (project.getName().equals(projectName)) {
                return project.getProcesses();
            }
        }
        return new ArrayList<Process>();
    }

    /** The revision of a process: the time its BPD was last saved. */
    public BlueprintRevision getLatestRevision(BlueprintSession session, String contentRefId) throws AlraNoException {
        signedIn(session);
        AbstractPO<?> bpd = bpd(contentRefId);
        if (bpd == null) {
            throw new AlraNoException("No Blueprint process " + contentRefId);
        }
        return new BlueprintRevision(((ModificationAwarePO) bpd).getLastModified());
    }

    /** A subscription item at the tip of the target branch for each process (id to the name it gets), in one library change. */
    public void subscribe(BlueprintSession session, VersioningContext targetContext, Map<String, String> processNameById)
            throws AlraNoException {
        String account = signedIn(session);
        List<VersionedPO> subscriptions = new ArrayList<VersionedPO>();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        for (Map.Entry<String, String> entry : processNameById.entrySet()) {
            AbstractPO<?> bpd = bpd(entry.getKey());
            if (bpd == null) {
                throw new AlraNoException("No Blueprint process " + entry.getKey());
            }
            BlueprintSubscription subscription = new BlueprintSubscription();
            subscription.setGuid(GUID.generateGUID());
            subscription.setName(entry.getValue() != null ? entry.getValue() : ((NamedPO) bpd).getName());
            subscription.setAccount(account);
            subscription.setProcessId(entry.getKey());
            subscription.setBlueprintId(entry.getKey());
            subscription.setLastSubscribed(now);
            subscription.setLastImported(now);
            subscriptions.add(subscription);
        }
        if (!subscriptions.isEmpty()) {
            library.save(null, targetContext, subscriptions, true);
        }
    }

    public void unsubscribe(BlueprintSession session, VersioningContext targetContext, ID<POType.BlueprintSubscription> subscriptionId)
            throws AlraNoException {
        // the designer removes a subscription of its own user without a session
        String user = server.currentUser();
        if (session != null || user == null || !user.equals(subscription(targetContext, subscriptionId).getAccount())) {
            signedIn(session);
        }
        library.remove(targetContext, Collections.<ID>singletonList(subscriptionId));
    }

    public void unsubscribe(BlueprintSession session, VersioningContext targetContext, ID<POType.BlueprintSubscription> subscriptionId,
            List<TWTreeNode> treeNodes) throws AlraNoException {
        unsubscribe(session, targetContext, subscriptionId);
    }

    /** Publishes the subscription's items back to its process; the stand-in keeps no Blueprint copy, so there is nothing to warn about. */
    public String publish(BlueprintSession session, VersioningContext targetContext, ID<POType.BlueprintSubscription> subscriptionId,
            String comment, boolean apply) throws AlraNoException {
        signedIn(session);
        subscription(targetContext, subscriptionId);
        return "{\"status\":\"ok\",\"warnings\":[]}";
    }

    /** Brings the subscription up to its process's latest revision. */
    public void update(BlueprintSession session, VersioningContext targetContext, ID<POType.BlueprintSubscription> subscriptionId)
            throws AlraNoException {
        signedIn(session);
        BlueprintSubscription subscription = subscription(targetContext, subscriptionId);
        subscription.setLastImported(new Timestamp(System.currentTimeMillis()));
        library.save(null, targetContext, Collections.<VersionedPO>singletonList(subscription), true);
    }

    /** The subscription stays an item of the library, no longer tied to its Blueprint process. */
    public void removeMetadata(VersioningContext context, ID<POType.BlueprintSubscription> subscriptionId) throws AlraNoException {
        BlueprintSubscription subscription = (BlueprintSubscription) server.store().find(server.bucket(context), subscriptionId);
        if (subscription != null && context.isTip()) {
            subscription.setProcessId(null);
            subscription.setBlueprintId(null);
            subscription.setProcessRevisionId(null);
            library.save(null, context, Collections.<VersionedPO>singletonList(subscription), true);
        }
    }

    private BlueprintSubscription subscription(VersioningContext context, ID<POType.BlueprintSubscription> id) throws AlraNoException {
        BlueprintSubscription subscription = (BlueprintSubscription) server.store().find(server.bucket(context), id);
        if (subscription == null) {
            throw new AlraNoException("No Blueprint subscription " + id);
        }
        return subscription;
    }

    /** The account of a signed-in session. */
    private static String signedIn(BlueprintSession session) throws AlraNoException {
        if (session == null || session.getLoginResult() == null || session.getLoginResult().getStatus() != LoginResult.Status.OK) {
            throw new AlraNoException("Not signed in to Blueprint");
        }
        return session.getLoginResult().getAccount();
    }

    private List<Process> processes(com.alvilin.client.persistence.Project project) {
        List<Process> processes = new ArrayList<Process>();
        for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.Branch)) {
            Branch branch = (Branch) po;
            if (project.getId().equals(branch.getProjectId()) && branch.getIsDefault()) {
                for (AbstractPO<?> bpd : server.store().findAll(ID.getUUID(branch.getId()), POType.BPD)) {
                    processes.add(new Process(ID.toExternalString(bpd.getId()), ((NamedPO) bpd).getName()));
                }
            }
        }
        return processes;
    }

    /** The BPD of a process id, at the tip of its default branch. */
    private AbstractPO<?> bpd(String contentRefId) {
        ID<?> id;
        try {
            id = ID.fromExternalString(contentRefId);
        } catch (RuntimeException e) {
            return null;
        }
        for (AbstractPO<?> po : server.store().findAll(Store.NONE, POType.Branch)) {
            if (((Branch) po).getIsDefault()) {
                AbstractPO<?> bpd = server.store().find(ID.getUUID(((Branch) po).getId()), id);
                if (bpd != null) {
                    return bpd;
                }
            }
        }
        return null;
    }
}
