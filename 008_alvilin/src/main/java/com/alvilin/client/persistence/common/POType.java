/*
 * Defines the fixed set of persistent object types as singletons, each registering itself while a
 * static initializer constructs it. Registration puts the type into three lookup maps, keyed by
 * numeric id, by name and by export name. The constructor checks that the id and name are new and
 * inserts under one lock, and every lookup method reads under that same lock. Equality is
 * identity. That stays correct because each id has a single registered instance and readResolve
 * maps a deserialized copy back to it. The cast methods check an ID or Reference against the
 * runtime class of the singleton and return it with that type's own generic parameter.
 */
package com.alvilin.client.persistence.common;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of persistent object types. Every type is a singleton: a nested class that names the
 * type in generic signatures (e.g. <code>ID&lt;POType.TWProcess&gt;</code>) and a static field of the same
 * name that is its only instance (e.g. <code>POType.TWProcess.cast(id)</code>).
 *
 * A type carries a numeric id (used in the external string form of IDs, "1.&lt;uuid&gt;"), a name (used in
 * the display string form of IDs), the element name used for it in export files and the table that
 * holds its rows. Types whose objects are identified by a UUID extend {@link WithUUID}; those identified
 * by a number extend {@link WithNumericID}. Types of library items also implement {@link IsLibraryItem}.
 */
public abstract class POType<T extends POType<T>> implements Serializable {
    private static final long serialVersionUID = 1L;

    // Declared before every type instance, so that the constructors can register into them.
    private static final Map<Integer, POType> byId = new LinkedHashMap<Integer, POType>();
    /**
     * Keyed by the type name, which must also be unique. Lookups are exact string matches, so they
     * are case-sensitive and nothing is trimmed.
     */
    private static final Map<String, POType> byName = new LinkedHashMap<String, POType>();
    /**
     * Keyed by export name. Unlike id and name, a repeated export name is not rejected: a later
     * type with the same export name would replace the earlier entry in this map only, while both
     * stayed in the other two.
     */
    private static final Map<String, POType> byExportName = new LinkedHashMap<String, POType>();

    /**
     * The key in byId, the value hashCode returns, the number getDBValue boxes, and what
     * readResolve uses to find the registered instance again.
     */
    private final int id;
    /**
     * Returned by getName, name(), getExternalTypeName and toString. Nested types that would
     * otherwise repeat a name are registered under a prefixed one, e.g. "PerfTask" for Perf.Task
     * beside "Task".
     */
    private final String name;
    /**
     * The only key fromExportName accepts; for most types it is the name with a lower-case first
     * letter, but not for all, e.g. IC and UCA.
     */
    private final String exportName;
    /**
     * Stored and returned by getTableName only; this class never looks a type up by it.
     */
    private final String tableName;

    /**
     * Registration is a side effect of construction, so a second instance with a used id or name
     * fails. Every instance is built in a static initializer, so such a failure surfaces as an
     * ExceptionInInitializerError that leaves the class unusable, not as a plain
     * IllegalStateException to some caller.
     */
    protected POType(int id, String name, String exportName, String tableName) {
        this.id = id;
        this.name = name;
        this.exportName = exportName;
        this.tableName = tableName;
        // Check and all three insertions happen under one lock, so a concurrent lookup never sees
        // a type in byId that is not yet in byName or byExportName.
        synchronized (byId) {
            // Only id and name are tested, with the int id boxed for the lookup. For example, a
            // new type built with id 25 would find BPD already present and throw before any map
            // changed, so the maps stay consistent with each other.
            if (byId.containsKey(id) || byName.containsKey(name))
                throw new IllegalStateException("Duplicate POType " + id + " " + name);
            byId.put(id, this);
            byName.put(name, this);
            byExportName.put(exportName, this);
        }
    }

    /** Marks the types whose objects are library items. */
    public interface IsLibraryItem {
    }

    /** A type whose objects are identified by a UUID. */
    public static abstract class WithUUID<T extends WithUUID<T>> extends POType<T> {
        private static final long serialVersionUID = 1L;

        /**
         * Passes all four values through unchanged; extending WithUUID adds no state or behaviour,
         * only a class relation that instanceof checks and generic bounds can use.
         */
        protected WithUUID(int id, String name, String exportName, String tableName) {
            super(id, name, exportName, tableName);
        }
    }

    /** A type whose objects are identified by a number. */
    public static abstract class WithNumericID<T extends WithNumericID<T>> extends POType<T> {
        private static final long serialVersionUID = 1L;

        /**
         * Adds nothing either. Priority, the Perf types and several others are numeric-ID types,
         * while every type here that implements IsLibraryItem is a UUID type.
         */
        protected WithNumericID(int id, String name, String exportName, String tableName) {
            super(id, name, exportName, tableName);
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same string as getName and toString.
     */
    public String name() {
        return name;
    }

    /** The name under which the type is known outside the persistence layer (e.g. to editor extensions). */
    public String getExternalTypeName() {
        // Returns the registered name itself, which is not always the class's simple name: for
        // Component.TrackingPoint it is "ComponentTrackingPoint".
        return name;
    }

    public String getExportName() {
        return exportName;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Decided by the marker interface alone. BPD gives true, while Priority, Branch and every
     * Component kind give false, since none of them implements IsLibraryItem.
     */
    public boolean isLibraryItem() {
        return this instanceof IsLibraryItem;
    }

    /**
     * Checks that the ID is of this type (or of a subtype, for the component types) and returns it typed.
     * A null ID gives null.
     */
    @SuppressWarnings("unchecked")
    public ID<T> cast(ID<?> id) {
        // getClass() is the runtime class of this singleton. A final type such as BPD therefore
        // accepts only IDs whose type is BPD, while the base Component instance, whose class is
        // the supertype of every kind, accepts the ID of a Coach or a Script alike. A null ID
        // skips the test and comes back as null.
        if (id != null && !getClass().isInstance(id.getType()))
            throw new ClassCastException(id + " is not an ID of type " + name);
        // Unchecked, but it holds after the test above: the ID's type is an instance of this
        // singleton's class, which is the T of this POType.
        return (ID<T>) id;
    }

    @SuppressWarnings("unchecked")
    public Reference<T> cast(Reference<?> ref) {
        // Same rule as the ID overload, applied to the reference's type. The message names the
        // reference by its external string.
        if (ref != null && !getClass().isInstance(ref.getType()))
            throw new ClassCastException(Reference.toExternalString(ref) + " is not a reference to type " + name);
        return (Reference<T>) ref;
    }

    /**
     * Throws instead of returning null, so callers need no null check. For example, fromID(2065)
     * fails with an IllegalArgumentException, because no type in this file is built with 2065.
     */
    public static POType fromID(int id) {
        POType type;
        // Only the map read is locked. The null check and throw run outside the lock, which is
        // enough because the shown code never removes an entry.
        synchronized (byId) {
            type = byId.get(id);
        }
        if (type == null)
            throw new IllegalArgumentException("Unknown POType id " + id);
        return type;
    }

    /**
     * Exact match on the registered name: fromName("BPD") returns the BPD type, while
     * fromName("bpd") throws, even though "bpd" is BPD's export name.
     */
    public static POType fromName(String name) {
        POType type;
        synchronized (byId) {
            type = byName.get(name);
        }
        if (type == null)
            throw new IllegalArgumentException("Unknown POType name " + name);
        return type;
    }

    /**
     * @return the type exported under the given element name, or null if none is
     */
    public static POType fromExportName(String exportName) {
        // Unlike fromID and fromName, an unknown export name gives null, so callers must check.
        // For example, "underCoverAgent" gives the UCA type, while "UCA" gives null.
        synchronized (byId) {
            return byExportName.get(exportName);
        }
    }

    /**
     * The values are copied under the lock and then wrapped unmodifiable. Iterating the result is
     * unaffected by later registrations, and it cannot be used to change the registry.
     */
    public static Collection<POType> allTypes() {
        synchronized (byId) {
            return Collections.unmodifiableCollection(new java.util.ArrayList<POType>(byId.values()));
        }
    }

    /** The value under which a type is stored in the database: its numeric id. */
    public static Integer getDBValue(POType type) {
        // A null type gives a null column value instead of failing; BPD gives 25 and
        // Component.Coach gives 158.
        return type == null ? null : Integer.valueOf(type.getId());
    }

    /** Keeps every type a singleton across serialization. */
    protected Object readResolve() throws ObjectStreamException {
        // Deserialization first builds a fresh object holding the stored id. Returning the
        // registered instance in its place keeps identity equality working across streams. Being
        // protected, this method also applies to every nested type class, since none overrides it.
        // A stream carrying an id that this JVM does not register makes fromID throw
        // IllegalArgumentException out of the read.
        return fromID(id);
    }

    @Override
    public final boolean equals(Object o) {
        // Identity is enough because each id has exactly one registered instance and readResolve
        // keeps that true across serialization. Being final, no nested type can change it.
        return this == o;
    }

    @Override
    public final int hashCode() {
        // Consistent with identity equality because ids are unique; e.g. BPD hashes to 25 and
        // Project to 2066.
        return id;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Pattern used by every type below: a final nested class with a private constructor. Its only
     * instance is the static field that follows, and that field's initializer runs once, during
     * POType's class initialization, registering the type. TWProcess is a UUID-identified library
     * item with id 1.
     */
    public static final class TWProcess extends WithUUID<TWProcess> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Arguments are, in order: numeric id, name, export name and table name.
         */
        private TWProcess() { super(1, "TWProcess", "process", "LSW_TW_PROCESS"); }
    }
    /**
     * Static fields initialize in textual order, so this one runs after the three maps exist and
     * before the later types register.
     */
    public static final TWProcess TWProcess = new TWProcess();

    public static final class TWClass extends WithUUID<TWClass> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Ids are not assigned in declaration order: TWClass takes 12 here, while AlertType,
         * declared later, takes 2. Uniqueness is the only rule enforced.
         */
        private TWClass() { super(12, "TWClass", "twClass", "LSW_TW_CLASS"); }
    }
    public static final TWClass TWClass = new TWClass();

    public static final class TrackingGroup extends WithUUID<TrackingGroup> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * "TrackingGroup" is registered here, so the performance tracking group in Perf must use
         * another name ("PerfTrackingGroup"), or the duplicate-name test in the constructor would
         * fail.
         */
        private TrackingGroup() { super(14, "TrackingGroup", "trackingGroup", "LSW_TRACKING_GROUP"); }
    }
    public static final TrackingGroup TrackingGroup = new TrackingGroup();

