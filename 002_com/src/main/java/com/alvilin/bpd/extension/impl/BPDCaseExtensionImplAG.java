/*
 * Base class that stores a case extension's children: a case folder, a launch UI and a list of
 * called-process folder behaviors. It exposes caseFolder and launchUI as named properties.
 * Visitors walk it either over the live objects or over an XML element during restore, always in
 * the order base, case folder, launch UI, behaviors. During restore, abstract create-for-restore
 * hooks supplied by the subclass build or reuse each child, and the behavior list is reconciled by
 * id against the XML. Cloning copies each child deeply, and the dependency walks cover the
 * behaviors.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.extension.BPDCalledProcessFolderBehavior;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class BPDCaseExtensionImplAG extends BPDExtensionImplAG implements Cloneable, Serializable
{
    private static final long serialVersionUID = 2776653197043143811L;

    protected BPDCaseFolderImpl caseFolder;
    protected BPDLaunchUIImpl launchUI;
    /**
     * Raw list. Every access in this class casts its entries to BPDCalledProcessFolderBehaviorImpl
     * or a supertype of it.
     */
    protected ArrayList calledProcessFolderBehaviors = new ArrayList();

    BPDCaseExtensionImplAG(BPDObjectIdImpl bpmnId, BpmnBusinessProcessDiagram parent)
    {
        super(bpmnId, parent);
    }

    /**
     * tpv starts as null, so the lookup always falls through to the base class.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        TWPropertyValidator tpv = null;
        if (null == tpv)
            tpv = super.getPropertyValidator(propertyName);
        return tpv;
    }

    /**
     * Adds to the collection returned by the base class, so that collection must be modifiable.
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("caseFolder");
        result.add("launchUI");
        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName)
    {
        if ("caseFolder".equals(propertyName))
        {
            return getCaseFolder();
        }
        else if ("launchUI".equals(propertyName))
        {
            return getLaunchUI();
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * No case for caseFolder or launchUI, so setting them by name is left entirely to the base
     * class.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Each behavior appends its own errors after the base class's errors.
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
        // The elements of the list could be any subclass of TWModelObject, hence the cast.
        if (getCalledProcessFolderBehaviors() != null)
        {
            Iterator iter = getCalledProcessFolderBehaviors().iterator();
            while (iter.hasNext())
            {
                TWModelObject child = (TWModelObject) iter.next();
                child.validate(validationErrors);
            }
        }
    }

    public BPDCaseFolderImpl getCaseFolder()
    {
        return caseFolder;
    }

    public BPDLaunchUIImpl getLaunchUI()
    {
        return launchUI;
    }

    protected abstract List getCalledProcessFolderBehaviors();

    protected abstract BPDCalledProcessFolderBehavior getCalledProcessFolderBehavior(BpmnObjectId bpmnId);

    @Override
    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
    }

    @Override
    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
    }

    @Override
    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(visitor);

        visitCaseFolder(visitor);
        visitLaunchUI(visitor);
        visitCalledProcessFolderBehavior(visitor);

    }

    @Override
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(element, visitor);

        visitCaseFolder(element, visitor);
        visitLaunchUI(element, visitor);
        visitCalledProcessFolderBehavior(element, visitor);
    }

    protected void visitCaseFolder(BPDVisitor visitor) throws BpmnException
    {
        BPDCaseFolderImpl value = getCaseFolder();
        if (value != null)
        {
            value.accept("caseFolder", visitor);
        }
    }

    protected abstract BPDVisitorHost createForRestoreCaseFolder(Element element) throws BpmnException;

    /**
     * Only the first caseFolder child is read. The visitor's parent element points at that child
     * while it is accepted, then is set back to element so later siblings are visited against the
     * right parent.
     */
    protected void visitCaseFolder(Element element, BPDVisitor visitor) throws BpmnException
    {
        // load the case folder child element, if present
        Element child = element.getChild("caseFolder");
        if (child != null)
        {
            visitor.setParentElement(child);
            createForRestoreCaseFolder(child).accept(child, visitor);
            visitor.setParentElement(element);
        }
    }

    protected void visitLaunchUI(BPDVisitor visitor) throws BpmnException
    {
        BPDLaunchUIImpl value = getLaunchUI();
        if (value != null)
        {
            value.accept("launchUI", visitor);
        }
    }

    protected abstract BPDVisitorHost createForRestoreLaunchUI(Element element) throws BpmnException;

    /**
     * Same pattern as the case folder: only the first launchUI child is read, with the parent
     * element switched to it and restored afterwards.
     */
    protected void visitLaunchUI(Element element, BPDVisitor visitor) throws BpmnException
    {
        // load the launch UI child element, if present
        Element child = element.getChild("launchUI");
        if (child != null)
        {
            visitor.setParentElement(child);
            createForRestoreLaunchUI(child).accept(child, visitor);
            visitor.setParentElement(element);
        }
    }

    /**
     * Visits each behavior in list order under the name "calledProcessFolderBehavior".
     */
    protected void visitCalledProcessFolderBehavior(BPDVisitor visitor) throws BpmnException
    {
        List hosts = getCalledProcessFolderBehaviors();
        for (int i = 0; i < hosts.size(); i++)
        {
            BPDCalledProcessFolderBehaviorImpl host = (BPDCalledProcessFolderBehaviorImpl) hosts.get(i);
            host.accept("calledProcessFolderBehavior", visitor);
        }
    }

    protected abstract BPDCalledProcessFolderBehaviorImpl createForRestoreCalledProcessFolderBehavior(BPDObjectIdImpl bpmnId, Element ele) throws BpmnException;

    /**
     * Reconciles the behavior list with the XML by id. For example, with existing ids {A, B} and
     * child elements A and C: A is kept and accepts its element, C is built through the restore
     * hook, and B stays in the leftover set, so it is removed at the end.
     */
    protected void visitCalledProcessFolderBehavior(Element element, BPDVisitor visitor) throws BpmnException
    {
        // get all existing ids of BPDCalledProcessFolderBehavior from document
        Set existingIds = getIdsOfExistingObjects(getCalledProcessFolderBehaviors());
        // iterate through element children and load them one by one
        List children = element.getChildren("calledProcessFolderBehavior");
        BpmnObjectId bpmnId;
        BPDObjectIdImpl objectId;
        BPDCalledProcessFolderBehaviorImpl cpfb;
        for (int i = 0; i < children.size(); i++)
        {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            // The id comes from the child element and is looked up with the protected
            // getCalledProcessFolderBehavior.
            objectId = getOrCreateObjectId(child);
            cpfb = (BPDCalledProcessFolderBehaviorImpl) getCalledProcessFolderBehavior(objectId);
            if (cpfb != null)
            {
                // this object exists so all we need to do is accept the XML
                bpmnId = cpfb.getBpmnId();
                // Taking the matched id out of the leftover set is what keeps this behavior from
                // being deleted in the final loop.
                existingIds.remove(bpmnId);
                cpfb.accept(child, visitor);

            }
            else
            {
                // a new object so create it and accept the XML
                BPDVisitorHost object = createForRestoreCalledProcessFolderBehavior(objectId, child);
                object.accept(child, visitor);
            }
        }
        // any ids remaining in existingIds must refer to objects that are no
        // longer in the document, ie, the objects have been deleted
        BPDCalledProcessFolderBehaviorImpl bpmnObjectImpl;
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();)
        {
            bpmnId = (BpmnObjectId) iterator.next();
            bpmnObjectImpl = (BPDCalledProcessFolderBehaviorImpl) getCalledProcessFolderBehavior(bpmnId);
            if (bpmnObjectImpl != null)
            {
                // Asks each leftover behavior to remove itself, which covers behaviors present
                // before the load but absent from the XML.
                bpmnObjectImpl.remove();
            }
        }
        // Sets the parent back to the extension's own element once all behavior children have been
        // visited.
        visitor.setParentElement(element);
    }

    /**
     * super.clone copies only the field references, so each child is cloned in turn to keep the
     * copy from sharing children with this object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // obtain a clone of the base class object
        BPDCaseExtensionImplAG clone = (BPDCaseExtensionImplAG) super.clone();

        // clone the children
        if (clone.caseFolder != null)
        {
            clone.caseFolder = (BPDCaseFolderImpl) clone.caseFolder.clone();
        }

        // clone the children
        if (clone.launchUI != null)
        {
            clone.launchUI = (BPDLaunchUIImpl) clone.launchUI.clone();
        }

        // A new list is needed because the shallow copy still points at the original list, and
        // filling that list would change both objects.
        ArrayList clonedCalledProcessFolderBehavior = new ArrayList();
        for (int i = 0; i < clone.calledProcessFolderBehaviors.size(); i++)
        {
            clonedCalledProcessFolderBehavior.add(((BPDBeanPropertiesImpl) clone.calledProcessFolderBehaviors.get(i)).clone());
        }
        clone.calledProcessFolderBehaviors = clonedCalledProcessFolderBehavior;

        return clone;
    }

    /**
     * Each behavior's location extends the caller's location; for example, "a/" with behavior id
     * "b1" gives "a/calledProcessFolderBehavior:b1/".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        for (Iterator iter=getCalledProcessFolderBehaviors().iterator(); iter.hasNext(); )
        {
            BPDCalledProcessFolderBehaviorImpl behavior = (BPDCalledProcessFolderBehaviorImpl)iter.next();
            String newlocation = location+"calledProcessFolderBehavior:"+behavior.getBpmnId().getObjectId()+"/";
            behavior.internalFindDependencies(sourceId, newlocation, l);
        }
    }

    /**
     * The non-short-circuit |= makes every behavior see the updates. The result is true if any
     * behavior reported a change.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean changed = false;
        for (Iterator iter=getCalledProcessFolderBehaviors().iterator(); iter.hasNext(); )
        {
            BPDCalledProcessFolderBehaviorImpl behavior = (BPDCalledProcessFolderBehaviorImpl)iter.next();
            changed |= behavior.updateExternalDependencies(dependencyUpdates);
        }
        return changed;
    }
}
