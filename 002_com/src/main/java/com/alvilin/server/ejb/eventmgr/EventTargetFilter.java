/*
 * Holds the project, and optionally the snapshot, that an event target is restricted to, and
 * converts it to and from attributes on a JDOM element: appendFilter writes them and readFrom
 * rebuilds a filter from them. Either ID may be missing. In that case getProjectID and
 * getSnapshotID resolve it from the stored names through the project and snapshot factories and
 * cache the result in the field. These getters are synchronized so concurrent callers do not
 * interleave the check and the assignment.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Encapsulates a filter specifier for an EventTarget. Contains information
 * describing a filtered target.
 *
 */
public class EventTargetFilter implements Serializable {
    public static final String COPYRIGHT =
            "\n\n(C) Copyright IBM Corporation 2012.\n\n";

	private static final long serialVersionUID = 1L;

    /**
     * These names are shared by appendFilter and readFrom; renaming one means elements written
     * with the old name no longer read back as filters.
     */
    private static final String ATTR_FILTERED_PROJECT_ID = "filteredProjectID";
    private static final String ATTR_FILTERED_PROJECT_SHORT_NAME = "filteredProjectShortName";
    private static final String ATTR_FILTERED_SNAPSHOT_ID = "filteredSnapshotID";
    private static final String ATTR_FILTERED_SNAPSHOT_NAME = "filteredSnapshotName";

    private String projectShortName;
    private ID<POType.Project> projectID;
    /**
     * A null snapshot name marks a project-only filter; getSnapshotID then returns null.
     */
    private String snapshotName = null;
    private ID<POType.Snapshot> snapshotID = null;

    /**
     * Filtered constructor for a filtered target in a project.
     * @param projectShortName
     */
    public EventTargetFilter(String projectShortName, ID<POType.Project> projectID) {
        this.projectShortName = projectShortName;
        this.projectID = projectID;
    }

    /**
     * Filtered constructor for a filtered target in a snapshot.
     * @param snapshotName
     * @param snapshotID
     */
    public EventTargetFilter(String projectShortName, ID<POType.Project> projectID, String snapshotName, ID<POType.Snapshot> snapshotID) {
        this.projectShortName = projectShortName;
        this.projectID = projectID;
        this.snapshotName = snapshotName;
        this.snapshotID = snapshotID;
    }

    /**
     * This method adds the filtered target attributes to the output element.
     *
     * @param targetRoot the element to where the filter information should be appended.
     */
    public void appendFilter(Element targetRoot) {

        // The short name is the attribute readFrom tests to decide whether a filter exists at all.
        targetRoot.setAttribute(ATTR_FILTERED_PROJECT_SHORT_NAME, projectShortName);
        if (snapshotName != null) {
            targetRoot.setAttribute(ATTR_FILTERED_SNAPSHOT_NAME, snapshotName);
        }
        // IDs are written only when known, in the external string form that readFrom parses with
        // ID.fromExternalString.
        if (projectID != null) {
            targetRoot.setAttribute(ATTR_FILTERED_PROJECT_ID, ID.toExternalString(projectID));
        }
        if (snapshotID != null) {
            targetRoot.setAttribute(ATTR_FILTERED_SNAPSHOT_ID, ID.toExternalString(snapshotID));
        }
    }

    public synchronized ID<POType.Project> getProjectID() throws AlraNoException {
        // On first call without a given ID, looks the project up by short name and stores its ID,
        // so later calls return the cached value.
        if (projectID == null) {
            projectID = ProjectFactory.getInstance().findByShortName(projectShortName).getId();
        }
        return projectID;
    }

    public String getProjectShortName() {
        return projectShortName;
    }

    public synchronized ID<POType.Snapshot> getSnapshotID() throws AlraNoException {
        // Only a filter with a snapshot name triggers a lookup, scoped to the project's short
        // name.
        if (snapshotID == null &&
                snapshotName != null)
        {
            snapshotID = SnapshotFactory.getInstance().findByNameInProject(projectShortName, snapshotName).getId();
        }
        return snapshotID;
    }

    public String getSnapshotName() {
        return snapshotName;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("EventTargetFilter (");
        str.append("projectShortName=");
        str.append(projectShortName);
        str.append(", projectID=");
        str.append(projectID);
        str.append(", snapshotName=");
        str.append(snapshotName);
        str.append(", snapshotID=");
        str.append(snapshotID);
        str.append(")");
        return str.toString();
    }

    /**
     * Returns null when the element has no project short name attribute, meaning the target
     * carries no filter.
     */
    public static EventTargetFilter readFrom(Element targetEle) {

        EventTargetFilter filter = null;
        if (targetEle.getAttribute(ATTR_FILTERED_PROJECT_SHORT_NAME) != null) {
            String projectShortName = targetEle.getAttributeValue(ATTR_FILTERED_PROJECT_SHORT_NAME);
            ID<POType.Project> projectID = null;
            if (targetEle.getAttribute(ATTR_FILTERED_PROJECT_ID) != null) {
                projectID = POType.Project.cast(ID.fromExternalString(targetEle.getAttributeValue(ATTR_FILTERED_PROJECT_ID)));
            }
            // getAttributeValue gives null when the attribute is absent, so a project-only element
            // yields a null snapshot name.
            String snapshotName = targetEle.getAttributeValue(ATTR_FILTERED_SNAPSHOT_NAME);
            ID<POType.Snapshot> snapshotID = null;
            if (targetEle.getAttribute(ATTR_FILTERED_SNAPSHOT_ID) != null) {
                snapshotID = POType.Snapshot.cast(ID.fromExternalString(targetEle.getAttributeValue(ATTR_FILTERED_SNAPSHOT_ID)));
            }
            // Missing IDs stay null here and are resolved lazily by the getters.
            filter = new EventTargetFilter(projectShortName, projectID, snapshotName, snapshotID);
        }
        return filter;
    }
}