    public static final class BPD extends WithUUID<BPD> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * With id 25, the external string of a BPD's ID starts with "25." in the form given in the
         * class comment. LibraryNLS therefore looks up a BPD's translated name under a key that
         * starts with "25." and ends with ".name".
         */
        private BPD() { super(25, "BPD", "bpd", "LSW_BPD"); }
    }
    public static final BPD BPD = new BPD();

    public static final class Priority extends WithNumericID<Priority> {
        private static final long serialVersionUID = 1L;
        /**
         * The first numeric-ID type declared. It is not a library item, so isLibraryItem gives
         * false, and cast accepts only IDs whose type is exactly Priority.
         */
        private Priority() { super(30, "Priority", "priority", "LSW_PRIORITY"); }
    }
    public static final Priority Priority = new Priority();

    public static final class Branch extends WithUUID<Branch> {
        private static final long serialVersionUID = 1L;
        /**
         * Ids above 2000 are allowed: only uniqueness is checked, so Branch (2063), Snapshot
         * (2064) and Project (2066) sit beside the small numbers, and getDBValue stores them as
         * they are.
         */
        private Branch() { super(2063, "Branch", "branch", "LSW_BRANCH"); }
    }
    public static final Branch Branch = new Branch();

    public static final class Snapshot extends WithUUID<Snapshot> {
        private static final long serialVersionUID = 1L;
        /**
         * "Snapshot" is registered here, so Perf.Snapshot uses "PerfSnapshot" with id 190.
         */
        private Snapshot() { super(2064, "Snapshot", "snapshot", "LSW_SNAPSHOT"); }
    }
    public static final Snapshot Snapshot = new Snapshot();

    public static final class Project extends WithUUID<Project> {
        private static final long serialVersionUID = 1L;
        private Project() { super(2066, "Project", "project", "LSW_PROJECT"); }
    }
    public static final Project Project = new Project();

