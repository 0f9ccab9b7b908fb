/*
 * Base for scenario filters that name a project and, optionally, a versioning context. The setters
 * fire property change events, and fromXMLInternal calls them, so reading XML notifies listeners
 * too. toXML and fromXMLInternal work as a pair: each field becomes a child element, and the
 * context is stored in its external string form. equals and hashCode use the same two fields.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;

/**
 * A process app of a scenario: the project and the snapshot (or branch tip) of it to use.
 */
public abstract class OptimizerProcessAppFilter extends TWModelObjectImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_PROJECT_ID = "projectId"; //$NON-NLS-1$
    public static final String PROPERTY_VERSIONING_CONTEXT = "versioningContext"; //$NON-NLS-1$

    /**
     * Both fields may be null; equals and hashCode treat two nulls as a match.
     */
    private ID<POType.Project> projectId;
    private VersioningContext versioningContext;

    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> projectId) {
        ID<POType.Project> old = this.projectId;
        this.projectId = projectId;
        firePropertyChange(PROPERTY_PROJECT_ID, old, projectId);
    }

    public VersioningContext getVersioningContext() {
        return versioningContext;
    }

    public void setVersioningContext(VersioningContext versioningContext) {
        VersioningContext old = this.versioningContext;
        this.versioningContext = versioningContext;
        firePropertyChange(PROPERTY_VERSIONING_CONTEXT, old, versioningContext);
    }

    /** Writes the project id and, when set, the versioning context as child elements. */
    public void toXML(org.jdom.Element element) {
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_PROJECT_ID, projectId));
        // Skipped when null. The context is written with VersioningContext.toExternalString and
        // read back with fromExternalString.
        if (versioningContext != null) {
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_VERSIONING_CONTEXT, VersioningContext.toExternalString(versioningContext)));
        }
    }

    /** Reads what toXML wrote; a missing versioning context leaves the current one. */
    protected void fromXMLInternal(org.jdom.Element element) {
        setProjectId(ExportImportUtil.getID(POType.Project, element, PROPERTY_PROJECT_ID));
        String vc = ExportImportUtil.getString(element, PROPERTY_VERSIONING_CONTEXT);
        if (vc != null) {
            setVersioningContext(VersioningContext.fromExternalString(vc));
        }
    }

    /** Filters are equal when they name the same project and context. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps filters of two different subclasses unequal even when they
        // share a project and context, and keeps equals symmetric.
        if (o == null || o.getClass() != getClass()) return false;
        OptimizerProcessAppFilter that = (OptimizerProcessAppFilter) o;
        return (projectId == null ? that.projectId == null : projectId.equals(that.projectId))
            && (versioningContext == null ? that.versioningContext == null : versioningContext.equals(that.versioningContext));
    }

    @Override
    public int hashCode() {
        // Combines the fields that equals checks, so equal filters hash alike. For example, a
        // project hash of 7 with no context gives 7*31+0 = 217.
        return (projectId == null ? 0 : projectId.hashCode()) * 31 + (versioningContext == null ? 0 : versioningContext.hashCode());
    }
}
