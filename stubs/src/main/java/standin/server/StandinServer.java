// Stand-in for the designer's repository server: the in-process state behind the stand-in server's beans.
package standin.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.security.AccessController;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.server.ejb.security.TWPermission;
import com.ibm.websphere.security.auth.WSSubject;

/**
 * One per process. Knows the users (the file named by the system property standin.server.users,
 * user=password) and the groups named beside them (group.NAME=user,user), the signed-in user, the bean services by their JNDI bean name and the store,
 * which it keeps in the folder named by standin.server.data (when set) across restarts. A new
 * store holds one process app with its default branch (SEED_BRANCH), that branch's tip snapshot and
 * the process app's environment variable set and settings; the first user is the process app's administrator.
 * The process app depends on the System Data toolkit (SystemData), which a kept store without it gets at start.
 * Its web application (StandinHttp) is served at the repository prefix of the settings.
 * The settings (for a store kept before them), the server's task priorities and its environment types are seeded likewise. The process engine's beans share one ProcessEngine.
 */
public final class StandinServer {

    /** System property naming the users file. */
    public static final String USERS_PROPERTY = "standin.server.users";
    /** The users file's keys that name a group (group.NAME=its users, comma-separated) rather than a user. */
    static final String GROUP_PREFIX = "group.";
    /** System property naming the folder the store is kept in. */
    public static final String DATA_PROPERTY = "standin.server.data";
    /** The default branch of the seeded process app, so a launch can open its library. */
    public static final String SEED_BRANCH = "6b0a8c1e-0f3a-4d5e-9c1b-000000000001";

    private static final Logger logger = Logger.getLogger("standin.server");
    private static final String STORE_FILE = "repository.ser";

    private static StandinServer instance;

    private final Properties users = new Properties();
    private final List<String> userNames;
    private final Map<String, List<String>> groups = new TreeMap<String, List<String>>();
    private final Map<String, Object> services = new HashMap<String, Object>();
    private final File data;
    private volatile String lastSignedIn;
    private final Store store;

    public static synchronized StandinServer get() {
        if (instance == null) {
            instance = new StandinServer();
        }
        return instance;
    }

