// Stand-in for the repository server's System Data toolkit: the system items the designer looks up by name, and the seeded process app's dependency on them.
package standin.server;

import java.math.BigDecimal;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;
import com.alvilin.server.ejb.security.TWPermission;

/**
 * The toolkit whose short name is TWSYS (Project.isSystemData), with one branch and one named
 * snapshot, holding the items that ReferenceHelper.findSystemDataByName is asked for by name:
 * the simple types and system classes, the System (a system team) and All Users participants, the default human
 * and system services, the SQL Execute connector and the coach designer, scoreboard and chart
 * layouts, and the clock time metric that a new SLA looks up by GUID. Every user may read it. The
 * seeded process app depends on that snapshot.
 */
final class SystemData {

    static final String SHORT_NAME = "TWSYS";

    private final StandinServer server;
    private final Store store;
    private final ID<POType.User> author;
    private final String authorName;
    private String bucket;
    private VersioningContext context;

    SystemData(StandinServer server, ID<POType.User> author, String authorName) {
        this.server = server;
        this.store = server.store();
        this.author = author;
        this.authorName = authorName;
    }

    /** True when the store holds the toolkit already. */
    static boolean isSeeded(Store store) {
        for (AbstractPO<?> po : store.findAll(Store.NONE, POType.Project)) {
            if (((Project) po).isSystemData()) {
                return true;
            }
        }
        return false;
    }

    /** Seeds the toolkit and makes the process app's default branch depend on it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    void seed(ID<POType.Branch> dependentBranchId) {
        ID<POType.Project> projectId = store.newId(POType.Project);
        ID<POType.Branch> branchId = store.newId(POType.Branch);
        ID<POType.Snapshot> snapshotId = store.newId(POType.Snapshot);

        Project project = new Project();
        project.setId(projectId);
        project.setName("System Data");
        project.setShortName(SHORT_NAME);
        project.setIsToolkit(true);
        project.setIsSystem(true);
        save(Store.NONE, VersioningContext.none(), project);
        // every user may read the toolkit, as every process app may use it
        for (String user : server.userNames()) {
            save(Store.NONE, VersioningContext.none(), AuthorizationServiceBean.entry(projectId, server.userId(user), TWPermission.READ));
        }

        Branch branch = new Branch();
        branch.setId(branchId);
        branch.setName("Main");
        branch.setAcronym("Main");
        branch.setIsDefault(true);
        branch.setProjectId(projectId);
        branch.setTipSnapshotId(snapshotId);
        branch.setTipSeqNum(1);
        save(Store.NONE, VersioningContext.none(), branch);

        Snapshot snapshot = new Snapshot();
        snapshot.setId(snapshotId);
        snapshot.setBranchId(branchId);
        snapshot.setProjectId(projectId);
        snapshot.setName("1.0");
        snapshot.setAcronym("1.0");
        snapshot.setSeqNum(1);
        save(Store.NONE, VersioningContext.none(), snapshot);

        bucket = ID.getUUID(branchId);
        context = VersioningContext.forSnapshot(snapshotId, branchId);
        TWClass string = simpleType("String", ValidatorConfigData.TYPE_STRING);
        simpleType("Integer", ValidatorConfigData.TYPE_INTEGER);
        simpleType("Decimal", ValidatorConfigData.TYPE_DECIMAL);
        simpleType("Date", ValidatorConfigData.TYPE_DATE);
        simpleType("Boolean", ValidatorConfigData.TYPE_BOOLEAN);
        twClass("ANY", TWClass.ANY_TYPE);
        twClass("XMLDocument", TWClass.SYSTEM_CLASS_TYPE);
        twClass("XMLElement", TWClass.SYSTEM_CLASS_TYPE);
        twClass("XMLNodeList", TWClass.SYSTEM_CLASS_TYPE);
        Reference<POType.TWClass> stringRef = Reference.getLocalReference(string.getId());
        TWClass pair = new TWClass();
        pair.setType(TWClass.COMPLEX_TYPE);
        for (String name : new String[] {"name", "value"}) {
            TWClassProperty property = pair.getDefinition().addProperty(name);
            property.setClassRef(stringRef);
        }
        item(pair, "NameValuePair");
        twClass("BPMBOSaveFailedError", TWClass.COMPLEX_TYPE);

        Participant system = new Participant();
        system.setDefinitionType(Integer.valueOf(Participant.PARTICIPANT_TYPE_SYSTEM));
        item(system, "System");
        item(new Participant(), "All Users");

        service("Default Human Service", TWProcess.ServiceType.HUMAN);
        service("Default System Service", TWProcess.ServiceType.BACKGROUND);

        ConnectorDef sql = new ConnectorDef();
        sql.setConnectorType(ConnectorDef.CONNECTOR_TYPE_REFLECTION);
        item(sql, "SQL Execute");

        layout("CoachDesigner", null);
        layout("Default ScoreBoard Layout", "scoreboard");
        layout("Stock Bar Chart", "chart");

        // the system metrics that a new SLA's condition and the optimizer look up by GUID: clock times, kept for
        // activities with the default settings (a min/expected/max threshold, expected 0 without bounds, as the
        // optimizer reads an expected time from each threshold it finds) that a KPI added to an activity starts from
        metric("Total Time (Clock)", "guid:0daab08e2712fc36:160c21a:110e190354b:-7ff5");
        metric("Execution Time (Clock)", "guid:0daab08e2712fc36:160c21a:110e190354b:-7ffe");
        metric("Wait Time (Clock)", "guid:0daab08e2712fc36:160c21a:110e190354b:-7ffc");

        depend(dependentBranchId, snapshotId);
    }

    /** Makes a process app's branch depend on the toolkit's snapshot, as the seeded one does. */
    void depend(ID<POType.Branch> dependentBranchId) {
        for (AbstractPO<?> po : store.findAll(Store.NONE, POType.Branch)) {
            Project project = (Project) store.find(Store.NONE, ((Branch) po).getProjectId());
            if (project != null && project.isSystemData()) {
                depend(dependentBranchId, ((Branch) po).getTipSnapshotId());
            }
        }
    }

