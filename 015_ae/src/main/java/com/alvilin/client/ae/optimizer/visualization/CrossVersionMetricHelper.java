/*
 * Caches per-process metric thresholds and answers threshold, violation and expected-time queries
 * from that cache. Thresholds are cached per snapshot and, when the preference asks for the latest
 * values, also per tip of the snapshot's branch. invalidateCache reads the preference, empties
 * every map and indexes the library's metrics. loadProcessThresholds must then run for a snapshot
 * and process before getThreshold can return anything for them, because the query methods only
 * read the caches. Thresholds come from the process diagram (at a branch tip an unsaved open
 * editor copy is preferred) as one MinExpMaxThreshold per metric and activity, plus one per metric
 * at process level, all held in one shared instance.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.RegistryConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.optimizer.util.BpdHelper;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeMetricElement;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.SnapshotHelper;
import com.alvilin.client.persistence.common.versioning.ReferenceFixerHelper;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.utility.io.IoUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class for helping with metrics across different snapshots; loads metric thresholds
 * for processes per snapshot (and optionally per branch tip) and caches them.
 */
public class CrossVersionMetricHelper
{
    private static final Logger logger = Logger.getLogger(CrossVersionMetricHelper.class);

    /**
     * Metric guid that getExpectedTime uses to look up the execution-time threshold.
     */
    public static final String METRIC_EXEC_TIME_CLOCK = "guid:0daab08e2712fc36:160c21a:110e190354b:-7ffe";
    public static final String METRIC_WAIT_TIME_CLOCK = "guid:0daab08e2712fc36:160c21a:110e190354b:-7ffc";
    public static final String METRIC_TOTAL_TIME_CLOCK = "guid:0daab08e2712fc36:160c21a:110e190354b:-7ff5";

    /**
     * Created eagerly; the private constructor keeps this the only instance, so all callers share
     * the caches below.
     */
    private static CrossVersionMetricHelper instance = new CrossVersionMetricHelper();

    public static CrossVersionMetricHelper getInstance()
    {
        return instance;
    }

    /**
     * Snapshot id, then process guid, then the thresholds built in that snapshot's context.
     */
    private Map<String, Map<String, ThresholdCollection>> infoBySnapshot = CollectionsFactory.newHashMap();
    /**
     * Filled by the metric visitors here and in buildProcessThresholds; read by getMetricElement
     * and getAllMetricElements.
     */
    private Map<String, TWTreeMetricElement> metricElementByTrackingName = CollectionsFactory.newHashMap();
    /**
     * Records the first element seen for each metric id, so a later visit of the same id can be
     * filed under its tracking name.
     */
    private Map<ID<POType.Metric>, TWTreeMetricElement> metricElementById = CollectionsFactory.newHashMap();
    /**
     * Set only in invalidateCache, so it stays false until that method has run once.
     */
    private boolean useLatestThresholds;
    /**
     * May hold a null branch id for a snapshot; containsKey tells that apart from a snapshot not
     * yet looked up.
     */
    private Map<String, ID<POType.Branch>> branchIdBySnapshot = CollectionsFactory.newHashMap();
    /**
     * Branch id, then process guid, then the thresholds built at the tip of that branch.
     */
    private Map<ID<POType.Branch>, Map<String, ThresholdCollection>> infoByBranch = CollectionsFactory.newHashMap();

    private CrossVersionMetricHelper()
    {
    }