    public static final class AlertType extends WithUUID<AlertType> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Id 2 is lower than TWClass's 12, yet allTypes lists AlertType ninth, after the eight
         * types declared before it, because byId keeps insertion order.
         */
        private AlertType() { super(2, "AlertType", "alertType", "LSW_ALERT_TYPE"); }
    }
    public static final AlertType AlertType = new AlertType();

    public static final class AppContributor extends WithUUID<AppContributor> {
        private static final long serialVersionUID = 1L;
        /**
         * Not a library item although it is UUID-identified; being UUID-based and being a library
         * item are independent, as this type and Priority show from opposite sides.
         */
        private AppContributor() { super(3, "AppContributor", "appContributor", "LSW_APP_CONTRIBUTOR"); }
    }
    public static final AppContributor AppContributor = new AppContributor();

    public static final class Artifact extends WithUUID<Artifact> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private Artifact() { super(4, "Artifact", "artifact", "LSW_ARTIFACT"); }
    }
    public static final Artifact Artifact = new Artifact();

    public static final class BPDActivityInstance extends WithNumericID<BPDActivityInstance> {
        private static final long serialVersionUID = 1L;
        /**
         * A numeric-ID, non-library type. Its final class means cast accepts only IDs of exactly
         * this type, not of any related BPD type.
         */
        private BPDActivityInstance() { super(5, "BPDActivityInstance", "bpdActivityInstance", "LSW_BPD_ACTIVITY_INSTANCE"); }
    }
    public static final BPDActivityInstance BPDActivityInstance = new BPDActivityInstance();

    public static final class BPDArtifactReference extends WithUUID<BPDArtifactReference> {
        private static final long serialVersionUID = 1L;
        private BPDArtifactReference() { super(6, "BPDArtifactReference", "bpdArtifactReference", "LSW_BPD_ARTIFACT_REFERENCE"); }
    }
    public static final BPDArtifactReference BPDArtifactReference = new BPDArtifactReference();

    public static final class BPDInstance extends WithNumericID<BPDInstance> {
        private static final long serialVersionUID = 1L;
        /**
         * Numeric-ID type with id 7. getDBValue stores 7 for it, and fromID(7) returns this same
         * instance after deserialization too.
         */
        private BPDInstance() { super(7, "BPDInstance", "bpdInstance", "LSW_BPD_INSTANCE"); }
    }
    public static final BPDInstance BPDInstance = new BPDInstance();

    public static final class BPDInstanceCorrelation extends WithNumericID<BPDInstanceCorrelation> {
        private static final long serialVersionUID = 1L;
        private BPDInstanceCorrelation() { super(8, "BPDInstanceCorrelation", "bpdInstanceCorrelation", "LSW_BPD_INSTANCE_CORRELATION"); }
    }
    public static final BPDInstanceCorrelation BPDInstanceCorrelation = new BPDInstanceCorrelation();

    public static final class BPDInstanceData extends WithNumericID<BPDInstanceData> {
        private static final long serialVersionUID = 1L;
        private BPDInstanceData() { super(9, "BPDInstanceData", "bpdInstanceData", "LSW_BPD_INSTANCE_DATA"); }
    }
    public static final BPDInstanceData BPDInstanceData = new BPDInstanceData();

    public static final class BPDInstanceExtData extends WithNumericID<BPDInstanceExtData> {
        private static final long serialVersionUID = 1L;
        private BPDInstanceExtData() { super(10, "BPDInstanceExtData", "bpdInstanceExtData", "LSW_BPD_INSTANCE_EXT_DATA"); }
    }
    public static final BPDInstanceExtData BPDInstanceExtData = new BPDInstanceExtData();

    public static final class BPDInstanceMeasures extends WithNumericID<BPDInstanceMeasures> {
        private static final long serialVersionUID = 1L;
        private BPDInstanceMeasures() { super(11, "BPDInstanceMeasures", "bpdInstanceMeasures", "LSW_BPD_INSTANCE_MEASURES"); }
    }
    public static final BPDInstanceMeasures BPDInstanceMeasures = new BPDInstanceMeasures();

    public static final class BPDResourceLink extends WithUUID<BPDResourceLink> {
        private static final long serialVersionUID = 1L;
        /**
         * UUID type with id 13, declared after ids 5 to 11. Declaration position decides where it
         * appears in allTypes; the number does not.
         */
        private BPDResourceLink() { super(13, "BPDResourceLink", "bpdResourceLink", "LSW_BPD_RESOURCE_LINK"); }
    }
    public static final BPDResourceLink BPDResourceLink = new BPDResourceLink();

    public static final class BPDSoapHeader extends WithNumericID<BPDSoapHeader> {
        private static final long serialVersionUID = 1L;
        private BPDSoapHeader() { super(15, "BPDSoapHeader", "bpdSoapHeader", "LSW_BPD_SOAP_HEADER"); }
    }
    public static final BPDSoapHeader BPDSoapHeader = new BPDSoapHeader();

    public static final class BPMAsset extends WithUUID<BPMAsset> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private BPMAsset() { super(16, "BPMAsset", "bpmAsset", "LSW_BPM_ASSET"); }
    }
    public static final BPMAsset BPMAsset = new BPMAsset();

    public static final class BPMSnapshotStatus extends WithUUID<BPMSnapshotStatus> {
        private static final long serialVersionUID = 1L;
        private BPMSnapshotStatus() { super(17, "BPMSnapshotStatus", "bpmSnapshotStatus", "LSW_BPM_SNAPSHOT_STATUS"); }
    }
    public static final BPMSnapshotStatus BPMSnapshotStatus = new BPMSnapshotStatus();

    public static final class BlueprintSubscription extends WithUUID<BlueprintSubscription> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Library item with id 18, so isLibraryItem is true, although its export name
         * "blueprintSubscription" is unrelated to that check.
         */
        private BlueprintSubscription() { super(18, "BlueprintSubscription", "blueprintSubscription", "LSW_BLUEPRINT_SUBSCRIPTION"); }
    }
    public static final BlueprintSubscription BlueprintSubscription = new BlueprintSubscription();

    public static final class BpdEvent extends WithUUID<BpdEvent> {
        private static final long serialVersionUID = 1L;
        private BpdEvent() { super(19, "BpdEvent", "bpdEvent", "LSW_BPD_EVENT"); }
    }
    public static final BpdEvent BpdEvent = new BpdEvent();

    public static final class BpdParameter extends WithUUID<BpdParameter> {
        private static final long serialVersionUID = 1L;
        private BpdParameter() { super(20, "BpdParameter", "bpdParameter", "LSW_BPD_PARAMETER"); }
    }
    public static final BpdParameter BpdParameter = new BpdParameter();

    public static final class BpmEvent extends WithUUID<BpmEvent> {
        private static final long serialVersionUID = 1L;
        private BpmEvent() { super(21, "BpmEvent", "bpmEvent", "LSW_BPM_EVENT"); }
    }
    public static final BpmEvent BpmEvent = new BpmEvent();

    public static final class Breakpoint extends WithUUID<Breakpoint> {
        private static final long serialVersionUID = 1L;
        private Breakpoint() { super(22, "Breakpoint", "breakpoint", "LSW_BREAKPOINT"); }
    }
    public static final Breakpoint Breakpoint = new Breakpoint();

    public static final class CapabilityType extends WithUUID<CapabilityType> {
        private static final long serialVersionUID = 1L;
        private CapabilityType() { super(23, "CapabilityType", "capabilityType", "LSW_CAPABILITY_TYPE"); }
    }
    public static final CapabilityType CapabilityType = new CapabilityType();

    public static final class CaseProperty extends WithUUID<CaseProperty> {
        private static final long serialVersionUID = 1L;
        private CaseProperty() { super(24, "CaseProperty", "caseProperty", "LSW_CASE_PROPERTY"); }
    }
    public static final CaseProperty CaseProperty = new CaseProperty();

    public static final class ClassArtifactReference extends WithUUID<ClassArtifactReference> {
        private static final long serialVersionUID = 1L;
        private ClassArtifactReference() { super(26, "ClassArtifactReference", "classArtifactReference", "LSW_CLASS_ARTIFACT_REFERENCE"); }
    }
    public static final ClassArtifactReference ClassArtifactReference = new ClassArtifactReference();

    public static final class CoachView extends WithUUID<CoachView> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * CoachView is a library item, while the CoachView types declared after it (AMD
         * dependency, binding type and the rest) are not, since only this class implements
         * IsLibraryItem.
         */
        private CoachView() { super(27, "CoachView", "coachView", "LSW_COACH_VIEW"); }
    }
    public static final CoachView CoachView = new CoachView();

    public static final class CoachViewAMDDependency extends WithUUID<CoachViewAMDDependency> {
        private static final long serialVersionUID = 1L;
        private CoachViewAMDDependency() { super(28, "CoachViewAMDDependency", "coachViewAMDDependency", "LSW_COACH_VIEW_AMD_DEPENDENCY"); }
    }
    public static final CoachViewAMDDependency CoachViewAMDDependency = new CoachViewAMDDependency();

    public static final class CoachViewBindingType extends WithUUID<CoachViewBindingType> {
        private static final long serialVersionUID = 1L;
        private CoachViewBindingType() { super(29, "CoachViewBindingType", "coachViewBindingType", "LSW_COACH_VIEW_BINDING_TYPE"); }
    }
    public static final CoachViewBindingType CoachViewBindingType = new CoachViewBindingType();

    public static final class CoachViewConfigOption extends WithUUID<CoachViewConfigOption> {
        private static final long serialVersionUID = 1L;
        private CoachViewConfigOption() { super(31, "CoachViewConfigOption", "coachViewConfigOption", "LSW_COACH_VIEW_CONFIG_OPTION"); }
    }
    public static final CoachViewConfigOption CoachViewConfigOption = new CoachViewConfigOption();

    public static final class CoachViewDynamicStyle extends WithUUID<CoachViewDynamicStyle> {
        private static final long serialVersionUID = 1L;
        private CoachViewDynamicStyle() { super(32, "CoachViewDynamicStyle", "coachViewDynamicStyle", "LSW_COACH_VIEW_DYNAMIC_STYLE"); }
    }
    public static final CoachViewDynamicStyle CoachViewDynamicStyle = new CoachViewDynamicStyle();

    public static final class CoachViewInlineScript extends WithUUID<CoachViewInlineScript> {
        private static final long serialVersionUID = 1L;
        private CoachViewInlineScript() { super(33, "CoachViewInlineScript", "coachViewInlineScript", "LSW_COACH_VIEW_INLINE_SCRIPT"); }
    }
    public static final CoachViewInlineScript CoachViewInlineScript = new CoachViewInlineScript();

    public static final class CoachViewLocalization extends WithUUID<CoachViewLocalization> {
        private static final long serialVersionUID = 1L;
        private CoachViewLocalization() { super(34, "CoachViewLocalization", "coachViewLocalization", "LSW_COACH_VIEW_LOCALIZATION"); }
    }
    public static final CoachViewLocalization CoachViewLocalization = new CoachViewLocalization();

    public static final class CoachViewResource extends WithUUID<CoachViewResource> {
        private static final long serialVersionUID = 1L;
        private CoachViewResource() { super(35, "CoachViewResource", "coachViewResource", "LSW_COACH_VIEW_RESOURCE"); }
    }
    public static final CoachViewResource CoachViewResource = new CoachViewResource();

    public static final class Connector extends WithUUID<Connector> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private Connector() { super(36, "Connector", "connector", "LSW_CONNECTOR"); }
    }
    public static final Connector Connector = new Connector();

    /**
     * Contribution is a library item; ContributionDependency and ContributionProperty below are
     * plain UUID types, so isLibraryItem separates them.
     */
    public static final class Contribution extends WithUUID<Contribution> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private Contribution() { super(37, "Contribution", "contribution", "LSW_CONTRIBUTION"); }
    }
    public static final Contribution Contribution = new Contribution();

    public static final class ContributionDependency extends WithUUID<ContributionDependency> {
        private static final long serialVersionUID = 1L;
        private ContributionDependency() { super(38, "ContributionDependency", "contributionDependency", "LSW_CONTRIBUTION_DEPENDENCY"); }
    }
    public static final ContributionDependency ContributionDependency = new ContributionDependency();

    public static final class ContributionProperty extends WithUUID<ContributionProperty> {
        private static final long serialVersionUID = 1L;
        private ContributionProperty() { super(39, "ContributionProperty", "contributionProperty", "LSW_CONTRIBUTION_PROPERTY"); }
    }
    public static final ContributionProperty ContributionProperty = new ContributionProperty();

    public static final class Deployment extends WithUUID<Deployment> {
        private static final long serialVersionUID = 1L;
        private Deployment() { super(40, "Deployment", "deployment", "LSW_DEPLOYMENT"); }
    }
    public static final Deployment Deployment = new Deployment();

    public static final class ECMObject extends WithUUID<ECMObject> {
        private static final long serialVersionUID = 1L;
        private ECMObject() { super(41, "ECMObject", "ecmObject", "LSW_ECM_OBJECT"); }
    }
    public static final ECMObject ECMObject = new ECMObject();

    public static final class ESArtifact extends WithUUID<ESArtifact> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private ESArtifact() { super(42, "ESArtifact", "esArtifact", "LSW_ES_ARTIFACT"); }
    }
    public static final ESArtifact ESArtifact = new ESArtifact();

    public static final class ESESArtifactReference extends WithUUID<ESESArtifactReference> {
        private static final long serialVersionUID = 1L;
        private ESESArtifactReference() { super(43, "ESESArtifactReference", "esesArtifactReference", "LSW_ESES_ARTIFACT_REFERENCE"); }
    }
    public static final ESESArtifactReference ESESArtifactReference = new ESESArtifactReference();

    public static final class EnvironmentType extends WithNumericID<EnvironmentType> {
        private static final long serialVersionUID = 1L;
        /**
         * Numeric-ID type with id 44. fromName("EnvironmentType") returns it, and the name differs
         * in case from its export name "environmentType".
         */
        private EnvironmentType() { super(44, "EnvironmentType", "environmentType", "LSW_ENVIRONMENT_TYPE"); }
    }
    public static final EnvironmentType EnvironmentType = new EnvironmentType();

    public static final class EnvironmentVariable extends WithUUID<EnvironmentVariable> {
        private static final long serialVersionUID = 1L;
        private EnvironmentVariable() { super(45, "EnvironmentVariable", "environmentVariable", "LSW_ENVIRONMENT_VARIABLE"); }
    }
    public static final EnvironmentVariable EnvironmentVariable = new EnvironmentVariable();

    public static final class EnvironmentVariableDefault extends WithUUID<EnvironmentVariableDefault> {
        private static final long serialVersionUID = 1L;
        private EnvironmentVariableDefault() { super(46, "EnvironmentVariableDefault", "environmentVariableDefault", "LSW_ENVIRONMENT_VARIABLE_DEFAULT"); }
    }
    public static final EnvironmentVariableDefault EnvironmentVariableDefault = new EnvironmentVariableDefault();

    public static final class EnvironmentVariableSet extends WithUUID<EnvironmentVariableSet> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private EnvironmentVariableSet() { super(47, "EnvironmentVariableSet", "environmentVariableSet", "LSW_ENVIRONMENT_VARIABLE_SET"); }
    }
    public static final EnvironmentVariableSet EnvironmentVariableSet = new EnvironmentVariableSet();

    public static final class EnvironmentVariableType extends WithNumericID<EnvironmentVariableType> {
        private static final long serialVersionUID = 1L;
        private EnvironmentVariableType() { super(48, "EnvironmentVariableType", "environmentVariableType", "LSW_ENVIRONMENT_VARIABLE_TYPE"); }
    }
    public static final EnvironmentVariableType EnvironmentVariableType = new EnvironmentVariableType();

    public static final class EnvironmentVariableValue extends WithUUID<EnvironmentVariableValue> {
        private static final long serialVersionUID = 1L;
        private EnvironmentVariableValue() { super(49, "EnvironmentVariableValue", "environmentVariableValue", "LSW_ENVIRONMENT_VARIABLE_VALUE"); }
    }
    public static final EnvironmentVariableValue EnvironmentVariableValue = new EnvironmentVariableValue();

    public static final class Epv extends WithUUID<Epv> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Library item with id 50. The EpvProcessLink, EpvVar and EpvVarValue types after it are
         * UUID types that are not library items.
         */
        private Epv() { super(50, "Epv", "epv", "LSW_EPV"); }
    }
    public static final Epv Epv = new Epv();

    public static final class EpvProcessLink extends WithUUID<EpvProcessLink> {
        private static final long serialVersionUID = 1L;
        private EpvProcessLink() { super(51, "EpvProcessLink", "epvProcessLink", "LSW_EPV_PROCESS_LINK"); }
    }
    public static final EpvProcessLink EpvProcessLink = new EpvProcessLink();

    public static final class EpvVar extends WithUUID<EpvVar> {
        private static final long serialVersionUID = 1L;
        private EpvVar() { super(52, "EpvVar", "epvVar", "LSW_EPV_VAR"); }
    }
    public static final EpvVar EpvVar = new EpvVar();

    public static final class EpvVarValue extends WithUUID<EpvVarValue> {
        private static final long serialVersionUID = 1L;
        private EpvVarValue() { super(53, "EpvVarValue", "epvVarValue", "LSW_EPV_VAR_VALUE"); }
    }
    public static final EpvVarValue EpvVarValue = new EpvVarValue();

    public static final class EventSubscription extends WithUUID<EventSubscription> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private EventSubscription() { super(54, "EventSubscription", "eventSubscription", "LSW_EVENT_SUBSCRIPTION"); }
    }
    public static final EventSubscription EventSubscription = new EventSubscription();

    public static final class EventSubscriptionType extends WithNumericID<EventSubscriptionType> {
        private static final long serialVersionUID = 1L;
        private EventSubscriptionType() { super(55, "EventSubscriptionType", "eventSubscriptionType", "LSW_EVENT_SUBSCRIPTION_TYPE"); }
    }
    public static final EventSubscriptionType EventSubscriptionType = new EventSubscriptionType();

    public static final class ExtendedProperty extends WithUUID<ExtendedProperty> {
        private static final long serialVersionUID = 1L;
        private ExtendedProperty() { super(56, "ExtendedProperty", "extendedProperty", "LSW_EXTENDED_PROPERTY"); }
    }
    public static final ExtendedProperty ExtendedProperty = new ExtendedProperty();

    public static final class ExtendedPropertySet extends WithUUID<ExtendedPropertySet> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * ExtendedPropertySet is a library item, while ExtendedProperty above is not; the marker
         * is set per class, not inherited by name.
         */
        private ExtendedPropertySet() { super(57, "ExtendedPropertySet", "extendedPropertySet", "LSW_EXTENDED_PROPERTY_SET"); }
    }
    public static final ExtendedPropertySet ExtendedPropertySet = new ExtendedPropertySet();

    public static final class ExternalActivity extends WithUUID<ExternalActivity> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private ExternalActivity() { super(58, "ExternalActivity", "externalActivity", "LSW_EXTERNAL_ACTIVITY"); }
    }
    public static final ExternalActivity ExternalActivity = new ExternalActivity();

    public static final class ExternalActivityAjaxService extends WithUUID<ExternalActivityAjaxService> {
        private static final long serialVersionUID = 1L;
        private ExternalActivityAjaxService() { super(59, "ExternalActivityAjaxService", "externalActivityAjaxService", "LSW_EXTERNAL_ACTIVITY_AJAX_SERVICE"); }
    }
    public static final ExternalActivityAjaxService ExternalActivityAjaxService = new ExternalActivityAjaxService();

    public static final class ExternalActivityParameter extends WithUUID<ExternalActivityParameter> {
        private static final long serialVersionUID = 1L;
        private ExternalActivityParameter() { super(60, "ExternalActivityParameter", "externalActivityParameter", "LSW_EXTERNAL_ACTIVITY_PARAMETER"); }
    }
    public static final ExternalActivityParameter ExternalActivityParameter = new ExternalActivityParameter();

    public static final class ExternalActivityProperty extends WithUUID<ExternalActivityProperty> {
        private static final long serialVersionUID = 1L;
        private ExternalActivityProperty() { super(61, "ExternalActivityProperty", "externalActivityProperty", "LSW_EXTERNAL_ACTIVITY_PROPERTY"); }
    }
    public static final ExternalActivityProperty ExternalActivityProperty = new ExternalActivityProperty();

    public static final class Favorite extends WithUUID<Favorite> {
        private static final long serialVersionUID = 1L;
        private Favorite() { super(62, "Favorite", "favorite", "LSW_FAVORITE"); }
    }
    public static final Favorite Favorite = new Favorite();

    public static final class FavoriteAdditionalInfo extends WithUUID<FavoriteAdditionalInfo> {
        private static final long serialVersionUID = 1L;
        private FavoriteAdditionalInfo() { super(63, "FavoriteAdditionalInfo", "favoriteAdditionalInfo", "LSW_FAVORITE_ADDITIONAL_INFO"); }
    }
    public static final FavoriteAdditionalInfo FavoriteAdditionalInfo = new FavoriteAdditionalInfo();

    public static final class GlobalVariable extends WithUUID<GlobalVariable> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * UUID library item with id 64; cast on it rejects the ID of any other type, library item
         * or not.
         */
        private GlobalVariable() { super(64, "GlobalVariable", "globalVariable", "LSW_GLOBAL_VARIABLE"); }
    }
    public static final GlobalVariable GlobalVariable = new GlobalVariable();

    public static final class GovernanceAssignment extends WithUUID<GovernanceAssignment> {
        private static final long serialVersionUID = 1L;
        private GovernanceAssignment() { super(65, "GovernanceAssignment", "governanceAssignment", "LSW_GOVERNANCE_ASSIGNMENT"); }
    }
    public static final GovernanceAssignment GovernanceAssignment = new GovernanceAssignment();

    public static final class GovernanceEvent extends WithUUID<GovernanceEvent> {
        private static final long serialVersionUID = 1L;
        private GovernanceEvent() { super(66, "GovernanceEvent", "governanceEvent", "LSW_GOVERNANCE_EVENT"); }
    }
    public static final GovernanceEvent GovernanceEvent = new GovernanceEvent();

    public static final class HistoricalScenario extends WithUUID<HistoricalScenario> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private HistoricalScenario() { super(67, "HistoricalScenario", "historicalScenario", "LSW_HISTORICAL_SCENARIO"); }
    }
    public static final HistoricalScenario HistoricalScenario = new HistoricalScenario();

    public static final class HolidaySchedule extends WithUUID<HolidaySchedule> {
        private static final long serialVersionUID = 1L;
        private HolidaySchedule() { super(68, "HolidaySchedule", "holidaySchedule", "LSW_HOLIDAY_SCHEDULE"); }
    }
    public static final HolidaySchedule HolidaySchedule = new HolidaySchedule();

    public static final class IC extends WithUUID<IC> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Export name differs from the type name: fromExportName("integrationComponent") finds IC,
         * while fromName needs "IC" and fromExportName("IC") gives null.
         */
        private IC() { super(69, "IC", "integrationComponent", "LSW_IC"); }
    }
    public static final IC IC = new IC();

    public static final class ICInputProperty extends WithUUID<ICInputProperty> {
        private static final long serialVersionUID = 1L;
        private ICInputProperty() { super(70, "ICInputProperty", "icInputProperty", "LSW_IC_INPUT_PROPERTY"); }
    }
    public static final ICInputProperty ICInputProperty = new ICInputProperty();

    public static final class ICOutputProperty extends WithUUID<ICOutputProperty> {
        private static final long serialVersionUID = 1L;
        private ICOutputProperty() { super(71, "ICOutputProperty", "icOutputProperty", "LSW_IC_OUTPUT_PROPERTY"); }
    }
    public static final ICOutputProperty ICOutputProperty = new ICOutputProperty();

    public static final class InfoPathForm extends WithUUID<InfoPathForm> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Library item with id 72 and export name "infoPathForm"; its export name, name and table
         * name are three independent strings.
         */
        private InfoPathForm() { super(72, "InfoPathForm", "infoPathForm", "LSW_INFO_PATH_FORM"); }
    }
    public static final InfoPathForm InfoPathForm = new InfoPathForm();

    public static final class InstallMessage extends WithUUID<InstallMessage> {
        private static final long serialVersionUID = 1L;
        private InstallMessage() { super(73, "InstallMessage", "installMessage", "LSW_INSTALL_MESSAGE"); }
    }
    public static final InstallMessage InstallMessage = new InstallMessage();

    public static final class Launcher extends WithUUID<Launcher> {
        private static final long serialVersionUID = 1L;
        private Launcher() { super(74, "Launcher", "launcher", "LSW_LAUNCHER"); }
    }
    public static final Launcher Launcher = new Launcher();

    public static final class Layout extends WithUUID<Layout> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private Layout() { super(75, "Layout", "layout", "LSW_LAYOUT"); }
    }
    public static final Layout Layout = new Layout();

    public static final class LayoutParam extends WithUUID<LayoutParam> {
        private static final long serialVersionUID = 1L;
        private LayoutParam() { super(76, "LayoutParam", "layoutParam", "LSW_LAYOUT_PARAM"); }
    }
    public static final LayoutParam LayoutParam = new LayoutParam();

    public static final class ManagedAsset extends WithUUID<ManagedAsset> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private ManagedAsset() { super(77, "ManagedAsset", "managedAsset", "LSW_MANAGED_ASSET"); }
    }
    public static final ManagedAsset ManagedAsset = new ManagedAsset();

    public static final class Metric extends WithUUID<Metric> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private Metric() { super(78, "Metric", "metric", "LSW_METRIC"); }
    }
    public static final Metric Metric = new Metric();

    public static final class MigrationPolicy extends WithUUID<MigrationPolicy> {
        private static final long serialVersionUID = 1L;
        private MigrationPolicy() { super(79, "MigrationPolicy", "migrationPolicy", "LSW_MIGRATION_POLICY"); }
    }
    /**
     * UUID type with id 79 that is not a library item; as with every type here, its table name is
     * stored but never used to look it up.
     */
    public static final MigrationPolicy MigrationPolicy = new MigrationPolicy();

    public static final class MonitorProjectInterchange extends WithUUID<MonitorProjectInterchange> {
        private static final long serialVersionUID = 1L;
        private MonitorProjectInterchange() { super(80, "MonitorProjectInterchange", "monitorProjectInterchange", "LSW_MONITOR_PROJECT_INTERCHANGE"); }
    }
    public static final MonitorProjectInterchange MonitorProjectInterchange = new MonitorProjectInterchange();

    public static final class OSLCProvider extends WithUUID<OSLCProvider> {
        private static final long serialVersionUID = 1L;
        private OSLCProvider() { super(81, "OSLCProvider", "oslcProvider", "LSW_OSLC_PROVIDER"); }
    }
    public static final OSLCProvider OSLCProvider = new OSLCProvider();

    public static final class OrgChart extends WithUUID<OrgChart> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private OrgChart() { super(82, "OrgChart", "orgChart", "LSW_ORG_CHART"); }
    }
    public static final OrgChart OrgChart = new OrgChart();

    public static final class PCIndexAction extends WithUUID<PCIndexAction> {
        private static final long serialVersionUID = 1L;
        private PCIndexAction() { super(83, "PCIndexAction", "pcIndexAction", "LSW_PC_INDEX_ACTION"); }
    }
    public static final PCIndexAction PCIndexAction = new PCIndexAction();

    public static final class PCIndexer extends WithUUID<PCIndexer> {
        private static final long serialVersionUID = 1L;
        private PCIndexer() { super(84, "PCIndexer", "pcIndexer", "LSW_PC_INDEXER"); }
    }
    public static final PCIndexer PCIndexer = new PCIndexer();

    public static final class PCRegistration extends WithUUID<PCRegistration> {
        private static final long serialVersionUID = 1L;
        private PCRegistration() { super(85, "PCRegistration", "pcRegistration", "LSW_PC_REGISTRATION"); }
    }
    public static final PCRegistration PCRegistration = new PCRegistration();

    public static final class ParameterMapping extends WithUUID<ParameterMapping> {
        private static final long serialVersionUID = 1L;
        private ParameterMapping() { super(86, "ParameterMapping", "parameterMapping", "LSW_PARAMETER_MAPPING"); }
    }
    public static final ParameterMapping ParameterMapping = new ParameterMapping();

    public static final class ParameterMappingParent extends WithUUID<ParameterMappingParent> {
        private static final long serialVersionUID = 1L;
        private ParameterMappingParent() { super(87, "ParameterMappingParent", "parameterMappingParent", "LSW_PARAMETER_MAPPING_PARENT"); }
    }
    public static final ParameterMappingParent ParameterMappingParent = new ParameterMappingParent();

    public static final class Participant extends WithUUID<Participant> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Library item with id 88; getDBValue gives 88 for it.
         */
        private Participant() { super(88, "Participant", "participant", "LSW_PARTICIPANT"); }
    }
    public static final Participant Participant = new Participant();

    public static final class ProcessArtifactReference extends WithUUID<ProcessArtifactReference> {
        private static final long serialVersionUID = 1L;
        private ProcessArtifactReference() { super(89, "ProcessArtifactReference", "processArtifactReference", "LSW_PROCESS_ARTIFACT_REFERENCE"); }
    }
    public static final ProcessArtifactReference ProcessArtifactReference = new ProcessArtifactReference();

    public static final class ProcessItem extends WithUUID<ProcessItem> {
        private static final long serialVersionUID = 1L;
        private ProcessItem() { super(90, "ProcessItem", "processItem", "LSW_PROCESS_ITEM"); }
    }
    public static final ProcessItem ProcessItem = new ProcessItem();

    public static final class ProcessItemPrePost extends WithUUID<ProcessItemPrePost> {
        private static final long serialVersionUID = 1L;
        private ProcessItemPrePost() { super(91, "ProcessItemPrePost", "processItemPrePost", "LSW_PROCESS_ITEM_PRE_POST"); }
    }
    public static final ProcessItemPrePost ProcessItemPrePost = new ProcessItemPrePost();

    public static final class ProcessLabel extends WithUUID<ProcessLabel> {
        private static final long serialVersionUID = 1L;
        private ProcessLabel() { super(92, "ProcessLabel", "processLabel", "LSW_PROCESS_LABEL"); }
    }
    public static final ProcessLabel ProcessLabel = new ProcessLabel();

    public static final class ProcessLink extends WithUUID<ProcessLink> {
        private static final long serialVersionUID = 1L;
        private ProcessLink() { super(93, "ProcessLink", "processLink", "LSW_PROCESS_LINK"); }
    }
    public static final ProcessLink ProcessLink = new ProcessLink();

    public static final class ProcessParameter extends WithUUID<ProcessParameter> {
        private static final long serialVersionUID = 1L;
        private ProcessParameter() { super(94, "ProcessParameter", "processParameter", "LSW_PROCESS_PARAMETER"); }
    }
    public static final ProcessParameter ProcessParameter = new ProcessParameter();

    public static final class ProcessVariable extends WithUUID<ProcessVariable> {
        private static final long serialVersionUID = 1L;
        private ProcessVariable() { super(95, "ProcessVariable", "processVariable", "LSW_PROCESS_VARIABLE"); }
    }
    public static final ProcessVariable ProcessVariable = new ProcessVariable();

    public static final class ProjectDefaults extends WithUUID<ProjectDefaults> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private ProjectDefaults() { super(96, "ProjectDefaults", "projectDefaults", "LSW_PROJECT_DEFAULTS"); }
    }
    public static final ProjectDefaults ProjectDefaults = new ProjectDefaults();

    public static final class ProjectDependency extends WithUUID<ProjectDependency> {
        private static final long serialVersionUID = 1L;
        private ProjectDependency() { super(97, "ProjectDependency", "projectDependency", "LSW_PROJECT_DEPENDENCY"); }
    }
    /**
     * DependencyPath holds IDs of this type. When it parses its external string, it passes each
     * part through ProjectDependency.cast, which throws ClassCastException for a part whose type
     * is anything else.
     */
    public static final ProjectDependency ProjectDependency = new ProjectDependency();

    public static final class ProjectSubscribed extends WithUUID<ProjectSubscribed> {
        private static final long serialVersionUID = 1L;
        private ProjectSubscribed() { super(98, "ProjectSubscribed", "projectSubscribed", "LSW_PROJECT_SUBSCRIBED"); }
    }
    public static final ProjectSubscribed ProjectSubscribed = new ProjectSubscribed();

    public static final class ProjectSubscription extends WithUUID<ProjectSubscription> {
        private static final long serialVersionUID = 1L;
        private ProjectSubscription() { super(99, "ProjectSubscription", "projectSubscription", "LSW_PROJECT_SUBSCRIPTION"); }
    }
    public static final ProjectSubscription ProjectSubscription = new ProjectSubscription();

    public static final class ProviderUser extends WithNumericID<ProviderUser> {
        private static final long serialVersionUID = 1L;
        private ProviderUser() { super(100, "ProviderUser", "providerUser", "LSW_PROVIDER_USER"); }
    }
    public static final ProviderUser ProviderUser = new ProviderUser();

    public static final class RTReference extends WithNumericID<RTReference> {
        private static final long serialVersionUID = 1L;
        private RTReference() { super(101, "RTReference", "rtReference", "LSW_RT_REFERENCE"); }
    }
    public static final RTReference RTReference = new RTReference();

    public static final class RefPO extends WithUUID<RefPO> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Library item with id 102; fromExportName("refPO") returns it.
         */
        private RefPO() { super(102, "RefPO", "refPO", "LSW_REF_PO"); }
    }
    public static final RefPO RefPO = new RefPO();

    public static final class Relationship extends WithUUID<Relationship> {
        private static final long serialVersionUID = 1L;
        private Relationship() { super(103, "Relationship", "relationship", "LSW_RELATIONSHIP"); }
    }
    public static final Relationship Relationship = new Relationship();

    public static final class Report extends WithUUID<Report> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Report is a library item; the Report types after it (chart, datasource, the links, page
         * and variable) are not, so isLibraryItem tells the report itself from its parts.
         */
        private Report() { super(104, "Report", "report", "LSW_REPORT"); }
    }
    public static final Report Report = new Report();

    public static final class ReportChart extends WithUUID<ReportChart> {
        private static final long serialVersionUID = 1L;
        private ReportChart() { super(105, "ReportChart", "reportChart", "LSW_REPORT_CHART"); }
    }
    public static final ReportChart ReportChart = new ReportChart();

    public static final class ReportDatasource extends WithUUID<ReportDatasource> {
        private static final long serialVersionUID = 1L;
        private ReportDatasource() { super(106, "ReportDatasource", "reportDatasource", "LSW_REPORT_DATASOURCE"); }
    }
    public static final ReportDatasource ReportDatasource = new ReportDatasource();

    public static final class ReportDatasourceICLink extends WithUUID<ReportDatasourceICLink> {
        private static final long serialVersionUID = 1L;
        private ReportDatasourceICLink() { super(107, "ReportDatasourceICLink", "reportDatasourceICLink", "LSW_REPORT_DATASOURCE_IC_LINK"); }
    }
    public static final ReportDatasourceICLink ReportDatasourceICLink = new ReportDatasourceICLink();

    public static final class ReportDatasourceLayoutLink extends WithUUID<ReportDatasourceLayoutLink> {
        private static final long serialVersionUID = 1L;
        private ReportDatasourceLayoutLink() { super(108, "ReportDatasourceLayoutLink", "reportDatasourceLayoutLink", "LSW_REPORT_DATASOURCE_LAYOUT_LINK"); }
    }
    public static final ReportDatasourceLayoutLink ReportDatasourceLayoutLink = new ReportDatasourceLayoutLink();

    public static final class ReportDatasourceServiceLink extends WithUUID<ReportDatasourceServiceLink> {
        private static final long serialVersionUID = 1L;
        private ReportDatasourceServiceLink() { super(109, "ReportDatasourceServiceLink", "reportDatasourceServiceLink", "LSW_REPORT_DATASOURCE_SERVICE_LINK"); }
    }
    public static final ReportDatasourceServiceLink ReportDatasourceServiceLink = new ReportDatasourceServiceLink();

    public static final class ReportEpvLink extends WithUUID<ReportEpvLink> {
        private static final long serialVersionUID = 1L;
        private ReportEpvLink() { super(110, "ReportEpvLink", "reportEpvLink", "LSW_REPORT_EPV_LINK"); }
    }
    public static final ReportEpvLink ReportEpvLink = new ReportEpvLink();

    public static final class ReportPage extends WithUUID<ReportPage> {
        private static final long serialVersionUID = 1L;
        private ReportPage() { super(111, "ReportPage", "reportPage", "LSW_REPORT_PAGE"); }
    }
    public static final ReportPage ReportPage = new ReportPage();

    public static final class ReportRbgLink extends WithUUID<ReportRbgLink> {
        private static final long serialVersionUID = 1L;
        private ReportRbgLink() { super(112, "ReportRbgLink", "reportRbgLink", "LSW_REPORT_RBG_LINK"); }
    }
    public static final ReportRbgLink ReportRbgLink = new ReportRbgLink();

    public static final class ReportTGLink extends WithUUID<ReportTGLink> {
        private static final long serialVersionUID = 1L;
        private ReportTGLink() { super(113, "ReportTGLink", "reportTGLink", "LSW_REPORT_TG_LINK"); }
    }
    public static final ReportTGLink ReportTGLink = new ReportTGLink();

    public static final class ReportVariable extends WithUUID<ReportVariable> {
        private static final long serialVersionUID = 1L;
        private ReportVariable() { super(114, "ReportVariable", "reportVariable", "LSW_REPORT_VARIABLE"); }
    }
    public static final ReportVariable ReportVariable = new ReportVariable();

    public static final class Repository extends WithUUID<Repository> {
        private static final long serialVersionUID = 1L;
        /**
         * Repository is UUID-identified, while RepositoryLog below is a numeric-ID type; they are
         * separate singletons with ids 115 and 116.
         */
        private Repository() { super(115, "Repository", "repository", "LSW_REPOSITORY"); }
    }
    public static final Repository Repository = new Repository();

    public static final class RepositoryLog extends WithNumericID<RepositoryLog> {
        private static final long serialVersionUID = 1L;
        /**
         * Numeric-ID type with id 116.
         */
        private RepositoryLog() { super(116, "RepositoryLog", "repositoryLog", "LSW_REPOSITORY_LOG"); }
    }
    public static final RepositoryLog RepositoryLog = new RepositoryLog();

    public static final class ResourceBundle extends WithUUID<ResourceBundle> {
        private static final long serialVersionUID = 1L;
        /**
         * Inside POType this nested class hides java.util.ResourceBundle, so code added here that
         * needs the library class must write its qualified name.
         */
        private ResourceBundle() { super(117, "ResourceBundle", "resourceBundle", "LSW_RESOURCE_BUNDLE"); }
    }
    public static final ResourceBundle ResourceBundle = new ResourceBundle();

    public static final class ResourceBundleGroup extends WithUUID<ResourceBundleGroup> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private ResourceBundleGroup() { super(118, "ResourceBundleGroup", "resourceBundleGroup", "LSW_RESOURCE_BUNDLE_GROUP"); }
    }
    public static final ResourceBundleGroup ResourceBundleGroup = new ResourceBundleGroup();

    public static final class ResourceBundleKey extends WithUUID<ResourceBundleKey> {
        private static final long serialVersionUID = 1L;
        private ResourceBundleKey() { super(119, "ResourceBundleKey", "resourceBundleKey", "LSW_RESOURCE_BUNDLE_KEY"); }
    }
    public static final ResourceBundleKey ResourceBundleKey = new ResourceBundleKey();

    public static final class ResourceProcessLink extends WithUUID<ResourceProcessLink> {
        private static final long serialVersionUID = 1L;
        private ResourceProcessLink() { super(120, "ResourceProcessLink", "resourceProcessLink", "LSW_RESOURCE_PROCESS_LINK"); }
    }
    public static final ResourceProcessLink ResourceProcessLink = new ResourceProcessLink();

    public static final class SLA extends WithUUID<SLA> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Library item with id 121 and export name "sla".
         */
        private SLA() { super(121, "SLA", "sla", "LSW_SLA"); }
    }
    public static final SLA SLA = new SLA();

    public static final class SapConnection extends WithUUID<SapConnection> {
        private static final long serialVersionUID = 1L;
        private SapConnection() { super(122, "SapConnection", "sapConnection", "LSW_SAP_CONNECTION"); }
    }
    public static final SapConnection SapConnection = new SapConnection();

    public static final class SavedSearch extends WithUUID<SavedSearch> {
        private static final long serialVersionUID = 1L;
        private SavedSearch() { super(123, "SavedSearch", "savedSearch", "LSW_SAVED_SEARCH"); }
    }
    public static final SavedSearch SavedSearch = new SavedSearch();

    public static final class SavedSearchTeam extends WithUUID<SavedSearchTeam> {
        private static final long serialVersionUID = 1L;
        private SavedSearchTeam() { super(124, "SavedSearchTeam", "savedSearchTeam", "LSW_SAVED_SEARCH_TEAM"); }
    }
    public static final SavedSearchTeam SavedSearchTeam = new SavedSearchTeam();

    public static final class Scoreboard extends WithUUID<Scoreboard> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private Scoreboard() { super(125, "Scoreboard", "scoreboard", "LSW_SCOREBOARD"); }
    }
    public static final Scoreboard Scoreboard = new Scoreboard();

    public static final class ScoreboardReportLink extends WithUUID<ScoreboardReportLink> {
        private static final long serialVersionUID = 1L;
        private ScoreboardReportLink() { super(126, "ScoreboardReportLink", "scoreboardReportLink", "LSW_SCOREBOARD_REPORT_LINK"); }
    }
    public static final ScoreboardReportLink ScoreboardReportLink = new ScoreboardReportLink();

    public static final class Server extends WithUUID<Server> {
        private static final long serialVersionUID = 1L;
        private Server() { super(127, "Server", "server", "LSW_SERVER"); }
    }
    public static final Server Server = new Server();

    public static final class SharedObject extends WithUUID<SharedObject> {
        private static final long serialVersionUID = 1L;
        private SharedObject() { super(128, "SharedObject", "sharedObject", "LSW_SHARED_OBJECT"); }
    }
    public static final SharedObject SharedObject = new SharedObject();

    public static final class SharedObjectInstance extends WithUUID<SharedObjectInstance> {
        private static final long serialVersionUID = 1L;
        private SharedObjectInstance() { super(129, "SharedObjectInstance", "sharedObjectInstance", "LSW_SHARED_OBJECT_INSTANCE"); }
    }
    public static final SharedObjectInstance SharedObjectInstance = new SharedObjectInstance();

    public static final class SharedObjectValue extends WithUUID<SharedObjectValue> {
        private static final long serialVersionUID = 1L;
        private SharedObjectValue() { super(130, "SharedObjectValue", "sharedObjectValue", "LSW_SHARED_OBJECT_VALUE"); }
    }
    public static final SharedObjectValue SharedObjectValue = new SharedObjectValue();

    public static final class SharedToolKitUsage extends WithUUID<SharedToolKitUsage> {
        private static final long serialVersionUID = 1L;
        private SharedToolKitUsage() { super(131, "SharedToolKitUsage", "sharedToolKitUsage", "LSW_SHARED_TOOL_KIT_USAGE"); }
    }
    public static final SharedToolKitUsage SharedToolKitUsage = new SharedToolKitUsage();

    public static final class SimulationScenario extends WithUUID<SimulationScenario> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private SimulationScenario() { super(132, "SimulationScenario", "simulationScenario", "LSW_SIMULATION_SCENARIO"); }
    }
    public static final SimulationScenario SimulationScenario = new SimulationScenario();

    public static final class SmartFolder extends WithUUID<SmartFolder> {
        private static final long serialVersionUID = 1L;
        private SmartFolder() { super(133, "SmartFolder", "smartFolder", "LSW_SMART_FOLDER"); }
    }
    public static final SmartFolder SmartFolder = new SmartFolder();

    public static final class SyncQueue extends WithNumericID<SyncQueue> {
        private static final long serialVersionUID = 1L;
        /**
         * Numeric-ID type with id 134; like every numeric-ID type here, it is not a library item.
         */
        private SyncQueue() { super(134, "SyncQueue", "syncQueue", "LSW_SYNC_QUEUE"); }
    }
    public static final SyncQueue SyncQueue = new SyncQueue();

    public static final class TWAclEntry extends WithNumericID<TWAclEntry> {
        private static final long serialVersionUID = 1L;
        /**
         * Numeric-ID type with id 135.
         */
        private TWAclEntry() { super(135, "TWAclEntry", "twAclEntry", "LSW_TW_ACL_ENTRY"); }
    }
    public static final TWAclEntry TWAclEntry = new TWAclEntry();

    public static final class TWClassExtension extends WithUUID<TWClassExtension> {
        private static final long serialVersionUID = 1L;
        /**
         * Not a library item, unlike TWClass (12); cast on TWClass rejects an ID of this type,
         * because the classes are unrelated final classes.
         */
        private TWClassExtension() { super(136, "TWClassExtension", "twClassExtension", "LSW_TW_CLASS_EXTENSION"); }
    }
    public static final TWClassExtension TWClassExtension = new TWClassExtension();

    public static final class Task extends WithNumericID<Task> {
        private static final long serialVersionUID = 1L;
        /**
         * "Task" is registered here, so Perf.Task uses "PerfTask" with id 193.
         */
        private Task() { super(137, "Task", "task", "LSW_TASK"); }
    }
    public static final Task Task = new Task();

    public static final class TaskMarker extends WithNumericID<TaskMarker> {
        private static final long serialVersionUID = 1L;
        private TaskMarker() { super(138, "TaskMarker", "taskMarker", "LSW_TASK_MARKER"); }
    }
    public static final TaskMarker TaskMarker = new TaskMarker();

    public static final class TaskNarrative extends WithNumericID<TaskNarrative> {
        private static final long serialVersionUID = 1L;
        private TaskNarrative() { super(139, "TaskNarrative", "taskNarrative", "LSW_TASK_NARRATIVE"); }
    }
    public static final TaskNarrative TaskNarrative = new TaskNarrative();

    public static final class TimePeriod extends WithUUID<TimePeriod> {
        private static final long serialVersionUID = 1L;
        private TimePeriod() { super(140, "TimePeriod", "timePeriod", "LSW_TIME_PERIOD"); }
    }
    public static final TimePeriod TimePeriod = new TimePeriod();

    public static final class TimeSchedule extends WithUUID<TimeSchedule> {
        private static final long serialVersionUID = 1L;
        private TimeSchedule() { super(141, "TimeSchedule", "timeSchedule", "LSW_TIME_SCHEDULE"); }
    }
    public static final TimeSchedule TimeSchedule = new TimeSchedule();

    public static final class TimingInterval extends WithUUID<TimingInterval> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * A UUID library item, while Perf.TimingInterval (194, "PerfTimingInterval") is a
         * numeric-ID type.
         */
        private TimingInterval() { super(142, "TimingInterval", "timingInterval", "LSW_TIMING_INTERVAL"); }
    }
    public static final TimingInterval TimingInterval = new TimingInterval();

    public static final class TimingIntervalBound extends WithUUID<TimingIntervalBound> {
        private static final long serialVersionUID = 1L;
        private TimingIntervalBound() { super(143, "TimingIntervalBound", "timingIntervalBound", "LSW_TIMING_INTERVAL_BOUND"); }
    }
    public static final TimingIntervalBound TimingIntervalBound = new TimingIntervalBound();

    public static final class TrackedVariable extends WithUUID<TrackedVariable> {
        private static final long serialVersionUID = 1L;
        private TrackedVariable() { super(144, "TrackedVariable", "trackedVariable", "LSW_TRACKED_VARIABLE"); }
    }
    public static final TrackedVariable TrackedVariable = new TrackedVariable();

    public static final class UCA extends WithUUID<UCA> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * Another type whose export name cannot be derived from its name ("underCoverAgent" for
         * "UCA"). Mapping between the two must go through the registry, not by changing letter
         * case.
         */
        private UCA() { super(145, "UCA", "underCoverAgent", "LSW_UCA"); }
    }
    public static final UCA UCA = new UCA();

    public static final class UCAEventType extends WithNumericID<UCAEventType> {
        private static final long serialVersionUID = 1L;
        /**
         * Numeric-ID type with id 146 that is not a library item, unlike UCA above.
         */
        private UCAEventType() { super(146, "UCAEventType", "ucaEventType", "LSW_UCA_EVENT_TYPE"); }
    }
    public static final UCAEventType UCAEventType = new UCAEventType();

    public static final class UCAParam extends WithUUID<UCAParam> {
        private static final long serialVersionUID = 1L;
        private UCAParam() { super(147, "UCAParam", "ucaParam", "LSW_UCA_PARAM"); }
    }
    public static final UCAParam UCAParam = new UCAParam();

    public static final class UITheme extends WithUUID<UITheme> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private UITheme() { super(148, "UITheme", "uiTheme", "LSW_UI_THEME"); }
    }
    public static final UITheme UITheme = new UITheme();

    public static final class Unknown extends WithUUID<Unknown> {
        private static final long serialVersionUID = 1L;
        /**
         * Registered like any other type, with id 149: fromName("Unknown") returns it, but fromID
         * of an unregistered id still throws rather than falling back to this type.
         */
        private Unknown() { super(149, "Unknown", "unknown", "LSW_UNKNOWN"); }
    }
    public static final Unknown Unknown = new Unknown();

    public static final class User extends WithNumericID<User> {
        private static final long serialVersionUID = 1L;
        /**
         * "User" is registered here, so Perf.User uses "PerfUser" with id 203.
         */
        private User() { super(150, "User", "user", "LSW_USER"); }
    }
    public static final User User = new User();

    public static final class UserAttribute extends WithNumericID<UserAttribute> {
        private static final long serialVersionUID = 1L;
        private UserAttribute() { super(151, "UserAttribute", "userAttribute", "LSW_USER_ATTRIBUTE"); }
    }
    public static final UserAttribute UserAttribute = new UserAttribute();

    public static final class UserAttributeDefinition extends WithUUID<UserAttributeDefinition> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        /**
         * The definition is a library item, while UserAttributeDefinitionValue below is not, so
         * only the definition gives true from isLibraryItem.
         */
        private UserAttributeDefinition() { super(152, "UserAttributeDefinition", "userAttributeDefinition", "LSW_USER_ATTRIBUTE_DEFINITION"); }
    }
    public static final UserAttributeDefinition UserAttributeDefinition = new UserAttributeDefinition();

    public static final class UserAttributeDefinitionValue extends WithUUID<UserAttributeDefinitionValue> {
        private static final long serialVersionUID = 1L;
        private UserAttributeDefinitionValue() { super(153, "UserAttributeDefinitionValue", "userAttributeDefinitionValue", "LSW_USER_ATTRIBUTE_DEFINITION_VALUE"); }
    }
    public static final UserAttributeDefinitionValue UserAttributeDefinitionValue = new UserAttributeDefinitionValue();

    public static final class UserAvatar extends WithUUID<UserAvatar> {
        private static final long serialVersionUID = 1L;
        private UserAvatar() { super(154, "UserAvatar", "userAvatar", "LSW_USER_AVATAR"); }
    }
    public static final UserAvatar UserAvatar = new UserAvatar();

    public static final class UserGroup extends WithNumericID<UserGroup> {
        private static final long serialVersionUID = 1L;
        private UserGroup() { super(155, "UserGroup", "userGroup", "LSW_USER_GROUP"); }
    }
    public static final UserGroup UserGroup = new UserGroup();

    public static final class ServerCapability extends WithUUID<ServerCapability> {
        private static final long serialVersionUID = 1L;
        /**
         * Ids 208 and 209 are the highest below 2000 in this file. A new type must take an id
         * unused anywhere here, Component and Perf included, or class initialization fails.
         */
        private ServerCapability() { super(208, "ServerCapability", "serverCapability", "LSW_SERVER_CAPABILITY"); }
    }
    public static final ServerCapability ServerCapability = new ServerCapability();

    public static final class Installation extends WithUUID<Installation> {
        private static final long serialVersionUID = 1L;
        private Installation() { super(209, "Installation", "installation", "LSW_INSTALLATION"); }
    }
    public static final Installation Installation = new Installation();

    public static final class WebService extends WithUUID<WebService> implements IsLibraryItem {
        private static final long serialVersionUID = 1L;
        private WebService() { super(156, "WebService", "webService", "LSW_WEB_SERVICE"); }
    }
    public static final WebService WebService = new WebService();

    public static final class WebServiceOperation extends WithUUID<WebServiceOperation> {
        private static final long serialVersionUID = 1L;
        /**
         * UUID type with id 157 that is not a library item, unlike WebService above.
         */
        private WebServiceOperation() { super(157, "WebServiceOperation", "webServiceOperation", "LSW_WEB_SERVICE_OPERATION"); }
    }
    public static final WebServiceOperation WebServiceOperation = new WebServiceOperation();

    /**
     * The type of process item components; each kind of component is a subtype of it, so
     * <code>POType.Component.cast</code> accepts the ID of any component.
     */
    public static class Component<T extends Component<T>> extends WithUUID<T> {
        private static final long serialVersionUID = 1L;

        /**
         * Protected, not private, because the nested kinds call it and POType builds the base
         * Component instance directly.
         */
        protected Component(int id, String name, String exportName, String tableName) {
            super(id, name, exportName, tableName);
        }

        /**
         * Each kind's instance is a static field of Component, not of POType. It registers when
         * the Component class initializes, and that initialization is set off by constructing the
         * base Component instance in POType's static initializer.
         */
        public static final class Coach extends Component<Coach> {
            private static final long serialVersionUID = 1L;
            /**
             * Component kinds use ids 158 to 187, then 206 and 207 for the last two; 205 belongs
             * to the base Component instance.
             */
            private Coach() { super(158, "Coach", "coach", "LSW_COACH"); }
        }
        public static final Coach Coach = new Coach();

        public static final class CoachButton extends Component<CoachButton> {
            private static final long serialVersionUID = 1L;
            private CoachButton() { super(159, "CoachButton", "coachButton", "LSW_COACH_BUTTON"); }
        }
        public static final CoachButton CoachButton = new CoachButton();

        public static final class CoachFlow extends Component<CoachFlow> {
            private static final long serialVersionUID = 1L;
            private CoachFlow() { super(160, "CoachFlow", "coachFlow", "LSW_COACH_FLOW"); }
        }
        public static final CoachFlow CoachFlow = new CoachFlow();

        public static final class CoachNG extends Component<CoachNG> {
            private static final long serialVersionUID = 1L;
            private CoachNG() { super(161, "CoachNG", "coachNG", "LSW_COACH_NG"); }
        }
        public static final CoachNG CoachNG = new CoachNG();

        public static final class CoachNGBoundaryEvent extends Component<CoachNGBoundaryEvent> {
            private static final long serialVersionUID = 1L;
            private CoachNGBoundaryEvent() { super(162, "CoachNGBoundaryEvent", "coachNGBoundaryEvent", "LSW_COACH_NG_BOUNDARY_EVENT"); }
        }
        public static final CoachNGBoundaryEvent CoachNGBoundaryEvent = new CoachNGBoundaryEvent();

        public static final class CoachResource extends Component<CoachResource> {
            private static final long serialVersionUID = 1L;
            private CoachResource() { super(163, "CoachResource", "coachResource", "LSW_COACH_RESOURCE"); }
        }
        public static final CoachResource CoachResource = new CoachResource();

        public static final class ECMConnector extends Component<ECMConnector> {
            private static final long serialVersionUID = 1L;
            private ECMConnector() { super(164, "ECMConnector", "ecmConnector", "LSW_ECM_CONNECTOR"); }
        }
        public static final ECMConnector ECMConnector = new ECMConnector();

        public static final class ESConnector extends Component<ESConnector> {
            private static final long serialVersionUID = 1L;
            private ESConnector() { super(165, "ESConnector", "esConnector", "LSW_ES_CONNECTOR"); }
        }
        public static final ESConnector ESConnector = new ESConnector();

        /**
         * Within Component and its nested classes, the simple name Exception means this type and
         * hides java.lang.Exception, so such code must write java.lang.Exception for the library
         * class.
         */
        public static final class Exception extends Component<Exception> {
            private static final long serialVersionUID = 1L;
            private Exception() { super(166, "Exception", "exception", "LSW_EXCEPTION"); }
        }
        public static final Exception Exception = new Exception();

        public static final class ExitPoint extends Component<ExitPoint> {
            private static final long serialVersionUID = 1L;
            private ExitPoint() { super(167, "ExitPoint", "exitPoint", "LSW_EXIT_POINT"); }
        }
        public static final ExitPoint ExitPoint = new ExitPoint();

        public static final class ICMCaseConnector extends Component<ICMCaseConnector> {
            private static final long serialVersionUID = 1L;
            private ICMCaseConnector() { super(168, "ICMCaseConnector", "icmCaseConnector", "LSW_ICM_CASE_CONNECTOR"); }
        }
        public static final ICMCaseConnector ICMCaseConnector = new ICMCaseConnector();

        public static final class ILOGConnector extends Component<ILOGConnector> {
            private static final long serialVersionUID = 1L;
            private ILOGConnector() { super(169, "ILOGConnector", "ilogConnector", "LSW_ILOG_CONNECTOR"); }
        }
        public static final ILOGConnector ILOGConnector = new ILOGConnector();

        public static final class ILOGDecision extends Component<ILOGDecision> {
            private static final long serialVersionUID = 1L;
            private ILOGDecision() { super(170, "ILOGDecision", "ilogDecision", "LSW_ILOG_DECISION"); }
        }
        public static final ILOGDecision ILOGDecision = new ILOGDecision();

        public static final class InvokeUCA extends Component<InvokeUCA> {
            private static final long serialVersionUID = 1L;
            private InvokeUCA() { super(171, "InvokeUCA", "invokeUCA", "LSW_INVOKE_UCA"); }
        }
        public static final InvokeUCA InvokeUCA = new InvokeUCA();

        public static final class JavaConnector extends Component<JavaConnector> {
            private static final long serialVersionUID = 1L;
            private JavaConnector() { super(172, "JavaConnector", "javaConnector", "LSW_JAVA_CONNECTOR"); }
        }
        public static final JavaConnector JavaConnector = new JavaConnector();

        public static final class SCAConnector extends Component<SCAConnector> {
            private static final long serialVersionUID = 1L;
            private SCAConnector() { super(173, "SCAConnector", "scaConnector", "LSW_SCA_CONNECTOR"); }
        }
        public static final SCAConnector SCAConnector = new SCAConnector();

        public static final class SKELConnector extends Component<SKELConnector> {
            private static final long serialVersionUID = 1L;
            private SKELConnector() { super(174, "SKELConnector", "skelConnector", "LSW_SKEL_CONNECTOR"); }
        }
        public static final SKELConnector SKELConnector = new SKELConnector();

        public static final class Script extends Component<Script> {
            private static final long serialVersionUID = 1L;
            private Script() { super(175, "Script", "script", "LSW_SCRIPT"); }
        }
        public static final Script Script = new Script();

        public static final class StayOnPage extends Component<StayOnPage> {
            private static final long serialVersionUID = 1L;
            private StayOnPage() { super(176, "StayOnPage", "stayOnPage", "LSW_STAY_ON_PAGE"); }
        }
        public static final StayOnPage StayOnPage = new StayOnPage();

        public static final class Step extends Component<Step> {
            private static final long serialVersionUID = 1L;
            private Step() { super(177, "Step", "step", "LSW_STEP"); }
        }
        public static final Step Step = new Step();

        public static final class SubProcess extends Component<SubProcess> {
            private static final long serialVersionUID = 1L;
            private SubProcess() { super(178, "SubProcess", "subProcess", "LSW_SUB_PROCESS"); }
        }
        public static final SubProcess SubProcess = new SubProcess();

        public static final class Switch extends Component<Switch> {
            private static final long serialVersionUID = 1L;
            /**
             * Registered with export name "switch". As a string, a Java keyword is fine, and
             * fromExportName("switch") returns this kind.
             */
            private Switch() { super(179, "Switch", "switch", "LSW_SWITCH"); }
        }
        public static final Switch Switch = new Switch();

        public static final class SwitchCondition extends Component<SwitchCondition> {
            private static final long serialVersionUID = 1L;
            private SwitchCondition() { super(180, "SwitchCondition", "switchCondition", "LSW_SWITCH_CONDITION"); }
        }
        public static final SwitchCondition SwitchCondition = new SwitchCondition();

        public static final class TaskSender extends Component<TaskSender> {
            private static final long serialVersionUID = 1L;
            private TaskSender() { super(181, "TaskSender", "taskSender", "LSW_TASK_SENDER"); }
        }
        public static final TaskSender TaskSender = new TaskSender();

        public static final class TaskSenderAddr extends Component<TaskSenderAddr> {
            private static final long serialVersionUID = 1L;
            private TaskSenderAddr() { super(182, "TaskSenderAddr", "taskSenderAddr", "LSW_TASK_SENDER_ADDR"); }
        }
        public static final TaskSenderAddr TaskSenderAddr = new TaskSenderAddr();

        public static final class TaskSenderExcludedVar extends Component<TaskSenderExcludedVar> {
            private static final long serialVersionUID = 1L;
            private TaskSenderExcludedVar() { super(183, "TaskSenderExcludedVar", "taskSenderExcludedVar", "LSW_TASK_SENDER_EXCLUDED_VAR"); }
        }
        public static final TaskSenderExcludedVar TaskSenderExcludedVar = new TaskSenderExcludedVar();

        public static final class TaskSenderFile extends Component<TaskSenderFile> {
            private static final long serialVersionUID = 1L;
            private TaskSenderFile() { super(184, "TaskSenderFile", "taskSenderFile", "LSW_TASK_SENDER_FILE"); }
        }
        public static final TaskSenderFile TaskSenderFile = new TaskSenderFile();

        public static final class TrackedVariableUse extends Component<TrackedVariableUse> {
            private static final long serialVersionUID = 1L;
            private TrackedVariableUse() { super(185, "TrackedVariableUse", "trackedVariableUse", "LSW_TRACKED_VARIABLE_USE"); }
        }
        public static final TrackedVariableUse TrackedVariableUse = new TrackedVariableUse();

        public static final class TrackingPoint extends Component<TrackingPoint> {
            private static final long serialVersionUID = 1L;
            /**
             * Registered as "ComponentTrackingPoint", not "TrackingPoint", so it cannot clash with
             * Perf.TrackingPoint's "PerfTrackingPoint"; its export name stays "trackingPoint".
             */
            private TrackingPoint() { super(186, "ComponentTrackingPoint", "trackingPoint", "LSW_TRACKING_POINT"); }
        }
        public static final TrackingPoint TrackingPoint = new TrackingPoint();

        public static final class WSConnector extends Component<WSConnector> {
            private static final long serialVersionUID = 1L;
            private WSConnector() { super(187, "WSConnector", "wsConnector", "LSW_WS_CONNECTOR"); }
        }
        public static final WSConnector WSConnector = new WSConnector();

        public static final class TaskAction extends Component<TaskAction> {
            private static final long serialVersionUID = 1L;
            /**
             * Ids 206 and 207 follow the base Component's 205, even though these classes are
             * declared inside Component.
             */
            private TaskAction() { super(206, "TaskAction", "taskAction", "LSW_TASK_ACTION"); }
        }
        public static final TaskAction TaskAction = new TaskAction();

        public static final class PostponeTaskAction extends Component<PostponeTaskAction> {
            private static final long serialVersionUID = 1L;
            private PostponeTaskAction() { super(207, "PostponeTaskAction", "postponeTaskAction", "LSW_POSTPONE_TASK_ACTION"); }
        }
        public static final PostponeTaskAction PostponeTaskAction = new PostponeTaskAction();

    }
    /**
     * When POType initializes first, constructing this instance initializes the Component class,
     * which registers every nested kind, and then registers the base type with 205. Its class is
     * not final, unlike the class of every other instance here, and that is what lets its cast
     * accept an ID of any kind.
     */
    public static final Component Component = new Component(205, "Component", "component", "LSW_COMPONENT");

    /** The types of the performance data server. */
    public static final class Perf {
        /**
         * Perf only groups the performance types and is never instantiated; it is not a POType
         * itself.
         */
        private Perf() {
        }

        public static final class Column extends WithNumericID<Column> {
            private static final long serialVersionUID = 1L;
            /**
             * Performance type names carry a "Perf" prefix because several would otherwise repeat
             * a name registered above, such as Snapshot, Task, TrackingGroup and User, and the
             * constructor rejects repeated names.
             */
            private Column() { super(188, "PerfColumn", "perfColumn", "LSW_PERF_COLUMN"); }
        }
        /**
         * These instances are static fields of Perf, so they register only when Perf itself
         * initializes, not with POType's own fields.
         */
        public static final Column Column = new Column();

        public static final class LoadTrace extends WithNumericID<LoadTrace> {
            private static final long serialVersionUID = 1L;
            /**
             * The Perf types use ids 188 to 204 in declaration order, all numeric-ID types.
             */
            private LoadTrace() { super(189, "PerfLoadTrace", "perfLoadTrace", "LSW_PERF_LOAD_TRACE"); }
        }
        public static final LoadTrace LoadTrace = new LoadTrace();

        public static final class Snapshot extends WithNumericID<Snapshot> {
            private static final long serialVersionUID = 1L;
            /**
             * Inside Perf the simple name Snapshot means this class, not POType.Snapshot. The same
             * holds for Task, TimingInterval, TimingIntervalBound, TrackingGroup and User.
             */
            private Snapshot() { super(190, "PerfSnapshot", "perfSnapshot", "LSW_PERF_SNAPSHOT"); }
        }
        public static final Snapshot Snapshot = new Snapshot();

        public static final class SystemDefinition extends WithNumericID<SystemDefinition> {
            private static final long serialVersionUID = 1L;
            private SystemDefinition() { super(191, "PerfSystemDefinition", "perfSystemDefinition", "LSW_PERF_SYSTEM_DEFINITION"); }
        }
        public static final SystemDefinition SystemDefinition = new SystemDefinition();

        public static final class Table extends WithNumericID<Table> {
            private static final long serialVersionUID = 1L;
            private Table() { super(192, "PerfTable", "perfTable", "LSW_PERF_TABLE"); }
        }
        public static final Table Table = new Table();

        public static final class Task extends WithNumericID<Task> {
            private static final long serialVersionUID = 1L;
            private Task() { super(193, "PerfTask", "perfTask", "LSW_PERF_TASK"); }
        }
        public static final Task Task = new Task();

        public static final class TimingInterval extends WithNumericID<TimingInterval> {
            private static final long serialVersionUID = 1L;
            private TimingInterval() { super(194, "PerfTimingInterval", "perfTimingInterval", "LSW_PERF_TIMING_INTERVAL"); }
        }
        public static final TimingInterval TimingInterval = new TimingInterval();

        public static final class TimingIntervalBound extends WithNumericID<TimingIntervalBound> {
            private static final long serialVersionUID = 1L;
            /**
             * Numeric-ID counterpart of the UUID type TimingIntervalBound (143), kept apart by id
             * 195 and the name "PerfTimingIntervalBound".
             */
            private TimingIntervalBound() { super(195, "PerfTimingIntervalBound", "perfTimingIntervalBound", "LSW_PERF_TIMING_INTERVAL_BOUND"); }
        }
        public static final TimingIntervalBound TimingIntervalBound = new TimingIntervalBound();

        public static final class TimingIntervalValue extends WithNumericID<TimingIntervalValue> {
            private static final long serialVersionUID = 1L;
            private TimingIntervalValue() { super(196, "PerfTimingIntervalValue", "perfTimingIntervalValue", "LSW_PERF_TIMING_INTERVAL_VALUE"); }
        }
        public static final TimingIntervalValue TimingIntervalValue = new TimingIntervalValue();

        public static final class TrackedField extends WithNumericID<TrackedField> {
            private static final long serialVersionUID = 1L;
            private TrackedField() { super(197, "PerfTrackedField", "perfTrackedField", "LSW_PERF_TRACKED_FIELD"); }
        }
        public static final TrackedField TrackedField = new TrackedField();

        public static final class TrackedFieldUse extends WithNumericID<TrackedFieldUse> {
            private static final long serialVersionUID = 1L;
            private TrackedFieldUse() { super(198, "PerfTrackedFieldUse", "perfTrackedFieldUse", "LSW_PERF_TRACKED_FIELD_USE"); }
        }
        public static final TrackedFieldUse TrackedFieldUse = new TrackedFieldUse();

        public static final class TrackedValue extends WithNumericID<TrackedValue> {
            private static final long serialVersionUID = 1L;
            private TrackedValue() { super(199, "PerfTrackedValue", "perfTrackedValue", "LSW_PERF_TRACKED_VALUE"); }
        }
        public static final TrackedValue TrackedValue = new TrackedValue();

        public static final class TrackingGroup extends WithNumericID<TrackingGroup> {
            private static final long serialVersionUID = 1L;
            private TrackingGroup() { super(200, "PerfTrackingGroup", "perfTrackingGroup", "LSW_PERF_TRACKING_GROUP"); }
        }
        public static final TrackingGroup TrackingGroup = new TrackingGroup();

        public static final class TrackingPoint extends WithNumericID<TrackingPoint> {
            private static final long serialVersionUID = 1L;
            /**
             * Shares its simple class name with Component.TrackingPoint, but they differ in
             * registered name, in id (201 against 186) and in ID kind (numeric against UUID).
             */
            private TrackingPoint() { super(201, "PerfTrackingPoint", "perfTrackingPoint", "LSW_PERF_TRACKING_POINT"); }
        }
        public static final TrackingPoint TrackingPoint = new TrackingPoint();

        public static final class TrackingPointValue extends WithNumericID<TrackingPointValue> {
            private static final long serialVersionUID = 1L;
            private TrackingPointValue() { super(202, "PerfTrackingPointValue", "perfTrackingPointValue", "LSW_PERF_TRACKING_POINT_VALUE"); }
        }
        public static final TrackingPointValue TrackingPointValue = new TrackingPointValue();

        public static final class User extends WithNumericID<User> {
            private static final long serialVersionUID = 1L;
            private User() { super(203, "PerfUser", "perfUser", "LSW_PERF_USER"); }
        }
        public static final User User = new User();

        public static final class View extends WithNumericID<View> {
            private static final long serialVersionUID = 1L;
            private View() { super(204, "PerfView", "perfView", "LSW_PERF_VIEW"); }
        }
        /**
         * Perf.Table is read by PERF_TYPES_LOADED at the end of POType. It is not a compile-time
         * constant, so that read forces Perf to initialize, which registers all seventeen
         * performance types, ids 188 to 204, so fromID and allTypes include them.
         */
        public static final View View = new View();

    }

    // The performance types live in their own class; load them with this one so that fromID and allTypes know them.
    private static final Object PERF_TYPES_LOADED = Perf.Table;
}