    private void depend(ID<POType.Branch> dependentBranchId, ID<POType.Snapshot> snapshotId) {
        Branch dependent = (Branch) store.find(Store.NONE, dependentBranchId);
        ProjectDependency dependency = new ProjectDependency();
        dependency.setTarget(VersioningContext.forSnapshot(snapshotId));
        dependency.setName(SHORT_NAME);
        dependency.setIsActive(true);
        dependency.setIsSystem(true);
        dependency.setLatestSnapshotSeqNum(1);
        save(ID.getUUID(dependentBranchId), VersioningContext.forSnapshot(dependent.getTipSnapshotId(), dependentBranchId), dependency);
    }

    private TWClass simpleType(String name, int type) {
        TWClass twClass = new TWClass();
        twClass.setType(TWClass.SIMPLE_TYPE);
        twClass.getDefinition().setValidator(new ValidatorData(new ValidatorConfigData(type)));
        return item(twClass, name);
    }

    private TWClass twClass(String name, BigDecimal type) {
        TWClass twClass = new TWClass();
        twClass.setType(type);
        return item(twClass, name);
    }

    private void service(String name, TWProcess.ServiceType type) {
        TWProcess process = new TWProcess();
        process.setProcessType(type.getType());
        item(process, name);
    }

    private void metric(String name, String guid) {
        Metric clock = new Metric();
        clock.setName(name);
        clock.setGuid(guid);
        clock.setUnit(Integer.valueOf(MetricRuntime.UNIT_TIME));
        clock.setXmlData("<metric><itemTypeConfiguration itemType=\"4\"><defaultSettings>"
            + "<threshold type=\"1\" expected=\"0\"/></defaultSettings></itemTypeConfiguration></metric>");
        save(bucket, context, clock);
    }

    private void layout(String name, String type) {
        Layout layout = new Layout();
        layout.setType(type);
        item(layout, name);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private <P extends AbstractPO> P item(P po, String name) {
        ((NamedPO) po).setName(name);
        if (po instanceof TWClass) {
            ((TWClass) po).setIsSystem(true);
        }
        ((POWithGUID) po).setGuid(GUID.generateGUID());
        save(bucket, context, po);
        return po;
    }

    @SuppressWarnings("rawtypes")
    private void save(String bucket, VersioningContext context, AbstractPO po) {
        store.save(bucket, context, po, author, authorName);
    }
}