    public void invalidateCache(VersioningContext libraryContext)
    {
        // re-read the threshold preference, clear all caches and re-index
        // the metric elements of the library by tracking name
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
        // Any stored value other than "tracked" turns on the branch-tip lookup in
        // loadProcessThresholds and getThreshold.
        useLatestThresholds = !"tracked".equals(store.getString("twpref.optimizer.kpi_thresholds"));
        // Thresholds and branch ids are rebuilt lazily by later loadProcessThresholds calls; only
        // the metric index is rebuilt here.
        infoBySnapshot.clear();
        metricElementByTrackingName.clear();
        metricElementById.clear();
        infoByBranch.clear();
        branchIdBySnapshot.clear();
        ReferenceHelper.breadthFirstSearch( libraryContext, POType.Metric, new ReferenceHelper.ElementPredicate<POType.Metric>()
            {
                @Override
                public boolean visit(DependencyPath path, TWTreeElement<POType.Metric> element)
                {
                    // On the first visit of an id the element is only recorded by id; a tracking
                    // name is mapped once an element with an already recorded id is visited, and
                    // the first mapping for a name is kept.
                    String trackingName = MetricRuntime.getTrackingName(element.getName());
                    if (!metricElementByTrackingName.containsKey(trackingName))
                    {
                        TWTreeElement sameIdElement = metricElementById.get(element.getId());
                        if (sameIdElement != null)
                            metricElementByTrackingName.put(trackingName, (TWTreeMetricElement) sameIdElement);
                        else
                            metricElementById.put(element.getId(), (TWTreeMetricElement)element);
                    }
                    return false;
                }
            } );
    }

    public void loadProcessThresholds(final String snapshotId, final String processGuid)
    {
        // The per-snapshot map is created on demand, so later lookups in getThreshold find it even
        // if the build yields nothing.
        Map<String, ThresholdCollection> thresholdMap = infoBySnapshot.get(snapshotId);
        if (thresholdMap == null)
        {
            thresholdMap = CollectionsFactory.newHashMap();
            infoBySnapshot.put(snapshotId, thresholdMap);
        }
        // this loads thresholds for the BPD/snapshot in question
        if (!thresholdMap.containsKey(processGuid))
        {
            VersioningContext context = VersioningContext.forSnapshot(ID.get(POType.Snapshot, snapshotId));
            thresholdMap.put(processGuid, buildProcessThresholds(context, processGuid));
        }
        // if the "use latest" preference is set, load latest thresholds
        if (useLatestThresholds)
        {
            ID<POType.Branch> branchId = branchIdBySnapshot.get(snapshotId);
            // The branch lookup runs only for snapshots not tried yet; a null result is stored and
            // not retried, while an exception stores nothing, so the next call tries again.
            if (branchId == null && !branchIdBySnapshot.containsKey(snapshotId))
            {
                try
                {
                    branchId = ((SnapshotHelper)Registry.getInstance().getObject(RegistryConstants.SNAPSHOT_HELPER))
                                    .getBranchId(ID.get(POType.Snapshot, snapshotId));
                    branchIdBySnapshot.put(snapshotId, branchId);
                }
                catch (Exception e)
                {
                    logger.warn("Couldn't determine branchId for snapshot " + snapshotId);
                }
            }
            // With no branch id only the snapshot thresholds exist, and getThreshold falls back to
            // them.
            if (branchId != null)
            {
                // thresholdMap now points at the branch map, so the put below fills the branch
                // cache, not the snapshot one.
                thresholdMap = infoByBranch.get(branchId);
                if (thresholdMap == null)
                {
                    thresholdMap = CollectionsFactory.newHashMap();
                    infoByBranch.put(branchId, thresholdMap);
                }
                if (!thresholdMap.containsKey(processGuid))
                {
                    VersioningContext context = VersioningContext.forTipOfBranch(branchId);
                    thresholdMap.put(processGuid, buildProcessThresholds(context, processGuid));
                }
            }
        }
    }

