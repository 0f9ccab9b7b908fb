/*
 * Answers questions about an embedded diagram's surroundings: which diagrams contain it, which are
 * embedded in it, and what their default pools declare. Parents are found by walking parent ids
 * upward with the factory and the top-level versioning context. Children are found by recursing
 * into the embedded diagrams of activities. Each public query picks a set of diagrams this way and
 * passes it to collect with one of the kind constants, and collect gathers the matching pool
 * members in diagram order.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDEmbeddedParentInfoProvider;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the surroundings of an embedded diagram from the stored diagrams: the parents are
 * followed by their parent ids, the children are the diagrams of the embedded subprocess
 * activities.
 */
public class BPDDefaultParentInfoProvider implements BPDEmbeddedParentInfoProvider {

    private final BPDBusinessProcessDiagramImpl diagram;

    public BPDDefaultParentInfoProvider(BPDBusinessProcessDiagramImpl diagram) {
        this.diagram = diagram;
    }

    public VersioningContext getRootLevelBPDVersioningContext() {
        // Null when the diagram has no persistence object, which also makes getParents return an
        // empty list.
        BPDTransferDataHelper po = diagram.getBusinessProcessDiagramPo();
        return po == null ? null : po.getVersioningContext();
    }

    /**
     * The diagrams that contain this one, from the direct parent up to the top level diagram.
     */
    private List<BPDBusinessProcessDiagram> getParents() {
        List<BPDBusinessProcessDiagram> parents = new ArrayList<BPDBusinessProcessDiagram>();
        if (diagram.getBusinessProcessDiagramPo() == null) {
            return parents;
        }
        VersioningContext context = getRootLevelBPDVersioningContext();
        BPDBusinessProcessDiagram current = diagram;
        try {
            // The walk stops at a top-level diagram or an unset type, a missing parent id or
            // context, a parent that cannot be found, or a parent already seen, which ends a cycle
            // of parent ids. The direct parent is added first, so the last element is the highest
            // diagram reached.
            while (current.getBPDType() != null && current.getBPDType() != BPDType.TopLevel) {
                ID<POType.BPD> parentId = current.getParentBpdId();
                if (parentId == null || context == null) {
                    break;
                }
                current = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(context, parentId);
                if (current == null || parents.contains(current)) {
                    break;
                }
                parents.add(current);
            }
        } catch (AlraNoException e) {
            // The checked exception from the lookup is rethrown unchecked, so callers of the
            // public queries receive it as a runtime failure.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        return parents;
    }

    /**
     * The diagrams embedded in the given one, at any depth.
     */
    private static void collectChildren(BPDBusinessProcessDiagram parent, List<BPDBusinessProcessDiagram> children) {
        // The search is depth-first: each newly found child is added before its own embedded
        // diagrams, so when A embeds B and B embeds C, the result for A is B, C.
        for (Object o : parent.getAllFlowObjects()) {
            Object component = ((BPDFlowObject) o).getComponent();
            if (component instanceof BPDActivity
                    && ((BPDActivity) component).getImplementation() instanceof BPDEmbeddedBpdActivity) {
                BPDBusinessProcessDiagram child =
                    ((BPDEmbeddedBpdActivity) ((BPDActivity) component).getImplementation()).getEmbeddedDiagram();
                // The contains check skips a diagram reached twice, which keeps duplicates out and
                // stops the recursion if diagrams embed each other.
                if (child != null && !children.contains(child)) {
                    children.add(child);
                    collectChildren(child, children);
                }
            }
        }
    }

    private List<BPDBusinessProcessDiagram> getChildren() {
        List<BPDBusinessProcessDiagram> children = new ArrayList<BPDBusinessProcessDiagram>();
        collectChildren(diagram, children);
        return children;
    }

    /**
     * Selectors for collect; any value other than the first four, SEARCHABLE_FIELDS included,
     * takes the default branch.
     */
    private static final int PRIVATE_VARIABLES = 0;
    private static final int INPUT_PARAMETERS = 1;
    private static final int OUTPUT_PARAMETERS = 2;
    private static final int TRACKED_FIELDS = 3;
    private static final int SEARCHABLE_FIELDS = 4;

    private static List collect(List<BPDBusinessProcessDiagram> diagrams, int kind) {
        List result = new ArrayList();
        for (BPDBusinessProcessDiagram d : diagrams) {
            BPDPool pool = d.getDefaultPool();
            // A diagram without a default pool adds nothing.
            if (pool == null) {
                continue;
            }
            switch (kind) {
                case PRIVATE_VARIABLES:
                    result.addAll(pool.getPrivateVariables());
                    break;
                case INPUT_PARAMETERS:
                    result.addAll(pool.getInputParameters());
                    break;
                case OUTPUT_PARAMETERS:
                    result.addAll(pool.getOutputParameters());
                    break;
                case TRACKED_FIELDS:
                    result.addAll(pool.getTrackedFields());
                    break;
                default:
                    // Searchable fields are read through the pool implementation class, so the
                    // default pool must be a BPDPoolImpl or the cast throws ClassCastException.
                    result.addAll(((BPDPoolImpl) pool).getSearchableFields());
                    break;
            }
        }
        return result;
    }

    public List getAllParentsPrivateVariables() {
        return collect(getParents(), PRIVATE_VARIABLES);
    }

    public List getAllParentsInputParameters() {
        return collect(getParents(), INPUT_PARAMETERS);
    }

    public List getAllParentsOutputParameters() {
        return collect(getParents(), OUTPUT_PARAMETERS);
    }

    public List getAllParentsTrackedFields() {
        return collect(getParents(), TRACKED_FIELDS);
    }

    public List getAllParentsSearchableFields() {
        return collect(getParents(), SEARCHABLE_FIELDS);
    }

    public List getAllChildrenPrivateVariables() {
        // Only the descendants count here, not this diagram itself.
        return collect(getChildren(), PRIVATE_VARIABLES);
    }

    public List getSubTreeSearchableFields() {
        List<BPDBusinessProcessDiagram> tree = new ArrayList<BPDBusinessProcessDiagram>();
        // Unlike the children-only query, this one starts with the diagram itself and then adds
        // its descendants.
        tree.add(diagram);
        tree.addAll(getChildren());
        return collect(tree, SEARCHABLE_FIELDS);
    }

    public List getBPDTreeFlowObjects() {
        List<BPDBusinessProcessDiagram> parents = getParents();
        // The root is the last parent found, or this diagram when there is none. The root's flow
        // objects come first, then those of every diagram embedded below it, so the result can
        // also hold flow objects of diagrams beside this one.
        BPDBusinessProcessDiagram root = parents.isEmpty() ? diagram : parents.get(parents.size() - 1);
        List result = new ArrayList(root.getAllFlowObjects());
        List<BPDBusinessProcessDiagram> children = new ArrayList<BPDBusinessProcessDiagram>();
        collectChildren(root, children);
        for (BPDBusinessProcessDiagram child : children) {
            result.addAll(child.getAllFlowObjects());
        }
        return result;
    }
}
