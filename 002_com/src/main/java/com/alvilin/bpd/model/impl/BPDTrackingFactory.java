/*
 * Builds automatic tracking definitions for business process diagrams and adds them to a tracking
 * system definition. For each diagram whose default pool has auto tracking on, it creates or
 * extends a tracking group with fields for tracked variables, metrics and two built-in fields. It
 * also adds pre, post and skip points for flow objects, flow points to a shared process-flows
 * group, and a timing interval for each flow object. addBPDBasedDefinitions is the entry point: it
 * resets five lookup maps on the instance, and every helper reads and writes those maps to skip
 * duplicates and keep field names unique within a group. Point euids come from the static euid
 * helpers, so interval references match the points they name.
 */
package com.alvilin.bpd.model.impl;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.collections.Triple;
import com.alvilin.api.tracking.definition.End;
import com.alvilin.api.tracking.definition.Field;
import com.alvilin.api.tracking.definition.FieldRef;
import com.alvilin.api.tracking.definition.Group;
import com.alvilin.api.tracking.definition.Interval;
import com.alvilin.api.tracking.definition.Point;
import com.alvilin.api.tracking.definition.PointRef;
import com.alvilin.api.tracking.definition.Start;
import com.alvilin.api.tracking.definition.SystemDef;
import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.tracking.EuidUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each call to addBPDBasedDefinitions replaces the lookup maps, so the instance keeps no
 * duplicate-detection state from an earlier call.
 */
public class BPDTrackingFactory
{
    /**
     * The constructor is private, so this is the only way to get an instance, and each call
     * returns a fresh one with no maps yet.
     */
    public static BPDTrackingFactory newInstance()
    {
        return new BPDTrackingFactory();
    }

    
    
	/**
	 * The logger is bound to a resource bundle, which is why the WARNING call in
	 * addFieldIfNotPresent passes a message key with parameters rather than literal text.
	 */
	private static Logger logger =Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages");

    private static final String CLASS_NAME=BPDTrackingFactory.class.getName();

    /**
     * Appended to a group euid to form the built-in STEP field's euid; a group euid G gives
     * G:STEP.
     */
    public static final String STEP_EUID_SUFFIX = ":STEP";
    /**
     * Appended to a group euid to form the built-in NODE_ID field's euid; a group euid G gives
     * G:NODE_ID.
     */
    public static final String NODE_ID_EUID_SUFFIX = ":NODE_ID";
    
    /**
     * Length cap for flow object and flow names in points and intervals; suffixes such as "
     * (POST)" are appended after truncation, so final names can be longer.
     */
    public static final int MAX_POINT_NAME_LENGTH = 580;
    /**
     * Length cap for the diagram name inside interval names.
     */
    public static final int MAX_BPD_NAME_LENGTH = 200;

    /**
     * Keyed by (diagram's resolved versioning context, diagram guid); two diagrams with the same
     * guid in the same context share one group.
     */
    private Map<Pair<VersioningContext,String>, Group> trackingGroupsByEuid;
    /**
     * Keyed by (context, group euid, field euid); detects a field already added to a group.
     */
    private Map<Triple<VersioningContext,String,String>, Field> trackedFieldsByEuid;
    /**
     * Keyed by (context, group euid, point euid); flow points are stored under the process-flows
     * group's euid, activity points under the diagram group's euid.
     */
    private Map<Triple<VersioningContext,String,String>, Point> trackingPointsByEuid;
    /**
     * Keyed by (context, group euid, field name); holds the names already in use in each group so
     * a new field can be renamed on a clash.
     */
    private Map<Triple<VersioningContext,String,String>, Field> trackedFieldsByName;
    /**
     * Keyed only by (context, flow object tracking id), so intervals are shared across groups
     * rather than being per group.
     */
    private Map<Pair<VersioningContext,String>, Interval> timingIntervalsByEuid;

    private BPDTrackingFactory()
    {
    }
    