    /**
     * Returns an empty collection when the BPD is not found, does not resolve, or loading fails
     * with a AlraNoException.
     */
    private ThresholdCollection buildProcessThresholds(VersioningContext baseContext, String processGuid)
    {
        // Stays empty on every path that finds no usable process, and is returned as is.
        ThresholdCollection rc = new ThresholdCollection();
        // find the right process by guid
        Reference<POType.BPD> bpdRef = ReferenceHelper.breadthFirstGuidSearch(baseContext, POType.BPD, processGuid);
        // A guid with no match, or a reference that does not resolve to an existing object, yields
        // the empty collection.
        if (bpdRef != null && ReferenceFixerHelper.resolvesToExistingObject(baseContext, bpdRef))
        {
            try
            {
                VersioningContext bpdContext = baseContext;
                // A non-empty dependency path means the process is reached through a dependency,
                // so its metrics are searched from the context the reference resolves to, while
                // the diagram is still loaded through baseContext.
                if (bpdRef.getDependencyPath().length() != 0)
                    bpdContext = Reference.resolve(baseContext, bpdRef).getVersioningContext();

                BPDBusinessProcessDiagramImpl diagram = null;
                // An editor copy is considered only at a branch tip, and only when the library
                // shown is also a tip of the same branch.
                if (baseContext.isTip())
                {
                    // look to see if a dirty editor is open with this process
                    VersioningContext libraryContext = AlraNoLibraryModel.getRepositoryServerNode()
                            .getLibraryVersioningContext();
                    if (libraryContext != null && libraryContext.isTip() && baseContext.getBranchId().equals(libraryContext.getBranchId()))
                    {
                        // One-element array lets the Runnable hand its result back, since the
                        // captured local itself must be final.
                        final BPDBusinessProcessDiagramImpl[] diagramReturn = new BPDBusinessProcessDiagramImpl[1];
                        // syncExec blocks until the UI thread has scanned the open editors, so
                        // diagramReturn is set before it is read below.
                        Display.getDefault().syncExec(new Runnable()
                        {
                            public void run()
                            {
                                for (TWEditor editor : TWEditorsRegistry.getInstance().getAllOpenAlraNoEditors())
                                {
                                    TWLibraryItem item = editor.getEditorLibraryItem();
                                    if (item != null && item.getType().equals(POType.BPD) && editor.isDirty() && item.getTreeElement().getGuid().equals(processGuid))
                                    {
                                        // The first dirty editor for this process wins; cloning by
                                        // serialization keeps the thresholds from sharing the
                                        // editor's live model.
                                        diagramReturn[0] = (BPDBusinessProcessDiagramImpl) IoUtils.cloneBySerialization(((BPDTransferDataHelper)editor.getPO()).getDiagram());
                                        break;
                                    }
                                }
                            }
                        } );
                        diagram = diagramReturn[0];
                    }
                }
                // With no matching dirty editor, or away from a tip, the stored diagram is loaded.
                if (diagram == null)
                    diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(baseContext, bpdRef);

                // get metric descriptions for all metrics visible from the process context
                final Map<Reference<POType.Metric>, TWTreeElement<POType.Metric>> availableMetrics = CollectionsFactory.newHashMap();
                ReferenceHelper.breadthFirstSearch(bpdContext, POType.Metric, new ReferenceHelper.ElementPredicate<POType.Metric>()
                    {
                        @Override
                        public boolean visit(DependencyPath path, TWTreeElement<POType.Metric> element)
                        {
                            // Keys carry the dependency path, so one metric id reached along two
                            // paths gives two entries, both writing the same ThresholdKey below,
                            // where the later put wins.
                            availableMetrics.put(new Reference(path, element.getId()), element);
                            String trackingName = MetricRuntime.getTrackingName(element.getName());
                            if (!metricElementByTrackingName.containsKey(trackingName))
                            {
                                TWTreeElement sameIdElement = metricElementById.get(element.getId());
                                if (sameIdElement != null)
                                    metricElementByTrackingName.put(trackingName, (TWTreeMetricElement) sameIdElement);
                                else
                                    metricElementById.put(element.getId(), (TWTreeMetricElement)element);
                            }
                            return false;
                        }
                    } );

                // run through each activity and populate
                // threshold collection with thresholds for the given metrics and BPMN ids
                List<BPDFlowObjectImpl> flowObjects = BpdHelper.getFlowObjects(diagram);
                // Only activities with metric settings add entries; other flow objects are
                // skipped.
                for (BPDFlowObjectImpl flowObject : flowObjects)
                {
                    BPDFlowComponentModel component = flowObject.getComponent();
                    if (component instanceof BPDActivityImpl)
                    {
                        BPDActivityImpl activity = (BPDActivityImpl) component;
                        MultipleMetricSettings mms = activity.getMetricSettings();
                        if (mms != null)
                        {
                            for (Map.Entry<Reference<POType.Metric>, TWTreeElement<POType.Metric>> entry : availableMetrics.entrySet())
                            {
                                SingleMetricSettings sms = mms.getSettings(entry.getKey());
                                // With no own settings or settings marked as using defaults, the
                                // metric's defaults for this item type are used; if no
                                // configuration exists, sms keeps its earlier value, so
                                // default-marked settings still supply their own threshold.
                                if (sms == null || sms.isUseDefaultThresholds())
                                {
                                    MetricItemTypeConfiguration config = ((TWTreeMetricElement) entry.getValue()).getItemTypeConfiguration(mms.getItemType());
                                    if (config != null)
                                        sms = config.getDefaultSettings();
                                }
                                if (sms != null)
                                {
                                    // Only the threshold at index 1 is read; settings without one
                                    // add nothing for that metric.
                                    MinExpMaxThreshold memThreshold = (MinExpMaxThreshold)sms.getThreshold(1);
                                    if (memThreshold != null)
                                        rc.thresholdsByKey.put(new ThresholdKey(entry.getValue().getGuid(), flowObject.getBpmnId().getObjectId()), memThreshold);
                                }
                            }
                        }
                    }
                }

                // populate threshold collection with the process-level
                // thresholds for the given metrics
                MultipleMetricSettings mms = diagram.getMetricSettings();
                if (mms != null)
                {
                    for (Map.Entry<Reference<POType.Metric>, TWTreeElement<POType.Metric>> entry : availableMetrics.entrySet())
                    {
                        SingleMetricSettings sms = mms.getSettings(entry.getKey());
                        if (sms == null || sms.isUseDefaultThresholds())
                        {
                            MetricItemTypeConfiguration config = ((TWTreeMetricElement) entry.getValue()).getItemTypeConfiguration(mms.getItemType());
                            if (config != null)
                                sms = config.getDefaultSettings();
                        }
                        if (sms != null)
                        {
                            MinExpMaxThreshold memThreshold = (MinExpMaxThreshold)sms.getThreshold(1);
                            if (memThreshold != null)
                                rc.thresholdsByKey.put(new ThresholdKey(entry.getValue().getGuid(), null), memThreshold);
                        }
                    }
                }
            }
            catch (AlraNoException e)
            {
                logger.error("Error loading thresholds", e);
            }
        }
        return rc;
    }

