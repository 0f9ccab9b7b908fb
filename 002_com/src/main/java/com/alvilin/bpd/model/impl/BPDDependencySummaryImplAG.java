/*
 * Holds a BPD object's dependency artifact-reference children and adds them to the base bean's
 * validation, visiting, cloning and dependency passes. Subclasses supply the child list, lookup by
 * id, and the factory used when restoring from XML. Visiting with an XML element brings the live
 * children in line with that element: children it names are updated, unknown ones are created, and
 * children it no longer names are removed. Dependency searches and reference rewrites are passed
 * to each child in list order.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class BPDDependencySummaryImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable {
    protected ArrayList artifactReferences = new ArrayList();

    BPDDependencySummaryImplAG(BPDObjectIdImpl bPDObjectIdImplArg) {
        super(bPDObjectIdImplArg);
    }

    /**
     * Base properties are validated first, then each child adds its errors to the same collection;
     * a null child list skips the children.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getArtifactReferences() != null) {
            for (Iterator iter = getArtifactReferences().iterator(); iter.hasNext();) {
                TWModelObject child = (TWModelObject) iter.next();
                child.validate(validationErrors);
            }
        }
    }

    protected abstract List getArtifactReferences();

    protected abstract BPDDependencyArtifactRefImpl getArtifactReference(BpmnObjectId objectId);

    public void propertiesToXML(Element element) {super.propertiesToXML(element); }

    public void propertiesFromXML(Element element) throws BpmnException {super.propertiesFromXML(element);}

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        visitArtifactReference(visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        visitArtifactReference(element, visitor);
    }

    /**
     * Each child is visited under the tag name "artifactReference", the same child element name
     * that the XML-driven overload reads.
     */
    protected void visitArtifactReference(BPDVisitor visitor) throws BpmnException {
        List hosts = getArtifactReferences();
        for (int i = 0; i < hosts.size(); i++)
        {
            BPDDependencyArtifactRefImpl host = (BPDDependencyArtifactRefImpl) hosts.get(i);
            host.accept("artifactReference", visitor); // NOI18N
        }
    }


    protected abstract BPDDependencyArtifactRefImpl createForRestoreArtifactReference(BPDObjectIdImpl objectId, Element element) throws BpmnException;

    protected void visitArtifactReference(Element element, BPDVisitor visitor) throws BpmnException {
        // Ids of the current children; each id matched in the XML is taken out, so whatever
        // remains after the loop belongs to children the element no longer lists.
        Set existingIds = getIdsOfExistingObjects(getArtifactReferences());
        List children = element.getChildren("artifactReference");
        for (int i = 0; i < children.size(); i++)
        {
            Element child = (Element) children.get(i);
            // The visitor's parent element points at the child being processed and is set back to
            // this element once all children are done.
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDDependencyArtifactRefImpl artifactReference = getArtifactReference(objectId);
            if (artifactReference != null)
            {
                existingIds.remove(artifactReference.getBpmnId());
                artifactReference.accept(child, visitor);
            }
            else
            {
                // No live child has this id, so the subclass builds one from the element and it
                // reads its own state.
                createForRestoreArtifactReference(objectId, child).accept(child, visitor);
            }
        }
        // Remove references that no longer appear in the element
        for (Iterator i = existingIds.iterator(); i.hasNext();) {
            BpmnObjectId objectId = (BpmnObjectId) i.next();
            // The lookup may return null, so removal only happens when a child is still found.
            final BPDDependencyArtifactRefImpl bpmnObjectImpl = getArtifactReference(objectId);
            if(bpmnObjectImpl != null) {
                bpmnObjectImpl.remove();
            }
        }
        // Restores the parent element so later visiting by the caller works against this element
        // rather than the last child.
        visitor.setParentElement(element);
    }

    public Object clone() throws CloneNotSupportedException
    {
        // The list field inherited through super.clone is swapped below for a new list of
        // per-child clones, so the copy gets its own children.
        final BPDDependencySummaryImplAG clone = (BPDDependencySummaryImplAG) super.clone();
        final ArrayList clonedArtifactReference = new ArrayList();
        for (int i = 0; i < clone.artifactReferences.size(); i++)
        {
            clonedArtifactReference.add(((BPDBeanPropertiesImpl)clone.artifactReferences.get(i)).clone());
        }
        clone.artifactReferences = clonedArtifactReference;
        return clone;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        for (Iterator iter = getArtifactReferences().iterator(); iter.hasNext();) {
            BPDDependencyArtifactRefImpl artifactReference = (BPDDependencyArtifactRefImpl) iter.next();
            // Builds a path for each child; for location "p/" and object id "7" the child receives
            // "p/artifactReference:7/".
            String newlocation = location + "artifactReference:" + artifactReference.getBpmnId().getObjectId() + "/";
            artifactReference.internalFindDependencies(sourceId, newlocation, dependencies);
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        for (Iterator iter = getArtifactReferences().iterator(); iter.hasNext();) {
            BPDDependencyArtifactRefImpl artifactReference = (BPDDependencyArtifactRefImpl) iter.next();
            // Using |= still visits every child after one reports a change; the result is true if
            // any child changed.
            rc |= artifactReference.updateExternalDependencies(dependencyUpdates);
        }
        return rc;
    }
}