    /**
     * Any exception, including an unknown variable type, is logged at FINE and rethrown as
     * AlraNoException, so one failing diagram stops the whole call.
     */
    public void addBPDBasedDefinitions(SystemDef systemDefinition, VersioningContext rootVersioningContext) throws AlraNoException
    {
        final String METHOD_NAME = "addBPDBasedDefinitions";
        
        try
        {
            // Stays null when no existing group has the fixed euid below; the matching group
            // receives the flow points of every diagram.
            Group processFlows = null;
            
            for (Group g : systemDefinition.getGroup())
            {
                if ("j191150c60501".equals(g.getEuid()))
                {
                    processFlows = g;
                    break;
                }
            }
            
            // All BPD references visible from the root versioning context.
            List<Reference<POType.BPD>> references = (List)ReferenceHelper.getReferencesByType(rootVersioningContext, POType.BPD);
            
            // sort by external string for a stable order
            Collections.sort(references, new Comparator<Reference<POType.BPD>>() {
                @Override
                public int compare(Reference<POType.BPD> o1, Reference<POType.BPD> o2) {
                    // A fixed order makes the merged group names, joined descriptions and numbered
                    // field-name suffixes come out the same on every run.
                    return Reference.toExternalString(o1).compareTo(Reference.toExternalString(o2));
                }
            });
            
            // The maps are recreated here, so the helper methods depend on this having run first.
            trackingGroupsByEuid = CollectionsFactory.newHashMapToFit(references.size());
            trackedFieldsByEuid = CollectionsFactory.newHashMap();
            trackingPointsByEuid = CollectionsFactory.newHashMap();
            trackedFieldsByName = CollectionsFactory.newHashMap();
            timingIntervalsByEuid = CollectionsFactory.newHashMap();
            // Holds only groups created in this call, each added once, because
            // createAndAddTrackingGroup returns null when it merges into an existing group.
            List<Group> createdGroups = CollectionsFactory.newArrayList(references.size());
            
            for (Reference<POType.BPD> bpdRef : references)
            {
                // Each diagram's resolved context, not the root one, is passed down and used as
                // the context part of every map key.
                ResolvedID<POType.BPD> resolvedId = Reference.resolve(rootVersioningContext, bpdRef);
                BPDBusinessProcessDiagramImpl bpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(resolvedId.getVersioningContext(), resolvedId.getId());
                
                // A null auto-tracking flag counts as off, as does a missing default pool.
                if (bpd.getDefaultPool()!=null && Boolean.TRUE.equals(bpd.getDefaultPool().getAutoTrackingEnabled()))
                {
                	Group group = createAndAddTrackingGroup(bpd, processFlows, systemDefinition, resolvedId.getVersioningContext());
                	if (group!=null)
                		createdGroups.add(group);
                	
                	// Called for merged diagrams as well; duplicate intervals are filtered by
                	// timingIntervalsByEuid.
                	addTimingIntervals(bpd, systemDefinition, resolvedId.getVersioningContext());
                }
            }
            
            // add all fields to all points
            for (Group group : createdGroups)
            {
                // Runs only after all diagrams are processed, so fields contributed by later
                // diagrams merged into a group are included. A group with 2 fields and 3 points
                // gets 6 FieldRefs. Flow points in the process-flows group are not linked here,
                // because that group is never one of the newly created ones.
                for (Point point : group.getPoint())
                {
                    for (Field field : group.getField())
                    {
                        FieldRef fieldRef = new FieldRef();
                        fieldRef.setEuid(field.getEuid());
                        // Each FieldRef takes the snapshot id of the point it is added to.
                        fieldRef.setSnapshotId(point.getSnapshotId());
                        point.addFieldRef(fieldRef);
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Exception in " +METHOD_NAME, e );
            
            throw AlraNoException.asAlraNoException(e);
        }
    }
    
    /**
     * Returns the group only when this call created it, and null when the diagram merged into a
     * group already made for the same guid and context.
     */
    private Group createAndAddTrackingGroup(BPDBusinessProcessDiagramImpl bpd, Group processFlows, SystemDef systemDefinition, VersioningContext rootVersioningContext) throws AlraNoException
    {
    	final String METHOD_NAME = "createAndAddTrackingGroup";
    	
        String autoTrackingName = bpd.getDefaultPool().getRestrictedName();
        
        if (logger.isLoggable(Level.FINE))
        {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Creating tracking group for diagram '"+bpd.getName()+"' with restricted name '"+autoTrackingName+"'.");
        }
        
        // The group euid is the diagram guid, so diagrams with equal guids in one context map to
        // the same group.
        String tgEuid = bpd.getGuid();
        
        Pair<VersioningContext,String> key = Pair.create(rootVersioningContext, tgEuid);
        
        boolean isNewGroup = false;
        
        Group group = trackingGroupsByEuid.get(key);
        
        if (group==null)
        {
        	isNewGroup = true;
	        group = new Group();
	        
	        // Fields and points copy this snapshot id from the group, so it must be set before any
	        // of them are created.
	        group.setSnapshotId(toSnapshotId(rootVersioningContext));
	        group.setDescription(bpd.getName());
	        group.setEuid(tgEuid);
	        group.setName(autoTrackingName);
	        systemDefinition.addGroup(group);
	        
	        trackingGroupsByEuid.put(key, group);
	        
	        // The built-in STEP and NODE_ID fields are added only once, when the group is new.
	        createStepTrackedField(group, rootVersioningContext);
            createNodeIdTrackedField(group, rootVersioningContext);
        }
        else
        {
            // On a merge the lexically smaller name wins; an existing "Order_B" merged with
            // "Order_A" becomes "Order_A".
            if (autoTrackingName.compareTo(group.getName()) < 0)
            {
            	// pick smaller name based on ASCIIbetical ordering
            	group.setName(autoTrackingName);
            }
            
            // Descriptions accumulate in processing order, so merging "Order A" and then "Order B"
            // gives "Order A, Order B".
            group.setDescription(group.getDescription() + ", " + bpd.getName());
        }
        
        // These run for both new and merged groups; the lookup maps keep fields and points from
        // being added twice.
        processVariables(bpd, group, rootVersioningContext);
        processMetrics(bpd, group, rootVersioningContext);
        processFlowObjects(bpd, group, rootVersioningContext);
        // Flow points go to the shared process-flows group, not to this diagram's group.
        processFlows(bpd, processFlows, rootVersioningContext);
        
        return isNewGroup ? group : null;
    }
    
    private void createStepTrackedField(Group group, VersioningContext rootVersioningContext)
    {
        Field saveSequenceField = new Field();
        
        saveSequenceField.setSnapshotId(group.getSnapshotId());
        // Derived from the group euid, so merged diagrams map to the same field key and it is
        // never added twice.
        saveSequenceField.setEuid(group.getEuid()+STEP_EUID_SUFFIX);
        saveSequenceField.setName("STEP");
        saveSequenceField.setType("number");
        
        addFieldIfNotPresent(group, saveSequenceField, rootVersioningContext);
    }
    
    // create field to track the node id as well
    private void createNodeIdTrackedField(Group group, VersioningContext rootVersioningContext)
    {
    	Field field = new Field();
    	field.setSnapshotId(group.getSnapshotId());
    	// Shares the group-euid derivation with the STEP field, differing only in the suffix.
    	field.setEuid(group.getEuid()+NODE_ID_EUID_SUFFIX);
    	field.setName("NODE_ID");
    	field.setType("number");
    	
    	addFieldIfNotPresent(group, field, rootVersioningContext);
    }
    
    /**
     * Returns the already tracked field with the same euid, if any. Otherwise adds the field, giving it a
     * unique name if needed, and returns it; returns null if no unique name could be found.
     */
    private Field addFieldIfNotPresent(Group group, Field fieldToAdd, VersioningContext rootVersioningContext)
    {
        // Duplicate detection is by euid within one group and context, regardless of field name.
        Triple<VersioningContext,String,String> key = Triple.create(rootVersioningContext, group.getEuid(), fieldToAdd.getEuid());
        
        Field field = trackedFieldsByEuid.get(key);
        
        if (field==null)
        {
            // The group and euid map are updated before the name check, so the field is already
            // registered when the uniqueness search starts.
            group.addField(fieldToAdd);
            
            trackedFieldsByEuid.put(key, fieldToAdd);
            
            // check for unique name
            String rawFieldName = fieldToAdd.getName();
            
            Triple<VersioningContext,String,String> nameKey = Triple.create(rootVersioningContext, group.getEuid(), rawFieldName);
            
            if (trackedFieldsByName.containsKey(nameKey))
            {
                String newName;
                
                // Tries suffixes 1 through 100: after suffix 100 is tried, suffix becomes 101 and
                // the loop ends. If "Amount" and "Amount_1" are taken, the new field gets
                // "Amount_2".
                int suffix = 1;
                
                do
                {
                    newName = getNewName(rawFieldName, suffix);
                    nameKey = Triple.create(rootVersioningContext, group.getEuid(), newName);
                    
                    suffix++;
                }
                while (trackedFieldsByName.containsKey(nameKey) && suffix<=100);
                
                // Reached only when all 100 numbered names are in use; a warning is logged and
                // null returned.
                if (trackedFieldsByName.containsKey(nameKey))
                {
                    logger.log(Level.WARNING, "process_server.src_clnt.dropping.tracked.field", new Object[] { rawFieldName, group.getName() });
                    
                    return null;
                }
                
                fieldToAdd.setName(newName);
            }
            
            // Records the final name, renamed or not, so later fields in the same group clash with
            // it.
            trackedFieldsByName.put(nameKey, fieldToAdd);
            
            return fieldToAdd;
        }
        
        // An already tracked field is returned as is; fieldToAdd is discarded and its name is not
        // checked.
        return field;
    }
    
    /**
     * Keeps the result at most 64 characters by shortening the base name to make room for the
     * suffix.
     */
    private String getNewName(String rawName, int suffixNumber)
    {
        String suffix = "_"+suffixNumber;
        
        // With suffix 12 the suffix "_12" has length 3, so a 70-character name is cut to 61
        // characters and the result has 64.
        if (rawName.length() > (64-suffix.length()))
        {
            rawName = rawName.substring(0, 64-suffix.length());
        }
        
        return rawName + suffix;
    }

    private void processVariables(BPDBusinessProcessDiagram bpd, Group group, VersioningContext rootVersioningContext) throws AlraNoException
    {
        // Each tracked variable of the default pool becomes a field whose euid is its BPMN object
        // id.
        for (BPDTrackedField trackedField : (List<BPDTrackedField>)bpd.getDefaultPool().getTrackedFields())
        {
            addFieldIfNotPresent(group, createTrackedField(trackedField, bpd, group), rootVersioningContext);
        }
        
    	// for embedded diagrams, also add the parents' tracked fields
        if (bpd instanceof BPDBusinessProcessDiagramImpl && ((BPDBusinessProcessDiagramImpl)bpd).getEmbeddedParentInfoProvider()!=null)
        {
        	// A parent field whose object id matches a field already in the group is skipped by
        	// the euid check in addFieldIfNotPresent.
        	List parentTrackedVariables = ((BPDBusinessProcessDiagramImpl)bpd).getEmbeddedParentInfoProvider().getAllParentsTrackedFields();
        	for (Iterator it = parentTrackedVariables.iterator(); it.hasNext();)
        	{
        		BPDTrackedFieldImpl trackedField = (BPDTrackedFieldImpl)it.next();
        		addFieldIfNotPresent(group, createTrackedField(trackedField, bpd, group), rootVersioningContext);
        	}
        }
    }
    
    private void processMetrics(BPDBusinessProcessDiagram bpd, Group group,VersioningContext rootVersioningContext) throws AlraNoException
    {
    	// explicitly included metrics should be measured regardless of isAutoInclude
        Collection<Metric> allMetrics = getAssignableProcessTrackingMetrics(bpd.getVersioningContext(),findExplicitlyIncludedMetrics(bpd));
        
        // Each metric becomes a field keyed by its guid, so a metric already added for a merged
        // diagram is not added again.
        for (Metric metric : allMetrics)
        {
            addFieldIfNotPresent(group, createTrackedField(metric, bpd, group), rootVersioningContext);
        }
    }
    
    /**
     * Gathers the metric-setting keys of every activity in the diagram; the result may hold
     * duplicates, which is harmless because it is only used for contains checks.
     */
    private Collection<Reference<POType.Metric>> findExplicitlyIncludedMetrics(BPDBusinessProcessDiagram bpd)
    {
    	Collection<Reference<POType.Metric>> allMetricRefs = new ArrayList<Reference<POType.Metric>>();
        for (BPDFlowObject flowObject : bpd.getAllFlowObjects())
        {
            BPDFlowComponentModel model = flowObject.getComponent();
            
            if (model instanceof BPDActivity)
            {
                MultipleMetricSettings mms = ((BPDActivity)model).getMetricSettings();
                allMetricRefs.addAll(mms.getSettingsMap().keySet());
            }
        }
        return allMetricRefs;
    }
    
    // returns the metrics configured for item types 4 and 2 that are auto-included
    public static Collection<Metric> getAssignableProcessTrackingMetrics(VersioningContext versioningContext) throws AlraNoException
    {
        // With an empty explicit list, only metrics whose item-type configuration is auto-included
        // are returned.
        return getAssignableProcessTrackingMetrics(versioningContext, Collections.<Reference<POType.Metric>>emptyList());
    }

    // returns the metrics configured for item types 4 and 2 that are either auto-included or explicitly included
    public  static Collection<Metric> getAssignableProcessTrackingMetrics(VersioningContext versioningContext,Collection<Reference<POType.Metric>> manuallyIncludedMetricRefs) throws AlraNoException
    {
    	// A metric is returned when it has a configuration for item type 4 or 2 that is
    	// auto-included, or when it is in the explicit list and has a configuration for either
    	// type. A metric with neither configuration is never returned.
    	Collection<Metric> rc = CollectionsFactory.newArrayList();
    	Collection<Reference<POType.Metric>> metricRefs = ReferenceHelper.getReferencesByType(versioningContext, POType.Metric);
    	for( Reference<POType.Metric> ref : metricRefs )
    	{
    		// References that resolve to no metric are skipped.
    		Metric metric = MetricFactory.getInstance().findByPrimaryKey( versioningContext, ref );
    		if( metric != null )
    		{
    			// Example: a metric whose type-4 configuration has auto-include off is added only
    			// when its reference is in the explicit list.
    			if(( manuallyIncludedMetricRefs.contains(ref)) && (trackFor(metric, 4, true) ||
    															   trackFor(metric, 2, true)))
    			{
    				rc.add( metric );
    			}
    			else if ( trackFor(metric, 4, false) ||
    					  trackFor(metric, 2, false))
    			{
    			    rc.add(metric);
    			}
    		}
    	}
    	return rc;
    }
    
    /***
     * Checks if a metric should be tracked for the given item type. The auto-include flag is ignored when the
     * metric is explicitly included.
     * @param metric not null
     * @param itemType the item type to look up
     * @param isExplicitlyIncluded whether the metric was explicitly included
     * @return true if the metric has a configuration for the item type and is included, otherwise false
     */
    private static boolean trackFor(Metric metric, int itemType, boolean isExplicitlyIncluded) 
   	{
   		MetricItemTypeConfiguration itemTypeConfig = metric.getItemTypeConfiguration(itemType);
   		
   		// No configuration for the item type means false even for an explicitly included metric.
   		return 	itemTypeConfig != null ? (itemTypeConfig.isAutoInclude() || isExplicitlyIncluded): false;
   	}
   	
    /**
     * Builds, but does not add, a field for a tracked variable; the caller adds it through
     * addFieldIfNotPresent.
     */
    private Field createTrackedField(BPDTrackedField trackedField, BPDBusinessProcessDiagram bpd, Group group) throws AlraNoException
    {
    	final String METHOD_NAME = "createTrackedField";
    	
    	if (logger.isLoggable(Level.FINE))
        {
    		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Creating tracked field for diagram '"+bpd.getName()+"' with restricted name '"+bpd.getDefaultPool().getRestrictedName()+"' with field name '"+trackedField.getName()+"'.");
        }
    	
        Field field = new Field();
        
        field.setSnapshotId(group.getSnapshotId());
        // The euid is the variable's BPMN object id, which is what deduplicates own and parent
        // variables.
        field.setEuid(trackedField.getBpmnId().getObjectId());
        field.setName(trackedField.getName());
        
        // Only string, datetime and number variable types map to field types.
        if (trackedField.getType().equals(BPDTrackedField.STRING_TYPE))
        {
            field.setType("string");
        }
        else if (trackedField.getType().equals(BPDTrackedField.DATETIME_TYPE))
        {
            field.setType("datetime");
        }
        else if (trackedField.getType().equals(BPDTrackedField.NUMBER_TYPE))
        {
            field.setType("number");
        }
        else
        {
            // The exception ends processing of all diagrams once addBPDBasedDefinitions rethrows
            // it.
            throw new AlraNoException("Unknown simple type for variable '"+trackedField.getName()+"' on "+
                    "diagram '"+bpd.getName()+"'.  Its type is '"+trackedField.getType()+"'.");
        }
        
        return field;
    }

    private Field createTrackedField(Metric metric, BPDBusinessProcessDiagram bpd, Group group) throws AlraNoException
    {
    	final String METHOD_NAME = "createTrackedField";
    	
    	if (logger.isLoggable(Level.FINE))
        {
    		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Creating tracked metric field for diagram '"+bpd.getName()+"' with restricted name '"+bpd.getDefaultPool().getRestrictedName()+"' with field name '"+metric.getName()+"'.");
        }
    	
        Field field = new Field();
        
        field.setSnapshotId(group.getSnapshotId());
        field.setEuid(metric.getGuid());
        // The tracking name is still subject to the per-group uniqueness check and may get a
        // numbered suffix.
        field.setName(MetricRuntime.getTrackingName(metric));
        // Metric fields use their own field type, distinct from number.
        field.setType("kpinum");
        
        return field;
    }
    
    /**
     * Each flow object gets a pre point and a post point, activities also get a skip point, and
     * attached events get a post point. Each point is added only if its (context, group euid,
     * point euid) key is new, so merged diagrams do not duplicate points.
     */
    private void processFlowObjects(BPDBusinessProcessDiagram bpd, Group group, VersioningContext rootVersioningContext)
    {
        for (BPDFlowObject flowObject : bpd.getAllFlowObjects())
        {
            // The same euid helper is used for interval start references, keeping the two in step.
            String euid = generateActivityPrePostEuid(flowObject, false);
            
            Triple<VersioningContext,String,String> key = Triple.create(rootVersioningContext, group.getEuid(), euid);
            
            if (!trackingPointsByEuid.containsKey(key))
            {
                Point point = createTrackingPoint(bpd, flowObject, group, euid, false, false);
                
                group.addPoint(point);
                
                trackingPointsByEuid.put(key, point);
            }
            
            euid = generateActivityPrePostEuid(flowObject, true);
            
            key = Triple.create(rootVersioningContext, group.getEuid(), euid);
            
            if (!trackingPointsByEuid.containsKey(key))
            {
                Point point = createTrackingPoint(bpd, flowObject, group, euid, true, false);
                
                group.addPoint(point);
                
                trackingPointsByEuid.put(key, point);
            }
            
            BPDFlowComponentModel model = flowObject.getComponent();
            
            // Only activities can be skipped, so other flow object kinds get no skip point.
            if (model instanceof BPDActivity)
            {
                euid = generateActivitySkipEuid(flowObject);
                
                key = Triple.create(rootVersioningContext, group.getEuid(), euid);
                
                if (!trackingPointsByEuid.containsKey(key))
                {
                    Point point = createTrackingPoint(bpd, flowObject, group, euid, false, true);
                    
                    group.addPoint(point);
                    
                    trackingPointsByEuid.put(key, point);
                }
            }
            
            // only attached (boundary) events get an event tracking point
            
            for (BPDFlowObject attachedEvent : flowObject.getAttachedEvents())
            {
                // The post euid of the attached event is what createTimingInterval uses as an
                // extra end reference.
                euid = generateActivityPrePostEuid(attachedEvent, true);
                
                key = Triple.create(rootVersioningContext, group.getEuid(), euid);
                
                if (!trackingPointsByEuid.containsKey(key))
                {
                    Point point = createTrackingPoint(bpd, attachedEvent, group, euid, true, false);
                    
                    group.addPoint(point);
                    
                    trackingPointsByEuid.put(key, point);
                }
            }
        }
    }
    
    /**
     * The post flag chooses between pre and post; skip overrides it for both type and name.
     */
    private Point createTrackingPoint(BPDBusinessProcessDiagram bpd, BPDFlowObject flowObject, Group group, String pointEuid, boolean post, boolean skip)
    {
        Point point = new Point();
        
        point.setSnapshotId(group.getSnapshotId());
        point.setDescription(flowObject.getDocumentation());
        point.setEuid(pointEuid);
        
        if (skip)
        {
            point.setType("auto.skip");
        }
        else
        {
            // Gives "auto.pre" or "auto.post".
            point.setType("auto."+(post ? "post" : "pre"));
        }
        
        // The cast requires the diagram to be the concrete implementation to obtain its guid.
        point.setLocalProcessGuid(((BPDBusinessProcessDiagramImpl)bpd).getGuid());
        point.setProcessItemId(flowObject.getBpmnId().getObjectId());
        
        String truncatedName = flowObject.getName();
        
        // Truncated before the suffix, so a 600-character name becomes 580 characters plus "
        // (PRE)".
        if (truncatedName.length() > MAX_POINT_NAME_LENGTH)
        {
            truncatedName = truncatedName.substring(0, MAX_POINT_NAME_LENGTH);
        }
        
        if (skip)
        {
            point.setName(truncatedName+" (SKIP)");
        }
        else
        {
            point.setName(truncatedName+(post ? " (POST)" : " (PRE)"));
        }
        
        return point;
    }
    
    private void processFlows(BPDBusinessProcessDiagramImpl bpd, Group processFlowsGroup, VersioningContext rootVersioningContext)
    {
        for (BPDFlow flow : (List<BPDFlow>)bpd.getFlows())
        {
            // Flows without a name get no point and are only logged.
            if (null == flow.getName())
            {
                if (logger.isLoggable(Level.FINE))
                    logger.logp(Level.FINE, CLASS_NAME, "processFlows", "Ignoring flow " + flow.getBpmnId().getObjectId() + " because its name is null.");
                continue;
            }
            
            // Flow points use the flow's tracking id as their euid and are keyed under the
            // process-flows group's euid.
            String euid = flow.getTrackingId();
            
            Triple<VersioningContext,String,String> key = Triple.create(rootVersioningContext, processFlowsGroup.getEuid(), euid);
            
            if (!trackingPointsByEuid.containsKey(key))
            {
                Point point = createFlowTrackingPoint(bpd, flow, processFlowsGroup);
                
                processFlowsGroup.addPoint(point);
                
                trackingPointsByEuid.put(key, point);
            }
        }
    }
    
    /**
     * Flow points carry no process item id, unlike flow object points.
     */
    private Point createFlowTrackingPoint(BPDBusinessProcessDiagramImpl bpd, BPDFlow flow, Group group)
    {
        Point point = new Point();
        
        point.setSnapshotId(group.getSnapshotId());
        point.setDescription(flow.getDocumentation());
        point.setEuid(flow.getTrackingId());
        point.setType("flow");
        
        point.setLocalProcessGuid(bpd.getGuid());
        
        String name = flow.getName();
        
        // Unlike flow object points, flow names get no suffix, so 580 is the final maximum length.
        if (name.length() > MAX_POINT_NAME_LENGTH)
        {
            name = name.substring(0, MAX_POINT_NAME_LENGTH);
        }
        
        point.setName(name);
        
        return point;
    }
    
    // delegates to EuidUtils using the diagram guid and the flow object id
    public static String generateActivityPrePostEuid(BPDFlowObject flowObject, boolean post)
    {
        // Combines the diagram guid with the flow object id, so the same object in different
        // diagrams gets different euids.
        String bpdId = ((BPDBusinessProcessDiagramImpl)flowObject.getDiagram()).getGuid();
        String flowObjectId = flowObject.getBpmnId().getObjectId();
        return EuidUtils.generateActivityPrePostEuid(bpdId, flowObjectId, post);
    }
    
    // delegates to EuidUtils using the diagram guid and the flow object id
    public static String generateActivitySkipEuid(BPDFlowObject flowObject)
    {
        // Uses the same inputs as the pre/post euid, so skip points follow the same per-diagram
        // scheme.
        String bpdId = ((BPDBusinessProcessDiagramImpl)flowObject.getDiagram()).getGuid();
        String flowObjectId = flowObject.getBpmnId().getObjectId();
        return EuidUtils.generateActivitySkipEuid(bpdId, flowObjectId);
    }

    private void addTimingIntervals(BPDBusinessProcessDiagram bpd, SystemDef systemDefinition, VersioningContext rootVersioningContext)
    {
    	// Computed once per diagram; every interval and point reference built below shares it.
    	String bpdSnapshotId = toSnapshotId(rootVersioningContext);

    	for (BPDFlowObject flowObject : bpd.getAllFlowObjects())
        {	
    		String euid = flowObject.getTrackingId();

    		Pair<VersioningContext, String> key = Pair.create(rootVersioningContext, euid);
    		// An interval is created once per flow object tracking id and context, even across
    		// merged diagrams.
    		if (!timingIntervalsByEuid.containsKey(key))
    		{
    			Interval interval = createTimingInterval(flowObject, bpd, bpdSnapshotId);
    			systemDefinition.addInterval(interval);
    			timingIntervalsByEuid.put(key, interval);
    		}
        }
    }
    
    // create timing interval for each flow object
    private Interval createTimingInterval(BPDFlowObject flowObject, BPDBusinessProcessDiagram bpd, String bpdSnapshotId) 
    {
		// Builds an automatic interval from the flow object's pre point to the earliest of its
		// post point or the post point of any attached event that closes the task.
		Interval interval = new Interval();
		interval.setSnapshotId(bpdSnapshotId);
		interval.setDescription(flowObject.getDocumentation());
		interval.setEuid(flowObject.getTrackingId());
		interval.setIsAuto(true);
		
		String truncatedFlowObjectName = flowObject.getName();
        if (truncatedFlowObjectName.length() > MAX_POINT_NAME_LENGTH)
        {
        	truncatedFlowObjectName = truncatedFlowObjectName.substring(0, MAX_POINT_NAME_LENGTH);
        }
        String truncatedBpdName = bpd.getName();
        if (truncatedBpdName.length() > MAX_BPD_NAME_LENGTH)
        {
        	truncatedBpdName= truncatedBpdName.substring(0, MAX_BPD_NAME_LENGTH);
        }
        // A flow object "Review" in diagram "Claims" gives the name "Review (Claims)", with each
        // part truncated to its own cap first.
        interval.setName(truncatedFlowObjectName+" ("+truncatedBpdName+")");
		
		// The interval starts at the flow object's pre point.
		PointRef[] startPointRef = new PointRef[1];
		startPointRef[0] = new PointRef();
		startPointRef[0].setEuid(generateActivityPrePostEuid(flowObject, false));
		startPointRef[0].setSnapshotId(bpdSnapshotId);
		
		Start start = new Start();
		// When several start points exist, the earliest is chosen.
		start.setChoose("earliest".trim());
		start.setPointRef(startPointRef);
		
		List<BPDFlowObject> attachedEvents = flowObject.getAttachedEvents();
		// Sized for the worst case: the flow object's post point plus one slot for each attached
		// event.
		PointRef[] endPointRef = new PointRef[1+attachedEvents.size()];
		endPointRef[0] = new PointRef();
		endPointRef[0].setEuid(generateActivityPrePostEuid(flowObject, true));
		endPointRef[0].setSnapshotId(bpdSnapshotId);
		
		int j = 1;
		for (BPDFlowObject attachedEvent : attachedEvents)
		{
			// Only attached events whose component is an event with doCloseTask TRUE end the
			// interval.
			if (BPDConstants.COMPONENT_TYPE_EVENT.equals(attachedEvent.getComponent().getComponentType()) && 
					Boolean.TRUE.equals(((BPDEvent)attachedEvent.getComponent()).getDoCloseTask()))
			{
				endPointRef[j] = new PointRef();
				endPointRef[j].setEuid(generateActivityPrePostEuid(attachedEvent, true));
				endPointRef[j].setSnapshotId(bpdSnapshotId);
				j++;
			}
		}
		// Drops unused slots; with 3 attached events of which 1 closes the task, the array of 4 is
		// trimmed to 2.
		PointRef[] newEndPointRef = new PointRef[j];
		System.arraycopy(endPointRef, 0, newEndPointRef, 0, j);		
		
		End end = new End();
		// When several end points exist, the latest is chosen.
		end.setChoose("latest  ".trim());
		end.setPointRef(newEndPointRef);
		
		interval.setStart(start);
		interval.setEnd(end);
		
		return interval;
	}
    
    private String toSnapshotId(VersioningContext versioningContext)
    {
    	// Turns the context's snapshot id into its external string form, which is the snapshot id
    	// stored on groups, fields, points and intervals.
    	return ID.toExternalString( VersioningContext.toSnapshot( versioningContext ).getSnapshotId());
    }
}