    /**
     * False when no threshold is cached, so an unloaded process never reports a violation.
     */
    public boolean violatesThreshold(String metricGuid, String snapshotId, String processGuid, String flowObjectId, double value)
    {
        MinExpMaxThreshold threshold = getThreshold(metricGuid, snapshotId, processGuid, flowObjectId);
        return threshold != null && threshold.isViolation(value);
    }

    /**
     * Checks the process-level threshold, stored under a null flow object id.
     */
    public boolean violatesThreshold(String metricGuid, String snapshotId, String processGuid, double value)
    {
        return violatesThreshold(metricGuid, snapshotId, processGuid, null, value);
    }

    public MinExpMaxThreshold getThreshold(String metricGuid, String snapshotId, String processGuid, String flowObjectId)
    {
        MinExpMaxThreshold rc = null;
        // The branch tip is checked first, with the snapshot as fallback: if the tip has no entry
        // for metric X on activity A but the snapshot does, the snapshot's threshold is returned.
        if (useLatestThresholds)
        {
            ID<POType.Branch> branchId = branchIdBySnapshot.get(snapshotId);
            Map<String, ThresholdCollection> latestThresholdMap = infoByBranch.get(branchId);
            if (latestThresholdMap != null)
            {
                ThresholdCollection thresholds = latestThresholdMap.get(processGuid);
                if (thresholds != null)
                    rc = thresholds.getThresholdValues(metricGuid, flowObjectId);
            }
        }
        if (rc == null)
        {
            Map<String, ThresholdCollection> thresholdMap = infoBySnapshot.get(snapshotId);
            if (thresholdMap != null)
            {
                ThresholdCollection thresholds = thresholdMap.get(processGuid);
                if (thresholds != null)
                    rc = thresholds.getThresholdValues(metricGuid, flowObjectId);
            }
        }
        return rc;
    }

