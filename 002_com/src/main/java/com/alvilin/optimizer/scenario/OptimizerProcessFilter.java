/*
 * Holds the id of one BPD for a scenario filter and carries it through XML export and import,
 * dependency listing and dependency remapping. toXML and fromXMLInternal use the same bpdId
 * element name, so a filter written by one can be read by the other, and SimulationProcessFilter
 * adds its profile after both. internalFindDependencies reports the BPD as a local reference, and
 * updateExternalDependencies looks up that same local reference form in the update map, so an
 * entry keyed by what the first produced is found by the second.
 */
package com.alvilin.optimizer.scenario;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A process (BPD) that a scenario covers.
 */
public abstract class OptimizerProcessFilter extends TWModelObjectImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_BPD_ID = "bpdId"; //$NON-NLS-1$

    /**
     * Null until set; a null id is skipped both when listing and when remapping dependencies.
     */
    private ID<POType.BPD> bpdId;

    protected OptimizerProcessFilter() {
    }

    protected OptimizerProcessFilter(ID<POType.BPD> bpdId) {
        this.bpdId = bpdId;
    }

    public ID<POType.BPD> getBpdId() {
        return bpdId;
    }

    public void setBpdId(ID<POType.BPD> bpdId) {
        ID<POType.BPD> old = this.bpdId;
        this.bpdId = bpdId;
        // The old id is captured before the assignment so the property change carries both the
        // previous and the new value.
        firePropertyChange(PROPERTY_BPD_ID, old, bpdId);
    }

    /** Writes the BPD id as a child element. */
    public void toXML(Element element) {
        element.addContent(ExportImportUtil.exportToElement(PROPERTY_BPD_ID, bpdId));
    }

    /**
     * Not static because the class is abstract: a subclass's static fromXML creates its own
     * instance and calls this to fill the inherited id.
     */
    protected void fromXMLInternal(Element element) {
        bpdId = ExportImportUtil.getID(POType.BPD, element, PROPERTY_BPD_ID);
    }

    /** Adds a dependency on the BPD. */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        if (bpdId != null) {
            // The location is the caller's prefix with the property name appended; for example, a
            // location "filter/" gives "filter/bpdId".
            l.add(new PODependency(sourceId, location + PROPERTY_BPD_ID, Reference.getLocalReference(bpdId)));
        }
    }

    /** Points the filter at the BPD that the map gives for its BPD; true when it did. */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        if (bpdId != null) {
            Reference target = dependencyUpdates.get(Reference.getLocalReference(bpdId));
            if (target != null) {
                // Goes through setBpdId rather than the field, so the remap fires a property
                // change; the target's id is cast to a BPD id.
                setBpdId(POType.BPD.cast(Reference.getTargetId(target)));
                return true;
            }
        }
        // False both when there is no id and when the map has no entry for the id's local
        // reference.
        return false;
    }
}