    private StandinServer() {
        String file = System.getProperty(USERS_PROPERTY);
        if (file != null) {
            try {
                InputStream in = new FileInputStream(new File(file));
                try {
                    users.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("The stand-in server can't read its users file " + file, e);
            }
        }
        for (String name : users.stringPropertyNames()) {
            if (name.startsWith(GROUP_PREFIX)) {
                groups.put(name.substring(GROUP_PREFIX.length()), Arrays.asList(users.getProperty(name).trim().split("\\s*,\\s*")));
                users.remove(name);
            }
        }
        userNames = new ArrayList<String>(users.stringPropertyNames());
        Collections.sort(userNames);
        String folder = System.getProperty(DATA_PROPERTY);
        data = folder == null ? null : new File(folder);
        // published before the store is read: a kept Web Service connector's class signs in and asks this server for the configuration then
        instance = this;
        services.put("CommonServices", new CommonServicesBean(this));
        Store loaded = load();
        store = loaded != null ? loaded : new Store();
        if (loaded == null) {
            seed();
        }
        if (loaded == null || !SystemData.isSeeded(store)) {
            ID<POType.User> author = userNames.isEmpty() ? null : userId(userNames.get(0));
            new SystemData(this, author, userNames.isEmpty() ? null : userNames.get(0)).seed(ID.get(POType.Branch, SEED_BRANCH));
            keep();
        }
        if (store.findAll(SEED_BRANCH, POType.ProjectDefaults).isEmpty()) {
            saveSettings(ID.get(POType.Branch, SEED_BRANCH), userNames.isEmpty() ? null : userId(userNames.get(0)), userNames.isEmpty() ? null : userNames.get(0));
            keep();
        }
        if (store.findAll(Store.NONE, POType.Priority).isEmpty()) {
            seedPriorities();
            keep();
        }
        if (store.findAll(Store.NONE, POType.EnvironmentType).isEmpty()) {
            seedEnvironmentTypes();
            keep();
        }
        if (store.findAll(Store.NONE, POType.EnvironmentVariableType).isEmpty()) {
            seedEnvironmentVariableTypes();
            keep();
        }
        store.setOnChange(new Runnable() {
            public void run() {
                keep();
            }
        });
        services.put("ClientServices", new ClientServicesBean(this));
        services.put("Security", new SecurityBean(this));
        services.put("PersistenceServices", new PersistenceServicesBean(this));
        services.put("RepositoryServices", new RepositoryServicesBean(this));
        services.put("UserStatusServices", new UserStatusServicesBean(this));
        services.put("AuthorizationService", new AuthorizationServiceBean(this));
        services.put("BlueprintManager", new BlueprintManagerBean(this));
        services.put("ExportImportService", new ExportImportServiceBean(this));
        services.put("ReflectionServices", new ReflectionServicesBean(this));
        ProcessEngine engine = new ProcessEngine(this);
        services.put("BPDEngineServices", new BPDEngineServicesBean(engine));
        services.put("TaskServices", new TaskServicesBean(engine));
        services.put("RuntimeErrorAPI", new RuntimeErrorAPIBean(engine));
        try {
            StandinHttp.start(this, ((CommonServicesBean) services.get("CommonServices")).getConfiguration(null)
                .getAuthoringEnvironment().getRepositoryPrefix());
        } catch (AlraNoException e) {
            logger.log(Level.WARNING, "The stand-in server serves no web application", e);
        }
    }

    Store store() {
        return store;
    }

    Properties users() {
        return users;
    }

    Object service(String beanName) {
        return services.get(beanName);
    }

    void signedIn(String user) {
        lastSignedIn = user;
    }

    /**
     * The user a call runs as: the principal of the calling subject, else the run-as subject, else
     * the user who signed in last (this server serves one designer).
     */
    @SuppressWarnings("removal")
    String currentUser() {
        String user = user(Subject.getSubject(AccessController.getContext()));
        if (user == null) {
            try {
                user = user(WSSubject.getRunAsSubject());
            } catch (Exception e) {
                user = null;
            }
        }
        // With no subject, the call runs as the last signed-in user, where an application server
        // would treat it as unauthenticated.
        return user != null ? user : lastSignedIn;
    }

    private static String user(Subject subject) {
        if (subject != null) {
            for (Principal p : subject.getPrincipals(StandinLoginModule.UserPrincipal.class)) {
                return p.getName();
            }
        }
        return null;
    }

    /** A user's id: the position of the name among the sorted user names, from 1; null for no user. */
    ID<POType.User> userId(String user) {
        int at = userNames.indexOf(user);
        // Ids follow the sorted names, so adding or removing a user who sorts earlier renumbers
        // the rest. A kept store's authors then name other users.
        return at < 0 ? null : ID.get(POType.User, BigDecimal.valueOf(at + 1));
    }

    String userName(ID<POType.User> id) {
        if (id == null) {
            return null;
        }
        int at = ID.getBigDecimal(id).intValue() - 1;
        return at >= 0 && at < userNames.size() ? userNames.get(at) : null;
    }

    List<String> userNames() {
        return userNames;
    }

    /** The groups of the users file, by name (sorted), with their users. */
    Map<String, List<String>> groups() {
        return groups;
    }

    /**
     * The bucket of a versioning context: Store.NONE for none, the taken snapshot's own bucket for
     * a context of a taken snapshot, else the branch: the branch of a tip context, the branch of
     * the snapshot of a snapshot context.
     */
    String bucket(VersioningContext context) throws AlraNoException {
        if (context == null || context.isNone()) {
            return Store.NONE;
        }
        if (context.getType() != VersioningContext.Type.BranchTip && context.getSnapshotId() != null
                && store.hasBucket(snapshotBucket(context.getSnapshotId()))) {
            return snapshotBucket(context.getSnapshotId());
        }
        ID<POType.Branch> branch = branchOf(context);
        if (branch == null) {
            throw new AlraNoException("The stand-in server has no branch for " + context);
        }
        return ID.getUUID(branch);
    }

    /** The bucket of a taken snapshot: the branch's library as it was when the snapshot was taken. */
    static String snapshotBucket(ID<POType.Snapshot> snapshotId) {
        return "snapshot/" + ID.getUUID(snapshotId);
    }

    ID<POType.Branch> branchOf(VersioningContext context) {
        if (context.getType() == VersioningContext.Type.BranchTip) {
            return context.getBranchId();
        }
        Snapshot snapshot = (Snapshot) store.find(Store.NONE, context.getSnapshotId());
        if (snapshot != null) {
            return snapshot.getBranchId();
        }
        // a tip snapshot that the store holds no record of: the branch its items were saved in
        String bucket = context.isTip() ? store.bucketSavedIn(context.getSnapshotId()) : null;
        return bucket == null || bucket.equals(Store.NONE) || bucket.startsWith("snapshot/") ? null : ID.get(POType.Branch, bucket);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    Map save(VersioningContext context, AbstractPO po) throws AlraNoException {
        return save(bucket(context), context, po);
    }

    /** Saves in the bucket of a branch, in a context of the branch that the store may not hold yet (a new tip snapshot). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    Map save(String bucket, VersioningContext context, AbstractPO po) {
        String user = currentUser();
        return store.save(bucket, context, po, userId(user), user);
    }

    void remove(VersioningContext context, ID<?> id) throws AlraNoException {
        store.remove(bucket(context), id);
    }

    /** One process app (project) with its default branch, whose tip is an unnamed snapshot. */
    private void seed() {
        ID<POType.User> author = userNames.isEmpty() ? null : userId(userNames.get(0));
        processApp(ID.get(POType.Branch, SEED_BRANCH), "Process App", "PA", "The process app of the stand-in server",
            false, author, userNames.isEmpty() ? null : userNames.get(0));
    }

    /**
     * A new process app (or toolkit) with the branch as its default branch, whose tip is an unnamed snapshot
     * holding its environment variable set and settings; the author administers it.
     */
    void processApp(ID<POType.Branch> branchId, String name, String shortName, String description, boolean isToolkit,
            ID<POType.User> author, String authorName) {
        ID<POType.Project> projectId = store.newId(POType.Project);
        ID<POType.Snapshot> tipId = store.newId(POType.Snapshot);

        Project project = new Project();
        project.setId(projectId);
        project.setName(name);
        project.setShortName(shortName);
        project.setDescription(description);
        project.setIsToolkit(isToolkit);
        store.save(Store.NONE, VersioningContext.none(), project, author, authorName);

        Branch branch = new Branch();
        branch.setId(branchId);
        branch.setName("Main");
        branch.setAcronym("Main");
        branch.setIsDefault(true);
        branch.setProjectId(projectId);
        branch.setTipSnapshotId(tipId);
        branch.setTipSeqNum(1);
        store.save(Store.NONE, VersioningContext.none(), branch, author, authorName);

        Snapshot tip = new Snapshot();
        tip.setId(tipId);
        tip.setBranchId(branchId);
        tip.setProjectId(projectId);
        tip.setSeqNum(1);
        store.save(Store.NONE, VersioningContext.none(), tip, author, authorName);

        // its one environment variable set, as a new process app has, at the tip
        EnvironmentVariableSet variables = new EnvironmentVariableSet();
        variables.setName("Environment Variables");
        store.save(ID.getUUID(branchId), VersioningContext.forSnapshot(tipId, branchId), variables, author, authorName);
        saveSettings(branchId, author, authorName);

        if (author != null) {
            store.save(Store.NONE, VersioningContext.none(), AuthorizationServiceBean.entry(projectId, author, TWPermission.ADMINISTRATION),
                author, authorName);
        }
    }

    /** The seeded process app's settings (process app settings), at the tip of its branch, as a new process app has them. */
    private void saveSettings(ID<POType.Branch> branchId, ID<POType.User> author, String authorName) {
        Branch branch = (Branch) store.find(Store.NONE, branchId);
        ProjectDefaults settings = new ProjectDefaults();
        settings.setName("Process App Settings");
        settings.setGuid(GUID.generateGUID());
        store.save(ID.getUUID(branchId), VersioningContext.forSnapshot(branch.getTipSnapshotId(), branchId), settings, author, authorName);
    }

    /** The task priorities of the server, Normal the default; a kept store without them gets them at start. */
    private void seedPriorities() {
        String[] names = {"High", "Normal", "Low"};
        for (int i = 0; i < names.length; i++) {
            Priority priority = new Priority();
            priority.setName(names[i]);
            priority.setRanking(BigDecimal.valueOf(i + 1));
            priority.setIsDefault(i == 1);
            store.save(Store.NONE, VersioningContext.none(), priority, null, null);
        }
    }

    /** The environment types the server knows (EnvironmentType.BasicType), each with its number as id and its name as description; a kept store without them gets them at start. */
    private void seedEnvironmentTypes() {
        for (EnvironmentType.BasicType basic : EnvironmentType.BasicType.values()) {
            EnvironmentType type = new EnvironmentType();
            type.setId(ID.get(POType.EnvironmentType, basic.asBigDecimal()));
            type.setName(basic.asString());
            type.setDescription(basic.asString());
            store.save(Store.NONE, VersioningContext.none(), type, null, null);
        }
    }

    /** The environment variable types the server knows (EnvironmentVariableType.BasicType: plain variables and the servers), as the environment types. */
    private void seedEnvironmentVariableTypes() {
        for (EnvironmentVariableType.BasicType basic : EnvironmentVariableType.BasicType.values()) {
            EnvironmentVariableType type = new EnvironmentVariableType();
            type.setId(ID.get(POType.EnvironmentVariableType, basic.asBigDecimal()));
            type.setName(basic.asString());
            type.setDescription(basic.asString());
            store.save(Store.NONE, VersioningContext.none(), type, null, null);
        }
    }

    private Store load() {
        File file = data == null ? null : new File(data, STORE_FILE);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            ObjectInputStream in = new Beans.Loading(new BufferedInputStream(new FileInputStream(file)));
            try {
                return (Store) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "The stand-in server can't read " + file + "; it starts with a new repository", e);
            return null;
        }
    }

    /** Writes the store to the data folder, if there is one. */
    private void keep() {
        if (data == null) {
            return;
        }
        synchronized (store) {
            File file = new File(data, STORE_FILE);
            File next = new File(data, STORE_FILE + ".new");
            try {
                data.mkdirs();
                OutputStream out = new BufferedOutputStream(new FileOutputStream(next));
                try {
                    ObjectOutputStream objects = new ObjectOutputStream(out);
                    objects.writeObject(store);
                    objects.flush();
                } finally {
                    out.close();
                }
                if (!next.renameTo(file)) {
                    file.delete();
                    next.renameTo(file);
                }
            } catch (IOException e) {
                logger.log(Level.WARNING, "The stand-in server can't keep its repository in " + file, e);
            }
        }
    }
}