    public MinExpMaxThreshold getThreshold(String metricGuid, String snapshotId, String processGuid)
    {
        return getThreshold(metricGuid, snapshotId, processGuid, null);
    }

    /**
     * The argument must be a tracking name as produced by MetricRuntime.getTrackingName, since
     * that is the map's key.
     */
    public TWTreeMetricElement getMetricElement(String trackedFieldName)
    {
        return metricElementByTrackingName.get(trackedFieldName);
    }

    public Collection<TWTreeMetricElement> getAllMetricElements()
    {
        // Returns the values of the index built by the visitors, so it is empty until
        // invalidateCache or a threshold load has visited metrics.
        return metricElementByTrackingName.values();
    }

    public long getExpectedTime(String snapshotId, String processGuid)
    {
        return getExpectedTime(snapshotId, processGuid, null);
    }

    public long getExpectedTime(String snapshotId, String processGuid, String processItemId)
    {
        MinExpMaxThreshold memt = getThreshold(METRIC_EXEC_TIME_CLOCK, snapshotId, processGuid, processItemId);
        // Expected value of the execution-time threshold times 1000, or 0 with none cached; an
        // expected value of 4 gives 4000.
        return (memt == null) ? 0 : memt.getExpected().longValue()*1000;
    }

    /**
     * Thresholds of one process in one context, keyed by metric guid and flow object id.
     */
    private static class ThresholdCollection
    {
        private Map<ThresholdKey, MinExpMaxThreshold> thresholdsByKey = CollectionsFactory.newHashMap();

        public MinExpMaxThreshold getThresholdValues(String metricGuid, String flowObjectId)
        {
            return thresholdsByKey.get(new ThresholdKey(metricGuid, flowObjectId));
        }
    }

    /**
     * Value key; a null flowObjectId marks a process-level threshold.
     */
    private static class ThresholdKey
    {
        private final String metricGuid;
        private final String flowObjectId;

        public ThresholdKey(String metricGuid, String flowObjectId)
        {
            this.metricGuid = metricGuid;
            this.flowObjectId = flowObjectId;
        }

        public String getMetricGuid()
        {
            return metricGuid;
        }

        public String getFlowObjectId()
        {
            return flowObjectId;
        }

        /**
         * Null-safe field comparison, so two process-level keys with null flow object ids are
         * equal.
         */
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ThresholdKey key = (ThresholdKey) o;

            if (flowObjectId != null ? !flowObjectId.equals(key.flowObjectId) : key.flowObjectId != null)
                return false;
            if (metricGuid != null ? !metricGuid.equals(key.metricGuid) : key.metricGuid != null) return false;

            return true;
        }

        /**
         * Combines both fields with multiplier 31, treating null as 0, consistent with equals.
         */
        public int hashCode()
        {
            int result = (metricGuid != null ? metricGuid.hashCode() : 0);
            result = 31 * result + (flowObjectId != null ? flowObjectId.hashCode() : 0);
            return result;
        }
    }
}
