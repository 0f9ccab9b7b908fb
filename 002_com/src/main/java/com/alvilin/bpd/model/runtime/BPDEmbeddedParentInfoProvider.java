package com.alvilin.bpd.model.runtime;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

/**
 * Tells an embedded process diagram (a subprocess or an event subprocess) what it sees of the
 * diagrams around it: the variables and fields of the diagrams that contain it, and of those it
 * contains.
 */
public interface BPDEmbeddedParentInfoProvider {

    /**
     * The versioning context of the top level diagram of the tree.
     */
    VersioningContext getRootLevelBPDVersioningContext();

    /**
     * These lists come from all the diagrams that contain this one, not only the nearest.
     */
    List getAllParentsPrivateVariables();

    List getAllParentsInputParameters();

    List getAllParentsOutputParameters();

    /**
     * Tracked and searchable fields of the containing diagrams, apart from their variables.
     */
    List getAllParentsTrackedFields();

    List getAllParentsSearchableFields();

    /**
     * The private variables of the diagrams embedded in this one, at any depth.
     */
    List getAllChildrenPrivateVariables();

    /**
     * The searchable fields of this diagram and of the diagrams embedded in it, at any depth.
     */
    List getSubTreeSearchableFields();

    /**
     * The flow objects of the whole tree of diagrams, from the top level diagram down.
     */
    List getBPDTreeFlowObjects();
}
